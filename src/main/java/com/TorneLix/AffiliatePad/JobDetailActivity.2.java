package com.TorneLix.AffiliatePad;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.TorneLix.AffiliatePad.DriverNet.DispatchStatusConfig;
import com.TorneLix.AffiliatePad.DriverNet.Job;
import com.TorneLix.AffiliatePad.DriverNet.JobLocation;
import com.TorneLix.AffiliatePad.DriverNet.ProviderSettings;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class JobDetailActivity extends BottomMenuActivity {
	Job job;
	int iJobType;
	boolean blFlightInfoPickup = false;
	boolean blFlightInfoDropoff = false;
	Timer tmrUpdateJobStatusButtons;
	Timer tmrRefreshJobDetail = null;
	String currentPhotoPath;
	boolean blViewPrice = false;
	boolean blPriceRide = false;
	boolean blNoShow = false;
	boolean blCallout = false;
	String sKeyToStoreData = "";
	DispatchStatusConfig dconfig = null;
	ProviderSettings providerSettings = null;
	TextView txvPickupLabel = null;
	TextView txvDropoffLabel = null;
	String sCurrentResNo = "";
	boolean blCovidSurveyMustBeCompleted2HoursBeforeRide = false;
	String[] changedFieldsList;
	Button btnCovid19Survey;
	ImageView ivCovidSelfieThumbnail;
	TextView txvStopsLabel;
	View viewAlertDirectionsFirstView;
	Button btnDirectionsAlert;
	ArrayList<JobLocation> listOfLocationsWithDirections = new ArrayList<JobLocation>();
	String sAlertDirections = "";
	private boolean blDriverMustCompleteCovidSurvey = false;
	String sFullSizeImageByteString = "";

	private void setCovidSurveyButtonDisplay() {

		// Option 0 or an already completed survey hides the button and clears the requirement; any
		// other option goes on to the switch below.
		if (providerSettings.healthSurveySettings.surveyFeatureOption == 0 || job.healthSurveyCompleted) {
			btnCovid19Survey.setVisibility(View.GONE);
			blDriverMustCompleteCovidSurvey = false;
			return;
		}

		if (!providerSettings.healthSurveySettings.buttonText.isEmpty()) {
			btnCovid19Survey.setText(providerSettings.healthSurveySettings.buttonText);
		}

		blCovidSurveyMustBeCompleted2HoursBeforeRide = false;

		switch (providerSettings.healthSurveySettings.surveyFeatureOption) {
			case 1:

				btnCovid19Survey.setVisibility(View.VISIBLE);

				break;
			case 2:

				long difference = job.PickupDateTimeScheduled.getTime() - Calendar.getInstance().getTimeInMillis();
				long diffToMinutes = TimeUnit.MILLISECONDS.toMinutes(difference);
				// toMinutes truncates, so 120 min 59 s still counts as 120 and shows the button. A
				// pickup already in the past gives a negative difference and also shows it.
				if (diffToMinutes <= 120) {
					// show button
					btnCovid19Survey.setVisibility(View.VISIBLE);
					blCovidSurveyMustBeCompleted2HoursBeforeRide = false;
				} else {
					// hide button
					btnCovid19Survey.setVisibility(View.GONE);
					blCovidSurveyMustBeCompleted2HoursBeforeRide = true;
				}


				// Red marks a survey the driver must complete: status 120 is among the next
				// allowed dispatch statuses. Otherwise the button stays green and optional.
				if (dconfig.nextDispatchStatusPrimary == 120 || dconfig.nextDispatchStatusAlternate == 120 || dconfig.nextDispatchStatus3rd == 120 || dconfig.nextDispatchStatus4th == 120) {

					blDriverMustCompleteCovidSurvey = true;
					btnCovid19Survey.setBackground(getResources().getDrawable(R.drawable.dark_red_button_press));

				} else {

					blDriverMustCompleteCovidSurvey = false;
					btnCovid19Survey.setBackground(getResources().getDrawable(R.drawable.dark_green_button_press));

				}
				break;
			case 3:

				long difference3 = job.PickupDateTimeScheduled.getTime() - Calendar.getInstance().getTimeInMillis();
				long diffToMinutes3 = TimeUnit.MILLISECONDS.toMinutes(difference3);
				long configuredMinutes = providerSettings.healthSurveySettings.requiredBeforePickupMinutes;

				// Same rule as option 2, but the window comes from settings. Inside the window the
				// survey is always required and the button red.
				if (diffToMinutes3 <= configuredMinutes) {

					btnCovid19Survey.setVisibility(View.VISIBLE);
					blDriverMustCompleteCovidSurvey = true;
					btnCovid19Survey.setBackground(getResources().getDrawable(R.drawable.dark_red_button_press));

				} else {
					btnCovid19Survey.setVisibility(View.GONE);
					blDriverMustCompleteCovidSurvey = false;
				}
				break;
		}
	}

	private void showDirectionsAlertButton() {


		try {
			sAlertDirections = getResources().getString(R.string.text_jobdetails_directions_alert_title);
			listOfLocationsWithDirections.clear();
			// pickup
			if (job.Pickup.Directions != null && job.Pickup.Directions.trim().length() > 0) {
				listOfLocationsWithDirections.add(job.Pickup);
				viewAlertDirectionsFirstView = txvPickupLabel;
				sAlertDirections += "\n" + "\u2022" + " Pickup";
			}
		} catch (Exception ex) {
			General.SendError(ex);
		}

		try {
			// dropoff
			if (job.Dropoff.Directions != null && job.Dropoff.Directions.trim().length() > 0) {
				listOfLocationsWithDirections.add(job.Dropoff);
				// The first location found sets the view the alert points to, in the order pickup,
				// dropoff, stops.
				if (viewAlertDirectionsFirstView == null) {
					viewAlertDirectionsFirstView = txvDropoffLabel;
				}
				sAlertDirections += "\n" + "\u2022" + " Dropoff";
			}
		} catch (Exception ex) {
			General.SendError(ex);
		}

		try {
			// stops
			int stopNo = 1;
			for (JobLocation item : job.Stops) {
				if (item.Directions != null && item.Directions.trim().length() > 0) {
					listOfLocationsWithDirections.add(item);
					if (viewAlertDirectionsFirstView == null) {
						viewAlertDirectionsFirstView = txvStopsLabel;
					}
					sAlertDirections += "\n" + "\u2022" + " Stop " + stopNo;
				}
				// Counts every stop, with or without directions, so labels match stop position: if
				// only stops 1 and 3 have directions, the alert lists "Stop 1" and "Stop 3".
				stopNo++;
			}
		} catch (Exception ex) {
			General.SendError(ex);
		}

		// The button shows only when at least one location has non-blank directions.
		if (listOfLocationsWithDirections.size() > 0) {
			btnDirectionsAlert.setVisibility(View.VISIBLE);
			btnDirectionsAlert.setEnabled(true);
		} else {
			btnDirectionsAlert.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			General.session.IsInJobDetailScreen = false;
		} catch (NullPointerException err) {
			General.SendError(err);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {			
			General.session.IsInJobDetailScreen = true;
			// After a sign-off the screen closes instead of restarting its refresh timer.
			if (General.blIsAppSignOff) {
				finish();
			} else {
				
	            try {
	            	// Custom dispatch status configs are loaded once per session.
	            	if (!General.session.customDispatchStatusLoaded) { 
	            		intializeCustomDispatchStatusssConfigs();
	            	}
	            } catch (Exception ex) {
	            	General.SendError(ex);
	            }

				StartRefreshTimer();
			}
		} catch (Exception err) {
			General.SendError(err);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with StartRefreshTimer in onResume, so the job is refreshed only while the screen
		// is in front.
		StopRefreshTimer();
		try {
			General.session.IsInJobDetailScreen = false;
		} catch (Exception err) {
			General.SendError(err);
		}		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Both timers are cancelled here as well, in case onPause did not run or the status
			// timer is still active.
			if (tmrRefreshJobDetail != null) {
				tmrRefreshJobDetail.cancel();
			}
		} catch (Exception ex) {

		}
		try {
			if (tmrUpdateJobStatusButtons != null) {
				tmrUpdateJobStatusButtons.cancel();
			}
		} catch (Exception ex) {

		}	
		disposeMe();

	}
	
	protected void StartUpdateStatusButtonsTimer() {
		try {
			// Job type 1 only; refreshes the status buttons at once and then every 5 s. The null
			// check stops a second timer from being started.
			if (tmrUpdateJobStatusButtons == null && 1 == iJobType) {
				tmrUpdateJobStatusButtons = new Timer();
				tmrUpdateJobStatusButtons.schedule(new TimerTask() {
	
					@Override
					public void run() {
						JobDetailActivity.this.runOnUiThread(TimerRunnableUpdateJobStatusButtons);
					}
	
				}, 0, 5000);
			}
		} catch (Exception err) {
			General.SendError(err);
		}
	}
	
	protected void StopUpdateStatusButtonsTimer() {
		try {
			if (tmrUpdateJobStatusButtons != null) {
				tmrUpdateJobStatusButtons.cancel();
			}
			tmrUpdateJobStatusButtons = null;
		} catch (Exception err) {
			General.SendError(err);
		}
	}
	
	protected void StartRefreshTimer() {
		try {
			// Runs only for job type 1 with a positive rate. The first run is immediate, then
			// every rate × 1000 ms, e.g. 30 s → 30000 ms.
			if (tmrRefreshJobDetail == null && providerSettings.JobDetailAutoRefreshRateInSeconds > 0 && 1 == iJobType) {				
					tmrRefreshJobDetail = new Timer();
					tmrRefreshJobDetail.schedule(new TimerTask() {
					@Override
					public void run() {
						// TimerTask runs on the timer's own thread, so the refresh is posted to
						// the UI thread.
						JobDetailActivity.this.runOnUiThread(TimerRefreshJobDetail);
					}
				}, 0, providerSettings.JobDetailAutoRefreshRateInSeconds * 1000);
			}
		} catch (Exception err) {
			General.SendError(err);
		}
	}
	
	protected void StopRefreshTimer() {
		try {
			if (tmrRefreshJobDetail != null) {
				tmrRefreshJobDetail.cancel();
			}
			// Nulled after cancel because a cancelled Timer cannot be scheduled again.
			// StartRefreshTimer then builds a new one on the next resume.
			tmrRefreshJobDetail = null;
		} catch (Exception err) {
			General.SendError(err);
		}
	}

	private Runnable TimerRunnableUpdateJobStatusButtons = new Runnable() {
		@Override
		public void run() {
			// update job status buttons
			EnableUpdateButtons();
		}
	};
	
	private Runnable TimerRefreshJobDetail = new Runnable() {
		@Override
		public void run() {
			// refresh job detail
			runGetJobDetails();
		}
	};
	
	private void runGetJobDetails() {
		// The reservation number is passed only when one is known.
		if (sCurrentResNo.isEmpty()) {
			new AsyncProcessRefreshJobDetail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new AsyncProcessRefreshJobDetail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sCurrentResNo);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		try {
			switch (id) {
				case 802: {//Show fields changed list...
					final AlertDialog.Builder builder = General.createAlertDialog(JobDetailActivity.this);
					builder.setTitle("Fields Changed List");
					// Items have no click listener; the list is for display only.
					builder.setItems(changedFieldsList, null);
					builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
					}});		            
					return builder.create();					
				}
			}			
		} catch (Exception err) {
			General.SendError(err);
		}
		
		return null;
    }
	
	public static Bitmap rotate(Bitmap bitmap, float degree) {
	    Matrix matrix = new Matrix();
	    matrix.postRotate(degree);
	    // Returns a new filtered bitmap; the source bitmap is left as is.
	    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static Bitmap flip(Bitmap bitmap, boolean horizontal, boolean vertical) {

		Matrix matrix = new Matrix();
		// A scale of -1 mirrors that axis; 1 leaves it unchanged.
		matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        {
            try {
            	if (resultCode == RESULT_OK) {
            		switch (requestCode) {
	    	            case 81: {//Updated price...
	    		            	try { 
	    		            		// With submit option 1 this screen is not refreshed. It either
	    		            		// opens the service acknowledgement, or ends the ride when the
	    		            		// job is at status 180.
	    		            		if (this.providerSettings.pricingSettings.updateRidePricingSubmitOption == 1) {
	    		            			if (this.job.ServiceAckDisplayOption == 1) {
	    		            				Intent intent = new Intent(this, ServiceAckAndSignatureActivity.class);
		    		    		    		startActivity(intent);
		    		    		    		return;
	    		            			}
	    		            			if (job.DispatchStatus == 180) {
	    		    		                RideFinishedLogout();
	    		    		            }
	    		            			return;
	    		            		}
	    		            		
	    							// Refresh first, so the pricing or acknowledgement screen
	    							// opened next follows the updated job.
	    							this.FillJobOfferDetail();

	    							try {
	    								if (this.providerSettings.pricingSettings.suppressPricingOption == 1) {
	    									Intent intent = new Intent(this, ServiceAckAndSignatureActivity.class);
		    		    		    		startActivity(intent);
	    								} else {
	    									Intent intent = new Intent(this, ReviewRidePricingActivity.class);
	    									intent.putExtra("JobDetailReviewRidePriceShowRefresh", true);
	    									intent.putExtra("JobDetailReviewRidePriceShowNext", true);
				    		    			intent.putExtra("JobDetailReviewRidePriceTitle", getResources().getString(R.string.ReviewRidePriceTitle));
				    		    			intent.putExtra("JobType", iJobType);
				    		    		    startActivity(intent);
	    								}
	    							} catch (Exception err) {
	    								General.SendError(err);	    								
	    							}
	    		     	            return;
	    		            	} catch (Exception err) {
	    		            		General.SendError(err);
	    		            	}
	    		            	return;
		                    }   
		                case 82: {
			                	try { 
			                		
			                		// The flag under the key prefix plus "180" is stored before
			                		// the extras are read, so it is saved even when reading them
			                		// fails.
			                		General.SaveToDevice(this.sKeyToStoreData + "180", String.valueOf(true));
			                		
			                		Bundle extras = data.getExtras();
        		            		boolean blAfterSubmit = false;
        		            		try {
        		            			blAfterSubmit = extras.getBoolean("JobDetailUpdateRidePriceAfterSubmit");
		    		            	} catch (Exception ex) {
		    		            		General.SendError(ex);
		    		            	}
			                		
			                		// After a submit, pricing is reopened with request 81, so its
			                		// result comes back through the case above. Otherwise the ride
			                		// ends here.
			                		if (blAfterSubmit) {
				                		Intent intent = new Intent(this, UpdateRidePricingActivity.class);
		    		    		    	intent.putExtra("JobDetailUpdateRidePriceAfterSubmit", true);
		    		    		    	startActivityForResult(intent, 81);
		    		    		    	
		    		    		    	this.FillJobOfferDetail();    		    	 
		    		    		    	
			                		} else {
										RideFinishedLogout();
			                		}
			        		    } catch (Exception err) {
			        		    	General.SendError(err);
			        		    }
		        		     	return;
	        		     	}
		                case 83: {
			                	try {
			                		Bundle extras = data.getExtras();
			                		try {
			                			String sResultDescription = extras.getString("ResultDescription");
			                			// A non-empty description is an error and skips the
			                			// refresh. A missing one throws, is reported, and also
			                			// skips it.
			                			if (sResultDescription.length() > 0) {
			                				General.ShowMessage(this, "Error", sResultDescription);
			                				return;
			                			}
			                			new AsyncProcessRefreshJobDetail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			                		} catch (Exception ex) {
			                			General.SendError(ex);
			                		}
			                	} catch (Exception err) {
			                		General.SendError(err);
			                	}
			                	return;
		                	}
	        		     	case 831: {//Covid-19 selfie taken...

								ivCovidSelfieThumbnail.setVisibility(View.VISIBLE);

								Bitmap thumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(currentPhotoPath), 200, 200);

								// The full-size image is decoded a second time and stored as
								// base64 JPEG at quality 30. Only the thumbnail below is turned by
								// the EXIF orientation, so this string keeps the camera's raw
								// orientation.
								Bitmap bm = BitmapFactory.decodeFile(currentPhotoPath);
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								bm.compress(Bitmap.CompressFormat.JPEG, 30, baos);
								byte[] byteArray = baos.toByteArray();

								sFullSizeImageByteString = Base64_GW.encodeBytes(byteArray);

								ExifInterface ei = new ExifInterface(currentPhotoPath);
								int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

								// thumbnail is kept as is when no rotation or flip is needed
								Bitmap rotatedBitmap = thumbImage;

								switch(orientation) {

									case ExifInterface.ORIENTATION_ROTATE_90:
										rotatedBitmap = rotate(thumbImage, 90);
										break;

									case ExifInterface.ORIENTATION_ROTATE_180:
										rotatedBitmap = rotate(thumbImage, 180);
										break;

									case ExifInterface.ORIENTATION_ROTATE_270:
										rotatedBitmap = rotate(thumbImage, 270);
										break;

									case  ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
										rotatedBitmap = flip(thumbImage, true, false);
										break;

									case ExifInterface.ORIENTATION_FLIP_VERTICAL:
										rotatedBitmap = flip(thumbImage, false, true);
										break;
								}

								ivCovidSelfieThumbnail.setImageBitmap(rotatedBitmap);

								return;
							}
        		     	}
            		}
        		} catch (Exception err) {
        			General.SendError(err);
        	    }
            }        	
		}
	
	private void RideFinishedLogout() {
        // Clears pricing state and the stored job URL before returning to login marked as a
        // completed job.
        General.blIsPricingRide = false;//Ride has been priced and completed...
        General.RemoveFromDevice("Affiliate_Job_URL");
        disposeMe();
        Bundle b_ = new Bundle();
        b_.putString("ResNo", sCurrentResNo);
        // The reservation number is copied into the bundle before it is cleared, so these two
        // lines must keep this order.
        sCurrentResNo = "";
        Intent intent = new Intent(this, LoginActivity.class);
        b_.putBoolean("AffiliatePad_IsJobCompleted", true);
        intent.putExtra("AffiliateJobUnassigned_Bundle", b_);                
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (General.SDK < 7) {
		    // Only below General.SDK 7 is back routed by hand here; repeat count 0 makes a held
		    // key fire once. The key event still goes to super.
		    if ((keyCode == KeyEvent.KEYCODE_BACK)  && event.getRepeatCount() == 0) {
		    	onBackPressed();
		    }	
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		try {
			menu.setHeaderTitle(getString(R.string.select_action));
			if (this.blNoShow) {
				menu.add(0, 0, 0, getResources().getString(R.string.JobDetail_Label_ActionMenuNoShow));
			}
			
			if (this.blCallout) {
				menu.add(0, 0, 0, getResources().getString(R.string.JobDetail_Label_ActionMenuCallout));
			}
			
			if (this.blFlightInfoPickup) {
				menu.add(0, 0, 0, getResources().getString(R.string.JobDetail_Label_ActionMenuFlightInfoPickup));
			}
			
			if (this.blFlightInfoDropoff) {
				menu.add(0, 0, 0, getResources().getString(R.string.JobDetail_Label_ActionMenuFlightInfoDropoff));
			}
			
			if (this.blPriceRide) {
				menu.add(0, 0, 0, getResources().getString(R.string.JobDetail_Label_ActionMenuPriceRide));
			}
			
			if (this.blViewPrice) {
				menu.add(0, 0, 0, getResources().getString(R.string.JobDetail_Label_ActionMenuViewPrice));
			}

			if (General.session.SubmitDriverFeedbackOption == 1) {
				menu.add(0, 0, 0, getResources().getString(R.string.JobDetail_Label_ActionMenuAddFeedback));
			}

			// Go back is always listed; the other entries depend on flags set for this job.
			menu.add(0, 0, 0, getResources().getString(R.string.JobDetail_Label_ActionMenuGoBack));
		} catch (Exception err) {
			General.SendError(err);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem aItem) {
		// Menu items carry no distinct ids, so the title text identifies the choice.
		final String sTitle = aItem.getTitle().toString();
		MenuItemClick(sTitle);
		return true;
	}

    public void MenuItemClick(String  sTitle) {
		try {
			// Every menu item has id 0, so the action is chosen by comparing titles; the menu
			// strings must stay distinct.
			if (sTitle.equalsIgnoreCase(getResources().getString(R.string.JobDetail_Label_ActionMenuCallout))) {
				try {
					// The callout asks for confirmation before moving the job to dispatch setting
					// 125.
					DispatchStatusConfig config = General.GetDispatchSetting(125);
					AskConfirmationUpdateJobStatus(config, true);
				} catch (Exception err) {
					General.SendError(err);
				}
			} else if (sTitle.equalsIgnoreCase(getResources().getString(R.string.JobDetail_Label_ActionMenuFlightInfoDropoff))) {
				JobLocation loc = job.Dropoff;
				this.ShowFlight(loc.FlightAirlinePK, loc.DispatchZoneCode, job.PickupDateTimeScheduled, loc.FlightNo, false);
			} else if (sTitle.equalsIgnoreCase(getResources().getString(R.string.JobDetail_Label_ActionMenuFlightInfoPickup))) {
				JobLocation loc = job.Pickup;
				this.ShowFlight(loc.FlightAirlinePK, loc.DispatchZoneCode, job.PickupDateTimeScheduled, loc.FlightNo, true);
			} else if (sTitle.equalsIgnoreCase(getResources().getString(R.string.JobDetail_Label_ActionMenuNoShow))) {
				new AsyncProcessSendNoShow().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else if (sTitle.equalsIgnoreCase(getResources().getString(R.string.JobDetail_Label_ActionMenuPriceRide))) {
				Intent intent = new Intent(this, UpdateRidePricingActivity.class);
                startActivityForResult(intent, 81);
			} else if (sTitle.equalsIgnoreCase(getResources().getString(R.string.JobDetail_Label_ActionMenuViewPrice))) {
				Intent intent = new Intent(this, ReviewRidePricingActivity.class);
				intent.putExtra("JobDetailReviewRidePriceShowBack", true);
				intent.putExtra("JobDetailReviewRidePriceShowReceipt", false);
				intent.putExtra("JobDetailReviewRidePriceShowRefresh", true);
	            intent.putExtra("JobDetailReviewRidePriceTitle", getResources().getString(R.string.ReviewRidePriceTitle));
	            intent.putExtra("JobType", iJobType);
	     	    startActivity(intent);
			} else if (sTitle.equalsIgnoreCase(getResources().getString(R.string.JobDetail_Label_ActionMenuAddFeedback))) {
				Intent intent = new Intent(this, AddFeedbackActivity.class);
				intent.putExtra("SubmitETAResNo", job.ResNo);
				startActivity(intent);

			} else if (sTitle.equalsIgnoreCase(getResources().getString(R.string.JobDetail_Label_ActionMenuGoBack))) {

			}
		} catch (Exception err) {
			General.SendError(err);
		}
    }

}

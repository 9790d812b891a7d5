package com.TorneLix.AffiliatePad;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.TorneLix.AffiliatePad.DriverNet.GetJobDocumentDetailInput;
import com.TorneLix.AffiliatePad.DriverNet.Job;
import com.TorneLix.AffiliatePad.DriverNet.JobDocumentItem;
import com.TorneLix.AffiliatePad.DriverNet.ProviderSettings;

import org.ksoap2.serialization.PropertyInfo;

/**
 * Job detail screen. The status update buttons stay disabled until the driver has opened each
 * required section, tracked by iShowMustClickButtons.
 */
public class JobDetailActivity extends BottomMenuActivity {

	Button btnMap, btnInstructions, btnActions, btnServices, btnStops, btnConfirm, btnDecline, btnDirectionsAlert;
	TextView txvStopsLabel;
    TextView txvExtraServiceLabel;
    TextView	txvExtraServiceSpeInst;	
    ScrollView scvJobDetail;
    Job	job;
    View viewAlertDirectionsFirstView;
    int iJobType;
    RelativeLayout rlNewJobOfferToast;
    
    Button btnUp;
    Button btnDown;
    Button btnUpdateButton1, btnUpdateButton2, btnUpdateButton3, btnUpdateButton4;
    TextView txvAcknowledge;
    
    /**
     * Count of required sections still to open. Stops, Services, Directions and Instructions each
     * lower it by one per click for a non-extra driver. The update buttons unlock once it is zero
     * or below.
     */
    int	iShowMustClickButtons = 0;
    
    Button btnFieldsChangedList;
    String[] changedFieldsList;
    
    /**
     * Suffix added to the section names in StoredJobResumeStatusKeys. An empty value makes every
     * job share the same keys.
     */
    String sKeyToStoreData = "";
    /**
     * Counts how many times the changed-fields list has been opened; it rises on every open.
     */
    int iIsChangedFieldsListAck = 0;
    
	@SuppressWarnings("deprecation")
	private void EnableUpdateButtons() {
		try {
			// While sections remain unopened, only the acknowledgement prompt is shown and the
			// update buttons are forced off.
			if(iShowMustClickButtons > 0) {
				txvAcknowledge.setVisibility(View.VISIBLE);
				setEnableUpdateButtons(false);
			}
			else {
				txvAcknowledge.setVisibility(View.GONE);
				if(General.isOldAndroid()) {
					btnInstructions.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonblue_rebrand));
					btnServices.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonblue_rebrand));
					btnStops.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonblue_rebrand));
					btnDirectionsAlert.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonblue_rebrand));
	    		}
	    		else {
	    			btnInstructions.setBackground(getResources().getDrawable(R.drawable.buttonblue_rebrand));
	    			btnServices.setBackground(getResources().getDrawable(R.drawable.buttonblue_rebrand));
	    			btnStops.setBackground(getResources().getDrawable(R.drawable.buttonblue_rebrand));
	    			btnDirectionsAlert.setBackground(getResources().getDrawable(R.drawable.buttonblue_rebrand));
	    		}
				// Only job type 1 enables the buttons, and only for a non-extra driver. For an
				// extra driver on type 1 the enabled state is left as it was.
				if(iJobType == 1 
					) {
					if(!job.isExtraDriver)
						setEnableUpdateButtons(true);
				}
				else {
					setEnableUpdateButtons(false);
				}	
			}
				
		}
		catch(Exception ex) {
			General.SendError(ex);
		}		
	}
	
	public void FieldsChanged(View v) {
		// A null changedFieldsList opens the dialog with an empty list.
		iIsChangedFieldsListAck++;
		final Dialog	dialog = General.createDialog(this, R.layout.customdialoglistviewwhite);
		TextView txvHeading = (TextView)dialog.findViewById(R.id.txvHeading);
		txvHeading.setText(getString(R.string.text_button_fields_changed));
		ListView listView = (ListView) dialog.findViewById(R.id.lstview);
		listView.setFooterDividersEnabled(false);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		try {
			if (null != changedFieldsList)
				adapter.addAll(changedFieldsList);
		} catch (Exception ex) {
			General.SendError(ex);
		}
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
            @Override 
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
            } 
        });
		
		Button btnDlgYes = (Button) dialog.findViewById(R.id.button_dialog_yes);
		// Yes and Cancel are hidden, leaving a single OK button that only dismisses the dialog.
		btnDlgYes.setVisibility(View.GONE);
		Button btnDlgCancel = (Button) dialog.findViewById(R.id.button_dialog_cancel);
		btnDlgCancel.setVisibility(View.GONE);
		Button btnDlgNo = (Button) dialog.findViewById(R.id.button_dialog_no);
		btnDlgNo.setText(getString(R.string.text_button_ok));

		btnDlgNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(dialog != null) {
						if(dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				}
				catch(Exception ex) {
				}
			}
		});
		dialog.show();
	}
	
	private void attachEvents() {

		try {
			btnConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The thread pool executor lets this task run alongside other AsyncTasks
					// instead of queuing on the serial executor.
					AsyncProcessScheduledRideConfirmed task = new AsyncProcessScheduledRideConfirmed();
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			});
			btnDecline.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AsyncProcessScheduledRideDeclined task = new AsyncProcessScheduledRideDeclined();
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			});

			btnActions.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The context menu is registered at click time, so openContextMenu has a menu
					// to show for this view.
					registerForContextMenu(v);
					openContextMenu(v);
				}
			});
			
			btnStops.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					try{
						// Records that this section was viewed, keyed by section name plus
						// sKeyToStoreData, so the visit is kept under that key.
						General.StoredJobResumeStatusKeys.put("Stops"+sKeyToStoreData, true);
						int[] location = new int[2];
						llJobDetailsStops.getLocationOnScreen(location);
						scvJobDetail.smoothScrollTo(txvStopsLabel.getTop(), location[1]);
						if(!job.isExtraDriver) {
							iShowMustClickButtons--;
							EnableUpdateButtons();
						}
        				if(General.isOldAndroid()) {
        					btnStops.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonblue_rebrand));
        				}					
        				else {
        					btnStops.setBackground(getResources().getDrawable(R.drawable.buttonblue_rebrand));
        				}
					}
					catch(Exception ex) {
						General.SendError(ex);
						General.ShowMessage(JobDetailActivity.this, "Error", ex.getMessage());				
					}
				}

			});
			
			btnServices.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					try{
						General.StoredJobResumeStatusKeys.put("Services"+sKeyToStoreData, true);
						int[] location = new int[2];
						txvExtraServiceLabel.getLocationOnScreen(location);
						scvJobDetail.smoothScrollTo(txvExtraServiceLabel.getTop(), location[1]);
						if(!job.isExtraDriver) {
							iShowMustClickButtons--;
							EnableUpdateButtons();
						}
        				if(General.isOldAndroid()) {
        					btnServices.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonblue_rebrand));
        				}					
        				else {
        					btnServices.setBackground(getResources().getDrawable(R.drawable.buttonblue_rebrand));
        				}
					}
					catch(Exception ex) {
						General.SendError(ex);
						General.ShowMessage(JobDetailActivity.this, "Error", ex.getMessage());				
					}
				}
			});
			
			btnDirectionsAlert.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					try{
						General.StoredJobResumeStatusKeys.put("Directions"+sKeyToStoreData, true);
						int[] location = new int[2];
						viewAlertDirectionsFirstView.getLocationOnScreen(location);
						scvJobDetail.smoothScrollTo(viewAlertDirectionsFirstView.getTop(), location[1]);
						if(!job.isExtraDriver) {
							iShowMustClickButtons--;
							EnableUpdateButtons();
						}
        				if(General.isOldAndroid()) {
        					btnDirectionsAlert.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonblue_rebrand));
        				}					
        				else {
        					btnDirectionsAlert.setBackground(getResources().getDrawable(R.drawable.buttonblue_rebrand));
        				}
						// Unlike the other section buttons, a failure here is only reported, with
						// no error dialog.
						General.ShowMessage(JobDetailActivity.this, getResources().getString(R.string.text_button_directions), sAlertDirections);
					}
					catch(Exception ex) {
						General.SendError(ex);
					}
				}
			});
			
			btnInstructions.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					try{
						General.StoredJobResumeStatusKeys.put("Instructions"+sKeyToStoreData, true);
						int[] location = new int[2];
						txvExtraServiceSpeInst.getLocationOnScreen(location);
						scvJobDetail.smoothScrollTo(txvExtraServiceSpeInst.getTop(), location[1]);
						if(!job.isExtraDriver) {
							iShowMustClickButtons--;
							EnableUpdateButtons();
						}
        				if(General.isOldAndroid()) {
        					btnInstructions.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonblue_rebrand));
        				}					
        				else {
        					btnInstructions.setBackground(getResources().getDrawable(R.drawable.buttonblue_rebrand));
        				}
					}
					catch(Exception ex) {
						General.SendError(ex);
						General.ShowMessage(JobDetailActivity.this, "Error", ex.getMessage());				
					}
				}
			});
	
			
			btnMap.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						Intent jobDetailMapActivity = new Intent(JobDetailActivity.this, JobOnMapActivity.class);
						Bundle b = new Bundle();
						// The map screen gets the whole job, serialized under the key "Job".
						b.putSerializable("Job", job);
						jobDetailMapActivity.putExtras(b);
						startActivity(jobDetailMapActivity);
					}
					catch(Exception ex) {
						General.SendError(ex);
					}
				}
			});
			btnDown.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Moving the toast to the bottom swaps which arrow is visible, so only the
					// arrow that can move it back is shown.
					RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					rlNewJobOfferToast.setLayoutParams(rlp);
					btnDown.setVisibility(View.INVISIBLE);
					btnUp.setVisibility(View.VISIBLE);
				}
			});
			
			btnUp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					rlNewJobOfferToast.setLayoutParams(rlp);
					btnUp.setVisibility(View.INVISIBLE);
					btnDown.setVisibility(View.VISIBLE);
				}
			});
			
			// The changed-fields button may be absent, so its listener is only attached when the
			// view exists.
			if(null != btnFieldsChangedList) {
				btnFieldsChangedList.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FieldsChanged(v);	
					}
				});
			}
			
			btnUpdateButton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UpdateButtonClick(v, true);
				}
			});
			btnUpdateButton2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UpdateButtonClick(v, true);
				}
			});
			btnUpdateButton3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UpdateButtonClick(v, true);
				}
			});
			btnUpdateButton4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UpdateButtonClick(v, true);
				}
			});
		} catch (Exception ex) {
			General.SendError(ex);
			General.ShowMessage(this, "Error", ex.getMessage());
		}
	}

	ProviderSettings providerSettings = null;
	GetJobDocumentDetailInput inputGetJobDocumentDetail = null;
	PropertyInfo piDocumentItems = null;
	String title = "";
	LinearLayout llJobDetailsStops = null;
	String sAlertDirections = "";
	/**
	 * Screen position used to place the tablet ETA popup: x at index 0, y at index 1.
	 */
	int[] viewCoordinates = new int[2];
	
	private void getJobDocumentDetailAndDisplayDetails(JobDocumentItem jdi) {
		inputGetJobDocumentDetail = new GetJobDocumentDetailInput();
		// These values are stored in fields so the async task can read them.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		
		// The same display size is sent for both orientations
		int screenPortraitWidth = size.x;
		// A 1080x1920 display therefore reports 1080x1920 as both its portrait and its landscape
		// size.
		int screenPortraitHeight = size.y;
		int screenLandscapeWidth = size.x;
		int screenLandscapeHeight = size.y;
		
		title = jdi.DisplayName;
		inputGetJobDocumentDetail.DriverId = General.session.driverAuthInput.DriverId;
		inputGetJobDocumentDetail.DriverPin = General.session.driverAuthInput.DriverPin;
		inputGetJobDocumentDetail.jobDocumentInternalId = jdi.InternalId;
		inputGetJobDocumentDetail.jobDocumentType = jdi.DocumentType;
		inputGetJobDocumentDetail.jobResNo = job.ResNo;
		inputGetJobDocumentDetail.screenLandscapeHeight = screenLandscapeHeight;
		inputGetJobDocumentDetail.screenLandscapeWidth = screenLandscapeWidth;
		inputGetJobDocumentDetail.screenPortraitHeight = screenPortraitHeight;
		inputGetJobDocumentDetail.screenPortraitWidth = screenPortraitWidth;

		piDocumentItems = new PropertyInfo();
		piDocumentItems.type = GetJobDocumentDetailInput.class;
		// The property name and namespace label the request parameter in the SOAP envelope and
		// have to match what the DriverNet service expects.
		piDocumentItems.name = "getJobDocumentDetailInput";
		piDocumentItems.namespace = "http://www.tornelix.com/DriverNet";
		piDocumentItems.setValue(inputGetJobDocumentDetail);

		AsyncProcessGetJobDocumentDetail task = new AsyncProcessGetJobDocumentDetail();
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Disables and hides the update buttons, then disables the section and toast buttons. If any
	 * of these views is null, the exception skips the remaining steps and is only reported.
	 */
	private void detachEvents() {
		try {
			btnUpdateButton1.setEnabled(false);
			btnUpdateButton2.setEnabled(false);
			btnUpdateButton3.setEnabled(false);
			btnUpdateButton4.setEnabled(false);
			
			btnUpdateButton1.setVisibility(View.GONE);
			btnUpdateButton2.setVisibility(View.GONE);
			btnUpdateButton3.setVisibility(View.GONE);
			btnUpdateButton4.setVisibility(View.GONE);
			
			btnStops.setEnabled(false);
			btnServices.setEnabled(false);
			btnInstructions.setEnabled(false);
			btnDirectionsAlert.setEnabled(false);

			btnDown.setEnabled(false);
			btnUp.setEnabled(false);
			btnFieldsChangedList.setEnabled(false);
		} catch (Exception ex) {
			General.SendError(ex);
		}
	}
	
	/**
	 * Stops the refresh timer first, then sends the status. Codes 180 and 160 with flag 1 ask for
	 * the odometer before anything is sent. Code 150 uses the stop-end task only for flag 1 or 2;
	 * any other flag falls through to the plain status update.
	 */
	private void UpdateJobStatus(int iStatusCode, int iRequestOdometerDBOKOrDriverPirvately) {
		try{
			StopRefreshTimer();
			// A frequency of zero turns off location reporting, so no location is sent with the
			// status change.
			if(General.session.getProviderSettings().VehicleLocationUpdateFrequency != 0) {
				AsyncProcessReportDeviceLoation task = new AsyncProcessReportDeviceLoation(this);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			
			if(180 == iStatusCode) {
				if(iRequestOdometerDBOKOrDriverPirvately == 1) 
					createAndShowOdometerDialog(iStatusCode);
				else {
					// Method 1 finishes the ride directly. Any other method opens the pricing
					// screen, whose result comes back under request code 82.
					if(1 == providerSettings.PricingFlowMethod) {
						AsyncProcessRideOver task = new AsyncProcessRideOver();
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					else {
						// Set before the pricing screen starts so the flag is already raised while
						// it runs.
						General.blIsPricingRide = true;
						Intent ridePricingActivity = new Intent(JobDetailActivity.this, JobDetailRideOverActivity.class);
						ridePricingActivity.putExtra("JobDetailDropoffZipCode", job.Dropoff.ZipCode);
						startActivityForResult(ridePricingActivity, 82);
					}
				}
			}
			else if(112 == iStatusCode ) {
				Intent updateEtaActivity = null;
		    	if(General.isTablet(this)) {
		    	    updateEtaActivity = new Intent(this, SubmitJobETAExtraActivityPopup.class);
		    	    // Places the tablet popup just below the update buttons and left of the stored
		    	    // x by half the popup width. For example, coordinates (600, 400), a button
		    	    // height of 80 and a popup width of 300 give viewTop 480 and viewRight 450.0,
		    	    // sent as a float.
		    	    updateEtaActivity.putExtra("viewTop", viewCoordinates[1]+btnUpdateButton1.getHeight());
		    	    updateEtaActivity.putExtra("viewRight", viewCoordinates[0]-(General.Resources.getDimension(R.dimen.jobdetails_update_eta_popup_window_width)/2));
		    	}
		    	else {
		    		updateEtaActivity = new Intent(this, SubmitJobETAExtraActivity.class);
		    	}
		    	updateEtaActivity.putExtra("SubmitETAResNo", General.session.SelectedJobDetail.JobDetail.ResNo);
				startActivity(updateEtaActivity);
			}
			else if(150 == iStatusCode && 
					(1 == iRequestOdometerDBOKOrDriverPirvately || 2 == iRequestOdometerDBOKOrDriverPirvately)) {
				
				AsyncProcessUpdateJobStatusStopEnd taskStopEnd = new AsyncProcessUpdateJobStatusStopEnd();
				taskStopEnd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else if(160 == iStatusCode ) {
				if(iRequestOdometerDBOKOrDriverPirvately == 1) 
					createAndShowOdometerDialog(iStatusCode);
				else {
					new AsyncProcessUpdateJobStatus().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(iStatusCode));
				}							
			}
			else {
				AsyncProcessUpdateJobStatus task = new AsyncProcessUpdateJobStatus();
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(iStatusCode));
			}
		}
		catch(Exception ex) {
			General.SendError(ex);
	    }
	}
}

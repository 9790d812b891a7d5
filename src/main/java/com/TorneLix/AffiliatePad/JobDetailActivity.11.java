package com.TorneLix.AffiliatePad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.TorneLix.AffiliatePad.DriverNet.GetRidePricingDetailResult;
import com.TorneLix.AffiliatePad.DriverNet.Job;
import com.TorneLix.AffiliatePad.DriverNet.JobCustomField;
import com.TorneLix.AffiliatePad.DriverNet.JobLocation;
import com.TorneLix.AffiliatePad.DriverNet.ProviderSettings;
import com.TorneLix.AffiliatePad.DriverNet.StopEndBlackCarInput;
import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class JobDetailActivity extends BottomMenuActivity {
 
	
	/**
	 * 
	 * ENUMS
	 * 
	 * 
	 */
	
	private class JobResumeStatus
	{
		public static final String  Services      = "Services";
		public static final String  Instructions  = "Instructions";
		public static final String  Stops         = "Stops";
		public static final String  Directions    = "Directions";
	}

	/**
	 * 
	 * VARIABLES
	 * 
	 */
	Job job;
	
	/**
	 * Must be assigned before any list adapter draws a row, since every row reads its settings.
	 */
	ProviderSettings providerSettings = null;
	
	/**
	 * Separator drawn around a stop's phase name in its title.
	 */
	String sFieldSeparator = " \u25CF ";
	
	/**
	 * Last known fix, read by the stop-end submit. While null, the submit sends the 0/0 and -1
	 * defaults.
	 */
	Location currentLocation;
	
	/**
	 * 
	 * OBJECTS
	 * 
	 */
	
	private class JobCustomFieldsListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<JobCustomField> Items;
		
		public JobCustomFieldsListAdapter(ArrayList<JobCustomField> items, Context c) {
			Items = items;
			mInflater = LayoutInflater.from(c);
		}
		
		@Override
		public int getCount() {
			// A null list shows as empty rather than failing.
			if (Items != null)
			{
				return Items.size();
			}
			else
			{
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return Items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		private void setPaymentListZoomTextSize(JobCustomFieldViewHolder holder)
		{
			// Stop rows use text_view_size_2. Both payment-style lists use text_view_size_1,
			// scaled by the same zoom setting.
			String sZoomTextSize = getResources().getString(R.dimen.text_view_size_1);

			// The dimension string is cut at its last '.', so a value such as "16.0sp" gives 16. A
			// "JobDetailZoomFactor" of "1.5" then makes it 24, and an empty setting keeps the
			// factor at 1. A string with no '.' throws, and the caller reports it.
			double dZoomTextSize = Double.valueOf(sZoomTextSize.substring(0, sZoomTextSize.lastIndexOf('.')))
					* (General.GetFromDevice("JobDetailZoomFactor").isEmpty() ? 1 : Double.valueOf(General.GetFromDevice("JobDetailZoomFactor")));
			
			holder.txvTitle.setTextSize( (float) dZoomTextSize);
			holder.txvValue.setTextSize( (float) dZoomTextSize); 
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			super.getViewTypeCount();

			JobCustomFieldViewHolder holder;
			try
			{
				if (convertView == null) {
					// The views are inflated without a parent. They are reused through the holder
					// stored in the tag.
					convertView = mInflater.inflate(R.layout.jobdetails_payment_list_item, null);
					holder = new JobCustomFieldViewHolder();
					holder.txvTitle = (TextView) convertView.findViewById(R.id.txvTitle);
					holder.txvValue = (TextView) convertView.findViewById(R.id.txvValue);
					convertView.setTag(holder);
					
					// A failed zoom is reported, but the row is still built at the layout's
					// default text size.
					try { setPaymentListZoomTextSize(holder); } catch (Exception exp) { General.SendError(exp); }
				} else {
					holder = (JobCustomFieldViewHolder) convertView.getTag();
				}

				holder.txvTitle.setText(Items.get(position).DisplayName);
				holder.txvValue.setText(Items.get(position).FieldValue);

			}
			catch (Exception ex)
			{
				General.SendError(ex);
			}
			
			return convertView;
		}
	}
	
	/**
	 * Caches the two text views of a custom-field row so recycled rows skip findViewById.
	 */
	static class JobCustomFieldViewHolder {
		TextView txvTitle;
		TextView txvValue;
	}
	
	/**
	 * One title/value row of the payment breakdown list.
	 */
	private class PaymentBreakdownItem
	{
		String sTitle;
		String sValue;
	}
	
	/**
	 * A question with its answer, which stays null until one is given.
	 */
	private class CovidQuestion
	{
		public String sAnswer = null;
		public String sQuestion;
		
		public CovidQuestion(String sQuestion)
		{
			this.sQuestion = sQuestion;
		}
	}
	
	/**
	 * Submits a stop-end for the current job with the driver's credentials, the UTC time and the
	 * last known location. The server reply is parsed as a GetRidePricingDetailResult and stored
	 * in the session.
	 */
	private class AsyncProcessUpdateJobStatusStopEnd extends AsyncTask<String, Long, Void> {
        MyCustomProgressBar dialog = null;
        protected void onPreExecute() {

                try {
                    dialog = General.showProgressDialog(JobDetailActivity.this, "Updating Job, Please wait...");
                } catch (Exception ex) {
                	General.SendError(ex);
                }

        }
        /**
         * An empty string means success. onPostExecute tests only its length.
         */
        String sError = "";

        @Override
        protected Void doInBackground(String... params) {

                try {
                    SoapObject result = null;
                    String methodName = "SubmitStopEndBlackCar";

                    StopEndBlackCarInput stopEndBlackCarInput = new StopEndBlackCarInput();
                    stopEndBlackCarInput.DriverId = General.session.getDriverAuthInput().DriverId;
                    stopEndBlackCarInput.DriverPin = General.session.getDriverAuthInput().DriverPin;
                    stopEndBlackCarInput.GPSDateTimeUTC = General.GetUTCdatetimeAsDate();
                    stopEndBlackCarInput.jobResNo = job.ResNo;
                    
                    // -1 marks heading and speed as unknown, and 0/0 marks a missing position.
                    // Each is overwritten only when the fix actually carries that value.
                    stopEndBlackCarInput.HeadingDegrees = -1;
                    stopEndBlackCarInput.SpeedKnots = -1;
                    stopEndBlackCarInput.LatitudeDegrees = 0;
                    stopEndBlackCarInput.LongitudeDegrees = 0;
                    if (currentLocation != null)
                    {
                        if (currentLocation.hasBearing()) { stopEndBlackCarInput.HeadingDegrees = currentLocation.getBearing(); }
                        stopEndBlackCarInput.LatitudeDegrees = currentLocation.getLatitude();
                        stopEndBlackCarInput.LatitudeDegrees = currentLocation.getLatitude();
                        stopEndBlackCarInput.LongitudeDegrees = currentLocation.getLongitude();
                        // m/s to knots
                        if (currentLocation.hasSpeed()) { stopEndBlackCarInput.SpeedKnots = currentLocation.getSpeed() * 1.94384449; }
                    }

                    PropertyInfo pi1 = new PropertyInfo();
                    pi1.setType(StopEndBlackCarInput. class);
                    pi1.setName("stopEndBlackCarInput");
                    pi1.setNamespace("http://www.affiliate-dispatch.example/DriverNet");
                    pi1.setValue(stopEndBlackCarInput);
                    
                    try
                    {
                        // Logging errors are ignored so they can never block the submit.
                        General.LogGpsActivity_Brahma(JobDetailActivity.this, "SubmitStopEndBlackCar| ResNo=" + job.ResNo);
                    }
                    catch (Exception ex) { }
                    
                    result = General.CreateSoapRequest(JobDetailActivity.this, "http://www.affiliate-dispatch.example/DriverNet", General.session.getDriverNetServerURL(), methodName, "GetRidePricingDetailResult", GetRidePricingDetailResult.class, true, true, false, pi1);

                    // Only ResultCode 999 counts as success. Any other code leaves sError
                    // non-empty, and onPostExecute shows it instead of refilling the offer detail.
                    if (Integer.parseInt(result.getProperty("ResultCode").toString()) != 999) {
                        // ksoap2 renders an empty element as "anyType{}", so a description holding
                        // only that or whitespace is treated as blank and replaced by a generic
                        // message with the code.
                        if (result.getProperty("ResultDescription").toString().replace("anyType{}", "").trim().length() > 0) {
                            sError = result.getProperty("ResultDescription").toString();
                        } else {
                            sError = "Server Error (" + result.getProperty("ResultCode") + ")\nPlease try again.";
                        }
                        return null;
                    }
                    
                    
                    try
                    {
                        // A parse failure here is swallowed, so the session keeps its previous
                        // JobDetail while the status change still counts as submitted.
                        General.session.SelectedJobDetail.JobDetail = General.ParseJobDetail((SoapObject) result.getProperty("JobDetail"));
                    }
                    catch (Exception ex) { }
                    try
                    {
                        // Handled the same way as JobDetail: a pricing parse failure leaves the
                        // old ridePricingDetail in place.
                        General.session.SelectedJobDetail.ridePricingDetail = General.ParsePricing((SoapObject) result.getProperty("RidePricingDetail"));
                    }
                    catch (Exception ex) { }
                    
                } catch (Exception ex) {
                	General.SendError(ex);
                }

                return null;
        }
        
        protected void onProgressUpdate(Long... progress) {

        }

        protected void onPostExecute(Void unused) {

                try {
                    // The refresh starts whether the submit failed or succeeded, so the screen
                    // re-reads server state either way.
                    new AsyncProcessRefreshJobDetail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    if (sError.length() > 0) 
	                { 
                    	General.ShowMessage(JobDetailActivity.this, "Error", sError); 
	                }
	                else 
	                {
	                	FillJobOfferDetail();
	                }
                } catch (Exception ex) {
                	General.SendError(ex);
                	General.ShowMessage(JobDetailActivity.this, "Error", ex.getMessage());
                }

                // dialog is null when showing it threw in onPreExecute, hence the null check.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The refresh timer restarts on every outcome, including errors.
                StartRefreshTimer();
        }
	}
  
	static class PaymentBreakdownViewHolder {
		TextView txvTitle;
		TextView txvValue;
	}
		
	private class PaymentBreakdownItemListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<PaymentBreakdownItem> Items;
		
		public PaymentBreakdownItemListAdapter(ArrayList<PaymentBreakdownItem> stops, Context c) {
			Items = stops;
			mInflater = LayoutInflater.from(c);
		}
		
		@Override
		public int getCount() {
			if (Items != null)
			{
				return Items.size();
			}
			else
			{
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return Items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		private void setPaymentListZoomTextSize(PaymentBreakdownViewHolder holder)
		{
			String sZoomTextSize = getResources().getString(R.dimen.text_view_size_1);

			double dZoomTextSize = Double.valueOf(sZoomTextSize.substring(0, sZoomTextSize.lastIndexOf('.')))
					* (General.GetFromDevice("JobDetailZoomFactor").isEmpty() ? 1 : Double.valueOf(General.GetFromDevice("JobDetailZoomFactor")));
			
			holder.txvTitle.setTextSize( (float) dZoomTextSize);
			holder.txvValue.setTextSize( (float) dZoomTextSize); 
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			super.getViewTypeCount();

			PaymentBreakdownViewHolder holder;
			try
			{
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.jobdetails_payment_list_item, null);
					holder = new PaymentBreakdownViewHolder();
					holder.txvTitle = (TextView) convertView.findViewById(R.id.txvTitle);
					holder.txvValue = (TextView) convertView.findViewById(R.id.txvValue);
					convertView.setTag(holder);
					
					try { setPaymentListZoomTextSize(holder); } catch (Exception exp) { General.SendError(exp); }
				} else {
					holder = (PaymentBreakdownViewHolder) convertView.getTag();
				}

				holder.txvTitle.setText(Items.get(position).sTitle);
				holder.txvValue.setText(Items.get(position).sValue);
				// Only a row titled exactly "Balance Due" is drawn in bold.
				if (Items.get(position).sTitle.equals("Balance Due"))
				{
					holder.txvTitle.setTypeface(Typeface.DEFAULT_BOLD);
				}					

			}
			catch (Exception ex)
			{
				General.SendError(ex);
			}
			
			return convertView;
		}
	}
	
	private class StopsListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<JobLocation> stops;
		
		
		
		public StopsListAdapter(ArrayList<JobLocation> stops, Context c) {
			this.stops = stops;
			mInflater = LayoutInflater.from(c);
		}

		/**
		 * stops must be non-null. Unlike the other adapters there is no null guard.
		 */
		public int getCount() {
			return stops.size();
		}

		public Object getItem(int i) {
			return stops.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		private void setStopsListZoomTextSize(ViewHolder holder)
		{
			String sZoomTextSize = getResources().getString(R.dimen.text_view_size_2);

			double dZoomTextSize = Double.valueOf(sZoomTextSize.substring(0, sZoomTextSize.lastIndexOf('.')))
					* (General.GetFromDevice("JobDetailZoomFactor").isEmpty() ? 1 : Double.valueOf(General.GetFromDevice("JobDetailZoomFactor")));
			
			holder.txvStopsTitle.setTextSize( (float) dZoomTextSize);
			holder.txvStopsTimesDisplayStartLabel.setTextSize( (float) dZoomTextSize); 
			holder.txvStopsTimesDisplayStart.setTextSize( (float) dZoomTextSize); 
			holder.txvStopsTimesDisplayEndLabel.setTextSize( (float) dZoomTextSize); 
			holder.txvStopsTimesDisplayEnd.setTextSize( (float) dZoomTextSize); 
			holder.txvStops.setTextSize( (float) dZoomTextSize); 
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			super.getViewTypeCount();

			ViewHolder holder;

			try
			{
	
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.jobdetail_stopinfo, null);
					holder = new ViewHolder();
					holder.txvStopsTitle = (TextView) convertView.findViewById(R.id.txvStopsTitle);
	
					holder.llStopsTimesDisplay = (LinearLayout) convertView.findViewById(R.id.llStopsTimesDisplay);
					holder.llStopsTimesDisplayStart = (LinearLayout) convertView.findViewById(R.id.llStopsTimesDisplayStart);
					holder.llStopsTimesDisplayEnd = (LinearLayout) convertView.findViewById(R.id.llStopsTimesDisplayEnd);
					holder.txvStopsTimesDisplayStart = (TextView) convertView.findViewById(R.id.txvStopsTimesDisplayStart);
					holder.txvStopsTimesDisplayEnd = (TextView) convertView.findViewById(R.id.txvStopsTimesDisplayEnd);
					holder.txvStopsTimesDisplayStartLabel = (TextView) convertView.findViewById(R.id.txvStopsTimesDisplayStartLabel);
					holder.txvStopsTimesDisplayEndLabel = (TextView) convertView.findViewById(R.id.txvStopsTimesDisplayEndLabel);
					
					holder.txvStops = (TextView) convertView.findViewById(R.id.txvStops);
                    holder.btnDirectionsStop = (Button) convertView.findViewById(R.id.btnDirectionsStop);
                    holder.btnNavigateStop = (Button) convertView.findViewById(R.id.btnNavigateStop);
					
					holder.llStops = (LinearLayout) convertView.findViewById(R.id.llStops);

					convertView.setTag(holder);

					try { setStopsListZoomTextSize(holder); } catch (Exception exp) { General.SendError(exp); }
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

	            setupLocationDisplayFormat(stops.get(position).DisplayFormat, holder.llStops);
				
				// With PhaseName "Pickup" and index 2 this gives "STOP 2 ● Pickup ● ".
				String sTitle = "STOP " + String.valueOf((stops.get(position).LocationIndex));
				if (stops.get(position).PhaseName != null && !stops.get(position).PhaseName.isEmpty()) 
				{
					sTitle += sFieldSeparator + stops.get(position).PhaseName + sFieldSeparator;
				}
				
				holder.txvStopsTitle.setText(sTitle);

				// providerSettings must be set before the list is shown. A null here, or null
				// passenger names below, falls into the outer catch, which reports and shows the
				// error.
				String sAddress = "" + getFormattedAddress(stops.get(position), true, providerSettings.JobDetailLocationsShowRoomNumber).trim();
				
				if (providerSettings.JobDetailStopsShowPassengerName)
				{
					if ((stops.get(position).PassengerFirstName.length() > 0) || (stops.get(position).PassengerLastName.length() > 0) )
					{
						sAddress += "Pax: " + (stops.get(position).PassengerFirstName + " " + stops.get(position).PassengerLastName).trim() + General.GetNewLineCharacter();
					}
				}
				
				try
				{
					// Option 1 shows the start and end times. Each half becomes visible only when
					// its time is non-null.
					if (providerSettings.jobDetailSettings.stopTimesDisplayOption == 1) //Show Start and Stop times of stop
					{
						holder.llStopsTimesDisplay.setVisibility(View.VISIBLE);
						
						try
						{
							if (stops.get(position).LocationStartTime != null)
							{
								holder.llStopsTimesDisplayStart.setVisibility(View.VISIBLE);
								holder.txvStopsTimesDisplayStart.setText(General.formatTime(stops.get(position).LocationStartTime));
							}
						}
						catch (Exception ex) { General.SendError(ex); }

						try
						{
							if (stops.get(position).LocationEndtime != null)
							{
								holder.llStopsTimesDisplayEnd.setVisibility(View.VISIBLE);
								holder.txvStopsTimesDisplayEnd.setText(General.formatTime(stops.get(position).LocationEndtime));
							}
						}
						catch (Exception ex) { General.SendError(ex); }
					}
				}
				catch (Exception ex) { General.SendError(ex); }
				
				holder.txvStops.setText(sAddress);

				try
				{
					// The directions button is shown only for non-blank directions. A non-blank
					// provider title replaces its default label.
					final String sDirections = stops.get(position).Directions;
					if (sDirections != null)
					{
						if (sDirections.trim().isEmpty() == false)
						{
							holder.btnDirectionsStop.setVisibility(View.VISIBLE);
	
							holder.btnDirectionsStop.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									General.ShowMessage(JobDetailActivity.this, "STOP " + String.valueOf(stops.get(position).LocationIndex) + " Directions", sDirections);
								}
							});
							if (providerSettings.JobDetailDirectionsButtonTitle != null && providerSettings.JobDetailDirectionsButtonTitle.trim().length() > 0) {
								holder.btnDirectionsStop.setText(providerSettings.JobDetailDirectionsButtonTitle);
							}
						}
					}
				}
				catch (Exception ex) { General.SendError(ex); }

				try
				{
					// 0 hides the navigate button, 1 moves it to the first position in llStops,
					// and any other value leaves it where the layout puts it.
					if (providerSettings.jobDetailSettings.locationsNavigateOption != 0)
					{
						holder.btnNavigateStop.setVisibility(View.VISIBLE);
						if (providerSettings.jobDetailSettings.locationsNavigateOption == 1)	//Show at Top
						{
							//Move the button to the first position
							holder.llStops.removeView(holder.btnNavigateStop);
							holder.llStops.addView(holder.btnNavigateStop, 0);
						}
					}
					else
					{
						holder.btnNavigateStop.setVisibility(View.GONE);
					}
				}
				catch (Exception ex) { General.SendError(ex); General.SendError(ex);}
				
                try
                {
                    holder.btnNavigateStop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {

                            String sExtra = "";
                            String sDestinationBase = "";
    
                            // A latitude or longitude of exactly 0 is treated as no coordinate.
                            // The link then falls back to a driving-directions ("dirflg=d")
                            // address search.
                            if ( (stops.get(position).Coordinate != null) && (stops.get(position).Coordinate.Latitude != 0) && (stops.get(position).Coordinate.Longitude != 0) )
                            {
                                sExtra = stops.get(position).Coordinate.Latitude + ", " + stops.get(position).Coordinate.Longitude;
                                sDestinationBase = "google.navigation:q=";
                            }
                            else
                            {
                                sExtra = General.FormatString(getFormattedAddressForMap(stops.get(position)) + "");
                                // JobLocationType 1 adds " Airport" to the search text, and any
                                // '|' separators become spaces.
                                sExtra = sExtra + (stops.get(position).JobLocationType == 1 ? " Airport" : "");
                                sExtra = sExtra.replace("|", " ") + "&dirflg=d";
    
                                sDestinationBase = "http://maps.google.com/maps?daddr=";
                            }
                             
                            
                            
                            Boolean showWaze = false;
                            
                            try
                            {
                                //Get setting
                                if (General.GetFromDevice("NavigationOption").equals("1"))
                                {
                                    showWaze = true;
                                }
                            }
                            catch (Exception ex) { showWaze = false; General.SendError(ex); }
        
                            
                            
                            // Waze is used only when the device setting "NavigationOption" is "1"
                            // and the app is installed. Its link is built from the stop's
                            // coordinates.
                            if (General.isAppInstalled(JobDetailActivity.this, "com.waze") && showWaze)
                            {
                                String url = "waze://?ll=" + stops.get(position).Coordinate.Latitude + ", " + stops.get(position).Coordinate.Longitude + "&navigate=yes";
                                
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                            }
                            else
                            {
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,   Uri.parse(sDestinationBase + sExtra));
        
                                if (General.isAppInstalled(JobDetailActivity.this, "com.google.android.apps.maps")) {
                                    // The intent is pinned to the Maps activity. Without Maps
                                    // installed it is passed to ShowMessage rather than started.
                                    intent.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
                                    startActivity(intent);
                                } else {
                                    ShowMessage("Direction Error", "Google MAP App is not installed.", intent);
                                }
                            }
                            
                        }
                    });
                }
                catch (Exception ex) { General.SendError(ex); }


			}
			catch (Exception ex)
			{
				General.SendError(ex);
				General.SendError(ex);
				General.ShowMessage(JobDetailActivity.this, "Error", ex.getMessage());
			}

			return convertView;
		}
		

	}

	
	/**
	 * 
	 * HOLDERS
	 * 
	 */

	static class ViewHolder {
		TextView txvStopsTitle;
		
		LinearLayout llStopsTimesDisplay;
		TextView txvStopsTimesDisplayStartLabel;
		TextView txvStopsTimesDisplayEndLabel;
		TextView txvStopsTimesDisplayStart;
		TextView txvStopsTimesDisplayEnd;
		LinearLayout llStopsTimesDisplayStart;
        LinearLayout llStopsTimesDisplayEnd;
		
		TextView txvStops;
		Button btnDirectionsStop;
		Button btnNavigateStop;
		
		LinearLayout llStops;
	}
	

	
}

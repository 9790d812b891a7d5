/*
 * Lets the driver finish the ride for the job in General.session.SelectedJobDetail, optionally
 * with a new dropoff zip code or a newly picked dropoff location, and reports it to the DriverNet
 * SetRideComplete SOAP service. onCreate binds views and listeners. onStart reads the odometer
 * extra and shows the current dropoff according to provider settings. The Submit listener
 * validates input and starts AsyncProcessRideOver. A picked location comes back from
 * JobDetailsRideOverNewDropoffLocationActivity through onActivityResult into the jobLocation
 * field, which the background task sends; on success the session's job detail and pricing are
 * refreshed and setResult opens the signature screen or returns a price-update flag.
 */
package com.TorneLix.AffiliatePad;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.TorneLix.AffiliatePad.DriverNet.GeoCoordinate;
import com.TorneLix.AffiliatePad.DriverNet.JobLocation;
import com.TorneLix.AffiliatePad.DriverNet.SetRideCompleteInput;
import com.TorneLix.AffiliatePad.DriverNet.SetRideCompleteInput2;
import com.TorneLix.AffiliatePad.DriverNet.SetRideCompleteResult;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class JobDetailRideOverActivity  extends PopupActivity {
	
	//region Fields
	private int iOdometerReading = 0;
	Button btnSubmit;
	Button btnGoBack;
	TextView txvDropOffZipCodeLabel;
	TextView txvCurrent;
	TextView txvHeading;
	EditText txeNewDropOffZipCode;
	ToggleButton chkPricing;
	LinearLayout llPricing;
	LinearLayout llNewDropOffZipCode;
	RelativeLayout rlChangeDropOffLocation;
	RelativeLayout rlChangeDropOffZipCode;
	TextView txeNewDropOffLocation;
	LinearLayout llNewDropOffLocation;
	TextView txvNewDropOffZipCodeLabel;
	/**
	 * New dropoff chosen in the location picker. It starts as an empty JobLocation in onCreate and
	 * is replaced on each successful pick. It is sent as DropoffLocation only when the
	 * change-location toggle is shown and checked at submit time.
	 */
	JobLocation jobLocation;
	ToggleButton chkChangeDropoffLocation,chkChangeDropoffZipCode;
	TextView  txvChangeDropoffLocationLabel,txvChangeDropoffZipCodeLabel;
	//endregion
	      
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {  
		try
		{  
			// Phones get MyTheme; tablets keep the default theme and are sized as a dialog in
			// SetHeightWidth.
			if (!General.isTablet(this))
			{
				this.setTheme(R.style.MyTheme); 
			}
			// Window features must be requested before content is set, so this comes ahead of
			// setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.jobdetailrideover);
            super.onCreate(savedInstanceState);	
            SetHeightWidth();
            //region Initialize Components
            	txvHeading = (TextView)findViewById(R.id.txvHeading);
            	btnSubmit = (Button)findViewById(R.id.btnSubmit);
            	btnGoBack = (Button)findViewById(R.id.btnGoBack);
            	txvCurrent=(TextView)findViewById(R.id.txvCurrent);
            	chkChangeDropoffZipCode=(ToggleButton)findViewById(R.id.chkChangeDropoffZipCode);
            	txeNewDropOffZipCode=(EditText)findViewById(R.id.txeNewDropOffZipCode);
            	chkPricing=(ToggleButton)findViewById(R.id.chkPricing);            	
            	llNewDropOffZipCode=(LinearLayout)findViewById(R.id.llNewDropOffZipCode);
            	txvHeading.setText(getString(R.string.title_job_detail_ride_over));
            	//region New Zip Code
            	txeNewDropOffZipCode.setText("");
				// The zip entry row starts hidden and only appears while its toggle is checked.
				llNewDropOffZipCode.setVisibility(View.GONE);
            	txvChangeDropoffZipCodeLabel=(TextView)findViewById(R.id.txvChangeDropoffZipCodeLabel);
				txvNewDropOffZipCodeLabel=(TextView)findViewById(R.id.txvNewDropOffZipCodeLabel);
				txvDropOffZipCodeLabel=(TextView)findViewById(R.id.txvDropOffZipCodeLabel);
            	//endregion
            	llPricing=(LinearLayout)findViewById(R.id.llPricing);
				rlChangeDropOffZipCode=(RelativeLayout)findViewById(R.id.rlChangeDropOffZipCode);
				rlChangeDropOffLocation=(RelativeLayout)findViewById(R.id.rlChangeDropOffLocation);
            	llNewDropOffLocation=(LinearLayout)findViewById(R.id.llNewDropOffLocation);
            	// Tapping the new-location row opens the location picker; checking the
            	// change-location toggle also reaches this through performClick.
            	llNewDropOffLocation.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NewLocationClick(v);
					}
				});
            	txeNewDropOffLocation=(TextView)findViewById(R.id.txeNewDropOffLocation);
				txvChangeDropoffLocationLabel=(TextView) findViewById(R.id.txvChangeDropoffLocationLabel);
            	chkChangeDropoffLocation=(ToggleButton)findViewById(R.id.chkChangeDropoffLocation);
            //endregion
				if(General.session.setRideCompletePricingOption==1){
					llPricing.setVisibility(View.GONE);
				}
            attachEvents(); 
			jobLocation =new JobLocation();
			General.setupUI((View)txvHeading.getParent().getParent().getParent(), JobDetailRideOverActivity.this);
		}
		catch(Exception ex) 
		{
			General.SendError(ex);
		}
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
    	super.onConfigurationChanged(newConfig);
    	// Reapplies the tablet dialog sizing so a handled configuration change keeps the popup
    	// fitted to the new screen.
    	SetHeightWidth();
    }
    public void SetHeightWidth()
    {
    	try
    	{
    		// Only tablets are turned into a dialog-style popup; clearing FLAG_DIM_BEHIND keeps
    		// the screen behind it undimmed.
    		if (General.isTablet(this))
    		{
        		General.setDialogPopupLayout(this, getWindow());
        		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    		}
		}
		catch (Exception ex) 
		{
			General.SendError(ex);
		}
    	
    }
	protected void onStart()
    {
    	super.onStart();
		try
		{
			// Runs on every start, so returning from the location picker re-reads the odometer and
			// rebuilds the dropoff text. A missing extras bundle throws here and is only reported,
			// leaving the reading at its previous value.
			final Bundle extras = getIntent().getExtras();
			if(extras.containsKey("JobDetailOdometerReading"))
			{
				iOdometerReading= extras.getInt("JobDetailOdometerReading");
			}
		}
		catch(Exception ex) 
		{
			try 
			{
				General.SendError(ex);
			} 
			catch (Exception exx) 
			{
				General.SendError(exx);
				return;
			}
		}

		// If the selected job or the provider settings cannot be read, the error is reported and
		// the method returns before any label is changed.
		JobLocation dropoff;
		boolean isCityState;
		try {
			dropoff=General.session.SelectedJobDetail.JobDetail.Dropoff;
			isCityState = General.session.providerSettings.AcceptCityStateForDropoffZip;
		} catch (Exception exx) {
			General.SendError(exx);
			return;
		}
		try{
			// Example: City Dallas, State TX, ZipCode 75201 shows "Dallas, TX 75201" when
			// city/state is accepted, otherwise just "75201".
			if(isCityState)
			{
				txvCurrent.setText(dropoff.City+", "+dropoff.State+" "+dropoff.ZipCode);
				txvChangeDropoffZipCodeLabel.setText("Change Dropoff Location");

				//region New Dropoff Location
				txvDropOffZipCodeLabel.setText(getString(R.string.title_new_ride_dropoff_loacation));
				txeNewDropOffZipCode.setHint("Zip OR City State");
				//endregion
			}
			else
			{
				txvCurrent.setText(dropoff.ZipCode);
			}
			// Dropoff option 1 swaps the zip-code row for the change-location row and overwrites
			// the text set above. An airport-type location (JobLocationType 1) shows its dispatch
			// zone code; any other type shows the full street address.
			if(General.session.providerSettings.jobDetailSettings.rideOverDropoffLocationOption==1)
			{
				//region Enter New Dropoff Location
				txvDropOffZipCodeLabel.setText(getString(R.string.title_new_ride_dropoff_loacation));
				rlChangeDropOffZipCode.setVisibility(View.GONE);
				llNewDropOffZipCode.setVisibility(View.GONE);
				//endregion

				rlChangeDropOffLocation.setVisibility(View.VISIBLE);
				if (dropoff.JobLocationType == 1)
				{

					txvCurrent.setText(dropoff.DispatchZoneCode);
					Log.e("CurrentTextSize", String.valueOf(txvCurrent.getTextSize()));
				} else {
					txvCurrent.setText(dropoff.StreetNo + " " + dropoff.StreetName + ", " + dropoff.City + ", " + dropoff.State + " " + dropoff.ZipCode);
					Log.e("CurrentTextSize", String.valueOf(txvCurrent.getTextSize()));
				}
			}
		}
		catch (Exception e)
		{
			General.SendError(e);
		}
	}
	protected void onStop()
    {
        super.onStop();  
    }
	private void attachEvents()
	{
		try
		{
			btnSubmit.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Validation runs in this order: a checked zip toggle with an empty box stops
					// first, then a checked location toggle with nothing picked. With neither
					// toggle checked, no input is needed.
					if(chkChangeDropoffZipCode.isChecked() && txeNewDropOffZipCode.getText().toString().length()==0)
					{
						General.ShowMessage(JobDetailRideOverActivity.this, "Set Ride Complete", "Please enter Zip Code.");
						txeNewDropOffZipCode.requestFocus();
						return;
					}
					else if (chkChangeDropoffLocation.isChecked() && txeNewDropOffLocation.getText().toString().length() == 0)
					{
						General.ShowMessage(JobDetailRideOverActivity.this, "Set Ride Complete", "Please enter City and State.");
						txeNewDropOffLocation.requestFocus();
						return;
					}

					// Device location option 0 reports the location through a separate task.
					// Option 1 instead places it inside the SetRideComplete request in
					// doInBackground.
					if (General.session.providerSettings.jobDetailSettings.rideOverDeviceLocationOption==0)
					{
						AsyncProcessReportDeviceLoation apt = new AsyncProcessReportDeviceLoation(JobDetailRideOverActivity.this);
						apt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}

					// The task's one optional parameter becomes DropoffZipCode; with no parameter
					// an empty string is sent.
					if(General.session.providerSettings.jobDetailSettings.rideOverDropoffLocationOption == 0)
					{
						// Option 0 sends the typed zip only while its toggle is on, trimmed, so "
						// 75201 " becomes "75201".
						if(chkChangeDropoffZipCode.isChecked()){
							AsyncProcessRideOver apt = new AsyncProcessRideOver();
							apt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,txeNewDropOffZipCode.getText().toString().trim());
						}
						else{
							AsyncProcessRideOver apt = new AsyncProcessRideOver();
							apt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}

					}
					else{
						// Option 1 with the location toggle on passes the job's current dropoff
						// zip; the picked place itself travels separately as jobLocation.
						if (chkChangeDropoffLocation.isChecked()){
							AsyncProcessRideOver apt = new AsyncProcessRideOver();
							apt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,General.session.SelectedJobDetail.JobDetail.Dropoff.ZipCode);
						}
						else {
							AsyncProcessRideOver apt = new AsyncProcessRideOver();
							apt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
				}
			});
			btnGoBack.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{  
					finish();
				} 
			});
			chkChangeDropoffZipCode.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Unchecking clears the box, so a hidden stale zip is neither validated nor
					// sent.
					if(isChecked) {
						llNewDropOffZipCode.setVisibility(View.VISIBLE);
					}
					else {
						txeNewDropOffZipCode.setText("");
						llNewDropOffZipCode.setVisibility(View.GONE);
					}
				}
			});
			chkChangeDropoffLocation.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Checking opens the picker at once. Unchecking clears the shown text but
					// leaves the jobLocation field as it is, and that field is not sent while the
					// toggle is off.
					if(isChecked) {
						llNewDropOffLocation.setVisibility(View.VISIBLE);
						llNewDropOffLocation.performClick();
					}
					else {
						txeNewDropOffLocation.setText("");
						llNewDropOffLocation.setVisibility(View.GONE);
					}
				}
			});
		}
		catch(Exception ex)
		{
			General.SendError(ex);
			General.ShowMessage(this, "Error", ex.getMessage());
		}
	}

	/**
	 * Background SetRideComplete call whose fields are written in doInBackground and read in
	 * onPostExecute. iResultCode starts at -999, so a call that throws before the code is parsed
	 * is not taken for the success code 999.
	 */
	private class AsyncProcessRideOver extends AsyncTask<String, Long, Void>
	{
		MyCustomProgressBar dialog = null;
		int iResultCode = -999;
		String sError="";
		private boolean isShown = false;
		private boolean isChecked;

		@Override
		protected void onPreExecute()
		{
			try
			{
				dialog = General.showProgressDialog(JobDetailRideOverActivity.this, "Updating Job, Please wait...");
				// The toggle state is captured here on the UI thread, so doInBackground can choose
				// the request type without touching views.
				isShown = chkChangeDropoffLocation.isShown();
				isChecked = chkChangeDropoffLocation.isChecked();
			}
			catch(Exception ex){
				General.SendError(ex);
			}
			try
			{
				// A nonzero update frequency starts another device location report, in addition to
				// any that Submit already started.
				if (General.session.getProviderSettings().VehicleLocationUpdateFrequency != 0) {
					AsyncProcessReportDeviceLoation apt = new AsyncProcessReportDeviceLoation(JobDetailRideOverActivity.this);
					apt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
			catch(Exception ex)
			{
				General.SendError(ex);
			}

		}
		@SuppressWarnings("deprecation")
		@Override
		protected Void doInBackground(String... params)
		{
			try
			{
				SoapObject response=null;
				String zipCode="";
				try
				{
					// No parameter means no new zip, and zipCode stays empty.
					if (params.length>0)
					{
						zipCode=params[0];
					}
				}
				catch (Exception ex)
				{
					General.SendError(ex);
				}

				// The plain SetRideCompleteInput2 is used unless the change-location toggle was
				// both visible and checked. Only SetRideCompleteInput carries DropoffLocation.
				if(!isShown || !isChecked) {
					SetRideCompleteInput2 ridecompinput = new SetRideCompleteInput2();
					ridecompinput.DriverId = General.session.getDriverAuthInput().DriverId;
					ridecompinput.DriverPin = General.session.getDriverAuthInput().DriverPin;
					ridecompinput.odometerReading = iOdometerReading;
					ridecompinput.DropoffZipCode = zipCode;
					ridecompinput.ResNo = General.session.SelectedJobDetail.JobDetail.ResNo;
					if (General.session.providerSettings.jobDetailSettings.rideOverDeviceLocationOption == 1) {
						ridecompinput.deviceLocation = General.session.getDeviceLocation();
					} else {
						ridecompinput.deviceLocation = null;
					}
					//region LogGPSActivity
					try {
						// Failures in GPS activity logging are swallowed so they cannot stop the
						// ride from being completed.
						General.LogGpsActivity_Brahma(JobDetailRideOverActivity.this, "SetRideCompleteInput" + '|' + General.session.SelectedJobDetail.JobDetail.ResNo);
					} catch (Exception ex) {
					}
					//endregion LogGPSActivity
					PropertyInfo pi = new PropertyInfo();
					pi.setType(SetRideCompleteInput2.class);
					pi.setName("setRideCompleteInput");
					pi.setNamespace("http://www.drivernet.example/DriverNet");
					pi.setValue(ridecompinput);
					response = General.CreateSoapRequest(JobDetailRideOverActivity.this, "http://www.drivernet.example/DriverNet", General.session.getDriverNetServerURL(),
							"SetRideComplete", "SetRideCompleteResult", SetRideCompleteResult.class, true, true, false, pi);
					// A ResultCode that is not an integer throws here and ends up as the error
					// text shown to the driver.
					iResultCode = Integer.parseInt(response.getProperty("ResultCode").toString());
				}
				else {
					SetRideCompleteInput rideCompleteInput=new SetRideCompleteInput();
					rideCompleteInput.DriverId=General.session.getDriverAuthInput().DriverId;
					rideCompleteInput.DriverPin=General.session.getDriverAuthInput().DriverPin;
					rideCompleteInput.DropoffZipCode=zipCode;
					rideCompleteInput.ResNo=General.session.SelectedJobDetail.JobDetail.ResNo;
					rideCompleteInput.DropoffLocation=jobLocation;
					rideCompleteInput.odometerReading = iOdometerReading;
					if(General.session.providerSettings.jobDetailSettings.rideOverDeviceLocationOption==1) {
						rideCompleteInput.deviceLocation=General.session.getDeviceLocation();
					}
					else {
						rideCompleteInput.deviceLocation =null;
					}
					//region LogGPSActivity
					try {
						General.LogGpsActivity_Brahma(JobDetailRideOverActivity.this, "SetRideCompleteInput" + '|' + General.session.SelectedJobDetail.JobDetail.ResNo);
					} catch (Exception ex) {
					}
					//endregion LogGPSActivity
					PropertyInfo pi=new PropertyInfo();
					pi.setType(SetRideCompleteInput.class);
					pi.setName("setRideCompleteInput");
					pi.setNamespace("http://www.drivernet.example/DriverNet");
					pi.setValue(rideCompleteInput);
					response = General.CreateSoapRequest(JobDetailRideOverActivity.this,"http://www.drivernet.example/DriverNet", General.session.getDriverNetServerURL(),
							"SetRideComplete", "SetRideCompleteResult", SetRideCompleteResult.class, true,true, false, pi);
					iResultCode = Integer.parseInt(response.getProperty("ResultCode").toString());
				}
                // 999 is the success code: the returned job detail and pricing replace the session
                // copies that later screens read. Any other code keeps the server's
                // ResultDescription as the error.
                if(iResultCode==999)
                {
                    General.session.SelectedJobDetail.JobDetail=General.ParseJobDetail((SoapObject)response.getProperty("JobDetail"));
                    General.session.SelectedJobDetail.ridePricingDetail=General.ParsePricing((SoapObject)response.getProperty("RidePricingDetail"));
                }
                else
                {
                    sError=response.getProperty("ResultDescription").toString();
                }
			}
			catch (Exception ex)
			{
				General.SendError(ex);
				// Falls back to toString when the exception has no message, so sError is not empty
				// after a failure and onPostExecute shows an error.
				sError=ex.getMessage() != null ? ex.getMessage() : ex.toString();
			}
			return null;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Void result)
		{
			try
			{
				// An error text takes priority. Success then decides whether prices must be
				// updated, and any other code with an empty description gets a generic message.
				if(sError.length()>0){
					General.ShowMessage(JobDetailRideOverActivity.this, "Error", sError);
				}
				else if(iResultCode==999){
                    // Prices are updated when the job requires it or when the driver checked the
                    // pricing toggle.
                    if (General.session.SelectedJobDetail.JobDetail.PricingIsMandatory||chkPricing.isChecked()){
						setResult(true,RESULT_OK);
                    }
                    else{
						setResult(false,RESULT_OK);
                    }
				}
				else{
					General.ShowMessage(JobDetailRideOverActivity.this, "Error", "Ride over not updated.");
				}
			}
			catch(Exception ex){
				General.SendError(ex);
				General.ShowMessage(JobDetailRideOverActivity.this, "Error", ex.getMessage());
			}
			try{
				// The progress dialog is dismissed after the result is handled, even if that
				// handling threw.
				if(dialog!=null && dialog.isShowing())
					dialog.dismiss();
			}
			catch (Exception ex)
			{
				General.SendError(ex);
			}
		}
		@Override
		protected void onProgressUpdate(Long... values)
		{
		}
	}

	//region New Drop Off Location
		public void NewLocationClick(View v)
		{
			try
			{
                General.HideKeyboard(v.getContext(),JobDetailRideOverActivity.this);
				// The current jobLocation is passed so the picker can start from the last choice;
				// request code 821 is matched again in onActivityResult.
				Intent j = new Intent(this, JobDetailsRideOverNewDropoffLocationActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("JobLocation",jobLocation);
				j.putExtra("RequestCode", 821);
				j.putExtra("JobLocationBundle",bundle);
				startActivityForResult(j, 821);
			}
			catch (Exception ex) {
				General.SendError(ex);
			}
		}
    	@Override
    	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    	{ 
    		super.onActivityResult(requestCode, resultCode, data);
            // A cancelled or failed pick leaves jobLocation and the shown text unchanged.
            if (resultCode == RESULT_OK)
            {
    			Bundle extras;
            	try
    			{
            		extras = data.getExtras();
                } 
            	catch (Exception ex)
    			{
                	General.SendError(ex);
                	General.HideKeyboard(this,this);
                	return;
                }
    			switch (requestCode)
    			{
	    			case 821:
		                try
		                {
							Log.e("Location Returned","returned here");
							jobLocation=new JobLocation();
							// Type 1 fills the airport fields and shows "code - name", and type 0
							// fills the address fields. Other types only get the coordinate read
							// below.
							jobLocation.JobLocationType= extras.getInt("JobLocationType");
							if(1==jobLocation.JobLocationType)
							{
								jobLocation.DispatchZoneCode=extras.getString("AirportCode");
								jobLocation.DispatchZoneDesc=extras.getString("AirportName");
								jobLocation.FlightAirlinePK=extras.getString("FlightAirlinePK");
								jobLocation.FlightNo=extras.getString("FlightNo");
								txeNewDropOffLocation.setText(jobLocation.DispatchZoneCode +" - "+jobLocation.DispatchZoneDesc);
							}
							else if(extras.getInt("JobLocationType")==0)
							{
								jobLocation.StreetNo=extras.getString("StreetNo");
								jobLocation.StreetName=extras.getString("StreetName");
								jobLocation.City=extras.getString("City");
								jobLocation.State=extras.getString("State");
								jobLocation.ZipCode=extras.getString("PostalCode");
								// Non-empty parts are joined, street number and name by a space
								// and the rest by commas. For example, 12, an empty street name,
								// Austin, TX and an empty zip give "12, Austin, TX". A missing
								// string extra makes length() throw; the catch reports it with
								// jobLocation partly filled.
								String str_location="";
								if(jobLocation.StreetNo.length()>0){
									str_location=jobLocation.StreetNo;
									Log.e("Location Returned",str_location);
								}
								if(jobLocation.StreetName.length()>0){
									if(str_location.length()>0) str_location+=" ";
									str_location+=jobLocation.StreetName;
									Log.e("Location Returned",str_location);
								}
								if(jobLocation.City.length()>0){
									if(str_location.length()>0) str_location+=", ";
									str_location+=jobLocation.City;
									Log.e("Location Returned",str_location);
								}
								if(jobLocation.State.length()>0){
									if(str_location.length()>0) str_location+=", ";
									str_location+=jobLocation.State;
									Log.e("Location Returned",str_location);
								}
								if(jobLocation.ZipCode.length()>0){
									if(str_location.length()>0) str_location+=", ";
									str_location+=jobLocation.ZipCode;
									Log.e("Location Returned",str_location);
								}
								txeNewDropOffLocation.setText(str_location);
							}
							// The coordinate is read for every location type, after the
							// type-specific fields.
							jobLocation.Coordinate=(GeoCoordinate)extras.get("Coordinate");
		                }
    	    			catch(Exception ex)
    	    			{
    	                	General.SendError(ex);
    	                }  	    				
	    				break;
	    			default :
	                    break;
                }
            } 
            // Runs for every result, including cancelled ones.
            General.HideKeyboard(this,this);
		}
		//endregion
		// Pricing option 1 goes on to the signature screen instead of returning a result
		private void setResult(boolean updatePrice,int RESULT_OK)
		{
			try
			{
				Intent intent = new Intent();
                // Otherwise the caller receives RESULT_OK with JobDetailUpdateRidePriceAfterSubmit
                // set to updatePrice; both paths finish this activity.
                if(General.session.setRideCompletePricingOption == 1){
					startActivity(new Intent(this, ServiceAckAndSignatureActivity.class));
					finish();

                }
                else{
					intent.putExtra("JobDetailUpdateRidePriceAfterSubmit",updatePrice);
					setResult(RESULT_OK,intent);
					finish();
                }
			}
			catch(Exception ex)
			{
				General.SendError(ex);
				General.ShowMessage(JobDetailRideOverActivity.this, "Error", ex.getMessage());
			}
		}
}

/*
 * Looks up the live status of one flight and shows it as a popup on tablets or full-screen on
 * phones. onStart reads the airline, flight number, airport, direction and date from the intent
 * extras and starts AsyncProcessFlightSearch on the thread pool. The task's background step reads
 * the web service settings from the session, and SearchFlight builds the query and parses the
 * reply into the flightInfo field. onPostExecute then calls ShowData on the UI thread, which
 * either shows the error message or fills in the status, departure and arrival panels.
 */
package com.TorneLix.AffiliatePad;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TorneLix.AffiliatePad.DriverNet.FlightInfoWebServiceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;

public class JobFlightDisplayActivity extends Activity {

	TextView txvHeading;
	Button btnClose;	
	TextView txvStatus;
	TextView txvError;
	TextView txvErrorLabel;
	TextView txvOperatedBy;
	TextView txvDepartureLabel;
	TextView txvArrivalLabel;
	TextView txvDepartureAirportCode;
	TextView txvArrivalAirportCode;
	TextView txvDepartureAirportName;
	TextView txvArrivalAirportName;
	TextView txvDepartureTimeActualLabel;
	TextView txvArrivalTimeActualLabel;	
	TextView txvDepartureTimeActualValue;
	TextView txvArrivalTimeActualValue;
	TextView txvDepartureTerminalValue;
	TextView txvDepartureGateValue;
	TextView txvArrivalTerminalValue;
	TextView txvArrivalGateValue;
	RelativeLayout rlDeparture;
	RelativeLayout rlArrival;

	/**
	 * Written by SearchFlight on the background thread and read by ShowData once the task
	 * finishes. If the FlightInfo constructor throws, it keeps its earlier value, which is null on
	 * the first search.
	 */
	FlightInfo flightInfo = null;

	TextView txvResult;	

	@Override
	public void onCreate(Bundle savedInstanceState){		
		try {
			// On phones the theme is set before the window is built; tablets keep their current
			// theme and are sized as a popup by SetHeightWidth.
			if(!General.isTablet(this))        
				super.setTheme(R.style.MyTheme); 
			// The no-title request has to come before setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.jobflightdisplay);
			super.onCreate(savedInstanceState);
			SetHeightWidth();

			txvHeading = (TextView)findViewById(R.id.txvHeading);
			btnClose = (Button)findViewById(R.id.btnClose);			

			txvStatus = (TextView)findViewById(R.id.txvStatus);
			txvError = (TextView)findViewById(R.id.txvError);
			txvErrorLabel = (TextView)findViewById(R.id.txvErrorLabel);
			txvOperatedBy = (TextView)findViewById(R.id.txvOperatedBy);
			txvDepartureLabel = (TextView)findViewById(R.id.txvDepartureLabel);
			txvDepartureAirportCode = (TextView)findViewById(R.id.txvDepartureAirportCode);

			txvDepartureTimeActualLabel = (TextView)findViewById(R.id.txvDepartureTimeActualLabel);


			txvDepartureAirportName = (TextView)findViewById(R.id.txvDepartureAirportName);
			txvDepartureTimeActualValue = (TextView)findViewById(R.id.txvDepartureTimeActualValue);
			txvDepartureTerminalValue = (TextView)findViewById(R.id.txvDepartureTerminalValue);
			txvDepartureGateValue = (TextView)findViewById(R.id.txvDepartureGateValue);

			txvArrivalLabel = (TextView)findViewById(R.id.txvArrivalLabel);
			txvArrivalAirportCode = (TextView)findViewById(R.id.txvArrivalAirportCode);

			txvArrivalTimeActualLabel = (TextView)findViewById(R.id.txvArrivalTimeActualLabel);

			txvArrivalAirportName = (TextView)findViewById(R.id.txvArrivalAirportName);
			txvArrivalTimeActualValue = (TextView)findViewById(R.id.txvArrivalTimeActualValue);
			txvArrivalTerminalValue = (TextView)findViewById(R.id.txvArrivalTerminalValue);
			txvArrivalGateValue = (TextView)findViewById(R.id.txvArrivalGateValue);

			rlDeparture = (RelativeLayout)findViewById(R.id.rlDeparture);
			rlArrival = (RelativeLayout)findViewById(R.id.rlArrival);


			txvHeading.setText(getString(R.string.title_flight_check));

			// Every result section starts hidden, so nothing empty shows while the search runs;
			// ShowData decides which sections appear.
			txvOperatedBy.setText("");
			txvError.setVisibility(View.GONE);
			txvErrorLabel.setVisibility(View.GONE);
			txvOperatedBy.setVisibility(View.GONE);
			txvDepartureLabel.setVisibility(View.GONE);
			txvArrivalLabel.setVisibility(View.GONE);
			rlArrival.setVisibility(View.GONE);
			rlDeparture.setVisibility(View.GONE);


			//Closes the current view
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

		} catch (Exception e) {
			General.SendError(e);
		} 
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Reapplies the tablet popup sizing after a configuration change delivered to this
		// activity.
		SetHeightWidth();
	}	
	@SuppressWarnings("deprecation")
	public void SetHeightWidth()
	{
		try{
			
			// Phones keep the full-screen layout. Only tablets are resized into a popup, and the
			// dim behind it is cleared so the screen underneath stays fully visible.
			if(General.isTablet(this)){
				General.setDialogPopupLayout(this, getWindow());
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
		}
		catch(Exception ex){
			General.SendError(ex);
		}
	}

	@Override
	protected void onStart(){
		super.onStart();
		String AirlineCode = "";
		String AirportCode = "";
		String FlightNo = "";
		Boolean Arrival = false;
		String SearchDay = "";
		String SearchMonth = "";
		String SearchYear = "";
		try{
			// If the intent carries no extras, extras is null and the first getString throws; the
			// outer catch reports this and no search starts.
			Bundle extras = getIntent().getExtras(); 
			AirlineCode = extras.getString("FlightAirlineCode");
			AirportCode = extras.getString("FlightAirportCode");
			FlightNo  = extras.getString("FlightNo");
			try
			{
				String sTitle =  "";
				// When both values are empty, the title is a single space that trims to nothing,
				// so the default heading stays. A missing value appears as "null" in the title.
				sTitle = AirlineCode + " " + FlightNo;
				if(sTitle.trim().length() > 0)
					txvHeading.setText(sTitle);
			}
			catch(Exception ex)
			{
				General.SendError(ex);
			}
			try
			{
				// getBoolean returns false when the key is absent, so the search defaults to the
				// departure side.
				Arrival = extras.getBoolean("FlightArrival");
			}
			catch(Exception ex)
			{
				General.SendError(ex);
			}

			Date currentDate = General.parseDate(extras.getString("FlightSearchDay"));
			
			Calendar cal = Calendar.getInstance();
			cal.setTime(currentDate);
			
			// Builds the search date as yyyyMMdd
			SearchYear = String.valueOf(cal.get(Calendar.YEAR));
			// Calendar.MONTH is zero-based, hence the +1. Months and days below 10 get a leading
			// zero, so month 3 and day 7 become "03" and "07", each appended after the four-digit
			// year.
			if((cal.get(Calendar.MONTH)+1)<10)
			{
				SearchMonth = SearchYear + "0" + String.valueOf(cal.get(Calendar.MONTH)+1);				
			}
			else
			{
				SearchMonth = SearchYear +  String.valueOf(cal.get(Calendar.MONTH)+1);			
			}
			
			if((cal.get(Calendar.DATE))<10)
			{				
				SearchDay = SearchMonth + "0" + String.valueOf(cal.get(Calendar.DATE));
			}
			else
			{
				SearchDay = SearchMonth + String.valueOf(cal.get(Calendar.DATE));
			}

			// The parameters go in the order airline, airport, day, flight number, arrival flag,
			// which doInBackground reads by position. The thread pool executor lets this task run
			// alongside other AsyncTasks instead of queuing behind them on the serial executor.
			new AsyncProcessFlightSearch().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, AirlineCode, AirportCode, SearchDay, FlightNo, String.valueOf(Arrival));		
		}
		catch(Exception ex){
			General.SendError(ex);			
		}
	}

	@Override
	protected void onStop(){
		super.onStop();
	}

	/**
	 * Builds the query url?NumberOfFlights=1&, then the optional A= and B= credentials, then
	 * ACID=, then either ARRAP and ARRDATE for an arrival or DEPAP and DEPDATE for a departure.
	 * Each pair ends with '&'. For airline "XY", flight "123" and airport "ABC" on a departure
	 * search, the tail is ACID=XY123&DEPAP=ABC&DEPDATE=<day>&.
	 */
	private void SearchFlight(String url, String username, String password, String airlineCode, String flightNumber, String airportCode, boolean arrival, String searchDay){
		try{
			String uri = url + "?NumberOfFlights=1&";
			// Credentials are added only when non-empty, and they are URL-encoded; the flight and
			// airport values below are only trimmed.
			if(username != null && username.length() > 0)
				try {
					uri += "A=" + URLEncoder.encode(username, "UTF-8") + "&";
				} catch (UnsupportedEncodingException e1) {
					General.SendError(e1);
				}
			if(password != null && password.length() > 0)
				try {
					uri += "B=" + URLEncoder.encode(password, "UTF-8") + "&";
				} catch (UnsupportedEncodingException e1) {
					General.SendError(e1);
				}
			uri += "ACID=" + airlineCode.trim() + flightNumber.trim() + "&";
			if(arrival){
				uri += "ARRAP=" + airportCode.trim() + "&";				
				uri += "ARRDATE=" + searchDay.trim() +"&";
			}
			else{
				uri += "DEPAP=" + airportCode.trim() + "&";
				uri += "DEPDATE=" + searchDay.trim() +"&";
			}
			// The field is assigned before parse runs, so if parse throws, ShowData later sees
			// this partly filled object. Either way, the exception is reported and its message is
			// shown.
			flightInfo = new FlightInfo(uri);			
			flightInfo.parse();	
		}

		catch(Exception ex){
			General.SendError(ex);
			General.ShowMessage(this, "Error", ex.getMessage());
		}
	}

	private void ShowData(){
		try
		{
			// A null or "-1" result code, or a status of "Error" in any case, counts as a failed
			// lookup. Only the error label and message are shown, and the method returns before
			// the date lists are touched. If flightInfo itself is null, this line throws and the
			// catch shows the exception message instead.
			if(flightInfo.ResultCode == null || flightInfo.ResultCode.equalsIgnoreCase("-1") || (flightInfo.ResultStatus != null && flightInfo.ResultStatus.equalsIgnoreCase("Error")))
			{
				txvError.setText(flightInfo.ResultMessage);
				txvError.setVisibility(View.VISIBLE);
				txvErrorLabel.setVisibility(View.VISIBLE);

				txvStatus.setVisibility(View.GONE);
				txvOperatedBy.setVisibility(View.GONE);
				txvDepartureLabel.setVisibility(View.GONE);
				txvArrivalLabel.setVisibility(View.GONE);

				txvOperatedBy.setText("");

				rlArrival.setVisibility(View.GONE);
				rlDeparture.setVisibility(View.GONE);

				return;
			}

			txvError.setVisibility(View.GONE);
			txvErrorLabel.setVisibility(View.GONE);
			txvStatus.setVisibility(View.VISIBLE);

			rlArrival.setVisibility(View.VISIBLE);
			rlDeparture.setVisibility(View.VISIBLE);
            txvDepartureLabel.setVisibility(View.VISIBLE);
            txvArrivalLabel.setVisibility(View.VISIBLE);

			txvStatus.setText(flightInfo.FlightStatus);

			// Status text is matched case-insensitively. InAir, Arrived and Departed are green;
			// Landed, Cancelled and Delayed are red; any other value, including null, falls to
			// blue.
			if("InAir".equalsIgnoreCase(flightInfo.FlightStatus) || "Arrived".equalsIgnoreCase(flightInfo.FlightStatus) || "Departed".equalsIgnoreCase(flightInfo.FlightStatus))
				txvStatus.setTextColor(getResources().getColor(R.color.color_dark_green));
			else if("Landed".equalsIgnoreCase(flightInfo.FlightStatus) || "Cancelled".equalsIgnoreCase(flightInfo.FlightStatus) || "Delayed".equalsIgnoreCase(flightInfo.FlightStatus))
				txvStatus.setTextColor(getResources().getColor(R.color.color_red));
			else
				txvStatus.setTextColor(getResources().getColor(R.color.color_blue));

			// txvOperatedBy stays hidden unless the reply flags an operator.
			if(flightInfo.IsOperatorAvailable){
				txvOperatedBy.setVisibility(View.VISIBLE);
				txvOperatedBy.setText("Operated by " + flightInfo.OperatorAirlineName + " Flight " + flightInfo.OperatorFlightNumber);
			}
			// The last entry of each date-time list is shown. An empty list throws an index
			// exception, and the catch shows its message.
			FlightInfo.DateTime departureDateTime = flightInfo.DepartureDateTime.get(flightInfo.DepartureDateTime.size()-1);

			txvDepartureAirportCode.setText(flightInfo.DepartureAirport.AirportCode);

			txvDepartureAirportName.setText(flightInfo.DepartureAirport.CityName);
			// The city is followed by the state when there is one, otherwise by the country,
			// otherwise by nothing.
			if(flightInfo.DepartureAirport.StateId != null)
				txvDepartureAirportName.setText(txvDepartureAirportName.getText() + ", " + flightInfo.DepartureAirport.StateId);
			else if(flightInfo.DepartureAirport.CountryId != null)
				txvDepartureAirportName.setText(txvDepartureAirportName.getText() + ", " + flightInfo.DepartureAirport.CountryId);

			txvDepartureTimeActualLabel.setText(departureDateTime.Type);

			// Only the first five characters of the time are kept, e.g. "14:35" from "14:35:00". A
			// zone of exactly "Local" uses the localized local-time text; any other zone is shown
			// as "<zone> time".
			txvDepartureTimeActualValue.setText(departureDateTime.Time.substring(0, 5) + ("Local".equals(departureDateTime.TimeZone) ? getResources().getString(R.string.FlightInfo_Text_LocalTime) : departureDateTime.TimeZone + " time") );
			
			txvDepartureTerminalValue.setText(flightInfo.DepartureAirport.Terminal);

			txvDepartureGateValue.setText(flightInfo.DepartureAirport.Gate);

			// The arrival side mirrors the departure side: last date-time entry, city plus state
			// or country, shortened time and zone suffix.
			FlightInfo.DateTime arrivalDateTime = flightInfo.ArrivalDateTime.get(flightInfo.ArrivalDateTime.size()-1);

			txvArrivalAirportCode.setText(flightInfo.ArrivalAirport.AirportCode);

			txvArrivalAirportName.setText(flightInfo.ArrivalAirport.CityName);
			if(flightInfo.ArrivalAirport.StateId != null)
				txvArrivalAirportName.setText(txvArrivalAirportName.getText() + ", " + flightInfo.ArrivalAirport.StateId);
			else if(flightInfo.ArrivalAirport.CountryId != null)
				txvArrivalAirportName.setText(txvArrivalAirportName.getText() + ", " + flightInfo.ArrivalAirport.CountryId);

			txvArrivalTimeActualLabel.setText(arrivalDateTime.Type);

			txvArrivalTimeActualValue.setText(arrivalDateTime.Time.substring(0, 5) + ("Local".equals(arrivalDateTime.TimeZone) ? getResources().getString(R.string.FlightInfo_Text_LocalTime) : arrivalDateTime.TimeZone + " time"));

			txvArrivalTerminalValue.setText(flightInfo.ArrivalAirport.Terminal);
			txvArrivalGateValue.setText(flightInfo.ArrivalAirport.Gate);
		}
		catch(Exception ex)
		{
			General.SendError(ex);
			General.ShowMessage(this, "Error", ex.getMessage());
		}
	}

	private class AsyncProcessFlightSearch extends AsyncTask<String, Long, Void>
	{
		MyCustomProgressBar dialog = null;
		FlightInfoWebServiceInfo flightInfoWebServiceInfo = null;
		String sAirlineCode = "";
		String sAirportCode = "";
		String sDay = "";		
		String sFlightNo = "";
		/**
		 * Overwritten from params[4] in doInBackground before any search, so this default is never
		 * used.
		 */
		Boolean blArrival = true;

		@Override
		protected void onPreExecute()
		{		
			try
			{				
				dialog = General.showProgressDialog(JobFlightDisplayActivity.this, "Searching for flight info, Please wait...");		
				txvStatus.setText("Searching for flight...");				
			}
			catch(Exception ex)
			{
				General.SendError(ex);				
			}			
		}

		@Override
		protected Void doInBackground(String... params) 
		{
			try
			{			
				// The positions match the execute call in onStart. SearchFlight takes the flight
				// number before the airport code, so the arguments are reordered in the call
				// below.
				sAirlineCode  = params[0];
				sAirportCode  = params[1];
				sDay  = params[2];
				sFlightNo  = params[3];				
				blArrival = Boolean.parseBoolean(params[4]);
				// Provider settings come from the shared session. If they are null, this throws,
				// the catch reports it, and ShowData later works with whatever flightInfo already
				// holds.
				flightInfoWebServiceInfo = General.session.getProviderSettings().flightInfoWebServiceInfo;
				SearchFlight(flightInfoWebServiceInfo.FlightInfoWebServiceUrl, flightInfoWebServiceInfo.FlightInfoWebServiceUsername, flightInfoWebServiceInfo.FlightInfoWebServicePassword, sAirlineCode, sFlightNo, sAirportCode, blArrival, sDay);				
			}
			catch(Exception ex)
			{
				General.SendError(ex);				
			}			
			return null;
		}

		@Override
		protected void onProgressUpdate(Long... progress) 
		{		
		}

		@Override
		protected void onPostExecute(Void result) 
		{			
			try
			{
				// Runs on the UI thread after doInBackground returns, even when it failed, so
				// ShowData may see a null, stale or error result.
				ShowData();
			}
			catch(Exception ex)
			{
				General.SendError(ex);				
			}

			// ShowData's own exceptions are caught, so the progress dialog is always dismissed
			// here.
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();				
			}						
		}		
	}
}

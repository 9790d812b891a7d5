/*
 * Runs the screen where a driver starts a stop on the selected job, and sends a
 * StopBeginBlackCarInput to the DriverNet SOAP method SubmitStopBeginBlackCar. onCreate fills that
 * request with the job's ResNo and default GPS values, reads the update handling mode from the
 * intent, and lays out the panels. It then asks for the map and builds the stop list in the
 * background. Each map readiness or click goes through ShowAddress, which records the GPS fix into
 * the request, plots it and reverse-geocodes it into the address fields. Picking a listed stop
 * submits at once. Saving a new address or airport first geocodes or looks up the coordinate, then
 * asks for confirmation in showDialogForNewDropoffLocation before AsyncProcessUpdateStopLocation
 * submits and finishes with the result.
 */
package com.TorneLix.AffiliatePad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.TorneLix.AffiliatePad.DriverNet.Airport;
import com.TorneLix.AffiliatePad.DriverNet.GeoCoordinate;
import com.TorneLix.AffiliatePad.DriverNet.Job;
import com.TorneLix.AffiliatePad.DriverNet.JobLocation;
import com.TorneLix.AffiliatePad.DriverNet.MethodResultBase;
import com.TorneLix.AffiliatePad.DriverNet.StopBeginBlackCarInput;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * A FragmentActivity so the SupportMapFragment can be found, and an OnMapReadyCallback so
 * getMapAsync can hand back the map; most UI callbacks catch their own exceptions and report them
 * through General.SendError instead of closing the screen.
 */
public class JobDetailStopBeginActivity extends FragmentActivity implements OnMapReadyCallback {
	
	/**
	 * Null until onMapReady delivers the map, and set back to null in onDestroy; setUpMapIfNeeded
	 * uses this null check to decide whether to request the map again.
	 */
	GoogleMap googleMap;
	LinearLayout llOdometerRow;
	RelativeLayout llMap = null;
	TabHost tabHost;	
	Drawable drawable = null;
	/**
	 * The last reverse-geocoded address, written on a worker thread by AsyncProcessShowAddress and
	 * read by CopyClick and the CountryCode assignments; it stays null until a lookup succeeds,
	 * which is why each getCountryCode call is wrapped in its own empty catch.
	 */
	Address addressCurrent = null;
	
	/**
	 * One display row of the stop list: Stop holds the one-line formatted address and StopNumber
	 * holds a label built from a string resource plus the 1-based stop index.
	 */
	protected static class Stop{
		public String Stop;
		public String StopNumber;
	}
	
	/**
	 * Caches the three child views of a recycled list row so getView does not look them up again
	 * for each position.
	 */
	static class ViewHolder {
		TextView txvCode;
		TextView txvName;
		ImageView imgSelected;
	}

	/**
	 * Captured when the activity object is constructed, so it reads General.session as it is
	 * before onCreate runs RestoreSession.
	 */
	Job job = General.session.SelectedJobDetail.JobDetail;
	/**
	 * Set from the "updateHandlingMethod" intent extra; 1 and 2 choose which odometer fields are
	 * shown and which checks SaveClick makes, and Bundle.getInt yields 0 for a missing extra,
	 * which matches neither branch.
	 */
	int iUpdateHandlingMethod = 1;
	/**
	 * Filled on a worker thread in the same order as job.Stops, so a list position can index
	 * job.Stops directly when an item is clicked.
	 */
	ArrayList<Stop> Stops = new ArrayList<Stop>();

	/**
	 * The single request object shared by the GPS, UI, geocoding and submit paths; each of them
	 * changes fields in place, and AsyncProcessUpdateStopLocation sends whatever it holds at that
	 * moment.
	 */
	StopBeginBlackCarInput stopBeginBlackCarInput = null;
	/**
	 * Message from the last background task; AsyncProcessUpdateStopLocation sets it to empty on
	 * success, and setResult(true) returns it as ResultDescription.
	 */
	String sError = "";
	
	LinearLayout llAirportRow = null;	
	LinearLayout llAirlineRow = null;
	TextView tvAirport = null;
	TextView tvAirline = null;
	TextView tvFlightNumber = null;

	Button btnCancel;
	Button btnSave;
	Button btnNewStop;
	Button btnSelectStop;
	Button btnCopy;
	
	TextView txvHeading;
	TextView txvNote;
	EditText txeOdometer;
	ListView lstvStops;
	TextView txvNewStopOdometer;
	EditText txeNewStopOdometer;
	TextView txvNewStopOdometerAirport;
	EditText txeNewStopOdometerAirport;
	EditText txeBuilding;
	EditText txeStreet;
	EditText txeCity;
	EditText txeState;
	EditText txeZipCode;
	TextView txvCurrentLocation;

	LinearLayout llAddress;
	LinearLayout llStops;
	LinearLayout llOdometer;
	TextView tvOdometerLabel;

	private boolean isBlockRepeatInput = false;

	/**
	 * Consumes the editor action (returns true) for search and unspecified actions, or for every
	 * action while isBlockRepeatInput is set; other actions fall through to the default handling.
	 */
	private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
			if (isBlockRepeatInput) {
				return true;
			}
			return actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED;
		}
	};

	private View.OnFocusChangeListener onFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		try{
			// The phone theme must be applied before super.onCreate so it takes effect for the
			// window; tablets keep their default theme and are turned into a popup later in
			// SetHeightWidth.
			if (!General.isTablet(this))
				super.setTheme(R.style.MyTheme);
			
			super.onCreate(savedInstanceState);
			// requestWindowFeature has to come before setContentView, otherwise Android throws,
			// and the outer catch would then skip the rest of this setup.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.jobdetailstopbegin);
			HeaderActivity.setHeader(this);
			// Restores the shared session before any view reads General.session, for example
			// ShowAddress and the stop binding.
			General.RestoreSession(this,super.getApplication(),true);
			View layout=findViewById(R.id.rlJobDetailStopBeginParent);
			// Walks the whole layout so that touching anything other than a text box hides the
			// soft keyboard.
			setupUI(layout);
			SetHeightWidth();

			//Initialize the object
			stopBeginBlackCarInput = new StopBeginBlackCarInput();
			// Coordinates start at 0 and speed and heading at -1; ShowAddress replaces the
			// coordinates with the first fix, and replaces speed and heading only when that fix
			// carries them.
			stopBeginBlackCarInput.jobResNo = job.ResNo;
			stopBeginBlackCarInput.OdometerReading = 0;
			stopBeginBlackCarInput.SpeedKnots = -1;
			stopBeginBlackCarInput.HeadingDegrees = -1;
			stopBeginBlackCarInput.LatitudeDegrees = 0;
			stopBeginBlackCarInput.LongitudeDegrees = 0;
			stopBeginBlackCarInput.GPSDateTimeUTC = General.GetUTCdatetimeAsDate();
			stopBeginBlackCarInput.stopLocation = new JobLocation();
			// Type 0 marks an address stop and 1 an airport stop; onTabChanged and NewStopClick
			// switch it to match the selected tab, and SaveClick branches on it.
			stopBeginBlackCarInput.stopLocation.JobLocationType = 0;


			// Getting the passed parameters
			Bundle b = getIntent().getExtras();
			// With no extras b is null and the call throws; the catch keeps the default mode of 1
			// and setup goes on below, because the control lookup sits outside this try.
			iUpdateHandlingMethod = b.getInt("updateHandlingMethod");
		} 
		catch (Exception e)
		{
			General.SendError(e);		
		}

		// Order matters: the views must be looked up before attachEvents wires them, and before
		// the map setup leads to ShowAddress, whose task writes into txvCurrentLocation and
		// btnCopy.
		FindAllControls();
		attachEvents();
		setUpMapIfNeeded();					
		
		// Load the stops in the background
		new AsyncProcessBindStopLocation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		// Applies the shared keyboard-hiding setup to the heading's third ancestor, which must
		// exist or this line throws outside any catch.
		General.setupUI((View)txvHeading.getParent().getParent().getParent(), this);
	}

	/**
	 * On the first call the map is still null, so the map is only requested and onMapReady does
	 * the setup; the else branch repeats that setup for a map that is already present.
	 */
	private void setUpMapIfNeeded() {
		try{	
			if (googleMap == null)
			{
				((com.google.android.gms.maps.SupportMapFragment ) getSupportFragmentManager()
						.findFragmentById(R.id.map)).getMapAsync(this);
			}
			else
			{
				try{
					// Turning on the my-location layer throws when location permission is missing;
					// the catch lets the click listener and address display still be set up.
					googleMap.setMyLocationEnabled(true);
				}catch (Exception e)
				{
					General.SendError(e);			   
				}
				googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

					@Override
					public void onMapClick(LatLng point) {
						// The tapped point is ignored; any tap re-shows the session's current
						// location, which refreshes the GPS values in the request and the
						// reverse-geocoded address.
						ShowAddress(General.session.currentLocation);
					}
				});
				ShowAddress(General.session.currentLocation);
			}
		}catch(Exception e)
		{
			General.SendError(e);
			General.SendError(e);
		}

	}

	@Override
	public void onMapReady(GoogleMap googleMap) {

		// Store the map first, because ShowAddress goes on to PlotAddress, which adds markers
		// through this field.
		this.googleMap = googleMap;
		try{
			googleMap.setMyLocationEnabled(true);
		}catch (Exception e)
		{			
			General.SendError(e);
		}
		googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng point) {
                ShowAddress(General.session.currentLocation);
            }
        });
        // Shows the current location as soon as the map is ready; a null session location makes
        // ShowAddress throw and report the error internally.
        ShowAddress(General.session.currentLocation);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

	@Override
	protected void onDestroy() {
		try {
            if (googleMap != null) {
                // Remove markers and drop the reference so setUpMapIfNeeded would request a fresh
                // map if it is called again.
                googleMap.clear();
                googleMap = null;
            }
        } catch(Exception err) {
            General.LogError(err);
        }
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onStop() {

		super.onStop();
		// Saves the shared session every time the screen leaves the foreground, after the
		// framework's own stop handling.
		General.SaveSession(General.session, this);

	}

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Reapplies the tablet popup sizing after a rotation or other configuration change, since
        // the window dimensions change.
        SetHeightWidth();
    }
    
    public void SetHeightWidth()
    {
    	try{
    		
		if (General.isTablet(this))
			{
			// On tablets the activity is sized as a dialog-style popup, and the dim flag is
			// cleared so the screen behind stays at full brightness.
			General.setDialogPopupLayout(this, getWindow());
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		
    	}
    	catch (Exception e)
    	{
    		General.SendError(e);
    	}
    }

	private void FindAllControls()
	{
		try{
            llAddress=(LinearLayout) findViewById(R.id.llAddress);
			llStops=(LinearLayout) findViewById(R.id.llStops);
			btnCancel=(Button)findViewById(R.id.btnCancel);
			btnSave=(Button)findViewById(R.id.btnSave);
			btnNewStop=(Button)findViewById(R.id.btnNewStop);
			btnSelectStop=(Button)findViewById(R.id.btnSelectStop);
			txvHeading=(TextView)findViewById(R.id.txvHeading);
			txvNote=(TextView)findViewById(R.id.txvNote);
			llOdometer=(LinearLayout)findViewById(R.id.llOdometer);
			llOdometerRow=(LinearLayout)findViewById(R.id.llOdometerRow);
			txeOdometer=(EditText)findViewById(R.id.txeOdometer);
			lstvStops=(ListView)findViewById(R.id.lstvStops);
			txvNewStopOdometer=(TextView)findViewById(R.id.txvNewStopOdometer);
			txeNewStopOdometer=(EditText)findViewById(R.id.txeNewStopOdometer);
			txvNewStopOdometerAirport=(TextView)findViewById(R.id.txvNewStopOdometerAirport);
			txeNewStopOdometerAirport=(EditText)findViewById(R.id.txeNewStopOdometerAirport);

			txeBuilding=(EditText)findViewById(R.id.txeBuilding);
			txeStreet=(EditText)findViewById(R.id.txeStreet);		
			txeCity=(EditText)findViewById(R.id.txeCity);
			txeState=(EditText)findViewById(R.id.txeState);
			txeZipCode=(EditText)findViewById(R.id.txeZipCode);

			// The click on the map container does the same thing as a map click: it re-shows the
			// session location.
			llMap =(RelativeLayout)findViewById(R.id.llMap);

			llMap.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.e("Map Clickled 2", String.valueOf(v.getId()));
					ShowAddress(General.session.currentLocation);
				}
			});

			txvCurrentLocation = (TextView)findViewById(R.id.txvCurrentLocation);
			btnCopy=(Button)findViewById(R.id.btnCopy);
			txvCurrentLocation = (TextView)findViewById(R.id.txvCurrentLocation);
            tvOdometerLabel=(TextView)findViewById(R.id.tvOdometerLabel);

			// Start with every optional control hidden; the job's stops and the update mode below
			// then decide what becomes visible.
			btnCopy.setVisibility(View.INVISIBLE);
            txvNote.setVisibility(View.GONE);
			llOdometer.setVisibility(View.GONE);
			txvNewStopOdometer.setVisibility(View.GONE);
			txeNewStopOdometer.setVisibility(View.GONE);
            txvNewStopOdometerAirport.setVisibility(View.GONE);
            txeNewStopOdometerAirport.setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
			btnNewStop.setVisibility(View.GONE);
			btnSelectStop.setVisibility(View.GONE);
			btnSave.setVisibility(View.GONE);
			llStops.setVisibility(View.VISIBLE);
			llAddress.setVisibility(View.GONE);

			// A job that already has stops opens on the stop list with New Stop and Cancel; a job
			// with none goes straight to address entry with Save.
			if (job.Stops != null && job.Stops.size() > 0)
			{				
				txvHeading.setText(R.string.JobDetailStopBeginHeadingSelectStop);
				btnCancel.setVisibility(View.VISIBLE);
				btnNewStop.setVisibility(View.VISIBLE);
				btnSelectStop.setVisibility(View.GONE);
				btnSave.setVisibility(View.GONE);
				llStops.setVisibility(View.VISIBLE);
				llAddress.setVisibility(View.GONE);				
			}
			else
			{
				txvHeading.setText(getString(R.string.JobDetailStopBeginHeadingStopLocation));
				btnCancel.setVisibility(View.VISIBLE);
				btnNewStop.setVisibility(View.GONE);
				btnSelectStop.setVisibility(View.GONE);
				btnSave.setVisibility(View.VISIBLE);
				llStops.setVisibility(View.GONE);
				llAddress.setVisibility(View.VISIBLE);
			}

			// Mode 1 hides the odometer row and shows only the note text; mode 2 shows the
			// odometer fields for both the address and airport tabs.
			if (iUpdateHandlingMethod == 1)
			{
				llOdometerRow.setVisibility(View.GONE);
                txvNote.setVisibility(View.VISIBLE);
			    llOdometer.setVisibility(View.VISIBLE);
                String s = getResources().getString(R.string.text_stop_begin_message); 
                txvNote.setText(s);
				txvNewStopOdometer.setVisibility(View.GONE);
				txeNewStopOdometer.setVisibility(View.GONE);
				txvNewStopOdometerAirport.setVisibility(View.GONE);
				txeNewStopOdometerAirport.setVisibility(View.GONE);
			}
			else if (iUpdateHandlingMethod == 2)
			{
                // In mode 2 the new-stop odometer fields are visible, and both onItemClick and
                // SaveClick refuse to continue while the matching odometer field is empty or 0.
                txvNote.setVisibility(View.VISIBLE);
				llOdometer.setVisibility(View.VISIBLE);
				txvNewStopOdometer.setVisibility(View.VISIBLE);
				txeNewStopOdometer.setVisibility(View.VISIBLE);
                txvNewStopOdometerAirport.setVisibility(View.VISIBLE);
                txeNewStopOdometerAirport.setVisibility(View.VISIBLE);
			}

			try{
				tabHost = (TabHost) findViewById(R.id.tabHost);
				// The layout may not contain a tab host, so tab setup is skipped when it is
				// absent.
				if(tabHost != null){
					tabHost.setup();

					// The airport tab's tag is the airport title string; onTabChanged compares
					// tabId to this same string, so tag and comparison must keep using the same
					// resource.
					TabHost.TabSpec spec1=tabHost.newTabSpec(getString(R.string.title_new_ride_address));
					spec1.setIndicator(getString(R.string.title_new_ride_address), getResources().getDrawable(R.drawable.imgtabhome));
					spec1.setContent(R.id.tabAddress);
					
					TabHost.TabSpec spec2=tabHost.newTabSpec(getString(R.string.title_new_ride_airport));
					spec2.setIndicator(getString(R.string.title_new_ride_airport), getResources().getDrawable(R.drawable.imgtabairport));
					spec2.setContent(R.id.tabAirports);
					
					// Tab order is fixed: index 0 is the address tab and index 1 the airport tab,
					// which NewStopClick relies on when it chooses the location type.
					tabHost.addTab(spec1);
					tabHost.addTab(spec2);
					
					// Style the tabs
					this.setTabColor(this, tabHost);
				}	
			}catch (Exception e) 
			{
				General.SendError(e);
			}	
			
			
			tvAirport = (TextView)findViewById(R.id.tvAirport);
			tvAirline = (TextView)findViewById(R.id.tvAirline);
			tvFlightNumber = (TextView)findViewById(R.id.tvFlightNumber);
			
			llAirportRow =(LinearLayout)findViewById(R.id.llAirportRow);

			// Both rows open picker activities for a result; the choice comes back through
			// onActivityResult with request code 41 for the airport or 42 for the airline.
			llAirportRow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AirportClick(v);
				}
			});
			
			llAirlineRow =(LinearLayout)findViewById(R.id.llAirlineRow);

			llAirlineRow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AirlineClick(v);
				}
			});
		} catch (Exception e) {
			General.SendError(e);
		}
	}
	
	/**
	 * Sends the current airport, airline and flight texts to the airport picker, along with the
	 * row's top and right edges, and waits for a result under request code 41.
	 */
	public void AirportClick(View v)
	{
		try
		{
			Intent intent = new Intent(this, AirportListActivity.class);
			String flightAirportCode = tvAirport.getText().toString();
			String flightAirlineCode = tvAirline.getText().toString();			
			String flightNo = tvFlightNumber.getText().toString();
			intent.putExtra("FlightAirportCode", flightAirportCode);
			intent.putExtra("FlightAirlineCode", flightAirlineCode);
			intent.putExtra("FlightNo", flightNo);
			
			intent.putExtra("viewTop", v.getTop());
			intent.putExtra("viewRight", v.getRight());
				startActivityForResult(intent, 41);
		}		
		catch (Exception e)
        {
            General.SendError(e);
        }

	}
	
	public void AirlineClick(View v)
	{
		try
		{
			Intent intent = new Intent(this, AirlineListActivity.class);
			String flightAirlineCode = tvAirline.getText().toString();
			// The airline label is stored as "CODE - Name", so only the code is passed on; a label
			// without the separator is passed whole, and an empty label passes "".
			flightAirlineCode = flightAirlineCode.split(" - ")[0];
			intent.putExtra("FlightAirlineCode", flightAirlineCode);
			
			intent.putExtra("viewTop", v.getTop());
			intent.putExtra("viewRight", v.getRight());
				startActivityForResult(intent, 42);
		}		
		catch (Exception e)
        {
            General.SendError(e);
        }

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);
	  
	  try
	  {
		  if (resultCode == Activity.RESULT_OK )
		  { 
	          // On RESULT_OK both picker results are trimmed and shown as "CODE - Name"; an empty
	          // code leaves the current label as it was. The formatted label is also saved to the
	          // device so it can be restored later.
	          if(requestCode == 41) //AIRPORT
	          {
	              // get String data from Intent
	              Bundle bundle = data.getExtras();
	              // getString returns null for a missing key, so trim throws and the catch below
	              // shows the error message instead.
	              String flightAirportCode = bundle.getString("FlightAirportCode").trim();
	              String flightAirportName = bundle.getString("FlightAirportName").trim();
	              if (flightAirportCode.length() > 0)
	              {
		              tvAirport.setText(flightAirportCode + " - " + flightAirportName);
		              
		              General.SaveToDevice("FlightAirportCode", tvAirport.getText().toString());
	              }
	          }
	          
	          else if(requestCode == 42) //AIRLINE
	          {
	              // get String data from Intent
	              Bundle bundle = data.getExtras();
	              String flightAirlineCode = bundle.getString("FlightAirlineCode").trim();
	              String flightAirlineName = bundle.getString("FlightAirlineName").trim();
	              if (flightAirlineCode.length() > 0)
	              {
		              tvAirline.setText(flightAirlineCode + " - " + flightAirlineName);
		              
		              General.SaveToDevice("FlightAirlineCode", tvAirline.getText().toString());
	              }
	          }
		  }
	  }
	  catch (Exception e)
	  {
		  General.SendError(e);
		  General.ShowMessage(JobDetailStopBeginActivity.this, "Error", e.getMessage());
	  }

	}
	
	/**
	 * Paints every tab as unselected and then repaints the current tab as selected; onTabChanged
	 * calls it again on each switch so the highlight follows the selection.
	 */
	public void setTabColor(Activity context, TabHost tabHost) {
		try {
			for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
				// setBackground exists only from API 16, so older devices use the deprecated
				// setBackgroundDrawable with the same drawable.
				if (General.SDK >= 16) {
					tabHost.getTabWidget().getChildAt(i)
							.setBackground(getResources().getDrawable(R.drawable.activity_bgcolor_white_shaded));
				} else {
					tabHost.getTabWidget().getChildAt(i)
							.setBackgroundDrawable(getResources().getDrawable(R.drawable.activity_bgcolor_white_shaded));
				}
				TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Unselected Tabs
				tv.setTextColor(Color.parseColor("#575757"));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getInteger(R.integer.text_view_size_tabs_flight_check));
				// setAllCaps is guarded by its own empty catch so a failure there does not skip
				// the styling of the other tabs.
				try {
					tv.setAllCaps(false);
				}
				catch (Exception ex){
				}
			} 
			// The selected tab gets the sky-blue background and white title text, overriding what
			// the loop gave it.
			if (General.SDK >= 16) {
				tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab())
						.setBackground(getResources().getDrawable(R.color.color_skyblue));
			} else {
				tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab())
						.setBackgroundDrawable(getResources().getDrawable(R.color.color_skyblue));
			}
		
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(android.R.id.title);
			tv.setTextColor(this.getResources().getColor(android.R.color.white)); //Selected Tab Text Colour
			
		} catch (Exception e) {
			General.SendError(e);
		}
	}
	
	/**
	 * Wires the buttons, the stop list and the tab change listener; it must run after
	 * FindAllControls, because a missing view throws here and the remaining listeners are then
	 * never attached.
	 */
	private void attachEvents() {
		try{
			btnSave.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) {
					SaveClick(v);
				}
			});

			btnNewStop.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) {
					NewStopClick(v);
				}
			});

			btnCancel.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) {
					CancelClick(v);
				}
			});

			try {			
				btnSelectStop.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) {
						BackClick(v);
					}
				});
			} catch (Exception e) { General.SendError(e);}

			try {
				btnCopy.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) {
						CopyClick(v);
					}
				});
			} catch (Exception e) { General.SendError(e);}

			lstvStops.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
				{
					try {
						// In mode 2 a stop cannot be picked until an odometer reading is entered:
						// an empty field or a value of 0 shows a message, focuses the field and
						// stops here.
						if (2 == iUpdateHandlingMethod)
						{
							if (txeOdometer.getText().toString().length() == 0 || Integer.parseInt(txeOdometer.getText().toString()) == 0)
							{
								General.ShowMessage(JobDetailStopBeginActivity.this, txvHeading.getText().toString(), "Please enter Odometer Reading.");
								txeOdometer.requestFocus();
								return;
							}							
						}
						// Uses the clicked position directly as an index into job.Stops, which is
						// valid because Stops was built from job.Stops in the same order.
						stopBeginBlackCarInput.OdometerReading = Double.parseDouble(txeOdometer.getText().toString());
						stopBeginBlackCarInput.stopLocation = job.Stops.get(position);
						
						// Picking an existing stop submits at once, with no distance check and no
						// confirmation dialog.
						new AsyncProcessUpdateStopLocation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
					} catch (Exception e)
					{
						General.SendError(e);
						General.ShowMessage(JobDetailStopBeginActivity.this, "Error", e.getMessage());
					}	
				}
			});

			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

				@Override
				public void onTabChanged(String tabId)
				{
					// A null stop location is replaced before the type is set, so switching tabs
					// never writes into a missing object.
					if (stopBeginBlackCarInput.stopLocation == null)
                    {
                        stopBeginBlackCarInput.stopLocation = new JobLocation();
                    }
                    // Switching tabs sets the location type and copies the odometer value across.
                    // For example, 12345 typed on the address tab appears on the airport tab; an
                    // empty or "0" value is not copied.
                    if (tabId.equals(getString(R.string.title_new_ride_airport)))
					{
						stopBeginBlackCarInput.stopLocation.JobLocationType = 1;
						if (txeNewStopOdometer.getText().toString().trim().length() > 0 && ! txeNewStopOdometer.getText().toString().equals("0"))
						{
							txeNewStopOdometerAirport.setText(txeNewStopOdometer.getText().toString());
						}
					}
					else
					{
						stopBeginBlackCarInput.stopLocation.JobLocationType = 0;
						if (txeNewStopOdometerAirport.getText().toString().trim().length() > 0 && ! txeNewStopOdometerAirport.getText().toString().equals("0"))
						{
							txeNewStopOdometer.setText(txeNewStopOdometerAirport.getText().toString());
						}
					}
                    setTabColor((Activity) JobDetailStopBeginActivity.this, JobDetailStopBeginActivity.this.tabHost);
				}

			});

		}
		catch (Exception e)
		{
			General.SendError(e);
			General.ShowMessage(JobDetailStopBeginActivity.this, "Error", e.getMessage());
		}
	}
	
	
	/**
	 * Always finishes the activity. false returns RESULT_CANCELED; true returns RESULT_OK with
	 * ResultCode 999 and the current sError as ResultDescription.
	 */
	private void setResult(boolean ok){
		try 
		{
			if(!ok)
			{
				setResult(RESULT_CANCELED);
			}
			else
			{
				Intent in=new Intent();
				in.putExtra("ResultCode", 999);
				in.putExtra("ResultDescription", sError);
				setResult(RESULT_OK,in);
			}
			this.finish();
		} catch (Exception e) { 
			General.SendError(e);
			General.ShowMessage(JobDetailStopBeginActivity.this, "Error", e.getMessage());
		}
	}

	/**
	 * Validates and fills the new stop for the current mode and tab. Address stops continue
	 * through geocoding in AsyncProcessGetLatLongFromAddress; airport stops look up the session
	 * airport list. Both paths reach showDialogForNewDropoffLocation, which decides whether to
	 * confirm before submitting.
	 */
	public void SaveClick(View view) 
	{
		try{
		if (2 == iUpdateHandlingMethod)
			{
				if (stopBeginBlackCarInput.stopLocation.JobLocationType == 0)
				{
					// An empty field or a reading of 0 blocks the save; text that is not a whole
					// number makes parseInt throw, and the outer catch reports it.
					if (txeNewStopOdometer.getText().toString().length() == 0 || Integer.parseInt(txeNewStopOdometer.getText().toString()) == 0)
					{
						General.ShowMessage(this, txvHeading.getText().toString(), "Please enter Odometer Reading.");
						txeNewStopOdometer.requestFocus();
						return;
					}
					
					// City and State are both required; each failed check focuses its own empty
					// field and shows the same message.
					if (txeCity.getText().length() == 0)
					{
						General.ShowMessage(this, txvHeading.getText().toString(), "Please enter City and State.");
						txeCity.requestFocus();
						return;
					}
					
					if (txeState.getText().length() == 0)
					{
						General.ShowMessage(this, txvHeading.getText().toString(), "Please enter City and State.");
						txeState.requestFocus();
						return;
					}

                    // Copies the typed address into the stop location; these fields are also what
                    // the geocoding query below is built from.
                    stopBeginBlackCarInput.stopLocation.StreetNo = txeBuilding.getText().toString();
                    stopBeginBlackCarInput.stopLocation.StreetName = txeStreet.getText().toString();
                    stopBeginBlackCarInput.stopLocation.City = txeCity.getText().toString();
                    stopBeginBlackCarInput.stopLocation.State = txeState.getText().toString();
                    stopBeginBlackCarInput.stopLocation.ZipCode = txeZipCode.getText().toString();
                    
					try{
						// CountryCode comes from the last reverse-geocoded GPS address, not from
						// the typed address; while addressCurrent is null the empty catch leaves
						// the field unset.
						stopBeginBlackCarInput.stopLocation.CountryCode = addressCurrent.getCountryCode();
					}
					catch (Exception e)
					{}
                    try{
                    	// The Coordinate object must exist before
                    	// AsyncProcessGetLatLongFromAddress.onPostExecute writes latitude and
                    	// longitude into it; it starts out with the last GPS fix.
                    	stopBeginBlackCarInput.stopLocation.Coordinate = new GeoCoordinate();
                    	stopBeginBlackCarInput.stopLocation.Coordinate.Latitude = stopBeginBlackCarInput.LatitudeDegrees;
                    	stopBeginBlackCarInput.stopLocation.Coordinate.Longitude = stopBeginBlackCarInput.LongitudeDegrees;
					}
					catch (Exception e)
					{
						General.SendError(e);					
					}
                    
					stopBeginBlackCarInput.OdometerReading = Double.valueOf(txeNewStopOdometer.getText().toString());
					
					// Joins the non-empty parts into one query. For example, "12", "Oak Ave",
					// "Riverton", "CA" and "" give "12 Oak Ave, Riverton, CA": a space before the
					// street and a comma between the later parts.
					String sAddress = "";
					if (stopBeginBlackCarInput.stopLocation.StreetNo.length() > 0)
						sAddress += stopBeginBlackCarInput.stopLocation.StreetNo;
					if (stopBeginBlackCarInput.stopLocation.StreetName.length() > 0)
					{
						if (sAddress.length() > 0)
							sAddress += " ";
						sAddress += stopBeginBlackCarInput.stopLocation.StreetName;
					}
					if (stopBeginBlackCarInput.stopLocation.City.length() > 0)
					{
						if (sAddress.length() > 0)
							sAddress += ", ";
						sAddress += stopBeginBlackCarInput.stopLocation.City;
					}
					if (stopBeginBlackCarInput.stopLocation.State.length() > 0)
					{
						if (sAddress.length() > 0)
							sAddress += ", ";
						sAddress += stopBeginBlackCarInput.stopLocation.State;
					}
					if (stopBeginBlackCarInput.stopLocation.ZipCode.length() > 0)
					{
						if (sAddress.length() > 0)
							sAddress += ", ";
						sAddress += stopBeginBlackCarInput.stopLocation.ZipCode;
					}
					Log.e("Address Location", sAddress);
					try{
						AsyncProcessGetLatLongFromAddress programFlowProcess = new AsyncProcessGetLatLongFromAddress();
						// Geocoding continues in the task's onPostExecute; submission only happens
						// after that, through the confirmation logic.
						programFlowProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sAddress);
					}
					catch(Exception ex)
					{
						General.SendError(ex);
						// If the task cannot even be started, the stop is submitted straight away
						// with the GPS coordinate seeded above.
						new AsyncProcessUpdateStopLocation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
					}
				}
				else
				{
					if (txeNewStopOdometerAirport.getText().toString().length() == 0 || Integer.parseInt(txeNewStopOdometerAirport.getText().toString()) == 0)
					{
						General.ShowMessage(this, txvHeading.getText().toString(), "Please enter Odometer Reading.");
						txeNewStopOdometerAirport.requestFocus();
						return;
					}				
					
					// Only the airport is required; the airline and flight number may be empty.
					if (tvAirport.getText().length() == 0)
					{
						General.ShowMessage(this, txvHeading.getText().toString(), "Please enter Airport.");
						return;
					}
					stopBeginBlackCarInput.stopLocation.LandmarkName = tvAirport.getText().toString();
					// The airport label has the form "CODE - Name", so for "ABC - Alpha Field" the
					// code becomes "ABC" and the description "Alpha Field".
					stopBeginBlackCarInput.stopLocation.DispatchZoneCode = tvAirport.getText().toString().split(" - ")[0];
					stopBeginBlackCarInput.stopLocation.DispatchZoneDesc = tvAirport.getText().toString().split(" - ")[1];
					stopBeginBlackCarInput.stopLocation.FlightAirlinePK  = tvAirline.getText().toString().split(" - ")[0];
					stopBeginBlackCarInput.stopLocation.FlightNo = tvFlightNumber.getText().toString();
                    try{
						stopBeginBlackCarInput.stopLocation.CountryCode = addressCurrent.getCountryCode();
					}
					catch (Exception e)
					{}
					stopBeginBlackCarInput.OdometerReading = Double.valueOf(txeNewStopOdometerAirport.getText().toString());
					try{
						// Finds the session airport whose IATA code equals the chosen code,
						// ignoring surrounding spaces. The first match fills the coordinate, city,
						// state and country, with the IATA code placed in ZipCode, then opens the
						// confirmation. When no airport matches, nothing further happens.
						for (Airport airport : General.session.Airports)
						{
							if (airport.airportCodeIATA.trim().equals(stopBeginBlackCarInput.stopLocation.DispatchZoneCode.trim()))
							{
								stopBeginBlackCarInput.stopLocation.Coordinate = airport.coordinate;
                                stopBeginBlackCarInput.stopLocation.FlightCity = airport.city;
                                stopBeginBlackCarInput.stopLocation.State = airport.stateCode;
                                stopBeginBlackCarInput.stopLocation.City = airport.city;
                                stopBeginBlackCarInput.stopLocation.ZipCode = airport.airportCodeIATA;
                                stopBeginBlackCarInput.stopLocation.CountryCode = airport.countryCodeISO;
                                showDialogForNewDropoffLocation(airport.coordinate);
                                break;
							}
						}
					}
					catch (Exception e)
					{
						General.SendError(e);
					}
				}
			}
		else if (1 == iUpdateHandlingMethod)
        {
            // Mode 1 checks only City and State for address stops and has no odometer check; the
            // rest follows the same geocode-and-confirm path as mode 2.
            if (stopBeginBlackCarInput.stopLocation.JobLocationType == 0)
            {
                if (txeCity.getText().length() == 0) {
                    General.ShowMessage(this, txvHeading.getText().toString(), "Please enter City and State.");
                    txeCity.requestFocus();
                    return;
                }

                if (txeState.getText().length() == 0) {
                    General.ShowMessage(this, txvHeading.getText().toString(), "Please enter City and State.");
                    txeState.requestFocus();
                    return;
                }
                stopBeginBlackCarInput.stopLocation.StreetNo = txeBuilding.getText().toString();
                stopBeginBlackCarInput.stopLocation.StreetName = txeStreet.getText().toString();
                stopBeginBlackCarInput.stopLocation.City = txeCity.getText().toString();
                stopBeginBlackCarInput.stopLocation.State = txeState.getText().toString();
                stopBeginBlackCarInput.stopLocation.ZipCode = txeZipCode.getText().toString();

                try {
                    stopBeginBlackCarInput.stopLocation.CountryCode = addressCurrent.getCountryCode();
                } catch (Exception e) {
                }
                try {
                    stopBeginBlackCarInput.stopLocation.Coordinate = new GeoCoordinate();
                    stopBeginBlackCarInput.stopLocation.Coordinate.Latitude = stopBeginBlackCarInput.LatitudeDegrees;
                    stopBeginBlackCarInput.stopLocation.Coordinate.Longitude = stopBeginBlackCarInput.LongitudeDegrees;
                } catch (Exception e) {
                    General.SendError(e);
                }

                // The odometer value is read from the new-stop field here, the same field mode 2
                // validates above.
                stopBeginBlackCarInput.OdometerReading = Double.valueOf(txeNewStopOdometer.getText().toString());
                String sAddress = "";
                if (stopBeginBlackCarInput.stopLocation.StreetNo.length() > 0)
                    sAddress += stopBeginBlackCarInput.stopLocation.StreetNo;
                if (stopBeginBlackCarInput.stopLocation.StreetName.length() > 0) {
                    if (sAddress.length() > 0)
                        sAddress += " ";
                    sAddress += stopBeginBlackCarInput.stopLocation.StreetName;
                }
                if (stopBeginBlackCarInput.stopLocation.City.length() > 0) {
                    if (sAddress.length() > 0)
                        sAddress += ", ";
                    sAddress += stopBeginBlackCarInput.stopLocation.City;
                }
                if (stopBeginBlackCarInput.stopLocation.State.length() > 0) {
                    if (sAddress.length() > 0)
                        sAddress += ", ";
                    sAddress += stopBeginBlackCarInput.stopLocation.State;
                }
                if (stopBeginBlackCarInput.stopLocation.ZipCode.length() > 0) {
                    if (sAddress.length() > 0)
                        sAddress += ", ";
                    sAddress += stopBeginBlackCarInput.stopLocation.ZipCode;
                }
                Log.e("Address Location", sAddress);
                try {
                    AsyncProcessGetLatLongFromAddress programFlowProcess = new AsyncProcessGetLatLongFromAddress();
                    programFlowProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sAddress);
                } catch (Exception ex) {
                    General.SendError(ex);
                    new AsyncProcessUpdateStopLocation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                }
            }
            else {
                if (tvAirport.getText().length() == 0) {
                    General.ShowMessage(this, txvHeading.getText().toString(), "Please enter Airport.");
                    return;
                }
                stopBeginBlackCarInput.stopLocation.LandmarkName = tvAirport.getText().toString();
                stopBeginBlackCarInput.stopLocation.DispatchZoneCode = tvAirport.getText().toString().split(" - ")[0];
                stopBeginBlackCarInput.stopLocation.DispatchZoneDesc = tvAirport.getText().toString().split(" - ")[1];
                stopBeginBlackCarInput.stopLocation.FlightAirlinePK = tvAirline.getText().toString().split(" - ")[0];
                stopBeginBlackCarInput.stopLocation.FlightNo = tvFlightNumber.getText().toString();
                try {
                    stopBeginBlackCarInput.stopLocation.CountryCode = addressCurrent.getCountryCode();
                } catch (Exception e) {
                }
                stopBeginBlackCarInput.OdometerReading = Double.valueOf(txeNewStopOdometerAirport.getText().toString());
                try {
                    for (Airport airport : General.session.Airports) {
                        if (airport.airportCodeIATA.trim().equals(stopBeginBlackCarInput.stopLocation.DispatchZoneCode.trim())) {
                            stopBeginBlackCarInput.stopLocation.Coordinate = airport.coordinate;
                            // This branch also moves the request's top-level latitude and
                            // longitude to the airport coordinate.
                            stopBeginBlackCarInput.LatitudeDegrees = airport.coordinate.Latitude;
                            stopBeginBlackCarInput.LongitudeDegrees = airport.coordinate.Longitude;
                            stopBeginBlackCarInput.stopLocation.FlightCity = airport.city;
                            stopBeginBlackCarInput.stopLocation.State = airport.stateCode;
                            stopBeginBlackCarInput.stopLocation.City = airport.city;
                            stopBeginBlackCarInput.stopLocation.ZipCode = airport.airportCodeIATA;
                            stopBeginBlackCarInput.stopLocation.CountryCode = airport.countryCodeISO;
                            showDialogForNewDropoffLocation(airport.coordinate);
                            break;
                        }
                    }
                } catch (Exception e) {
                    General.SendError(e);
                }
            }
        }
		}
		catch (Exception e)
		{
			General.SendError(e);
		}
	}
	
	/**
	 * Builds a Yes/No dialog: Yes submits the stop and then dismisses, No only dismisses. It then
	 * chooses between showing the dialog with a fitting message and submitting directly, depending
	 * on the coordinate and the session location.
	 */
	public void showDialogForNewDropoffLocation(GeoCoordinate geoCoordinate){
		String valueAddress = " ";
		
		final Dialog dialog;
		dialog = General.createDialog(this, R.layout.customdialogview);
        // Serves only as a holder for the target coordinate so Location.distanceTo can measure
        // from the driver's current position.
        Location crntLocation = new Location("fused");
        TextView textViewTitle = (TextView)dialog.findViewById(R.id.textview_dialog_title);
        textViewTitle.setText("Warning:");
        TextView textViewText = (TextView)dialog.findViewById(R.id.textview_dialog_text);
        Button buttonDialogYes = (Button)dialog.findViewById(R.id.button_dialog_yes);
		Button buttonDialogNo = (Button)dialog.findViewById(R.id.button_dialog_no);
		buttonDialogYes.setText(getString(R.string.text_button_yes));
		buttonDialogYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
            	try{
            		new AsyncProcessUpdateStopLocation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            	}
            	catch (Exception e)
            	{
            		General.SendError(e);	
            		return;
            	}
				try {
					if ((dialog != null) && dialog.isShowing()) 
						dialog.dismiss();
				} 
				catch (Exception e) 
				{
				}            
			}                
		});
		buttonDialogNo.setText(getString(R.string.text_button_no));
		buttonDialogNo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) 
			{
				try {
					if ((dialog != null) && dialog.isShowing()) 
						dialog.dismiss();
				} 
				catch (Exception e) 
				{
				}     
			}
		});	
	
	if (geoCoordinate != null)
		{			 
			// With no known current location the distance cannot be measured, so the user is asked
			// to confirm with the location-unknown text.
			if (General.session.currentLocation == null)
		       {
		      	textViewText.setText(getResources().getString(R.string.NewStopLocation_Text_CurrentLocationUnknown));
		      	dialog.show();
		       	}
			else
			{	
	            crntLocation.setLatitude(geoCoordinate.Latitude);
		    	crntLocation.setLongitude(geoCoordinate.Longitude);	
		    	// distanceTo returns meters along the earth's surface between the session location
		    	// and the target.
		    	float distance = General.session.currentLocation.distanceTo(crntLocation);
				String distanceForDisplay;
				
				// For example, 2500 m shows as "1.55 miles" (2500 × 0.000621371) or "2.50
				// kilometres". The threshold below is always tested in miles, about 1609 m,
				// whichever unit is displayed.
				if(General.session.providerSettings.DistanceDisplayUnitOption == 0) //0 = Miles
					distanceForDisplay = String.format("%.2f", distance * 0.000621371) + " miles";
				else //1 = KM
					distanceForDisplay = String.format("%.2f", distance / 1000.0f) + " kilometres";
				
				// Ask for confirmation only when the address is more than a mile away
				if(distance * 0.000621371 > 1.0)				
				{
					valueAddress = "The address you are submitting is " + distanceForDisplay + " away from your current location.\n" + 
							       "Are you sure you want to submit this address?";
					textViewText.setText(valueAddress);
					dialog.show();
				}
				else
					new AsyncProcessUpdateStopLocation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			}
		}
		else
		{
				// A null coordinate means geocoding failed. The stop's coordinate is set to null,
				// and the user must confirm the address-may-not-be-valid message before it is
				// submitted.
				valueAddress = getResources().getString(R.string.NewStopLocation_Text_AddressMayNotBeValid);
				 stopBeginBlackCarInput.stopLocation.Coordinate = geoCoordinate;
				textViewText.setText(valueAddress); 
				dialog.show();
		}
		
	} 

	public void CancelClick(View view) 
	{
		// Ends the screen with RESULT_CANCELED and sends nothing.
		setResult(false);
	}

	public void NewStopClick(View view) 
	{
		// Starts from an empty location so no fields from a previously picked stop are carried
		// into the new one; the type follows the selected tab, with index 1 being the airport tab.
		stopBeginBlackCarInput.stopLocation = new JobLocation();
		stopBeginBlackCarInput.stopLocation.JobLocationType = (tabHost != null && tabHost.getCurrentTab() == 1) ? 1 : 0;
		ShowView(true);
	}

	public void BackClick(View view) 
	{
		ShowView(false);
	}

	/**
	 * Fills the address fields from the last reverse-geocoded address. All five fields are cleared
	 * first, so any part the geocoder left null ends up blank; nothing changes while
	 * addressCurrent is null.
	 */
	public void CopyClick(View view) 
	{
		try {
			if (addressCurrent != null)
			{
				txeBuilding.setText("");
				txeStreet.setText("");		
				txeCity.setText("");
				txeState.setText("");
				txeZipCode.setText("");				
				
				if (addressCurrent.getFeatureName() != null)
					txeBuilding.setText(addressCurrent.getFeatureName());
				if (addressCurrent.getThoroughfare() != null)
					txeStreet.setText(addressCurrent.getThoroughfare());
				if (addressCurrent.getLocality() != null)
					txeCity.setText(addressCurrent.getLocality());
				if (addressCurrent.getAdminArea() != null)
					txeState.setText(addressCurrent.getAdminArea());
				if (addressCurrent.getPostalCode() != null)
					txeZipCode.setText(addressCurrent.getPostalCode());				
			}				
		} 
		catch (Exception e)
		{
			General.SendError(e);
		}
	}

	/**
	 * true switches to the new-address panel with Save, false to the stop list with New Stop;
	 * Cancel stays visible in both panels.
	 */
	private void ShowView(boolean showAddress) 
	{
		TextView txvHeading = this.txvHeading;
		try 
		{
			if (showAddress)//New
			{
				txvHeading.setText(R.string.JobDetailStopBeginHeadingStopLocation);
				btnCancel.setVisibility(View.VISIBLE);
				btnNewStop.setVisibility(View.GONE);
				btnSave.setVisibility(View.VISIBLE);
				llStops.setVisibility(View.GONE);
				llAddress.setVisibility(View.VISIBLE);
				// Focuses the odometer field first when it is shown (mode 2), otherwise the
				// building field.
				if (txeNewStopOdometer.getVisibility() == View.VISIBLE)
					txeNewStopOdometer.requestFocus();
				else
					txeBuilding.requestFocus();
			}
			else//Select
			{
				txvHeading.setText(R.string.JobDetailStopBeginHeadingSelectStop);
				btnCancel.setVisibility(View.VISIBLE);
				btnNewStop.setVisibility(View.VISIBLE);
				btnSelectStop.setVisibility(View.GONE);
				btnSave.setVisibility(View.GONE);
				llStops.setVisibility(View.VISIBLE);
				llAddress.setVisibility(View.GONE);
				// Returning to the list focuses the odometer field when it is visible, since mode
				// 2 needs it before a stop can be picked.
				if (txeOdometer.getVisibility() == View.VISIBLE)
					txeOdometer.requestFocus();
			}
		} catch (Exception e) {
			General.SendError(e);
		}
	}

	/**
	 * Called from AsyncProcessBindStopLocation.onPostExecute on the UI thread, after the worker
	 * has finished adding to Stops.
	 */
	private void Bind() 
	{
		try {
			lstvStops.setAdapter(new StopsListAdapter(JobDetailStopBeginActivity.this));
			lstvStops.setItemsCanFocus(true);
			lstvStops.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		} catch (Exception e)
		{
			General.SendError(e);
		}
	}

	/**
	 * Read-only adapter over Stops; getItemId is the position, matching how onItemClick indexes
	 * job.Stops.
	 */
	private class StopsListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public StopsListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return Stops.size();
		}

		@Override
		public Object getItem(int position) {
			return Stops.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			try {
				// Inflates a new row only when there is no recycled view to reuse, and keeps its
				// holder in the view tag for later reuse.
				if (convertView == null) {

					convertView = mInflater.inflate(R.layout.selectstop_codenamelistview,
							null);
					holder = new ViewHolder();
					holder.txvCode = (TextView) convertView
							.findViewById(R.id.txvCode);
					holder.txvName = (TextView) convertView
							.findViewById(R.id.txvName);

					holder.imgSelected = (ImageView) convertView
							.findViewById(R.id.imgSelected);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				Stop item = Stops.get(position);

				try {
					// Shows the address only up to its first comma, so "12 Elm, Riverton" shows as
					// "12 Elm"; if splitting throws, the whole text is shown.
					holder.txvCode.setText(item.Stop.split(",")[0]);
				} catch (Exception e) {
					holder.txvCode.setText(item.Stop);
				}
				holder.txvName.setText(item.StopNumber + ":");				
				holder.imgSelected.setVisibility(View.GONE);
			
			} catch (Exception e)
			{
				General.SendError(e);
				General.ShowMessage(JobDetailStopBeginActivity.this, "Error", e.getMessage());
			}
			return convertView;
		}
	}	

	/**
	 * The marker is placed at the session's current location, not at the arguments; the camera is
	 * animated to the arguments at zoom 13. ShowAddress passes the same location for both.
	 */
	private void PlotAddress(double latitude, double longitude) {
		

		LatLng point = null;
		try {
			point = new LatLng(latitude, longitude);
		}
		catch (Exception e)
		{
			General.SendError(e);
		}
		try {
			// The session location being null throws here; the catch keeps the camera move below
			// working.
			googleMap.addMarker(new MarkerOptions()
					.position(new LatLng(General.session.currentLocation.getLatitude(),General.session.currentLocation.getLongitude()))
					.title("Current Location")
					.snippet(General.session.currentAddress)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icopushpinyellow)));
		} catch (Exception e) {
			General.SendError(e);
		}

		if (point != null) {
			try 
			{
					CameraUpdate update = CameraUpdateFactory.newLatLngZoom(point,13);
					googleMap.animateCamera(update);
			} catch (Exception e) {
				General.SendError(e);
			}

		}
	}

	/**
	 * Records the fix into the request (coordinates, UTC time, and bearing and speed when
	 * present), plots it, and starts reverse geocoding. The driver's position at submit time is
	 * the last location passed here.
	 */
	public void ShowAddress(Location location) 
	{
		try {
			double Latitude = location.getLatitude();
			double Longitude = location.getLongitude();

			stopBeginBlackCarInput.LatitudeDegrees = Latitude;
			stopBeginBlackCarInput.LongitudeDegrees = Longitude;
			stopBeginBlackCarInput.GPSDateTimeUTC = General.GetUTCdatetimeAsDate();
			if (location.hasBearing())
				stopBeginBlackCarInput.HeadingDegrees = Double.parseDouble(General.round(location.getBearing()));
			if (location.hasSpeed())
				stopBeginBlackCarInput.SpeedKnots =  Double.parseDouble(General.round(1.94384449 * location.getSpeed()));
			PlotAddress(Latitude, Longitude);

			// Coordinates are passed as strings and parsed back to doubles inside the task.
			new AsyncProcessShowAddress().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(Latitude), String.valueOf(Longitude));
		} catch (Exception e) 
		{
			General.SendError(e);
		}
	}

	/**
	 * Submits the request with a progress dialog. doInBackground makes the SOAP call and sets
	 * iResultCode and sError; onPostExecute either finishes the activity on success or shows the
	 * error and keeps the screen open so the user can retry.
	 */
	private class AsyncProcessUpdateStopLocation extends AsyncTask<String, Long, Void> 
	{
		MyCustomProgressBar dialog = null;
		/**
		 * Stays -1 unless a response's ResultCode is parsed; only 999 counts as success.
		 */
		int iResultCode = -1;

		@Override
		protected void onPreExecute() {

			try 
			{
				dialog = General.showProgressDialog(JobDetailStopBeginActivity.this, "Updating Stop Location, Please wait...");
			} catch (Exception e) 
			{
				General.SendError(e);
			}
		}

		@Override
		protected Void doInBackground(String... params) 
		{			
			try {				
				// Driver credentials are copied from the session at submit time, so they are
				// current even if the session was restored after the request was created.
				stopBeginBlackCarInput.DriverId = General.session.getDriverAuthInput().DriverId;
				stopBeginBlackCarInput.DriverPin = General.session.getDriverAuthInput().DriverPin;

				// Wraps the whole request as one SOAP parameter named stopBeginBlackCarInput in
				// the DriverNet namespace.
				PropertyInfo pi = new PropertyInfo();
				pi.setType(StopBeginBlackCarInput.class);
				pi.setName("stopBeginBlackCarInput");
				pi.setNamespace("http://www.dispatch-service.example/DriverNet");
				pi.setValue(stopBeginBlackCarInput);
				SoapObject requestTest;
				try
				{
					General.LogGpsActivity_Brahma(JobDetailStopBeginActivity.this,"SubmitStopBeginBlackCar| ResNo=" + job.ResNo);
				}
				catch (Exception ex) {}
				requestTest = General.CreateSoapRequest(JobDetailStopBeginActivity.this,
						"http://www.dispatch-service.example/DriverNet",
						General.session.getDriverNetServerURL(),
						"SubmitStopBeginBlackCar",
						MethodResultBase.class.getName(),
						MethodResultBase.class,
						true,
						true,
						false,
						pi);

				if (requestTest == null)
				{
                    // A null response leaves iResultCode at -1, so onPostExecute shows this
                    // message.
                    sError = "Server error (null response).\nPlease try again.";
					return null;
				}
				// The server's code decides the outcome: 999 is success with an empty message,
				// -999 gets a fixed message, and any other code uses the server's description.
				int iTmp = Integer.parseInt(requestTest.getProperty("ResultCode").toString());
				iResultCode = iTmp;
				if (999 == iTmp)
				{
					sError = "";
					return null;
				}

				if (-999 == iTmp)
				{
					sError = "Error saving stop.\nPlease try again.";
					return null;
				}
                // ksoap2 renders an empty element as "anyType{}", so removing it turns an empty
                // description into "".
                sError = requestTest.getProperty("ResultDescription").toString().replace("anyType{}", "");
			} catch (Exception e)
			{
				General.SendError(e);
                // Exceptions leave iResultCode as it was, so the exception message is shown as the
                // error.
                sError = e.getMessage();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Long... values) 
		{
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			try {
				// The progress dialog is dismissed before any message is shown or the activity
				// finishes.
				if ((dialog != null) && dialog.isShowing()) 
					dialog.dismiss();
			} 
			catch (Exception e) 
			{
				General.SendError(e);
			}
			
			try 
			{
				if (iResultCode != 999)
				{
					// Replaces a raw null-pointer message with a readable one before it is shown.
					if (sError.contains("null object reference"))
						sError = "Error saving stop location. Please try again.";
					General.ShowMessage(JobDetailStopBeginActivity.this, "Error", sError);
				}
				else
					setResult(true);
			}
			catch (Exception e)
			{
				General.SendError(e);
				General.ShowMessage(JobDetailStopBeginActivity.this, "Error", e.getMessage());
			}			
		}
	}

	/**
	 * Turns coordinates into a readable address on a worker thread. When the session already holds
	 * an address it is reused and the coordinates are not looked up.
	 */
	private class AsyncProcessShowAddress extends AsyncTask<String, Long, Void> 
	{
		String sCurrentAdd = "";
		double lat;
		double lng;

		@Override
		protected void onPreExecute() {
			General.LogTaskName(this);
		}

		@Override
		protected Void doInBackground(String... params)
		{           

			try {
				lat = Double.parseDouble(params[0]);
				lng = Double.parseDouble(params[1]);
				Geocoder geocoder = new Geocoder(JobDetailStopBeginActivity.this.getBaseContext(), Locale.getDefault());
				if (General.session.myCurrentAddress == null)
				{
					// Asks the platform geocoder for at most one address at the given point.
					List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
					if (addresses != null && !addresses.isEmpty())
					{
						addressCurrent = addresses.get(0);
						// Joins every address line with ", ", so "1 Main St" and "Riverton" become
						// "1 Main St, Riverton"; getMaxAddressLineIndex returns -1 when there are
						// no lines, leaving the text empty.
						for(int i=0; i<=addressCurrent.getMaxAddressLineIndex(); i++){
							sCurrentAdd += (sCurrentAdd.isEmpty() ? "" : ", ") + addressCurrent.getAddressLine(i);
						}		
					}	
				}
				else
				{
					addressCurrent = General.session.myCurrentAddress;
					sCurrentAdd = General.session.currentAddress;
				}

			} 
			catch (Exception e)
			{
				General.SendError(e);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Long... values) 
		{
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			try 
			{			
				// A found address is shown and copied into the address fields through
				// btnCopy.performClick, so each shown location overwrites what is typed there; no
				// address hides the copy button.
				if (sCurrentAdd.length() > 0)
				{				
					txvCurrentLocation.setText(sCurrentAdd);
					btnCopy.setVisibility(View.VISIBLE);
					btnCopy.performClick();
				}
				else
				{
					txvCurrentLocation.setText("");
					btnCopy.setVisibility(View.INVISIBLE);
				}
			}
			catch (Exception e)
			{
				General.SendError(e);
				General.ShowToastLong(btnCancel.getContext(), e.getMessage());
			}
		}
	}

	/**
	 * Hides the keyboard for the focused view; with no focused view getCurrentFocus returns null
	 * and the empty catch swallows the failure.
	 */
	public static void hideSoftKeyboard(Activity activity) 
	{
		try
		{
			InputMethodManager inputMethodManager = 
					(InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					activity.getCurrentFocus().getWindowToken(), 0);
		}
		catch (Exception e)
		{			
		}
	}

	/**
	 * Recursively sets a touch listener on every view except EditText; the listener returns false,
	 * so touches still reach the view after the keyboard is hidden.
	 */
	public void setupUI(View view) {

		//Set up touch listener for non-text box views to hide keyboard.
		if(!(view instanceof EditText)) {

			view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(JobDetailStopBeginActivity.this);
					return false;
				}

			});
		}

		//If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {

			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

				View innerView = ((ViewGroup) view).getChildAt(i);

				setupUI(innerView);
			}
		}
	}
	
	/**
	 * Turns each of the job's stops into a one-line Stop row on a worker thread, then binds the
	 * list on the UI thread. A null job.Stops throws, its message goes into sError, and an empty
	 * list is still bound.
	 */
	private class AsyncProcessBindStopLocation extends AsyncTask<String, Long, Void> 
	{

		@Override
		protected void onPreExecute() {
			General.LogTaskName(this);
		}

		@Override
		protected Void doInBackground(String... params)
		{	
			try
			{

				for (int i= 0; i<job.Stops.size(); i++)
				{
					String sAddress;	
					sAddress = JobDetailActivity.getFormattedAddress(job.Stops.get(i), true, false);
					// Replaces line breaks with ", " so a multi-line address fits the single-line
					// list row.
					sAddress = sAddress.replace(General.GetNewLineCharacter(), ", ");
					
					sAddress = sAddress.trim();
					// Drops one trailing comma left after the newline replacement, e.g. "12 Elm,
					// C," becomes "12 Elm, C". An empty address is left as is.
					if (sAddress.endsWith(","))
						sAddress = sAddress.substring(0, sAddress.length() - 1);
					
					Stop stop = new Stop();
					stop.Stop = sAddress;
					// The label counts from 1, so the first stop gets the resource text followed
					// by 1.
					stop.StopNumber = getResources().getString(R.string.text_job_detail_stop) + (i + 1);
					Stops.add(stop);
				}
			}
			catch (Exception e)
			{
				General.SendError(e);
				sError = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Long... values) 
		{
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			try 
			{
				Bind();
			}
			catch (Exception e)
			{
				General.SendError(e);
			}
		}
	}
	
	/**
	 * Geocodes the typed address with a progress dialog. On the UI thread it writes the result
	 * into both the request and the stop coordinate, then hands over to
	 * showDialogForNewDropoffLocation, which submits directly or asks first.
	 */
	private class AsyncProcessGetLatLongFromAddress extends AsyncTask<String, Long, GeoCoordinate> 
	{		
		MyCustomProgressBar dialog = null;
		Context context = null;
		@Override
		protected void onPreExecute() {
			General.LogTaskName(this);
			// The application context is preferred for the geocoding call; the activity is used
			// only when that context is null.
			context = JobDetailStopBeginActivity.this.getApplicationContext();
			// Fall back to the activity when no application context is available
			if (context == null) context = JobDetailStopBeginActivity.this;
			dialog = General.showProgressDialog(JobDetailStopBeginActivity.this, "Please wait...");
			dialog.show();
		}

		@Override
		protected GeoCoordinate doInBackground(String... params)
		{
			try
			{
				// Exceptions are reported and null is returned, which the dialog logic treats as
				// an address that may not be valid.
				return General.getLatLongFromAddress(context, params[0]);
			}
			catch (Exception e)
			{
				General.SendError(e);
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Long... values)
		{

		}

		@Override
		protected void onPostExecute(GeoCoordinate result)
		{
			try 
			{
				// A null result from geocoding skips the coordinate update and leads to the
				// address-may-not-be-valid confirmation. The separate block below still dismisses
				// the progress dialog.
				if (result != null)
				{
				// Both the request's top-level coordinates and the stop's Coordinate take the
				// geocoded point; Coordinate must have been created in SaveClick before this runs.
				stopBeginBlackCarInput.LatitudeDegrees = result.Latitude;
				stopBeginBlackCarInput.LongitudeDegrees = result.Longitude;
				
				stopBeginBlackCarInput.stopLocation.Coordinate.Latitude = result.Latitude;
				stopBeginBlackCarInput.stopLocation.Coordinate.Longitude = result.Longitude;	
				}
				
				showDialogForNewDropoffLocation(result);
			}
			catch (Exception ex)
			{
				General.SendError(ex);
			}	
			try {
				// The progress dialog is dismissed even if the update or the confirmation above
				// threw.
				if ((dialog != null) && dialog.isShowing()) 
					dialog.dismiss();
			} 
			catch (Exception e) 
			{
				General.SendError(e);
			}
		}
	}
}

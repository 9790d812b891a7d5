/*
 * Lets the user choose a new drop-off location for a job, either as a typed address or as an
 * airport with airline and flight number, on two tabs, and returns it to the calling activity as
 * intent extras. onCreate builds the screen and fills the matching tab from a JobLocation passed
 * in a "JobLocationBundle" extra. It also starts background tasks that centre the map on the
 * session's current location and reverse-geocode it, so the Copy button can fill the address
 * fields. On save, an address is geocoded in the background, while an airport's coordinate is
 * looked up in the session's airport list; a found coordinate or a geocoding result goes to
 * showDialogForNewDropoffLocation, which returns at once or asks for confirmation first. The
 * JobLocationType of the shared location field (0 address, 1 airport) is set by the tab listener
 * and read by SaveClick and setResult.
 */
package com.TorneLix.AffiliatePad;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.TorneLix.AffiliatePad.DriverNet.Airport;
import com.TorneLix.AffiliatePad.DriverNet.GeoCoordinate;
import com.TorneLix.AffiliatePad.DriverNet.JobLocation;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;
import java.util.Locale;

/**
 * Implements OnMapReadyCallback so the map fragment can hand over its GoogleMap asynchronously
 * through onMapReady.
 */
public class JobDetailsRideOverNewDropoffLocationActivity extends FragmentActivity implements OnMapReadyCallback {

	/**
	 * Stays null until onMapReady runs; AsyncProcessPlotAddress checks it and skips drawing while
	 * it is null.
	 */
	private GoogleMap googleMap;
	RelativeLayout rlJobNewRidePickupDropoffList;
	Button btnCancel, btnSave;
	TextView txvHeading, txvEmptyAirports;
	
	RelativeLayout llMap = null;
	LinearLayout llAirportRow = null, llAirlineRow = null;
	
	LinearLayout llAddress;
	EditText txeBuilding, txeStreet, txeCity, txeState, txeZipCode;
	TextView tvAirport = null, tvAirline = null, tvFlightNumber = null;
	TabHost tabHost;
	
	/**
	 * Working copy of the drop-off being edited; onCreate replaces it with the JobLocation passed
	 * in, the tab listener flips its JobLocationType, and setResult copies its fields into the
	 * result intent.
	 */
	JobLocation location = new JobLocation();
	
	String sName = "";
	Drawable drawable = null;
	
	/**
	 * Set on a worker thread by AsyncProcessShowAddress and read by CopyClick; while it is null,
	 * Copy does nothing.
	 */
	Address addressCurrent = null;
	Button btnCopy;
	TextView txvCurrentLocation;

	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// The theme has to be applied before super.onCreate inflates anything, so phones get
			// MyTheme while tablets keep their own theme and are sized as a popup by
			// SetHeightWidth.
			if (!General.isTablet(JobDetailsRideOverNewDropoffLocationActivity.this)) {
				super.setTheme(R.style.MyTheme);
			}
			
			super.onCreate(savedInstanceState);
			// requestWindowFeature must come before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			setContentView(R.layout.jobdetailsrideovernewdropofflocation);
			
			SetHeightWidth();
			
			General.RestoreSession(this, getApplication(), true);
			
			setupUI(findViewById(R.id.rlJobNewRidePickupDropoffList));
			
			// FindAllControls must run first because attachEvents sets listeners on the buttons
			// and the TabHost that it looks up and builds; the tabs are added before the change
			// listener exists.
			FindAllControls();			
			attachEvents();
			
			setUpMapIfNeeded();
			
			// Address mode is the default, used if the incoming bundle cannot be read below.
			location.JobLocationType = 0;
			
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			
			txvHeading.setTextColor(getResources().getColor(R.color.color_white));
			txvHeading.setText(getString(R.string.title_new_ride_dropoff_loacation));
			
			// If the extras or the inner bundle are missing, the exception is reported and the
			// screen opens on the address tab with empty fields.
			try {
				
				final Bundle bundleLocation = bundle.getBundle("JobLocationBundle");
				location = (JobLocation) bundleLocation.get("JobLocation");
				
				// 1 = airport, otherwise address
				if (1 == location.JobLocationType){
					// Switching to the airport tab fires the tab-change listener from
					// attachEvents, which sets JobLocationType and re-colours the tabs.
					tabHost.setCurrentTab(1);
					// Built as "code - description", the exact format SaveClick later splits on "
					// - ".
					tvAirport.setText(location.DispatchZoneCode + " - " + location.DispatchZoneDesc);
					tvAirline.setText(location.FlightAirlinePK);
					tvFlightNumber.setText(location.FlightNo);
				}else{
					tabHost.setCurrentTab(0);
					
					txeBuilding.setText(location.StreetNo);
					txeStreet.setText(location.StreetName);
					txeCity.setText(location.City);
					txeState.setText(location.State);
					txeZipCode.setText(location.ZipCode);
				}
			}
			catch (Exception e){
				General.SendError(e);
			}
		
			// Also called from onMapReady; if the map is not ready yet, this first call's plot
			// task skips the marker but still fills the current-address text.
			ShowAddress(General.session.currentLocation);
			
			General.setupUI(rlJobNewRidePickupDropoffList, this);
			
		} catch (Exception e) {
			General.SendError(e);
		}
		
	}
	
	/**
	 * The first call only asks the fragment for its map; the listener and my-location layer are
	 * then set up in onMapReady, so the else branch runs only if the map already exists.
	 */
	private void setUpMapIfNeeded() {
		try {
			// Do a null check to confirm that we have not already instantiated the map.
			if (googleMap == null) {
				// Try to obtain the map from the SupportMapFragment.
				SupportMapFragment mapFrag = ( (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map) );
				mapFrag.getMapAsync(this);
			}else{
				googleMap.setMyLocationEnabled(true);
		    	googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
					@Override
					public void onMapClick(LatLng latLng) {
						// The tapped point is ignored: any map click re-plots and re-geocodes the
						// session's current location.
						ShowAddress(General.session.currentLocation);
					}
				});
			}
			
		} catch (Exception e) {
			General.SendError(e);
    	}
    }

	@Override
	public void onMapReady(GoogleMap googleMap) {
		
		this.googleMap = googleMap;
		
		this.googleMap.setMyLocationEnabled(true);
    	this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				ShowAddress(General.session.currentLocation);
			}
		});
		
		ShowAddress(General.session.currentLocation);
	}
	
	/**
	 * On tablets the activity is shown as a popup-sized window without dimming the screen behind
	 * it; it is called again on configuration change so the size follows rotation.
	 */
	public void SetHeightWidth(){
        try {
        	if (General.isTablet(this)) {
	        	General.setDialogPopupLayout(this, getWindow());
	    		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        	}
        } catch (Exception e) {
           	General.SendError(e);
        }
   }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SetHeightWidth();
    }
	
	/**
	 * Paints every tab as unselected (shaded background, grey title at the tab text size), then
	 * overwrites the current tab with a sky-blue background and white title, so it must be rerun
	 * after every tab change.
	 */
	public static void setTabColor(Activity activity, TabHost tabhost) {
	    
		try {
			for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
				
				// setBackground exists only from API 16, so older devices fall back to the
				// deprecated setBackgroundDrawable.
				if(General.SDK >= 16)
					tabhost.getTabWidget().getChildAt(i).setBackground(General.Resources.getDrawable(R.drawable.activity_bgcolor_white_shaded));  //unselected
				else
					tabhost.getTabWidget().getChildAt(i).setBackgroundDrawable(General.Resources.getDrawable(R.drawable.activity_bgcolor_white_shaded));  //unselected
				
			    TextView tv = (TextView) tabhost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Unselected Tabs
			    tv.setTextColor(Color.parseColor("#575757"));
			    
			    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, activity.getResources().getInteger(R.integer.text_view_size_tabs_flight_check) );
			    
			    try {
			    	tv.setAllCaps(false);
			    } catch (Exception e) {
			    }
			}
		    
		    //--- You have to update even the previously selected
		    //   View that lost its focus
		    if(General.SDK >= 16)
		    	tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackground(General.Resources.getDrawable(R.color.color_skyblue));  // selected
		    else
		    	tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundDrawable(General.Resources.getDrawable(R.color.color_skyblue));  // selected
		    
		    TextView selectedTextView = (TextView) tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).findViewById(android.R.id.title);
		    selectedTextView.setTextColor(General.Resources.getColor(android.R.color.white));  // selected
		    
		} catch (Exception e) {
			General.SendError(e);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		try {
			drawable = General.Resources.getDrawable(R.drawable.icopushpinyellow);
		} catch (Exception e) {
			General.SendError(e);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		// Persists General.session each time the activity leaves the screen, including when it
		// finishes after a save or cancel.
		General.SaveSession(General.session, JobDetailsRideOverNewDropoffLocationActivity.this);
	}
	
	private void FindAllControls()
	{
		try {
			rlJobNewRidePickupDropoffList = (RelativeLayout) findViewById(R.id.rlJobNewRidePickupDropoffList);
			
			btnCancel = (Button) findViewById(R.id.btnCancel);
			btnSave = (Button) findViewById(R.id.btnSave);			
			
			txvHeading = (TextView) findViewById(R.id.txvHeading);
			txvEmptyAirports =  (TextView) findViewById(R.id.txvEmptyAirports);
			
			llAddress = (LinearLayout) findViewById(R.id.llAddress);		
			txeBuilding = (EditText) findViewById(R.id.txeBuilding);	
			txeStreet = (EditText) findViewById(R.id.txeStreet);	
			txeCity = (EditText) findViewById(R.id.txeCity);	
			txeState = (EditText) findViewById(R.id.txeState);	
			txeZipCode = (EditText) findViewById(R.id.txeZipCode);
			
			tvAirport = (TextView) findViewById(R.id.tvAirport);
			tvAirline = (TextView) findViewById(R.id.tvAirline);
			tvFlightNumber = (TextView) findViewById(R.id.tvFlightNumber);
			
			llAirportRow = (LinearLayout) findViewById(R.id.llAirportRow);
			// Opens the airport picker; its answer comes back to onActivityResult with request
			// code 41.
			llAirportRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AirportClick(view);
				}
			});
			
			llAirlineRow = (LinearLayout) findViewById(R.id.llAirlineRow);
			llAirlineRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AirlineClick(view);
				}
			});
			
			llMap =  (RelativeLayout) findViewById(R.id.llMap);
			llMap.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Log.e("Map Clickled 2",String.valueOf(view.getId()));
					ShowAddress(General.session.currentLocation);
				}
			});
			
		    btnCopy = (Button) findViewById(R.id.btnCopy);
		    txvCurrentLocation = (TextView) findViewById(R.id.txvCurrentLocation);
		    
		    // Copy stays hidden until reverse geocoding produces a current-address text.
		    btnCopy.setVisibility(View.INVISIBLE);
		    
		    tabHost = (TabHost) findViewById(R.id.tabHost);

		    // A TabHost found with findViewById needs setup() before tabs can be added.
		    if(tabHost != null){
		    	tabHost.setup();
		    	
		    	//Tab 1
				TabHost.TabSpec tabSpec = tabHost.newTabSpec( getString(R.string.title_new_ride_address) );
				tabSpec.setIndicator(getString(R.string.title_new_ride_address), getResources().getDrawable(R.drawable.imgtabhome));
				tabSpec.setContent(R.id.tabAddress);
				
				//Tab 2
				TabHost.TabSpec tabSpec2 = tabHost.newTabSpec(getString(R.string.title_new_ride_airport));
				tabSpec2.setIndicator(getString(R.string.title_new_ride_airport), getResources().getDrawable(R.drawable.imgtabairport));
				tabSpec2.setContent(R.id.tabAirports);
				
				tabHost.addTab(tabSpec);
				tabHost.addTab(tabSpec2);
				
				setTabColor(JobDetailsRideOverNewDropoffLocationActivity.this, tabHost);
		    }		   
		} catch (Exception e) {
			General.SendError(e);
		}
	 }
	 
	private void attachEvents()
	{
		try {
			
			btnSave.setOnClickListener(new View.OnClickListener() { 
	    		public void onClick(View v) {
	    			SaveClick(v);
				}
			});
			
			btnCancel.setOnClickListener(new View.OnClickListener() { 
	    		public void onClick(View v) {
	    			CancelClick(v);
				}
			});
			
			btnCopy.setOnClickListener(new View.OnClickListener() { 
	    		public void onClick(View v) {
	    			CopyClick(v);
				}
			});
			
			final Activity activity = this;
			
			// The airport tab maps to type 1 and any other tab to 0, so the type always follows
			// the visible tab.
			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				public void onTabChanged(String tabId) {
					if (tabId.equals(getString(R.string.title_new_ride_airport))) {
						location.JobLocationType = 1;
					}
					else {
						location.JobLocationType = 0;
					}
					setTabColor(activity, tabHost);
				}
			});
			
		} catch (Exception e) {
			General.SendError(e);
			General.ShowMessage(JobDetailsRideOverNewDropoffLocationActivity.this, "Error", e.getMessage());
		}
	}
	
	/**
	 * With false, returns RESULT_CANCELED without data; with true, returns RESULT_OK with
	 * JobLocationType, then either the airport fields or the address fields (ZipCode under
	 * "PostalCode"), plus Coordinate, which can be null if geocoding failed and the user confirmed
	 * anyway. Both cases finish the activity.
	 */
	private void setResult(boolean bWithValue){
		
		// The Cancel button only supplies a context for hiding the keyboard.
		View view = btnCancel;
		General.HideKeyboard(view.getContext(), JobDetailsRideOverNewDropoffLocationActivity.this);
		
		try {
			if (!bWithValue){				
				setResult(RESULT_CANCELED);
			}
			else{
				Intent returnIntent = new Intent();

				returnIntent.putExtra("JobLocationType", location.JobLocationType);
				
				if (1 == location.JobLocationType) {					
					returnIntent.putExtra("AirportCode", location.DispatchZoneCode);
					returnIntent.putExtra("AirportName", location.DispatchZoneDesc);
					returnIntent.putExtra("FlightAirlinePK", location.FlightAirlinePK);
					returnIntent.putExtra("FlightNo", location.FlightNo);
				}
				else {
					returnIntent.putExtra("StreetNo", location.StreetNo);
					returnIntent.putExtra("StreetName", location.StreetName);
					returnIntent.putExtra("City", location.City);
					returnIntent.putExtra("State", location.State);
					returnIntent.putExtra("PostalCode", location.ZipCode);					
				}
				
				returnIntent.putExtra("Coordinate", location.Coordinate);

				setResult(RESULT_OK, returnIntent);
			}
			finish();	
		} catch (Exception e) {
			General.SendError(e);
			General.ShowMessage(JobDetailsRideOverNewDropoffLocationActivity.this, "Error", e.getMessage());
		}			
	}
	
	public void SaveClick(View view){
		
		try {
			
			// City and State are required; building, street and zip may be empty.
			if (location.JobLocationType == 0){ //Address
				
				if (txeCity.getText().length() == 0) {
					General.ShowMessage(this, txvHeading.getText().toString(), "Please enter City.");
					txeCity.requestFocus();
					return;
				}
				
				if (txeState.getText().length() == 0) {
					General.ShowMessage(this, txvHeading.getText().toString(), "Please enter State.");
					txeState.requestFocus();
					return;
				}

				location.StreetNo = txeBuilding.getText().toString();
				location.StreetName = txeStreet.getText().toString();
				location.City = txeCity.getText().toString();
				location.State = txeState.getText().toString();
				location.ZipCode = txeZipCode.getText().toString();								
				
				// Joins the non-empty parts for the geocoder, e.g. "12", "Main St", "Springfield",
				// "IL", "" gives "12 Main St, Springfield, IL"; an empty part adds no separator.
				String sLocation = "";
				
				if (location.StreetNo.length() > 0) {
					sLocation += location.StreetNo;
				}
				
				if (location.StreetName.length() > 0) {
					if (sLocation.length() > 0) {
						sLocation += " ";
					}
					sLocation += location.StreetName;
				}
				
				if (location.City.length() > 0) {
					if (sLocation.length() > 0) {
						sLocation += ", ";
					}
					sLocation += location.City;
				}
				
				if (location.State.length() > 0) {
					if (sLocation.length() > 0) {
						sLocation += ", ";
					}
					sLocation += location.State;
				}
				
				if (location.ZipCode.length() > 0) {
					if (sLocation.length() > 0) {
						sLocation += ", ";
					}
					sLocation += location.ZipCode;
				}
				
				Log.e("Address Location", sLocation);
				
				// Geocoding runs on the thread pool; if the task cannot be started, the result is
				// returned at once with whatever Coordinate location already holds.
				try {								
					AsyncProcessGetLatLongFromAddress asyncProcessGetLatLongFromAddress = new AsyncProcessGetLatLongFromAddress();
					asyncProcessGetLatLongFromAddress.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sLocation);
			    }
			    catch (Exception e){
			    	General.SendError(e);
			    	setResult(true);
			    }				
			}
			else{ //Airport
				// Only the airport is checked; airline and flight number may be empty.
				if (tvAirport.getText().length() == 0) {
					General.ShowMessage(this, txvHeading.getText().toString(), "Please enter Airport.");
					return;
				}
				
				// Splits text such as "JFK - Kennedy" into code "JFK" and description "Kennedy";
				// text without " - " throws on index 1, and the outer catch reports it without
				// saving.
				location.DispatchZoneCode = tvAirport.getText().toString().split(" - ")[0];
				location.DispatchZoneDesc = tvAirport.getText().toString().split(" - ")[1];
				location.FlightAirlinePK = tvAirline.getText().toString();
				location.FlightNo = tvFlightNumber.getText().toString();
				
				try {
					
					// Compares the IATA code with trimmed spaces; the first match opens the
					// confirmation flow with that airport's coordinate, and no match leaves the
					// activity open with nothing returned.
					for (Airport airport : General.session.Airports) {
					
						if (airport.airportCodeIATA.trim().equals(location.DispatchZoneCode.trim())) {
							showDialogForNewDropoffLocation(airport.coordinate);
							break;
						}
					}
					
				}
				catch (Exception e){
					General.SendError(e);					
				}
			}				
		} catch (Exception e) {
			General.SendError(e);
		}
	}
	
	public void CancelClick(View view){
		setResult(false);
	}
	
	public void AirportClick(View view){
		try {
			// Passes the current texts and the row's top and right edges to the airport list;
			// request code 41 is handled in onActivityResult.
			Intent i = new Intent(this, AirportListActivity.class);
			
			String Airport = tvAirport.getText().toString();
			String Airline = tvAirline.getText().toString();
			String FlightNo = tvFlightNumber.getText().toString();
			
			i.putExtra("FlightAirportCode", Airport);
			i.putExtra("FlightAirlineCode", Airline);
			i.putExtra("FlightNo", FlightNo);
			i.putExtra("viewTop", view.getTop());
			i.putExtra("viewRight", view.getRight());
			startActivityForResult(i, 41);
			
		} catch (Exception e) {
			General.SendError(e);
		}
	}
	
	public void AirlineClick(View view){
		try {
			Intent i = new Intent(this, AirlineListActivity.class);
			final String Airline = tvAirline.getText().toString();
			// Only the code before " - " is sent; an empty airline text sends "" because split
			// returns one empty element.
			String[] ArrAirline = Airline.split(" - ");
			i.putExtra("FlightAirlineCode", ArrAirline[0]);
			i.putExtra("viewTop", view.getTop());
			i.putExtra("viewRight", view.getRight());
			startActivityForResult(i, 42);
	
		} catch (Exception e) {
			General.SendError(e);
		}		
	}
	
	/**
	 * Sets address mode without changing the visible tab.
	 */
	public void AddressClick(View view){
		try {
			location.JobLocationType = 0;
		} catch (Exception e) {
			General.SendError(e);
		}
	}
	
	/*
	 * Get the Airport/Airline Selected
	 * (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
				
		try {
				
			// Code 41 is the airport picker and 42 the airline picker; each shows "code - name",
			// saves that text to the device under the same key, and leaves the previous text when
			// the returned code is empty.
			if ((resultCode == RESULT_OK) && (requestCode == 41)) {				

				Bundle bundle = data.getExtras();
				// A missing extra makes trim throw; the catch below reports it and shows the
				// message.
				String code = bundle.getString("FlightAirportCode").trim();
				String name = bundle.getString("FlightAirportName").trim();

				if (code.length() > 0){
					tvAirport.setText(code + " - " + name);
					General.SaveToDevice("FlightAirportCode", tvAirport.getText().toString());
				}
			}
			else if ((resultCode == RESULT_OK) && (requestCode == 42)) {
				
				Bundle bundle = data.getExtras();
				String code = bundle.getString("FlightAirlineCode").trim();
				String name = bundle.getString("FlightAirlineName").trim();

				
				if (code.length() > 0){
					String airline = code + " - " + name;
					tvAirline.setText(airline);
					General.SaveToDevice("FlightAirlineCode", tvAirline.getText().toString());
				}
			}
			
		} catch (Exception e) {
			General.SendError(e);
			General.ShowMessage(JobDetailsRideOverNewDropoffLocationActivity.this, "Error", e.getMessage());
		}
	}
	
	/**
	 * Clears all five fields first so that parts missing from the geocoded address do not keep old
	 * text, then copies each non-null part into both the field and location; the feature name goes
	 * into the building field.
	 */
	public void CopyClick(View view) {
		try {
			if (addressCurrent == null ) {
				return;
			}

			txeBuilding.setText("");
			txeStreet.setText("");
			txeCity.setText("");
			txeState.setText("");
			txeZipCode.setText("");

			if (addressCurrent.getFeatureName() != null) {
				txeBuilding.setText(addressCurrent.getFeatureName());
				location.StreetNo = txeBuilding.getText().toString();
			}

			if (addressCurrent.getThoroughfare() != null) {
				txeStreet.setText(addressCurrent.getThoroughfare());
				location.StreetName = txeStreet.getText().toString();
			}

			if (addressCurrent.getLocality() != null) {
				txeCity.setText(addressCurrent.getLocality());
				location.City = txeCity.getText().toString();
			}

			if (addressCurrent.getAdminArea() != null) {
				txeState.setText(addressCurrent.getAdminArea());
				location.State = txeState.getText().toString();
			}

			if (addressCurrent.getPostalCode() != null) {
				txeZipCode.setText(addressCurrent.getPostalCode());
				location.ZipCode = txeZipCode.getText().toString();
			}
		} catch (Exception e) {
			General.SendError(e);
		}
	}
	
	/**
	 * Starts two tasks in parallel on the thread pool, one to place the marker and move the camera
	 * and one to reverse-geocode; the coordinates are passed as strings and parsed back. A null
	 * location throws before either starts, and the catch reports it.
	 */
	public void ShowAddress(Location currentLocation) {
		try {
			double lat = currentLocation.getLatitude();
			double lng = currentLocation.getLongitude();
			
			AsyncProcessPlotAddress asyncProcessPlotAddress = new AsyncProcessPlotAddress();
			asyncProcessPlotAddress.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(lat), String.valueOf(lng));
			
			AsyncProcessShowAddress asyncProcessShowAddress = new AsyncProcessShowAddress();
			asyncProcessShowAddress.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(lat), String.valueOf(lng));
		} catch (Exception e) {
			General.SendError(e);
		}
	}

	/**
	 * Builds the one-line current-address text shown beside the Copy button and stores the
	 * matching Address for CopyClick.
	 */
	private class AsyncProcessShowAddress extends AsyncTask<String, Long, Void> {


		double lat = 0, lng = 0;
		
		String sCurrentAdd = "";
		
		@Override
		protected void onPreExecute() 
		{
			
		}

		@Override
		protected Void doInBackground(String... arr) {
			try
			{
				lat =  Double.parseDouble(arr[0]);
				lng =  Double.parseDouble(arr[1]);
				
				Geocoder  geocoder    = new Geocoder(getBaseContext(),Locale.getDefault());
				
				// A cached session address is reused when present; otherwise one Geocoder result
				// is requested, which needs network and can return none.
				if (General.session.myCurrentAddress == null){
					List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
					
					if (addresses != null && addresses.size() > 0) {
						addressCurrent = addresses.get(0);
						
						// Text is built only when the city or county is known; e.g. "12", "Main
						// St", "Springfield", "IL", "62701" gives "12 Main St Springfield, IL
						// 62701", with the county used only when the city is null.
						if (addressCurrent.getLocality() != null || addressCurrent.getSubAdminArea() != null) {
							
							Log.e("GeoCoderAddress", "GeoCoder Run");
							
							if (addressCurrent.getFeatureName() != null) {
								if (sCurrentAdd.length() > 0) {
									sCurrentAdd += " ";
								}
								sCurrentAdd += addressCurrent.getFeatureName();
							}

							if (addressCurrent.getThoroughfare() != null) {
								if (sCurrentAdd.length() > 0) {
									sCurrentAdd += " ";
								}
								sCurrentAdd += addressCurrent.getThoroughfare();
							}
							
							if (addressCurrent.getLocality() != null) {
								if (sCurrentAdd.length() > 0) {
									sCurrentAdd += " ";
								}
								sCurrentAdd += addressCurrent.getLocality();
							} else if (addressCurrent.getSubAdminArea() != null) {
								if (sCurrentAdd.length() > 0) {
									sCurrentAdd += " ";
								}
								sCurrentAdd += addressCurrent.getSubAdminArea();
							}
							
							if (addressCurrent.getAdminArea() != null) {
								if (sCurrentAdd.length() > 0) {
									sCurrentAdd += ", ";
								}
								sCurrentAdd += addressCurrent.getAdminArea();
							}

							if (addressCurrent.getPostalCode() != null) {
								if (sCurrentAdd.length() > 0) {
									sCurrentAdd += " ";
								}
								sCurrentAdd += addressCurrent.getPostalCode();
							}
							
							
						}
					}
				}
				else {
					addressCurrent = General.session.myCurrentAddress;
					sCurrentAdd = General.session.currentAddress;
					Log.e("AddressCurrent", "Run");
				}
			} 
			catch (Exception e)
			{
				General.SendError(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			try
			{
				// Copy is shown only when there is text to copy, so CopyClick is reached only
				// after addressCurrent has been set.
				if (sCurrentAdd.length() > 0) {
					txvCurrentLocation.setText(sCurrentAdd);
					btnCopy.setVisibility(View.VISIBLE);
				}else {
					txvCurrentLocation.setText("");
					btnCopy.setVisibility(View.INVISIBLE);
				}
			}
			catch(Exception e) 
			{
				General.SendError(e);
				General.ShowMessage(JobDetailsRideOverNewDropoffLocationActivity.this, "Error", e.getMessage());
			}
		}	

		@Override
		protected void onProgressUpdate(Long... values) 
		{
			
		}
	}
	
	/**
	 * Places a "Current Location" marker at the session location and animates the camera to the
	 * given point; each call adds a new marker without removing earlier ones.
	 */
	private class AsyncProcessPlotAddress extends AsyncTask<String, Long, Void> {
		
		LatLng gpLatLng = null;
		
		@Override
		protected void onPreExecute() 
		{
			
		}

		@Override
		protected Void doInBackground(String... arr) {
			try
			{
				double lat =  Double.parseDouble(arr[0]);
				double lng =  Double.parseDouble(arr[1]);
				
			    gpLatLng = new LatLng(lat, lng);
			} 
			catch (Exception e)
			{
				General.SendError(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			try
			{
				if(gpLatLng != null && googleMap != null){
					googleMap.addMarker(new MarkerOptions()
			            .position(new LatLng(General.session.currentLocation.getLatitude(), General.session.currentLocation.getLongitude()))
			            .title("Current Location")
			            .snippet(General.session.currentAddress)
			            .icon(BitmapDescriptorFactory.fromResource(R.drawable.icopushpinyellow)));
					// 13 is the Maps zoom level, roughly city-scale.
					CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(gpLatLng, 13);
		    		googleMap.animateCamera(cameraUpdate);
				}
			}
			catch(Exception e) 
			{
				General.SendError(e);
			}
		}	

		@Override
		protected void onProgressUpdate(Long... values) 
		{
			
		}
	}
	
	/**
	 * Shows a progress dialog while the address is geocoded, then passes the result, or null on
	 * failure, to showDialogForNewDropoffLocation, which warns that the address may not be valid
	 * when it gets null.
	 */
	private class AsyncProcessGetLatLongFromAddress extends AsyncTask<String, Long, GeoCoordinate> {
		
		MyCustomProgressBar dialog = null;
		
		@Override
		protected void onPreExecute() 
		{
			dialog = General.showProgressDialog(JobDetailsRideOverNewDropoffLocationActivity.this, "Please wait...");
			dialog.show();
		}

		@Override
		protected GeoCoordinate doInBackground(String... arr) {
			try
			{
				return General.getLatLongFromAddress(JobDetailsRideOverNewDropoffLocationActivity.this,arr[0]);
			} 
			catch (Exception e)
			{
				General.SendError(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(GeoCoordinate coordinate) 
		{
			try 
			{
				showDialogForNewDropoffLocation(coordinate);
			}
			catch (Exception e)
			{
				General.SendError(e);
			}
			
			// Dismissed after the confirmation dialog is opened, and also when that call throws.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}	

		@Override
		protected void onProgressUpdate(Long... values) 
		{
			
		}
	}
	
	/**
	 * With no focused view there is no window token to hide the keyboard from, so it returns.
	 */
	public static void hideSoftKeyboard(Activity activity) {
	    InputMethodManager inputMethodManager = 
	        (InputMethodManager) activity.getSystemService(
	            Activity.INPUT_METHOD_SERVICE);
	    View focusView = activity.getCurrentFocus();
	    if (focusView == null) {
	        return;
	    }
	    inputMethodManager.hideSoftInputFromWindow(
	        focusView.getWindowToken(), 0);
	}
	
	/**
	 * Walks the whole view tree, giving every non-EditText view a touch listener that hides the
	 * keyboard; returning false lets the touch continue to normal handling, and any touch listener
	 * already set is replaced.
	 */
	public void setupUI(View view) {
        
        //Set up touch listener for non-text box views to hide keyboard.
        if(!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(JobDetailsRideOverNewDropoffLocationActivity.this); 
                    // Returning false does not consume the touch, so clicks and scrolling still
                    // reach the view.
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
	 * With a null coordinate, warns that the address may not be valid; with no known current
	 * location, warns about that; beyond one mile, asks with the distance in whole miles;
	 * otherwise it returns the result at once. Yes returns the coordinate, even a null one, and No
	 * only closes the dialog so the user can edit.
	 */
	public void showDialogForNewDropoffLocation(final GeoCoordinate coordinate)
	{
		final Dialog dialog = General.createDialog(this, R.layout.customdialogview);
		
		// The provider string is only a label; this Location serves as the target for distanceTo.
		final Location mLocation = new Location("fused");
		
		final TextView tvTitle =(TextView) dialog.findViewById(R.id.textview_dialog_title);
		tvTitle.setText("Warning:");
		final TextView tvMsg =(TextView) dialog.findViewById(R.id.textview_dialog_text);
		
		Button btnYes = (Button) dialog.findViewById(R.id.button_dialog_yes);
		Button btnNo = (Button) dialog.findViewById(R.id.button_dialog_no);
		
		btnYes.setText(getString(R.string.text_button_yes));
		btnYes.setOnClickListener(new View.OnClickListener() {     				
            public void onClick(View v) {
            	try{
            		location.Coordinate = coordinate;
            		if (dialog.isShowing())
            			dialog.dismiss();
            		setResult(true);
            		
            	}catch (Exception e) {
            		General.SendError(e);
				}
            }
    	});
		
		btnNo.setText(getString(R.string.text_button_no));
		btnNo.setOnClickListener(new View.OnClickListener() {     				
            public void onClick(View v) {
            	try{
           		 	if (dialog != null){
           		 		if (dialog.isShowing())
           		 			dialog.dismiss();
           		 	}
	            }catch (Exception e) {
				}
            }
    	});
		
		if (coordinate != null){
	    	if(General.session.currentLocation == null){
	    		tvMsg.setText(getResources().getString(R.string.NewStopLocation_Text_CurrentLocationUnknown));
	    		dialog.show();
	    	}else {
	    		mLocation.setLatitude(coordinate.Latitude);
		    	mLocation.setLongitude(coordinate.Longitude);
		    	
		    	// metres to miles
		    	double distanceInMiles = General.session.currentLocation.distanceTo(mLocation) * 0.000621371;
		    	
		    	Log.e("Location distance Miles", String.valueOf(distanceInMiles));
		    	
		    	// For example, 2,500 m gives about 1.55 miles and asks for confirmation, while
		    	// 1,609 m gives about 0.9998 and returns at once.
		    	if (distanceInMiles > 1.0){
		    		
		    		// Truncated rather than rounded, so 1.55 miles reads "1 mile" with the
		    		// singular form.
		    		int distance = (int) distanceInMiles;
		    		tvMsg.setText("The address you are submitting is " + distance + (distance == 1 ? " mile ":" miles ")+ "away from your current location.\nAre you sure you want to submit this address?");
			    	
		    		dialog.show();
		    	}else {
		    		location.Coordinate = coordinate;
		    		setResult(true);
		    	}
		    	
	    	}
			
    	}else{
    		location.Coordinate = coordinate;
    		
    		tvMsg.setText(getResources().getString(R.string.NewStopLocation_Text_AddressMayNotBeValid));
			dialog.show();
    	}
	}
}

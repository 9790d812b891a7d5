/*
 * Shows a picker of airports and returns the chosen IATA code and name to the calling activity
 * through the result intent. onCreate builds the list from the session's sorted airport lists,
 * computing them once through SortAirport when the distance list is empty and the session holds
 * airports. The two tab buttons then refill the adapter's backing list through fillAirports. The
 * incoming "FlightAirportCode" extra is cut at its first "-" and used both to prefill the code
 * field and to highlight the matching row. Done, Cancel and a row tap all end in the private
 * setResult, which finishes the activity.
 */
package com.TorneLix.AffiliatePad;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.TorneLix.AffiliatePad.DriverNet.Airport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AirportListActivity extends BottomMenuActivity {
	TextView txvHeading;
	Button btnDone, btnCancel;
	Button btnByCity = null,btnByDistance = null;
	EditText txeAirportCodeValue;
	ListView lstvAirports;
	AirportListAdapter adapterAirportList;
	String sCode = "";
	/**
	 * Caches the three row TextViews and is stored as the row view's tag, so a recycled row skips
	 * findViewById.
	 */
	static class ViewHolder {
		TextView txvAirportAddress;
		TextView txvAirportCode;
		TextView txvAirportName;
	}
	/**
	 * Set once any key event reaches the code field, or once drawing the matching row has cleared
	 * that field. Until then, drawing the matching row clears that field.
	 */
	boolean blIsCodeEntered = false;

	/**
	 * Offsets handed to General.setPopupListLayoutPopupLocationFlightInfo when a tablet's
	 * configuration changes.
	 */
	int iViewTop=0,iViewRight=0;
	LinearLayout llListTypeSwitch=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// On phones the activity takes MyTheme and finishes when touched outside its window;
			// tablets skip both.
			if (!General.isTablet(this)) {
				super.setTheme(R.style.MyTheme);
				setFinishOnTouchOutside(true);
			}
			// requestWindowFeature must run before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			setContentView(R.layout.airportlist);

			// super.onCreate runs after setContentView here, so the base class starts with this
			// layout already in place.
			super.onCreate(savedInstanceState);

			this.txvHeading = (TextView) findViewById(R.id.txvHeading);
			this.btnDone = (Button) findViewById(R.id.btnDone);
			btnCancel = (Button) findViewById(R.id.btnCancel);
			this.txeAirportCodeValue = (EditText) findViewById(R.id.txeAirportCodeValue);
			this.lstvAirports = (ListView) findViewById(R.id.lstvAirports);
			lstvAirports.setItemsCanFocus(false);
			
			txvHeading.setText(this
					.getString(R.string.title_flight_check_airport_select));

			llListTypeSwitch = (LinearLayout) findViewById(R.id.llListTypeSwitch);
			// Passing null still marks the view clickable, so taps on the switch strip are
			// consumed there.
			llListTypeSwitch.setOnClickListener(null);
			btnByCity = (Button) findViewById(R.id.btnByCity);
			btnByDistance = (Button) findViewById(R.id.btnByDistance);

			attachEvents();

			btnDone.requestFocus();

			ArrayList<Airport> airports = new ArrayList<Airport>();
			// SortAirport appends to both session lists, so it runs only while the distance list
			// is empty, which keeps entries from being added twice.
			if (General.session.SortedAirportsByDistance.isEmpty() && General.session.Airports != null) SortAirport();
			airports.addAll(General.session.SortedAirportsByDistance);
			adapterAirportList = new AirportListAdapter(airports,
					AirportListActivity.this);
			this.lstvAirports.setAdapter(adapterAirportList);
			this.lstvAirports.setItemsCanFocus(false);
			this.lstvAirports.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			try {
				Bundle bundle = getIntent().getExtras();

				// For "JFK - Kennedy Intl" this yields "JFK". A missing extra or bundle throws
				// here and is reported, leaving sCode as "".
				sCode = bundle.getString("FlightAirportCode").split("-")[0]
						.trim();
				txeAirportCodeValue.setText(sCode);
			} catch (Exception err) {
				General.SendError(err);
			}

			btnByDistance.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btnByDistance.setBackgroundColor(getResources().getColor(R.color.color_white));
					btnByDistance.setTextColor(Color.parseColor("#787878"));
					btnByCity.setBackgroundResource(R.drawable.tabs_location_type_background);
					btnByCity.setTextColor(Color.parseColor("#ffffff"));
					fillAirports(true);
				}
			});
			btnByCity.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btnByCity.setBackgroundColor(getResources().getColor(R.color.color_white));
					btnByCity.setTextColor(Color.parseColor("#787878"));
					btnByDistance.setBackgroundResource(R.drawable.tabs_location_type_background);
					btnByDistance.setTextColor(Color.parseColor("#ffffff"));
					fillAirports(false);
				}
			});
			// Simulating the tap applies the distance tab style and fills the list, so the
			// distance order is the initial view.
			btnByDistance.performClick();
			General.setupUI((View) txvHeading.getParent().getParent().getParent(), AirportListActivity.this);
		} 
		catch (Exception e) {
			General.SendError(e);
		}
	}
	
	/**
	 * Empties the adapter's own list and refills it from the distance or city list; when the
	 * chosen list is empty, the unsorted session list is used instead, so an empty city list shows
	 * airports in load order. On an exception the error is reported and the session list is
	 * appended to the adapter's list.
	 */
	public void fillAirports(boolean blByDistance) {
		try {
			ArrayList<Airport> airports = new ArrayList<Airport>();
			adapterAirportList.Airports.clear();
			if(blByDistance == true && General.session.SortedAirportsByDistance != null){
				airports.addAll(General.session.SortedAirportsByDistance);
				adapterAirportList.Airports.addAll(airports);
			}else{
				airports.addAll(General.session.SortedAirportsByCity);
				adapterAirportList.Airports.addAll(airports);
			}
			if(airports.size() == 0){
				airports.addAll(General.session.Airports);
				adapterAirportList.Airports.addAll(airports);
			}
			adapterAirportList.notifyDataSetChanged();
		} catch (Exception e) {
			General.SendError(e);
			ArrayList<Airport> airports = new ArrayList<Airport>();
			if(General.session.Airports != null){
				airports.addAll(General.session.Airports);
			}
			adapterAirportList.Airports.addAll(airports);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only tablets reposition the popup window after a rotation or other configuration change.
		if (General.isTablet(this))
			SetHeightWidth();
	}

	public void SetHeightWidth() {
		try {
			General.setPopupListLayoutPopupLocationFlightInfo(this, getWindow(),iViewTop,iViewRight);
		} catch (Exception e) {
			General.SendError(e);
		}
	}

	private void attachEvents() {
		try {
			this.btnDone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Returns whatever is typed, with an empty name; an empty field is turned into
					// a cancel by setResult.
					setResult(
							AirportListActivity.this.txeAirportCodeValue
									.getText().toString(), "");
				}
			});
			this.btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult("", "");
				}
			});
			this.lstvAirports
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							try {
								Airport airport = (Airport) AirportListActivity.this.adapterAirportList
										.getItem(position);
								// A row tap returns that airport's IATA code and name.
								setResult(airport.airportCodeIATA,
										airport.airportName);

							} catch (Exception e) {
								General.SendError(e);
								General.ShowMessage(AirportListActivity.this,
										"Error", e.getMessage());
							}
						}
					});

			this.txeAirportCodeValue.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Every key event, including key-up and non-character keys, marks the code as
					// user-entered so getView stops clearing the field; returning false lets the
					// EditText still handle the key.
					blIsCodeEntered = true;
					return false;
				}
			});

		} catch (Exception e) {
			General.SendError(e);
			General.ShowMessage(this, "Error", e.getMessage());
		}
	}

	/**
	 * An empty code gives RESULT_CANCELED with no data; anything else gives RESULT_OK with both
	 * extras; both paths finish. A null code throws, which is reported and leaves the activity
	 * open.
	 */
	private void setResult(String airportCode, String airportName) {
		try {
			if (airportCode.length() == 0) {
				setResult(RESULT_CANCELED);
			} else {
				Intent intent = new Intent();
				intent.putExtra("FlightAirportCode", airportCode);
				intent.putExtra("FlightAirportName", airportName);
				setResult(RESULT_OK, intent);
			}
			finish();
		} catch (Exception e) {
			General.SendError(e);
			General.ShowMessage(this, "Error", e.getMessage());
		}
	}

	/**
	 * Copies the session airports and fills both sorted session lists from the copy. It throws if
	 * the session list is null, which onCreate guards against.
	 */
	public void SortAirport() {
		ArrayList<Airport> airports = new ArrayList<Airport>();
		airports.addAll(General.session.Airports);
		sortByDistance(airports);
		sortByCity(airports);
	}

	public void sortByCity(List<Airport> val) {

		// Sorting a copy leaves the caller's list order untouched.
		List<Airport> copiedList = new ArrayList<Airport>();

		copiedList.addAll(val);
		Collections.sort(copiedList, new Comparator<Airport>() {
			@Override
			public int compare(Airport item1, Airport item2) {
				// Case-insensitive by city; Collections.sort is stable, so airports in the same
				// city keep their input order.
				return item1.city.compareToIgnoreCase(item2.city);
			}
		});

		 General.session.SortedAirportsByCity.addAll(copiedList);
	}

	/**
	 * Takes the session location when set, else the last known fix from the fused, GPS and network
	 * providers in that order. The copy holds the same Airport objects, so dDistance is written
	 * onto the shared airports.
	 */
	public void sortByDistance(List<Airport> val) {
		Location loc = null;
		List<Airport> copiedList = new ArrayList<Airport>();

		copiedList.addAll(val);

		if (General.session.currentLocation == null) {

			LocationManager myLocMgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Location lastLoc = null;
			lastLoc = myLocMgr
					.getLastKnownLocation(LocationManager.FUSED_PROVIDER);
			if (lastLoc == null || lastLoc.equals(new Location(""))) {
				lastLoc = null;
				lastLoc = myLocMgr
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (lastLoc == null || lastLoc.equals(new Location(""))) {
				lastLoc = null;
				lastLoc = myLocMgr
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			loc = lastLoc;
		} else
			loc = General.session.currentLocation;

		// With no usable location the copy is appended unsorted, in input order.
		if (loc == null || loc.equals(new Location(""))) {

		} else {
			for (Airport airport : copiedList) {
				Location location = new Location(LocationManager.FUSED_PROVIDER);
				location.setLatitude(airport.coordinate.Latitude);
				location.setLongitude(airport.coordinate.Longitude);
				// distanceTo gives metres between the device and the airport.
				airport.dDistance = loc.distanceTo(location);
			}

			Collections.sort(copiedList, new Comparator<Airport>() {
				@Override
				public int compare(Airport item1, Airport item2) {
					float f1, f2;
					// If reading a distance throws, that side keeps 1e9: with f1 read as 5000 and
					// item2 throwing, item1 sorts first.
					f1 = 1000000000;
					f2 = 1000000000;
					try {
						f1 = (float) item1.dDistance;
						f2 = (float) item2.dDistance;
					} catch (Exception e) {
						General.SendError(e);
						Log.e("Sorting Error", item1.airportName);
					}
					return Float.compare(f1, f2);
				}
			});
		}
		// Appends rather than replaces, so the session list grows on every call.
		General.session.SortedAirportsByDistance.addAll(copiedList);
	}

	/**
	 * Refills the list in distance order and reattaches the adapter with single-choice mode.
	 */
	private void BindAirports() {

		try {
			fillAirports(true);
			this.lstvAirports.setAdapter(adapterAirportList);
			this.lstvAirports.setItemsCanFocus(false);
			this.lstvAirports.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		} catch (Exception e) {
			General.SendError(e);
		}

	}

	/**
	 * Its backing list is private but is mutated directly by fillAirports from the enclosing
	 * activity.
	 */
	private class AirportListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<Airport> Airports;

		public AirportListAdapter(ArrayList<Airport> airports, Context context) {
			this.Airports = airports;
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return this.Airports.size();
		}

		@Override
		public Object getItem(int position) {
			return this.Airports.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			@SuppressWarnings("unused")
			int type = getViewTypeCount();

			try {

				// A null convertView means a new row is inflated with its holder; otherwise the
				// recycled row's tagged holder is reused.
				if (convertView == null) {

					convertView = mInflater.inflate(R.layout.airportlistview,
							null);

					holder = new ViewHolder();

					holder.txvAirportAddress = (TextView) convertView
							.findViewById(R.id.txvAirportAddress);
					holder.txvAirportCode = (TextView) convertView
							.findViewById(R.id.txvAirportCode);
					holder.txvAirportName = (TextView) convertView
							.findViewById(R.id.txvAirportName);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				try {

					Airport airport = this.Airports.get(position);

					// A row reads as "Denver, CO" from city and stateCode.
					String address = airport.city + ", " + airport.stateCode;
					holder.txvAirportAddress.setText(address);
					holder.txvAirportCode.setText(airport.airportCodeIATA);
					holder.txvAirportName.setText(airport.airportName);

					String flightCode = holder.txvAirportCode.getText()
							.toString().trim();
					// Case-insensitive, so a prefilled "jfk" matches the row showing "JFK" and
					// colours it orange.
					if (sCode.equalsIgnoreCase(flightCode)) {
							holder.txvAirportCode
							.setTextColor(General.Resources
									.getColor(R.color.color_orange));
						// Clears the prefilled code on the first bind of the matching row, unless
						// the user has already typed.
						if (!blIsCodeEntered) {
							txeAirportCodeValue.setText("");
							blIsCodeEntered = true;
						}
					} else {
							// Non-matching rows are reset to silver blue, since a recycled view
							// keeps the orange of its previous row.
							holder.txvAirportCode
							.setTextColor(General.Resources
									.getColor(R.color.color_silver_blue));
					}

				} catch (Exception err) {
					General.SendError(err);
					General.ShowMessage(AirportListActivity.this, "Error",
							err.getMessage());
				}
			} catch (Exception err) {
				General.SendError(err);
			}

			return convertView;
		}

	}

}

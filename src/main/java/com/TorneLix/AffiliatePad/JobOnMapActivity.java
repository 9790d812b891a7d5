/*
 * Shows one job's pickup, stops and dropoff as markers on a Google map, beside a list that moves
 * the camera to a chosen location. onCreate requests the map. onMapReady adds a current-location
 * marker and the click handlers, then waits for the map to load. onMapLoaded reads the job from
 * General.session, adds a marker for each location with a stored coordinate, and starts an
 * AsyncProcessPlotAddress geocoding task for each location without one. Every marker goes into
 * listMarkers, which zoomToShowAllLocations fits the camera to; bindList and the zoom run after
 * the load and again after each geocoding task finishes.
 */
package com.TorneLix.AffiliatePad;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.TorneLix.AffiliatePad.DriverNet.GeoCoordinate;
import com.TorneLix.AffiliatePad.DriverNet.Job;
import com.TorneLix.AffiliatePad.DriverNet.JobLocation;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class JobOnMapActivity extends FragmentActivity implements OnMapReadyCallback {
	private GoogleMap googleMap;
	TextView txvHeading;
	Button btnCancel;
	ProgressBar prgbMap;
	boolean blAnimate = true;
	/**
	 * Starts as an empty Job from onCreate and is replaced by the session's selected job in
	 * onMapLoaded; bindList and the geocoding callbacks read whichever job is current.
	 */
	Job job = null;
	ListView lstvLocations;
	/**
	 * Collects every marker placed on the map, including the current-location one, so
	 * zoomToShowAllLocations can build bounds around them; markers are only ever added to it here.
	 */
	ArrayList<Marker> listMarkers;

	/**
	 * One row of the locations list: the coordinate the camera moves to when the row is tapped,
	 * the title that also selects the row's icon in getView, and the address text shown beneath
	 * it.
	 */
	private class ListLocationItem {

		public ListLocationItem(GeoCoordinate coordinate, String sTitle, String sLocation, int iIndex) {
			this.coordinate = coordinate;
			this.sTitle = sTitle;
			this.sLocation = sLocation;
			this.iIndex = iIndex;
		}

		GeoCoordinate coordinate;
		String sTitle;
		String sLocation;
		/**
		 * Assigned by bindList as a running counter that equals the row's list position; getView
		 * and the click handler use the adapter position rather than this field.
		 */
		int iIndex;
	}

	/**
	 * Renders the rows built by bindList, giving each a colored letter badge chosen from its
	 * position and title.
	 */
	private class LocationsListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ArrayList<ListLocationItem> listLocationItems;

		public LocationsListAdapter(ArrayList<ListLocationItem> listLocationItems, Context context) {
			this.listLocationItems = listLocationItems;
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return listLocationItems.size();
		}

		public Object getItem(int position) {
			return listLocationItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Row kinds are tested in a fixed order: position 0 is Show All, then a title equal to the
		 * dropoff or pickup string, then the last position as My Location, and otherwise a stop.
		 * Dropoff must be tested before the last-position check because, when no current location
		 * is known, the dropoff row is the last row.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			getViewTypeCount();
			try {
				ViewHolder holder;
				// Child views are looked up only when a row is first inflated; recycled rows reuse
				// the ViewHolder stored in their tag.
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.packetmaplocationslistitem, null);
					holder = new ViewHolder();

					holder.txvTitle = (TextView) convertView.findViewById(R.id.txvTitle);
					holder.txvLocation = (TextView) convertView.findViewById(R.id.txvLocation);
					holder.btnIcon = (Button) convertView.findViewById(R.id.btnIcon);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				ListLocationItem location = listLocationItems.get(position);
				// Reset to visible on every bind because a recycled row may come from the Show All
				// row, which hides this text.
				holder.txvLocation.setVisibility(View.VISIBLE);
				holder.txvLocation.setText(location.sLocation);
				if (position == 0) {
					/** Show All **/
					holder.btnIcon.getBackground().setColorFilter(
							getResources().getColor(R.color.color_buttonbluedark), PorterDuff.Mode.MULTIPLY);
					holder.btnIcon.setTextColor(Color.WHITE);
					holder.btnIcon.setText("A");

					holder.txvTitle.setText("Show All");
					holder.txvLocation.setVisibility(View.GONE);
				} else if (listLocationItems.get(position).sTitle.equals(getResources().getString(R.string.text_job_detail_dropoff))) {
					/** Dropoff **/
					holder.btnIcon.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
					holder.btnIcon.setTextColor(Color.WHITE);
					holder.btnIcon.setText("D");

					holder.txvTitle.setText("Dropoff");
					try {
						if (!location.sLocation.isEmpty()) {
							holder.txvLocation.setText(location.sLocation);

						}
					} catch (Exception ex) {
						General.SendError(ex);
					}
				} else if (location.sTitle.equals(getResources().getString(R.string.text_job_detail_pickup))) {
					/** Pickup **/
					holder.btnIcon.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
					holder.btnIcon.setTextColor(Color.BLACK);
					holder.btnIcon.setText("P");

					holder.txvTitle.setText("Pickup");
					try {
						if (!location.sLocation.isEmpty()) {
							holder.txvLocation.setText(location.sLocation);
						}
					} catch (Exception ex) {
						General.SendError(ex);
					}
				} else if (position == listLocationItems.size() - 1) {
					/** My Location **/
					holder.btnIcon.getBackground().setColorFilter(Color.BLUE, PorterDuff.Mode.MULTIPLY);
					holder.btnIcon.setTextColor(Color.WHITE);
					holder.btnIcon.setText("M");

					holder.txvTitle.setText("My Location");
					try {
						if (!location.sLocation.isEmpty()) {
							holder.txvLocation.setText(location.sLocation);
						}
					} catch (Exception ex) {
						General.SendError(ex);
					}
				} else {
					/** Stops **/
					holder.btnIcon.getBackground().setColorFilter(
							getResources().getColor(R.color.color_purple), PorterDuff.Mode.MULTIPLY);
					holder.btnIcon.setTextColor(Color.WHITE);
					// Stops begin at position 2, after Show All and Pickup, so position minus one
					// numbers them from 1: the first stop sits at position 2 and shows 1.
					holder.btnIcon.setText(String.valueOf(position - 1));

					holder.txvTitle.setText(listLocationItems.get(position).sTitle);
					try {
						if (!location.sLocation.isEmpty()) {
							holder.txvLocation.setText(location.sLocation);
						}
					} catch (Exception ex) {
						General.SendError(ex);
					}

				}

			} catch (Exception ex) {
				// Any failure is reported and the row is returned as far as it was filled, so one
				// bad item does not stop the list from drawing.
				General.SendError(ex);
			}
			return convertView;
		}
	}

	/**
	 * Holds a row's child views so getView finds them once per inflated row instead of on every
	 * bind.
	 */
	static class ViewHolder {
		TextView txvTitle;
		TextView txvLocation;
		Button btnIcon;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A failure in layout or view setup is reported, and map setup still runs because
		// setUpMapIfNeeded is called outside this try.
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.jobonmap);
			// Created before the map is requested, because onMapReady adds to it.
			listMarkers = new ArrayList<Marker>();
			General.RestoreSession(this, getApplication(), true);

			prgbMap = (ProgressBar) findViewById(R.id.prgbMap);
			btnCancel = (Button) findViewById(R.id.btnCancel);
			txvHeading = (TextView) findViewById(R.id.txvHeading);
			lstvLocations = (ListView) findViewById(R.id.lstvLocations);

			// Keeps the field non-null until onMapLoaded replaces it with the session's selected
			// job.
			job = new Job();

			attachEvent();
		} catch (Exception e) {
			General.SendError(e);
		}
		setUpMapIfNeeded();
	}

	/**
	 * Rebuilds the list on every call in this order: Show All, Pickup, each stop, Dropoff, then My
	 * Location when General.myCurrentLocation is set. It reads the coordinates stored on the job's
	 * locations, so a location geocoded since the previous call appears with its found coordinate.
	 */
	private void bindList() {
		ArrayList<ListLocationItem> listLocationItems = new ArrayList<JobOnMapActivity.ListLocationItem>();
		// The Show All row gets an empty coordinate; the click handler returns before it would
		// read that coordinate.
		listLocationItems.add(new ListLocationItem(new GeoCoordinate(), getResources().getString(R.string.text_show_all), "", 0));
		listLocationItems.add(new ListLocationItem(job.Pickup.Coordinate, getResources().getString(R.string.text_job_detail_pickup),
				General.FormatString(getFormattedAddress(job.Pickup)), 1));
		int iIndex = 2;
		for (JobLocation stop : job.Stops) {
			// iIndex starts at 2, so the first stop is titled Stop #1 and takes index 2. The
			// post-increment leaves iIndex one past the last stop for Dropoff.
			listLocationItems.add(new ListLocationItem(stop.Coordinate, "Stop #" + (iIndex - 1), General.FormatString(getFormattedAddress(stop)), iIndex++));
		}
		listLocationItems.add(new ListLocationItem(job.Dropoff.Coordinate,
				getResources().getString(R.string.text_job_detail_dropoff), General.FormatString(getFormattedAddress(job.Dropoff)), iIndex++));

		if (General.myCurrentLocation != null) {
			// The My Location row shows the raw latitude and longitude, joined by a comma and
			// space, as its text.
			listLocationItems.add(new ListLocationItem(new GeoCoordinate(General.myCurrentLocation.getLatitude(),
					General.myCurrentLocation.getLongitude()), getResources().getString(R.string.text_my_location), General.myCurrentLocation.getLatitude() + ", "
							+ General.myCurrentLocation.getLongitude(), iIndex++));
		} else if (General.myCurrentLocation != null) {
			listLocationItems.add(new ListLocationItem(new GeoCoordinate(General.myCurrentLocation.getLatitude(),
					General.session.currentLocation.getLongitude()), getResources().getString(R.string.text_my_location), "Current Location could not be found",
					iIndex++));
		}
		lstvLocations.setAdapter(new LocationsListAdapter(listLocationItems, this));
		lstvLocations.setItemsCanFocus(false);
		lstvLocations.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	/**
	 * Builds a one-line address from JobLocationType. Type 1 uses the landmark and on-location
	 * text, types 0 and 2 use street, cross streets and city, type 3 gives As Directed, and any
	 * other type gives an empty string. Each empty part is skipped together with its separator,
	 * and any error is reported while the text built so far is returned.
	 */
	public static String getFormattedAddress(JobLocation jobLocationPickup) {
		String sAddress = "";
		try {
			if (jobLocationPickup.JobLocationType == 1) { // Airport
				try {
					sAddress += (jobLocationPickup.LandmarkName.length() > 0 ? jobLocationPickup.LandmarkName + " " : "");
					sAddress += (jobLocationPickup.AddressOnLocation.length() > 0 ? jobLocationPickup.AddressOnLocation : "");
					// The flight and zone text is used only when both landmark and on-location
					// text are empty. For example, FlightAirlinePK AB, FlightNo 12,
					// DispatchZoneCode Z1 and DispatchZoneDesc North yield AB 12, Z1 - North.
					if (sAddress.isEmpty()) {
						sAddress += (jobLocationPickup.FlightAirlinePK.length() > 0 ? jobLocationPickup.FlightAirlinePK + " " : "");
						sAddress += (jobLocationPickup.FlightNo.length() > 0 ? jobLocationPickup.FlightNo + ", " : "");
						sAddress += (jobLocationPickup.DispatchZoneCode.length() > 0 ? jobLocationPickup.DispatchZoneCode + " - " : "");
						sAddress += (jobLocationPickup.DispatchZoneDesc.length() > 0 ? jobLocationPickup.DispatchZoneDesc : "");
					}
				} catch (Exception ex) {
					General.SendError(ex);
				}
				return sAddress;
			} else if (jobLocationPickup.JobLocationType == 2) {
				try {
					// Type 2 matches type 0 except that a space, not a comma, follows the street
					// name. The street part is added when number and name together are non-empty,
					// so a lone street name still gets a leading space from the empty number.
					sAddress += ((jobLocationPickup.StreetNo + jobLocationPickup.StreetName).length() > 0 ? jobLocationPickup.StreetNo + " "
							+ jobLocationPickup.StreetName + " " : "");
					sAddress += (jobLocationPickup.AddressCrossStreets.length() > 0 ? jobLocationPickup.AddressCrossStreets + " " : "");
					sAddress += (jobLocationPickup.AddressOnLocation.length() > 0 ? jobLocationPickup.AddressOnLocation + " " : "");
					sAddress += ((jobLocationPickup.City + jobLocationPickup.State + jobLocationPickup.ZipCode).length() > 0 ? jobLocationPickup.City + ", "
							+ jobLocationPickup.State + " " + jobLocationPickup.ZipCode : "");

				} catch (Exception ex) {
					General.SendError(ex);
				}
				return sAddress;
			} else if (jobLocationPickup.JobLocationType == 0) {
				try {
					// For example, StreetNo 5, StreetName Main St, City Springfield, State IL and
					// ZipCode 62701, with no cross streets or on-location text, give 5 Main St,
					// Springfield, IL 62701.
					sAddress += ((jobLocationPickup.StreetNo + jobLocationPickup.StreetName).length() > 0 ? jobLocationPickup.StreetNo + " "
							+ jobLocationPickup.StreetName + ", " : "");
					sAddress += (jobLocationPickup.AddressCrossStreets.length() > 0 ? jobLocationPickup.AddressCrossStreets + " " : "");
					sAddress += (jobLocationPickup.AddressOnLocation.length() > 0 ? jobLocationPickup.AddressOnLocation + " " : "");
					sAddress += ((jobLocationPickup.City + jobLocationPickup.State + jobLocationPickup.ZipCode).length() > 0 ? jobLocationPickup.City + ", "
							+ jobLocationPickup.State + " " + jobLocationPickup.ZipCode : "");

				} catch (Exception ex) {
					General.SendError(ex);
				}
			} else if (jobLocationPickup.JobLocationType == 3) { // As Directed
				return "As Directed";
			}
			// Reached by type 0 and by any unhandled type, which still holds the empty string.
			return sAddress;
		} catch (Exception ex) {
			General.SendError(ex);
			return sAddress;
		}
	}

	/**
	 * With no map yet, it asks the fragment for one asynchronously and onMapReady runs later. With
	 * a map already set, it only adds another current-location marker from General.session.
	 */
	private void setUpMapIfNeeded() {
		try {
			// Do a null check to confirm that we have not already
			// instantiated the map.
			if (googleMap == null) {
				SupportMapFragment mapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
				mapFragment.getMapAsync(this);
			} else {
				try {
					Marker mrkCurrent = googleMap.addMarker(new MarkerOptions()
							.position(
									new LatLng(General.session.currentLocation
											.getLatitude(), General.session.currentLocation
											.getLongitude())).title("Current Location")
							.snippet(General.session.currentAddress)
							.icon(General.getTextMarker(JobOnMapActivity.this, "M" ,R.drawable.map_blue_circle)));
					listMarkers.add(mrkCurrent);
				} catch (Exception ex) {
					General.SendError(ex);
				}
			}
		} catch (Exception ex) {
			General.SendError(ex);
			ex.printStackTrace();
		}
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.googleMap = googleMap;
		// Shows the platform's my-location layer in addition to the M marker added below.
		googleMap.setMyLocationEnabled(true);
		googleMap.getUiSettings().setZoomControlsEnabled(false);
		try {
			// The marker is wrapped so that a failure building it from the session location is
			// reported without stopping the handler setup that follows.
			Marker mrkCurrent = googleMap
					.addMarker(new MarkerOptions()
							.position(new LatLng(General.session.currentLocation.getLatitude(),
									General.session.currentLocation.getLongitude()))
							.title("Current Location")
							.snippet(General.session.currentAddress)
							.icon(General.getTextMarker(this, "M" ,R.drawable.map_blue_circle)));
			listMarkers.add(mrkCurrent);
		} catch (Exception ex) {
			General.SendError(ex);
		}
		// A marker whose snippet is **HideMe** consumes its tap by returning true, so the map
		// neither opens an info window nor moves the camera. Any other marker keeps the default
		// behavior.
		googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				if (marker.getSnippet().equals("**HideMe**")) {
					return true;
				} else {
					return false;
				}
			}
		});
		// Returning null from getInfoWindow keeps the default window frame and fills it with the
		// view from getInfoContents.
		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			@Override
			public View getInfoWindow(Marker marker) {
				return null;
			}

			@Override
			public View getInfoContents(final Marker marker) {
				View v = getLayoutInflater().inflate(R.layout.balloon_overlay, null);
				TextView tvLocation = (TextView) v.findViewById(R.id.balloon_item_title);
				tvLocation.setText(marker.getTitle());

				final TextView tvSnippet = (TextView) v.findViewById(R.id.balloon_item_snippet);
				tvSnippet.setText(marker.getSnippet());
				ImageView btnDirection = (ImageView) v.findViewById(R.id.buttonOpenMapDirection);
				btnDirection.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Waze is chosen only when the device setting NavigationOption is 1 and
						// the Waze package is installed. Otherwise the Google Maps app is targeted
						// with the snippet text as the destination address.
						Boolean blUseWaze = false;
						try {
							if (General.GetFromDevice("NavigationOption").equals("1")) {
								blUseWaze = true;
							} else {
								blUseWaze = false;
							}
						} catch (Exception e) {
							General.SendError(e);
						}
						if (General.isAppInstalled(JobOnMapActivity.this, "com.waze") && blUseWaze) {

							// Waze receives the marker's coordinates, while Google Maps receives
							// the URL-encoded snippet address with dirflg=d.
							String url = "waze://?ll=" + marker.getPosition().latitude + ", "
									+ marker.getPosition().longitude + "&navigate=yes";
							startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url)));
						} else {
							Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri
									.parse("http://maps.google.com/maps?daddr=" + Uri.encode(tvSnippet.getText().toString()) + "&dirflg=d"));
							if (General.isAppInstalled(JobOnMapActivity.this, "com.google.android.apps.maps")) {
								intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
								startActivity(intent);
							} else {
								ShowMessage("Direction Error", "Google MAP App is not installed.", intent);
							}
						}
					}
				});
				try {
					// The current-location marker has no destination to navigate to, so its
					// direction button and snippet are hidden.
					if (tvLocation.getText().toString().equals("Current Location")) {
						btnDirection.setVisibility(View.GONE);
						tvSnippet.setVisibility(View.GONE);
					}
				} catch (Exception ex) {
					btnDirection.setVisibility(View.VISIBLE);
					tvSnippet.setVisibility(View.VISIBLE);
				}
				return v;
			}
		});
		googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				Boolean blUseWaze = false;
				try {
					if (General.GetFromDevice("NavigationOption").equals("1")) {
						blUseWaze = true;
					} else {
						blUseWaze = false;
					}
				} catch (Exception ex) {
					General.SendError(ex);
				}
				if (General.isAppInstalled(JobOnMapActivity.this, "com.waze") && blUseWaze) {

					String url = "waze://?ll=" + marker.getPosition().latitude + "," + marker.getPosition().longitude + "&navigate=yes";
					startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url)));
				} else {
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
							Uri.parse("http://maps.google.com/maps?daddr=" + Uri.encode(marker.getSnippet().toString())
									+ "&dirflg=d"));
					if (General.isAppInstalled(JobOnMapActivity.this, "com.google.android.apps.maps")) {
						intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
						startActivity(intent);
					} else {
						ShowMessage("Direction Error", "Google MAP App is not installed.", intent);
					}
				}
			}
		});
		// Job markers are added only after the map has loaded, so the final bounds zoom works on a
		// laid-out map.
		googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				try {
					getIntent().getExtras();
					// Replaces the empty Job from onCreate with the job selected in the session.
					job = General.session.SelectedJobDetail.JobDetail;
					
					try {
						txvHeading.setText(getString(R.string.text_job_detail_signature_res_number)
								+ " "
								+ job.ResNo);		
					} catch (Exception ex) {
						General.SendError(ex);
					}
					// A location whose landmark contains AS DIRECTED, in any letter case, gets
					// neither a marker nor a geocoding task.
					if (job.Dropoff.LandmarkName.toUpperCase(Locale.getDefault()).contains("AS DIRECTED")) {

					} else {
						// A coordinate counts as stored unless it is null or exactly 0,0. A point
						// with latitude 0 and longitude 10 is still plotted directly.
						if (job.Dropoff.Coordinate != null
								&& (job.Dropoff.Coordinate.Latitude != 0 || job.Dropoff.Coordinate.Longitude != 0)) {
							LatLng latLng = new LatLng(job.Dropoff.Coordinate.Latitude, job.Dropoff.Coordinate.Longitude);
							Marker mrkDropoff = googleMap.addMarker(new MarkerOptions()
									.position(latLng)
									.title("Dropoff")
									.snippet(
											JobDetailActivity.getFormattedAddressForMap(job.Dropoff).replace("|", ",")
											)
									.icon(General.getTextMarker(JobOnMapActivity.this, "D" ,R.drawable.map_red_circle)));
							listMarkers.add(mrkDropoff);
						}
						else {
						// No stored coordinate: geocode the address in the background
						new AsyncProcessPlotAddress()
								.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										JobDetailActivity.getFormattedAddressForMap(job.Dropoff),
										job.Dropoff.JobLocationType == 1 ? "Airport"
												: "Street", "0", "", job.Dropoff);
						}
					}
					if (job.Pickup.LandmarkName.toUpperCase(Locale.getDefault()).contains("AS DIRECTED")) {

					} else {
						if (job.Pickup.Coordinate != null
								&& (job.Pickup.Coordinate.Latitude != 0 || job.Pickup.Coordinate.Longitude != 0)) {
							LatLng latLng = new LatLng(job.Pickup.Coordinate.Latitude, job.Pickup.Coordinate.Longitude);
							Marker mrkPickup = googleMap.addMarker(new MarkerOptions()
									.position(latLng)
									.title("Pickup")
									.snippet(
											JobDetailActivity.getFormattedAddressForMap(job.Pickup).replace("|", ",")
											)
									.icon(General.getTextMarker(JobOnMapActivity.this, "P" ,R.drawable.map_green_circle)));
							listMarkers.add(mrkPickup);
						} else {
						// The arguments follow the order doInBackground reads: address, Airport or
						// Street, location type code, stop number, and the JobLocation that
						// receives the found coordinate. Pickup uses code 1 and no stop number.
						new AsyncProcessPlotAddress()
								.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										JobDetailActivity.getFormattedAddressForMap(job.Pickup),
										job.Pickup.JobLocationType == 1 ? "Airport"
												: "Street", "1", "", job.Pickup);
						}
					}
					// Stops follow the same rules. Each stop's LocationIndex becomes its title
					// suffix and badge text and, when the stop is geocoded, its stop number.
					for (JobLocation stop : job.Stops) {
						if (stop.LandmarkName.toUpperCase(Locale.getDefault()).contains("AS DIRECTED")) {

						} else {
							if (stop.Coordinate != null && (stop.Coordinate.Latitude != 0 || stop.Coordinate.Longitude != 0)) {									
								LatLng latLng = new LatLng(stop.Coordinate.Latitude, stop.Coordinate.Longitude);
								Marker mrkStop = googleMap.addMarker(new MarkerOptions()
										.position(latLng)
										.title(getResources().getString(R.string.text_job_detail_stop) + stop.LocationIndex)
										.snippet(
												JobDetailActivity.getFormattedAddressForMap(stop).replace("|", ","))
										.icon(General.getTextMarker(JobOnMapActivity.this, String.valueOf(stop.LocationIndex), R.drawable.map_purple_circle)));
								listMarkers.add(mrkStop);
							}
							else {								
							new AsyncProcessPlotAddress()
									.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR,
											JobDetailActivity.getFormattedAddressForMap(stop),
											stop.JobLocationType == 1 ? "Airport" : "Street", "2",
											String.valueOf(stop.LocationIndex), stop);
							}
						}
					}
					// Hides the spinner for the markers placed so far; each geocoding task shows
					// it again before its lookup.
					if (prgbMap != null) {
						prgbMap.setVisibility(View.GONE);
					}
					
					try {
						// The list and the zoom run now for the markers already stored, and again
						// from each geocoding task's onPostExecute as its marker arrives.
						bindList();
					} catch (Exception e) {
						General.SendError(e);
					}

					zoomToShowAllLocations();

				} catch (Exception ex) {
					// Any failure while plotting is reported and also shown to the user in a
					// message.
					General.SendError(ex);
					General.ShowMessage(JobOnMapActivity.this, "Error", ex.getMessage());
				}
			}
		});
	}

	/**
	 * Geocodes a location address and plots it on the map.
	 * Arguments: address, "Airport"/"Street", location type ("0" dropoff, "1" pickup, "2" stop), stop number, JobLocation.
	 */
	private class AsyncProcessPlotAddress extends AsyncTask<Object, Void, JSONObject> {

		/**
		 * gpLatLng is set only when the geocoder returns a match. sError is set only when
		 * doInBackground throws, and in that case onPostExecute shows it instead of plotting.
		 */
		LatLng gpLatLng = null;
		String sError = "";
		String sPickup = "";
		String sPickupType = "";
		String stopNumber = "";
		String locationType = "";
		/**
		 * This is the same JobLocation object that job holds, so writing its Coordinate updates
		 * the job itself.
		 */
		JobLocation jobLocation;

		protected void onPreExecute() {
			try {
				// Runs on the UI thread before the lookup and shows the map spinner.
				prgbMap.setVisibility(View.VISIBLE);
			} catch (Exception ex) {
				General.SendError(ex);
			}

		}

		@SuppressWarnings("deprecation")
		protected JSONObject doInBackground(Object... args) {
			try {
				sPickup = (String) args[0];
				sPickupType = (String) args[1];
				locationType = (String) args[2];
				stopNumber = (String) args[3];
				jobLocation = (JobLocation) args[4];

				// The pipe-separated address becomes comma-separated, and an airport location gets
				// Airport appended, so A|B becomes A,B Airport.
				sPickup = sPickup.replace("|", ",");
				if (sPickupType.equals("Airport")) {
					sPickup += " Airport";
				}

				// Asks for a single match. An IOException from the lookup is printed and leaves
				// the address list null, so no coordinate is set.
				Geocoder coder = new Geocoder(getBaseContext(), Locale.getDefault());
				List<Address> address = null;
				try {
					address = coder.getFromLocationName(sPickup, 1);
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				if (address != null && !address.isEmpty()) {
					Address location = address.get(0);
					double longitude = (double) (location.getLongitude());
					double latitude = (double) (location.getLatitude());
					gpLatLng = new LatLng(latitude, longitude);
					// Writing the coordinate back lets later bindList calls list this location
					// with its found position.
					jobLocation.Coordinate = new GeoCoordinate(latitude, longitude);
				}

				return null;
			} catch (Exception ex) {
				General.SendError(ex);
				sError = ex.getMessage() != null ? ex.getMessage() : ex.toString();
				return null;
			}
		}

		@Override
		protected void onPostExecute(final JSONObject result) {
			try {
				// Plots one marker chosen by the location type code passed in: 1 for pickup, 0 for
				// dropoff, 2 for a stop.
				if (sError.isEmpty()) {
					if (locationType.equals("1")) {
						String sZone = "";
						// For an airport, the snippet prefers the zone code and description, with
						// Airport appended unless the text already contains it in any case. For
						// example, Z1 and North Terminal give Z1, North Terminal Airport. With an
						// empty zone description, the geocoded query text is used instead.
						if (job.Pickup.JobLocationType == 1) {								
							sZone = job.Pickup.DispatchZoneDesc.length() > 0 ? (job.Pickup.DispatchZoneCode 
									+ ", " + job.Pickup.DispatchZoneDesc) : ""; 
								if(sZone.length() > 0 && !sZone.toUpperCase(Locale.getDefault()).contains("AIRPORT")){
									sZone += " Airport";
								}
						}

						Marker mrkPickup = googleMap.addMarker(new MarkerOptions()
								.position(gpLatLng)
								.title("Pickup")
								.snippet(sZone.length() > 0 ? sZone : sPickup.replace("|", ","))
								.icon(General.getTextMarker(JobOnMapActivity.this, "P" ,R.drawable.map_green_circle)));
						listMarkers.add(mrkPickup);
					}
					if (locationType.equals("0")) {

						String sZone = "";
						if (job.Dropoff.JobLocationType == 1) {								
							sZone = job.Dropoff.DispatchZoneDesc.length() > 0 ? (job.Dropoff.DispatchZoneCode 
									+ ", " + job.Dropoff.DispatchZoneDesc) : ""; 
								if(sZone.length() > 0 && !sZone.toUpperCase(Locale.getDefault()).contains("AIRPORT")){
									sZone += " Airport";
								}
						}

						Marker mrkDropoff = googleMap.addMarker(new MarkerOptions()
								.position(gpLatLng)
								.title("Dropoff")
								.snippet(sZone.length() > 0 ? sZone : sPickup.replace("|", ","))
								.icon(General.getTextMarker(JobOnMapActivity.this, "D" ,R.drawable.map_red_circle)));
						listMarkers.add(mrkDropoff);
					}
					if (locationType.equals("2")) {
						String sZone = "";
						try {
							// stopNumber is the stop's LocationIndex, used here as a 1-based
							// position in job.Stops. A failed lookup is printed and leaves the
							// query text as the snippet.
							if (job.Stops.get(Integer.valueOf(stopNumber) - 1).JobLocationType == 1) {								
								sZone = job.Stops.get(Integer.valueOf(stopNumber) - 1).DispatchZoneDesc.length() > 0 ? (job.Stops.get(Integer.valueOf(stopNumber) - 1).DispatchZoneCode 
										+ ", " + job.Stops.get(Integer.valueOf(stopNumber) - 1).DispatchZoneDesc) : ""; 
									if(sZone.length() > 0 && !sZone.toUpperCase(Locale.getDefault()).contains("AIRPORT")){
										sZone += " Airport";
									}
							}
						
						} catch (Exception e) {
							e.printStackTrace();
						}

						Marker mrkStop = googleMap.addMarker(new MarkerOptions()
								.position(gpLatLng)
								.title(getResources().getString(R.string.text_job_detail_stop) + stopNumber)
								.snippet(sZone.length() > 0 ? sZone : sPickup.replace("|", ","))
								.icon(General.getTextMarker(JobOnMapActivity.this, String.valueOf(stopNumber), R.drawable.map_purple_circle)));
						listMarkers.add(mrkStop);
					}
				} else {
					General.ShowMessage(JobOnMapActivity.this, "Error", sError);
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			// Runs whether or not plotting succeeded. A fresh list and zoom follow so that the new
			// marker is included in the list and the camera bounds.
			if (prgbMap != null) {
				prgbMap.setVisibility(View.GONE);
			}
						
			try {
				bindList();
			} catch (Exception e) {
				General.SendError(e);
			}

			zoomToShowAllLocations();
		}
	}

	private void ShowMessage(String sTitle, String sMessage, final Intent intent) {
		General.ShowMessage(this, "Direction Error", "Google MAP App is not installed.");
		this.startActivity(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saves General.session each time the activity stops.
		General.SaveSession(General.session, this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Wires the cancel button to close the activity and list taps to move the camera.
	 */
	private void attachEvent() {

		try {
			btnCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					finish();
				}
			});
		} catch (Exception ex) {
			General.SendError(ex);
		}
		try {
			lstvLocations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						ListLocationItem mapLocationItem = (ListLocationItem) lstvLocations.getAdapter()
								.getItem(position);
						// Row 0 is Show All and fits every marker. Any other row zooms to level
						// 13, centered on that row's coordinate.
						if (position == 0) {
							zoomToShowAllLocations();
							return;
						}
						CameraUpdate cameraPos = CameraUpdateFactory.newLatLngZoom(
								new LatLng(mapLocationItem.coordinate.Latitude,
										mapLocationItem.coordinate.Longitude), 13);
						googleMap.animateCamera(cameraPos);
					} catch (Exception ex) {
						General.SendError(ex);
					}
				}
			});
		} catch (Exception ex) {
			General.SendError(ex);
		}
	}
	/**
	 * Fits the camera to the bounds of every marker in listMarkers, with 50 pixels of padding.
	 * With no markers it does nothing, since an empty LatLngBounds.Builder cannot build.
	 */
	private void zoomToShowAllLocations() {

		try {
			if(listMarkers.size()>0)
			{
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				   
				for (Marker m : listMarkers) {
				    builder.include(m.getPosition());
				}
					CameraUpdate cameraTrace = CameraUpdateFactory.newLatLngBounds(builder.build(),50);
					googleMap.animateCamera(cameraTrace);
			}
		} catch (Exception ex) {
			General.SendError(ex);
		}
	}
}

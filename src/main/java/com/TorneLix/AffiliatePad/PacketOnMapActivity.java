/*
 * Shows a packet's start, end and job pickup locations on a Google map, alongside a tappable list
 * of the same stops. onCreate reads the PacketDetail from the intent extras and requests the map
 * asynchronously. Once the map has loaded, getPacketSummaryJobDetails starts one job-detail fetch
 * per job summary, plots the start and end locations, and binds the list. Locations with stored
 * non-zero coordinates get a marker at once; the rest are geocoded in AsyncProcessPlotAddress, and
 * its onPostExecute adds the marker. Every marker goes into listMarkers, which
 * zoomToShowAllLocations fits the camera to, and job pickup markers also go into listStopMarkers,
 * which list taps search by title.
 */
package com.TorneLix.AffiliatePad;

import android.annotation.SuppressLint;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.TorneLix.AffiliatePad.DriverNet.GetRidePricingDetailResult;
import com.TorneLix.AffiliatePad.DriverNet.Job;
import com.TorneLix.AffiliatePad.DriverNet.JobSummary;
import com.TorneLix.AffiliatePad.DriverNet.PacketDetail;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnMapReadyCallback so the map fragment can hand back the GoogleMap through
 * onMapReady; nothing can be drawn before that callback.
 */
public class PacketOnMapActivity extends FragmentActivity implements OnMapReadyCallback {
	
	/**
	 * Null until onMapReady runs; setUpMapIfNeeded checks it so the map is requested only once.
	 */
	GoogleMap googleMap;
	Button btnDone;
	ProgressBar prgbMap;
	ListView lstvLocations;
	TextView txvHeading;
	/**
	 * Starts as an empty PacketDetail from onCreate and is replaced by the intent extra; if
	 * reading the extra throws, the empty object remains.
	 */
	PacketDetail packetDetail = null;
	
	/**
	 * Holds every marker placed, the current-location marker included, so the fit-all camera
	 * covers the driver too.
	 */
	ArrayList<Marker> listMarkers;
	/**
	 * Holds only job pickup markers; findStopMarker searches it by title when a job row is tapped.
	 */
	public ArrayList<Marker> listStopMarkers;
	/**
	 * Null until the start location is plotted, either directly or after geocoding finishes.
	 */
	public Marker markerStartLocation;
	public Marker markerEndLocation;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // Kept in a separate try block from the one below, so a failure while finding views still
        // lets the packet be read and the map requested.
        try{
        	super.onCreate(savedInstanceState);
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
        	setContentView(R.layout.packetonmap);
        	
        	HeaderActivity.setHeader(PacketOnMapActivity.this);
	    	// The session is restored before the heading reads General.session below.
	    	General.RestoreSession(this, getApplication(), true);
        	SetHeightWidth();
        	
        	listMarkers = new ArrayList<Marker>();
        	listStopMarkers = new ArrayList<Marker>();
        	
        	txvHeading = (TextView)findViewById(R.id.txvHeading);
        	if(txvHeading!=null){
        		// The heading comes from the session's selected packet, while the map and list use
        		// the packet passed in the intent.
        		txvHeading.setText("Packet# " + General.session.SelectedPacketDetail.packetDetail.packetId);
        	}
        	btnDone = (Button)findViewById(R.id.btnDone);
        	prgbMap = (ProgressBar)findViewById(R.id.prgbMap);
    		lstvLocations = (ListView)findViewById(R.id.lstvLocations);
        	
    		packetDetail = new PacketDetail();
    		// Needs btnDone and lstvLocations to be found first, because it attaches their
    		// listeners.
    		attachEvent();
        	
        }
        catch (Exception ex) {
			General.SendError(ex);
		}
        try {
    		// Must be read before the map is requested, since the map callbacks plot from
    		// packetDetail.
    		packetDetail = (PacketDetail)getIntent().getExtras().getSerializable("PacketDetail");
    		setUpMapIfNeeded();
    	}
        catch (Exception ex) {
			General.SendError(ex);
		}
    }
	
	private void setUpMapIfNeeded() {
	    // Do a null check to confirm that we have not already instantiated the map.
	    try{
	    	if (googleMap == null) {
		    	SupportMapFragment mapFragment = (SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.map);
		    	// The map is delivered later to onMapReady on the main thread.
		    	mapFragment.getMapAsync(this);
		    }
	    }
        catch (Exception ex) {
        	General.SendError(ex);
        	ex.printStackTrace();
        }
	    
	}
	
	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.googleMap = googleMap;

		// Needs location permission at runtime; without it the Maps API throws a
		// SecurityException.
		googleMap.setMyLocationEnabled(true);
		this.googleMap.getUiSettings().setZoomControlsEnabled(false);
		
		// Plotting waits for the map to load, because newLatLngBounds camera updates throw while
		// the map has no size yet.
		googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() 
            {
                getPacketSummaryJobDetails();
            }
        });
		
		// Marks the session's last known location; the title "Current Location" is what the info
		// window checks to hide directions.
		final Marker onDutyMarker = googleMap.addMarker(new MarkerOptions()
														.position(new LatLng(General.session.currentLocation.getLatitude(), General.session.currentLocation.getLongitude()))
														.title("Current Location")
														.snippet(General.session.currentAddress)
														.icon(BitmapDescriptorFactory.fromResource(R.drawable.icopushpinyellow)));
		
		listMarkers.add(onDutyMarker);
		
		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			// Use default InfoWindow frame
			@Override
			public View getInfoWindow(final Marker marker) {
				// Returning null keeps the default frame, so only getInfoContents supplies the
				// body.
				return null;
			}

			// Defines the contents of the InfoWindow
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public View getInfoContents(final Marker marker) {
				
				// Getting view from the layout file balloon_overlay
				View v = getLayoutInflater().inflate(R.layout.balloon_overlay, null);
				final TextView txvBalloonItemTitle = ((TextView) v.findViewById(R.id.balloon_item_title));
				txvBalloonItemTitle.setText(marker.getTitle());
				final TextView txvBalloonItemSnippet = ((TextView) v.findViewById(R.id.balloon_item_snippet));
				txvBalloonItemSnippet.setText(marker.getSnippet());
				
				ImageView buttonOpenMapDirection = (ImageView) v.findViewById(R.id.buttonOpenMapDirection);
				buttonOpenMapDirection.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// A NavigationOption of "1" selects Waze; if reading it fails, Google Maps
						// is used.
						Boolean useWaze = false;
						try{
							if(General.GetFromDevice("NavigationOption").equals("1"))
							{
								useWaze = true;
							}
						}
						catch(Exception ex){
							General.SendError(ex);
						}
						
						// Waze is used only when it is both chosen and installed, and it is sent
						// the marker's coordinates; otherwise Google Maps gets the snippet's
						// address text.
						if(General.isAppInstalled(PacketOnMapActivity.this,"com.waze") && useWaze) {
							String url = "waze://?ll=" + marker.getPosition().latitude+","+marker.getPosition().longitude+ "&navigate=yes";
						    startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url)));
						}
						else{
							Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + Uri.encode(marker.getSnippet().toString()) + "&dirflg=d"));

							boolean bGoogleMapInstalled = General.isAppInstalled(PacketOnMapActivity.this, "com.google.android.apps.maps");

							if (bGoogleMapInstalled) {
								intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
								startActivity(intent);
							} 
							else
							{
								// The intent is still launched, with no explicit component, so the
								// system picks whichever handler takes the maps URL.
								ShowMessage("Direction Error", "Google MAP App is not installed.", intent);
							}
						}
					}
				});
				
				try{
					// The driver's own marker gets no directions button and no address line.
					if(txvBalloonItemTitle.getText().toString().equals("Current Location")){
						buttonOpenMapDirection.setVisibility(View.GONE);
						txvBalloonItemSnippet.setVisibility(View.GONE);
					}
					else{
						buttonOpenMapDirection.setVisibility(View.VISIBLE);
						// Job pickup snippets carry a "**HideMe**" prefix and stay hidden; for
						// example, "**HideMe**12 Main St|Springfield" still sets the text to "12
						// Main St" (split at the first '|' with the prefix removed).
						if(marker.getSnippet()!=null && !marker.getSnippet().startsWith("**HideMe**")){
							txvBalloonItemSnippet.setVisibility(View.VISIBLE);
							txvBalloonItemSnippet.setText(marker.getSnippet());
						}
						else{
							txvBalloonItemSnippet.setVisibility(View.GONE);
							try{
							txvBalloonItemSnippet.setText(marker.getSnippet().split("\\|")[0].replace("**HideMe**", ""));
							}
							catch(Exception ex){
								General.SendError(ex);
							}
						}
					}
				}
				catch(Exception ex){
					// If anything above fails, both views are shown rather than leaving the
					// balloon empty.
					buttonOpenMapDirection.setVisibility(View.VISIBLE);
					txvBalloonItemSnippet.setVisibility(View.VISIBLE);
				}
				// Returning the view containing InfoWindow contents
				return v;

			}
		});
		
		googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker marker) {
				
				// Builds the destination text, so "**HideMe**12 Main St|Springfield" becomes "12
				// Main St Springfield".
				String mapdestination = marker.getSnippet().replace("**HideMe**", "");
				mapdestination = mapdestination.replace("|", " ");
				
				Boolean useWaze = false;
				try{
					if(General.GetFromDevice("NavigationOption").equals("1"))
					{
						useWaze = true;
					}
				}
				catch(Exception ex){
					General.SendError(ex);
				}
							
				if(General.isAppInstalled(PacketOnMapActivity.this,"com.waze") && useWaze) {
					String url = "waze://?ll=" + marker.getPosition().latitude+","+marker.getPosition().longitude+ "&navigate=yes";
				    startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url)));
				}
				else{
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + Uri.encode(mapdestination) + "&dirflg=d"));
					
					boolean bGoogleMapInstalled = General.isAppInstalled(PacketOnMapActivity.this, "com.google.android.apps.maps");

					if (bGoogleMapInstalled) {
						intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
						startActivity(intent);
					} 
					else
					{
						ShowMessage("Direction Error", "Google MAP App is not installed.", intent);
					}
				}
			}
		});
		
	}
	
	/**
	 * Each job fetch runs on the thread pool and may finish in any order, so pickup markers get
	 * their numbers from jobNumber and not from the order they arrive in.
	 */
	private void getPacketSummaryJobDetails() {
		try{
			
            for (JobSummary job : packetDetail.jobSummaries) {
                AsyncProcessGetJobs apspk = new AsyncProcessGetJobs();
                // Arguments are the ResNo and "1", which AsyncProcessGetJobs parses as
                // needDashDetail.
                apspk.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { job.ResNo, String.valueOf(1)});

            }
            
        }
        catch(Exception ex){
        	General.SendError(ex);
        }
		
		try {
	    	if (packetDetail.endLocation != null) {
				// A coordinate of (0,0) counts as missing, so that location is geocoded instead.
				if (packetDetail.endLocation.Coordinate != null && (packetDetail.endLocation.Coordinate.Latitude != 0 || packetDetail.endLocation.Coordinate.Longitude != 0)) {
								
					LatLng latlngEndLocation = new LatLng(packetDetail.endLocation.Coordinate.Latitude, packetDetail.endLocation.Coordinate.Longitude);
					
					markerEndLocation = googleMap.addMarker(new MarkerOptions()
                                                .position(latlngEndLocation)
                                                .title("End")
                                                .snippet(General.FormatString(JobDetailActivity.getFormattedAddressForMap(packetDetail.endLocation).replace("|", " ")))
                                                .icon(General.getTextMarker(this, String.valueOf("E"), R.drawable.map_red_circle)));
					
					listMarkers.add(markerEndLocation);
				} else {
					// Arguments are the address, the location kind, "0" meaning the End marker,
					// and an empty ResNo.
					new AsyncProcessPlotAddress().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { JobDetailActivity.getFormattedAddressForMap(packetDetail.endLocation), (packetDetail.endLocation.JobLocationType == 1 ? "Airport" : "Street"), "0", ""});
	    		
				}
			}
	    }
		catch(Exception ex){
	    	General.SendError(ex);
	    }
		
		
		try{
			if (packetDetail.startLocation.Coordinate != null && (packetDetail.startLocation.Coordinate.Latitude != 0 || packetDetail.startLocation.Coordinate.Longitude != 0)) {
				
				LatLng gpLatLng = new LatLng(packetDetail.startLocation.Coordinate.Latitude, packetDetail.startLocation.Coordinate.Longitude);
				
				BitmapDescriptor markericon = BitmapDescriptorFactory.fromResource(R.drawable.map_green_circle);
				
				markerStartLocation = googleMap.addMarker(new MarkerOptions().position(gpLatLng).title("Start")
										.snippet(General.FormatString(JobDetailActivity.getFormattedAddressForMap(packetDetail.startLocation).replace("|", " ")))
										.icon(markericon));

				
	    		listMarkers.add(markerStartLocation);
	    		
	    	} else {
	    		// Here "1" asks onPostExecute to create the Start marker.
	    		new AsyncProcessPlotAddress().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { JobDetailActivity.getFormattedAddressForMap(packetDetail.startLocation), (packetDetail.startLocation.JobLocationType == 1 ? "Airport" : "Street"), "1", ""});

	    	}
		}
		catch(Exception ex){
	    	General.SendError(ex);
	    }
		
		try{
			// The list does not depend on markers, so it is bound right away even while geocoding
			// is still running.
			bindList();
			
		}
		catch(Exception ex){
			General.SendError(ex);
		}

		
	}
	
	/**
	 * Row layout: 0 is Show All, 1 is Start, the jobs follow, and the last row is End. For
	 * example, 3 jobs give 6 rows with End at position 5. The synthetic rows are marked by
	 * sentinel AccountCode values.
	 */
	private void bindList() {
		
		ArrayList<JobSummary> listTmp = new ArrayList<JobSummary>();
		
		JobSummary spZoom= new JobSummary();
		spZoom.AccountCode = "PacketAddAll";
		listTmp.add(spZoom);
		
		JobSummary spStart= new JobSummary();
		spStart.AccountCode = "PacketStartLocation";
		listTmp.add(spStart);
		
		if(packetDetail.jobSummaries!=null && packetDetail.jobSummaries.size()>0)
			listTmp.addAll(packetDetail.jobSummaries);
		
		JobSummary spEnd= new JobSummary();
		spEnd.AccountCode = "PacketEndLocation";
		listTmp.add(spEnd);
		

	    LocationsListAdapter adapter = new LocationsListAdapter(listTmp, PacketOnMapActivity.this);

	    lstvLocations.setAdapter(adapter);
	    lstvLocations.setItemsCanFocus(false);
	    lstvLocations.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	/**
	 * Caches a row's views in its tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView txvTitle;
		TextView txvLocation;
		Button btnIcon;
	}
	
	/**
	 * Reads start and end text from the enclosing packetDetail, and job text from its own list.
	 */
	private class LocationsListAdapter extends BaseAdapter {

		private ArrayList<JobSummary> JobSummaries;
		private LayoutInflater mInflater;

		public LocationsListAdapter(ArrayList<JobSummary> results, Context context) {
			JobSummaries = results;
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return JobSummaries.size();
		}

		public Object getItem(int position) {
			return JobSummaries.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			super.getViewTypeCount();
			
			try {
				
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
				
				// The job count subtracts the three synthetic rows: 6 rows show "3 jobs", 4 rows
				// show "1 job", and 3 rows show "0 jobs".
				if(position==0){
					holder.btnIcon.getBackground().setColorFilter(getResources().getColor(R.color.color_blue), PorterDuff.Mode.MULTIPLY);
					holder.btnIcon.setTextColor(Color.WHITE);
					holder.btnIcon.setText("A");
					holder.txvTitle.setText("Show All");
					if(JobSummaries!=null && JobSummaries.size()>3)
						holder.txvLocation.setText(String.valueOf(JobSummaries.size() - 3)  + (((JobSummaries.size()-3)>1) ? " jobs" : " job"));
					else
						holder.txvLocation.setText("0" + " jobs");
					
					return convertView;
				}
				// Rows are told apart by the sentinel AccountCode values, so a real job summary
				// carrying one of these codes would render as that row.
				if(JobSummaries.get(position).AccountCode.equals("PacketEndLocation")){
					holder.btnIcon.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
					holder.btnIcon.setTextColor(Color.WHITE);
					holder.btnIcon.setText("E");
					holder.txvTitle.setText("End");
					try{
						if(packetDetail.endLocation!=null && packetDetail.endLocation.City!=null && !packetDetail.endLocation.City.equals("")){
							holder.txvLocation.setText(General.FormatString(packetDetail.endLocation.City + ", " + (packetDetail.endLocation.State!=null ? packetDetail.endLocation.State : "")));
						}
						else if(JobSummaries.size()>3){
							// With no end city, it falls back to the dropoff of the last job,
							// which sits at size()-2 just before End; with 6 rows that is index 4,
							// the third job.
							holder.txvLocation.setText(General.FormatString((JobSummaries.get(JobSummaries.size()-2).DropoffCity + ", " + (JobSummaries.get(JobSummaries.size()-2).DropoffState!=null ? JobSummaries.get(JobSummaries.size()-2).DropoffState : ""))));
						}
					}
					catch(Exception ex){
						General.SendError(ex);
					}
				}
				else if(JobSummaries.get(position).AccountCode.equals("PacketStartLocation")){
					holder.btnIcon.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
					holder.btnIcon.setTextColor(Color.BLACK);
					holder.btnIcon.setText("S");
					holder.txvTitle.setText("Start");
					
					try{
						if(packetDetail.startLocation!=null && packetDetail.startLocation.City!=null && !packetDetail.startLocation.City.equals("")){
							holder.txvLocation.setText(General.FormatString(packetDetail.startLocation.City + ", " + (packetDetail.startLocation.State!=null ? packetDetail.startLocation.State : "")));
						}
						else if(JobSummaries.size()>2){
							// Index 2 is the first job row, so its pickup city stands in for a
							// missing start city.
							holder.txvLocation.setText(General.FormatString(JobSummaries.get(2).PickupCity + ", " + (JobSummaries.get(2).PickupState!=null ? JobSummaries.get(2).PickupState : "")));
						}
					}
					catch(Exception ex){
						General.SendError(ex);
					}
				}
				else{
					holder.btnIcon.getBackground().setColorFilter(getResources().getColor(R.color.color_purple), PorterDuff.Mode.MULTIPLY);
					holder.btnIcon.setTextColor(Color.WHITE);
					// The label is position-1, so row 2 shows "1". This matches jobNumber, which
					// returns index+1 for job summary index position-2, so list labels match the
					// marker numbers.
					holder.btnIcon.setText(String.valueOf(position-1));
					holder.txvTitle.setText(getString(R.string.text_job_detail_signature_res_number) + JobSummaries.get(position).ResNo);
					
					try{
						if(JobSummaries.get(position).DropoffCity!=null && !JobSummaries.get(position).DropoffCity.equals("")){
							holder.txvLocation.setText(General.FormatString(JobSummaries.get(position).DropoffCity + ", " + (JobSummaries.get(position).DropoffState!=null ? JobSummaries.get(position).DropoffState : "")));
						}
						else if(JobSummaries.size()>0){
							holder.txvLocation.setText(General.FormatString(JobSummaries.get(position).DropoffCity + ", " + (JobSummaries.get(position).DropoffState!=null ? JobSummaries.get(position).DropoffState : "")));
						}
					}
					catch(Exception ex){
						General.SendError(ex);
					}
				}
				
				return convertView;
		
			}
			catch(Exception ex){
				
				General.SendError(ex);
				return convertView;
			}
		}
	}
	
	@Override
    protected void onStart(){
        super.onStart();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
    @Override
    protected void onStop(){
        super.onStop();
        // The session is saved on stop so that RestoreSession can rebuild it the next time.
        General.SaveSession(General.session, this);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
       super.onConfigurationChanged(newConfig);
       // The window flags are reapplied after a configuration change such as rotation.
       SetHeightWidth();
    }
    
    public void SetHeightWidth ()
   	{
   		try{
   			
   			// On tablets the dim-behind flag is cleared, so the window behind is not darkened.
   			if(General.isTablet(this))
   			{
   	            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
   			}
   		}
   		catch (Exception ex) {
   			General.SendError(ex);
   		}
   	}
    
private void attachEvent() {
		
		try{
			btnDone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					PacketOnMapActivity.this.finish();
				}
			});
		}
		catch(Exception ex){
			General.SendError(ex);
		}
		
		try{
			lstvLocations.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> av, View v, int position, long id) {
					
					try{
						
						// Rows map to the map by position: 0 fits all markers, the last row is the
						// End marker, 1 is the Start marker, and any other row p uses
						// the stop marker of job summary p-2. The last-row test must stay before the
						// general branch, or the End row would index past the job summaries.
						if(position == 0){
							zoomToShowAllLocations();

						}
				    	else if(position == lstvLocations.getAdapter().getCount()-1){
				    		// Centres on the End marker at zoom level 13. This check comes before
				    		// the position==1 branch, so with no jobs the 3-row list still sends
				    		// row 2 to End.
				    		CameraUpdate center = CameraUpdateFactory.newLatLngZoom(markerEndLocation.getPosition(), 13);
				    		googleMap.animateCamera(center);
				    	}
				    	else if(position == 1){
				    		CameraUpdate center = CameraUpdateFactory.newLatLngZoom(markerStartLocation.getPosition(), 13);
				    		googleMap.animateCamera(center);
				    	}
				    	else if (position >= 0) {
				    		// Job summary index is position-2. findStopMarker returns null if that
				    		// pickup has not been plotted yet or could not be geocoded;
				    		// getPosition then throws, and the catch below reports it.
				    		CameraUpdate center = CameraUpdateFactory.newLatLngZoom(findStopMarker(packetDetail.jobSummaries.get(position-2).ResNo).getPosition(), 13);
				    		googleMap.animateCamera(center);
						}	
					}
					catch(Exception ex){
						General.SendError(ex);
						General.SendError(ex);
					}
			    }
			});	
		}
		catch(Exception ex){
			General.SendError(ex);
		}
		
	}

    
	/**
	 * Called on the UI thread from AsyncProcessGetJobs with the fetched job. A pickup that has
	 * coordinates is placed directly; otherwise it is geocoded with kind "2" and the ResNo, so
	 * onPostExecute can title and number it.
	 */
	public void mapJobItem(Job job) {

		// Marker numbers follow the job's place in the list, matching the list rows.
		try{
			General.Resources.getDimension(R.dimen.pin_dimensions);
			
		}
		catch(Exception ex){
			General.SendError(ex);
		}
		
		Marker pickupMarker = null;
		if (job.Pickup.Coordinate != null && (job.Pickup.Coordinate.Latitude != 0 || job.Pickup.Coordinate.Longitude != 0)) {
			
			LatLng gpLatLng = new LatLng(job.Pickup.Coordinate.Latitude, job.Pickup.Coordinate.Longitude);
			// The title "<label><ResNo>: Pickup" is rebuilt exactly by findStopMarker, so both
			// must change together. The "**HideMe**" prefix hides the address line in the balloon.
			pickupMarker = googleMap.addMarker(new MarkerOptions().position(gpLatLng).title(getString(R.string.text_job_detail_signature_res_number) + job.ResNo + ": Pickup").snippet(General.FormatString("**HideMe**" + JobDetailActivity.getFormattedAddressForMap(job.Pickup)))
										 .icon(General.getTextMarker(this, String.valueOf(jobNumber(job.ResNo)), R.drawable.map_purple_circle)));
										
			listStopMarkers.add(pickupMarker);
			listMarkers.add(pickupMarker);
    	}
		else {
			AsyncProcessPlotAddress apspk = new AsyncProcessPlotAddress();
    		apspk.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { JobDetailActivity.getFormattedAddressForMap(job.Pickup), (job.Pickup.JobLocationType == 1 ? "Airport" : "Street"), "2", job.ResNo });

		}
		
	}
	
	/**
	 * Returns the 1-based place of resNo in jobSummaries, or 0 if it is absent; with ResNos [A, B,
	 * C], "B" gives 2. On duplicates the first match wins. resNo must be non-null.
	 */
	private int jobNumber(String resNo) {
		for (int i = 0; i < packetDetail.jobSummaries.size(); i++) {
			if (resNo.equals(packetDetail.jobSummaries.get(i).ResNo)) return i + 1;
		}
		return 0;
	}
	
	/**
	 * Does a linear search by the exact pickup title and returns the first match, or null when
	 * none exists.
	 */
	private Marker findStopMarker(String resNo) {
		String title = getString(R.string.text_job_detail_signature_res_number) + resNo + ": Pickup";
		for (Marker marker : listStopMarkers) {
			if (title.equals(marker.getTitle())) return marker;
		}
		return null;
	}
	
	/**
	 * Geocodes one address and then adds the Start, End or pickup marker chosen by args[2]. Each
	 * use needs a new instance, because an AsyncTask executes only once.
	 */
	private class AsyncProcessPlotAddress extends AsyncTask<String, Long, Void> {

		LatLng gpLatLng = null;
		Geocoder geocoder = null;
		List<Address> pickupAddress = null;
		String sError = "";
		String sPickup = "";
		String sPickupType = "";
		String locationType = "";
		String sResNo = "";
		
		@Override
		protected void onPreExecute()  
		{
			try{
				// Created on the UI thread before doInBackground needs it.
				geocoder = new Geocoder(getBaseContext(), Locale.getDefault());
				prgbMap.setVisibility(View.VISIBLE);
			}
		    catch(Exception ex){
		       	General.SendError(ex);
		    }
		}
		
		/**
		 * Geocoder lookups block, so they run here off the UI thread. The Geocoder itself is
		 * created in onPreExecute, and args 0 to 3 are read.
		 */
		protected Void doInBackground(final String... args) {
			
			try
			{
				sPickup = args[0];
				sPickupType = args[1];
				locationType = args[2];
				sResNo = args[3];
				
				try{
					if(sPickupType.equals("Airport"))
					{
						sPickup = sPickup + " Airport";
					}
				}
				catch(Exception ex){
					General.SendError(ex);
				}
				
				// Address parts are separated by '|'; when nothing is found, retry without the leading part
				pickupAddress = geocoder.getFromLocationName(sPickup.replace("|", " "), 1);
				
				if(pickupAddress.size()==0 && sPickup.indexOf("|")>=0)
				{
					sPickup = sPickup.substring(sPickup.indexOf("|")+1);
					pickupAddress = geocoder.getFromLocationName(sPickup.replace("|", " "), 1);
				}
				
				if(pickupAddress.size()==0 && sPickup.indexOf("|")>=0)
				{
					sPickup = sPickup.substring(sPickup.indexOf("|")+1);
					pickupAddress = geocoder.getFromLocationName(sPickup.replace("|", " "), 1);
				}
				
				if(pickupAddress.size()==0 && sPickup.indexOf("|")>=0)
				{
					sPickup = sPickup.substring(sPickup.indexOf("|")+1);
		     		pickupAddress = geocoder.getFromLocationName(sPickup.replace("|", " "), 1);
				}
				
				// A trailing '|' is removed so the snippet does not end with a stray comma after
				// the replacement in onPostExecute.
				if(sPickup.endsWith("|"))
				{
					sPickup = sPickup.substring(0, sPickup.length()-1);
				}
			}
			catch(Exception ex)
			{
				General.SendError(ex);
				// A non-empty sError tells onPostExecute to show the error instead of plotting.
				sError = ex.getMessage() != null ? ex.getMessage() : ex.toString();
			}
			
			return null;
		}
		
		
		protected void onPostExecute(Void unused) {
			try {
				if(sError.length()==0)
				{
					if(pickupAddress.size()>0){
						gpLatLng =  new LatLng(pickupAddress.get(0).getLatitude(), pickupAddress.get(0).getLongitude());
						BitmapDescriptor markericon;
						// Location kind codes: "1" is Start, "0" is End, and "2" is a job pickup
						// titled by sResNo.
						if(locationType.equals("1")){
							markericon = BitmapDescriptorFactory.fromResource(R.drawable.map_green_circle);
							markerStartLocation = googleMap.addMarker(new MarkerOptions().position(gpLatLng).title("Start").snippet(General.FormatString(sPickup.replace("|", ","))).icon(markericon));
							listMarkers.add(markerStartLocation);
						}
						
						if(locationType.equals("0")){
							markerEndLocation = googleMap.addMarker(new MarkerOptions().position(gpLatLng).title("End").snippet(General.FormatString(sPickup.replace("|", ",")))
				                    .icon(General.getTextMarker(PacketOnMapActivity.this, String.valueOf("E"), R.drawable.map_red_circle)));
							listMarkers.add(markerEndLocation);
						}
						
						if(locationType.equals("2")){
							
							// The marker title and number come from the ResNo passed with the
							// address, matching the job's list row.
							Marker GSMarker = googleMap.addMarker(new MarkerOptions().position(gpLatLng).title(getString(R.string.text_job_detail_signature_res_number) + sResNo + ": Pickup").snippet(General.FormatString("**HideMe**" + sPickup.replace("|", ",")))
												 .icon(General.getTextMarker(PacketOnMapActivity.this, String.valueOf(jobNumber(sResNo)), R.drawable.map_purple_circle)));
										
							listStopMarkers.add(GSMarker);
							listMarkers.add(GSMarker);
						}
					}
					else
						General.ShowMessage(PacketOnMapActivity.this, "Location Error", "Pickup location not found.");
					
					
					
					// The camera is refitted after every geocode result, including when the
					// address was not found.
					zoomToShowAllLocations();
				}
				else {
					General.ShowMessage(PacketOnMapActivity.this, "Error", sError.toString());
				}
					
			}
			catch (Exception ex) {
				General.SendError(ex);
				General.ShowMessage(PacketOnMapActivity.this, "Error", ex.getMessage());
			}
			
			if(prgbMap!=null)
			{
				prgbMap.setVisibility(View.GONE);
			}
			
		}

		protected void onProgressUpdate(Long... progress) {
		}
	}
	
	/**
	 * One task runs per job summary, each with its own progress dialog; a successful fetch is
	 * passed to mapJobItem on the UI thread.
	 */
	private class AsyncProcessGetJobs extends AsyncTask<String, Long, GetRidePricingDetailResult> {
		
		String CurrentResNo = "";
		GetRidePricingDetailResult result;
		String sError = "";
		MyCustomProgressBar dialog;

		public AsyncProcessGetJobs() {
			dialog = null;
		}
		@Override
		protected void onPreExecute() {
			try {
				dialog = General.showProgressDialog(PacketOnMapActivity.this, "Finding jobs. Please wait...");
				result = new GetRidePricingDetailResult();
			} catch (Exception ex) {
				General.SendError(ex);
			}
		}

		protected GetRidePricingDetailResult doInBackground(String... arg) {
			try {
				CurrentResNo = arg[0];
				// "1" from the caller becomes needDashDetail and is passed to GetJobDetail
				// unchanged.
				int needDashDetail = Integer.parseInt(arg[1]);
				result = General.GetJobDetail(PacketOnMapActivity.this, CurrentResNo,needDashDetail,0);
				
			} catch (Exception ex) {
				General.SendError(ex);
				sError = ex.getMessage() != null ? ex.getMessage() : ex.toString();
			}

			return result;
		}

		protected void onPostExecute(GetRidePricingDetailResult result) {
			try {
				// On a fetch error no marker is added, but the dialog is still dismissed and the
				// camera refitted below.
				if(sError.length()>0)
				{

				}
				else
				{
					try{
						mapJobItem(result.JobDetail);
					}
					catch(Exception ex){
						General.SendError(ex);
					}
				}
			} catch (Exception ex) {
				General.SendError(ex);
				General.ShowMessage(PacketOnMapActivity.this, "Error", ex.getMessage());
			}
			
			if (dialog != null) {

				if (dialog.isShowing()) {

					dialog.dismiss();
				}
			}
			
			try{
				// Refitting after each job lets the view grow as pickups arrive.
				zoomToShowAllLocations();
			}
			catch(Exception ex){
				General.SendError(ex);
			}
		}

		protected void onProgressUpdate(Long... progress) {
		}
	}
	
	private void ShowMessage(String Title, String errorMessage, final Intent intent)
	{
		General.ShowMessage(PacketOnMapActivity.this, "Direction Error", "Google MAP App is not installed.");
		// Starts the directions intent even though Google Maps is missing, so another handler can
		// open the URL.
		startActivity(intent);
	}
	
	/**
	 * Fits all markers with 50 px of padding. Nothing happens while the list is empty, and camera
	 * errors, for example before layout, are only reported.
	 */
	private void zoomToShowAllLocations() {
    	try{
	    	if (listMarkers.size() > 0) {
	    		
	    		LatLngBounds.Builder builder = new LatLngBounds.Builder();
	    		for (Marker marker : listMarkers) { 
	    		    builder.include(marker.getPosition());
	    		}
	    		CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
	    		googleMap.animateCamera(cu);
	    	}
    	}
        catch(Exception ex){
        	General.SendError(ex);
        }
    }

	
	
}

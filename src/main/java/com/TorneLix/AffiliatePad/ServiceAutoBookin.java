/*
 * Runs as an Android service that keeps the device location current, stores it in the shared
 * General.session state, and hands it to AsyncProcessReportDeviceLoation both on a timer and by
 * distance travelled. onCreate loads waypoint regions in the background, listens for
 * location-provider changes and calls setupGPSRequests. That method prefers the Google Play
 * services fused client and otherwise falls back to a LocationManager provider, watched by a
 * two-minute countdown. Every incoming location ends in runOnLocationChanged, which updates the
 * stored position, sums distance and starts geocoding and waypoint-region checks, while
 * runOnConnected does one-time start-up work for the first non-null location. Null locations
 * re-request fused updates up to five times before a backup provider takes over. forceResetGPS
 * clears this state and repeats the setup, and onStartCommand dispatches the reset, stop and
 * destroy actions and promotes the service to the foreground.
 */
package com.TorneLix.AffiliatePad;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.TorneLix.AffiliatePad.DriverNet.DeviceLocation;
import com.TorneLix.AffiliatePad.DriverNet.GeoCoordinate;
import com.TorneLix.AffiliatePad.DriverNet.GetWaypointRegionsInput;
import com.TorneLix.AffiliatePad.DriverNet.GetWaypointRegionsResult;
import com.TorneLix.AffiliatePad.DriverNet.Placemark;
import com.TorneLix.AffiliatePad.DriverNet.PolygonRegion;
import com.TorneLix.AffiliatePad.DriverNet.ReportCurrentWaypointInput;
import com.TorneLix.AffiliatePad.DriverNet.WaypointRegion;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Fused updates are requested through myLocationCallBack and LocationManager updates through
 * myBackupGPSListener; both, like the onLocationChanged override, end in runOnLocationChanged.
 */
public class ServiceAutoBookin extends Service implements LocationListener {
    private final String TAG = "ServiceAutoBookin";
    LocationManager locationManager;
    /**
     * Intent actions recognised by onStartCommand: a GPS reset, a stop through stopSelf, and a
     * direct teardown. Any other or missing action only logs and goes on to the foreground step.
     */
    public static final String ACTION_FORCE_RESET_GPS = "com.TorneLix.AffiliatePad.ACTION_FORCE_RESET_GPS";
    public static final String ACTION_STOP_SERVICE = "com.TorneLix.AffiliatePad.ACTION_STOP_SERVICE";
    public static final String ACTION_DESTROY = "com.TorneLix.AffiliatePad.ACTION_FORCE_DESTROY";
    boolean isGPSEnable = false;
    private General.GpsReceiver locationServicesReceiver;
    Location currentLocation;
    LatLng currentPoint = null;
    /**
     * Waypoint ids the device was last found inside. AsyncProcessReportCurrentWaypoints replaces
     * this list with a fresh one while holding a lock on this service, then compares the old list
     * with the new.
     */
    public ArrayList<Integer> listCurrentWaypointIds = new ArrayList<Integer>();
    /**
     * Metres moved since the last distance-triggered report. runOnLocationChanged adds to it from
     * one location to the next, and reportDeviceLocationByDistance sets it back to zero once it
     * reaches PROVIDER_GPS_UPDATE_DISTANCE_INTERVAL.
     */
    private double dDistanceTravelledSinceLastLocationReport = 0f;
    public int CONST_BOOK_IN_OUT = 1;
    public int CONST_BOOK_IN = 2;
    public int CONST_BOOK_OUT = 3;
    /**
     * Distance threshold in metres. It stays -1 until setProviderGPSLimits runs from
     * setupGPSRequests, after which it holds the provider's distance filter or 10.
     */
    private int PROVIDER_GPS_UPDATE_DISTANCE_INTERVAL = -1;
    private Timer timer;
    private static Dialog dialogDriverZoneWarning;

    private ArrayList<PolygonRegion> regionsData;
    static PolygonRegion currentRegion;
    static String currentRegionName = "";
    Timer timerGetFutureJobs;
    private static final int REQUEST_RESOLVE_ERROR = 1001;
    //Google Location Request Fields
    FusedLocationProviderClient fusedLocationProviderClient;
    Geocoder geocoder = null;
    /**
     * Both handlers are created lazily in setupGPSRequests on the looper of the thread running it,
     * so their runnables run there. forceResetGPS and onDestroy remove the posted runnables from
     * them.
     */
    private Handler gpsTimerHandler = null;
    private Handler locationEtaTrackingHandler = null;
    private boolean blGetLocationInfoRunning = false;
    public boolean blIsResetting = false;


    LocationCallback myLocationCallBack;
    LocationRequest locationRequest;
    Criteria gpsCriteria = new Criteria();
    Criteria gpsBackupCriteria = new Criteria();
    /**
     * Interval in milliseconds for both the fused request (normal and fastest) and every
     * LocationManager backup request.
     */
    int iGPSRequestTimeMillis = 5000;
    /**
     * True until the first location after setup or reset has been passed to runOnConnected. The
     * fused callback and the backup countdown clear it.
     */
    boolean blIsFirstConnection = true;
    /**
     * Counts fused results since the last one that went through to runOnLocationChanged; see
     * createLocationCallback.
     */
    int iBypassDistanceCheckIndex = 0;

    private static Activity activity;
    private boolean isGetCurrentAddressRunning = false;
    private boolean blGoogleServicesEnabled;
    boolean blBackupGPSEnabled = false;
    /**
     * Providers that enableBackupGPS has already started in the current round, so each attempt
     * picks one not yet tried. The list is cleared when no provider could be started.
     */
    ArrayList<String> listTriedProviders = new ArrayList<>();
    /**
     * True while a LocationManager provider is feeding myBackupGPSListener. enableBackupGPS only
     * picks a new provider while it is false, and the countdown's onFinish clears it.
     */
    boolean blBackupProviderRunning = false;


    /**
     * Asks LocationManager for one location, from GPS when that provider is enabled and otherwise
     * from the network provider, delivered on the main looper. A non-null result goes to
     * runOnConnected first, so pending start-up work can run, and then to runOnLocationChanged. A
     * null result is dropped, so no retry path starts from here.
     */
    public void getSingleLocationUpdateToRefreshGPS() {
        boolean blGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (blGpsProviderEnabled)
            locationManager
                    .requestSingleUpdate(
                            LocationManager.GPS_PROVIDER,
                            new android.location.LocationListener() {

                                @Override
                                public void onProviderDisabled(
                                        String arg0) {
                                }

                                @Override
                                public void onProviderEnabled(
                                        String provider) {
                                }

                                @Override
                                public void onLocationChanged(
                                        Location location) {
                                    if (location != null) {
                                        runOnConnected(location);
                                        runOnLocationChanged(location);
                                    }
                                }

                                @Override
                                public void onStatusChanged(
                                        String provider,
                                        int status, Bundle extras) {
                                }
                            }, Looper.getMainLooper());
        else
            locationManager
                    .requestSingleUpdate(
                            LocationManager.NETWORK_PROVIDER,
                            new android.location.LocationListener() {
                                @Override
                                public void onProviderDisabled(
                                        String arg0) {
                                }

                                @Override
                                public void onProviderEnabled(
                                        String provider) {
                                }

                                @Override
                                public void onLocationChanged(
                                        Location location) {
                                    if (location != null) {
                                        runOnConnected(location);
                                        runOnLocationChanged(location);
                                    }
                                }

                                @Override
                                public void onStatusChanged(
                                        String provider,
                                        int status, Bundle extras) {
                                }
                            }, Looper.getMainLooper());
    }

    /**
     * Tears down every location source and timer and rebuilds them through setupGPSRequests. The
     * session resetting flag lets the next location pass the 5-metre filter in
     * isDistanceToLastLocationGreaterThanMin, and runOnLocationChanged clears that flag at its
     * end.
     */
    public void forceResetGPS() {
        General.session.blIsGpsResetting = true;
        blIsResetting = true;
        try {
            //Cancel Timer
            if (timerBackupGpsProvider != null) {
                timerBackupGpsProvider.cancel();
            }
            //Set all variables again.
            this.onConnectedHasRun = false;
            blIsFirstConnection = true;
            blBackupGPSReportingTimerRunning = false;
            blGoogleServicesEnabled = false;
            iGoogleOnConnectGPSFailedCounter = 0;
            iGoogleRunOnLocationChangedGPSFailedCounter = 0;
            iBackupProviderTimer = 0;

            blGPSTimerRunning = false;
            blBackupGPSEnabled = false;
            //Remove existing callbacks and location updates
            //Remove Backup Timed GPS Runnable
            try {
                gpsTimerHandler.removeCallbacks(timedGPSUpdateRunnable);
            } catch (Exception ex) {
            }
            //Remove ETA Tracking Callback
            try {
                locationEtaTrackingHandler.removeCallbacks(timedGetEtaTrackingRunnable);
            } catch (Exception ex) {
            }
            //Remove Google Location Callback
            try {
                fusedLocationProviderClient.removeLocationUpdates(myLocationCallBack);
            } catch (Exception ex) {
            }
            //Remove Backup Location Callback
            try {
                locationManager.removeUpdates(myBackupGPSListener);
            } catch (Exception ex) {
            }

        } catch (Exception ex) {
            General.SendError(ex);
        }
        try {
            //Set up the new GPS requests
            setupGPSRequests();
        } catch (Exception ex) {
            General.SendError(ex);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        regionsData = new ArrayList<>();
        currentRegion = new PolygonRegion();
        listCurrentWaypointIds = new ArrayList<Integer>();
        this.locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        loadWaypoints();

        registerLocationServicesReceiver();

        // gpsCriteria must be filled before setupGPSRequests, because a fallback to
        // enableBackupGPS passes it to getBestProvider. The geocoder is set here too, before the
        // first location starts an address lookup.
        setGPSCriteria();
        setGeocoder();
        setupGPSRequests();
    }

    /**
     * Listens for location providers being switched on or off. Each change is logged with the
     * resulting state. When location services are off and General marks them as required, a dialog
     * is shown from the application context, and any error from showing it is swallowed.
     */
    private void registerLocationServicesReceiver() {
        try {

            locationServicesReceiver = new General.GpsReceiver(new General.LocationCallBack() {
                @Override
                public void onLocationTriggered() {

                    boolean isEnables = General.IsLocationServicesEnabled(getApplicationContext());
                    if (isEnables) {
                        General.LogGpsActivity_Brahma(getApplicationContext(), "LocationController|Location Services Status Changed|status=Enabled, gps required is " + General.IsLocationServicesRequired);
                        General.isHandlingLocationTriggered = false;
                    } else {
                        General.LogGpsActivity_Brahma(getApplicationContext(), "LocationController|Location Services Status Changed|status=Disabled, gps required is " + General.IsLocationServicesRequired);
                        try {
                            if (General.IsLocationServicesRequired) {
                                General.ShowLocationServicesRequiredDialog(getApplicationContext());
                            }
                        } catch (Exception ex) {
                        }
                    }

                }
            });

            // This filter string is the value of LocationManager.PROVIDERS_CHANGED_ACTION.
            registerReceiver(locationServicesReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));


        } catch (Exception ex) {
            General.SendError(ex);
        }
    }

    /**
     * Starts the waypoint download on the shared thread pool only when the waypoint-region feature
     * option is 1. Otherwise General.WaypointRegionsData is left as it is, and the waypoint checks
     * later skip when it is null.
     */
    private void loadWaypoints() {
        try {
            if (General.session.providerSettings.waypointRegionSettings.waypointRegionFeatureOption == 1) {
                AsyncProcessFillWaypoints asyncProcess = new AsyncProcessFillWaypoints();
                asyncProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception ex) {
            General.SendError(ex);
        }
    }

    private void setGeocoder() {
        try {
            geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
        } catch (Exception ex) {
            General.SendError(ex);
        }
    }

    /**
     * Creates the handlers once, refreshes the report interval and distance threshold, and builds
     * a high-accuracy request at iGPSRequestTimeMillis (5000 ms). With Play services it starts
     * fused updates. Without them it starts a backup LocationManager provider and the 120-second
     * countdown, which checks each second for a location. blGPSTimerRunning stops this method from
     * restarting a countdown that is already running.
     */
    private void setupGPSRequests() {
        try {
            if (this.gpsTimerHandler == null)
                this.gpsTimerHandler = new Handler();
            if (this.locationEtaTrackingHandler == null)
                this.locationEtaTrackingHandler = new Handler();

            setProviderGPSLimits();
            //create location request object
            locationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(iGPSRequestTimeMillis)
                    .setFastestInterval(iGPSRequestTimeMillis);

            try {
                if (isGooglePlayServicesAvailable(this)) {
                    blGoogleServicesEnabled = true;
                    enableGoogleBasedGPS();
                } else {
                    blGoogleServicesEnabled = false;
                    if (!blBackupGPSEnabled) {
                        enableBackupGPS("setupGPSRequests() - Google Play Services Not Available");
                    }
                    if (!blGPSTimerRunning) {
                        timerBackupGpsProvider.start();
                        blGPSTimerRunning = true;
                    }
                }
            } catch (Exception ex) {
                enableBackupGPS("setupGPSRequests() catch{} - " + ex.getMessage());
                General.SendError(ex);
            }

        } catch (Exception ex) {
            General.SendError(ex);
        }
    }

    /**
     * Only ConnectionResult.SUCCESS counts. Services that are missing, disabled or in need of an
     * update return false and lead to the backup path.
     */
    private boolean isGooglePlayServicesAvailable(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        if (result == ConnectionResult.SUCCESS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the fused callback. The first result after setup or reset is handed to
     * runOnConnected. After that, a result reaches runOnLocationChanged only when it moved at
     * least 5 metres or the bypass counter fires. startTimerForTimedGPSReports runs for every
     * result, so timed reports start even when the location is filtered out.
     */
    private void createLocationCallback() {
        myLocationCallBack = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (blIsFirstConnection) {
                    runOnConnected(locationResult.getLastLocation());
                    blIsFirstConnection = false;
                }
                // every fifth update bypasses the minimum distance check
                if (iBypassDistanceCheckIndex++ >= 4 || isDistanceToLastLocationGreaterThanMin(locationResult.getLastLocation())) {
                    iBypassDistanceCheckIndex = 0; // reset the counter
                    runOnLocationChanged(locationResult.getLastLocation());
                    reportDeviceLocationByDistance();
                }
                startTimerForTimedGPSReports();
            }
        };
    }

    /**
     * Returns true when the new location is at least 5 metres from currentLocation, or while the
     * session is marked as resetting after forceResetGPS. Example: locations 3 m apart give false,
     * and locations 5 m apart give true.
     */
    private boolean isDistanceToLastLocationGreaterThanMin(Location location) {
        // treated as moved when the distance cannot be computed (e.g. no previous location)
        boolean blResult = true;
        try {
            blResult = location.distanceTo(currentLocation) >= 5F || General.session.blIsGpsResetting;
        } catch (Exception ex) {
        }
        return blResult;
    }

    /**
     * Posts timedGPSUpdateRunnable at once when vehicle updates are on
     * (VehicleLocationUpdateFrequency not 0), the report interval is positive and the running flag
     * is clear. The flag, not the handler queue, prevents duplicate loops, so it has to be cleared
     * wherever the runnable is removed, as forceResetGPS and onDestroy do.
     */
    private void startTimerForTimedGPSReports() {
        try {
            // Start Timer if not started
            if (General.session.getProviderSettings().VehicleLocationUpdateFrequency != 0 && !blBackupGPSReportingTimerRunning && General.PROVIDER_GPS_UPDATE_TIME_INTERVAL > 0) {
                blBackupGPSReportingTimerRunning = true;
                gpsTimerHandler.postDelayed(timedGPSUpdateRunnable, 0);
            }
        } catch (Exception ex) {
            General.SendError(ex);
        }
    }

    /**
     * Sends one device-location report tagged "Timer" and then reposts itself after
     * General.PROVIDER_GPS_UPDATE_TIME_INTERVAL, even when the report step throws. It keeps
     * looping until its callbacks are removed. Example: a 30-second transmit rate makes it run
     * every 30000 ms.
     */
    private Runnable timedGPSUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                //Report GPS Location to the service
                new AsyncProcessReportDeviceLoation(getApplicationContext()).execute("Timer");
            } catch (Exception ex) {
                General.SendError(ex);
            }
            //reschedule the handler
            gpsTimerHandler.postDelayed(this, General.PROVIDER_GPS_UPDATE_TIME_INTERVAL);
        }
    };

    /**
     * Starts the ETA tracking task at most once per window, measured from the session's last run
     * time. The window is trackingFrequencySeconds minus 30, with a floor of 60 seconds. The
     * runnable then reposts itself for trackingFrequencySeconds. Example: a 120-second frequency
     * gives a 90-second window, and a 60-second frequency gives 30, which is raised to 60.
     */
    private Runnable timedGetEtaTrackingRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Window used when the tracking settings cannot be read.
                int iLocTrackFrequencySeconds = 300; // (5 minutes)
                try {
                    // calculate the etaTrackingFrequency
                    iLocTrackFrequencySeconds = General.session.providerSettings.locationEtaTrackingSettings.trackingFrequencySeconds - 30;
                    iLocTrackFrequencySeconds = iLocTrackFrequencySeconds < 60 ? 60 : iLocTrackFrequencySeconds;

                } catch (Exception ex) {
                    General.SendError(ex);
                }
                try {
                    long lDiffSeconds = 0;
                    // Get the last dateLastEtaTrackingRun
                    try {
                        if (General.session.dateLastEtaTrackingRun != null)
                            lDiffSeconds = (new java.util.Date().getTime() - General.session.dateLastEtaTrackingRun.getTime()) / 1000;

                    } catch (Exception ex) {
                        General.SendError(ex);
                    }
                    //If so, check to make sure we are within seconds to prevent double-tapping with other processes.
                    if (lDiffSeconds > iLocTrackFrequencySeconds || General.session.dateLastEtaTrackingRun == null) {
                        // Set/Update the dateLastEtaTrackingRun
                        General.session.dateLastEtaTrackingRun = new Date();

                        //Run the ETA tracking task
                        AsyncProcessGetEtaTrackingLocation asyncProcess = new AsyncProcessGetEtaTrackingLocation(getApplicationContext());
                        asyncProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    }
                } catch (Exception ex) {
                    General.SendError(ex);
                }

            } catch (Exception ex) {
                General.SendError(ex);
            }
            try {
                // Removing any queued copy first leaves exactly one pending instance of this
                // runnable on the handler after the repost.
                locationEtaTrackingHandler.removeCallbacks(this);
            } catch (Exception ex) {
                General.LogError(ex);
            }
            try {
                //reschedule the handler
                locationEtaTrackingHandler.postDelayed(this, General.session.providerSettings.locationEtaTrackingSettings.trackingFrequencySeconds * 1000);
            } catch (Exception ex) {
                General.SendError(ex);
            }
        }
    };

    private String sZoneWarningZoneDriverIsLeaving = "";

    /**
     * Replaces any existing fused callback with a fresh one and requests updates on the main
     * looper using locationRequest, so repeated calls from the retry paths do not stack callbacks.
     * If this throws, the backup provider is enabled unless it already is. The countdown is
     * started only when a backup provider actually began.
     */
    private void enableGoogleBasedGPS() {
        try {
            if (fusedLocationProviderClient != null && myLocationCallBack != null) {
                fusedLocationProviderClient.removeLocationUpdates(myLocationCallBack);
            }
            // Create Location Callback
            createLocationCallback();
            // Request Location Updates
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
            fusedLocationProviderClient.requestLocationUpdates(locationRequest, myLocationCallBack, Looper.getMainLooper());
        } catch (Exception ex) {
            General.SendError(ex);
            if (!blBackupGPSEnabled) {
                enableBackupGPS("enableGoogleBasedGPS() catch{} - " + ex.getMessage());
            }
            if (blBackupProviderRunning) {
                if (!blGPSTimerRunning) {
                    timerBackupGpsProvider.start();
                    blGPSTimerRunning = true;
                }
            }
        }
    }

    /**
     * Seconds take priority over minutes. A 30-second rate gives 30000 ms, and with seconds at 0 a
     * 2-minute rate gives 120000 ms. When neither is above zero,
     * General.PROVIDER_GPS_UPDATE_TIME_INTERVAL keeps its previous value, and timed reports only
     * start when it is above zero. Errors while reading the time settings are swallowed without a
     * report.
     */
    private void setProviderGPSLimits() {
        //set PROVIDER_GPS_UPDATE_TIME_INTERVAL and  PROVIDER_GPS_UPDATE_DISTANCE_INTERVAL
        try {
            if (General.session.providerSettings.VehicleLocationTransmitRateInSeconds > 0) {
                General.PROVIDER_GPS_UPDATE_TIME_INTERVAL = General.session.providerSettings.VehicleLocationTransmitRateInSeconds * 1000; // in milliseconds
            } else if (General.session.providerSettings.VehicleLocationTransmitRateInMinutes > 0) {
                General.PROVIDER_GPS_UPDATE_TIME_INTERVAL = General.session.providerSettings.VehicleLocationTransmitRateInMinutes * 60 * 1000; // in milliseconds
            }
        } catch (Exception ex) {
        }
        try {
            if (General.session.providerSettings.VehicleLocationDistanceFilter > 0) {
                PROVIDER_GPS_UPDATE_DISTANCE_INTERVAL = General.session.providerSettings.VehicleLocationDistanceFilter; // in meters
            } else {
                // default to 10 meters
                PROVIDER_GPS_UPDATE_DISTANCE_INTERVAL = 10;
            }
        } catch (Exception ex) {
            General.SendError(ex);
        }
    }

    /**
     * Describes the wanted provider for getBestProvider in enableBackupGPS: fine accuracy and low
     * power, with no need for altitude, bearing or speed.
     */
    private void setGPSCriteria() {
        try {
            gpsCriteria.setAltitudeRequired(false);
            gpsCriteria.setBearingRequired(false);
            gpsCriteria.setSpeedRequired(false);
            gpsCriteria.setPowerRequirement(Criteria.POWER_LOW);
            gpsCriteria.setAccuracy(Criteria.ACCURACY_FINE);
        } catch (Exception ex) {
            General.SendError(ex);
        }
    }

    /**
     * Returns the ids of every waypoint region in General.WaypointRegionsData that contains the
     * point, in list order. Overlapping regions give several ids, and no match gives an empty
     * list. Each polygon uses an even-odd crossing count. For every edge whose ends lie on
     * opposite sides of the point's longitude, the crossing latitude is computed, and a crossing
     * at or above the point's latitude flips the result.
     */
    public ArrayList<Integer> PointInWaypointRegion(LatLng point) {
        ArrayList<Integer> listWaypoints = new ArrayList<Integer>();
        for (WaypointRegion regionCheck : General.WaypointRegionsData) {
            int i, j, nvert;
            boolean blResult;
            nvert = regionCheck.coordinates.size();
            blResult = false;
            // j trails i, so the pairs cover every edge, including the closing edge from the last
            // vertex back to the first. A region with no coordinates never enters the loop and
            // counts as outside.
            for (i = 0, j = nvert - 1; i < nvert; j = i++) {
                // The opposite-side test guarantees the two longitudes differ, so the division is
                // never by zero. Example: square corners (lat 0, lon 0), (0, 2), (2, 2), (2, 0)
                // and point (1, 1). The bottom edge crosses at latitude 0, below the point, and
                // the top edge at latitude 2, above it. That gives one flip, so the point is
                // inside.
                if (((regionCheck.coordinates.get(i).Longitude >= point.longitude) != (regionCheck.coordinates.get(j).Longitude >= point.longitude)) &&
                        (point.latitude <= (regionCheck.coordinates.get(j).Latitude - regionCheck.coordinates.get(i).Latitude) * (point.longitude - regionCheck.coordinates.get(i).Longitude) / (regionCheck.coordinates.get(j).Longitude - regionCheck.coordinates.get(i).Longitude) + regionCheck.coordinates.get(i).Latitude)) {
                    blResult = !blResult;
                }
            }
            if (blResult) {
                listWaypoints.add(regionCheck.waypointId);
            }
        }
        return listWaypoints;
    }

    /**
     * Logs whether this teardown followed sign-off, then unregisters the provider receiver,
     * removes the timed-report and ETA runnables, and stops fused and LocationManager updates and
     * the foreground notification. It also cancels timerGetFutureJobs if one was set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if (General.blIsAppSignOff)
                General.LogGpsActivity_Brahma(getApplicationContext(), "LocationController|OnDestroy|Just logged out, gps required is " + General.IsLocationServicesRequired);
            else
                General.LogGpsActivity_Brahma(getApplicationContext(), "LocationController|OnDestroy|Not Logged Out, LocationController Service Destroyed, gps required is " + General.IsLocationServicesRequired);
        } catch (Exception ex) {
        }
        try {
            unregisterReceiver(locationServicesReceiver);
        } catch (Exception e) {
        }
        //Remove Location Callbacks
        gpsTimerHandler.removeCallbacks(timedGPSUpdateRunnable);
        blBackupGPSReportingTimerRunning = false;

        locationEtaTrackingHandler.removeCallbacks(timedGetEtaTrackingRunnable);

        //Remove Google Api Location Updates
        try {
            if (this.fusedLocationProviderClient != null) {
                this.fusedLocationProviderClient.removeLocationUpdates(this.myLocationCallBack);
                this.myLocationCallBack = null;
            }
        } catch (Exception ex) {
            General.SendError(ex);
        }
        try {
            stopForeground(true);
        } catch (Exception ex) {
        }
        try {
            locationManager.removeUpdates(this.myBackupGPSListener);
        } catch (Exception ex) {
            General.SendError(ex);
        }

        if (timerGetFutureJobs != null)
            timerGetFutureJobs.cancel();
    }


    /**
     * Runs on a pool thread from AsyncProcessGetCurrentAddress. Asks the geocoder for one address,
     * joins its lines with ", " into General.session.currentAddress, and then stores the
     * structured parts through fillPlacemarkDataFromGeocoder. Example: the lines "12 Main St" and
     * "Springfield" become "12 Main St, Springfield". A geocoder failure, or no geocoder at all,
     * leaves addresses null and changes nothing.
     */
    private void getCurrentAddress(Location currentlocation) {
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(currentlocation.getLatitude(), currentlocation.getLongitude(), 1);
        } catch (Exception ignored) {
        }


        try {
            if (null != addresses && addresses.size() > 0) {
                String strAddress = "";

                // getMaxAddressLineIndex is -1 when the address has no lines, so the loop is
                // skipped and the stored address is empty.
                for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
                    strAddress += (strAddress.isEmpty() ? "" : ", ") + addresses.get(0).getAddressLine(i);
                }
                General.session.currentAddress = strAddress;
                try {
                    //store the current Address instance
                    fillPlacemarkDataFromGeocoder(addresses.get(0));
                } catch (Exception ex) {
                    General.SendError(ex);
                }
            }
        } catch (Exception ex) {
            General.SendError(ex);
        }
    }

    /**
     * Copies the address fields into a new Placemark, turning null fields into empty strings. The
     * Placemark is stored both in the session and on the session's current device location, and
     * setDeviceLocation copies session.placemark into each new device location. thoroughfare joins
     * street number and street with a space, so "12" and "Main St" give "12 Main St", and two
     * empty parts give a single space. formattedAddress reads the joined text from
     * getCurrentAddress, so that text must be set first.
     */
    private void fillPlacemarkDataFromGeocoder(Address myCurrentAddress) {
        Placemark myPlacemark = null;
        String subThoroughfare = "";
        String throughfare = "";
        String country = "";
        String adminarea = "";
        String subAdminArea = "";
        String isoCountryCode = "";
        String locality = "";
        String postalCode = "";
        String subLocality = "";

        //subthoroughfare
        if (myCurrentAddress.getSubThoroughfare() != null) {
            subThoroughfare = myCurrentAddress.getSubThoroughfare();
        }
        //thoroughfare
        if (myCurrentAddress.getThoroughfare() != null) {
            throughfare = myCurrentAddress.getThoroughfare();
        }
        //country name
        if (myCurrentAddress.getCountryName() != null) {
            country = myCurrentAddress.getCountryName();
        }
        //admin areas
        if (myCurrentAddress.getAdminArea() != null) {
            adminarea = myCurrentAddress.getAdminArea();
        }
        if (myCurrentAddress.getSubAdminArea() != null) {
            subAdminArea = myCurrentAddress.getSubAdminArea();
        }
        if (myCurrentAddress.getCountryCode() != null) {
            isoCountryCode = myCurrentAddress.getCountryCode();
        }
        if (myCurrentAddress.getLocality() != null) {
            locality = myCurrentAddress.getLocality();
        }
        if (myCurrentAddress.getPostalCode() != null) {
            postalCode = myCurrentAddress.getPostalCode();
        }
        if (myCurrentAddress.getSubLocality() != null) {
            subLocality = myCurrentAddress.getSubLocality();
        }
        myPlacemark = new com.TorneLix.AffiliatePad.DriverNet.Placemark();
        myPlacemark.thoroughfare = subThoroughfare + " " + throughfare;
        myPlacemark.country = country;
        myPlacemark.administrativeArea = adminarea;
        myPlacemark.subAdministrativeArea = subAdminArea;
        // Any literal "null" text left in the joined address lines is removed here.
        myPlacemark.formattedAddress = General.session.currentAddress.replace("null", "");
        myPlacemark.ISOcountryCode = isoCountryCode;
        myPlacemark.locality = locality;
        myPlacemark.postalCode = postalCode;
        myPlacemark.subLocality = subLocality;
        myPlacemark.subThoroughfare = subThoroughfare;
        try {
            General.session.placemark = myPlacemark;
            General.session.getDeviceLocation().geocodedPlacemark = myPlacemark;
        } catch (Exception ex) {
            General.SendError(ex);
        }
        try {
            if (locality.isEmpty()) {
                // fall back to the sub-locality when no locality is known
                myCurrentAddress.setLocality(subLocality);
            }
        } catch (Exception ex) {
            General.SendError(ex);
        }
        try {
            // The stored Address carries the sub-locality fallback, while the Placemark above
            // keeps the original empty locality.
            General.session.myCurrentAddress = myCurrentAddress;
        } catch (Exception ex) {
            General.SendError(ex);
        }
    }

    /**
     * Returns the first region in the list whose polygon contains the point, using the same
     * even-odd crossing test as PointInWaypointRegion. When no region matches it returns a new
     * empty PolygonRegion, so the result is never null. When polygons overlap, the region earlier
     * in the list wins.
     */
    public PolygonRegion PointInPolygon(LatLng point, ArrayList<PolygonRegion> polygonRegions) {

        for (PolygonRegion regionCheck : polygonRegions) {
            int i, j, nvert;
            boolean blResult;
            nvert = regionCheck.getGeoCoordinateList().length;
            blResult = false;
            LatLng[] geoCoordinateList = regionCheck.getGeoCoordinateList();
            for (i = 0, j = nvert - 1; i < nvert; j = i++) {
                if (((geoCoordinateList[i].longitude >= point.longitude) != (geoCoordinateList[j].longitude >= point.longitude)) &&
                        (point.latitude <= (geoCoordinateList[j].latitude - geoCoordinateList[i].latitude) * (point.longitude - geoCoordinateList[i].longitude) / (geoCoordinateList[j].longitude - geoCoordinateList[i].longitude) + geoCoordinateList[i].latitude)) {
                    blResult = !blResult;
                }
            }
            if (blResult) {

                return regionCheck;
            }
        }
        return new PolygonRegion();
    }

    /**
     * Fetches the waypoint regions for the signed-in driver over SOAP through
     * General.CreateSoapRequest and rebuilds General.WaypointRegionsData from the reply. The data
     * is replaced only when ResultCode parses to 999; any other code keeps the previous data. Each
     * region's coordinates are parsed from text into GeoCoordinate values. Runs on a pool thread
     * through AsyncProcessFillWaypoints.
     */
    private void fillWaypoints() {
        try {

            GetWaypointRegionsInput Input = new GetWaypointRegionsInput();
            Input.DriverId = General.session.getDriverAuthInput().DriverId;
            Input.DriverPin = General.session.getDriverAuthInput().DriverPin;


            PropertyInfo myPi = new PropertyInfo();
            myPi.type = Input.getClass();
            myPi.name = "getWaypointRegionsInput";
            myPi.setNamespace("http://www.driver-portal.example/DriverNet");
            myPi.setValue(Input);

            SoapObject rc = (SoapObject) General.CreateSoapRequest(getApplicationContext(), "http://www.driver-portal.example/DriverNet", General.session.getDriverNetServerURL(), "GetWaypointRegions", "GetWaypointRegionsResult", GetWaypointRegionsResult.class,
                    false, false, false, myPi);
            try {
                Object objectRC = rc.getProperty("ResultCode");
                if (Integer.parseInt(objectRC.toString()) == 999) {
                    // The new empty list is assigned before parsing starts. If a region fails to
                    // parse, the regions read before it stay in the list and the later ones are
                    // dropped. With no waypointRegions property, the list stays empty.
                    General.WaypointRegionsData = new ArrayList<WaypointRegion>();
                    if (rc.hasProperty("waypointRegions")) {
                        SoapObject mySoapObjRegionsData = (SoapObject) rc.getProperty("waypointRegions");
                        int iCountRegionsData = mySoapObjRegionsData.getPropertyCount();


                        for (int i = 0; i < iCountRegionsData; i++) {
                            SoapObject mySoapObjRegionData = (SoapObject) mySoapObjRegionsData.getProperty(i);
                            WaypointRegion myWaypointRegionData = new WaypointRegion();
                            myWaypointRegionData.waypointId = Integer.parseInt(mySoapObjRegionData.getProperty("waypointId").toString());
                            myWaypointRegionData.selectionOrder = Integer.parseInt(mySoapObjRegionData.getProperty("selectionOrder").toString());
                            myWaypointRegionData.waypointTitle = mySoapObjRegionData.getProperty("waypointTitle").toString();
                            myWaypointRegionData.waypointDescription = mySoapObjRegionData.getProperty("waypointDescription").toString();
                            myWaypointRegionData.fillColor = mySoapObjRegionData.getProperty("fillColor").toString();
                            myWaypointRegionData.strokeColor = mySoapObjRegionData.getProperty("strokeColor").toString();

                            myWaypointRegionData.coordinates = new ArrayList<GeoCoordinate>();
                            SoapObject mySoapObjLatLngData = (SoapObject) mySoapObjRegionData.getProperty("coordinates");
                            int iCountLatLngData = mySoapObjLatLngData.getPropertyCount();
                            for (int ii = 0; ii < iCountLatLngData; ii++) {
                                SoapObject mySoapObjSingleLatLng = (SoapObject) mySoapObjLatLngData.getProperty(ii);
                                GeoCoordinate myLatLng = new GeoCoordinate();
                                myLatLng.Latitude = Double.valueOf(mySoapObjSingleLatLng.getProperty("Latitude").toString());
                                myLatLng.Longitude = Double.valueOf(mySoapObjSingleLatLng.getProperty("Longitude").toString());
                                myWaypointRegionData.coordinates.add(myLatLng);
                            }
                            General.WaypointRegionsData.add(myWaypointRegionData);
                        }
                    }
                }
            } catch (Exception ex) {
                General.SendError(ex);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Formats one LocationController log line from the state, the message and the required flag.
     * Logging errors are ignored.
     */
    private void logServiceState(String state, String strMessage) {
        try {
            General.LogGpsActivity_Brahma(this, String.format("LocationController|%s|%s, gps required is %s", state, strMessage, General.IsLocationServicesRequired));
        } catch (Exception e) {

        }
    }

    /**
     * Handles the three custom actions first. A reset then falls through to the logging and
     * foreground steps, while the stop and destroy actions return at once. Every path returns
     * START_NOT_STICKY, so the system does not recreate the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            switch (action) {
                case ACTION_FORCE_RESET_GPS:
                    this.forceResetGPS();
                    break;
                case ACTION_STOP_SERVICE:
                    logServiceState("Stopping", "Service explicitly stopped via action.");
                    stopSelf(); // Stop this service instance.
                    return START_NOT_STICKY; // Don't restart if stopped explicitly by action
                case ACTION_DESTROY:
                    onDestroy();
                    return START_NOT_STICKY;
            }
        }


        try {
            General.LogGpsActivity_Brahma(this, "LocationController|Started|Just logged in, gps required is " + General.IsLocationServicesRequired);
        } catch (Exception ex) {
            Log.e(TAG, "Error in LogGpsActivity_Brahma on start", ex);
        }
        try {

            General.LogGpsActivity_Brahma(getApplicationContext(), "LocationController|Started|Just logged in, gps required is " + General.IsLocationServicesRequired);
        } catch (Exception ex) {
        }

        // Below Android 14 (UPSIDE_DOWN_CAKE) the condition short-circuits, so the notification is
        // always posted and hasPermissions never runs. From Android 14 it needs the location
        // foreground-service permission and either fine or coarse location, and hasPermissions may
        // also force a GPS reset as a side effect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                || (hasPermissions(this, Manifest.permission.FOREGROUND_SERVICE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))) {
            // Tapping the notification opens the app's launch activity. A mutability flag is
            // required for PendingIntents from Android 12.
            Intent notificationIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                    0, notificationIntent,
                    PendingIntent.FLAG_IMMUTABLE);

            // IMPORTANCE_NONE keeps the channel silent. Creating a channel with an existing id
            // does not add a duplicate, so repeating this on every start is harmless.
            NotificationChannel chan = new NotificationChannel("ServiceAutoBookin", "ServiceAutoBookin", NotificationManager.IMPORTANCE_NONE);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(chan);

            Notification notification = new
                    Notification.Builder(this, "ServiceAutoBookin")
                    .setContentTitle(getText(R.string.app_name))
                    .setContentText("RideBoard is using your Location while in the background.")
                    .setSmallIcon(R.drawable.icoapplogo)
                    .setContentIntent(pendingIntent)
                    .setTicker("")
                    .build();

            // From Android 14 a location service must pass the location type to startForeground;
            // older versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(9/*myID*/, notification, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            } else {
                // For older versions
                startForeground(9, notification);
            }
        }

        return START_NOT_STICKY;
    }

    /**
     * Returns false at once for a missing permission whose name lacks "LOCATION", and for a
     * missing location permission when General marks location services as required. A missing
     * location permission when they are not required only clears
     * General.isLocationPermissionGranted, and the loop goes on, so the method can still return
     * true. While that flag is false a GPS reset may run, and the flag is set back to true only
     * when every listed permission is granted.
     */
    boolean hasPermissions(Context context, String... permissions) {
        boolean blIsGranted = true;
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    if (permission.contains("LOCATION")) {
                        General.isLocationPermissionGranted = false;
                        blIsGranted = false;
                        if(General.IsLocationServicesRequired)
                            return false;
                    }
                    else{
                        return false;
                    }
                }
            }
        }

        // reset the GPS at most once a minute while the location permission is missing
        if (!General.isLocationPermissionGranted) {
            try {
                // The difference is in milliseconds, so 60000 is one minute. A
                // null dateLastGpsReset throws here and is reported, and then no reset happens. On
                // the first call after the permission is granted, the flag is still false from
                // before, so that call may reset the GPS too before the flag is set back below.
                long lDiffMillis = (new java.util.Date().getTime() - General.session.dateLastGpsReset.getTime());
                if (lDiffMillis > 60000) {
                    General.session.dateLastGpsReset = new Date();
                    forceResetGPS();
                }
            } catch (Exception ex) {
                General.SendError(ex);
            }
        }

        if (blIsGranted)
            General.isLocationPermissionGranted = true;
        return true;
    }

    /**
     * Stores the given activity in the static field, then scans the running services reported by
     * ActivityManager for this class's name. Any failure is reported and treated as not running.
     */
    public static boolean isRunning(Activity context) {
        try {
            activity = context;
            ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (ServiceAutoBookin.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception ex) {
            General.SendError(ex);
        }
        return false;
    }

    //Backup Provider Fields
    boolean blBackupGPSReportingTimerRunning = false;

    /**
     * Set by runOnConnected only for a non-null location; forceResetGPS clears it so start-up can
     * run again.
     */
    boolean onConnectedHasRun = false;
    // 120 seconds = two minutes to set/select a provider
    int iTimerSeconds = 120;
    boolean blGPSTimerRunning = false;

    /**
     * Two-minute countdown with one-second ticks that waits for a location after a fallback to a
     * backup provider. On the first tick that finds currentLocation set, it runs the
     * first-connection steps if they are still pending and cancels itself. runOnLocationChanged
     * also cancels it when a real location arrives. If none arrives within 120 seconds, onFinish
     * clears the backup flags and counters and pushes currentLocation, possibly null, through
     * runOnConnected and runOnLocationChanged, where null starts the retry path again.
     */
    final CountDownTimer timerBackupGpsProvider = new CountDownTimer(iTimerSeconds * 1000, 1000) {
        public void onTick(long millisUntilFinished) {
            if (currentLocation != null) {
                if (blIsFirstConnection) {
                    runOnConnected(currentLocation);
                    runOnLocationChanged(currentLocation);
                    startTimerForTimedGPSReports();
                    blIsFirstConnection = false;
                }
                timerBackupGpsProvider.cancel();
            }
        }

        public void onFinish() {
            blBackupProviderRunning = false;
            iGoogleOnConnectGPSFailedCounter = 0;
            iBackupProviderTimer = 0;

            blGPSTimerRunning = false;
            blBackupGPSEnabled = false;
            runOnConnected(currentLocation);
            runOnLocationChanged(currentLocation);
            startTimerForTimedGPSReports();
        }
    };

    int iBackupProviderTimer = 0;

    /**
     * LocationManager listener used by the backup providers. A location that passes the 5-metre
     * check goes to runOnConnected, which only acts on the first non-null location, and then to
     * runOnLocationChanged. There is no bypass counter here, so a stationary device is reported
     * only by the timed loop.
     */
    private android.location.LocationListener myBackupGPSListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (isDistanceToLastLocationGreaterThanMin(location)) {
                runOnConnected(location);
                runOnLocationChanged(location);
            }
            startTimerForTimedGPSReports();
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Switches from the fused client to LocationManager. blBackupGPSEnabled is set first, and the
     * fused callback is removed and set to null. If no backup provider is running, candidates are
     * tried in this order: the best enabled provider for gpsCriteria (with GPS replaced by
     * network), then fused, GPS and network. Passive, disabled and already tried providers are
     * skipped, and the first one that qualifies is started. Example: the best provider is gps and
     * network is enabled and untried, so network starts; on a later round network is in
     * listTriedProviders, so fused is tried next.
     */
    private void enableBackupGPS(String strRunOnLocationChangedSrc) {

        try {
            //Run through options for providers to test which one to use.
            blBackupGPSEnabled = true;
            try {
                if (this.fusedLocationProviderClient != null) {
                    this.fusedLocationProviderClient.removeLocationUpdates(this.myLocationCallBack);
                }
                myLocationCallBack = null;
            } catch (Exception ex) {
                General.SendError(ex);
            }
        } catch (Exception ex) {
            General.SendError(ex);
        }

        //If no other provider is running, use the first isEnabled provider from the list.
        if (!blBackupProviderRunning) {
            locationManager.removeUpdates(myBackupGPSListener);
            String provider = locationManager.getBestProvider(gpsCriteria, true);
            if (provider != null && provider.equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
                //Since GPS Provider has already failed, Set the provider to use the Network Location Manager.
                provider = LocationManager.NETWORK_PROVIDER;

            }
            if (provider != null && !provider.isEmpty() && !provider.equalsIgnoreCase(LocationManager.PASSIVE_PROVIDER) &&
                    locationManager.isProviderEnabled(provider) && !listTriedProviders.contains(provider)) {
                locationManager.requestLocationUpdates(provider, iGPSRequestTimeMillis, 0, myBackupGPSListener, Looper.getMainLooper());
                blBackupProviderRunning = true;
                listTriedProviders.add(provider);
            } else if (locationManager.isProviderEnabled(LocationManager.FUSED_PROVIDER) && !listTriedProviders.contains(LocationManager.FUSED_PROVIDER)) {
                locationManager.requestLocationUpdates("fused", iGPSRequestTimeMillis, 0, myBackupGPSListener, Looper.getMainLooper());
                blBackupProviderRunning = true;
                listTriedProviders.add("fused"); // Use the same string for checking/adding
            } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !listTriedProviders.contains(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, iGPSRequestTimeMillis, 0, myBackupGPSListener, Looper.getMainLooper());
                blBackupProviderRunning = true;
                listTriedProviders.add(LocationManager.GPS_PROVIDER);
            } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && !listTriedProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, iGPSRequestTimeMillis, 0, myBackupGPSListener, Looper.getMainLooper());
                blBackupProviderRunning = true;
                listTriedProviders.add(LocationManager.NETWORK_PROVIDER);
            }
        }
        // When nothing could be started, the tried list is cleared so the next round may try every
        // provider again. A one-off timer also clears blBackupGPSEnabled after 10 seconds, so the
        // retry paths can call this method again. The timer field is created only once, so this
        // delayed clear is scheduled only on the first such round.
        if (!blBackupProviderRunning) {
            //Start a timer for this backup logic.
            if (timer == null) {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        blBackupGPSEnabled = false;
                    }
                }, 10000);
            }
            listTriedProviders.clear();
        }
        // With no location yet, currentLocation is null and runOnConnected enters its retry
        // branch. After a first location it does nothing, because start-up has already run.
        runOnConnected(currentLocation);
    }

    /**
     * Count consecutive null locations seen by runOnConnected and runOnLocationChanged. Below 5,
     * each null re-requests fused updates; the next null resets the count and moves to the backup
     * provider.
     */
    int iGoogleOnConnectGPSFailedCounter = 0;
    int iGoogleRunOnLocationChangedGPSFailedCounter = 0;

    /**
     * One-time start-up for the first non-null location since creation or reset. It stores the
     * location globally and starts the waypoint and address lookups and the timed reports. It also
     * starts the ETA loop when that option is 1 with a positive frequency, and loads airport data
     * if none is held. onConnectedHasRun is set only for a non-null location, so a null one leaves
     * start-up pending and goes to the retry branch.
     */
    private void runOnConnected(Location myCurrentLocation) {
        //we do all the required initializations here when this method is called for the first time.
        if (!this.onConnectedHasRun) {
            try {
                if (myCurrentLocation != null) {
                    this.onConnectedHasRun = true;
                    General.myCurrentLocation = myCurrentLocation;


                    //When the activity is started, update the current waypoints
                    try {
                        if (General.session.providerSettings.waypointRegionSettings.waypointRegionFeatureOption == 1) {
                            if (General.WaypointRegionsData != null) {
                                AsyncProcessReportCurrentWaypoints asyncProcess = new AsyncProcessReportCurrentWaypoints();
                                asyncProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    } catch (Exception ex) {
                        General.SendError(ex);
                    }


                    //When the activity is started get the current Address for tracking updates
                    if (General.session.providerSettings.SubmitGPSUpdateVersion == 2) {
                        if (!isGetCurrentAddressRunning) {
                            AsyncProcessGetCurrentAddress asyncProcess = new AsyncProcessGetCurrentAddress();
                            asyncProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myCurrentLocation);
                        }
                    }


                    //schedule the GPS submission tasks
                    try {
                        // Same guard as startTimerForTimedGPSReports, which is also called at the
                        // end of this block; the flag turns that second call into a no-op.
                        if (General.session.getProviderSettings().VehicleLocationUpdateFrequency != 0 && !blBackupGPSReportingTimerRunning && General.PROVIDER_GPS_UPDATE_TIME_INTERVAL > 0) {
                            blBackupGPSReportingTimerRunning = true;
                            gpsTimerHandler.postDelayed(timedGPSUpdateRunnable, 0);
                        }
                    } catch (Exception ex) {
                        General.SendError(ex);
                    }

                    try {
                        if (General.session.providerSettings.locationEtaTrackingSettings.locationEtaTrackingOption == 1 && General.session.providerSettings.locationEtaTrackingSettings.trackingFrequencySeconds > 0) {
                            locationEtaTrackingHandler.postDelayed(timedGetEtaTrackingRunnable, 0);
                        }
                    } catch (Exception ex) {
                        General.SendError(ex);
                    }
                    try {
                        //Get Airport Data for Airport Speed Restriction functionality
                        if (General.session.Airports == null || General.session.Airports.size() == 0) {
                            General.ProcessAirportData(this.getApplicationContext());
                        }
                    } catch (Exception ex) {
                        General.SendError(ex);
                    }

                    startTimerForTimedGPSReports();
                } else {
                    // With Play services available, null locations re-request fused updates while
                    // the count is 0 to 4, which makes five attempts. The sixth null, or any null
                    // without Play services, resets the count and enables a backup provider if
                    // needed. It then starts the countdown unless a backup provider and the
                    // countdown are both already running.
                    if (blGoogleServicesEnabled && iGoogleOnConnectGPSFailedCounter < 5) {
                        enableGoogleBasedGPS();// reenable the google based solution
                        iGoogleOnConnectGPSFailedCounter++;
                    } else {
                        iGoogleOnConnectGPSFailedCounter = 0;
                        if (!blBackupGPSEnabled) {
                            enableBackupGPS("runOnConnected - iGoogleRunOnLocationChangedGPSFailedCounter = " + iGoogleRunOnLocationChangedGPSFailedCounter);
                        }
                        if (!blBackupProviderRunning || !blGPSTimerRunning) {
                            timerBackupGpsProvider.start();
                            blGPSTimerRunning = true;
                        }
                    }
                }
            } catch (Exception ex) {
                General.SendError(ex);
            }
        }
    }

    /**
     * Runs getCurrentAddress for one location on a pool thread. The running flag is set in
     * onPreExecute as soon as the task starts and cleared in onPostExecute on the main thread.
     * Callers check the flag first, so a new lookup is skipped while one is in flight.
     */
    private class AsyncProcessGetCurrentAddress extends AsyncTask<Location, Long, Void> {
        @Override
        protected void onPreExecute() {
            isGetCurrentAddressRunning = true;
        }

        @Override
        protected Void doInBackground(Location... params) {
            try {
                Location myCurrentLocation = params[0];
                getCurrentAddress(myCurrentLocation);
            } catch (Exception ex) {
                General.SendError(ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                isGetCurrentAddressRunning = false;
            } catch (Exception ex) {
                General.SendError(ex);
            }
        }

        @Override
        protected void onProgressUpdate(Long... values) {
        }
    }

    /**
     * Builds the session's DeviceLocation from the coordinate, altitude, speed and bearing, the
     * location's own timestamp, and the placemark from the most recent geocode. Geocoding runs
     * asynchronously, so that placemark may belong to an earlier position.
     */
    private void setDeviceLocation(Location myCurrentLocation) {
        try {
            GeoCoordinate myGeoCoordinate = new GeoCoordinate();
            myGeoCoordinate.Latitude = myCurrentLocation.getLatitude();
            myGeoCoordinate.Longitude = myCurrentLocation.getLongitude();
            DeviceLocation myDeviceLocation = new DeviceLocation();
            myDeviceLocation.altitudeMeters = myCurrentLocation.getAltitude();
            myDeviceLocation.coordinate = myGeoCoordinate;
            myDeviceLocation.timestampUtc = new Date(myCurrentLocation.getTime());
            myDeviceLocation.speedMetersPerSecond = myCurrentLocation.getSpeed();
            myDeviceLocation.courseDegrees = myCurrentLocation.getBearing();
            myDeviceLocation.geocodedPlacemark = General.session.placemark;
            General.session.setDeviceLocation(myDeviceLocation);
        } catch (Exception ex) {
            General.SendError(ex);
        }
    }

    /**
     * Play services listener callback. It forwards a location that moved at least 5 metres, then
     * checks the distance report, and in every case tries to start the timed reports.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (isDistanceToLastLocationGreaterThanMin(location)) {
            runOnLocationChanged(location);
            reportDeviceLocationByDistance();
        }
        startTimerForTimedGPSReports();
    }

    /**
     * Sends a distance-triggered report once the summed distance reaches the threshold, then sets
     * the sum back to zero. Example: with a 10-metre threshold, moves of 4, 3 and 5 metres sum to
     * 12, so the third move triggers a report and the sum returns to 0. Nothing is sent while
     * VehicleLocationUpdateFrequency is 0.
     */
    private void reportDeviceLocationByDistance() {
        try {
            if (General.session.getProviderSettings().VehicleLocationUpdateFrequency != 0) {
                if (dDistanceTravelledSinceLastLocationReport >= PROVIDER_GPS_UPDATE_DISTANCE_INTERVAL) {
                    //Report the location to the provider as a back up incase the timed submissions fail.
                    new AsyncProcessReportDeviceLoation(getApplicationContext()).execute("locationDistance= " + dDistanceTravelledSinceLastLocationReport);
                    dDistanceTravelledSinceLastLocationReport = 0;
                }
            }
        } catch (Exception ex) {
            General.SendError(ex);
        }
    }

    /**
     * Central handler for every location. For a non-null location it stops the backup countdown
     * and updates the session and global copies, the device location and currentPoint. It then
     * starts the distance and timed reports, an address lookup and the waypoint check, which reads
     * currentPoint and so must come after its update. A null location runs the retry path and is
     * reported as an error. Only NullPointerException is caught here, and the session resetting
     * flag is cleared at the end in both cases.
     */
    private void runOnLocationChanged(Location myCurrentLocation) {
        try {
            if (myCurrentLocation != null) {

                timerBackupGpsProvider.cancel();
                try {
                    if (this.currentLocation != null && myCurrentLocation != null) {
                        // Added before currentLocation is replaced, so it measures from the
                        // previous location to this one; the first location adds nothing.
                        dDistanceTravelledSinceLastLocationReport += this.currentLocation.distanceTo(myCurrentLocation);
                    }
                } catch (Exception ex) {
                    General.SendError(ex);
                }
                General.session.currentLocation = myCurrentLocation;
                General.myCurrentLocation = myCurrentLocation;

                this.currentLocation = myCurrentLocation;
                setDeviceLocation(this.currentLocation);
                this.currentPoint = new LatLng(this.currentLocation.getLatitude(), this.currentLocation.getLongitude());

                reportDeviceLocationByDistance();

                startTimerForTimedGPSReports();


                if (General.session.providerSettings.SubmitGPSUpdateVersion == 2) {
                    if (!isGetCurrentAddressRunning) {
                        AsyncProcessGetCurrentAddress asyncProcess = new AsyncProcessGetCurrentAddress();
                        asyncProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myCurrentLocation);
                    }
                }
                try {
                    if (General.session.providerSettings.waypointRegionSettings.waypointRegionFeatureOption == 1) {
                        if (General.WaypointRegionsData != null) {
                            AsyncProcessReportCurrentWaypoints asyncProcess = new AsyncProcessReportCurrentWaypoints();
                            asyncProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                } catch (Exception ex) {
                    General.SendError(ex);
                }

            } else {

                //Due to what ever the reason we couldnt get the location from google.
                //lets try to re setup the google timed logic.
                if (iGoogleRunOnLocationChangedGPSFailedCounter < 5) {
                    enableGoogleBasedGPS(); // reenable the google based solution
                    iGoogleRunOnLocationChangedGPSFailedCounter += 1;
                } else {
                    iGoogleRunOnLocationChangedGPSFailedCounter = 0;
                    if (!blBackupGPSEnabled) {
                        enableBackupGPS("runOnLocationChanged - iGoogleRunOnLocationChangedGPSFailedCounter = " + iGoogleRunOnLocationChangedGPSFailedCounter);
                    }
                    if (blBackupProviderRunning) {
                        if (!blGPSTimerRunning) {
                            timerBackupGpsProvider.start();
                            blGPSTimerRunning = true;
                        }
                    }
                }
                General.SendError(new Exception("runOnLocationChanged - Current Location null - iGoogleRunOnLocationChangedGPSFailedCounter " + iGoogleRunOnLocationChangedGPSFailedCounter));
            }
        } catch (NullPointerException exNull) {
            General.SendError(exNull);
        }
        try {
            General.session.blIsGpsResetting = false;
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs fillWaypoints on a pool thread and logs any captured message in onPostExecute on the
     * main thread.
     */
    public class AsyncProcessFillWaypoints extends AsyncTask<String, Long, Void> {
        MyCustomProgressBar dialog = null; //ProgressDialog
        String error = "";
        String sCurrentPosition = "";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                fillWaypoints();
            } catch (Exception ex) {
                General.SendError(ex);
                error = ex.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (error.length() > 0)
                    Log.e(TAG, error);
            } catch (Exception ex) {
                General.SendError(ex);
            }
        }

        @Override
        protected void onProgressUpdate(Long... values) {
        }
    }

    /**
     * Recomputes which waypoint regions contain currentPoint and submits a report only when that
     * set has changed. The swap of listCurrentWaypointIds happens while holding a lock on the
     * service, so when two tasks run on the pool, the second one compares against the first one's
     * result.
     */
    public class AsyncProcessReportCurrentWaypoints extends AsyncTask<String, Long, Void> {
        ArrayList<Integer> listPreviousWaypoints = new ArrayList<Integer>();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                ArrayList<Integer> listNewWaypointIds;
                synchronized (ServiceAutoBookin.this) {
                    // Each task has its own listPreviousWaypoints, so copying into it here keeps a
                    // snapshot of the ids before the list is replaced.
                    listPreviousWaypoints.addAll(listCurrentWaypointIds);
                    //The currentPoint is populated by the location service
                    listCurrentWaypointIds = PointInWaypointRegion(currentPoint);
                    listNewWaypointIds = listCurrentWaypointIds;
                }

                //Report only when the set of waypoints the device is in has changed
                if (!listPreviousWaypoints.equals(listNewWaypointIds)) {
                    ReportCurrentWaypointInput ReportCurrentWaypointInput = new ReportCurrentWaypointInput();
                    ReportCurrentWaypointInput.DriverId = General.session.getDriverAuthInput().DriverId;
                    ReportCurrentWaypointInput.DriverPin = General.session.getDriverAuthInput().DriverPin;
                    ReportCurrentWaypointInput.deviceLocation = General.session.getDeviceLocation();
                    ReportCurrentWaypointInput.currentWaypointIds = listNewWaypointIds;
                    ReportCurrentWaypointInput.previousWaypointIds = listPreviousWaypoints;
                    General.submitReportCurrentWaypointInput(ReportCurrentWaypointInput);
                }
            } catch (Exception ex) {
                General.SendError(ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }

        @Override
        protected void onProgressUpdate(Long... values) {
        }
    }
}

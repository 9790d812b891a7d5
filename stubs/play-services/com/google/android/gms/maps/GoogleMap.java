// Stand-in for Google Play services' maps client (com.google.android.gms.maps.GoogleMap).
// A plain stand-in written for this app: the real library (and Google Play services) isn't available here.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map SupportMapFragment hands out. Nothing is drawn: it keeps its markers, its camera
 * (target and zoom), the my-location flag, the UI settings and the listeners the app sets, and
 * tells the app once the map has "loaded" (see setOnMapLoadedCallback).
 */
public final class GoogleMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        /** Return true to consume the click (no info window, no camera move). */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        /** The whole info window, or null for the default frame around getInfoContents. */
        android.view.View getInfoWindow(Marker marker);

        /** The contents inside the default frame, or null for the default contents. */
        android.view.View getInfoContents(Marker marker);
    }

    /** Zoom the camera starts at and the range it keeps to (world view .. street level). */
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    private static final float TILE_DP = 256f;

    private final SupportMapFragment owner;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();

    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = MIN_ZOOM;
    private boolean myLocationEnabled;

    private OnMapLoadedCallback onMapLoadedCallback;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(SupportMapFragment owner) {
        this.owner = owner;
    }

    // ---- markers ---------------------------------------------------------------------------

    /** Adds a marker holding the options' position, title, snippet and icon. */
    public Marker addMarker(MarkerOptions options) {
        if (options == null) {
            throw new NullPointerException("MarkerOptions must not be null");
        }
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position in MarkerOptions");
        }
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
    }

    /** Stand-in only: the markers now on the map, in the order they were added (for tests). */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    // ---- camera ----------------------------------------------------------------------------

    /**
     * Applies the move at once (no animation). A bounds fit centres on the bounds and picks the
     * largest zoom at which they fit in the map view less the padding (Web Mercator, 256 dp
     * tiles); before the view has a size, a 256 dp square is assumed.
     */
    public void animateCamera(CameraUpdate update) {
        if (update == null) {
            throw new NullPointerException("CameraUpdate must not be null");
        }
        if (update.bounds != null) {
            fitBounds(update.bounds, update.paddingPx);
        } else {
            cameraTarget = update.target;
            cameraZoom = clampZoom(update.zoom);
        }
    }

    /** Stand-in only: where the camera points now (for tests). */
    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    /** Stand-in only: the camera's zoom level now (for tests). */
    public float getCameraZoom() {
        return cameraZoom;
    }

    private void fitBounds(LatLngBounds bounds, int paddingPx) {
        double xWest = mercatorX(bounds.southwest.longitude);
        double xEast = mercatorX(bounds.northeast.longitude);
        double yNorth = mercatorY(bounds.northeast.latitude);
        double ySouth = mercatorY(bounds.southwest.latitude);

        double centreY = (yNorth + ySouth) / 2;
        cameraTarget = new LatLng(latitudeFromMercatorY(centreY),
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);

        float density = 1f;
        int width = 0;
        int height = 0;
        View view = owner != null ? owner.getView() : null;
        if (view != null) {
            density = view.getResources().getDisplayMetrics().density;
            width = view.getWidth();
            height = view.getHeight();
        }
        if (width <= 0 || height <= 0) {
            width = Math.round(TILE_DP * density);
            height = width;
        }
        double usableW = Math.max(1, width - 2 * paddingPx);
        double usableH = Math.max(1, height - 2 * paddingPx);
        double worldPxAtZoom0 = TILE_DP * density;

        double spanX = Math.abs(xEast - xWest);
        double spanY = Math.abs(ySouth - yNorth);
        double zoomX = spanX > 0 ? log2(usableW / (worldPxAtZoom0 * spanX)) : MAX_ZOOM;
        double zoomY = spanY > 0 ? log2(usableH / (worldPxAtZoom0 * spanY)) : MAX_ZOOM;
        cameraZoom = clampZoom((float) Math.min(zoomX, zoomY));
    }

    /** 0 at longitude -180, 1 at +180. */
    private static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** 0 at the top of the Web Mercator world, 1 at the bottom. */
    private static double mercatorY(double latitude) {
        double lat = Math.max(-85.0511, Math.min(85.0511, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double latitudeFromMercatorY(double y) {
        double n = Math.PI - 2 * Math.PI * y;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    private static float clampZoom(float zoom) {
        if (Float.isNaN(zoom)) {
            return MIN_ZOOM;
        }
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    // ---- my location, UI settings ----------------------------------------------------------

    /**
     * Turns the my-location layer on or off. Turning it on needs ACCESS_FINE_LOCATION or
     * ACCESS_COARSE_LOCATION, as with the real map: without either it throws SecurityException.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled) {
            Context context = owner != null ? owner.getContext() : null;
            if (context != null
                    && !granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    && !granted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                throw new SecurityException(
                        "my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
            }
        }
        myLocationEnabled = enabled;
    }

    /** Stand-in only: reads back what setMyLocationEnabled stored (for tests). */
    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    private static boolean granted(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // ---- listeners -------------------------------------------------------------------------

    /**
     * Stores the callback and calls it once, posted to the main looper, as the map's first
     * "render" (nothing is really drawn, so it does not wait for layout). A callback replaced or
     * cleared before its turn is not called.
     */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onMapLoadedCallback == callback) {
                    callback.onMapLoaded();
                }
            }
        });
    }

    /** Stored only: nothing taps the map here (tests can read it and call it). */
    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /** Stored only. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /** Stored only. */
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    /** Stored only: no info window is ever shown. */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Stand-in only (for tests). */
    public OnMapLoadedCallback getOnMapLoadedCallback() {
        return onMapLoadedCallback;
    }

    /** Stand-in only (for tests). */
    public OnMapClickListener getOnMapClickListener() {
        return onMapClickListener;
    }

    /** Stand-in only (for tests). */
    public OnMarkerClickListener getOnMarkerClickListener() {
        return onMarkerClickListener;
    }

    /** Stand-in only (for tests). */
    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return onInfoWindowClickListener;
    }

    /** Stand-in only (for tests). */
    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }
}

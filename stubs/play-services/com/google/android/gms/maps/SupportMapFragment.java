// Stand-in for Google Play services' maps client (com.google.android.gms.maps.SupportMapFragment).
// A plain stand-in written for this app: the real library (and Google Play services) isn't available here.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that shows a plain light panel where the map would be, and hands the app one
 * GoogleMap (the same object for the fragment's whole life) through getMapAsync.
 */
public class SupportMapFragment extends Fragment {

    /** A light grey-beige, roughly the colour of an empty map. */
    private static final int MAP_BACKGROUND = Color.rgb(0xE8, 0xE6, 0xE1);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waitingForView = new ArrayList<>();
    private GoogleMap map;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(MAP_BACKGROUND);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<OnMapReadyCallback> waiting = new ArrayList<>(waitingForView);
        waitingForView.clear();
        for (OnMapReadyCallback callback : waiting) {
            postMapReady(callback);
        }
    }

    /**
     * Hands the map to callback.onMapReady, posted to the main looper (never inside this call).
     * Asked before the fragment has its view (or after it was destroyed), the callback waits until
     * the fragment has a view again.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (callback == null) {
            throw new NullPointerException("callback must not be null");
        }
        if (getView() == null) {
            waitingForView.add(callback);
        } else {
            postMapReady(callback);
        }
    }

    private void postMapReady(final OnMapReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    // The view went away before this turn: wait for the next one.
                    waitingForView.add(callback);
                    return;
                }
                if (map == null) {
                    map = new GoogleMap(SupportMapFragment.this);
                }
                callback.onMapReady(map);
            }
        });
    }
}

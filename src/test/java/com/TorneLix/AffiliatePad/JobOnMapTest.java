/*
 * Opens a job's map screen and checks its markers, its location list, camera moves and the
 * directions intent it starts. openMap grants background location, opens the job, taps Map, and
 * waits until the location list has an adapter before the test reads anything. titles and
 * directionsTo work on the GoogleMap returned by App.map; titles keeps the map's marker order, so
 * an index in its result is also an index into getMarkers().
 */
package com.TorneLix.AffiliatePad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 17: the job's locations as markers on JobOnMapActivity's map, listed, and directions to one. */
@RunWith(RobolectricTestRunner.class)
public class JobOnMapTest {

	/** Opens the job, taps Map and returns the map screen once the job is plotted. */
	static JobOnMapActivity openMap(String provider, String driverId, String pin, String resNo) {
		// Granted before the job opens because a provider may require location all the time.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
		JobDetailActivity detail = App.openJob(provider, driverId, pin, resNo);
		detail.findViewById(R.id.btnMap).performClick();
		JobOnMapActivity map = App.next(detail, JobOnMapActivity.class);
		// The test treats an adapter on the list as the sign that the job has been plotted.
		App.waitFor(() -> ((ListView) map.findViewById(R.id.lstvLocations)).getAdapter() != null);
		return map;
	}

	static List<String> titles(GoogleMap map) {
		List<String> titles = new ArrayList<>();
		for (Marker m : map.getMarkers()) {
			titles.add(m.getTitle());
		}
		return titles;
	}

	/** Taps the directions button of the marker's info window; returns the intent the screen starts. */
	static Intent directionsTo(JobOnMapActivity activity, GoogleMap map, Marker marker) {
		// The adapter builds the info window view on demand. Clicking its button makes the
		// activity start an intent, which the shadow records instead of launching.
		map.getInfoWindowAdapter().getInfoContents(marker).findViewById(R.id.buttonOpenMapDirection).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void jobsLocationsAreMarkedListedAndNavigable() {
		// A package is installed under the Maps app's name so the directions intent can target it;
		// the test then checks the intent's component package.
		PackageInfo maps = new PackageInfo();
		maps.packageName = "com.google.android.apps.maps";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);

		JobOnMapActivity activity = openMap("EMPIRE", "1042", "4321", "720101");
		GoogleMap map = App.map(activity);
		assertTrue(titles(map).toString(), titles(map).containsAll(List.of("Pickup", "Stop 1", "Stop 2", "Dropoff")));
		String screen = App.screenText(activity);
		assertTrue(screen, screen.contains("720101"));

		ListView list = activity.findViewById(R.id.lstvLocations);
		// The list has five rows, while four marker titles are checked. Tapping row 4 must move
		// the camera to latitude 40.7536 at zoom 13.
		assertEquals(5, list.getAdapter().getCount());
		// A null view is passed because the click only needs the position.
		list.performItemClick(null, 4, 4);
		assertEquals(40.7536, map.getCameraTarget().latitude, 1e-6);
		assertEquals(13f, map.getCameraZoom(), 0f);

		Marker dropoff = map.getMarkers().get(titles(map).indexOf("Dropoff"));
		Intent directions = directionsTo(activity, map, dropoff);
		assertEquals("com.google.android.apps.maps", directions.getComponent().getPackageName());
		// The destination is carried in the daddr query parameter, which getQueryParameter returns
		// decoded.
		assertTrue(directions.getDataString(), directions.getDataString().startsWith("http://maps.google.com/maps?daddr=")
				&& directions.getData().getQueryParameter("daddr").contains("200, Park Ave, New York, NY"));
	}

	@Test
	public void asDirectedDropoffGetsNoMarkerAndAirportPickupIsMarked() {
		JobOnMapActivity activity = openMap("HUDSON", "2230", "1357", "830203");
		GoogleMap map = App.map(activity);
		// For reservation 830203 the dropoff gets no marker, so Pickup is the only title.
		assertEquals(List.of("Pickup"), titles(map));

		activity = openMap("EMPIRE", "1042", "4321", "720102");
		map = App.map(activity);
		assertTrue(titles(map).toString(), titles(map).containsAll(List.of("Pickup", "Dropoff")));
		// The pickup marker's latitude, 40.6466, shows that an airport pickup is placed on the
		// map.
		assertEquals(40.6466, map.getMarkers().get(titles(map).indexOf("Pickup")).getPosition().latitude, 1e-6);
	}
}

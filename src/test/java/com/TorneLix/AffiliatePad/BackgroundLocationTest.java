package com.TorneLix.AffiliatePad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemClock;

import stubserver.StubServer;

/**
 * Jobs 22 and 23: sign-in starts ServiceAutoBookin, which reports the device's fixes, the waypoint
 * regions it is in and the ETA tracking to the job's pickup, and resets the GPS once the fix is idle.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundLocationTest {
	private static final StubServer SERVER = TestServer.SERVER;

	@Test
	public void signInStartsTheLocationServiceWhichReportsFixesWaypointsAndEtaTracking() {
		App.openJob("EMPIRE", "1088", "5150", "720501");
		startedLocationService();
		App.waitFor(() -> General.WaypointRegionsData.size() == 3);

		// The route is looked up (stubs/server's directions) once the last lookup is over a minute old.
		General.session.dateLastDistanceMatrixRun = new Date(System.currentTimeMillis() - 61000);
		fix(40.7549, -73.9840); // Midtown Hold (waypoint 13)

		App.waitFor(() -> "40.7549,-73.984".equals(SERVER.lastLocation("EMPIRE", "1088"))
				&& "13".equals(SERVER.currentWaypoints("EMPIRE", "1088"))
				&& SERVER.etaTrackingReport("720501") != null);
		assertTrue(SERVER.etaTrackingReport("720501"), SERVER.etaTrackingReport("720501").matches("999\\|1\\|[1-9][0-9.]*\\|[1-9][0-9]*"));
		assertTrue(SERVER.gpsActivityLog().toString(),
				SERVER.gpsActivityLog().contains("EMPIRE|1088|LocationController|Started|Just logged in, gps required is false"));
	}

	@Test
	public void idleFixResetsTheGpsAndSubmitGpsUpdate2ReportsForHudson() {
		// HUDSON requires location all the time.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
		App.openJob("HUDSON", "2230", "1357", "830203");
		ServiceController<ServiceAutoBookin> service = startedLocationService();
		fix(40.7580, -73.9855);
		App.waitFor(() -> "40.758,-73.9855".equals(SERVER.lastLocation("HUDSON", "2230")));

		// No new fix for more than GpsIdleResetMinimumSeconds, and the last reset over a minute ago.
		General.session.dateLastGpsReset = new Date(System.currentTimeMillis() - 61000);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(General.session.GpsIdleResetMinimumSeconds + 1));
		Intent reset = nextStartedService();
		assertEquals(ServiceAutoBookin.ACTION_FORCE_RESET_GPS, reset.getAction());
		service.withIntent(reset).startCommand(0, 2);
		fix(40.7590, -73.9845);
		App.waitFor(() -> "40.759,-73.9845".equals(SERVER.lastLocation("HUDSON", "2230")));
		// HUDSON's sessions don't log GPS activity to BrahmaServer.
		assertFalse(SERVER.gpsActivityLog().toString(), SERVER.gpsActivityLog().toString().contains("HUDSON|2230"));
	}

	/** Brings up the location service sign-in started. */
	private static ServiceController<ServiceAutoBookin> startedLocationService() {
		Intent start = nextStartedService();
		assertEquals(ServiceAutoBookin.class.getName(), start.getComponent().getClassName());
		return Robolectric.buildService(ServiceAutoBookin.class, start).create().startCommand(0, 1);
	}

	private static Intent nextStartedService() {
		Application app = RuntimeEnvironment.getApplication();
		Intent[] started = new Intent[1];
		App.waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
		return started[0];
	}

	/** A GPS fix the device's LocationManager hands to its listeners. */
	private static void fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(location);
	}
}

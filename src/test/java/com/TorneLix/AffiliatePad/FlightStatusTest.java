/*
 * Each test uses flightScreen, which signs in, taps the pickup or dropoff flight button and
 * returns all the flight screen's text once the search has answered. The tests check that the
 * answer shows flight number, airports, cities, times, gate and an operated-by line. An unknown
 * flight must show the service's own error text.
 */
package com.TorneLix.AffiliatePad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 16: the job's flight from the provider's flight-status service, on JobFlightDisplayActivity. */
@RunWith(RobolectricTestRunner.class)
public class FlightStatusTest {

	/** Opens the job, taps its flight button and waits until the search has answered. */
	private static String flightScreen(String provider, String driverId, String pin, String resNo, int button) {
		// HUDSON requires location services, which asks for location all the time too.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
		// The background-location grant above lets HUDSON drivers sign in too.
		JobDetailActivity detail = App.openJob(provider, driverId, pin, resNo);
		detail.findViewById(button).performClick();
		JobFlightDisplayActivity flight = App.next(detail, JobFlightDisplayActivity.class);
		// Polls the window's text until the searching placeholder is gone, so the text returned is
		// the result rather than the placeholder.
		App.waitFor(() -> !App.text(flight.getWindow().getDecorView()).contains("Searching for flight"));
		return App.screenText(flight);
	}

	@Test
	public void pickupFlightShowsItsArrivalStatus() {
		String screen = flightScreen("EMPIRE", "1042", "4321", "720102", R.id.btnFlightInfoPickup);
		assertTrue(screen, screen.contains("JL 6") && screen.contains("Delayed"));
		assertTrue(screen, screen.contains("HND") && screen.contains("Tokyo, JP") && screen.contains("10:41"));
		assertTrue(screen, screen.contains("JFK") && screen.contains("New York, NY") && screen.contains("Estimated")
				&& screen.contains("10:38") && screen.contains("B24"));
	}

	@Test
	public void dropoffFlightIsADepartureSearchAndAnUnknownFlightShowsTheServicesError() {
		// The dropoff button on this HUDSON job searches the flight's departure from LGA.
		String screen = flightScreen("HUDSON", "2201", "2468", "830201", R.id.btnFlightInfoDropoff);
		assertTrue(screen, screen.contains("DL 1951") && screen.contains("LGA") && screen.contains("16:30")
				&& screen.contains("Operated by Endeavor Air Flight 5951"));

		// Reservation 720601's flight is unknown to the service, whose message names the flight,
		// the airport and the date.
		screen = flightScreen("EMPIRE", "1042", "4321", "720601", R.id.btnFlightInfoPickup);
		assertTrue(screen, screen.contains("No flight B61105 arriving at LGA on 20261226"));
	}
}

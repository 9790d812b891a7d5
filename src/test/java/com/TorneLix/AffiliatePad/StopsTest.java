/*
 * Robolectric tests that drive a job's detail screen through beginning and ending a stop against
 * the test server, then check the job held in General.session. Each test opens a job, sets the
 * device position, taps the second update button to open the stop-begin screen and chooses or
 * enters a stop. It then hands that screen's result back to the detail screen with
 * App.returnResult, taps the status button and waits for DispatchStatus 150 before asserting.
 * tapStatus and hudsonJob hold the shared steps.
 */
package com.TorneLix.AffiliatePad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;

import com.TorneLix.AffiliatePad.DriverNet.Job;
import com.TorneLix.AffiliatePad.DriverNet.RidePricingDetail;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: a stop begun at a new location (SubmitStopBeginBlackCar) and ended (SubmitStopEndBlackCar). */
@RunWith(RobolectricTestRunner.class)
public class StopsTest {

	/** Waits for the job detail's first status button to read `text`, then taps it. */
	static void tapStatus(JobDetailActivity detail, String text) {
		Button button = detail.findViewById(R.id.btnUpdateButton1);
		// The button's text changes after async work, so clicking before it reads `text` would
		// send a different status.
		App.waitFor(() -> text.equals(button.getText().toString()));
		button.performClick();
	}

	/** A job of HUDSON's driver 2201 (location services on, as HUDSON requires), the device at (lat, lng). */
	static JobDetailActivity hudsonJob(String resNo, double lat, double lng) {
		App.locationOn();
		JobDetailActivity detail = App.openJob("HUDSON", "2201", "2468", resNo);
		App.locate(lat, lng);
		return detail;
	}

	@Test
	public void stopAtANewAddressThenStopEnd() {
		JobDetailActivity detail = App.openJob("EMPIRE", "1042", "4321", "720303");
		App.locate(40.7681, -73.9819);
		detail.findViewById(R.id.btnUpdateButton2).performClick();
		JobDetailStopBeginActivity stop = App.next(detail, JobDetailStopBeginActivity.class);
		GoogleMap map = App.map(stop);
		// The marker is added asynchronously; the single expected marker is the device's own
		// position set on the line above.
		App.waitFor(() -> map.getMarkers().size() == 1);
		assertEquals("Current Location", map.getMarkers().get(0).getTitle());
		assertEquals(-73.9819, map.getCameraTarget().longitude, 1e-9);

		RideOverTest.type(stop, R.id.txeBuilding, "30");
		RideOverTest.type(stop, R.id.txeStreet, "Rockefeller Plaza");
		RideOverTest.type(stop, R.id.txeCity, "New York");
		RideOverTest.type(stop, R.id.txeState, "NY");
		RideOverTest.type(stop, R.id.txeZipCode, "10112");
		stop.findViewById(R.id.btnSave).performClick();
		// The detail screen only gets the saved stop once the stop screen's result is delivered
		// back to it.
		App.returnResult(detail, stop);

		// This sets the session's location directly, so the stop-end fix the server records is
		// exactly this coordinate, checked as "lat,lng" below.
		android.location.Location fix = new android.location.Location("gps"); // the car, now at the stop
		fix.setLatitude(40.7593);
		fix.setLongitude(-73.9794);
		General.session.setCurrentLocation(fix);
		tapStatus(detail, "Stop End");
		App.tapDialog(R.id.button_dialog_yes);
		App.waitFor(() -> General.session.SelectedJobDetail.JobDetail.DispatchStatus == 150);
		assertEquals("40.7593,-73.9794", TestServer.SERVER.stopEndFix("720303"));
		Job job = General.session.SelectedJobDetail.JobDetail;
		assertEquals("Rockefeller Plaza", job.Stops.get(0).StreetName);
		assertEquals(40.7593, job.Stops.get(0).Coordinate.Latitude, 1e-9);
		assertTrue(job.Stops.get(0).LocationEndtime != null);
		RidePricingDetail pricing = General.session.SelectedJobDetail.ridePricingDetail;
		// The stop wait charge is actual minutes times 96 per 60 minutes, so 15 minutes gives 15 *
		// 96 / 60 = 24.0.
		assertEquals(pricing.WaitTimeAtStopsMinutesActual * 96 / 60f, pricing.WaitTimeAtStopChg, 0.01);
		// With that 24.0 charge, the invoice total would be 120 + 24.0 = 144.0.
		assertEquals(120 + pricing.WaitTimeAtStopChg, pricing.InvoiceTotal, 0.01);
		App.waitFor(() -> App.screenText(detail).contains("30 Rockefeller Plaza"));
	}

	@Test
	public void stopAtAnAirportWithTheOdometer() {
		JobDetailActivity detail = hudsonJob("830401", 40.7537, -74.0008);
		detail.findViewById(R.id.btnUpdateButton2).performClick();
		JobDetailStopBeginActivity stop = App.next(detail, JobDetailStopBeginActivity.class);
		App.waitFor(() -> App.screenText(stop).contains("Hoboken Terminal"));
		// The odometer field used next belongs to the airport form on tab index 1.
		stop.findViewById(R.id.btnNewStop).performClick();
		((TabHost) stop.findViewById(R.id.tabHost)).setCurrentTab(1);
		RideOverTest.type(stop, R.id.txeNewStopOdometerAirport, "48210");

		// The airport list loads in the background, so opening the picker before it arrives would
		// show no rows.
		App.waitFor(() -> General.session.Airports != null);
		stop.findViewById(R.id.llAirportRow).performClick();
		AirportListActivity airports = App.next(stop, AirportListActivity.class);
		ListView list = airports.findViewById(R.id.lstvAirports);
		org.robolectric.Shadows.shadowOf(list).performItemClick(RideOverTest.position(list, "EWR"));
		App.returnResult(stop, airports);
		stop.findViewById(R.id.llAirlineRow).performClick();
		AirlineListActivity airlines = App.next(stop, AirlineListActivity.class);
		ListView airlineList = airlines.findViewById(R.id.lstvAirlines);
		// The airline list fills asynchronously; the stub data gives 11 airlines for EWR.
		App.waitFor(() -> airlineList.getAdapter() != null && airlineList.getAdapter().getCount() == 11);
		org.robolectric.Shadows.shadowOf(airlineList).performItemClick(RideOverTest.position(airlineList, "UA"));
		App.returnResult(stop, airlines);
		RideOverTest.type(stop, R.id.tvFlightNumber, "1522");

		stop.findViewById(R.id.btnSave).performClick();
		String warning = App.message();
		// The device is placed far from EWR, so saving the stop brings up a distance warning that
		// must be confirmed with yes before the stop is kept.
		assertTrue(warning, warning.contains("miles away from your current location"));
		App.tapDialog(R.id.button_dialog_yes);
		App.returnResult(detail, stop);

		tapStatus(detail, "Resume");
		App.waitFor(() -> General.session.SelectedJobDetail.JobDetail.DispatchStatus == 150);
		Job job = General.session.SelectedJobDetail.JobDetail;
		// The job now holds the existing stop plus the new airport stop at index 1, and its
		// dropoff's LocationIndex is expected to be 3.
		assertEquals(2, job.Stops.size());
		assertEquals("EWR", job.Stops.get(1).DispatchZoneCode);
		assertEquals("UA", job.Stops.get(1).FlightAirlinePK);
		assertEquals(3, job.Dropoff.LocationIndex);
	}

	@Test
	public void stopFromTheListNeedsTheOdometer() {
		JobDetailActivity detail = hudsonJob("830403", 40.7352, -74.0281);
		detail.findViewById(R.id.btnUpdateButton2).performClick();
		JobDetailStopBeginActivity stop = App.next(detail, JobDetailStopBeginActivity.class);
		ListView stops = stop.findViewById(R.id.lstvStops);
		App.waitFor(() -> stops.getAdapter() != null && stops.getAdapter().getCount() == 1);
		org.robolectric.Shadows.shadowOf(stops).performItemClick(0);
		// A first tap without an odometer reading is refused with a prompt; the same item is
		// tapped again once the reading is typed.
		assertTrue(App.message().contains("Please enter Odometer Reading."));
		App.tapDialog(R.id.button_dialog_yes);
		RideOverTest.type(stop, R.id.txeOdometer, "48377");
		org.robolectric.Shadows.shadowOf(stops).performItemClick(0);
		App.returnResult(detail, stop);

		tapStatus(detail, "Resume");
		App.waitFor(() -> General.session.SelectedJobDetail.JobDetail.DispatchStatus == 150);
		Job job = General.session.SelectedJobDetail.JobDetail;
		assertEquals(1, job.Stops.size());
		// Picking a stop from the list records both its start and end times.
		assertTrue(job.Stops.get(0).LocationStartTime != null && job.Stops.get(0).LocationEndtime != null);
	}
}

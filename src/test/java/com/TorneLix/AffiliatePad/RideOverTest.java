/*
 * Covers the ride-over screen reached from an en-route job. rideOver places the device and
 * confirms Done, and picker ticks the new-dropoff box to open its picker. submit hands the
 * picker's result back, checks the address text shown, submits, and reads the job from the
 * session. The tests pick a dropoff by typed address or from the airport and airline lists. They
 * also check the messages for missing or unknown addresses and a missing zip, and that a second
 * submit after completion is refused. Results pass between screens only through App.next and
 * App.returnResult, so the calls follow the order of the screens.
 */
package com.TorneLix.AffiliatePad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.TorneLix.AffiliatePad.DriverNet.Airline;
import com.TorneLix.AffiliatePad.DriverNet.Airport;
import com.TorneLix.AffiliatePad.DriverNet.Job;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: ride over (SetRideComplete) with a new dropoff picked by address or airport. */
@RunWith(RobolectricTestRunner.class)
public class RideOverTest {

	/** With the device at (lat, lng), Done on an en-route job, confirmed: the ride-over screen JobDetailActivity starts. */
	static JobDetailRideOverActivity rideOver(JobDetailActivity detail, double lat, double lng) {
		App.locate(lat, lng);
		// Waits until the detail screen has enabled Done for the new device position before
		// clicking it.
		App.waitFor(() -> detail.findViewById(R.id.btnUpdateButton3).isEnabled());
		detail.findViewById(R.id.btnUpdateButton3).performClick();
		// Confirms the Done dialog, after which the detail screen starts the ride-over activity
		// that App.next picks up.
		App.tapDialog(R.id.button_dialog_yes);
		return App.next(detail, JobDetailRideOverActivity.class);
	}

	/** Turns on the new dropoff location, which opens its picker. */
	static JobDetailsRideOverNewDropoffLocationActivity picker(JobDetailRideOverActivity rideOver) {
		// Ticking the box is what starts the picker, so App.next finds it as the ride-over
		// screen's next activity.
		rideOver.findViewById(R.id.chkChangeDropoffLocation).performClick();
		return App.next(rideOver, JobDetailsRideOverNewDropoffLocationActivity.class);
	}

	/** Takes the picker's location back to the ride-over screen, which shows it, and submits the ride over. */
	static Job submit(JobDetailRideOverActivity rideOver, android.app.Activity picker, String shown) {
		App.returnResult(rideOver, picker);
		assertEquals(shown, ((TextView) rideOver.findViewById(R.id.txeNewDropOffLocation)).getText().toString());
		rideOver.findViewById(R.id.btnSubmit).performClick();
		// The ride-over screen finishes only after its submit has gone through, so the session's
		// job is read after that.
		App.waitFor(rideOver::isFinishing);
		return General.session.SelectedJobDetail.JobDetail;
	}

	static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The row of a list of airports or airlines with that IATA code. */
	static int position(ListView list, String code) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			// Any row that is not an Airport is cast to Airline, so a list holding another type
			// throws ClassCastException here.
			if (code.equals(item instanceof Airport ? ((Airport) item).airportCodeIATA : ((Airline) item).airlineCodeIATA)) {
				return i;
			}
		}
		// Fails the test when no row has the code, instead of returning an invalid position.
		throw new AssertionError("no " + code + " in the list");
	}

	@Test
	public void rideOverAtANewDropoffAddress() {
		JobDetailActivity detail = App.openJob("EMPIRE", "1042", "4321", "720301");
		JobDetailRideOverActivity rideOver = rideOver(detail, 40.6696, -73.9626); // 230 m from the dropoff
		JobDetailsRideOverNewDropoffLocationActivity picker = picker(rideOver);
		GoogleMap map = App.map(picker);
		// The current location shows as the picker opens; each tap on the map plots it again.
		App.waitFor(() -> !map.getMarkers().isEmpty() && map.getCameraZoom() == 13);
		assertEquals("Current Location", map.getMarkers().get(0).getTitle());
		// The camera target is the device latitude given to rideOver.
		assertEquals(40.6696, map.getCameraTarget().latitude, 1e-9);

		type(picker, R.id.txeBuilding, "1000");
		type(picker, R.id.txeStreet, "Washington Ave");
		type(picker, R.id.txeCity, "Brooklyn");
		type(picker, R.id.txeState, "NY");
		type(picker, R.id.txeZipCode, "11225");
		picker.findViewById(R.id.btnSave).performClick();
		Job job = submit(rideOver, picker, "1000 Washington Ave, Brooklyn, NY, 11225");
		// The submitted ride over moves the job to status 180.
		assertEquals(180, job.DispatchStatus);
		assertEquals("Washington Ave", job.Dropoff.StreetName);
		// The stored latitude is the typed address's point, not the device's 40.6696.
		assertEquals(40.6694, job.Dropoff.Coordinate.Latitude, 1e-9);
		App.returnResult(detail, rideOver);
		// After the result returns, the detail screen goes on to LoginActivity, and the message
		// shown there names res 720301.
		App.next(detail, LoginActivity.class);
		String message = App.message();
		assertTrue(message, message.contains("720301"));
	}

	@Test
	public void rideOverAtAnAirportFromTheLists() {
		JobDetailActivity detail = App.openJob("EMPIRE", "1042", "4321", "720302");
		JobDetailRideOverActivity rideOver = rideOver(detail, 40.7646, -73.9743);
		JobDetailsRideOverNewDropoffLocationActivity picker = picker(rideOver);
		((TabHost) picker.findViewById(R.id.tabHost)).setCurrentTab(1);

		// The airport row needs the session's airport list, which loads in the background after
		// the tab opens.
		App.waitFor(() -> General.session.Airports != null);
		picker.findViewById(R.id.llAirportRow).performClick();
		AirportListActivity airports = App.next(picker, AirportListActivity.class);
		ListView list = airports.findViewById(R.id.lstvAirports);
		// Makes Robolectric build the row views, so getItemAtPosition and performItemClick see the
		// adapter's items.
		shadowOf(list).populateItems();
		assertEquals("LGA", ((Airport) list.getItemAtPosition(0)).airportCodeIATA);
		airports.findViewById(R.id.btnByCity).performClick();
		// By City re-sorts the list in place; LGA was first before, and a New York airport is
		// first after.
		assertEquals("New York", ((Airport) list.getItemAtPosition(0)).city);
		// Looks EWR up by code because the city sort has moved its row.
		shadowOf(list).performItemClick(position(list, "EWR"));
		App.returnResult(picker, airports);

		picker.findViewById(R.id.llAirlineRow).performClick();
		AirlineListActivity airlines = App.next(picker, AirlineListActivity.class);
		ListView airlineList = airlines.findViewById(R.id.lstvAirlines);
		App.waitFor(() -> airlineList.getAdapter() != null && airlineList.getAdapter().getCount() > 0);
		shadowOf(airlineList).populateItems();
		shadowOf(airlineList).performItemClick(position(airlineList, "DL"));
		App.returnResult(picker, airlines);
		type(picker, R.id.tvFlightNumber, "2291");

		picker.findViewById(R.id.btnSave).performClick();
		String warning = App.message();
		// EWR lies far from the device at (40.7646, -73.9743), so saving asks for confirmation
		// before returning the location.
		assertTrue(warning, warning.contains("away from your current location"));
		App.tapDialog(R.id.button_dialog_yes);
		Job job = submit(rideOver, picker, "EWR - Newark Liberty International Airport");
		assertEquals("EWR", job.Dropoff.DispatchZoneCode);
		// The airline is stored in the form "code - name".
		assertEquals("DL - Delta Air Lines", job.Dropoff.FlightAirlinePK);
		App.returnResult(detail, rideOver);
		// After an airport ride over, the detail screen goes on to the pricing screen instead of
		// the login screen.
		assertEquals(UpdateRidePricingActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyAndUnknownAddressesAreRefused() {
		JobDetailActivity detail = App.openJob("EMPIRE", "1042", "4321", "720105");
		JobDetailRideOverActivity rideOver = rideOver(detail, 40.7200, -74.0000);
		JobDetailsRideOverNewDropoffLocationActivity picker = picker(rideOver);
		picker.findViewById(R.id.btnSave).performClick();
		assertTrue(App.message().contains("Please enter City."));
		App.tapDialog(R.id.button_dialog_yes);
		type(picker, R.id.txeStreet, "Nowhere Ln");
		type(picker, R.id.txeCity, "Springfield");
		type(picker, R.id.txeState, "IL");
		picker.findViewById(R.id.btnSave).performClick();
		assertTrue(App.message().contains("may not be valid"));
		// Answering No to the validity question keeps the picker open, so Cancel is used to leave
		// it without a location.
		App.tapDialog(R.id.button_dialog_no);
		picker.findViewById(R.id.btnCancel).performClick();
		App.returnResult(rideOver, picker);
		// With the dropoff box ticked but no location returned, submit is refused for the missing
		// city and state.
		rideOver.findViewById(R.id.btnSubmit).performClick();
		assertTrue(App.message().contains("Please enter City and State."));
		App.tapDialog(R.id.button_dialog_yes);
		rideOver.findViewById(R.id.btnGoBack).performClick();

		// The stop screen applies the same City and State rule to its own save.
		detail.findViewById(R.id.btnUpdateButton2).performClick();
		JobDetailStopBeginActivity stop = App.next(detail, JobDetailStopBeginActivity.class);
		stop.findViewById(R.id.btnSave).performClick();
		assertTrue(App.message().contains("Please enter City and State."));
		// None of the refused saves changed the job's status from 160.
		assertEquals(160, General.session.SelectedJobDetail.JobDetail.DispatchStatus);
	}

	@Test
	public void rideOverWithANewZipThenARepeatedSubmitIsRefused() {
		JobDetailActivity detail = StopsTest.hudsonJob("830402", 40.7180, -74.0380);
		// On this HUDSON job the first button opens the ride-over screen directly, with no
		// confirmation dialog.
		detail.findViewById(R.id.btnUpdateButton1).performClick();
		JobDetailRideOverActivity rideOver = App.next(detail, JobDetailRideOverActivity.class);
		rideOver.findViewById(R.id.chkChangeDropoffZipCode).performClick();
		// Ticking the zip box without typing a zip is refused before anything is sent.
		rideOver.findViewById(R.id.btnSubmit).performClick();
		assertTrue(App.message().contains("Please enter Zip Code."));
		App.tapDialog(R.id.button_dialog_yes);
		type(rideOver, R.id.txeNewDropOffZipCode, "07310");
		rideOver.findViewById(R.id.btnSubmit).performClick();
		App.waitFor(rideOver::isFinishing);
		assertEquals("07310", General.session.SelectedJobDetail.JobDetail.Dropoff.ZipCode);
		// The finished screen still takes the click, and the server refuses a second ride over of
		// the same res.
		rideOver.findViewById(R.id.btnSubmit).performClick();
		String refused = App.message();
		assertTrue(refused, refused.contains("Res # 830402 is already complete."));
	}
}

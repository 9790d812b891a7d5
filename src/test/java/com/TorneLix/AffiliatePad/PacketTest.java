/*
 * Tests PacketDetailActivity for packet offers and for accepted packets: accept, reject, status
 * updates with and without a confirm dialog, per-ride buttons in the trip list, and
 * PacketOnMapActivity. The h1000dp qualifier makes the screen tall enough to lay out every trip
 * row, so getChildAt can reach each one. App.openPacket takes provider, driver, PIN, reservation,
 * packet id and a flag that is true where the offer screen is wanted. screen, status and confirm
 * read the screen after a layout pass, read the status label, and tap Yes on the latest dialog.
 */
package com.TorneLix.AffiliatePad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 18: a packet offer accepted or rejected, the packet's status, its rides and its map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PacketTest {

	/** What the screen shows once a frame has laid out its lists. */
	private static String screen(Activity activity) {
		// Running 20 ms of main-looper time lets pending layout passes finish, so ListView rows
		// exist before their text is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		return App.screenText(activity);
	}

	private static String status(PacketDetailActivity packet) {
		return ((TextView) packet.findViewById(R.id.tvPacketStatus)).getText().toString();
	}

	private static void confirm() {
		// Only the latest dialog is used, so confirm must come right after the click that opened
		// it.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_yes).performClick();
	}

	@Test
	public void packetOfferAcceptedItsStatusUpdatedAndItsRidesOnTheMap() throws Exception {
		PacketDetailActivity offer = App.openPacket("EMPIRE", "1042", "4321", "720701", "P-5701", true);
		String screen = screen(offer);
		assertTrue(screen, screen.contains("Packet Offer") && screen.contains("Hannah Cole")
				&& screen.contains("Victor Lindqvist") && screen.contains("Awaiting Your Acknowledgement"));

		// A ride's Send ETA opens the ETA screen for that ride, not for the job opened last (720701).
		((ListView) offer.findViewById(R.id.lstvTrips)).getChildAt(1).findViewById(R.id.btnJobSummaryUpdateButton2).performClick();
		// The dialog's text is not checked here; only its Yes button matters.
		App.message();
		confirm();
		SubmitJobETAExtraActivity eta = App.next(offer, SubmitJobETAExtraActivity.class);
		assertTrue(App.screenText(eta).contains("720702"));

		offer.findViewById(R.id.btnAcceptPacket).performClick();
		// Accepting restarts the screen as a new PacketDetailActivity, titled "Packet Detail"
		// instead of "Packet Offer".
		PacketDetailActivity packet = App.next(offer, PacketDetailActivity.class);
		assertEquals("Packet offer accepted.", ShadowToast.getTextOfLatestToast());
		// The status label changes only after the update completes, so the test polls for it.
		App.waitFor(() -> status(packet).equals("Accepted - Head to Pickup"));
		screen = screen(packet);
		assertTrue(screen, screen.contains("Packet Detail") && screen.contains("Driver On Location"));

		packet.findViewById(R.id.btnUpdateButton1).performClick();
		String question = App.message();
		// Button 1 offers the next status and asks for confirmation before sending it.
		assertTrue(question, question.contains("Update job status to Driver On Location?"));
		confirm();
		App.waitFor(() -> status(packet).equals("Driver On Location"));
		screen = screen(packet);
		assertTrue(screen, screen.contains("Passenger On Board") && screen.contains("Passenger Called Out"));

		Location fix = new Location("gps");
		fix.setLatitude(40.7527);
		fix.setLongitude(-73.9772);
		// A fixed current location in the session gives the map a Current Location marker, for
		// five markers in all: current location, Start, End and the two pickups.
		General.session.setCurrentLocation(fix);
		packet.findViewById(R.id.btnMap).performClick();
		PacketOnMapActivity map = App.next(packet, PacketOnMapActivity.class);
		// googleMap is set when the map becomes ready, hence the null check inside the poll.
		App.waitFor(() -> map.googleMap != null && map.googleMap.getMarkers().size() == 5);
		StringBuilder titles = new StringBuilder();
		for (Marker marker : map.googleMap.getMarkers()) {
			// Each title is followed by '|', so each contains check below matches the end of a
			// whole title.
			titles.append(marker.getTitle()).append('|');
		}
		assertTrue(titles.toString(), titles.toString().contains("Current Location|") && titles.toString().contains("Start|")
				&& titles.toString().contains("End|") && titles.toString().contains("720701: Pickup|")
				&& titles.toString().contains("720702: Pickup|"));
		screen = screen(map);
		assertTrue(screen, screen.contains("Packet# P-5701") && screen.contains("2 jobs"));
		ListView places = map.findViewById(R.id.lstvLocations);
		// Tapping row 1 of the places list must move the camera to latitude 40.7520 at zoom 13.
		places.performItemClick(places.getChildAt(1), 1, 1);
		assertEquals(40.7520, map.googleMap.getCameraTarget().latitude, 1e-6);
		assertEquals(13f, map.googleMap.getCameraZoom(), 0f);
	}

	@Test
	public void packetOfferRejectedAndAnAnsweredOfferRefused() throws Exception {
		PacketDetailActivity offer = App.openPacket("EMPIRE", "1042", "4321", "720703", "P-5702", true);
		offer.findViewById(R.id.btnRejectPacket).performClick();
		// Rejecting closes the screen, so the test waits until it is finishing.
		App.waitFor(offer::isFinishing);
		assertEquals("Packet offer rejected.", ShadowToast.getTextOfLatestToast());
		// After the rejection, fetching P-5702 returns ResultCode -3.
		assertEquals(-3, General.GetPacketDetail(offer, "P-5702", 0).ResultCode);

		// P-5001 is opened as a packet, not an offer, in the last test. Accepting it here fails
		// with server error -999, and the screen closes.
		PacketDetailActivity answered = App.openPacket("EMPIRE", "1042", "4321", "720111", "P-5001", true);
		answered.findViewById(R.id.btnAcceptPacket).performClick();
		String message = App.message();
		assertTrue(message, message.contains("Failed to accept packet offer for PacketId# P-5001.")
				&& message.contains("Server error (-999)."));
		assertTrue(answered.isFinishing());
	}

	@Test
	public void packetStatusWithoutConfirmationAndAStaleScreensStatusRefused() throws Exception {
		// Hudson requires location services: its driver allows location all the time, GPS on.
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The false flag opens the packet detail rather than the offer.
		PacketDetailActivity packet = App.openPacket("HUDSON", "2201", "2468", "830801", "P-5751", false);
		// A second screen built from the same intent keeps the status it loaded after the first
		// screen moves on, so its later update starts from an outdated status.
		PacketDetailActivity stale = App.keep(Robolectric.buildActivity(PacketDetailActivity.class, packet.getIntent()).setup().get());
		App.waitFor(() -> status(packet).equals("Confirmed") && status(stale).equals("Confirmed"));
		String screen = screen(packet);
		assertTrue(screen, screen.contains("Tomas Ferreira") && screen.contains("Arrived at Pickup"));
		// The ride the passenger canceled (ResStatus 200) offers no status button.
		View canceled = ((ListView) packet.findViewById(R.id.lstvTrips)).getChildAt(1);
		assertTrue(App.text(canceled), App.text(canceled).contains("830802") && !canceled.findViewById(R.id.btnJobSummaryUpdateButton1).isShown());

		// No confirm dialog appears for this packet; the click changes the status directly.
		packet.findViewById(R.id.btnUpdateButton1).performClick();
		App.waitFor(() -> status(packet).equals("Arrived at Pickup"));
		screen = screen(packet);
		assertTrue(screen, screen.contains("Client Loaded") && screen.contains("Circling Terminal"));

		stale.findViewById(R.id.btnUpdateButton1).performClick();
		String message = App.message();
		// The outdated screen sends status 120 again while the packet is already at 120, and the
		// reply names both numbers.
		assertTrue(message, message.contains("Packet P-5751 can't take status 120 from status 120"));
	}

	@Test
	public void packetsRideOpensItsPricedDetailAndItsStatusGoesToTheServer() throws Exception {
		PacketDetailActivity packet = App.openPacket("EMPIRE", "1042", "4321", "720111", "P-5001", false);
		String screen = screen(packet);
		assertTrue(screen, screen.contains("720112") && screen.contains("Samuel Osei"));
		ListView trips = packet.findViewById(R.id.lstvTrips);
		// Tapping a trip row opens that ride's job detail, 720112 for row 1.
		trips.performItemClick(trips.getChildAt(1), 1, 1);
		JobDetailActivity ride = App.next(packet, JobDetailActivity.class);
		App.waitFor(() -> App.screenText(ride).contains("720112"));

		// The row's own button updates only the ride in that row, row 1 here, after the same
		// confirm question.
		trips.getChildAt(1).findViewById(R.id.btnJobSummaryUpdateButton1).performClick();
		String question = App.message();
		assertTrue(question, question.contains("Update job status to Driver On Location?"));
		confirm();
		App.waitFor(() -> App.text(trips.getChildAt(1)).contains("Driver On Location"));

		// The first row's view, recycled for the third ride, updates the third ride.
		View row = trips.getChildAt(0);
		// getView with row 0's view as convertView rebinds that view to position 2, so its button
		// must update the third ride and leave the first one unchanged.
		trips.getAdapter().getView(2, row, trips);
		row.findViewById(R.id.btnJobSummaryUpdateButton1).performClick();
		App.message();
		confirm();
		App.waitFor(() -> App.text(trips.getChildAt(2)).contains("Driver On Location"));
		assertTrue(!App.text(trips.getChildAt(0)).contains("Driver On Location"));
	}
}

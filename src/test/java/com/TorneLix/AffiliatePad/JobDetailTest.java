/*
 * Opens jobs through App.openJob and checks the detail screen and its status flow. Tests cover the
 * shown passenger, places and price, the sections the driver must open, On Location with its
 * confirmation, odometer dialog and distance gate, and no-show. They also cover a scheduled ride's
 * confirm and decline, the POB monitor's question after leaving the pickup, and a status sent on
 * its own near the dropoff. State is shared through General.session and the server, so a second
 * openJob of the same reservation sees what the first screen sent.
 */
package com.TorneLix.AffiliatePad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3, 4 and 5: the job's detail, its status updates, no-show and a scheduled ride's confirm or decline. */
@RunWith(RobolectricTestRunner.class)
public class JobDetailTest {

	@Test
	public void detailShowsPassengerLocationsPaymentAndAlerts() {
		JobDetailActivity detail = App.openJob("EMPIRE", "1042", "4321", "720101");
		String screen = App.screenText(detail);
		for (String shown : new String[] { "Walsh Catherine", "345 E 86th St", "The Metropolitan Museum of Art",
				"MetLife Building", "1. Daniel Walsh", "$342.50", "Directions", "WFO100 ● Walsh Family Office" }) {
			assertTrue(shown + " in " + screen, screen.contains(shown));
		}
		// Waits until the times labels have been laid out with a width, before the alert is
		// opened.
		App.waitFor(() -> detail.findViewById(R.id.txvTimesDisplayEnd).getWidth() > 0 && detail.findViewById(R.id.txvTimesDisplayDropLabel).getWidth() > 0);
		detail.findViewById(R.id.btnDirectionsAlert).performClick();
		String alert = App.message();
		// The alert lists the sections with directions, one bullet per line.
		assertTrue(alert, alert.contains("This job has directions for:\n• Pickup\n• Stop 1"));
		App.tapDialog(R.id.button_dialog_yes);
		// Viewing the same section again (as often as there are sections) leaves the others still to be viewed.
		for (int i = 0; i < 3; i++) {
			detail.findViewById(R.id.btnDirectionsAlert).performClick();
			App.tapDialog(R.id.button_dialog_yes);
		}
		assertTrue(detail.findViewById(R.id.txvAcknowledge).isShown() && !detail.findViewById(R.id.btnUpdateButton1).isEnabled());
	}

	@Test
	public void onLocationIsConfirmedSentAndShownThenNoShowIsSent() {
		JobDetailActivity detail = App.openJob("EMPIRE", "1090", "5050", "720202");
		// The first status button stays disabled until each highlighted section has been opened.
		acknowledgeSections(detail);
		App.waitFor(() -> detail.findViewById(R.id.btnUpdateButton1).isEnabled());
		detail.findViewById(R.id.btnUpdateButton1).performClick();
		String confirm = App.message();
		assertTrue(confirm, confirm.contains("Driver On Location?"));
		ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_yes).performClick();
		// The trailing newline makes the status line match exactly, not a longer status that
		// starts the same way.
		App.waitFor(() -> App.screenText(detail).contains("Driver On Location\n"));

		App.action(detail, "No Show");
		// String.valueOf turns a missing toast into "null", so the check is false instead of
		// throwing while polling.
		App.waitFor(() -> "No Show message sent.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void version2StatusUpdateAsksForTheOdometer() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
		// Driver 2290's HUDSON job updates its status through an odometer dialog.
		JobDetailActivity detail = App.openJob("HUDSON", "2290", "8642", "830301");
		acknowledgeSections(detail);
		App.waitFor(() -> detail.findViewById(R.id.btnUpdateButton1).isEnabled());
		detail.findViewById(R.id.btnUpdateButton1).performClick();
		Dialog odometer = ShadowDialog.getLatestDialog();
		// OK with an empty reading raises a message mentioning the odometer, and the dialog stays
		// usable.
		odometer.findViewById(R.id.button_dialog_ok).performClick();
		String empty = App.message();
		assertTrue(empty, empty.contains("odometer"));
		((android.widget.EditText) odometer.findViewById(R.id.edittext_dialog_text)).setText("48213");
		odometer.findViewById(R.id.button_dialog_ok).performClick();
		App.waitFor(() -> App.screenText(detail).contains("Driving to Destination\n"));
	}

	@Test
	public void scheduledRideIsConfirmedOnceAndDeclined() {
		// Two screens on the same reservation: the first one opened becomes stale once the second
		// confirms.
		JobDetailActivity stale = App.openJob("EMPIRE", "1042", "4321", "720106");
		JobDetailActivity detail = App.openJob("EMPIRE", "1042", "4321", "720106");
		// Sets the phone's fix, which is sent with the answer.
		App.locate(40.7127, -74.0134); // the phone's fix, sent with the answer
		detail.findViewById(R.id.btnConfirm).performClick();
		App.waitFor(() -> App.screenText(detail).contains("Confirmed by driver"));
		assertTrue(detail.findViewById(R.id.btnConfirm).isShown() == false);

		// The stale screen still offers Confirm, but the server refuses it because the ride is
		// already confirmed.
		stale.findViewById(R.id.btnConfirm).performClick();
		String refused = App.message();
		assertTrue(refused, refused.contains("Res # 720106 is not awaiting confirmation."));
		// The driver switches away and back: the stale screen's refresh timer starts again and shows the ride confirmed.
		assertTrue(App.text(stale.getWindow().getDecorView()).contains("Scheduled - please confirm"));
		// Pausing and resuming restarts the stale screen's refresh timer, which then loads the
		// confirmed status.
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(stale);
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(stale);
		App.waitFor(() -> App.text(stale.getWindow().getDecorView()).contains("Confirmed by driver"));

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
		JobDetailActivity hudson = App.openJob("HUDSON", "2201", "2468", "830202");
		App.locate(40.7033, -73.9903);
		hudson.findViewById(R.id.btnDecline).performClick();
		// The HUDSON ride's decline works the same way, with its own fix set first.
		App.waitFor(() -> App.screenText(hudson).contains("Declined\n"));
	}

	@Test
	public void onLocationWaitsUntilTheDriverIsAtThePickup() {
		JobDetailActivity detail = App.openJob("EMPIRE", "1042", "4321", "720103");
		App.locate(40.7580, -73.9855); // Times Square, 6.3 km from the pickup at 55 Water St
		acknowledgeSections(detail);
		View onLocation = detail.findViewById(R.id.btnUpdateButton1);
		// While the driver is away, a distance to the pickup is shown and On Location stays
		// disabled.
		App.waitFor(() -> App.screenText(detail).contains("Distance to\n3.9"));
		assertTrue(!onLocation.isEnabled());

		// A fix at the pickup enables On Location and removes the distance line.
		App.locate(40.7035, -74.0088); // at the door
		App.waitFor(() -> onLocation.isEnabled() && !App.screenText(detail).contains("Distance to"));
		onLocation.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_yes).performClick();
		App.waitFor(() -> App.screenText(detail).contains("Driver On Location\n"));
	}

	@Test
	public void pobMonitorAsksCirclingOrPobOnceTheDriverLeavesThePickup() throws Exception {
		LoginActivity login = App.openLink(App.link("EMPIRE", "1090", "5050", "720201"));
		// A started activity on the login screen marks the sign-in as done, so the fix is moved
		// only after that.
		App.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null); // signed in
		App.locate(40.7580, -73.9855); // the driver, on location at Grand Central, is now at Times Square (900 m)
		JobDetailActivity detail = App.next(login, JobDetailActivity.class);
		// The POB timer must be running before the clock is advanced, or there is no timer for the
		// idle to run.
		App.waitFor(() -> General.session.blPOBTimerRunning);
		// Runs the main looper two minutes ahead, past the time after which leaving the pickup's
		// geofence counts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2)); // the geofence exit time
		App.waitFor(() -> App.screenText(detail).contains("POB Status Update - Res: 720201"));
		// The dialog's yes button answers Circling.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_yes).performClick(); // Circling
		Dialog updating = ShadowDialog.getLatestDialog(); // "Updating Job Status to Circling"
		App.waitFor(() -> !updating.isShowing());

		// Reopening the job reloads it, so the status shown comes from what the server stored.
		JobDetailActivity again = App.openJob("EMPIRE", "1090", "5050", "720201");
		App.waitFor(() -> App.screenText(again).contains("Circling the Pickup"));
	}

	@Test
	public void nearTheDropoffIsSentByItselfOnceTheCarIsCloseWithTheScreenInFront() throws Exception {
		// LIBERTY driver 3301's job 940102 is used for this check.
		JobDetailActivity detail = App.openJob("LIBERTY", "3301", "2626", "940102");
		android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
		// Pausing puts the job screen behind another, so no status dialog can be answered on it.
		instrumentation.callActivityOnPause(detail); // another screen in front
		App.locate(40.7080, -74.0105); // 140 m from 1 Wall St
		// Waits 7 seconds of wall-clock time, beyond the status buttons' 5-second check, so at
		// least one check has run with the new fix.
		long later = System.currentTimeMillis() + 7000; // past the status buttons' 5 s check
		App.waitFor(() -> System.currentTimeMillis() > later);
		// Reads the job back from the server, not from the screen, to show that status 160 was
		// sent while the screen was paused.
		assertEquals(160, General.GetJobDetail(detail, "940102", 1, 70102).JobDetail.DispatchStatus);
		instrumentation.callActivityOnResume(detail);
		App.waitFor(() -> App.screenText(detail).contains("Status\nNear Dropoff\n"));
		// The status was sent with no dialog left showing.
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Opens each highlighted section (instructions, services, stops, directions) the job asks to be read. */
	private static void acknowledgeSections(JobDetailActivity detail) {
		// Only sections shown for this job are opened; hidden buttons are skipped.
		for (int id : new int[] { R.id.btnInstructions, R.id.btnServices, R.id.btnStops, R.id.btnDirectionsAlert }) {
			View button = detail.findViewById(id);
			if (button.isShown()) {
				button.performClick();
			}
		}
	}
}

/*
 * Drives the ETA screens reached from a job's second status button. For EMPIRE jobs a confirmation
 * dialog comes first, then a phone screen or tablet popup where submitSegment taps a preset
 * caption and confirms it. For the HUDSON job the seek-bar screen opens directly. Success shows in
 * the "Job ETA Updated." toast and the session's selected job: an ETA sent while accepting the
 * offer leaves DispatchStatus at 110, while a plain ETA update leaves it at 100.
 */
package com.TorneLix.AffiliatePad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 14: the driver's ETA from job detail (UpdateJobEtaForJobOfferAccept, UpdateJobETA). */
@RunWith(RobolectricTestRunner.class)
public class EtaTest {

	@Test
	public void etaFromJobDetailAcceptsTheOfferedRide() {
		// On this EMPIRE job, tapping ETA first raises a yes/no dialog; its yes button opens the
		// phone ETA screen.
		JobDetailActivity detail = sendEtaButton(App.openJob("EMPIRE", "1042", "4321", "720404"));
		App.message();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_yes).performClick();
		SubmitJobETAExtraActivity eta = App.next(detail, SubmitJobETAExtraActivity.class);
		submitSegment(eta, eta.findViewById(R.id.llETAButtons), "15m");
		// The session's copy of the job must reflect the accepted offer, both in its status and in
		// the ETA it now holds.
		assertEquals(110, General.session.SelectedJobDetail.JobDetail.DispatchStatus);
		assertTrue(General.session.SelectedJobDetail.JobDetail.DriverEta.length() > 0);
	}

	@Test
	@Config(qualifiers = "large-land")
	public void tabletPopupOpensBesideTheButtonAndSendsTheEta() {
		JobDetailActivity detail = sendEtaButton(App.openJob("EMPIRE", "1042", "4321", "720406"));
		App.message();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_yes).performClick();
		SubmitJobETAExtraActivityPopup popup = App.next(detail, SubmitJobETAExtraActivityPopup.class);
		// The extra defaults to -1, so a positive value proves the button's right edge was passed.
		// The window's x is that edge clamped to fit the screen: with viewRight 900, width 1280
		// and window 500, x is min(900, 780) = 780.
		float viewRight = popup.getIntent().getFloatExtra("viewRight", -1);
		WindowManager.LayoutParams window = popup.getWindow().getAttributes();
		assertTrue(viewRight + " " + window.x, viewRight > 0 && window.x == Math.min((int) viewRight,
				popup.getResources().getDisplayMetrics().widthPixels - window.width));
		submitSegment(popup, popup.findViewById(R.id.llETAButtons), "10 Minutes");
		assertEquals(110, General.session.SelectedJobDetail.JobDetail.DispatchStatus);
	}

	@Test
	public void seekBarEtaOfZeroIsRefusedThenSent() {
		// HUDSON needs background location to sign in.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
		JobDetailActivity detail = sendEtaButton(App.openJob("HUDSON", "2201", "2468", "830503"));
		// This job opens the seek-bar screen with no confirmation dialog.
		SubmitJobETAExtraActivity eta = App.next(detail, SubmitJobETAExtraActivity.class);
		SeekBar minutes = eta.findViewById(R.id.skbETA);
		// Zero minutes is refused with a message, and the screen stays open.
		minutes.setProgress(0);
		eta.findViewById(R.id.btnSubmit).performClick();
		assertTrue(App.message().contains("ETA must be at least 1 minute"));
		// Twenty-five minutes passes the check, so the ETA is sent and the screen finishes.
		minutes.setProgress(25);
		eta.findViewById(R.id.btnSubmit).performClick();
		App.waitFor(eta::isFinishing);
		assertEquals("Job ETA Updated.", ShadowToast.getTextOfLatestToast());
		// UpdateJobETA keeps the offer as it is; only accepting with an ETA acknowledges it.
		assertEquals(100, General.session.SelectedJobDetail.JobDetail.DispatchStatus);
	}

	/** Taps the status button whose next status is 112 (Send ETA / ETA). */
	private static JobDetailActivity sendEtaButton(JobDetailActivity detail) {
		// The status buttons are filled in after the job loads, so the button is polled until it
		// is visible, enabled and captioned ETA.
		Button eta = detail.findViewById(R.id.btnUpdateButton2);
		App.waitFor(() -> eta.getVisibility() == View.VISIBLE && eta.isEnabled() && eta.getText().toString().contains("ETA"));
		eta.performClick();
		return detail;
	}

	/** Taps the ETA segment button with that caption and submits it in its confirmation. */
	private static void submitSegment(Activity eta, ViewGroup buttons, String caption) {
		// The preset buttons are added after the screen starts; waiting for more than one child
		// keeps the loop from running over an empty row.
		App.waitFor(() -> buttons.getChildCount() > 1);
		// Every child whose caption matches exactly is tapped; if none matches, nothing is tapped.
		for (int i = 0; i < buttons.getChildCount(); i++) {
			if (((Button) buttons.getChildAt(i)).getText().toString().equals(caption)) {
				buttons.getChildAt(i).performClick();
			}
		}
		// The tap raises a confirmation dialog whose yes button sends the ETA; the screen
		// finishing and the toast show the server's answer.
		App.message();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_yes).performClick();
		App.waitFor(eta::isFinishing);
		assertEquals("Job ETA Updated.", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Opens job 720405's "Add Feedback" action and taps Save on the feedback screen. The first test
 * expects the success toast and the screen to close. The second checks the screen's own limits:
 * empty text and text over 500 characters each raise a message, and the screen stays open.
 */
package com.TorneLix.AffiliatePad;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 15: driver feedback from the job's actions menu (SubmitDriverFeedback). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Test
	public void feedbackFromTheActionsMenuIsSent() {
		JobDetailActivity detail = App.openJob("EMPIRE", "1042", "4321", "720405");
		App.action(detail, "Add Feedback");
		AddFeedbackActivity feedback = App.next(detail, AddFeedbackActivity.class);
		// The screen's heading carries the reservation number it was opened for.
		assertTrue(App.screenText(feedback), App.screenText(feedback).contains("Res# 720405 - Feedback"));
		((EditText) feedback.findViewById(R.id.etFeedback)).setText("Passenger asked for a child seat next time.");
		feedback.findViewById(R.id.txvSave).performClick();
		App.waitFor(feedback::isFinishing);
		assertTrue(ShadowToast.getTextOfLatestToast(), "Feedback sent successfully.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void emptyFeedbackIsRefusedAndOverlongFeedbackIsNotSent() {
		JobDetailActivity detail = App.openJob("EMPIRE", "1042", "4321", "720405");
		App.action(detail, "Add Feedback");
		AddFeedbackActivity feedback = App.next(detail, AddFeedbackActivity.class);
		feedback.findViewById(R.id.txvSave).performClick();
		assertTrue(App.message().contains("Feedback text is required"));
		// Dismisses the empty-text message before the retry, so the next App.message() reads the
		// new one.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_yes).performClick();
		((EditText) feedback.findViewById(R.id.etFeedback)).setText("x".repeat(501));
		feedback.findViewById(R.id.txvSave).performClick();
		assertTrue(App.message().contains("Feedback can be at most 500 characters."));
		// The screen still being open shows nothing was sent.
		assertTrue(!feedback.isFinishing());
	}
}

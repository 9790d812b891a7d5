/*
 * Covers the health-survey dialog opened from job detail. openSurvey waits for the survey button
 * and returns the dialog it shows. answerAll clicks one radio button in each group listed in
 * GROUPS. A full answer sends the survey and hides the button, while no answers raise a message.
 * The selfie test registers a capture activity, writes a real JPEG where the file-provider URI
 * points and returns RESULT_OK, so the dialog can show the thumbnail before sending.
 */
package com.TorneLix.AffiliatePad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 and 9: the health survey from job detail (SubmitDriverFeedback) and its selfie. */
@RunWith(RobolectricTestRunner.class)
public class HealthSurveyTest {
	/**
	 * The order matters: answerAll answers the first four groups differently, and rgDisclaimer is
	 * the tenth and last.
	 */
	private static final int[] GROUPS = { R.id.rgAnswers1, R.id.rgAnswers2, R.id.rgAnswers3, R.id.rgAnswers4,
			R.id.rgAnswers5, R.id.rgAnswers6, R.id.rgAnswers7, R.id.rgAnswers8, R.id.rgAnswers9, R.id.rgDisclaimer };

	@Test
	public void surveySentFromJobDetailHidesItsButton() {
		JobDetailActivity detail = App.openJob("EMPIRE", "1042", "4321", "720402");
		Dialog survey = openSurvey(detail);
		answerAll(survey);
		survey.findViewById(R.id.button_dialog_ok).performClick();
		App.waitFor(() -> detail.findViewById(R.id.btnCovid19Survey).getVisibility() == View.GONE);
		assertEquals("Survey sent successfully.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void selfieTakenThroughTheFileProviderIsSentWithTheSurvey() throws Exception {
		// Registers a capture activity and a filter for the image-capture action with the default
		// category, so the selfie button's intent resolves to it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(CAMERA);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(CAMERA,
				camera());
		JobDetailActivity detail = App.openJob("EMPIRE", "1042", "4321", "720403");
		Dialog survey = openSurvey(detail);
		survey.findViewById(R.id.btnTakeCovidSelfie).performClick();
		// The started intent is the capture request; its EXTRA_OUTPUT is the URI the app wants the
		// picture written to.
		Intent camera = shadowOf(detail).getNextStartedActivity();
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("com.TorneLix.AffiliatePad.fileprovider", photo.getAuthority());
		// The camera writes the picture where the URI points: survey_photos is the Pictures folder.
		assertEquals("survey_photos", photo.getPathSegments().get(0));
		// The URI's last segment is the file name inside the app's external Pictures folder, which
		// the survey_photos path maps to.
		File file = new File(detail.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photo.getLastPathSegment());
		// A 640 by 480 RGB image makes a file that decodes, so the thumbnail gets a drawable.
		ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", file);
		// Hands the capture intent back with RESULT_OK, as a camera would after writing the file.
		shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
		ImageView thumbnail = survey.findViewById(R.id.ivCovidSelfieThumbnail);
		assertTrue(thumbnail.getVisibility() == View.VISIBLE && thumbnail.getDrawable() != null);

		answerAll(survey);
		survey.findViewById(R.id.button_dialog_ok).performClick();
		App.waitFor(() -> detail.findViewById(R.id.btnCovid19Survey).getVisibility() == View.GONE);
		assertEquals("Survey sent successfully.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unansweredSurveyIsNotSent() {
		JobDetailActivity detail = App.openJob("EMPIRE", "1042", "4321", "720405");
		Dialog survey = openSurvey(detail);
		// Pressing OK with no group answered must be refused.
		survey.findViewById(R.id.button_dialog_ok).performClick();
		assertTrue(App.message().contains("Please answer all survey questions."));
	}

	private static final ComponentName CAMERA = new ComponentName("com.example.camera", "com.example.camera.Capture");

	private static IntentFilter camera() {
		IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		return filter;
	}

	private static Dialog openSurvey(JobDetailActivity detail) {
		View button = detail.findViewById(R.id.btnCovid19Survey);
		// The survey button shows only after the job has loaded, so it is polled until visible.
		App.waitFor(() -> button.getVisibility() == View.VISIBLE);
		button.performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** "No" to the four symptom questions, "Yes" to the rest and the attestation. */
	private static void answerAll(Dialog survey) {
		for (int i = 0; i < GROUPS.length; i++) {
			RadioGroup group = survey.findViewById(GROUPS[i]);
			// Groups 0 to 3 get their second child ("No") and groups 4 to 9 their first ("Yes"),
			// so i = 9, the disclaimer, takes child 0.
			group.getChildAt(i < 4 ? 1 : 0).performClick();
		}
	}
}

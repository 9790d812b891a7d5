package com.TorneLix.AffiliatePad;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start (.ci/start), not a test: the test command leaves it out. With stubs/server
 * running in-process, the app starts from its launcher, the driver taps OK on the location notice,
 * opens the job link (system property start.link, else one for job 720101), allows location and
 * waits until the job's detail shows. Each screen's text is printed and its PNG written to
 * target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {
	private final File dir = new File("target/start");
	private int screens;

	@Test
	public void start() throws Exception {
		dir.mkdirs();
		String link = System.getProperty("start.link", "");
		if (link.isEmpty()) {
			link = App.link("EMPIRE", "1042", "4321", "720101");
		}
		System.out.println("stubs/server: " + TestServer.SERVER.baseUrl() + "\njob link: " + link);

		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		show(splash);
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
				waitForStart(splash)).setup();
		show(login.get());
		Dialog notice = ShadowDialog.getLatestDialog();
		if (notice != null && notice.isShowing()) {
			notice.findViewById(R.id.button_dialog_yes).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			show(login.get());
		}

		// The driver switches to the message, taps the link and allows location.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
		login.pause().stop();
		login.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link))).restart().start().resume();
		Intent started = waitForStart(login.get());
		if (started == null) {
			return;
		}
		JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, started).setup().get();
		String resNo = Uri.parse(link).getQueryParameter("GW_AffiliatePad_ResNo");
		App.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null
				|| App.text(detail.getWindow().getDecorView()).contains(resNo));
		show(detail);
		if (shadowOf(detail).peekNextStartedActivity() != null) {
			show(Robolectric.buildActivity(LoginActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get());
		}
	}

	/** The activity `from` starts next; or null after showing the message it shows instead. */
	private Intent waitForStart(Activity from) throws Exception {
		Intent[] next = new Intent[1];
		App.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null || messageShows());
		if (next[0] == null) {
			show(from);
		}
		return next[0];
	}

	private static boolean messageShows() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.button_dialog_yes) != null
				&& !App.text(dialog.getWindow().getDecorView()).startsWith("Permission Usage");
	}

	/** Prints what the activity shows, with its dialog, and writes it as a PNG. */
	private void show(Activity activity) throws Exception {
		screens++;
		String name = String.format("%02d-%s", screens, activity.getClass().getSimpleName());
		System.out.println("\n===== " + name + " =====\n" + App.screenText(activity));
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View over = dialog.getWindow().getDecorView();
			canvas.drawARGB(128, 0, 0, 0);
			canvas.translate((screen.getWidth() - over.getWidth()) / 2f, (screen.getHeight() - over.getHeight()) / 2f);
			over.draw(canvas);
		}
		File png = new File(dir, name + ".png");
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[" + png + "]");
	}
}

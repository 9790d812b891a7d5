package com.TorneLix.AffiliatePad;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app as a driver does: a job link opened in LoginActivity, location allowed, each
 * started activity brought up from the intent the app starts it with.
 */
final class App {
	static {
		TestServer.SERVER.port();
	}

	private App() {
	}

	static String link(String provider, String driverId, String pin, String resNo) {
		return "https://jobs.dispatch.example/job?GW_AffiliatePad_ProviderId=" + provider + "&GW_AffiliatePad_DriverId="
				+ driverId + "&GW_AffiliatePad_DriverPin=" + pin + "&GW_AffiliatePad_ResNo=" + resNo;
	}

	/**
	 * Opens the link in LoginActivity as a fresh start of the app, taps OK on the location notice
	 * and allows location; returns the login screen.
	 */
	static LoginActivity openLink(String link) {
		General.session = null;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, view).setup();
		Dialog notice = ShadowDialog.getLatestDialog();
		if (notice != null && notice.isShowing() && text(notice.getWindow().getDecorView()).startsWith("Permission Usage")) {
			notice.findViewById(R.id.button_dialog_yes).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		return login.get();
	}

	/** Signs in from a job link and brings up the job's detail the login screen starts. */
	static JobDetailActivity openJob(String provider, String driverId, String pin, String resNo) {
		LoginActivity login = openLink(link(provider, driverId, pin, resNo));
		JobDetailActivity detail = next(login, JobDetailActivity.class);
		waitFor(() -> detail.findViewById(R.id.txvResNo) == null
				|| text(detail.getWindow().getDecorView()).contains(resNo));
		return detail;
	}

	/** Waits for the activity `from` starts next, and brings it up from that intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		if (!type.getName().equals(started[0].getComponent().getClassName())) {
			throw new AssertionError("started " + started[0].getComponent().getClassName() + ", screen: "
					+ screenText(from));
		}
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	/** The text of the newest message dialog (one with an OK button) once one shows. */
	static String message() {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_yes) != null);
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/** Runs the main looper, letting background work finish, until the condition holds (20 s at most). */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException ex) {
				throw new AssertionError(ex);
			}
		}
	}

	/** What an activity shows, with the dialog over it if one shows. */
	static String screenText(Activity activity) {
		String text = text(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			text += "\n[dialog]\n" + text(dialog.getWindow().getDecorView());
		}
		return text;
	}

	/** The text of every shown TextView under the view, a line each. */
	static String text(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	private static org.robolectric.android.controller.ServiceController<ServiceAutoBookin> locationService;
	private static final java.util.List<Activity> kept = new java.util.ArrayList<>();

	/** Keeps the screen for close(). */
	static <T extends Activity> T keep(T screen) {
		kept.add(screen);
		return screen;
	}

	/**
	 * Ends the kept screens and the location service locate() brought up, as leaving the app does,
	 * so that their timers stop with the test.
	 */
	static void close() {
		android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
		for (Activity screen : kept) {
			instrumentation.callActivityOnPause(screen);
			instrumentation.callActivityOnStop(screen);
			instrumentation.callActivityOnDestroy(screen);
		}
		kept.clear();
		if (locationService != null) {
			locationService.destroy();
			locationService = null;
		}
		General.myCurrentLocation = null; // as after the app's process ends: no fix until the next one
	}

	/**
	 * Brings up the location service the sign-in started (once) and gives the phone a GPS fix
	 * there, as the device's location provider does; waits until the app has it.
	 */
	static void locate(double latitude, double longitude) {
		Application app = RuntimeEnvironment.getApplication();
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			if (ServiceAutoBookin.class.getName().equals(service.getComponent().getClassName()) && service.getAction() == null) {
				locationService = Robolectric.buildService(ServiceAutoBookin.class, service).create().startCommand(0, 1);
			}
		}
		// The app asks for a fix at most every 5 s: let that time pass first.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
		android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
				.simulateLocation(fix);
		waitFor(() -> General.myCurrentLocation != null && General.myCurrentLocation.getLatitude() == latitude
				&& General.myCurrentLocation.getLongitude() == longitude);
	}
}

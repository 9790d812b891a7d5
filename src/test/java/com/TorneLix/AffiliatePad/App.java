package com.TorneLix.AffiliatePad;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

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
		try {
			// A new process: FileProvider's roots are read again from this test's storage folders.
			java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
			roots.setAccessible(true);
			((java.util.Map<?, ?>) roots.get(null)).clear();
		} catch (ReflectiveOperationException ex) {
			throw new AssertionError(ex);
		}
		General.session = null;
		General.myCurrentLocation = null;
		General.myCurrentJobs = null;
		unclaimed.clear();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, view).setup();
		Dialog notice = ShadowDialog.getLatestDialog();
		if (notice != null && notice.isShowing() && text(notice.getWindow().getDecorView()).startsWith("Permission Usage")) {
			notice.findViewById(R.id.button_dialog_yes).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		return keep(login.get());
	}

	/** Signs in from a job link and brings up the job's detail the login screen starts. */
	static JobDetailActivity openJob(String provider, String driverId, String pin, String resNo) {
		LoginActivity login = openLink(link(provider, driverId, pin, resNo));
		JobDetailActivity detail = next(login, JobDetailActivity.class);
		waitFor(() -> detail.findViewById(R.id.txvResNo) == null
				|| text(detail.getWindow().getDecorView()).contains(resNo));
		return detail;
	}

	/** Activities started and not yet brought up by next() or installer(), oldest first. */
	private static final List<Intent> unclaimed = new ArrayList<>();

	/**
	 * Waits until the app has started an activity of that type (from `from` or anything else), and
	 * brings up the earliest such start from its intent.
	 */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent started = claim(i -> i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()),
				from);
		return keep(Robolectric.buildActivity(type, started).setup().get());
	}

	/** The earliest start the condition takes, once there is one. */
	private static Intent claim(Predicate<Intent> wanted, Activity screen) {
		Intent[] found = new Intent[1];
		try {
			waitFor(() -> {
				List<Intent> newest = new ArrayList<>();
				for (Intent i; (i = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
					newest.add(0, i);
				}
				unclaimed.addAll(newest);
				found[0] = unclaimed.stream().filter(wanted).findFirst().orElse(null);
				return unclaimed.remove(found[0]);
			});
		} catch (AssertionError timedOut) {
			throw new AssertionError("started " + unclaimed + (screen == null ? "" : ", screen: " + screenText(screen)));
		}
		return found[0];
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

	/**
	 * Signs in from the link of one of the packet's rides, has the session hold the packet as the
	 * app fetches it (General.GetPacketDetail), and brings up PacketDetailActivity from the intent
	 * Android hands it (JobType, isNewPacketOffer) once it shows the packet.
	 */
	static PacketDetailActivity openPacket(String provider, String driverId, String pin, String resNo, String packetId,
			boolean isNewPacketOffer) throws Exception {
		JobDetailActivity detail = openJob(provider, driverId, pin, resNo);
		General.session.SelectedPacketDetail = General.GetPacketDetail(detail, packetId, 0);
		Intent intent = new Intent(detail, PacketDetailActivity.class).putExtra("JobType", 1)
				.putExtra("isNewPacketOffer", isNewPacketOffer);
		PacketDetailActivity packet = keep(Robolectric.buildActivity(PacketDetailActivity.class, intent).setup().get());
		waitFor(() -> text(packet.getWindow().getDecorView()).contains(packetId));
		return packet;
	}

	/** Opens the job's actions menu (the Actions button) and picks the entry with that title. */
	static void action(JobDetailActivity detail, String title) {
		detail.findViewById(R.id.btnActions).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog menu = ShadowDialog.getLatestDialog();
		android.widget.ListView list = (android.widget.ListView) findList(menu.getWindow().getDecorView());
		for (int i = 0; i < list.getCount(); i++) {
			if (title.equals(String.valueOf(((android.view.MenuItem) list.getItemAtPosition(i)).getTitle()))) {
				list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no action " + title + ", menu: " + text(menu.getWindow().getDecorView()));
	}

	private static View findList(View view) {
		if (view instanceof android.widget.ListView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Hands the result a finished activity set back to the activity that started it for a result. */
	static void returnResult(Activity from, Activity finished) {
		waitFor(finished::isFinishing);
		shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static org.robolectric.android.controller.ServiceController<ServiceAutoBookin> locationService;
	private static final java.util.List<Activity> kept = new java.util.ArrayList<>();

	/** Keeps the screen for close(), which the end of each test calls (TestAppSession). */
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
				&& General.myCurrentLocation.getLongitude() == longitude && General.session.currentLocation != null
				&& General.session.currentLocation.getLatitude() == latitude);
	}

	/** Turns the device's GPS on and allows location all the time, as providers that require location services ask. */
	static void locationOn() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	/** Taps the dialog button (R.id.button_dialog_yes / _no) of the newest dialog once one shows. */
	static void tapDialog(int buttonId) {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The map of an activity's R.id.map fragment. */
	static GoogleMap map(androidx.fragment.app.FragmentActivity activity) {
		GoogleMap[] map = new GoogleMap[1];
		((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
		waitFor(() -> map[0] != null);
		return map[0];
	}

	/**
	 * Waits for the installer a sign-in opens for the app update its answer offers (HUDSON offers
	 * one): the next started activity, a VIEW of the downloaded build. Taken off the queue here, it
	 * can't come in the way of a later next().
	 */
	static Intent installer() {
		return claim(i -> "application/vnd.android.package-archive".equals(i.getType()), null);
	}
}

/*
 * Checks the settings screen opened from a job's bottom bar. A sound choice is played, saved under
 * SettingsConnectionError and shown on its row, and the navigation option is saved as a row index.
 * The zoom seek bar saves a factor that later enlarges the job detail text, and the map's
 * directions go to the installed navigation app. DeviceSounds answers the media authority with two
 * internal sounds. The setup registers them with ShadowMediaPlayer and collects every player
 * created, so the tests can tell whether one started. The second test checks that Silent plays
 * nothing and that an unparsable stored navigation option is reset to 0.
 */
package com.TorneLix.AffiliatePad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 20: SettingsActivity's sounds, navigation app and job-detail text size, and where the app reads them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** The device's notification sounds (MediaStore's internal audio): Chime and Pulse. */
	public static class DeviceSounds extends ContentProvider {
		private static final String[] TITLES = {"Chime", "Pulse"};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// Only URIs whose path starts with /internal/ return rows; any other path gives an
			// empty cursor with the asked columns.
			for (int id = 1; id <= TITLES.length && uri.getPath().startsWith("/internal/"); id++) {
				// A numeric last segment selects one sound: .../media/1 yields only the Chime row,
				// while a non-numeric end yields both rows.
				if (uri.getLastPathSegment().matches("\\d+") && !uri.getLastPathSegment().equals(String.valueOf(id))) {
					continue;
				}
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					// _id gets the row number as a long, and every other asked column gets the
					// title.
					row[i] = projection[i].equals("_id") ? (Object) (long) id : TITLES[id - 1];
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "audio/ogg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void deviceSounds() {
		Robolectric.setupContentProvider(DeviceSounds.class, "media");
		for (int id = 1; id <= 2; id++) {
			// Gives ShadowMediaPlayer an 800 ms, zero-delay media entry for each sound URI, so
			// players built on them can be prepared and started.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
					Uri.parse("content://media/internal/audio/media/" + id)), new ShadowMediaPlayer.MediaInfo(800, 0));
		}
		// Records the shadow of every MediaPlayer created, which lets the tests check for a
		// STARTED one.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
		// Puts both the ring and notification streams at volume 5, so neither is at zero.
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
	}

	static SettingsActivity openSettings(String resNo) {
		JobDetailActivity detail = App.openJob("EMPIRE", "1042", "4321", resNo);
		detail.findViewById(R.id.btnBottomSettings).performClick();
		return App.next(detail, SettingsActivity.class);
	}

	/** Clicks a row of a list as the driver taps it. */
	static void tap(ListView list, int position) {
		// Builds the row's view through the adapter and passes it to performItemClick, with the
		// position also used as the id, as a real tap would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		App.waitFor(() -> true);
	}

	@Test
	public void soundNavigationAppAndTextSizeAreSavedAndUsed() {
		SettingsActivity settings = openSettings("720101");
		String screen = App.screenText(settings);
		assertTrue(screen, screen.contains("Sounds") && screen.contains("Navigation") && screen.contains("Accessibility"));

		tap(settings.findViewById(R.id.lstvSettings), 0);
		tap(settings.findViewById(R.id.lstvSettingsSounds), 0);
		Dialog picker = ShadowDialog.getLatestDialog();
		// Row 1 of the sound picker is Chime, saved as the URI ending in id 1; row 0 is Silent, as
		// the second test shows.
		tap(picker.findViewById(R.id.lstview), 1);
		assertTrue(players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED));
		assertEquals("content://media/internal/audio/media/1", General.GetFromDevice("SettingsConnectionError"));
		screen = App.screenText(settings);
		assertTrue(screen, screen.contains("Connection Error\nChime"));

		settings.findViewById(R.id.btnBack).performClick();
		tap(settings.findViewById(R.id.lstvSettings), 1);
		tap(settings.findViewById(R.id.lstvNavigationOptions), 1);
		assertEquals("1", General.GetFromDevice("NavigationOption"));
		settings.findViewById(R.id.btnBack).performClick();
		tap(settings.findViewById(R.id.lstvSettings), 2);
		((SeekBar) settings.findViewById(R.id.sbJobDetailZoomSeekBar)).setProgress(50);
		assertEquals("1.5", General.GetFromDevice("JobDetailZoomFactor"));

		PackageInfo waze = new PackageInfo();
		waze.packageName = "com.waze";
		// Installs a package named com.waze so navigation option 1 has an app to open.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(waze);
		JobOnMapActivity map = JobOnMapTest.openMap("EMPIRE", "1042", "4321", "720101");
		TextView resNo = (TextView) App.openJob("EMPIRE", "1042", "4321", "720101").findViewById(R.id.txvResNo);
		// Dividing the pixel size by scaledDensity gives sp; 24 sp is 16 sp scaled by the saved
		// 1.5.
		assertEquals(24f, resNo.getTextSize() / resNo.getResources().getDisplayMetrics().scaledDensity, 0.01f);
		GoogleMap googleMap = App.map(map);
		Intent directions = JobOnMapTest.directionsTo(map, googleMap, googleMap.getMarkers().get(0));
		assertTrue(directions.getDataString(), directions.getDataString().startsWith("waze://?ll="));
	}

	@Test
	public void silentPlaysNothingAndAnUnreadableNavigationOptionIsReset() {
		JobDetailActivity detail = App.openJob("EMPIRE", "1042", "4321", "720103");
		// A stored value that is not a number, which opening the settings screen replaces with
		// "0".
		General.SaveToDevice("NavigationOption", "Waze");
		detail.findViewById(R.id.btnBottomSettings).performClick();
		SettingsActivity settings = App.next(detail, SettingsActivity.class);
		assertEquals("0", General.GetFromDevice("NavigationOption"));

		tap(settings.findViewById(R.id.lstvSettings), 0);
		tap(settings.findViewById(R.id.lstvSettingsSounds), 0);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.lstview), 0);
		// Choosing Silent must not start any recorded player.
		assertTrue(players.stream().noneMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED));
		assertEquals("Silent", General.GetFromDevice("SettingsConnectionError"));
		String screen = App.screenText(settings);
		assertTrue(screen, screen.contains("Connection Error\nSilent"));
	}
}

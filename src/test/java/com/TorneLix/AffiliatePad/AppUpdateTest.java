/*
 * Checks that signing in fills the session's app-update details from the sign-in answer, and that
 * App.installer() then points at the downloaded package. The first test reads the package back
 * from external storage and checks its exact text. The second checks that when no update is
 * offered, no activity is started. Both tests sign in HUDSON drivers, which need background
 * location, so the @Before step grants it first.
 */
package com.TorneLix.AffiliatePad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 24: an update the sign-in answer offers is downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

	/**
	 * Runs before each test, so every HUDSON sign-in in this class finds background location
	 * already granted.
	 */
	@Before
	public void allowLocationAllTheTime() {
		// HUDSON requires it.
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
	}

	@Test
	public void offeredUpdateIsDownloadedAndOpensTheInstaller() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Driver 2250 with PIN 9753 opens reservation 830601; this driver's sign-in answer offers
		// version 4.3.0.
		App.openJob("HUDSON", "2250", "9753", "830601");
		assertTrue(General.session.appUpdateDetails.isAppUpdateAvailable());
		assertEquals("4.3.0", General.session.appUpdateDetails.getCurrentAppVersionNumber());

		// The installer must be a VIEW intent on a content URI under the file provider's
		// app_update path, carrying the read grant the installing app needs to open that URI.
		Intent installer = App.installer();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("content://com.TorneLix.AffiliatePad.fileprovider/app_update/update.apk", installer.getData().toString());
		// Masks the flags, so any other flags set on the intent do not affect the check.
		assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// The content URI's app_update/update.apk is read from download/update.apk on external
		// storage, and its bytes must match the served text exactly, trailing newline included.
		File build = new File(Environment.getExternalStorageDirectory(), "download/update.apk");
		assertEquals("AffiliatePad build v4.3.0 (hudson pilot) (stand-in package)\n",
				new String(Files.readAllBytes(build.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void noInstallerWhenTheSignInOffersNoUpdate() {
		// Driver 2201's sign-in answer offers no update, yet the download URL for 4.2.0 is still
		// filled in.
		App.openJob("HUDSON", "2201", "2468", "830201");
		assertFalse(General.session.appUpdateDetails.isAppUpdateAvailable());
		assertTrue(General.session.appUpdateDetails.getAppDownloadUrl().endsWith("/downloads/AffiliatePad-4.2.0.apk"));
		// A null next-started activity shows that no installer intent went out.
		assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}

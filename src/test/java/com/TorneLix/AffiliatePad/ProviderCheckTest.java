/*
 * Calls General.CheckProviderCode directly against the in-process test server. For HUDSON, an
 * empty return means success, and the session then holds that provider's name, its DriverNet URL
 * and the location-required flag. A second call with an unknown code returns the server's message
 * and shows a dialog. The session's provider code stays HUDSON.
 */
package com.TorneLix.AffiliatePad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The provider check against stubs/server: a known code fills the session, an unknown one keeps it. */
@RunWith(RobolectricTestRunner.class)
public class ProviderCheckTest {

	private Activity activity;

	@Before
	public void setUp() {
		// The application object serves as the session, so whatever the check stores is read back
		// from that same object.
		General.session = (AppSession) RuntimeEnvironment.getApplication();
		assertEquals(TestServer.SERVER.brahmaUrl(), com.TorneLix.AffiliatePad.BrahmaServer.Server.URL);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void knownProviderFillsTheSessionAndUnknownOneGetsTheServersMessage() throws Exception {
		assertEquals("", General.CheckProviderCode(activity, "HUDSON"));
		assertEquals("Hudson Coach Worldwide", General.session.getProviderName());
		assertEquals(TestServer.SERVER.driverNetUrl(), General.session.getDriverNetServerURL());
		assertTrue(General.IsLocationServicesRequired);

		String message = General.CheckProviderCode(activity, "NOSUCH");
		// Idles the main looper so the dialog posted for the refusal is showing before it is
		// checked.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals("Invalid provider code", message);
		assertEquals("HUDSON", General.session.getProviderCode());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}

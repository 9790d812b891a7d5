package com.TorneLix.AffiliatePad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.LocationManager;

import com.TorneLix.AffiliatePad.DriverNet.DriverAuthInput;
import com.TorneLix.AffiliatePad.DriverNet.GetRidePricingDetailResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.PropertyInfo;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 21 (part): the bottom menu's Jobs, Name sign and Settings tabs, and signing off. */
@RunWith(RobolectricTestRunner.class)
public class BottomMenuTest {

	@Test
	public void tabsOpenSettingsTheJobAndTheNameSign() {
		JobDetailActivity detail = App.openJob("EMPIRE", "1042", "4321", "720101");
		// The bottom menu's timer loads the driver's current jobs (GetCurrentJobs).
		App.waitFor(() -> General.myCurrentJobs != null && !General.myCurrentJobs.isEmpty());
		assertTrue(General.session.iNoOfCurrentJobs > 0);
		detail.findViewById(R.id.btnBottomSettings).performClick();
		SettingsActivity settings = App.next(detail, SettingsActivity.class);
		assertTrue(detail.isFinishing());

		settings.findViewById(R.id.btnBottomJobs).performClick();
		JobDetailActivity job = App.next(settings, JobDetailActivity.class);
		App.waitFor(() -> App.screenText(job).contains("720101"));

		job.findViewById(R.id.btnBottomNameSign).performClick();
		App.next(job, NameSignActivity.class);
	}

	/** The ResultCode of GetRidePricingDetail asked with only the driver's session token. */
	private static String askWithToken(String provider, String driverId, String token, String resNo) throws Exception {
		PropertyInfo auth = new PropertyInfo();
		auth.type = DriverAuthInput.class;
		auth.name = "driverAuthInput";
		auth.setValue(new DriverAuthInput(driverId, "", 4, "", token, provider));
		PropertyInfo job = new PropertyInfo();
		job.type = PropertyInfo.STRING_CLASS;
		job.name = "jobResNo";
		job.setValue(resNo);
		return General.CreateSoapRequest(RuntimeEnvironment.getApplication(), General.DRIVERNET_NAMESPACE,
				TestServer.SERVER.driverNetUrl(), "GetRidePricingDetail", "GetRidePricingDetailResult",
				GetRidePricingDetailResult.class, false, true, false, auth, job).getProperty("ResultCode").toString();
	}

	/**
	 * Location turned off while the provider requires it: the next bottom-menu screen signs off
	 * (LogoutDriver2 for a LoginDriver2 provider, else SignoffDriver), back to the waiting screen
	 * with the session cleared, and the server refuses the old session token.
	 */
	private static void signOffWithLocationOff(String provider, String driverId, String pin, String resNo) throws Exception {
		JobDetailActivity detail = App.openJob(provider, driverId, pin, resNo);
		String token = General.session.sessionToken;
		assertEquals("999", askWithToken(provider, driverId, token, resNo));
		General.IsLocationServicesRequired = true;
		LocationManager location = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

		detail.findViewById(R.id.btnBottomSettings).performClick();
		SettingsActivity settings = App.next(detail, SettingsActivity.class);
		App.next(settings, LoginActivity.class);
		assertTrue(settings.isFinishing());
		assertEquals("", General.session.sessionToken);
		assertEquals("", General.session.loginName);
		assertEquals("-1", askWithToken(provider, driverId, token, resNo));
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	@Test
	public void signingOffEndsTheSessionWithEitherMethod() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
		signOffWithLocationOff("HUDSON", "2201", "2468", "830201");
		// EMPIRE signs in with LoginDriverAndGetProviderSettings; its sign-off is SignoffDriver.
		signOffWithLocationOff("EMPIRE", "1077", "8765", "720109");
	}
}

package com.TorneLix.AffiliatePad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.TorneLix.AffiliatePad.DriverNet.DeviceAppMetadata;
import com.TorneLix.AffiliatePad.DriverNet.LoginDriverAndGetProviderSettingsResult;
import com.TorneLix.AffiliatePad.DriverNet.ProviderSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The provider check and the sign-in calls against stubs/server, as the app makes them. */
@RunWith(RobolectricTestRunner.class)
public class SignInCallsTest {

	private Activity activity;

	@Before
	public void setUp() {
		General.session = (AppSession) RuntimeEnvironment.getApplication();
		General.session.driverAuthInput = null;
		General.session.sessionToken = "";
		General.DispatchCodes.clear();
		General.session.customDispatchStatusLoaded = false;
		assertEquals(TestServer.SERVER.brahmaUrl(), com.TorneLix.AffiliatePad.BrahmaServer.Server.URL);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private SoapObject signIn(String driverId, String pin) throws Exception {
		PropertyInfo auth = new PropertyInfo();
		auth.type = com.TorneLix.AffiliatePad.DriverNet.DriverAuthInput.class;
		auth.name = "driverAuthInput";
		auth.setValue(AppSession.buildDriverAuthInput(activity, driverId, pin));
		DeviceAppMetadata metadata = new DeviceAppMetadata();
		metadata.AppVersionDateTime = General.AppVersionDate;
		metadata.DeviceType = 4;
		PropertyInfo device = new PropertyInfo();
		device.type = DeviceAppMetadata.class;
		device.name = "deviceAppMetadata";
		device.setValue(metadata);
		return General.CreateSoapRequest(activity, General.DRIVERNET_NAMESPACE, General.session.getDriverNetServerURL(),
				"LoginDriverAndGetProviderSettings", "LoginDriverAndGetProviderSettingsResult",
				LoginDriverAndGetProviderSettingsResult.class, false, true, false, auth, device);
	}

	@Test
	public void knownProviderFillsTheSessionAndUnknownOneGetsTheServersMessage() throws Exception {
		assertEquals("", General.CheckProviderCode(activity, "HUDSON"));
		assertEquals("Hudson Coach Worldwide", General.session.getProviderName());
		assertEquals(TestServer.SERVER.driverNetUrl(), General.session.getDriverNetServerURL());
		assertTrue(General.IsLocationServicesRequired);

		String message = General.CheckProviderCode(activity, "NOSUCH");
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals("Invalid provider code", message);
		assertEquals("HUDSON", General.session.getProviderCode());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void signInChecksThePinAndAnswersWithProviderSettings() throws Exception {
		General.CheckProviderCode(activity, "EMPIRE");
		SoapObject wrong = signIn("1042", "0000");
		assertEquals("-1", wrong.getProperty("ResultCode").toString());
		assertEquals("Driver# or Pin# is incorrect", wrong.getProperty("ResultDescription").toString());

		SoapObject right = signIn("1042", "4321");
		assertEquals("999", right.getProperty("ResultCode").toString());
		assertFalse(right.getProperty("sessionToken").toString().isEmpty());
		ProviderSettings settings = new ProviderSettings(right);
		assertEquals(1, settings.UpdateJobStatusVersion);
		assertTrue(settings.HasCustomDispatchStatusConfigs);
	}

	@Test
	public void customDispatchStatusesAreLoaded() throws Exception {
		General.CheckProviderCode(activity, "EMPIRE");
		General.session.sessionToken = signIn("1042", "4321").getProperty("sessionToken").toString();
		General.session.setLoginName("1042");
		General.session.setLoginPassword("4321");

		General.LoadCustomerDispatchStatus(activity);

		assertTrue(General.session.customDispatchStatusLoaded);
		assertFalse(General.DispatchCodes.isEmpty());
		assertFalse(General.DispatchCodes.get(0).longDescription.isEmpty());
	}
}

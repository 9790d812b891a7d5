/*
 * Checks how ProviderSettings reads a ksoap2 SoapObject answer and how DispatchStatus and
 * ResStatus choose status texts; Robolectric supplies the application and its resources. setUp
 * sets the application as General.session and empties General.DispatchCodes; both are static, so
 * without this they would carry state from one test to the next. settings wraps name/value pairs
 * and a fixed jobDetailSettings child in a result object, the same way for every test.
 */
package com.TorneLix.AffiliatePad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.TorneLix.AffiliatePad.DriverNet.DispatchStatusConfig;
import com.TorneLix.AffiliatePad.DriverNet.ProviderSettings;
import com.TorneLix.AffiliatePad.DriverNet.Variables.Job.DispatchStatus;
import com.TorneLix.AffiliatePad.DriverNet.Variables.Job.ResStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the model classes hold: status texts and provider settings read from an answer. */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

	@Before
	public void setUp() {
		// The cast works only if the app's application class is AppSession.
		General.session = (AppSession) RuntimeEnvironment.getApplication();
		General.DispatchCodes.clear();
	}

	/**
	 * Arguments come in name, value pairs: ("A", "1", "B", "2") adds A=1 and B=2, and an odd count
	 * throws on namesAndValues[i + 1].
	 */
	private static ProviderSettings settings(String... namesAndValues) {
		SoapObject values = new SoapObject("", "ProviderSettings");
		for (int i = 0; i < namesAndValues.length; i += 2) {
			values.addProperty(namesAndValues[i], namesAndValues[i + 1]);
		}
		SoapObject jobDetail = new SoapObject("", "jobDetailSettings");
		jobDetail.addProperty("resStatusDriverScheduledText", "Awaiting your confirmation");
		values.addProperty("jobDetailSettings", jobDetail);
		// addProperty returns the same SoapObject, so the wrapper can be built inline.
		return new ProviderSettings(new SoapObject("", "LoginDriverAndGetProviderSettingsResult").addProperty("ProviderSettings", values));
	}

	@Test
	public void providerSettingsReadValuesAndKeepDefaultsForMalformedOnes() {
		ProviderSettings read = settings("UpdateJobStatusVersion", "2", "SubmitGPSUpdateVersion", "1.5",
				"HasCustomDispatchStatusConfigs", "true", "DeviceSleepOption", "3");
		// "2" parses to 2, but "1.5" is not an integer, so SubmitGPSUpdateVersion keeps 0.
		// DeviceSleepOption goes to the static General field, not to the settings object.
		// EnterNewRideButtonTitle is absent, so it keeps "New Ride".
		assertEquals(2, read.UpdateJobStatusVersion);
		assertEquals(0, read.SubmitGPSUpdateVersion);
		assertTrue(read.HasCustomDispatchStatusConfigs);
		assertEquals(3, General.DeviceSleepOption);
		assertEquals("Awaiting your confirmation", read.jobDetailSettings.resStatusDriverScheduledText);
		assertEquals("New Ride", read.EnterNewRideButtonTitle);
	}

	@Test
	public void statusDescriptionPrefersCustomConfigsUnlessDistanceIsFour() {
		General.session.providerSettings = settings("HasCustomDispatchStatusConfigs", "true");
		// Adds a custom config for dispatch code 120 whose description is "At the door"; the other
		// constructor arguments are not checked here.
		General.DispatchCodes.add(new DispatchStatusConfig(120, "At door", "At the door", false, 130, 0, 0, 0, 0));
		// With custom configs on, code 120 takes its config's text. A third argument of 4
		// overrides that with "On Location". Code 160 has no config and falls back to "En Route".
		assertEquals("At the door", DispatchStatus.getStatusDesc(20, 120, 0));
		assertEquals("On Location", DispatchStatus.getStatusDesc(20, 120, 4));
		assertEquals("En Route", DispatchStatus.getStatusDesc(30, 160, 0));
	}

	@Test
	public void statusDescriptionFollowsTheReservationStatus() {
		General.session.providerSettings = settings("HasCustomDispatchStatusConfigs", "false");
		// With custom configs off, the first argument alone picks the text: 13, 120, 11, 40 and
		// 210 each map to a fixed string, and an unknown value such as 999 gives "Other".
		assertEquals("Advance Dispatched", DispatchStatus.getStatusDesc(13, 120, 0));
		assertEquals("Assigned", DispatchStatus.getStatusDesc(120, 120, 0));
		assertEquals("Canceled", DispatchStatus.getStatusDesc(11, 120, 0));
		assertEquals("Not Dispatched", DispatchStatus.getStatusDesc(40, 120, 0));
		assertEquals("No Show", DispatchStatus.getStatusDesc(210, 120, 0));
		// Scheduled takes its text from the provider's jobDetailSettings, which settings sets to
		// "Awaiting your confirmation".
		assertEquals("Awaiting your confirmation", DispatchStatus.getStatusDesc(ResStatus.Scheduled, 120, 0));
		assertEquals("Other", DispatchStatus.getStatusDesc(999, 120, 0));
	}

	@Test
	public void resStatusTypesComeFromResourcesOrLiterals() {
		assertEquals("Completed", ResStatus.getType(ResStatus.Completed));
		assertEquals("Driver+Vehicle Assigned", ResStatus.getType(ResStatus.DriverVehicleAssigned));
		// An unmapped type such as 1 gives an empty string. Scheduled's text comes from a
		// resource, so only non-emptiness is checked.
		assertEquals("", ResStatus.getType(1));
		assertFalse(ResStatus.getType(ResStatus.Scheduled).isEmpty());
	}
}

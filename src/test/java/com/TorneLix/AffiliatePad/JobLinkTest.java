/*
 * Opens the app through job links and checks the job screen, the dispatch-status state loaded with
 * it, a completed reservation, and the messages for a wrong PIN or an unknown provider code.
 * Arguments to App.openJob and App.link are, in order, provider code, driver number, PIN and
 * reservation number.
 */
package com.TorneLix.AffiliatePad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: a job link signs the driver in and shows the job; a wrong PIN or provider, the server's message. */
@RunWith(RobolectricTestRunner.class)
public class JobLinkTest {

	@Test
	public void jobLinkShowsTheJobsDetail() {
		JobDetailActivity detail = App.openJob("EMPIRE", "1042", "4321", "720101");
		String screen = App.screenText(detail);
		assertTrue(screen, screen.contains("720101"));
		// Opening the job also marks custom dispatch statuses as loaded in the session and fills
		// the static General.DispatchCodes list.
		assertTrue(General.session.customDispatchStatusLoaded);
		assertFalse(General.DispatchCodes.isEmpty());
	}

	@Test
	public void providerWithLoginMethodOneSignsInWithLoginDriver2() {
		JobDetailActivity detail = App.openJob("HUDSON", "2201", "2468", "830201");
		// Login method option 1 is read from the session after the link has signed in under the
		// HUDSON code.
		assertEquals(1, General.session.getLoginMethodOption());
		String screen = App.screenText(detail);
		assertTrue(screen, screen.contains("830201"));
	}

	@Test
	public void completedJobsLinkBringsBackTheWaitingScreenWithItsMessage() {
		LoginActivity login = App.openLink(App.link("EMPIRE", "1042", "4321", "720107"));
		// For a completed reservation the job screen opens first and then hands back to
		// LoginActivity, so both App.next calls are needed, in this order.
		JobDetailActivity detail = App.next(login, JobDetailActivity.class);
		App.next(detail, LoginActivity.class);
		String message = App.message();
		assertTrue(message, message.contains("Res # 720107 has been completed."));
	}

	@Test
	public void wrongPinShowsTheServersMessage() {
		// PIN 1111 differs from 4321, the PIN used with driver 1042 in the other tests.
		App.openLink(App.link("EMPIRE", "1042", "1111", "720101"));
		String message = App.message();
		assertTrue(message, message.contains("Driver# or Pin# is incorrect"));
	}

	@Test
	public void unknownProviderShowsTheServersMessage() {
		App.openLink(App.link("NOSUCH", "1042", "4321", "720101"));
		String message = App.message();
		assertTrue(message, message.contains("Invalid provider code"));
	}
}

/*
 * Drives NameSignActivity from a job's Name sign tab through its pickers: a passenger from the
 * current jobs, a typed passenger name, a company from a list, and a typed company name. Each
 * child screen is opened with App.next, and its result is handed back with
 * App.returnResult(parent, child). After some results the sign screen restarts, so the test
 * fetches a new NameSignActivity. Logos are files under General.sPath named by
 * General.GetImageName, and signing in under another provider replaces the earlier provider's
 * files.
 */
package com.TorneLix.AffiliatePad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 19: the Name sign tab shows the passenger's name on a sign in the company's logo and
 * colours; the name is typed or picked from the current jobs, and the logos are downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class NameSignTest {

	@Test
	public void passengerPickedFromTheCurrentJobsShowsWithTheJobsCompany() {
		NameSignActivity sign = openNameSign("EMPIRE", "1088", "5150", "720501");
		// The sign shows the first name and the last name on separate lines.
		assertTrue(App.screenText(sign), App.screenText(sign).contains("Amara\nNwosu"));

		sign.findViewById(R.id.btnChangePassengerName).performClick();
		NameSignPassengerNameInputActivity input = App.next(sign, NameSignPassengerNameInputActivity.class);
		input.findViewById(R.id.btnSelectFromJobs).performClick();
		NameSignPassengerNameListActivity list = App.next(input, NameSignPassengerNameListActivity.class);
		ListView rows = list.findViewById(R.id.lstvPassengers);
		// Rows appear after the jobs load, so the test waits for both before reading them.
		App.waitFor(() -> rows.getChildCount() == 2);
		String screen = App.screenText(list);
		// Each row shows the name twice, then the reservation number.
		assertTrue(screen, screen.contains("Nwosu, Amara\nNwosu, Amara\n720501") && screen.contains("Larsen, Henrik\nLarsen, Henrik\n720502"));
		rows.performItemClick(rows.getChildAt(1), 1, 1); // Henrik Larsen's ride, its name-sign company Northbridge

		// Results are handed back innermost first: list to input, then input to sign.
		App.returnResult(input, list);
		App.returnResult(sign, input);
		assertTrue(App.screenText(sign), App.screenText(sign).contains("Henrik\nLarsen"));
		// The text colour follows the picked ride's company, not the company of the job opened
		// first.
		assertEquals(Color.parseColor("#0B3D91"), ((TextView) sign.findViewById(R.id.txvFirstNameSign)).getCurrentTextColor());
		// The background becomes a BitmapDrawable only once the logo is loaded, so the test polls
		// for it.
		App.waitFor(() -> sign.findViewById(R.id.rlMainBar).getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void singleCompanyLogoTypedNamesAndImagesNoLongerInUse() {
		// HUDSON requires location all the time.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
		// HUDSON: one company from the provider's settings, its logos downloaded at sign-in.
		NameSignActivity sign = openNameSign("HUDSON", "2201", "2468", "830201");
		// The file named by GetImageName(0, 1, "png") appears when the download started at sign-in
		// finishes. The File object is kept so the test can later check that it was removed.
		File portrait = new File(General.sPath, General.GetImageName(0, 1, "png"));
		App.waitFor(portrait::exists);
		assertTrue(App.screenText(sign), App.screenText(sign).contains("Grace\nLiu"));
		assertEquals(Color.parseColor("#111111"), ((TextView) sign.findViewById(R.id.txvFirstNameSign)).getCurrentTextColor());

		// A name typed with an empty last name.
		sign.findViewById(R.id.btnChangePassengerName).performClick();
		NameSignPassengerNameInputActivity input = App.next(sign, NameSignPassengerNameInputActivity.class);
		((EditText) input.findViewById(R.id.txeFirstName)).setText("Dr. Ito");
		((EditText) input.findViewById(R.id.txeLastName)).setText("");
		// This sign screen restarts after its result, so the test reads the name from the reloaded
		// instance.
		input.findViewById(R.id.btnDone).performClick();
		App.returnResult(sign, input);
		NameSignActivity reloaded = App.next(sign, NameSignActivity.class);
		assertTrue(App.screenText(reloaded), App.screenText(reloaded).contains("Dr. Ito"));

		// EMPIRE's companies replace HUDSON's: its logos go, theirs come.
		NameSignActivity empire = openNameSign("EMPIRE", "1088", "5150", "720501");
		// Signing in under EMPIRE downloads image (3, 2) and removes the earlier provider's file,
		// and its URL leaves the stored list.
		App.waitFor(() -> new File(General.sPath, General.GetImageName(3, 2, "png")).exists());
		assertFalse(portrait.exists());
		assertFalse(General.GetNameSignImagesWithURL().contains("hudson"));

		// A company picked from EMPIRE's list.
		empire.findViewById(R.id.btnChangeCompanyName).performClick();
		NameSignCompanyListActivity companies = App.next(empire, NameSignCompanyListActivity.class);
		ListView rows = companies.findViewById(R.id.lstvCompanies);
		// The provider has three companies, and row 2 is picked.
		App.waitFor(() -> rows.getChildCount() == 3);
		rows.performItemClick(rows.getChildAt(2), 2, 2); // Sakura Trading Co.
		App.returnResult(empire, companies);
		NameSignActivity sakura = App.next(empire, NameSignActivity.class);
		assertEquals(Color.parseColor("#222222"), ((TextView) sakura.findViewById(R.id.txvFirstNameSign)).getCurrentTextColor());
		// No wait is needed here, because these logos finished downloading before the company list
		// opened.
		assertTrue(sakura.findViewById(R.id.rlMainBar).getBackground() instanceof BitmapDrawable);
	}

	/** Signs in from the job link and taps the job screen's Name sign tab. */
	@Test
	public void companyNameIsTypedWhereTheProviderHasNoLogos() {
		// For LIBERTY, Change company opens a text input instead of a company list.
		NameSignActivity sign = openNameSign("LIBERTY", "3301", "2626", "940101");
		sign.findViewById(R.id.btnChangeCompanyName).performClick();
		NameSignCompnayNameInputActivity input = App.next(sign, NameSignCompnayNameInputActivity.class);
		((EditText) input.findViewById(R.id.txeCompanyName)).setText("Moreau Films");
		input.findViewById(R.id.btnDone).performClick();
		App.returnResult(sign, input);
		assertTrue(App.screenText(sign), App.screenText(sign).contains("Moreau Films"));
	}

	/**
	 * Signs in again on every call; in the second test this is what replaces one provider's logos
	 * with another's.
	 */
	private static NameSignActivity openNameSign(String provider, String driverId, String pin, String resNo) {
		JobDetailActivity detail = App.openJob(provider, driverId, pin, resNo);
		detail.findViewById(R.id.btnBottomNameSign).performClick();
		return App.next(detail, NameSignActivity.class);
	}
}

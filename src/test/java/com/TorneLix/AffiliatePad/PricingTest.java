/*
 * Drives ride pricing from the job detail screen. The first test opens job 720401 and waits for
 * UpdateRidePricingActivity to load the server's base charge. It then types the extra charges,
 * submits, and hands the result back to the detail screen. ReviewRidePricingActivity must show the
 * new total, and show it again after a refresh re-reads the pricing from the server. The second
 * test checks that a bad dropoff zip and a negative toll are each refused with a message, and that
 * the update screen stays open.
 */
package com.TorneLix.AffiliatePad;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 12: pricing a ride (UpdateRidePricing) and reviewing the job's pricing read back. */
@RunWith(RobolectricTestRunner.class)
public class PricingTest {

	@Test
	public void pricedRideShowsTheServersNewTotals() {
		JobDetailActivity detail = App.openJob("EMPIRE", "1042", "4321", "720401");
		App.action(detail, "Price Ride");
		UpdateRidePricingActivity update = App.next(detail, UpdateRidePricingActivity.class);
		// The form is filled only once the loaded base charge shows, so the typed values go onto a
		// screen whose initial load has finished.
		App.waitFor(() -> text(update, R.id.txeBaseCharge).equals("120.00"));
		set(update, R.id.txeVoucherNo, "V-88012");
		set(update, R.id.txeTolls, "11.50");
		set(update, R.id.txeParking, "14.00");
		set(update, R.id.txeWTMins, "20");
		set(update, R.id.txeMiscellaneous, "5.00");
		update.findViewById(R.id.btnSubmit).performClick();
		App.returnResult(detail, update);

		ReviewRidePricingActivity review = App.next(detail, ReviewRidePricingActivity.class);
		// 120.00 base + 6.00 fuel + 9.00 STC + 11.50 tolls + 14.00 parking + 22.50 (15 of 20
		// minutes at 90.00 an hour) + 24.00 gratuity + 5.00 misc
		App.waitFor(() -> text(review, R.id.txvTotal).equals("212.00"));
		// Keeps the current job detail object so the next wait can tell, by reference, when the
		// refresh has stored a new one.
		Object shown = General.session.SelectedJobDetail;
		review.findViewById(R.id.btnRefresh).performClick(); // GetRidePricingDetail reads them back
		App.waitFor(() -> General.session.SelectedJobDetail != shown);
		App.waitFor(() -> true);
		String screen = App.screenText(review);
		assertTrue(screen, text(review, R.id.txvTotal).equals("212.00") && text(review, R.id.txvVoucherNo).equals("V-88012")
				&& text(review, R.id.txvTolls).equals("11.50") && text(review, R.id.txvParking).equals("14.00")
				&& text(review, R.id.txvWaitingTimeBilled).equals("22.50"));
	}

	@Test
	public void unknownDropoffZipAndNegativeChargeAreRefused() {
		// The HUDSON job is opened with background location granted, as SignatureTest's
		// openHudsonJob does for the same provider.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
		JobDetailActivity detail = App.openJob("HUDSON", "2201", "2468", "830504");
		App.action(detail, "Price Ride");
		UpdateRidePricingActivity update = App.next(detail, UpdateRidePricingActivity.class);
		// A tolls value of 0.00 shows the form has loaded, so the typed zip is not replaced by
		// loaded data.
		App.waitFor(() -> text(update, R.id.txeTolls).equals("0.00"));
		set(update, R.id.txeDropoffZip, "Newark");
		update.findViewById(R.id.btnSubmit).performClick();
		assertTrue(App.message().contains("Dropoff zip code Newark not recognized"));
		// Dismisses the zip message, so the message read after the next submit is a new one.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_yes).performClick();
		set(update, R.id.txeDropoffZip, "07114");
		set(update, R.id.txeTolls, "-5.00");
		update.findViewById(R.id.btnSubmit).performClick();
		assertTrue(App.message().contains("Charges can't be negative"));
		// A refused submit leaves the update screen open for correction.
		assertTrue(!update.isFinishing());
	}

	/**
	 * Casts to TextView, which also covers EditText fields, so it reads both input and display
	 * views.
	 */
	private static String text(android.app.Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	private static void set(android.app.Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}
}

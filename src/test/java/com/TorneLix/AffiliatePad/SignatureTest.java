/*
 * Covers the passenger's acknowledgement and signature after pricing a HUDSON job with tolls 8.00
 * and parking 12.00. priceAndAcknowledge submits that pricing and returns the acknowledgement
 * screen. sign draws a stroke on the canvas's last child, or only touches it down. The first test
 * picks a gratuity, signs, agrees, and polls the server until the signature is stored, then checks
 * the gratuity and total. The other tests check that SignatureActivity returns one stroke, and
 * that a touch with no stroke is refused while the screen stays open.
 */
package com.TorneLix.AffiliatePad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.TorneLix.AffiliatePad.DriverNet.GetRidePricingDetailResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 13: service acknowledgement and signature (SubmitSignature), and SignatureActivity. */
@RunWith(RobolectricTestRunner.class)
public class SignatureTest {

	@Test
	public void passengerSignsAfterPricingAndTheGratuityAndSignatureAreStored() throws Exception {
		ServiceAckAndSignatureActivity ack = priceAndAcknowledge("830501");
		String screen = App.screenText(ack);
		// $19.00 is the 20 % gratuity on the 95.00 base.
		assertTrue(screen, screen.contains("Laila Brandt") && screen.contains("$19.00"));
		// An other percent fills the dollar field; the driver then edits that amount.
		EditText percent = ack.findViewById(R.id.etGratuityOtherPercentValue);
		EditText dollars = ack.findViewById(R.id.etGratuityOtherDollarAmountValue);
		percent.setText("10");
		// 10 % of the 95.00 base gives $9.50.
		assertEquals("$9.50", dollars.getText().toString());
		dollars.setText("$14.25");
		// Editing dollars updates the percent back: 14.25 / 95.00 is 15 %.
		assertEquals("15 %", percent.getText().toString());
		ack.findViewById(R.id.llGratuity20).performClick();
		ViewGroup canvas = ack.findViewById(R.id.rlSignatureCanvas);
		// The drawing view is the canvas layout's last child.
		sign(canvas.getChildAt(canvas.getChildCount() - 1), true);
		ack.findViewById(R.id.btnAgree).performClick();

		// A one-element array lets the lambda hand the polled result out to the assertions after
		// it.
		GetRidePricingDetailResult[] stored = new GetRidePricingDetailResult[1];
		App.waitFor(() -> {
			try {
				// Polls the job from the server until it reports the signature as submitted; a
				// failed call ends the test through AssertionError.
				stored[0] = General.GetJobDetail(ack, "830501", 1, 60501);
			} catch (Exception ex) {
				throw new AssertionError(ex);
			}
			return stored[0].JobDetail.SignatureSubmitted;
		});
		assertTrue(!stored[0].JobDetail.PassengerDisputedCharges);
		// 95.00 base + 8.00 tolls + 12.00 parking + the 20 % gratuity the passenger chose
		assertEquals("19.00 134.00", General.round(stored[0].ridePricingDetail.GratuityBilled) + " "
				+ General.round(stored[0].ridePricingDetail.InvoiceTotal));
	}

	@Test
	public void signatureActivityReturnsTheDrawnStrokes() {
		openHudsonJob("830501");
		SignatureActivity signature = Robolectric
				.buildActivity(SignatureActivity.class, new Intent(Intent.ACTION_MAIN).setClassName(
						"com.TorneLix.AffiliatePad", SignatureActivity.class.getName()))
				.setup().get();
		ViewGroup canvas = signature.findViewById(R.id.rlSignatureCanvas);
		sign(canvas.getChildAt(canvas.getChildCount() - 1), true);
		signature.findViewById(R.id.btnSubmit).performClick();
		assertTrue(signature.isFinishing());
		// The activity signals a completed signature with RESULT_FIRST_USER.
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(signature).getResultCode());
		// One down-to-up stroke gives one point list.
		assertEquals(1, General.listSignaturePoints.size());
		assertEquals(4, General.listSignaturePoints.get(0).size()); // down and three moves
	}

	@Test
	public void touchWithoutAStrokeIsRefusedAsAnEmptySignature() {
		ServiceAckAndSignatureActivity ack = priceAndAcknowledge("830502");
		ack.findViewById(R.id.llGratuity20).performClick(); // the gratuity's pricing update goes first, and succeeds
		ViewGroup canvas = ack.findViewById(R.id.rlSignatureCanvas);
		// Without lift, only ACTION_DOWN is sent, so no stroke is completed.
		sign(canvas.getChildAt(canvas.getChildCount() - 1), false);
		ack.findViewById(R.id.btnAgree).performClick();
		String message = App.message();
		assertTrue(message, message.contains("Submit Signature failed."));
		assertTrue(!ack.isFinishing()); // open for another try
	}

	/** Prices the HUDSON job (tolls 8.00, parking 12.00); its acknowledgement screen follows. */
	private static ServiceAckAndSignatureActivity priceAndAcknowledge(String resNo) {
		JobDetailActivity detail = openHudsonJob(resNo);
		App.action(detail, "Price Ride");
		UpdateRidePricingActivity update = App.next(detail, UpdateRidePricingActivity.class);
		EditText tolls = update.findViewById(R.id.txeTolls);
		// A tolls value of 0.00 shows the pricing form has loaded before the typed values replace
		// it.
		App.waitFor(() -> tolls.getText().toString().equals("0.00"));
		tolls.setText("8.00");
		((EditText) update.findViewById(R.id.txeParking)).setText("12.00");
		update.findViewById(R.id.btnSubmit).performClick();
		App.returnResult(detail, update);
		ServiceAckAndSignatureActivity ack = App.next(detail, ServiceAckAndSignatureActivity.class);
		App.waitFor(() -> true);
		return ack;
	}

	/** HUDSON requires location all the time, which the driver allows. */
	private static JobDetailActivity openHudsonJob(String resNo) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
		return App.openJob("HUDSON", "2201", "2468", resNo);
	}

	/** A finger put down on the canvas, moved across it and, when lift, lifted. */
	private static void sign(View canvas, boolean lift) {
		// Arguments are downTime, eventTime, action, x, y and metaState; the stroke starts at (20,
		// 40).
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 40, 0));
		if (lift) {
			for (int i = 1; i <= 3; i++) {
				// Move i lands at (20 + 30i, 40 + 8i): (50, 48), (80, 56) and (110, 64).
				canvas.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 20 + i * 30, 40 + i * 8, 0));
			}
			canvas.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 130, 60, 0));
		}
	}
}

/*
 * Shows a popup where a driver reviews and edits the pricing of the selected job, then sends it to
 * the DriverNet SOAP service. Every field is loaded from the job and pricing objects held in
 * `General.session`. `PricingFlowMethod` and `updateRidePricingShowAllPricing` decide which rows
 * are hidden, shown, disabled or editable. Focus listeners format the amount fields and update a
 * running total. Submitting reads the fields on the UI thread, calls `UpdateRidePricing` in the
 * background, stores the returned job and pricing in the session, and closes with `RESULT_OK`.
 * Layout sizing and keyboard behaviour differ between tablets and phones.
 */
package com.TorneLix.AffiliatePad;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TorneLix.AffiliatePad.DriverNet.DriverAuthInput;
import com.TorneLix.AffiliatePad.DriverNet.GetRidePricingDetailResult;
import com.TorneLix.AffiliatePad.DriverNet.ProviderSettings;
import com.TorneLix.AffiliatePad.DriverNet.RidePricingDetail;
import com.TorneLix.AffiliatePad.DriverNet.UpdateRidePricingInput;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Popup activity for editing ride pricing. Control lookups must run before listeners are attached
 * or data is filled, and `onCreate` keeps that order.
 */
public class UpdateRidePricingActivity extends PopupActivity {
	Button btnSubmit,btnGoBack;
	TextView tvResJobNumber;
	EditText txeVoucherNo,txeDropoffZip,txeBaseCharge,txeTolls,txeStopCharges,txeGratuity,txeParking,txeMeetNGreet,txeMiscellaneous,txeWTMins;
	TextView txvVoucherNo,txvDropoffZipCurrent,txvDropoffZipLabel,txvHeading,txvTotal,txvGratuity,txvCollectVoucher,txvBaseChargeLabel,txvTollsLabel,txvStopChargesLabel
			,txvGratuityLabel,txvParkingLabel,txvMeetNGreetLabel,txvMiscellaneousLabel,txvTotalLabel;
	LinearLayout llZipCodeRow,llBaseCharge,llStopCharges,llWTMins,llGratuity,llParking,llMeetNGreet,llMiscellaneous,llTotal;
	RelativeLayout rlUpdateRidePricingParent;
	/**
	 * Appended to each amount label in `FindAllControls`. It must be set before that method runs.
	 */
	String currencySymbol="";
	/**
	 * True when the launching intent asks to block going back after a price submit. It hides Go
	 * Back and makes `onBackPressed` do nothing.
	 */
	boolean blAfterRidePriceSubmit = false;
	/**
	 * Copy taken when the activity is constructed. The `PricingFlowMethod` branches read this
	 * copy, while the other settings are read from `General.session.providerSettings` each time.
	 */
	ProviderSettings providerSettings;
	public UpdateRidePricingActivity() {
		providerSettings = General.session.getProviderSettings();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) { // Initialize screen
		try {
			// Phones get `MyTheme`. Tablets keep the default theme and are sized as a dialog in
			// `SetHeightWidth`.
			if (!General.isTablet(this)) {
				super.setTheme(R.style.MyTheme);
			}
			// A window feature has to be requested before content is set, so this call comes
			// before `setContentView`.
			requestWindowFeature(Window.FEATURE_NO_TITLE); 
			setContentView(R.layout.updateridepricing);
			super.onCreate(savedInstanceState);
			// Touches outside the popup do not close it, so edits are not lost by accident.
			this.setFinishOnTouchOutside(false);
			currencySymbol = General.GetCurrencySymbol();
	        SetHeightWidth();
			// Looks up the views first, because `attachEvents`, `setupUI` and the focus request
			// below all use the fields it fills.
			FindAllControls();
			attachEvents();
			setupUI(findViewById(R.id.rlUpdateRidePricingParent));
			txeDropoffZip.requestFocus();
			Bundle extras=getIntent().getExtras();
			if(extras!=null){
				try {
					// A missing key gives false, so normal launches keep the Go Back button.
					blAfterRidePriceSubmit=extras.getBoolean("JobDetailUpdateRidePriceAfterSubmit");
				} catch (Exception e) {
					General.SendError(e);
				}
			}
			if(blAfterRidePriceSubmit==true){
				btnGoBack.setVisibility(View.GONE);
			}
			try {
				// When only Submit remains, its margins are cleared so it fills the space Go Back
				// left.
				if(btnGoBack.getVisibility()==View.GONE &&  btnSubmit.getVisibility()== View.VISIBLE){
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnSubmit.getLayoutParams();
					layoutParams.setMargins(0,0,0, 0);
					btnSubmit.setLayoutParams(layoutParams);
				}
			} catch (Exception e) {
				General.SendError(e);
			}
			// Applies `General.setupUI` to the view three levels above the heading.
			General.setupUI(((View) txvHeading.getParent().getParent().getParent()), this);
		} catch (Exception ex) {
			General.SendError(ex);
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		try {
			if(General.session.SelectedJobDetail.JobDetail.ShowCollectVoucherFromPassenger == true) {
				txvCollectVoucher.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			General.SendError(e);
		}
		// With city/state allowed, the current dropoff is shown as "City, State". Otherwise it is
		// shown as its zip code.
		if(General.session.providerSettings.AcceptCityStateForDropoffZip) {

			txvDropoffZipLabel.setText("New Dropoff");

			txvDropoffZipCurrent.setText(getString(R.string.text_job_detail_updateride_leave_blank) + " (" + General.session.SelectedJobDetail.JobDetail.Dropoff.City +
					", " + General.session.SelectedJobDetail.JobDetail.Dropoff.State+ ").");
			txeDropoffZip.setHint("Zip OR City State");
		}else
		{
			txvDropoffZipCurrent.setText(getString(R.string.text_job_detail_updateride_leave_blank)+" ("+ General.session.SelectedJobDetail.JobDetail.Dropoff.ZipCode +").");
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) { // recalculate window size
		super.onConfigurationChanged(newConfig);
		SetHeightWidth();
	}
	/**
	 * Only tablets are resized. There the window is laid out as a dialog and the dimming behind it
	 * is removed. Phones rely on the theme chosen in `onCreate`.
	 */
	public void SetHeightWidth() {
		try {
			if (General.isTablet(this)) {
				General.setDialogPopupLayout(this,getWindow());
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
		} catch (Exception e) {
			General.SendError(e);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		AsyncProcessShowData async = new AsyncProcessShowData();
		async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // Handle back button
		if (General.SDK < 7){
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
				this.onBackPressed();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onBackPressed() {
		try{
			if(blAfterRidePriceSubmit==true){
				return;
			}
			super.onBackPressed();
		}catch(Exception ex){
			General.SendError(ex);
		}

	}
	/**
	 * Fills the popup from the session's pricing detail. Visibility is set first by one of two
	 * helpers. The raw amounts are written into the edit fields afterwards, and the total is
	 * recomputed last. This runs on the UI thread from `AsyncProcessShowData.onPostExecute`.
	 */
	protected void FillData() {
		try{
			RidePricingDetail pricing = General.session.SelectedJobDetail.ridePricingDetail;
			String textSetString = "";
			try {
				String resNoLabel = getString(R.string.text_job_detail_signature_res_number);
				String jobNoLabel = getString(R.string.text_job_detail_signature_job_number);
				// The string resources are used as prefixes and are joined directly to `ResNo` and
				// `JobNo`. A failure here leaves the label empty rather than stopping the fill.
				textSetString = resNoLabel + pricing.ResNo;
				textSetString += jobNoLabel + General.session.SelectedJobDetail.JobDetail.JobNo;
			} catch (Exception e) {
				General.SendError(e);
			}
			tvResJobNumber.setText(textSetString);
			// A missing or empty voucher number falls back to the `DefaultVoucherNoPrefix`
			// resource plus the reservation number.
			if(pricing.VoucherNo!= null && pricing.VoucherNo.length()>0){
				txvVoucherNo.setText(pricing.VoucherNo);
			}else{
				txvVoucherNo.setText(General.Resources.getString(R.string.DefaultVoucherNoPrefix) + pricing.ResNo);
			}
			// Replaces both voucher views with "E" plus `ResNo`. The helper called next may still
			// clear the label and show the edit box instead, for flow methods 3 and 6.
			if(General.session.providerSettings.UpdateRidePricingVoucherNoHandlingMethod==1){//E#
				txvVoucherNo.setText("E" + pricing.ResNo);
				txeVoucherNo.setText("E" + pricing.ResNo);
			}
			// The default path hides whole rows. The show-all path keeps rows visible and disables
			// fields instead.
			if(General.session.providerSettings.pricingSettings.updateRidePricingShowAllPricing == false){
				setFieldsForPricingFlowMethod(pricing);
			}else{
				setFieldsUsingUpdateRidePricingShowAllPricing(pricing);
			}

			// Written after the helper, so these values replace whatever text the helper set in
			// these fields. Miscellaneous is not written here and keeps the driver- or
			// company-paid value the helper chose.
			txeBaseCharge.setText(General.round(pricing.BaseCharge));
			txeGratuity.setText(General.round(pricing.GratuityBilled));
			txvGratuity.setText(General.round(pricing.GratuityBilled));
			txeMeetNGreet.setText(General.round(pricing.MeetGreetChg));
			txeParking.setText(General.round(pricing.ParkingBilled));
			txeStopCharges.setText(General.round(pricing.StopChgTotal));
			// Wait minutes are shown as a whole number and are not rounded like the money fields.
			txeWTMins.setText(String.valueOf(pricing.WaitTimeAtPUMinutesActual));
			txeTolls.setText(General.round(pricing.TollsBilled));
		}catch(Exception ex){
			General.SendError(ex);
		}
		// Sits outside the try, so it runs even if filling fails. It overwrites any total the
		// helpers wrote with the sum of the edit fields. For example, base 50, tolls 5, stops 0,
		// gratuity 10, parking 0, meet-and-greet 0 and misc 2.5 show 67.5 after rounding.
		CalculateTotal();
	}
	/**
	 * Show-all variant. Rows stay visible, and fields the driver may not change are disabled and
	 * greyed. Flow methods other than 0, 2, 3, 4, 5 and 6 change nothing here apart from the total
	 * and the gratuity handling at the end.
	 */
	private void setFieldsUsingUpdateRidePricingShowAllPricing(RidePricingDetail pricing) {

		// Starts from the invoice total. `FillData` later replaces it with `CalculateTotal`'s sum.
		txvTotal.setText(General.round(pricing.InvoiceTotal));
		if(providerSettings.PricingFlowMethod==0) {//NORMAL
			txeMiscellaneous.setText(General.round(pricing.MiscChg1PaidByCompany));
			txvGratuity.setVisibility(View.VISIBLE);
			txeGratuity.setVisibility(View.GONE);
			// A zero gratuity hides its whole row, even though the read-only label was just made
			// visible.
			if (pricing.GratuityBilled == 0) {
				llGratuity.setVisibility(View.GONE);
			}
		}else if(providerSettings.PricingFlowMethod==2) {// NO FIELDS ALLOWED TO BE CHANGED
			{
				txeBaseCharge.setEnabled(false);
				txeBaseCharge.setTextColor(getResources().getColor(R.color.color_graylight));

				txeStopCharges.setEnabled(false);
				txeStopCharges.setTextColor(getResources().getColor(R.color.color_graylight));

				txeWTMins.setEnabled(false);
				txeWTMins.setTextColor(getResources().getColor(R.color.color_graylight));

				txeGratuity.setEnabled(false);
				txeGratuity.setTextColor(getResources().getColor(R.color.color_graylight));

				if (pricing.GratuityBilled == 0) {
					llGratuity.setVisibility(View.GONE);
				}

				txeMeetNGreet.setEnabled(false);
				txeMeetNGreet.setTextColor(getResources().getColor(R.color.color_graylight));

				txeMiscellaneous.setEnabled(false);
				txeMiscellaneous.setTextColor(getResources().getColor(R.color.color_graylight));

				// Method 2 keeps the total row visible even though every amount is read-only.
				llTotal.setVisibility(View.VISIBLE);
			}
		}else if(providerSettings.PricingFlowMethod==3) {//VOUCHER FULL: DRIVER INPUTS VOUCHER #, BASE CHARGE AND STOP CHARGES DISABLED
			// Voucher-entry methods swap the read-only label for an edit box and focus it. Submit
			// then requires it to be non-empty.
			txvVoucherNo.setText("");
			txvVoucherNo.setVisibility(View.GONE);
			txeVoucherNo.setVisibility(View.VISIBLE);
			txeVoucherNo.requestFocus();
			txeBaseCharge.setEnabled(false);
			txeBaseCharge.setTextColor(getResources().getColor(R.color.color_graylight));

			txeStopCharges.setEnabled(false);
			txeStopCharges.setTextColor(getResources().getColor(R.color.color_graylight));

			txeMeetNGreet.setEnabled(false);
			txeMeetNGreet.setTextColor(getResources().getColor(R.color.color_graylight));

			txvGratuity.setVisibility(View.GONE);
			txeGratuity.setVisibility(View.VISIBLE);
			if(pricing.GratuityBilled ==0){
				llGratuity.setVisibility(View.GONE);
			}
			txeMiscellaneous.setText(General.round(pricing.MiscChg1PaidByCompany));
		}else if(providerSettings.PricingFlowMethod==4) {//SPLIT MISC CHG, SHOW DRIVER MISC
			txeMiscellaneous.setText(General.round(pricing.MiscChg1PaidByDriver));
			// Method 4 totals with the driver-paid misc charge instead of the company-paid one.
			txvTotal.setText(General.round(pricing.BaseCharge + pricing.GratuityBilled + pricing.MeetGreetChg + pricing.MiscChg1PaidByDriver + pricing.ParkingBilled + pricing.StopChgTotal + pricing.TollsBilled));
			txvGratuity.setVisibility(View.VISIBLE);
			txeGratuity.setVisibility(View.GONE);
			if(pricing.GratuityBilled ==0){
				llGratuity.setVisibility(View.GONE);
			}
		}else if(providerSettings.PricingFlowMethod==5) {//CALCULATED TOTAL IS BASED ON "Driver's Miscellaneous" VALUE
			txeBaseCharge.setEnabled(false);
			txeBaseCharge.setTextColor(getResources().getColor(R.color.color_graylight));

			txeStopCharges.setEnabled(false);
			txeStopCharges.setTextColor(getResources().getColor(R.color.color_graylight));

			txeWTMins.setEnabled(false);
			txeWTMins.setTextColor(getResources().getColor(R.color.color_graylight));

			llMeetNGreet.setVisibility(View.GONE);
			txeMeetNGreet.setEnabled(false);
			txeMeetNGreet.setTextColor(getResources().getColor(R.color.color_graylight));

			txeMiscellaneous.setEnabled(false);
			txeMiscellaneous.setTextColor(getResources().getColor(R.color.color_graylight));

			txeMiscellaneous.setText(General.round(pricing.MiscChg1PaidByDriver));
			txvTotal.setText(General.round(pricing.BaseCharge + pricing.GratuityBilled + pricing.MeetGreetChg + pricing.MiscChg1PaidByDriver + pricing.ParkingBilled + pricing.StopChgTotal + pricing.TollsBilled));
			txvGratuity.setVisibility(View.VISIBLE);
			txeGratuity.setVisibility(View.GONE);
			if(pricing.GratuityBilled ==0){
				llGratuity.setVisibility(View.GONE);
			}
		}else if(providerSettings.PricingFlowMethod==6) {//VOUCHER ONLY (DRIVER INPUTS VOUCHER #)
			txvVoucherNo.setText("");
			txvVoucherNo.setVisibility(View.GONE);
			txeVoucherNo.setVisibility(View.VISIBLE);
			txeVoucherNo.requestFocus();
			txeBaseCharge.setEnabled(false);
			txeBaseCharge.setTextColor(getResources().getColor(R.color.color_graylight));

			txeStopCharges.setEnabled(false);
			txeStopCharges.setTextColor(getResources().getColor(R.color.color_graylight));

			txeMeetNGreet.setEnabled(false);
			txeMeetNGreet.setTextColor(getResources().getColor(R.color.color_graylight));

			txvGratuity.setVisibility(View.GONE);
			txeGratuity.setVisibility(View.VISIBLE);
			txeMiscellaneous.setText(General.round(pricing.MiscChg1PaidByCompany));
			txvTotal.setText(General.round(pricing.BaseCharge + pricing.GratuityBilled + pricing.MeetGreetChg + pricing.MiscChg1PaidByCompany + pricing.ParkingBilled + pricing.StopChgTotal + pricing.TollsBilled));

			txeMiscellaneous.setEnabled(false);
			txeMiscellaneous.setTextColor(getResources().getColor(R.color.color_graylight));

			txeGratuity.setEnabled(false);
			txeGratuity.setTextColor(getResources().getColor(R.color.color_graylight));

			if(pricing.GratuityBilled ==0){
				llGratuity.setVisibility(View.GONE);
			}
		}
		// Methods 5 and 6 return here, so the job's `GratuityHandlingMethod` cannot override the
		// gratuity visibility they set.
		if(providerSettings.PricingFlowMethod==6 ||providerSettings.PricingFlowMethod==5 ){
			return;
		}
		try {
			// Each gratuity rule below runs after the flow-method branch and overrides its
			// gratuity visibility. Values 1, 2 and 3 mean hidden, read-only label and editable.
			// Any other value leaves the branch's choice in place.
			if(General.session.SelectedJobDetail.JobDetail.GratuityHandlingMethod==1) {//Gratuity hidden
				llGratuity.setVisibility(View.GONE);
				txeGratuity.setVisibility(View.GONE);
				txvGratuity.setVisibility(View.GONE);
			}
			if(General.session.SelectedJobDetail.JobDetail.GratuityHandlingMethod==2) {//Gratuity display in Textview only
				llGratuity.setVisibility(View.VISIBLE);
				txvGratuity.setVisibility(View.VISIBLE);
				txeGratuity.setVisibility(View.GONE);
			}
			if(General.session.SelectedJobDetail.JobDetail.GratuityHandlingMethod==3) {//Gratuity editable
				llGratuity.setVisibility(View.VISIBLE);
				txeGratuity.setVisibility(View.VISIBLE);
				txvGratuity.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			General.SendError(e);
		}
	}
	/**
	 * Default variant. Fields the flow method does not use are removed by hiding their whole row
	 * rather than being disabled.
	 */
	private void setFieldsForPricingFlowMethod(RidePricingDetail pricing) {
		if(providerSettings.PricingFlowMethod==0) {//NORMAL
			txeMiscellaneous.setText(General.round(pricing.MiscChg1PaidByCompany));
			txvTotal.setText(General.round(pricing.BaseCharge + pricing.GratuityBilled + pricing.MeetGreetChg + pricing.MiscChg1PaidByCompany + pricing.ParkingBilled + pricing.StopChgTotal + pricing.TollsBilled));
			txvGratuity.setVisibility(View.VISIBLE);
			txeGratuity.setVisibility(View.GONE);
			if(pricing.GratuityBilled ==0){
				llGratuity.setVisibility(View.GONE);
			}
		}else if(providerSettings.PricingFlowMethod==2) {// NO FIELDS ALLOWED TO BE CHANGED
			// Method 2 hides every amount row except tolls and parking, which stay editable.
			llBaseCharge.setVisibility(View.GONE);
			llStopCharges.setVisibility(View.GONE);
			llWTMins.setVisibility(View.GONE);
			llGratuity.setVisibility(View.GONE);
			llMeetNGreet.setVisibility(View.GONE);
			llMiscellaneous.setVisibility(View.GONE);
			llTotal.setVisibility(View.GONE);
		}else if(providerSettings.PricingFlowMethod==3) {//VOUCHER FULL: DRIVER INPUTS VOUCHER #
			txvVoucherNo.setText("");
			txvVoucherNo.setVisibility(View.GONE);
			txeVoucherNo.setVisibility(View.VISIBLE);
			txeVoucherNo.requestFocus();
			llBaseCharge.setVisibility(View.GONE);
			llStopCharges.setVisibility(View.GONE);
			llMeetNGreet.setVisibility(View.GONE);
			llTotal.setVisibility(View.GONE);
			txvGratuity.setVisibility(View.GONE);
			txeGratuity.setVisibility(View.VISIBLE);
			// The misc field shows the driver-paid charge here. The submit code sends it back as
			// driver-paid for methods 3 and 6 on this path.
			txeMiscellaneous.setText(General.round(pricing.MiscChg1PaidByDriver));
			txvTotal.setText(General.round(pricing.BaseCharge + pricing.GratuityBilled + pricing.MeetGreetChg + pricing.MiscChg1PaidByDriver + pricing.ParkingBilled + pricing.StopChgTotal + pricing.TollsBilled));
		}else if(providerSettings.PricingFlowMethod==4) {//SPLIT MISC CHG, SHOW DRIVER MISC
			txeMiscellaneous.setText(General.round(pricing.MiscChg1PaidByDriver));
			txvTotal.setText(General.round(pricing.BaseCharge + pricing.GratuityBilled + pricing.MeetGreetChg + pricing.MiscChg1PaidByDriver + pricing.ParkingBilled + pricing.StopChgTotal + pricing.TollsBilled));
			txvGratuity.setVisibility(View.VISIBLE);
			txeGratuity.setVisibility(View.GONE);
			if(pricing.GratuityBilled ==0){
				llGratuity.setVisibility(View.GONE);
			}
		}else if(providerSettings.PricingFlowMethod==5) {//CALCULATED TOTAL IS BASED ON "Driver's Miscellaneous" VALUE
			llBaseCharge.setVisibility(View.GONE);
			llStopCharges.setVisibility(View.GONE);
			llWTMins.setVisibility(View.GONE);
			llGratuity.setVisibility(View.GONE);
			llMeetNGreet.setVisibility(View.GONE);
			llTotal.setVisibility(View.GONE);
			txeMiscellaneous.setText(General.round(pricing.MiscChg1PaidByDriver));
			txvTotal.setText(General.round(pricing.BaseCharge + pricing.GratuityBilled + pricing.MeetGreetChg + pricing.MiscChg1PaidByDriver + pricing.ParkingBilled + pricing.StopChgTotal + pricing.TollsBilled));
			txvGratuity.setVisibility(View.VISIBLE);
			txeGratuity.setVisibility(View.GONE);
			if(pricing.GratuityBilled ==0){
				llGratuity.setVisibility(View.GONE);
			}
		}else if(providerSettings.PricingFlowMethod==6) {//VOUCHER ONLY (DRIVER INPUTS VOUCHER #)
			txvVoucherNo.setText("");
			txvVoucherNo.setVisibility(View.GONE);
			txeVoucherNo.setVisibility(View.VISIBLE);
			txeVoucherNo.requestFocus();
			llBaseCharge.setVisibility(View.GONE);
			llStopCharges.setVisibility(View.GONE);
			llMeetNGreet.setVisibility(View.GONE);
			llTotal.setVisibility(View.GONE);
			txvGratuity.setVisibility(View.GONE);
			txeGratuity.setVisibility(View.VISIBLE);
			txeMiscellaneous.setText(General.round(pricing.MiscChg1PaidByDriver));
			txvTotal.setText(General.round(pricing.BaseCharge + pricing.GratuityBilled + pricing.MeetGreetChg + pricing.MiscChg1PaidByDriver + pricing.ParkingBilled + pricing.StopChgTotal + pricing.TollsBilled));
			// Method 6 leaves only voucher number, tolls and parking visible. The early return
			// below keeps the gratuity row hidden whatever the job's gratuity setting is.
			llMiscellaneous.setVisibility(View.GONE);
			llGratuity.setVisibility(View.GONE);
		}
		if(providerSettings.PricingFlowMethod==6){
			return;
		}
		try {
			if(General.session.SelectedJobDetail.JobDetail.GratuityHandlingMethod==1) {//Gratuity hidden
				txeGratuity.setVisibility(View.GONE);
				txvGratuity.setVisibility(View.GONE);
				llGratuity.setVisibility(View.GONE);
			}
			if(General.session.SelectedJobDetail.JobDetail.GratuityHandlingMethod==2) {//Gratuity display in Textview only
				llGratuity.setVisibility(View.VISIBLE);
				txvGratuity.setVisibility(View.VISIBLE);
				txeGratuity.setVisibility(View.GONE);
			}
			if(General.session.SelectedJobDetail.JobDetail.GratuityHandlingMethod==3) {//Gratuity editable
				llGratuity.setVisibility(View.VISIBLE);
				txeGratuity.setVisibility(View.VISIBLE);
				txvGratuity.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			General.SendError(e);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Binds every view field and prepares defaults. The voucher and gratuity edit boxes start
	 * hidden, and only the flow-method branches reveal them.
	 */
	private void FindAllControls(){
		try {
			btnGoBack = (Button) findViewById(R.id.btnGoBack);
			btnSubmit = (Button) findViewById(R.id.btnSubmit);
			txvHeading = (TextView) findViewById(R.id.txvHeading);
			if (txvHeading != null) {
				txvHeading.setText(getString(R.string.title_job_detail_ride_update_pricing));
			}
			txvVoucherNo = (TextView) findViewById(R.id.txvVoucherNo);
			txeVoucherNo = (EditText)findViewById(R.id.txeVoucherNo);
			tvResJobNumber = (TextView) findViewById(R.id.tvResJobNumber);
			txeDropoffZip = (EditText) findViewById(R.id.txeDropoffZip);
			txvDropoffZipCurrent = (TextView) findViewById(R.id.txvDropoffZipCurrent);
			txeBaseCharge = (EditText) findViewById(R.id.txeBaseCharge);
			txeTolls = (EditText) findViewById(R.id.txeTolls);
			txeStopCharges = (EditText) findViewById(R.id.txeStopCharges);
			txeWTMins = (EditText) findViewById(R.id.txeWTMins);
			txeGratuity = (EditText) findViewById(R.id.txeGratuity);
			txvGratuity = (TextView) findViewById(R.id.txvGratuity);
			txeParking = (EditText) findViewById(R.id.txeParking);
			txeMeetNGreet = (EditText) findViewById(R.id.txeMeetNGreet);
			txeMiscellaneous = (EditText) findViewById(R.id.txeMiscellaneous);
			txvTotal = (TextView) findViewById(R.id.txvTotal);
			llBaseCharge = (LinearLayout) findViewById(R.id.llBaseCharge);
			llStopCharges = (LinearLayout) findViewById(R.id.llStopCharges);
			llWTMins = (LinearLayout) findViewById(R.id.llWTMins);
			llGratuity = (LinearLayout) findViewById(R.id.llGratuity);
			llParking = (LinearLayout) findViewById(R.id.llParking);
			llMeetNGreet = (LinearLayout) findViewById(R.id.llMeetNGreet);
			llMiscellaneous = (LinearLayout) findViewById(R.id.llMiscellaneous);
			llTotal = (LinearLayout) findViewById(R.id.llTotal);
			txeVoucherNo.setVisibility(View.GONE);
			txeGratuity.setVisibility(View.GONE);
			rlUpdateRidePricingParent = (RelativeLayout)findViewById(R.id.rlUpdateRidePricingParent);
			txvDropoffZipLabel = (TextView) findViewById(R.id.txvDropoffZipLabel);
			txvCollectVoucher = (TextView) findViewById(R.id.txvCollectVoucher);
			llZipCodeRow = (LinearLayout) findViewById(R.id.llZipCodeRow);

			txvBaseChargeLabel = (TextView) findViewById(R.id.txvBaseChargeLabel);
			// Each label gets a space and the currency symbol appended, for example "Tolls"
			// becomes "Tolls $" when the symbol is "$". A second call would append it again, so
			// this runs once.
			txvBaseChargeLabel.setText(txvBaseChargeLabel.getText().toString()+ " " +currencySymbol);

			txvTollsLabel = (TextView) findViewById(R.id.txvTollsLabel);
			txvTollsLabel.setText(txvTollsLabel.getText().toString() + " " + currencySymbol);

			txvStopChargesLabel = (TextView) findViewById(R.id.txvStopChargesLabel);
			txvStopChargesLabel.setText(txvStopChargesLabel.getText().toString() + " " + currencySymbol);

			txvParkingLabel = (TextView) findViewById(R.id.txvParkingLabel);
			txvParkingLabel.setText(txvParkingLabel.getText().toString() + " " + currencySymbol);

			txvGratuityLabel = (TextView) findViewById(R.id.txvGratuityLabel);
			txvGratuityLabel.setText(txvGratuityLabel.getText().toString() + " " + currencySymbol);

			txvMeetNGreetLabel = (TextView) findViewById(R.id.txvMeetNGreetLabel);
			txvMeetNGreetLabel.setText(txvMeetNGreetLabel.getText().toString() + " " + currencySymbol);

			txvMiscellaneousLabel = (TextView) findViewById(R.id.txvMiscellaneousLabel);
			txvMiscellaneousLabel.setText(txvMiscellaneousLabel.getText().toString() + " " + currencySymbol);

			txvTotalLabel = (TextView) findViewById(R.id.txvTotalLabel);
			txvTotalLabel.setText(txvTotalLabel.getText().toString() + " " + currencySymbol);
		}catch(Exception ex){
			General.SendError(ex);
		}
	}
	/**
	 * Wires focus handling, buttons and the dropoff-row rule. It depends on `FindAllControls`
	 * having filled the fields.
	 */
	private void attachEvents(){
		try{
			// Shared by six amount fields; the gratuity field is not among them. On focus loss the
			// text is replaced by `General.round` of its value, and the total is recomputed on
			// both focus loss and focus gain.
			OnFocusChangeListener listener = new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {

					EditText txe = ((EditText)v);
					Float fVal = 0.0f;
					if(!hasFocus) {
						String sString = txe.getText().toString().trim();
						String sVal;
						// Blank input becomes "0.00", and input that is not a number becomes
						// `General.round(0)`. This keeps `CalculateTotal` and the submit parsing
						// from failing on this field.
						if (sString.equals("") || sString.length()==0) {
							sVal = "0.00";
						} else {
							try {
								fVal = Float.parseFloat(txe.getText().toString());
							} catch (NumberFormatException e) {
								fVal = 0.0f;
							}
							sVal = General.round(fVal);
						}
						// The length limit is set to the formatted text's own length, so the
						// formatted value fits. For "0.00" the limit is 4 characters until the
						// field is focused again and the limit returns to 7.
						int maxLength = sVal.length();
						txe.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
						txe.setText(sVal);

					}else{
						//allow 7 chars ( i.e 9999.99 ) while focused in the numeric field
						txe.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});

					}
					CalculateTotal();
				}
			};
			txeBaseCharge.setOnFocusChangeListener(listener);
			txeTolls.setOnFocusChangeListener(listener);
			txeStopCharges.setOnFocusChangeListener(listener);
			txeParking.setOnFocusChangeListener(listener);
			txeMeetNGreet.setOnFocusChangeListener(listener);
			txeMiscellaneous.setOnFocusChangeListener(listener);

			// Wait minutes are only defaulted to "0" when left empty, so the `Integer.parseInt` at
			// submit has a value. They are not money and are not added to the total.
			txeWTMins.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						EditText txe = (EditText)v;
						if(txe.getText().toString().equals("")){
							txe.setText("0");
						}
					}
				}
			});

			txeDropoffZip.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Keeps the soft keyboard showing whenever the dropoff field has focus.
					if(hasFocus){
						try{
							getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);//always show soft keyboard when dialog is displayed
						}catch(Exception ex){
							General.SendError(ex);
						}
					}
				}
			});

			btnSubmit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The voucher number is required only when its edit box is visible, which
					// happens in flow methods 3 and 6.
					if(txeVoucherNo.getVisibility()==View.VISIBLE){
						if(txeVoucherNo.getText().toString().length()==0){
							General.ShowMessage(UpdateRidePricingActivity.this, "Required", "Voucher# is required.");
							txeVoucherNo.requestFocus();
							return;
						}
					}
					AsyncProcessUpdateRidePrice asyncProcessGetJobs = new AsyncProcessUpdateRidePrice();
					asyncProcessGetJobs.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			});
			btnGoBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// Option 1 removes the dropoff zip row. The submit step then reads the field, which is
			// empty unless edited, and sends "".
			if(General.session.providerSettings.jobDetailSettings.rideOverDropoffLocationOption==1){
				llZipCodeRow.setVisibility(View.GONE);
			}
		}
		catch(Exception ex){
			General.SendError(ex);
			General.ShowMessage(UpdateRidePricingActivity.this, "Error", ex.getMessage());
		}	
	}
	/**
	 * Adds the seven money fields, including gratuity even when its edit box is hidden, and shows
	 * the rounded sum. Any empty or non-numeric field makes the parse throw, which leaves the
	 * previous total and shows the error message.
	 */
	private void CalculateTotal() {
		try {
			float total = 0;
			total = Float.parseFloat(txeBaseCharge.getText().toString()) + Float.parseFloat(txeTolls.getText().toString()) + Float.parseFloat(txeStopCharges.getText().toString()) + Float.parseFloat(txeGratuity.getText().toString()) + Float.parseFloat(txeParking.getText().toString()) + Float.parseFloat(txeMeetNGreet.getText().toString()) + Float.parseFloat(txeMiscellaneous.getText().toString());
			txvTotal.setText(General.round(total));
		} catch (Exception ex) {
			General.SendError(ex);
			General.ShowMessage(UpdateRidePricingActivity.this, "Error", ex.getMessage());
		}
	}
	/**
	 * When no view has focus, `getCurrentFocus` returns null. The exception that follows is
	 * swallowed, so the call does nothing.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}catch (Exception ex){}
	}
	/**
	 * Walks the view tree recursively. Every view that is not an `EditText` gets a touch listener
	 * that hides the keyboard. The listener returns false, so the touch still reaches the view's
	 * normal handling.
	 */
	public void setupUI(View view) {//hide keyboard on touch
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(UpdateRidePricingActivity.this);
					return false;
				}
			});
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView);
			}
		}
	}



	/**
	 * Submits the edited pricing. Inputs are gathered on the UI thread in `onPreExecute`, the SOAP
	 * call runs in `doInBackground`, and the outcome is shown in `onPostExecute`. `sError` and
	 * `iResultCode` carry the state between these steps.
	 */
	private class AsyncProcessUpdateRidePrice extends AsyncTask<String, Long, Void> {
		MyCustomProgressBar dialog = null;
		/**
		 * -999 means no result has been read yet. Only 999 counts as success.
		 */
		int iResultCode = -999;
		String sError = "";
		UpdateRidePricingInput updateRidePricingInput = null;

		@Override
		protected void onPreExecute() {
			try {
				dialog = General.showProgressDialog(UpdateRidePricingActivity.this, "Updating Ride Pricing, Please wait...");
			} catch (Exception e1) {
				General.SendError(e1);
			}
			// Any parse failure in the amount fields sets `sError`, which makes `doInBackground`
			// skip the network call and `onPostExecute` show the message.
			try
			{
				updateRidePricingInput = new UpdateRidePricingInput();
				DriverAuthInput da = General.session.getDriverAuthInput();
				updateRidePricingInput.BaseCharge = Double.parseDouble(txeBaseCharge.getText().toString());
				updateRidePricingInput.DriverId = da.DriverId;
				updateRidePricingInput.DriverPin = da.DriverPin;
				try{
					if(txeDropoffZip.getText().toString().length() == 0){
						updateRidePricingInput.DropoffZipCode = "";
					}else{
						updateRidePricingInput.DropoffZipCode = txeDropoffZip.getText().toString();
					}
				}catch(Exception ex){
					updateRidePricingInput.DropoffZipCode = txeDropoffZip.getText().toString();
				}
				updateRidePricingInput.GratuityBilled = Double.parseDouble(txeGratuity.getText().toString());
				updateRidePricingInput.MeetGreetChg = Double.parseDouble(txeMeetNGreet.getText().toString());
				// The field is submitted as the driver-paid misc charge for the methods that load it
				// with the driver-paid value. Otherwise it is submitted as company-paid, with the
				// other half set to 0.
				if(providerSettings.PricingFlowMethod == 4 || providerSettings.PricingFlowMethod == 5
						|| (General.session.providerSettings.pricingSettings.updateRidePricingShowAllPricing == false
						&& (providerSettings.PricingFlowMethod == 3 || providerSettings.PricingFlowMethod == 6))){// misc charge is paid by the driver
					updateRidePricingInput.MiscChg1PaidByCompany = 0.0;
					updateRidePricingInput.MiscChg1PaidByDriver = Double.parseDouble(txeMiscellaneous.getText().toString());
				}else{
					updateRidePricingInput.MiscChg1PaidByCompany = Double.parseDouble(txeMiscellaneous.getText().toString());
					updateRidePricingInput.MiscChg1PaidByDriver = 0.0;
				}
				updateRidePricingInput.ParkingBilled = Double.parseDouble(txeParking.getText().toString());
				updateRidePricingInput.ResNo = General.session.SelectedJobDetail.JobDetail.ResNo;
				updateRidePricingInput.StopChgTotal = Double.parseDouble(txeStopCharges.getText().toString());
				updateRidePricingInput.TollsBilled = Double.parseDouble(txeTolls.getText().toString());
				// The voucher comes from the edit box when the driver had to type one. Otherwise
				// it comes from the label `FillData` set.
				if(txeVoucherNo.getVisibility() == View.VISIBLE)
					updateRidePricingInput.VoucherNo = txeVoucherNo.getText().toString();
				else
					updateRidePricingInput.VoucherNo = txvVoucherNo.getText().toString();
				updateRidePricingInput.WaitTimeAtPUMinutesActual = Integer.parseInt(txeWTMins.getText().toString());

			} catch (Exception e) {
				General.SendError(e);
				sError = "Please enter valid amounts.";
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			// An input error from `onPreExecute` stops the request before it is built.
			if (sError.length() > 0) {
				return null;
			}
			try {
				PropertyInfo input = new PropertyInfo();
				input.type = updateRidePricingInput.getClass();
				input.name = "updateRidePricingInput";
				input.namespace = "http://www.tornelix.com/DriverNet";
				input.setValue(updateRidePricingInput);
				// Calls the `UpdateRidePricing` operation with the input object under the
				// DriverNet namespace. The returned `SoapObject` has the
				// `GetRidePricingDetailResult` shape.
				SoapObject jobDetailResult = General.CreateSoapRequest(UpdateRidePricingActivity.this, "http://www.tornelix.com/DriverNet", General.session.getDriverNetServerURL(), "UpdateRidePricing", "GetRidePricingDetailResult", GetRidePricingDetailResult.class, true, false, false, input);

				iResultCode = Integer.parseInt(jobDetailResult.getProperty("ResultCode").toString());
				// On success the session's job detail and pricing are replaced with the server's
				// copies, so later screens and any later `FillData` call show the updated values.
				if (iResultCode == 999) {
					General.session.SelectedJobDetail.JobDetail = General.ParseJobDetail((SoapObject) jobDetailResult.getProperty("JobDetail"));
					General.session.SelectedJobDetail.ridePricingDetail = General.ParsePricing((SoapObject) jobDetailResult.getProperty("RidePricingDetail"));
				} else {
					Object objResText = jobDetailResult.getProperty("ResultDescription");
					// Removes "anyType{}", the text ksoap2 gives for an empty element. An empty
					// description therefore leaves `sError` blank and falls through to the generic
					// message.
					sError = objResText.toString().replace("anyType{}", "");
				}
			} catch (Exception ex) {
				General.SendError(ex);
				sError = ex.getMessage() != null ? ex.getMessage() : ex.toString();
			}
			return null;
		}
		@Override
		protected void onProgressUpdate(Long... values) {}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if (sError.length() > 0) {
					General.ShowMessage(UpdateRidePricingActivity.this, "Error", sError);
				} else if (iResultCode == 999) {
					setResult(RESULT_OK, null);
					finish();
				} else {
					General.ShowMessage(UpdateRidePricingActivity.this, "Error", "Error while update ride pricing.");
				}
			} catch (Exception e) {
				General.SendError(e);
				General.ShowMessage(UpdateRidePricingActivity.this, "Error", e.getMessage());
			}
			try {
				if(dialog != null && dialog.isShowing()) dialog.dismiss();
			} catch (Exception e) {
				General.SendError(e);
			}
		}
	}

	/**
	 * Does no background work. It only shows a progress dialog while `FillData` runs in
	 * `onPostExecute` on the UI thread, where the views can be updated.
	 */
	private class AsyncProcessShowData extends AsyncTask<String, Long, Void> {
		MyCustomProgressBar dialog = null;
		@Override
		protected void onPreExecute() {
			try {
				dialog = General.showProgressDialog(UpdateRidePricingActivity.this, "Loading update ride pricing screen. Please wait...");
			} catch (Exception e1) {
				General.SendError(e1);
			}
		}
		@Override
		protected Void doInBackground(String... params) {
			return null;
		}
		@Override
		protected void onProgressUpdate(Long... values) {}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// A failure inside `FillData` skips the dismiss call below, so the progress dialog
				// stays on screen.
				FillData();
				try {
					if(dialog != null && dialog.isShowing()) dialog.dismiss();
				} catch (Exception e) {
					General.SendError(e);
				}
			} catch (Exception e) {
				General.SendError(e);
			}
		}
	}
}

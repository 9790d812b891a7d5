/*
 * Shows a ride's charges and a signature pad, lets the passenger choose a gratuity and an email
 * receipt, and sends the signature to a SOAP service. onStart calls ShowData, which copies the
 * session's selected job and pricing into jobDetail and ridePricingDetail, fills the charge rows
 * and may turn on the gratuity tiles. The gratuity tiles, edit texts and watchers all write the
 * shared dSelectedGratuityAmount. Agree or Disagree validates the email, optionally queues a
 * pricing update, then queues the signature upload on the same serial executor, so the update
 * always completes its network call first. A successful upload clears General.blIsPricingRide and
 * finishes the screen.
 */
package com.TorneLix.AffiliatePad;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.TorneLix.AffiliatePad.DriverNet.DriverAuthInput;
import com.TorneLix.AffiliatePad.DriverNet.GetRidePricingDetailResult;
import com.TorneLix.AffiliatePad.DriverNet.Job;
import com.TorneLix.AffiliatePad.DriverNet.MethodResultBase;
import com.TorneLix.AffiliatePad.DriverNet.ProviderSettings;
import com.TorneLix.AffiliatePad.DriverNet.RidePricingDetail;
import com.TorneLix.AffiliatePad.DriverNet.SubmitSignatureInput;
import com.TorneLix.AffiliatePad.DriverNet.UpdateRidePricingInput;
import com.TorneLix.AffiliatePad.SignatureView.DrawPoint;

import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Popup screen whose back key is ignored; it closes only through finish() in the signature task,
 * either after a 999 result or from the Yes button of its failure dialog.
 */
public class ServiceAckAndSignatureActivity extends PopupActivity{

	Button btnAgree,btnDisagree,btnNext,btnClearSignature;
	ImageButton btnRefresh;
	EditText txeComment,txeEmail,etGratuityOtherPercentValue,etGratuityOtherDollarAmountValue;
	TextView txvResNo,txvName,txvPickupTime,txvPickup,txvDropoff,txvBaseCharge
	,txvTolls,txvStopCharges,txvWaitingTimeBilled,txvGratuity,txvParking,txvMeetNGreet
	,txvMiscellaneous,txvTaxes,txvServiceFee,txvFuelSurcharge,txvSTCCharge,txvTotalLabel,txvEmailHeading,txvTotal
	,txvBaseChargeSmall,txvTotalSmall,txvBaseChargeSummary,txvBaseChargeSummaryLabel,txvTotalSummary,txvTotalSummaryLabel
	,txvBalanceDue,txvBalanceDueLabel
	,tvGratuity15Value,tvGratuity15Label,tvGratuity18Value,tvGratuity18Label,tvGratuity20Value,tvGratuity20Label,tvGratuityNoneValue,tvGratuityNoneLabel
	,tvGratuityOtherPercentLabel,tvGratuityOtherDollarAmountLabel;
	ToggleButton chkEmailSend;
	RelativeLayout rlSignatureCanvas,rlReceiptEmailOption;
	LinearLayout llBaseCharge,llTolls,llStopCharges,llWaitingTimeBilled,llGratuity,llParking,llMeetNGreet,llMiscellaneous
	,llTaxes,llServiceFee,llFuelSurcharge,llSTCCharge
	,llTotal,llBalanceDue,llEmail,llEmailEntry,llPrices
	,llGratuityButtons,llETAButtons,llGratuityNone,llGratuity15,llGratuity18,llGratuity20,llGratuityOtherPercent,llGratuityOtherDollarAmount;
	TextView txvHeading;
	TextView txvETALabel;
	/**
	 * Replaced by a new, empty pad each time AddSignatureView runs, so the strokes read at submit
	 * time are only those drawn since the last clear.
	 */
	SignatureView signatureview = null;
	/**
	 * Null until ShowData runs; the watchers, setGratuityButtonsLayout and both tasks dereference
	 * it, so they rely on ShowData having run in onStart.
	 */
	RidePricingDetail ridePricingDetail = null;
	Job jobDetail = null;
	/**
	 * Captured from the session when the activity object is built, before onCreate; ShowData reads
	 * some settings from this copy and others straight from General.session.providerSettings.
	 */
	ProviderSettings providerSettings = General.session.getProviderSettings();
	TextView txvCollectVoucher = null;
	ScrollView svRideDetails = null;
	RelativeLayout rlBottomBar = null;
	
	View view1=null, view2=null;
	
	/**
	 * Prefixed to every displayed amount and stripped again before any amount text is parsed, so
	 * the display and parse sides must use the same symbol.
	 */
	String sCurrencySymbol="$";

	/**
	 * Set to true only by setGratuityButtonsLayout; nothing in this class sets it back, so once
	 * tiles are shown every Agree or Disagree also sends UpdateRidePricing.
	 */
	private boolean blSubmitePricingUpdate=false;
	
	
	//Gratuity Other Percent edit text 
	private TextWatcher listenerPercentValueTextWatcher = new TextWatcher() {
	// Turns the typed percent into a dollar amount of GratuityBase; for example a base of 80 and
	// "15 %" gives 80 * 0.15 = 12.0 before General.round formats it.
	@Override
		public void afterTextChanged(final Editable s) {
			// The field shows the number followed by " %", so the sign is removed before parsing;
			// empty text leaves both the dollar field and the selected amount unchanged.
			String sPercentText = s.toString().replace("%", "").trim();
			if(!sPercentText.isEmpty()){
				//set new updated amount
				Double dNewUpdateAmount=Double.valueOf(sPercentText);
				// The dollar watcher is detached around this setText so that writing the dollar
				// field does not fire it and rewrite the percent field in turn.
				etGratuityOtherDollarAmountValue.removeTextChangedListener(listenerDollarAmountValueTextWatcher);
				etGratuityOtherDollarAmountValue.setText(sCurrencySymbol+General.round((ridePricingDetail.GratuityBase)*(dNewUpdateAmount/100.0)));
				etGratuityOtherDollarAmountValue.addTextChangedListener(listenerDollarAmountValueTextWatcher);
				// The stored amount is the rounded string parsed back, so it matches exactly what
				// the dollar field shows.
				dSelectedGratuityAmount = Double.parseDouble(General.round((ridePricingDetail.GratuityBase)*(dNewUpdateAmount/100.0)));
			}
		}
	
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
	};
	/**
	 * Gratuity sent as GratuityBilled by AsyncProcessUpdateRidePrice; it stays 0 until an option
	 * other than None is chosen or an amount is typed.
	 */
	double dSelectedGratuityAmount = 0;
	//Gratuity Other gratuity amount edit text 
	private TextWatcher listenerDollarAmountValueTextWatcher = new TextWatcher() {
	// Turns a typed dollar amount into a whole percent of GratuityBase; for example "$10" on a
	// base of 80 gives 10 / 80 * 100 = 12.5, which the int cast truncates to "12 %".
	@Override
		public void afterTextChanged(final Editable s) {
			// Only the currency symbol is stripped, so the remaining text must parse as a plain
			// number.
			String sDollarText = s.toString().replace(sCurrencySymbol, "").trim();
			if(!sDollarText.isEmpty()){
				//set new updated amount
				double newGratuityAmount = Double.valueOf(sDollarText);
				// The percent watcher is detached while the percent field is rewritten, which
				// keeps the two watchers from triggering each other endlessly.
				etGratuityOtherPercentValue.removeTextChangedListener(listenerPercentValueTextWatcher);
				etGratuityOtherPercentValue.setText(String.valueOf((int)(newGratuityAmount/(ridePricingDetail.GratuityBase) * 100))+" %");
				etGratuityOtherPercentValue.addTextChangedListener(listenerPercentValueTextWatcher);
				// The typed value is kept unrounded; the truncated percent is only for display.
				dSelectedGratuityAmount = newGratuityAmount;
			}
		}
	
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
	};
	
	
	/**
	 * Builds the view tree, looks up the views and then wires the listeners; any exception here is
	 * swallowed without being reported.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
	    try{
	        // A window feature must be requested before content is set, so this call has to stay
	        // ahead of setContentView.
	        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        this.setContentView(R.layout.serviceackandsignature);
	        
			super.onCreate(savedInstanceState);
	        // Stops a touch outside the popup from dismissing it, in keeping with the disabled
	        // back key.
	        this.setFinishOnTouchOutside(false);
	        
			SetHeightWidth();
	        
	        // Must run before attachEvents, which attaches listeners to the fields assigned here.
	        FindAllControls();
	        
	        attachEvents();
	        
    		// Climbs four parents from the heading to find the root passed to General.setupUI;
    		// changing the layout's nesting depth changes which view this reaches.
    		View llMainLayout = (View) txvHeading.getParent().getParent().getParent().getParent();
    		General.setupUI(llMainLayout, ServiceAckAndSignatureActivity.this);
    		
        }catch(Exception ex){}
        
	}
	/**
	 * Runs every time the screen becomes visible, so the data is reloaded from the session and the
	 * signature pad is reset on each return.
	 */
	protected void onStart(){
		super.onStart();
        try {
        	// The collect-voucher notice is only ever made visible here, never hidden again.
        	if(General.session.SelectedJobDetail.JobDetail.ShowCollectVoucherFromPassenger == true){
        		txvCollectVoucher.setVisibility(TextView.VISIBLE);
        	}
		} catch (Exception e) {
			General.SendError(e);
		}
		
		this.ShowData();
		// Clicking Clear replaces the pad with an empty one and disables Agree and Disagree until
		// the pad is touched again; ShowData ends with the same click.
		this.btnClearSignature.performClick();
	}
	protected void onStop(){
		super.onStop();
	}
	/**
	 * After a rotation or other configuration change, Agree and Disagree are disabled and come
	 * back only when the signature pad is touched.
	 */
	public void onConfigurationChanged(Configuration newConfig)
	{	
		super.onConfigurationChanged(newConfig);
       
	    try {
        	SetHeightWidth();
        	btnAgree.setEnabled(false);btnDisagree.setEnabled(false);
			
		} catch (Exception e) {
			General.SendError(e);
		}
	}

		 
	
	public void SetHeightWidth(){
	}
	
	/**
	 * Below SDK 7 the first back press is routed to onBackPressed, which does nothing; super's
	 * result is still returned.
	 */
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
	    if (General.SDK < 7 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	        onBackPressed();
	    }
	    return super.onKeyDown(keyCode, event);
	}

	/**
	 * Empty so the back key cannot leave the screen before the signature step completes.
	 */
	@Override
	public void onBackPressed() {
		//disable back button
	}

	/**
	 * Looks up every view by id and attaches the gratuity listeners; ShowData and the click
	 * handlers use these fields, so it must run before them.
	 */
	private void FindAllControls(){
		try {
			this.txvHeading = (TextView)findViewById(R.id.txvHeading);
			if(this.txvHeading!=null){
				this.txvHeading.setText(this.getString(R.string.title_job_detail_service_ack));
			}
			this.llBaseCharge = (LinearLayout)findViewById(R.id.llBaseCharge);
			this.llTolls = (LinearLayout)findViewById(R.id.llTolls);
			this.llStopCharges = (LinearLayout)findViewById(R.id.llStopCharges);
			this.llWaitingTimeBilled = (LinearLayout)findViewById(R.id.llWaitingTimeBilled);
			this.llGratuity = (LinearLayout)findViewById(R.id.llGratuity);
			this.llParking = (LinearLayout)findViewById(R.id.llParking);
			this.llMeetNGreet = (LinearLayout)findViewById(R.id.llMeetNGreet);
			this.llMiscellaneous = (LinearLayout)findViewById(R.id.llMiscellaneous);
			this.llTaxes = (LinearLayout)findViewById(R.id.llTaxes);
			this.llServiceFee = (LinearLayout)findViewById(R.id.llServiceFee);
			this.llFuelSurcharge = (LinearLayout)findViewById(R.id.llFuelSurcharge);
			this.llSTCCharge = (LinearLayout)findViewById(R.id.llSTCCharge);
			this.llTotal = (LinearLayout)findViewById(R.id.llTotal);
			this.llEmail = (LinearLayout)findViewById(R.id.llEmail);
			// The email entry row starts hidden and is shown only when the email toggle is
			// checked.
			this.llEmailEntry = (LinearLayout)findViewById(R.id.llEmailEntry);llEmailEntry.setVisibility(View.GONE);
			this.llPrices = (LinearLayout)findViewById(R.id.llPrices);
			this.llBalanceDue = (LinearLayout)findViewById(R.id.llBalanceDue);
			this.rlReceiptEmailOption = (RelativeLayout)findViewById(R.id.rlReceiptEmailOption);
			
			this.txvResNo = (TextView)findViewById(R.id.txvResNo);
			this.txvName = (TextView)findViewById(R.id.txvName);
			this.txvPickupTime = (TextView)findViewById(R.id.txvPickupTime);
			this.txvPickup = (TextView)findViewById(R.id.txvPickup);
			this.txvDropoff = (TextView)findViewById(R.id.txvDropoff);
			this.txvBaseCharge = (TextView)findViewById(R.id.txvBaseCharge);
			this.txvTolls = (TextView)findViewById(R.id.txvTolls);
			this.txvStopCharges = (TextView)findViewById(R.id.txvStopCharges);
			this.txvWaitingTimeBilled = (TextView)findViewById(R.id.txvWaitingTimeBilled);
			this.txvGratuity = (TextView)findViewById(R.id.txvGratuity);
			this.txvParking = (TextView)findViewById(R.id.txvParking);
			this.txvMeetNGreet = (TextView)findViewById(R.id.txvMeetNGreet);
			this.txvMiscellaneous = (TextView)findViewById(R.id.txvMiscellaneous);
			this.txvTaxes = (TextView)findViewById(R.id.txvTaxes);
			this.txvServiceFee = (TextView)findViewById(R.id.txvServiceFee);
			this.txvFuelSurcharge = (TextView)findViewById(R.id.txvFuelSurcharge);
			this.txvSTCCharge = (TextView)findViewById(R.id.txvSTCCharge);
			this.txvTotalLabel = (TextView)findViewById(R.id.txvTotalLabel);
			this.txvEmailHeading=(TextView)findViewById(R.id.txvEmailHeading);
			this.txvTotal = (TextView)findViewById(R.id.txvTotal);
			this.txvBalanceDue = (TextView)findViewById(R.id.txvBalanceDue);
			this.txvBalanceDueLabel = (TextView)findViewById(R.id.txvBalanceDueLabel);
			
			this.txeComment = (EditText)findViewById(R.id.txeComment);
			this.chkEmailSend = (ToggleButton)findViewById(R.id.chkEmailSend);
			this.txeEmail = (EditText)findViewById(R.id.txeEmail);
			
			this.btnClearSignature = (Button)findViewById(R.id.btnClearSignature);
			this.btnAgree = (Button)findViewById(R.id.btnAgree);
			this.btnDisagree = (Button)findViewById(R.id.btnDisagree);
			this.rlSignatureCanvas = (RelativeLayout)findViewById(R.id.rlSignatureCanvas);
			this.btnNext = (Button)findViewById(R.id.btnNext);
			this.btnRefresh = (ImageButton)findViewById(R.id.btnRefresh);
			this.txvCollectVoucher = (TextView)findViewById(R.id.txvCollectVoucher);
			try {
				rlBottomBar = (RelativeLayout)findViewById(R.id.rlBottomBar);
			} catch (Exception e) {
				General.SendError(e);
			}
			llGratuityButtons = (LinearLayout)findViewById(R.id.llGratuityButtons);
			txvETALabel = (TextView)findViewById(R.id.txvETALabel);
			llETAButtons = (LinearLayout)findViewById(R.id.llETAButtons);
			llGratuityNone = (LinearLayout)findViewById(R.id.llGratuityNone);
			tvGratuityNoneValue = (TextView)findViewById(R.id.tvGratuityNoneValue);
			tvGratuityNoneLabel = (TextView)findViewById(R.id.tvGratuityNoneLabel);
			llGratuity15 = (LinearLayout)findViewById(R.id.llGratuity15);
			tvGratuity15Value = (TextView)findViewById(R.id.tvGratuity15Value);
			tvGratuity15Label = (TextView)findViewById(R.id.tvGratuity15Label);
			llGratuity18 = (LinearLayout)findViewById(R.id.llGratuity18);
			tvGratuity18Value = (TextView)findViewById(R.id.tvGratuity18Value);
			tvGratuity18Label = (TextView)findViewById(R.id.tvGratuity18Label);
			llGratuity20 = (LinearLayout)findViewById(R.id.llGratuity20);
			tvGratuity20Value = (TextView)findViewById(R.id.tvGratuity20Value);
			tvGratuity20Label = (TextView)findViewById(R.id.tvGratuity20Label);
			llGratuityOtherPercent = (LinearLayout)findViewById(R.id.llGratuityOtherPercent);
			etGratuityOtherPercentValue = (EditText)findViewById(R.id.etGratuityOtherPercentValue);
			tvGratuityOtherPercentLabel = (TextView)findViewById(R.id.tvGratuityOtherPercentLabel);
			llGratuityOtherDollarAmount = (LinearLayout)findViewById(R.id.llGratuityOtherDollarAmount);
			etGratuityOtherDollarAmountValue = (EditText)findViewById(R.id.etGratuityOtherDollarAmountValue);
			tvGratuityOtherDollarAmountLabel = (TextView)findViewById(R.id.tvGratuityOtherDollarAmountLabel);
			

			// All six gratuity tiles share one click listener, which tells them apart by view id.
			llGratuityNone.setOnClickListener(listenerGratuityButtons);
			llGratuity15.setOnClickListener(listenerGratuityButtons);
			llGratuity18.setOnClickListener(listenerGratuityButtons);
			llGratuity20.setOnClickListener(listenerGratuityButtons);
			llGratuityOtherPercent.setOnClickListener(listenerGratuityButtons);
			llGratuityOtherDollarAmount.setOnClickListener(listenerGratuityButtons);
			
			// The two custom-amount fields each get a touch listener for highlighting plus a
			// watcher that keeps the other field in sync.
			etGratuityOtherPercentValue.setOnTouchListener(listenerGratuityEditTexts);
			etGratuityOtherPercentValue.addTextChangedListener(listenerPercentValueTextWatcher);
			etGratuityOtherDollarAmountValue.setOnTouchListener(listenerGratuityEditTexts);
			etGratuityOtherDollarAmountValue.addTextChangedListener(listenerDollarAmountValueTextWatcher);
			
			
		
			// The signature pad is added at the end of setup and again in the catch below, so it
			// is still attempted if an earlier lookup threw.
			AddSignatureView();
		} catch (Exception e) {
			General.SendError(e);
			AddSignatureView();
		}
	}
	
	// Gratuity option buttons: highlight the selected option and remember its amount
	View.OnClickListener listenerGratuityButtons = new View.OnClickListener() {
	// Resets every tile to its default look, then highlights the tapped one and records its amount
	// in dSelectedGratuityAmount.
	@Override
		public void onClick(final View v){
			
				setAllGratuityButtonsToDefaultState();
				switch (v.getId()) {
					case R.id.llGratuityNone:
						llGratuityNone.setBackgroundColor(getResources().getColor(R.color.color_blue_ios));
						tvGratuityNoneValue.setTextColor(Color.WHITE);
						tvGratuityNoneLabel.setTextColor(Color.WHITE);
						dSelectedGratuityAmount = 0;
						break;
					case R.id.llGratuity15:
						llGratuity15.setBackgroundColor(getResources().getColor(R.color.color_blue_ios));
						tvGratuity15Value.setTextColor(Color.WHITE);
						tvGratuity15Label.setTextColor(Color.WHITE);
						// Preset amounts are parsed back from the tile text set in
						// setGratuityButtonsLayout; for a base of 80 the 15% tile shows "$" plus
						// the rounded 12.0, and tapping it stores that figure.
						dSelectedGratuityAmount = Double.valueOf(tvGratuity15Value.getText().toString().replace(sCurrencySymbol,""));
						break;
					case R.id.llGratuity18:
						llGratuity18.setBackgroundColor(getResources().getColor(R.color.color_blue_ios));
						tvGratuity18Value.setTextColor(Color.WHITE);
						tvGratuity18Label.setTextColor(Color.WHITE);
						dSelectedGratuityAmount = Double.valueOf(tvGratuity18Value.getText().toString().replace(sCurrencySymbol,""));
						break;
					case R.id.llGratuity20:
						llGratuity20.setBackgroundColor(getResources().getColor(R.color.color_blue_ios));
						tvGratuity20Value.setTextColor(Color.WHITE);
						tvGratuity20Label.setTextColor(Color.WHITE);
						dSelectedGratuityAmount = Double.valueOf(tvGratuity20Value.getText().toString().replace(sCurrencySymbol,""));
						break;
					case R.id.llGratuityOtherPercent:
						llGratuityOtherPercent.setBackgroundColor(getResources().getColor(R.color.color_blue_ios));
						etGratuityOtherPercentValue.setTextColor(Color.WHITE);
						etGratuityOtherPercentValue.setHintTextColor(Color.WHITE);
						tvGratuityOtherPercentLabel.setTextColor(Color.WHITE);
						etGratuityOtherPercentValue.requestFocus();
						// Both custom options take the amount from the dollar field, which the
						// percent watcher keeps filled; an empty dollar field leaves the previous
						// amount in place.
						if(!etGratuityOtherDollarAmountValue.getText().toString().isEmpty()){
							dSelectedGratuityAmount = Double.parseDouble(etGratuityOtherDollarAmountValue.getText().toString().replace(sCurrencySymbol, ""));
						}
						break;
					case R.id.llGratuityOtherDollarAmount:
						llGratuityOtherDollarAmount.setBackgroundColor(getResources().getColor(R.color.color_blue_ios));
						etGratuityOtherDollarAmountValue.setTextColor(Color.WHITE);
						etGratuityOtherDollarAmountValue.setHintTextColor(Color.WHITE);
						tvGratuityOtherDollarAmountLabel.setTextColor(Color.WHITE);
						etGratuityOtherDollarAmountValue.requestFocus();
						if(!etGratuityOtherDollarAmountValue.getText().toString().isEmpty()){
							dSelectedGratuityAmount = Double.parseDouble(etGratuityOtherDollarAmountValue.getText().toString().replace(sCurrencySymbol, ""));
						}
						break;
	
					case R.id.etGratuityOtherDollarAmountValue:
						llGratuityOtherDollarAmount.setBackgroundColor(getResources().getColor(R.color.color_blue_ios));
						etGratuityOtherDollarAmountValue.setTextColor(Color.WHITE);
						etGratuityOtherDollarAmountValue.setHintTextColor(Color.WHITE);
						tvGratuityOtherDollarAmountLabel.setTextColor(Color.WHITE);
						if(!etGratuityOtherDollarAmountValue.getText().toString().isEmpty()){
							dSelectedGratuityAmount = Double.parseDouble(etGratuityOtherDollarAmountValue.getText().toString().replace(sCurrencySymbol, ""));
						}
						break;
					case R.id.etGratuityOtherPercentValue:
						llGratuityOtherPercent.setBackgroundColor(getResources().getColor(R.color.color_blue_ios));
						etGratuityOtherPercentValue.setTextColor(Color.WHITE);
						etGratuityOtherPercentValue.setHintTextColor(Color.WHITE);
							tvGratuityOtherPercentLabel.setTextColor(Color.WHITE);
						if(!etGratuityOtherDollarAmountValue.getText().toString().isEmpty()){
							dSelectedGratuityAmount = Double.parseDouble(etGratuityOtherDollarAmountValue.getText().toString().replace(sCurrencySymbol, ""));
						}
						break;
				
				}
		}
	};

	/**
	 * Highlights the custom option whose field is touched, so typing into a field also selects it.
	 */
	View.OnTouchListener listenerGratuityEditTexts = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
				// Runs on every MotionEvent, including down, move and up, so one tap can repeat
				// this reset and highlight several times.
				setAllGratuityButtonsToDefaultState();
				switch (v.getId()) {
					case R.id.etGratuityOtherPercentValue:
						llGratuityOtherPercent.setBackgroundColor(getResources().getColor(R.color.color_blue_ios));
						etGratuityOtherPercentValue.setTextColor(Color.WHITE);
						etGratuityOtherPercentValue.setHintTextColor(Color.WHITE);
						tvGratuityOtherPercentLabel.setTextColor(Color.WHITE);

						if(!etGratuityOtherDollarAmountValue.getText().toString().isEmpty()){
							dSelectedGratuityAmount = Double.parseDouble(etGratuityOtherDollarAmountValue.getText().toString().replace(sCurrencySymbol, ""));
						}
						break;
					case R.id.etGratuityOtherDollarAmountValue:
						llGratuityOtherDollarAmount.setBackgroundColor(getResources().getColor(R.color.color_blue_ios));
						etGratuityOtherDollarAmountValue.setTextColor(Color.WHITE);
						etGratuityOtherDollarAmountValue.setHintTextColor(Color.WHITE);
						tvGratuityOtherDollarAmountLabel.setTextColor(Color.WHITE);
						if(!etGratuityOtherDollarAmountValue.getText().toString().isEmpty()){
							dSelectedGratuityAmount = Double.parseDouble(etGratuityOtherDollarAmountValue.getText().toString().replace(sCurrencySymbol, ""));
						}
						break;
				}

			// Returning false lets the EditText still handle the touch for focus and cursor
			// placement.
			return false;
		}
	};
	
	/**
	 * Restores every gratuity tile to the platform default button background with dark gray values
	 * and black labels.
	 */
	private void setAllGratuityButtonsToDefaultState(){
		// setBackground exists only from API 16, so older releases use setBackgroundDrawable
		// instead.
		if (General.SDK >= 16){ 
			llGratuityNone.setBackground(getResources().getDrawable(android.R.drawable.btn_default));
		}else{
			llGratuityNone.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.btn_default));
		}
		tvGratuityNoneValue.setTextColor(Color.DKGRAY);
		tvGratuityNoneLabel.setTextColor(Color.BLACK);
		
		if (General.SDK >= 16){ 
			llGratuity15.setBackground(getResources().getDrawable(android.R.drawable.btn_default));
		}else{
			llGratuity15.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.btn_default));
		}
		tvGratuity15Value.setTextColor(Color.DKGRAY);
		tvGratuity15Label.setTextColor(Color.BLACK);
		
		if (General.SDK >= 16){ 
			llGratuity18.setBackground(getResources().getDrawable(android.R.drawable.btn_default));
		}else{
			llGratuity18.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.btn_default));
		}
		tvGratuity18Value.setTextColor(Color.DKGRAY);
		tvGratuity18Label.setTextColor(Color.BLACK);
		
		if (General.SDK >= 16){ 
			llGratuity20.setBackground(getResources().getDrawable(android.R.drawable.btn_default));
		}else{
			llGratuity20.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.btn_default));
		}
		tvGratuity20Value.setTextColor(Color.DKGRAY);
		tvGratuity20Label.setTextColor(Color.BLACK);
		
		if (General.SDK >= 16){ 
			llGratuityOtherPercent.setBackground(getResources().getDrawable(android.R.drawable.btn_default));
		}else{
			llGratuityOtherPercent.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.btn_default));
		}
		etGratuityOtherPercentValue.setTextColor(Color.DKGRAY);
		etGratuityOtherPercentValue.setHintTextColor(Color.DKGRAY);
		tvGratuityOtherPercentLabel.setTextColor(Color.BLACK);

		if (General.SDK >= 16){ 
			llGratuityOtherDollarAmount.setBackground(getResources().getDrawable(android.R.drawable.btn_default));
		}else{
			llGratuityOtherDollarAmount.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.btn_default));
		}
		etGratuityOtherDollarAmountValue.setTextColor(Color.DKGRAY);
		etGratuityOtherDollarAmountValue.setHintTextColor(Color.DKGRAY);
		tvGratuityOtherDollarAmountLabel.setTextColor(Color.BLACK);
		
		
	}
	/**
	 * Starts a fresh signature: disables Agree and Disagree, swaps out any old pad for a new empty
	 * SignatureView and re-attaches the touch hook.
	 */
	private void AddSignatureView(){
		try {
			btnAgree.setEnabled(false);btnDisagree.setEnabled(false);
			// The old pad is removed first so that only one SignatureView sits in the canvas.
			if(signatureview!=null){
				rlSignatureCanvas.removeView(signatureview);
			}
			signatureview = new SignatureView(rlSignatureCanvas.getContext(), null);
			rlSignatureCanvas.addView(signatureview);
			// Any touch on the pad enables both buttons, so a signature must be at least started
			// before either can be pressed.
			signatureview.setOnTouchListener(new OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					btnAgree.setEnabled(true);
					btnDisagree.setEnabled(true);
					// Returning false passes the event on to the SignatureView so the stroke is
					// still drawn.
					return false;
				}
			});
		} catch (Exception e) {
			General.SendError(e);
		}
	}
	
	/**
	 * Wires the email toggle, the Clear button, and the Agree and Disagree buttons.
	 */
	private void attachEvents(){
		try {
			chkEmailSend.setOnCheckedChangeListener(new OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						try {
							
							// Prefills the passenger's email from jobDetail; if that is not loaded
							// yet, the exception is reported and the row is still shown.
							txeEmail.setText(jobDetail.EmailAddress);
							
						} catch (Exception e) {
							General.SendError(e);
						}
						llEmailEntry.setVisibility(LinearLayout.VISIBLE);
						txeEmail.requestFocus();
					}
					else{
						// Unchecking clears the address, so the submit sends an empty
						// PassengerEmailAddress along with EmailReceiptRequested false.
						txeEmail.setText("");
						llEmailEntry.setVisibility(LinearLayout.GONE);
						General.HideKeyboard(chkEmailSend.getContext(), ServiceAckAndSignatureActivity.this);
					}
				}});
			btnClearSignature.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					AddSignatureView();
				}});
			// Agree sends "false" as the disputes flag and Disagree sends "true"; otherwise the
			// two handlers are identical.
			btnAgree.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					if (!CheckValidation()) {
						return;
					}
					// Both tasks use SERIAL_EXECUTOR, so the pricing update's background call
					// finishes before the signature upload begins. Each onPreExecute runs at
					// execute time, so the update input captures the gratuity as it is at the
					// click.
					if(blSubmitePricingUpdate) {
						AsyncProcessUpdateRidePrice asyncProcessUpdateRidePrice = new AsyncProcessUpdateRidePrice();
						asyncProcessUpdateRidePrice.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
					}
					{
						AsyncProcessSubmitServiceAckNSignature asyncProcessSubmitServiceAck;
						asyncProcessSubmitServiceAck = new AsyncProcessSubmitServiceAckNSignature();
						// This bare block is not part of the if; the signature upload is queued on
						// every click that passes validation.
						asyncProcessSubmitServiceAck.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,""+false);
					}
				}
			});
			btnDisagree.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					if (!CheckValidation()) {
						return;
					}
					if(blSubmitePricingUpdate) {
						AsyncProcessUpdateRidePrice asyncProcessUpdateRidePrice = new AsyncProcessUpdateRidePrice();
						asyncProcessUpdateRidePrice.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
					}
					{
						AsyncProcessSubmitServiceAckNSignature asyncProcessSubmitServiceAck;
						asyncProcessSubmitServiceAck = new AsyncProcessSubmitServiceAckNSignature();
						asyncProcessSubmitServiceAck.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,""+true);
					}
				}
			});
		} catch (Exception e) {
			General.SendError(e);
		}
	}
	/**
	 * Encodes the pad's strokes into a byte buffer, Base64-encodes it and calls SubmitSignature.
	 * iResultCode stays -999 and sError stays empty until the background step sets them.
	 */
	private class AsyncProcessSubmitServiceAckNSignature extends AsyncTask<String, Long, Void>{
		MyCustomProgressBar dialog=null;
		int iResultCode=-999;
 		String sError="";
 		SubmitSignatureInput submitSignatureInput = new SubmitSignatureInput();
 		boolean blPassengerDisputesCharges = false;
		@Override
		protected void onPreExecute() {
			try {
	            this.dialog = General.showProgressDialog(ServiceAckAndSignatureActivity.this,"Submiting Service Acknowledge & Signature, Please wait...");
			} catch (Exception e) {
				General.SendError(e);}
		}
		@Override
		protected Void doInBackground(String... params) {
 			try{
				try{
					// params[0] is the "true" or "false" string from the click handlers;
					// Boolean.parseBoolean yields false for anything other than "true", ignoring
					// case.
					blPassengerDisputesCharges = Boolean.parseBoolean(params[0]);
				}catch(Exception ex){
					General.SendError(ex); 
				}
				
 				byte[] buffer;
				try{
					// Layout: the existing header bytes, then width, height and stroke count, then
					// for each stroke its point count and each point's x and y, every number as
					// four bytes from General.getBytes. One stroke of two points gives 13 + 4 + 4
					// + 4 + 4 + 2 * 8 = 45 bytes.
					ArrayList<Integer> bytes = new ArrayList<Integer>();
					//header
					try{
						//signature start
						bytes.add(9);
						bytes.add(0);
						bytes.add(0);
						bytes.add(0);
						//signature
						bytes.add(115);//s
						bytes.add(105);//i
						bytes.add(103);//g
						bytes.add(110);//n
						bytes.add(97);//a
						bytes.add(116);//t
						bytes.add(117);//u
						bytes.add(114);//r
						bytes.add(101);//e
						//headerEnd 
						//Width
						byte[] memString2 = General.getBytes(rlSignatureCanvas.getWidth());
						bytes.add((int) memString2[0]);
						bytes.add((int) memString2[1]);
						bytes.add((int) memString2[2]);
						bytes.add((int) memString2[3]);
						//Height
						byte[] memString3 = General.getBytes(rlSignatureCanvas.getHeight());
						bytes.add((int) memString3[0]);
						bytes.add((int) memString3[1]);
						bytes.add((int) memString3[2]);
						bytes.add((int) memString3[3]);
						//strokes
						ArrayList<ArrayList<DrawPoint>> strokes = signatureview.getStrokes();
						final int nbrStrokes = strokes.size();
						final byte[] b1 = General.getBytes(strokes.size());
						bytes.add((int) b1[0]);
						bytes.add((int) b1[1]);
						bytes.add((int) b1[2]);
						bytes.add((int) b1[3]);
						for(int a = 0; a < nbrStrokes; a++){
							ArrayList<DrawPoint> stroke = strokes.get(a);
							final int memCount = stroke.size();
							
							final byte[] memStart = General.getBytes(memCount);
							bytes.add((int) memStart[0]);
							bytes.add((int) memStart[1]);
							bytes.add((int) memStart[2]);
							bytes.add((int) memStart[3]);
							for(int mem = 0; mem < memCount; mem++){
								DrawPoint point = stroke.get(mem);
								
								final byte[] memX = General.getBytes((int)point.getX());
								bytes.add((int) memX[0]);
								bytes.add((int) memX[1]);
								bytes.add((int) memX[2]);
								bytes.add((int) memX[3]);
								
								final byte[] memY = General.getBytes((int)point.getY());
								bytes.add((int) memY[0]);
								bytes.add((int) memY[1]);
								bytes.add((int) memY[2]);
								bytes.add((int) memY[3]);
							}
						}
					}catch (Exception e) {
						// If reading the strokes throws, the error is reported and the bytes
						// gathered so far are still packed and sent.
						General.SendError(e);
					}
					// Copies the Integer list into a byte array; each value came from a byte or is
					// under 128, so the narrowing cast returns the same byte.
					buffer = new byte[bytes.size()];
					for (int i = 0; i < buffer.length; i++) {
						buffer[i] = (byte) Integer.parseInt(String.valueOf(bytes.get(i)));
					}
				}catch (Exception e) {
					General.SendError(e);sError=e.getMessage() != null ? e.getMessage() : e.toString();return null;
				}		
				
				try{
					DriverAuthInput driverAuthInput = General.session.getDriverAuthInput();
			        
					submitSignatureInput.Comments = txeComment.getText().toString();
					submitSignatureInput.DisagreeWithChargesReasonId = 0;
					submitSignatureInput.DriverId = driverAuthInput.DriverId;
					submitSignatureInput.DriverPin = driverAuthInput.DriverPin;
					submitSignatureInput.EmailReceiptRequested = chkEmailSend.isChecked();
					submitSignatureInput.PassengerDisputesCharges = blPassengerDisputesCharges;
					submitSignatureInput.PassengerEmailAddress = txeEmail.getText().toString();
					submitSignatureInput.ResNo = ridePricingDetail.ResNo;
					// The packed buffer travels as Base64 text in the Signature field.
					submitSignatureInput.Signature = Base64_GW.encodeBytes(buffer);
					
				}catch (Exception e) {
					General.SendError(e);
				}
					
		        // Wraps the input object as the named SOAP parameter that
		        // General.CreateSoapRequest sends in the SubmitSignature request.
		        PropertyInfo propertyInfo = new PropertyInfo();
		        propertyInfo.type = submitSignatureInput.getClass();
				propertyInfo.name = "submitSignatureInput";
				propertyInfo.namespace = "http://www.tornelix.com/DriverNet";
				propertyInfo.setValue(submitSignatureInput);
				
				final SoapObject response = General.CreateSoapRequest(ServiceAckAndSignatureActivity.this,"http://www.tornelix.com/DriverNet", General.session.getDriverNetServerURL(),
				"SubmitSignature","MethodResultBase"
				,MethodResultBase.class,false,false, true,propertyInfo);
				
				// 999 is the success code in this class; any other code copies the server's
				// ResultDescription into sError for onPostExecute.
				iResultCode = Integer.parseInt(response.getProperty("ResultCode").toString());
				if(iResultCode==999){
					
				}
				else{
					sError=response.getProperty("ResultDescription").toString();
				}
			}catch (Exception e) {
				General.SendError(e);sError=e.getMessage() != null ? e.getMessage() : e.toString();
			}
			return null;
		}
		@Override
		protected void onPostExecute(final Void unused) {
			// Runs on the UI thread. A non-empty sError means failure; otherwise a 999 result
			// finishes the screen.
			try {
				if(sError.length()>0){
					// Only the -999 case opens the retry/cancel dialog. Any other failing code
					// shows the server's description and keeps the screen open.
					if(iResultCode==-999){
				        // Yes clears the pricing-ride flag and closes the screen without a
				        // signature; No only dismisses the dialog so the passenger can press Agree
				        // or Disagree again.
				        final Dialog dialog = General.createDialog(ServiceAckAndSignatureActivity.this,R.layout.customdialogview); 
				        ((TextView)dialog.findViewById(R.id.textview_dialog_title)).setText("Signature");
				        ((TextView)dialog.findViewById(R.id.textview_dialog_text)).setText("Submit Signature failed.\n Server error ("+iResultCode+").\n Please try again.\n\nDo you want to cancel the Service Acknowledgment?");
				        
				        ((Button)dialog.findViewById(R.id.button_dialog_yes)).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
					        		
					        		if (dialog != null && dialog.isShowing()){
										dialog.dismiss();
									}
					        		General.blIsPricingRide = false;
					            	ServiceAckAndSignatureActivity.this.finish();
								} catch (Exception e) {
									General.SendError(e);}
							}});
				        
				        ((Button)dialog.findViewById(R.id.button_dialog_no)).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
					        	if (dialog != null && dialog.isShowing()){
									dialog.dismiss();
								}
							}});		        
				        dialog.getWindow().setLayout(General.GetScreenWidthSmallPopupConfirm(ServiceAckAndSignatureActivity.this), LayoutParams.WRAP_CONTENT);
				        dialog.show();
					}
					else{
						General.ShowMessage(ServiceAckAndSignatureActivity.this, "Error", sError);
					}
				}
				else if(iResultCode==999){
					
					// The payment method is read here but nothing below uses it.
					int paymentMethod = jobDetail.PaymentMethod;
					
					// Clearing the flag before finish marks the pricing ride as done for code that
					// checks General.blIsPricingRide afterwards.
					General.blIsPricingRide = false;
					ServiceAckAndSignatureActivity.this.finish();
				}
			}catch (Exception e) {
				General.SendError(e);
				General.ShowMessage(ServiceAckAndSignatureActivity.this, "Error", e.getMessage());
			}
			// The progress dialog is dismissed in its own try so that it closes even when the
			// result handling above throws.
			try {
	            if(this.dialog!=null){
	                    if(this.dialog.isShowing()){
	                            this.dialog.dismiss();    
	                    }
	            }
			}catch (Exception e) {
				General.SendError(e);
			}
		}
		@Override
		protected void onProgressUpdate(final Long... values) {
		}
	}
	
	/**
	 * Sends the ride's current charges plus the chosen gratuity to UpdateRidePricing and, on
	 * success, replaces the session's job and pricing with the server's reply.
	 */
	private class AsyncProcessUpdateRidePrice extends AsyncTask<String, Long, Void>{
		MyCustomProgressBar dialog=null;
		int iResultCode=-999;
 		String sError="";
 		UpdateRidePricingInput updateRidePricingInput = null;
		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread when execute is called, so the input is built
			// from the values as they stand at the click, not when the background step runs.
			try {
	            this.dialog = General.showProgressDialog(ServiceAckAndSignatureActivity.this,"Updating Ride Pricing, Please wait...");
			} catch (Exception e) {
				General.SendError(e);}
			try {
				updateRidePricingInput = new UpdateRidePricingInput();
				
				DriverAuthInput driverAuthInput = General.session.getDriverAuthInput();
				// ResNo comes from the session's job detail, while the other charges come from
				// this activity's ridePricingDetail copy.
				updateRidePricingInput.ResNo = General.session.SelectedJobDetail.JobDetail.ResNo;
				updateRidePricingInput.DriverId = driverAuthInput.DriverId;
				updateRidePricingInput.DriverPin = driverAuthInput.DriverPin;
				updateRidePricingInput.VoucherNo = "";
				updateRidePricingInput.BaseCharge = (double) ridePricingDetail.BaseCharge;
				updateRidePricingInput.TollsBilled = (double) ridePricingDetail.TollsBilled;
				updateRidePricingInput.StopChgTotal = (double) ridePricingDetail.StopChgTotal;
				updateRidePricingInput.WaitTimeAtPUMinutesActual = ridePricingDetail.WaitTimeAtPUMinutesActual;
				updateRidePricingInput.ParkingBilled = (double) ridePricingDetail.ParkingBilled;
				updateRidePricingInput.MeetGreetChg = (double) ridePricingDetail.MeetGreetChg;
				updateRidePricingInput.MiscChg1PaidByCompany = (double) ridePricingDetail.MiscChg1PaidByCompany;
				updateRidePricingInput.MiscChg1PaidByDriver = (double) ridePricingDetail.MiscChg1PaidByDriver;
				updateRidePricingInput.DropoffZipCode = "";
				// The only value the passenger can change on this screen; the other charges are
				// sent back as they were loaded.
				updateRidePricingInput.GratuityBilled = dSelectedGratuityAmount;

			} catch (Exception e) {
				General.SendError(e);
			}
		}
		@Override
		protected Void doInBackground(String... params) {
 			try{
		        PropertyInfo propertyInfo = new PropertyInfo();
		        propertyInfo.type = updateRidePricingInput.getClass();
				propertyInfo.name = "updateRidePricingInput";
				propertyInfo.namespace = "http://www.tornelix.com/DriverNet";
				propertyInfo.setValue(updateRidePricingInput);
				
				// The reply is parsed as GetRidePricingDetailResult and carries the refreshed
				// JobDetail and RidePricingDetail objects.
				final SoapObject response = General.CreateSoapRequest(ServiceAckAndSignatureActivity.this,"http://www.tornelix.com/DriverNet", General.session.getDriverNetServerURL(),
				"UpdateRidePricing","GetRidePricingDetailResult"
				,GetRidePricingDetailResult.class,true,false, false,propertyInfo);
				
				iResultCode = Integer.parseInt(response.getProperty("ResultCode").toString());
				if(iResultCode==999){
					// Only the session objects are replaced; this activity's jobDetail and
					// ridePricingDetail fields keep the old objects until ShowData runs again.
					SoapObject jd = (SoapObject)response.getProperty("JobDetail");
					General.session.SelectedJobDetail.JobDetail = General.ParseJobDetail(jd);
					SoapObject rpd = (SoapObject)response.getProperty("RidePricingDetail");
					General.session.SelectedJobDetail.ridePricingDetail = General.ParsePricing(rpd);

				}
				else{
					// Strips the "anyType{}" text that ksoap2 produces for an empty element; if
					// the description was empty, sError stays empty and onPostExecute shows the
					// generic update error instead.
					sError=response.getProperty("ResultDescription").toString().replace("anyType{}", "");
				}
			}catch (Exception e) {
				General.SendError(e);sError=e.getMessage() != null ? e.getMessage() : e.toString();
			}
			return null;
		}
		@Override
		protected void onPostExecute(final Void unused) {
			try {
				if(sError.length()>0){
					General.ShowMessage(ServiceAckAndSignatureActivity.this,"Error",sError);
				}
				else if(iResultCode==999){
					// Success reports RESULT_OK and clears the pricing-ride flag. The signature
					// submission queued behind this update closes the screen, or shows its error.
					setResult(RESULT_OK, null);
					General.blIsPricingRide = false;
				}
				else
					General.ShowMessage(ServiceAckAndSignatureActivity.this, "Error", "Error while update ride pricing.");
			}catch (Exception e) {
				General.SendError(e);
				General.ShowMessage(ServiceAckAndSignatureActivity.this, "Error", e.getMessage());
			}
			try {
	            if(this.dialog!=null){
	                    if(this.dialog.isShowing()){
	                            this.dialog.dismiss();    
	                    }
	            }
			}catch (Exception e) {
				General.SendError(e);
			}
		}
		@Override
		protected void onProgressUpdate(final Long... values) {
		}
	}

	/**
	 * Shows the gratuity tiles only when the session option is 1 and no gratuity is billed yet,
	 * and fills the 15, 18 and 20 percent amounts from GratuityBase.
	 */
	private void setGratuityButtonsLayout(){
		if(General.session.serviceAckSignatureGratuityOption == 1){
			// With any gratuity already billed, the tiles keep their layout visibility and no
			// pricing update is sent.
			if(ridePricingDetail.GratuityBilled == 0){
				//tip is not paid yet and serviceAckSignatureGratuityOption parameter is yes show tip options
				llGratuityButtons.setVisibility(View.VISIBLE);
				txvETALabel.setText("Please select Gratuity on "+sCurrencySymbol+ridePricingDetail.GratuityBase);
				//calculation tip button amount
				tvGratuity15Value.setText(sCurrencySymbol+General.round((ridePricingDetail.GratuityBase)*0.15));
				// For a base of 80, the three tiles show the rounded 12.0, 14.4 and 16.0; the
				// click listener later parses these texts back.
				tvGratuity18Value.setText(sCurrencySymbol+General.round((ridePricingDetail.GratuityBase)*0.18));
				tvGratuity20Value.setText(sCurrencySymbol+General.round((ridePricingDetail.GratuityBase)*0.2));
				
				//set true if we have pricing change in ride
				blSubmitePricingUpdate = true;
			}
		}
	}
	
	/**
	 * Checks the email only when the receipt toggle is on: it must be non-blank and pass
	 * General.CheckEmail.
	 */
	protected boolean CheckValidation() {
		try {
			// A blank address is reported before the format check, so the passenger sees the more
			// specific message.
			if(chkEmailSend.isChecked()==true && txeEmail.getText().toString().trim().length()==0){
				General.ShowMessage(this,"Validation error","Email address is required.");
				return false;
			}
			if(chkEmailSend.isChecked()==true){
				if(General.CheckEmail(txeEmail.getText().toString())==false){
					General.ShowMessage(this,"Validation error","Email address is not valid.");
					return false;
				}
			}
		} catch (Exception e) {
			General.SendError(e);
		}
		// An exception during the checks is reported and then falls through to here, so validation
		// passes.
		return true;
	}
	/**
	 * Copies the session's selected job into the fields, writes every amount with the currency
	 * symbol, decides which charge rows stay visible and sets up the gratuity tiles.
	 */
	protected void ShowData() {
		try{
			// These must be assigned before anything below, and before any watcher or task reads
			// ridePricingDetail.
			ridePricingDetail = General.session.SelectedJobDetail.ridePricingDetail;
			jobDetail = General.session.SelectedJobDetail.JobDetail;
			
			if(txvResNo!=null)
				txvResNo.setText(jobDetail.ResNo);
			
			txvName.setText(jobDetail.PassengerFirstName + " " + jobDetail.PassengerLastName);
			String dy = General.dayFormat().format(jobDetail.PickupDateTimeScheduled);
			String tr = General.formatTime(jobDetail.PickupDateTimeScheduled);
			txvPickupTime.setText(dy + " at " + tr);
			txvPickup.setText(General.getLocationString(jobDetail.Pickup));
			txvDropoff.setText(General.getLocationString(jobDetail.Dropoff));
			
			// Every amount goes through General.round, so the displayed strings are what the
			// summary section copies later.
			txvBaseCharge.setText(sCurrencySymbol+General.round(ridePricingDetail.BaseCharge));
			if(txvBaseChargeSmall!=null){
				txvBaseChargeSmall.setText(sCurrencySymbol+General.round(ridePricingDetail.BaseCharge));
			}
			txvGratuity.setText(sCurrencySymbol+General.round(ridePricingDetail.GratuityBilled));
			txvMeetNGreet.setText(sCurrencySymbol+General.round(ridePricingDetail.MeetGreetChg));
			txvMiscellaneous.setText(sCurrencySymbol+General.round(ridePricingDetail.MiscChg1PaidByCompany+ridePricingDetail.MiscChg1PaidByDriver));
			txvParking.setText(sCurrencySymbol+General.round(ridePricingDetail.ParkingBilled));
			txvStopCharges.setText(sCurrencySymbol+General.round(ridePricingDetail.StopChgTotal));
			txvWaitingTimeBilled.setText(sCurrencySymbol+General.round(ridePricingDetail.WaitTimeAtPUChg));
			txvTolls.setText(sCurrencySymbol+General.round(ridePricingDetail.TollsBilled));
			txvTaxes.setText(sCurrencySymbol+General.round(ridePricingDetail.WorkCompTax+ridePricingDetail.SalesTax));
			txvServiceFee.setText(sCurrencySymbol+General.round(ridePricingDetail.AcctSvcChg));
			txvFuelSurcharge.setText(sCurrencySymbol+General.round(ridePricingDetail.FuelSurcharge));
			txvSTCCharge.setText(sCurrencySymbol+General.round(ridePricingDetail.STCCharge));
			txvTotal.setText(sCurrencySymbol+General.round(ridePricingDetail.InvoiceTotal));
        	//show balance due only at payment detail level 2 and when there is a balance
        	if((providerSettings.JobDetailPaymentSectionDetailLevel == 2) && ridePricingDetail.BalanceDue != 0){
        		// Unlike the charge rows, the balance row is set both ways, so it updates
        		// correctly when ShowData runs again.
        		llBalanceDue.setVisibility(View.VISIBLE);
        		txvBalanceDue.setText(sCurrencySymbol+General.round(ridePricingDetail.BalanceDue));  
        	}else{
        		llBalanceDue.setVisibility(View.GONE);	
        	}
			if(txvTotalSmall!=null){
				txvTotalSmall.setText(sCurrencySymbol+General.round(ridePricingDetail.InvoiceTotal));
			}
			// The contains check keeps the discount note from being appended again on each
			// onStart.
			if(ridePricingDetail.AccountDiscount>0 && !txvTotalLabel.getText().toString().contains("(corporate discount applied)")){
				txvTotalLabel.setText(txvTotalLabel.getText().toString()+ " \n(corporate discount applied)");
			}
			// Rows are only ever set to GONE in this method, never back to VISIBLE, so a row
			// hidden on one pass stays hidden on later passes.
			if(jobDetail.SuppressPricingOnServiceAck==false){
				if(ridePricingDetail.BaseCharge==0){llBaseCharge.setVisibility(View.GONE);}
				if(ridePricingDetail.TollsBilled==0){llTolls.setVisibility(View.GONE);}
				if(ridePricingDetail.StopChgTotal==0){llStopCharges.setVisibility(View.GONE);}
				if(ridePricingDetail.WaitTimeAtPUChg==0){llWaitingTimeBilled.setVisibility(View.GONE);}
				if(ridePricingDetail.GratuityBilled==0){llGratuity.setVisibility(View.GONE);}
				if(ridePricingDetail.ParkingBilled==0){llParking.setVisibility(View.GONE);}
				if(ridePricingDetail.MeetGreetChg==0){llMeetNGreet.setVisibility(View.GONE);}
				if(ridePricingDetail.MiscChg1PaidByCompany==0){llMiscellaneous.setVisibility(View.GONE);}
				if((ridePricingDetail.WorkCompTax+ridePricingDetail.SalesTax)==0){llTaxes.setVisibility(View.GONE);}
				if(ridePricingDetail.AcctSvcChg==0){llServiceFee.setVisibility(View.GONE);}
				if(ridePricingDetail.FuelSurcharge==0){llFuelSurcharge.setVisibility(View.GONE);}
				if(ridePricingDetail.STCCharge==0){llSTCCharge.setVisibility(View.GONE);}
			}
			else{
				// With pricing suppressed for the acknowledgement, every charge row is hidden
				// whatever its amount.
				llBaseCharge.setVisibility(View.GONE);
				llTolls.setVisibility(View.GONE);
				llStopCharges.setVisibility(View.GONE);
				llWaitingTimeBilled.setVisibility(View.GONE);
				llGratuity.setVisibility(View.GONE);
				llParking.setVisibility(View.GONE);
				llMeetNGreet.setVisibility(View.GONE);
				llMiscellaneous.setVisibility(View.GONE);
				llTaxes.setVisibility(View.GONE);
				llServiceFee.setVisibility(View.GONE);
				llFuelSurcharge.setVisibility(View.GONE);
				llSTCCharge.setVisibility(View.GONE);
			}
			//pricing flow methods 2 and 5 show only part of the pricing
			if(!providerSettings.pricingSettings.serviceAckSignatureShowAllPricing){
				// Flow method 2 leaves only the tolls and parking rows visible, and hides the
				// total.
				if(providerSettings.PricingFlowMethod==2){
					llBaseCharge.setVisibility(View.GONE);
					
					llStopCharges.setVisibility(View.GONE);
					llWaitingTimeBilled.setVisibility(View.GONE);
					llGratuity.setVisibility(View.GONE);
					
					llMeetNGreet.setVisibility(View.GONE);
					llMiscellaneous.setVisibility(View.GONE);
					llTaxes.setVisibility(View.GONE);
					llServiceFee.setVisibility(View.GONE);
					llFuelSurcharge.setVisibility(View.GONE);
					llSTCCharge.setVisibility(View.GONE);
					llTotal.setVisibility(View.GONE);
				}
				else if(providerSettings.PricingFlowMethod==5){
					// Flow method 5 leaves the tolls, parking and miscellaneous rows visible, and
					// hides the total.
					llBaseCharge.setVisibility(View.GONE);
					
					llStopCharges.setVisibility(View.GONE);
					llWaitingTimeBilled.setVisibility(View.GONE);
					llGratuity.setVisibility(View.GONE);
					
					llMeetNGreet.setVisibility(View.GONE);
					
					llTaxes.setVisibility(View.GONE);
					llServiceFee.setVisibility(View.GONE);
					llFuelSurcharge.setVisibility(View.GONE);
					llSTCCharge.setVisibility(View.GONE);
					llTotal.setVisibility(View.GONE);
				}
			}
			// The summary copies text already written above, so it must run after the amounts are
			// set; methods 2 and 5 show tolls and parking in place of base charge and total.
			if(txvBaseChargeSummary!=null){
				if(providerSettings.PricingFlowMethod==2 || providerSettings.PricingFlowMethod==5){
					txvBaseChargeSummary.setText(txvTolls.getText().toString());
					txvTotalSummary.setText(txvParking.getText().toString());
					txvBaseChargeSummaryLabel.setText("Tolls");
					txvTotalSummaryLabel.setText("Parking");
				}
				else{
					txvBaseChargeSummary.setText(txvBaseCharge.getText().toString());
					txvTotalSummary.setText(txvTotal.getText().toString());
				}
			}
			// A suppressPricingOption of 1 hides the whole price block and the email row together.
			if(General.session.providerSettings.pricingSettings.suppressPricingOption==1){
				llPrices.setVisibility(View.GONE);
				llEmail.setVisibility(View.GONE);
			}
			
			
			//Check bottom skip receipt setting
			if(General.session.providerSettings.SkipReceiptAfterSignature){
				// Hides the receipt email option when the provider skips the receipt after
				// signature.
				rlReceiptEmailOption.setVisibility(View.GONE);
			}
			//Check tip setting
			setGratuityButtonsLayout();
			
			// Resets the pad after the data is shown, which leaves Agree and Disagree disabled
			// until the passenger signs.
			this.btnClearSignature.performClick();
		}catch (Exception e) {General.SendError(e);}
	}
	
}

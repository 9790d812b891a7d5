/*
 * Shows the price breakdown for the job held in General.session.SelectedJobDetail as a popup
 * screen, with optional back, cancel, next, receipt and refresh actions chosen by intent extras.
 * onCreate reads the extras, binds the views, hides all buttons, then reveals the requested ones,
 * and the options menu mirrors the same rules. Each onStart runs AsyncProcessShowData, which fills
 * the rows from the session on the UI thread. Refresh runs AsyncProcessGetRidePrice, which reloads
 * the job detail in the background before filling again. Which rows appear depends on the provider
 * settings (PricingFlowMethod, the show-all-pricing flag, the waiting-time layout and discount
 * options) and on zero amounts.
 */
package com.TorneLix.AffiliatePad;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TorneLix.AffiliatePad.DriverNet.ProviderSettings;
import com.TorneLix.AffiliatePad.DriverNet.RidePricingDetail;

public class ReviewRidePricingActivity extends PopupActivity {
	
	// Show different buttons
	boolean blShowBackButton = false;
	/**
	 * Each flag stays false unless the matching intent extra sets it true in onCreate.
	 */
	boolean blShowCancelButton = false;
	boolean blShowRefreshButton = false;
	boolean blShowReceiptButton = false;
	boolean blShowNextButton = false;
	
	/**
	 * Passed to General.GetJobDetail when the refresh task reloads the job.
	 */
	int iJobType = 0;	
	/**
	 * Read once when the activity object is constructed, before onCreate. Some checks below
	 * re-read General.session.getProviderSettings() instead of using this field.
	 */
	ProviderSettings providerSettings = General.session.getProviderSettings();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
      try {
        // Apply phone theme when not on a tablet
        if(!General.isTablet(this)) {
        	// On phones the app theme is applied before the window feature and content are set up.
        	// Tablets keep the activity's declared style and are sized later by SetHeightWidth.
        	super.setTheme(R.style.MyTheme);
        }
        
        // Hide window title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      
		// Touching outside the popup window does not close the activity; it closes only through
		// finish() or back.
		setFinishOnTouchOutside(false);
		
		// requestWindowFeature above must run before content is set, as Android requires.
		setContentView(R.layout.reviewridepricing);
	    
      	super.onCreate(savedInstanceState);

      	// Window sizing needs the window and content already created.
      	SetHeightWidth();
      	
      	// Get data from intent
      	Bundle extras = getIntent().getExtras();
      	// Each extra is read in its own try so one failure does not stop the others. If the intent
      	// has no extras, every call throws on the null bundle, the error is reported, and the
      	// field keeps its default (0 or false).
      	try { iJobType = extras.getInt("JobType"); } catch(Exception err) { General.SendError(err); }
      	try { blShowBackButton = extras.getBoolean("JobDetailReviewRidePriceShowBack"); } catch (Exception err) { General.SendError(err); }
      	try { blShowCancelButton = extras.getBoolean("JobDetailReviewRidePriceShowCancel"); } catch (Exception err) { General.SendError(err); }
      	try { blShowRefreshButton = extras.getBoolean("JobDetailReviewRidePriceShowRefresh"); } catch (Exception err) { General.SendError(err); }
      	try { blShowReceiptButton = extras.getBoolean("JobDetailReviewRidePriceShowReceipt"); } catch (Exception err) { General.SendError(err); }
      	try { blShowNextButton = extras.getBoolean("JobDetailReviewRidePriceShowNext"); } catch (Exception err) { General.SendError(err); }
      	// The refresh option is always requested, whatever the extra said. It is still shown only
      	// when PricingFlowMethod is 0 or 3, as checked in SetButtons and onCreateOptionsMenu.
      	blShowRefreshButton = true;
      	
    	// Order matters: FindAllControls fills the view fields and hides every button,
    	// attachEvents then needs those fields, and SetButtons reveals only the requested buttons.
    	FindAllControls();
    	attachEvents();
    	SetButtons();
    	    	
    	// Set up UI behaviour for the main layout
    	View vwMainLayout = (View) txvHeading.getParent().getParent().getParent();
		General.setupUI(vwMainLayout, this);	    	    	
      } catch(Exception err) {
    	General.SendError(err);
      }
        
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the popup sizing after rotation or other configuration changes, because the
        // activity is not recreated for them.
        SetHeightWidth();
    }
    
    /**
     * Only tablets are changed. The window gets the dialog popup layout and its background dimming
     * flag is cleared. Phones keep the full-screen theme.
     */
    public void SetHeightWidth(){
        try {
        	if(General.isTablet(this)) {
        		General.setDialogPopupLayout(this, getWindow());
        	    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        	}
        } catch(Exception err) {
        	General.SendError(err);
        } 
    }
    
    @Override
    protected void onStart() {
      // Runs on every start, including a return from another activity, so the rows are filled
      // again from whatever the session holds then.
      super.onStart();
      
      // Fill data 
      AsyncProcessShowData obj = new AsyncProcessShowData();
	  // The thread pool executor keeps this task from queuing behind other AsyncTasks on the
	  // default serial executor.
	  obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
        
    @Override
	protected void onStop() {
        super.onStop();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	try {
	    	// Add back, cancel, next, receipt and refresh options
	    	if(blShowBackButton) {
	    		// Menu titles reuse the button texts, so this relies on FindAllControls having
	    		// bound the buttons. The conditions match SetButtons.
	    		menu.add(0, R.id.btnGoBack, 0, btnGoBack.getText()); 
	    	}
	    	if(blShowCancelButton) {
	    		menu.add(0, R.id.btnCancel, 0, btnCancel.getText());
	    	}
	    	if(blShowNextButton) {
	    		menu.add(0, R.id.btnNext, 0, btnNext.getText());
	    	}	
	    	if(blShowReceiptButton && 
	    			(providerSettings.PricingFlowMethod == 0 || providerSettings.PricingFlowMethod == 3)) {
	    		menu.add(0, R.id.btnReceipt, 0, btnReceipt.getText());
	    	}
	    	if(blShowRefreshButton && 
	    			(providerSettings.PricingFlowMethod == 0 || providerSettings.PricingFlowMethod == 3)) {
	    		// A literal title is used here because btnRefresh is an ImageButton and carries no
	    		// text.
	    		menu.add(0, R.id.btnRefresh, 0, "Refresh");
	    	}
      	} catch(Exception err) {
    		General.SendError(err);
    	}
      	
    	return true;
    } 
        
    @Override
	public boolean onOptionsItemSelected(MenuItem item) { 
    	try {
    		switch(item.getItemId()) { 
		      case R.id.btnCancel:
		    	onClickCancel(btnCancel);
		        break;
		      case R.id.btnGoBack:
			    // The back item closes the activity in the same way as cancel.
			    onClickCancel(btnGoBack);
			    break;
		      case R.id.btnNext:
			    onClickNext(btnNext);
			    break;
		      case R.id.btnReceipt:
			    onClickReceipt(btnReceipt);
			    break;	 
		      case R.id.btnRefresh:
			    onClickRefresh(btnRefresh);
			    break;
	       }
		} catch(Exception err) {
			General.SendError(err);
		}
    	return false; 
	} 
    
    // On back key press
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	  // On old Android versions, route the back key to onBackPressed
      if(General.SDK < 7 && keyCode == KeyEvent.KEYCODE_BACK) {
    	// A repeat count of 0 means holding the key triggers onBackPressed only once. The key
    	// event still reaches super.onKeyDown afterwards.
    	if (event.getRepeatCount() == 0) {
    	  onBackPressed();
    	}
      }
      return super.onKeyDown(keyCode, event);
    }
  
    // On go back + cancel button
    @Override
	public void onBackPressed() {
	  // Back is ignored when neither the back nor the cancel button was requested, so the user
	  // must use next or another shown action.
	  if(!blShowBackButton && !blShowCancelButton) return;
	  // Call method
	  super.onBackPressed();
    }
    
    private void FindAllControls() {
      try {
       // The local variable shadows the field of the same name; the next line copies it into the
       // field.
       TextView txvHeading = (TextView)findViewById(R.id.txvHeading);
       this.txvHeading = txvHeading;
       if(txvHeading != null) {
    	   txvHeading.setText(getString(R.string.title_job_detail_ride_review_pricing));
       }
       this.btnGoBack = (Button) findViewById(R.id.btnGoBack); 
       this.btnCancel = (Button) findViewById(R.id.btnCancel);
       this.btnRefresh = (ImageButton) findViewById(R.id.btnRefresh);
       this.btnReceipt = (Button) findViewById(R.id.btnReceipt);
       this.btnNext = (Button) findViewById(R.id.btnNext);
       this.txvVoucherNo = (TextView) findViewById(R.id.txvVoucherNo); 
       this.txvBaseCharge = (TextView) findViewById(R.id.txvBaseCharge);
       this.txvStopChargesLabel = (TextView) findViewById(R.id.txvStopChargesLabel);
       this.txvTolls = (TextView) findViewById(R.id.txvTolls);
       this.txvStopCharges = (TextView) findViewById(R.id.txvStopCharges);
       this.txvWaitingTimeActualMins = (TextView) findViewById(R.id.txvWaitingTimeActualMins);
       this.txvWaitingTimeBilledMins = (TextView) findViewById(R.id.txvWaitingTimeBilledMins);
       this.txvWaitingTimeBilled = (TextView) findViewById(R.id.txvWaitingTimeBilled);
       this.txvGratuity = (TextView) findViewById(R.id.txvGratuity);
       this.txvParking = (TextView) findViewById(R.id.txvParking);
       this.txvMeetNGreet = (TextView) findViewById(R.id.txvMeetNGreet);
       this.txvMiscellaneous = (TextView) findViewById(R.id.txvMiscellaneous);
       this.txvSubTotal = (TextView) findViewById(R.id.txvSubTotal);
       this.txvTaxes = (TextView) findViewById(R.id.txvTaxes);
       this.txvServiceFee = (TextView) findViewById(R.id.txvServiceFee);
       this.txvTotal = (TextView) findViewById(R.id.txvTotal);
       this.txvFuelSurcharge = (TextView) findViewById(R.id.txvFuelSurcharge); 
       this.txvSTCCharge = (TextView) findViewById(R.id.txvSTCCharge);
       this.llBaseCharge = (LinearLayout) findViewById(R.id.llBaseCharge); 
       this.llTolls = (LinearLayout) findViewById(R.id.llTolls); 
       this.llStopCharges = (LinearLayout) findViewById(R.id.llStopCharges); 
       this.llWaitingTimeActualMins = (LinearLayout) findViewById(R.id.llWaitingTimeActualMins);
       this.llWaitingTimeBilledMins = (LinearLayout) findViewById(R.id.llWaitingTimeBilledMins); 
       this.llWaitingTimeBilled = (LinearLayout) findViewById(R.id.llWaitingTimeBilled); 
       this.llGratuity = (LinearLayout) findViewById(R.id.llGratuity); 
       this.llParking = (LinearLayout) findViewById(R.id.llParking); 
       this.llMeetNGreet = (LinearLayout) findViewById(R.id.llMeetNGreet); 
       this.llMiscellaneous = (LinearLayout) findViewById(R.id.llMiscellaneous);
       this.llSubTotal = (LinearLayout) findViewById(R.id.llSubTotal); 
       this.llTaxes = (LinearLayout) findViewById(R.id.llTaxes);   
       this.llServiceFee = (LinearLayout) findViewById(R.id.llServiceFee);  
       this.llFuelSurcharge = (LinearLayout) findViewById(R.id.llFuelSurcharge); 
       this.llSTCCharge = (LinearLayout) findViewById(R.id.llSTCCharge); 
       this.llTotal = (LinearLayout) findViewById(R.id.llTotal);
       this.tvResJobNumber = (TextView) findViewById(R.id.tvResJobNumber);
       this.llDiscount = (LinearLayout) findViewById(R.id.llDiscount);
       this.txvDiscountLabel = (TextView) findViewById(R.id.txvDiscountLabel);
       this.txvDiscount = (TextView) findViewById(R.id.txvDiscount);
       this.txvWaitingTimeActualMinsLabel = (TextView) findViewById(R.id.txvWaitingTimeActualMinsLabel);
      
       // Hide all buttons by default
       btnGoBack.setVisibility(View.GONE);
       btnCancel.setVisibility(View.GONE);
       btnNext.setVisibility(View.GONE);
       btnReceipt.setVisibility(View.GONE);
       btnRefresh.setVisibility(View.GONE);
       
       // These rows are hidden only when the show-all-pricing setting is off. Flow method 2 hides
       // every row except tolls and parking. Flow method 5 hides the same set but keeps
       // miscellaneous visible.
       if(!providerSettings.pricingSettings.reviewRidePricingShowAllPricing) {
    	   if(General.session.getProviderSettings().PricingFlowMethod == 2) {
    		   llBaseCharge.setVisibility(View.GONE);
    		   llStopCharges.setVisibility(View.GONE);
    		   llWaitingTimeActualMins.setVisibility(View.GONE);
    		   llWaitingTimeBilledMins.setVisibility(View.GONE);
    		   llWaitingTimeBilled.setVisibility(View.GONE);
    		   llGratuity.setVisibility(View.GONE); 
    		   llMeetNGreet.setVisibility(View.GONE); 
    		   llMiscellaneous.setVisibility(View.GONE);
    		   llSubTotal.setVisibility(View.GONE); 
    		   llTaxes.setVisibility(View.GONE); 
    		   llServiceFee.setVisibility(View.GONE); 
    		   llFuelSurcharge.setVisibility(View.GONE); 
    		   llSTCCharge.setVisibility(View.GONE); 
    		   llDiscount.setVisibility(View.GONE);
    		   llTotal.setVisibility(View.GONE); 
    	   }
    	   else if(General.session.getProviderSettings().PricingFlowMethod == 5) {
    		   llBaseCharge.setVisibility(View.GONE);
    		   llStopCharges.setVisibility(View.GONE);
    		   llWaitingTimeActualMins.setVisibility(View.GONE);
    		   llWaitingTimeBilledMins.setVisibility(View.GONE);
    		   llWaitingTimeBilled.setVisibility(View.GONE);
    		   llGratuity.setVisibility(View.GONE); 
    		   llMeetNGreet.setVisibility(View.GONE); 
    		   llSubTotal.setVisibility(View.GONE); 
    		   llTaxes.setVisibility(View.GONE); 
    		   llServiceFee.setVisibility(View.GONE); 
    		   llFuelSurcharge.setVisibility(View.GONE); 
    		   llSTCCharge.setVisibility(View.GONE); 
    		   llDiscount.setVisibility(View.GONE); 
    		   llTotal.setVisibility(View.GONE); 
    	   }
       }
       
      } catch(Exception err) {
    	General.SendError(err);
      }
    }
  	  
    // Attach event to objects
    private void attachEvents () {
    	
    	// Back and cancel share one handler; both just finish the activity.
    	btnGoBack.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {  
            	onClickCancel(v);
            }
        });
    	
    	btnCancel.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {  
            	onClickCancel(v);
            }
        });
    	
    	btnNext.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {  
            	onClickNext(v);
            }
        });
    	
    	btnRefresh.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {  
            	onClickRefresh(v);
            }
        });
    	
    	btnReceipt.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {  
            	onClickReceipt(v);
            }
        });
    	
    }
    
    // Set buttons
    private void SetButtons(){
    	try {
    		// The receipt and refresh checks below accept only PricingFlowMethod 0 or 3. For
    		// example, with method 2 neither button appears even when requested.
    		if(blShowBackButton) {
    			btnGoBack.setVisibility(View.VISIBLE);
    		}
    		if(blShowCancelButton) {
    			btnCancel.setVisibility(View.VISIBLE);
    		}
    		if(blShowNextButton) {
    			btnNext.setVisibility(View.VISIBLE);
    		}
    		if(blShowReceiptButton && 
    				(providerSettings.PricingFlowMethod == 0 || providerSettings.PricingFlowMethod == 3)) {
    			btnReceipt.setVisibility(View.VISIBLE);
    		}
    		if(blShowRefreshButton && 
    				(providerSettings.PricingFlowMethod == 0 || providerSettings.PricingFlowMethod == 3)) {
    			btnRefresh.setVisibility(View.VISIBLE);
    		}
    	} catch(Exception err) {
			General.SendError(err);
		}
    }
  
    // On refresh button click
    public void onClickRefresh(View v) {  
	    // Call method
	    AsyncProcessGetRidePrice obj = new AsyncProcessGetRidePrice();
	    // An AsyncTask instance can run only once, so each click creates a new one.
	    obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);  
    }
    
    // On cancel button click
    public void onClickCancel(View v) { 
	    // Close an activity
	    finish(); 
    }
    
    // On receipt button click
    public void onClickReceipt(View v){
		// Shows only a fixed message; no receipt is produced.
		General.ShowMessage(this, "LimoPad Message", "Receipt is under development.");
    }
    
    // On next button click
    public void onClickNext(View v){
    	try{
    		// Unless the provider skips that step, the signature screen is opened next.
    		if(!providerSettings.SkipSignatureAndReceiptAfterPricing) {
    			Intent intent = new Intent(ReviewRidePricingActivity.this, ServiceAckAndSignatureActivity.class);
    		    startActivity(intent);  
    		}
    	    // This screen finishes in both cases, so back from the signature screen does not
    	    // return here.
    	    finish();
    	} catch(Exception err) {
			General.SendError(err);
		}
    }
    
    // Fill data
	protected void FillData() {
		try {
			// The source is the session's selected job, which the refresh task replaces before
			// calling this again.
			RidePricingDetail pricingDetail = General.session.SelectedJobDetail.ridePricingDetail;
									
			txvVoucherNo.setText(pricingDetail.VoucherNo);
			// An empty voucher number is replaced with a single space, so the field never shows
			// empty text.
			if(txvVoucherNo.length() == 0) {
				txvVoucherNo.setText(" ");
			}
			
			// Res no. / Job no. on top
			String sResNoJobNo = "";
			// Builds the res/job line in its own try, so a failure leaves the line empty while the
			// rest still fills.
			try {
				String sResNo = getString(R.string.text_job_detail_signature_res_number)+ pricingDetail.ResNo; 
				String sJobNo = getString(R.string.text_job_detail_signature_job_number) + General.session.SelectedJobDetail.JobDetail.JobNo;			
				sResNoJobNo = sResNo + " / " + sJobNo;
			} catch(Exception err) {
				General.SendError(err);
			}
			this.tvResJobNumber.setText(sResNoJobNo);
			
			txvBaseCharge.setText(General.round(pricingDetail.BaseCharge));
		  
			txvGratuity.setText(General.round(pricingDetail.GratuityBilled));
			txvMeetNGreet.setText(General.round(pricingDetail.MeetGreetChg));
			// The miscellaneous row shows the company-paid and driver-paid parts added together,
			// for example 10 + 5 gives round(15).
			txvMiscellaneous.setText(General.round(pricingDetail.MiscChg1PaidByCompany + pricingDetail.MiscChg1PaidByDriver));
			txvParking.setText(General.round(pricingDetail.ParkingBilled));
			try{
			  // Layout option 1 puts the stop waiting time into one line, for example "(Actual:
			  // 12, Billed: 10)  " followed by the currency symbol and the rounded stop wait
			  // charge. Other options show only the total stop charge.
			  if(providerSettings.ReviewRidePricingWTLayoutOption == 1) {
				  txvStopChargesLabel.setText("Stop Waiting Time");
				  txvStopCharges.setText("(Actual: "+pricingDetail.WaitTimeAtStopsMinutesActual+", Billed: "+ pricingDetail.WaitTimeAtStopsMinutesBilled + ")  " + General.GetCurrencySymbol() + General.round(pricingDetail.WaitTimeAtStopChg));
			  } else {
				  txvStopCharges.setText(General.round(pricingDetail.StopChgTotal));
			  }			  
			} catch(Exception err) {
				General.SendError(err);
				// If building the combined line throws, it falls back to the plain stop charge
				// total.
				txvStopCharges.setText(General.round(pricingDetail.StopChgTotal));
			}
			try{
			  if(providerSettings.ReviewRidePricingWTLayoutOption == 1) {
				  txvWaitingTimeActualMinsLabel.setText("Waiting Time");
				  txvWaitingTimeActualMins.setText("(Actual: "+pricingDetail.WaitTimeAtPUMinutesActual+", Billed: "+ pricingDetail.WaitTimeAtPUMinutesBilled + ")  " + General.GetCurrencySymbol() + General.round(pricingDetail.WaitTimeAtPUChg));

		    	  // In layout option 1, the actual-minutes row already shows billed minutes and
		    	  // charge, so the separate billed rows are hidden.
		    	  llWaitingTimeBilledMins.setVisibility(View.GONE);
		    	  llWaitingTimeBilled.setVisibility(View.GONE); 

			  } else {
				  txvWaitingTimeActualMins.setText(String.valueOf(pricingDetail.WaitTimeAtPUMinutesActual));
				  txvWaitingTimeBilled.setText(General.round(pricingDetail.WaitTimeAtPUChg));
				  txvWaitingTimeBilledMins.setText(String.valueOf(pricingDetail.WaitTimeAtPUMinutesBilled));
			  }			  
			} catch(Exception err) {
				General.SendError(err);
				
				// Fallback on error: fills the three separate pickup waiting rows as in the
				// default layout.
				txvWaitingTimeActualMins.setText(String.valueOf(pricingDetail.WaitTimeAtPUMinutesActual));
				txvWaitingTimeBilled.setText(General.round(pricingDetail.WaitTimeAtPUChg));
				txvWaitingTimeBilledMins.setText(String.valueOf(pricingDetail.WaitTimeAtPUMinutesBilled));
			}
			
			txvTolls.setText(General.round(pricingDetail.TollsBilled));
			
			txvSubTotal.setText(General.round(pricingDetail.VoucherTotal));
			// Taxes shows workers' comp tax and sales tax added together.
			txvTaxes.setText(General.round(pricingDetail.WorkCompTax + pricingDetail.SalesTax));
			txvServiceFee.setText(General.round(pricingDetail.AcctSvcChg));
			txvFuelSurcharge.setText(General.round(pricingDetail.FuelSurcharge)); 
			txvSTCCharge.setText(General.round(pricingDetail.STCCharge));
			Log.e("AccountDiscount", String.valueOf(pricingDetail.AccountDiscount));
			// The discount row appears only with display option 1 and a positive discount, and is
			// shown negated. For example, a discount of 5 is shown as round(-5). In every other
			// case the row is hidden.
			if(providerSettings.AccountDiscountDisplayOption == 1) {
				if(pricingDetail.AccountDiscount > 0) {
			    	txvDiscount.setText(General.round(pricingDetail.AccountDiscount*-1)); 
			    	llDiscount.setVisibility(View.VISIBLE);
				} 
				else {
			    	llDiscount.setVisibility(View.GONE);
				}
			} else {
				llDiscount.setVisibility(View.GONE);
			}
			// The total shown is the invoice total, not the voucher total used for the subtotal
			// row.
			txvTotal.setText(General.round(pricingDetail.InvoiceTotal));

			// Fuel surcharge and STC rows are hidden only when exactly zero. A non-zero value shows
			// the row again unless the flow method settings hide it.
			boolean blPricingRowsHidden = !providerSettings.pricingSettings.reviewRidePricingShowAllPricing
					&& (General.session.getProviderSettings().PricingFlowMethod == 2 || General.session.getProviderSettings().PricingFlowMethod == 5);
			// Example: a fuel surcharge of 3.5 with flow method 2 and show-all off leaves the row
			// hidden as FindAllControls set it, while the same amount with flow method 0 shows the
			// row.
			if(pricingDetail.FuelSurcharge == 0) {
			  llFuelSurcharge.setVisibility(View.GONE);
			} else if(!blPricingRowsHidden) {
			  llFuelSurcharge.setVisibility(View.VISIBLE);
			}			
			if(pricingDetail.STCCharge == 0) {
			  llSTCCharge.setVisibility(View.GONE);
			} else if(!blPricingRowsHidden) {
			  llSTCCharge.setVisibility(View.VISIBLE);
			}			
		} catch(Exception err) {
			General.SendError(err);
		}
	}    

	
	// Async task to show data
    private class AsyncProcessShowData extends AsyncTask<String, Long, Void> {
	  /**
	   * Kept on the task so onPostExecute can dismiss the dialog that onPreExecute opened.
	   */
	  MyCustomProgressBar dialog = null;
	    
	  protected void onPreExecute() {  	
		try {      	  
		  // Working dialog
		  dialog = General.showProgressDialog(ReviewRidePricingActivity.this, "Loading review ride pricing screen. Please wait...");
	    } catch(Exception err) {
		  General.SendError(err);
	    }
	  }
	  @Override
	  protected Void doInBackground(String... arg0) {  	
	  	// No background work is done here. The task only shows the progress dialog and then fills
	  	// the rows on the UI thread in onPostExecute.
	  	return null;
	  }
	  protected void onProgressUpdate(Long... progress) {
	  } 	  
	  protected void onPostExecute(Void result) {
	    try {
		  // Fill data
	      FillData(); 	
	    } catch(Exception err) {
	      General.SendError(err);
	    }
	    // Hide progress bar
	    if(dialog != null && dialog.isShowing()) {
	       dialog.dismiss();
	    }	    
	  }	   
	
    }
    
    // Async task to get ride price
    private class AsyncProcessGetRidePrice extends AsyncTask<String, Long, Void> {
	  MyCustomProgressBar dialog = null;
	  /**
	   * Stays empty unless the reload fails; onPostExecute uses its length to choose between
	   * showing the error and filling the rows.
	   */
	  String sError = "";
	    
	  protected void onPreExecute() {
	    try {
		  // Working dialog
		  dialog = General.showProgressDialog(ReviewRidePricingActivity.this, "Refreshing review ride pricing screen. Please wait...");
	    } catch(Exception err) {
		  General.SendError(err);
	    }
	  }
	  @Override
	  protected Void doInBackground(String... arg0) {
		// Reload the selected job detail
		try {
		  // Replaces the session's selected job detail using its current res number and job number
		  // plus the job type from the extras. On failure the previous detail stays in the
		  // session.
		  General.session.SelectedJobDetail = General.GetJobDetail(ReviewRidePricingActivity.this, General.session.SelectedJobDetail.JobDetail.ResNo, iJobType, General.session.SelectedJobDetail.JobDetail.JobNo);  			
		} catch(Exception err) {
		  General.SendError(err);
		  // Uses toString when the exception has no message, so the error text is never null.
		  sError = err.getMessage() != null ? err.getMessage() : err.toString();
		}
	  	return null;
	  }
	  protected void onProgressUpdate(Long... progress) {
	  } 
	  protected void onPostExecute(Void result) {
	    try {
	      // On error the rows keep their earlier values and only the message is shown.
	      if(sError.length() > 0) {
	    	General.ShowMessage(ReviewRidePricingActivity.this, "Error", sError);
	      } else { 
	        // Fill data
		    FillData();
	      }
	    } catch(Exception err) {
		  General.SendError(err);
	    }
	    // Hide progress bar
	    if(dialog != null && dialog.isShowing()) {
	       dialog.dismiss();
	    }	    
	  }
    }
    
    
    //
    //  Member variables
    //
      
    Button btnGoBack;
    /**
     * The view fields below are bound by FindAllControls and are null until it runs.
     */
    Button btnCancel;
    ImageButton btnRefresh;
    Button btnReceipt;
    Button btnNext;      
    TextView txvHeading;
    TextView txvVoucherNo;
    TextView txvBaseCharge;
    TextView txvStopChargesLabel;
    TextView txvStopCharges;
    TextView txvTolls;
    TextView txvWaitingTimeActualMins;
    TextView txvWaitingTimeActualMinsLabel;
    TextView txvWaitingTimeBilledMins; 
    TextView txvWaitingTimeBilled;
    TextView txvGratuity; 
    TextView txvParking; 
    TextView txvMeetNGreet; 
    TextView txvMiscellaneous;
    TextView txvSubTotal; 
    TextView txvTaxes;    
    TextView txvServiceFee; 
    TextView txvFuelSurcharge;
    TextView txvSTCCharge;
    LinearLayout llBaseCharge;
    LinearLayout llTolls;
    LinearLayout llStopCharges;
    LinearLayout llWaitingTimeActualMins;
    LinearLayout llWaitingTimeBilledMins;
    LinearLayout llWaitingTimeBilled;
    LinearLayout llGratuity;
    LinearLayout llParking;
    LinearLayout llMeetNGreet;
    LinearLayout llMiscellaneous;
    LinearLayout llSubTotal;
    LinearLayout llTaxes;  
    LinearLayout llServiceFee;
    LinearLayout llFuelSurcharge;
    LinearLayout llSTCCharge;
    LinearLayout llTotal; 
    TextView txvTotal; 
    TextView tvResJobNumber; 
    LinearLayout llDiscount;
    TextView txvDiscountLabel;
    TextView txvDiscount; 
}

/*
 * Shows a popup where the driver types feedback for one reservation and submits it to the
 * DriverNet SOAP service. onCreate binds the views, wires the buttons and a live character
 * counter, and fills the heading from the SubmitETAResNo extra. Save checks the 500-character
 * limit before starting AsyncProcessSubmitDriverFeedback. That task builds the request off the UI
 * thread and keeps the reply in its sendMessage field. onPostExecute then reads ResultCode from
 * the reply and either closes the popup or shows the service's error text.
 */
package com.TorneLix.AffiliatePad;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.TorneLix.AffiliatePad.DriverNet.SubmitDriverFeedbackInput;
import com.TorneLix.AffiliatePad.DriverNet.SubmitDriverFeedbackResult;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class AddFeedbackActivity extends PopupActivity{
	
	private TextView txvCancel, txvSave, txvResNoFeedback, txvCounter;
	private TextView etFeedback;
	/**
	 * Intent extras, kept as a field so the background task reads the same reservation number that
	 * Show puts in the heading.
	 */
	Bundle bundle = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// Window features must be requested before setContentView, because Android rejects
			// them once content has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			if (!General.isTablet(this) && !General.isTabletAndLandscape(this))
				setTheme(R.style.MyTheme);
			setContentView(R.layout.addfeedback);
			super.onCreate(savedInstanceState);
			// Touches outside the popup do not close it, so typed feedback is dropped only through
			// Cancel.
			setFinishOnTouchOutside(false);
			SetHeightWidth();
			bundle = getIntent().getExtras();
			
			txvCancel = (TextView) findViewById(R.id.txvCancel);
			txvSave = (TextView) findViewById(R.id.txvSave);
			txvResNoFeedback = (TextView) findViewById(R.id.txvResNoFeedback);
			txvCounter = (TextView) findViewById(R.id.txvCounter);
			etFeedback = (EditText) findViewById(R.id.etFeedback);
			
			attachEvents();		
			Show();
		} catch (Exception e) {
			General.SendError(e);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			// Re-applies the window size after rotation, so a tablet turned to landscape gets the
			// fixed popup width; any failure here is ignored.
			SetHeightWidth();
		} catch (Exception e) {}
	}
	
	public void SetHeightWidth() {
		// A tablet in landscape gets a fixed-width popup that wraps its content height; every
		// other case fills the screen.
		if(General.isTabletAndLandscape(this))
			getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.landscape_popup_window_width), ViewGroup.LayoutParams.WRAP_CONTENT);
		else
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	public void attachEvents() {
		try {
			
			//handle cancel button click
			txvCancel.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					finish();
				}
			});
			
			//handle save button click
			txvSave.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {	
					save();
				}				
			});	
			
			//handle character count
			etFeedback.addTextChangedListener(new TextWatcher() {
			      public void afterTextChanged(Editable s) {			
			    	  // Shows how many characters remain, which goes negative past the limit: 510
			    	  // characters shows -10 in dark red, while exactly 500 shows 0 in blue-gray.
			    	  txvCounter.setText(String.valueOf(500 - s.length()));
			    	  int iCounter = 500 - s.length();
			    	  if (iCounter < 0)
			    		  txvCounter.setTextColor(getResources().getColor(R.color.color_dark_red));
			    	  else
			    		  txvCounter.setTextColor(getResources().getColor(R.color.color_blue_gray));
			      }
			      
			      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			      
			      public void onTextChanged(CharSequence s, int start, int before, int count) {}
			  });			
		} catch (Exception ex) {
			General.SendError(ex);
			General.ShowMessage(this, "Error", ex.getMessage());
		}
	}
	
    private void save() {
		// Feedback over the limit is never sent; the user gets a warning instead and can keep
		// editing.
		if(checkCharacterCount())    		
			saveFeedback();   		
		else   		
			General.ShowMessage(this, "Add Feedback", getResources().getString(R.string.error_addfeedback_charactercount_warning));    		
    }
    
    private void saveFeedback() {    	
    	// The text is the task's single parameter and is read back as params[0]; the thread-pool
    	// executor lets the task run alongside other tasks.
    	new AsyncProcessSubmitDriverFeedback().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, etFeedback.getText().toString());
    }
    
    private boolean checkCharacterCount() {
    	//check if character count is within limit
    	if (etFeedback.length() > 500)
    		return false;
    	else
    		return true;
    }
    
    public void Show() {
		try {
			// If the activity was started without extras this throws; the error is reported and
			// shown, and the popup stays open.
			txvResNoFeedback.setText("Res# " + bundle.getString("SubmitETAResNo") + " - Feedback");
		} catch (Exception ex) {
			General.SendError(ex);
			General.ShowMessage(this, "Error", ex.getMessage());
		}
	}
    
    //Feedback
	private class AsyncProcessSubmitDriverFeedback extends AsyncTask<String, Long, Void> {
		
		MyCustomProgressBar dialog = null;
	   	/**
	   	 * Carries the service reply from doInBackground to onPostExecute; null means building or
	   	 * sending the request failed.
	   	 */
	   	SoapObject sendMessage;
	   	 	   	
	   	@Override	    
		protected void onPreExecute() {
	   		try {
	   			dialog = General.showProgressDialog(AddFeedbackActivity.this, "Submitting feedback, Please wait...");    			
	        } catch (Exception e) {
	        	General.SendError(e);	        	
			}
	    }
			
		@Override
		protected Void doInBackground(String... params) {
			try {
				
				SubmitDriverFeedbackInput input = new SubmitDriverFeedbackInput();
				input.DriverId = General.session.driverAuthInput.DriverId;
				input.DriverPin = General.session.driverAuthInput.DriverPin;
				input.feedbackText = params[0];				
				// Same extra as the heading, so the feedback is filed against the reservation the
				// user sees.
				input.jobResNo = bundle.getString("SubmitETAResNo");
				
				PropertyInfo property = new PropertyInfo();			
				property.setType(SubmitDriverFeedbackInput.class);						
				property.setName("submitDriverFeedbackInput");
				property.setNamespace("http://www.vendor.example/DriverNet");
				property.setValue(input);
				
				sendMessage = General.CreateSoapRequest(
							AddFeedbackActivity.this, 
							"http://www.vendor.example/DriverNet", 
							General.session.getDriverNetServerURL(), 
							"SubmitDriverFeedback", 
							"SubmitDriverFeedbackResult", 
							SubmitDriverFeedbackResult.class, 
							false,
							false,
							false,
							property);
				
			} catch (Exception e) {
				General.SendError(e);
				// A null reply tells onPostExecute to show the generic retry message.
				sendMessage = null;
			}
			return null;
	   	}
		
		@Override
	    protected void onPostExecute(Void unused) {
			try {
				boolean resultCode = false;
				
				// The dialog is null if creating it failed in onPreExecute, so it is checked
				// before being dismissed.
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
				String sErrorMessage = "Please try sending again.";
				if (sendMessage == null) {					
					General.ShowMessage(AddFeedbackActivity.this, "Error in sending feedback", sErrorMessage);
					return;
				}
					
				// Only a ResultCode of 999 counts as success. Success shows a toast and closes the
				// popup; any other code keeps it open so the text can be sent again.
				resultCode = Integer.parseInt(sendMessage.getProperty("ResultCode").toString()) == 999;
								
				if (resultCode) {
					General.ShowToastLong(AddFeedbackActivity.this, "Feedback sent successfully.");
					finish();					
				}
				else{
					
					// Uses the service's ResultDescription when it is non-empty; otherwise the
					// generic retry message stays.
					if(sendMessage != null && !sendMessage.getProperty("ResultDescription").toString().isEmpty())
						sErrorMessage = sendMessage.getProperty("ResultDescription").toString();
									
					General.ShowMessage(AddFeedbackActivity.this, "Error in sending Feedback", sErrorMessage);
				}
			} catch (Exception ex) {
				General.SendError(ex);					
			}    		
					
		}
		
	   	@Override	    
		protected void onProgressUpdate(Long... values) {        	
	   		
	    }	   	
	}
}

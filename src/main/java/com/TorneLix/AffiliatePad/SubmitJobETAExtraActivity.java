/*
 * Lets a driver submit an ETA in minutes for a reservation, either with a slider or with a row of
 * preset buttons built from the provider settings. onStart fills the screen, and the chosen
 * minutes and reservation number go to AsyncProcessUpdateETA, which sends one of two SOAP calls
 * off the UI thread. On success, that task stores any returned job detail in the shared session
 * and closes the activity; on failure, it shows the error and turns the buttons back on.
 */
package com.TorneLix.AffiliatePad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.TorneLix.AffiliatePad.DriverNet.EtaInputSegment;
import com.TorneLix.AffiliatePad.DriverNet.ProviderSettings;
import com.TorneLix.AffiliatePad.DriverNet.UpdateJobStatusResult;

import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Any exception in setup or in a handler is passed to General.SendError instead of crashing, so
 * fields can stay null after a failed lookup.
 */
public class SubmitJobETAExtraActivity extends Activity {
	Button btnSubmit;
	Button btnCancel;
	TextView txvResNo;
	TextView txvHeading;
	TextView txvETAMinute;
	SeekBar skbETA;
	
	ProviderSettings providerSettings = null;
	/**
	 * Makes sure the slider's starting value is set only on the first onStart, so a later restart
	 * keeps what the driver chose.
	 */
	boolean initialEtaSet = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			
			// The no-title feature must be requested before setContentView adds content, or
			// Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.submitjobetaextra);
			super.onCreate(savedInstanceState);
			
			// Cached here because doInBackground reads EtaOnJobOfferAcceptMethod from it on a
			// worker thread.
			providerSettings = General.session.getProviderSettings();
			
			btnSubmit = (Button) findViewById(R.id.btnSubmit);
			btnCancel = (Button) findViewById(R.id.btnCancel);
			txvResNo = (TextView) findViewById(R.id.txvResNo);
			txvETAMinute = (TextView) findViewById(R.id.txvETAMinute);
			skbETA = (SeekBar) findViewById(R.id.skbETA);
			txvHeading = (TextView) findViewById(R.id.txvHeading);
			if(txvHeading != null)
				txvHeading.setText(getString(R.string.title_job_submit_job_eta));
			rlJobETA = (RelativeLayout) findViewById(R.id.rlJobETA);
			llJobETAButtons = (LinearLayout) findViewById(R.id.llJobETAButtons);
			llETAButtons = (LinearLayout) findViewById(R.id.llETAButtons);
			txvButtonsResNo = (TextView) findViewById(R.id.txvButtonsResNo);
			button1 = (Button) findViewById(R.id.button1);	

			// Listeners are attached only after every findViewById above, since the handlers use
			// those fields.
			attachEvents();

		} catch (Exception ex) {
			General.SendError(ex);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not only on create, which is why FillJobOfferDetail guards its
		// one-time steps.
		FillJobOfferDetail();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	private void attachEvents() {
		try {

			btnSubmit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The label text, not the raw progress, is sent; "05" still parses to 5 in
					// doInBackground.
					AsyncProcessUpdateETA task = new AsyncProcessUpdateETA();
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { txvResNo.getText().toString(),
							txvETAMinute.getText().toString() });
				}
			});

			btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			skbETA.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					try {
						// Pads to two digits: progress 5 shows "05", and 120 shows "120".
						String s = String.format("%02d", progress);
						txvETAMinute.setText(s);
					} catch (Exception ex) {
						General.SendError(ex);
					}
				}
			});

		} catch (Exception ex) {
			General.SendError(ex);
		}
	}

	private void FillJobOfferDetail() {
		try {
			// In button mode the slider layout is hidden; for any other value it stays, and the
			// button layout keeps its layout-file visibility.
			if (General.session.getProviderSettings().EtaInputMethod == 1) {//1 = buttons
				rlJobETA.setVisibility(View.GONE);
				llJobETAButtons.setVisibility(View.VISIBLE);
				// A null list means the buttons were never built, so a second onStart does not add
				// a duplicate set to llETAButtons.
				if (ArrayListEtaInputSegment == null) {
					ArrayListEtaInputSegment = new ArrayList<EtaInputSegment>();
					fillButtonEtaLayout();
				}
			}
				
			// Runs after fillButtonEtaLayout, so the reservation number from the intent extras
			// replaces the one it took from the session.
			Bundle bundle = this.getIntent().getExtras();
			txvResNo.setText(bundle.getString("SubmitETAResNo"));
			txvButtonsResNo.setText(getString(R.string.text_job_detail_signature_res_number) + bundle.getString("SubmitETAResNo"));
			
			try {
				//Initial ETA = Minutes there were in Wait Time at PU
				if (!initialEtaSet) {
					// A recorded wait time, e.g. 20, starts the slider at 20; zero falls back to
					// 15.
					if (General.session.SelectedJobDetail.ridePricingDetail.WaitTimeAtPUMinutesActual != 0){
						skbETA.setProgress(General.session.SelectedJobDetail.ridePricingDetail.WaitTimeAtPUMinutesActual);
					} else {
						skbETA.setProgress(15); //15 min is default
					}
					initialEtaSet = true;
				}
			} catch (Exception ex) {
				General.SendError(ex);
			}
		} catch (Exception ex) {
			General.SendError(ex);
		}
		// Outside both try blocks, so the label is synced to the slider even when an earlier step
		// failed.
		txvETAMinute.setText(String.format("%02d", skbETA.getProgress()));
	}


	/**
	 * Each submit creates a new instance, so sError starts empty for every request; params are the
	 * reservation number, then the minutes as a string.
	 */
	private class AsyncProcessUpdateETA extends AsyncTask<String, Long, Void> {
		MyCustomProgressBar dialog = null;

		@Override
		protected void onPreExecute() {
			try {
				// Both buttons stay disabled until onPostExecute, to stop a second request while
				// one is running.
				btnSubmit.setEnabled(false);
				btnCancel.setEnabled(false);
				
				dialog = General.showProgressDialog(SubmitJobETAExtraActivity.this, "Updating ETA, Please wait...");

			} catch (Exception ex) {
				General.SendError(ex);
			}
		}

		/**
		 * Written on the worker thread and read in onPostExecute; an empty value means success.
		 */
		String sError = "";

		@Override
		protected Void doInBackground(String... params) {

			try {
				String resNo = params[0];
				String eta = params[1];
				
				PropertyInfo piJobResNo = new PropertyInfo(); piJobResNo.type = PropertyInfo.STRING_CLASS; piJobResNo.name = "jobResNo"; piJobResNo.setValue(resNo);
				// Integer.parseInt throws on empty or non-numeric text, which the outer catch
				// turns into an error message.
				PropertyInfo piEtaMinutes = new PropertyInfo(); piEtaMinutes.type = PropertyInfo.INTEGER_CLASS; piEtaMinutes.name = "etaMinutes"; piEtaMinutes.setValue(Integer.parseInt(eta));
				
				Log.e("ETA",eta);
				
				SoapObject soapRequest = new SoapObject();

				// 0 selects UpdateJobETA; any other value selects UpdateJobEtaForJobOfferAccept,
				// with the same arguments.
				final int etaOmMethod = providerSettings.EtaOnJobOfferAcceptMethod;

				try {
					
					if (etaOmMethod == 0){//0 = UpdateJobETA
						soapRequest = General.CreateSoapRequest(SubmitJobETAExtraActivity.this,
							"http://www.drivernet-vendor.example/DriverNet",
							General.session.getDriverNetServerURL(),
							"UpdateJobETA", "UpdateJobStatusResult",UpdateJobStatusResult.class, 
							false, false, false,
							General.session.getDriverAuthInputPropertyInfo(),piJobResNo,piEtaMinutes);
						
					} else { //1 = UpdateJobEtaForJobOfferAccept
						soapRequest = General.CreateSoapRequest(SubmitJobETAExtraActivity.this,
								"http://www.drivernet-vendor.example/DriverNet",
								General.session.getDriverNetServerURL(),
								"UpdateJobEtaForJobOfferAccept", "UpdateJobStatusResult",UpdateJobStatusResult.class, 
								false, false, false,
								General.session.getDriverAuthInputPropertyInfo(),piJobResNo,piEtaMinutes);
					}


					// Check ResultCode
					int resultCode = (int) (Integer.parseInt(soapRequest.getProperty("ResultCode").toString()));
					// 999 is the only result code treated as success.
					if (resultCode != 999) { // Job was not updated
						sError = soapRequest.getProperty("ResultDescription").toString();
						// ksoap2 renders an empty element as "anyType{}", so that text is removed
						// from the description shown to the driver.
						sError = sError.replace("anyType{}", "");
					} else if (resultCode == 999) {// Job was updated successfully, fill values
						// The session's job detail is replaced only if the response includes one.
						if (soapRequest.hasProperty("JobDetail")) {
							General.session.SelectedJobDetail.JobDetail = General.ParseJobDetail((SoapObject) soapRequest.getProperty("JobDetail"));
						}
					}
				} catch (Exception ex) {
					General.SendError(ex);
					sError = ex.getMessage() != null ? ex.getMessage() : ex.toString();
				}

			} catch (Exception ex) {
				General.SendError(ex);
				sError = ex.getMessage() != null ? ex.getMessage() : ex.toString();
			}
			// The result travels in sError, so the task's own result is always null.
			return null;
		}

		@Override
		protected void onProgressUpdate(Long... progress) {
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if (dialog != null)
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
			} catch (Exception ex) {
				General.SendError(ex);
			}
			try {
				// On error, the buttons are turned back on so the driver can retry; on success,
				// the activity finishes before the toast, which uses the button's context.
				if (sError.length() > 0) {
					btnSubmit.setEnabled(true);
					btnCancel.setEnabled(true);
					General.ShowMessage(SubmitJobETAExtraActivity.this, "Error", sError);
				} else {
					SubmitJobETAExtraActivity.this.finish();
					General.ShowToastLong(btnSubmit.getContext(), "Job ETA Updated.");
				}
			} catch (Exception ex) {
				General.SendError(ex);
			}
		}
	}
	
	
	/**
	 * Never added itself; used as a template whose layout params each generated ETA button copies.
	 */
	Button button1;
	TextView txvButtonsResNo;
	/**
	 * Null until the first button build; after that, non-null is the marker that the buttons
	 * exist.
	 */
	ArrayList<EtaInputSegment> ArrayListEtaInputSegment;
	RelativeLayout rlJobETA;
	LinearLayout llJobETAButtons;
	LinearLayout llETAButtons;

    /**
     * Each segment becomes a button whose tag holds its minutes and whose click goes to
     * processEtaButtonClick.
     */
    private void fillButtonEtaLayout() {
		// parse the provider's ETA segments and add a button for each
		txvButtonsResNo.setText(getString(R.string.text_job_detail_signature_res_number)+ General.session.NewJobOfferResNo);
		txvResNo.setText(General.session.NewJobOfferResNo);

		final String s = General.session.getProviderSettings().EtaInputSegments;

		// EtaInputSegments is pipe-separated, each part "minutes,long caption,short caption"; e.g.
		// "10,Ten minutes,10m|-1,Enter time,Other" gives two segments, and a part with fewer than
		// three fields throws.
		for (String elma : s.split("\\|")) {
			EtaInputSegment ris = new EtaInputSegment();
			String[] elma2 = elma.split(",");
			ris.setMinutes(elma2[0]);
			ris.setLongCaption(elma2[1]);
			ris.setShortCaption(elma2[2]);
			ArrayListEtaInputSegment.add(ris);
		}

		for (final EtaInputSegment item : ArrayListEtaInputSegment) {

			Button button = new Button(this);
			LayoutParams layoutParams = button1.getLayoutParams();
			button.setLayoutParams(layoutParams);
			button.setText(item.getShortCaption());
			// The tag carries the minutes string sent to the server, or "-1" for free entry.
			button.setTag(item.getMinutes());
			button.setVisibility(View.VISIBLE);

			// Extra-large and large screens get the long caption at a fixed pixel size; normal and
			// small screens, and any undefined size, keep the short caption set above.
			try {
				// long captions on large screens, short ones otherwise
				if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					button.setText(item.getLongCaption());
					button.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getApplicationContext().getResources().getDimension(R.dimen.text_view_size_1));
				} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
					button.setText(item.getLongCaption());
					button.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getApplicationContext().getResources().getDimension(R.dimen.text_view_size_1));
				} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
					button.setText(item.getShortCaption());
				} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
					button.setText(item.getShortCaption());
				}
			} catch (Exception e) {
				General.SendError(e);
				button.setText(item.getShortCaption());
			}

			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The long caption is passed so the confirm dialog reads in full even when the
					// button shows the short one.
					processEtaButtonClick(button.getTag().toString(),item.getLongCaption());
				}
			});

			// Adding with button1's params lays every generated button out like the template.
			llETAButtons.addView(button, button1.getLayoutParams());
		}

	}// fillButtonEtaLayout
	
	protected void processEtaButtonClick(String tag, String caption) {
		try{
			// "-1" opens a dialog for typed minutes; any other tag is sent as the ETA after
			// confirmation.
			if (tag.equals("-1")) {//Enter time 
				showEnterEtaButtonDialog(tag,caption);
			} else {
				showEtaAcceptButtonDialog(tag,caption);
			} 
		}catch (Exception ex) {
			General.SendError(ex);
		}		
	}
				
	private void showEtaAcceptButtonDialog(final String tag,final String caption) {
		final Dialog dialog = new Dialog(SubmitJobETAExtraActivity.this, R.style.MyThemeDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialogview);
		TextView title = (TextView)dialog.findViewById(R.id.textview_dialog_title); title.setText("Submit ETA"); title.setGravity(Gravity.CENTER);
		TextView text = (TextView)dialog.findViewById(R.id.textview_dialog_text); text.setText("Submit an ETA of " + caption +"?"); text.setGravity(Gravity.CENTER);
		Button btnYes = (Button) dialog.findViewById(R.id.button_dialog_yes);
		btnYes.setText(getString(R.string.text_button_submit));
		btnYes.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) { 
				dialog.dismiss();
				AsyncProcessUpdateETA task = new AsyncProcessUpdateETA();
				// The reservation number is recovered by removing the label prefix from
				// txvButtonsResNo; if the prefix resource is P, "P12345" becomes "12345".
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { txvButtonsResNo.getText().toString().replace(getString(R.string.text_job_detail_signature_res_number),""), tag});
             }
        });

		Button btnNo = (Button) dialog.findViewById(R.id.button_dialog_no);
		btnNo.setText(getString(R.string.text_button_cancel));
		btnNo.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
                  if(dialog != null){
                       if(dialog.isShowing()){
                            dialog.dismiss();
                       }
                  } 
             }
        });

		// Width comes from General.GetScreenWidthSmallPopupConfirm, and height fits the content;
		// it is set after setContentView and before show.
		dialog.getWindow().setLayout(General.GetScreenWidthSmallPopupConfirm(SubmitJobETAExtraActivity.this), LayoutParams.WRAP_CONTENT);
		dialog.show();
	}
				
	private void showEnterEtaButtonDialog(final String tag, final String caption) {
		final AlertDialog.Builder alert = new AlertDialog.Builder(SubmitJobETAExtraActivity.this);
		alert.setTitle("Submit ETA");
		alert.setMessage("Enter your ETA (in minutes)");
		String bu1 = "Ok";
		String bu2 = "Cancel";

		// Set an EditText view to get user input
		final EditText input = new EditText(SubmitJobETAExtraActivity.this);
		// Three digits and a number-only input type limit entries to 0–999, so the value parses as
		// an int.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
		input.setGravity(Gravity.CENTER);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		input.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		input.setTextColor(Color.WHITE);
		input.setCursorVisible(true);		

		alert.setView(input);
		alert.setPositiveButton(bu1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int whichButton) {
				String eta = input.getText().toString();
				// Blank input shows an error instead of sending a request, and the dialog still
				// closes.
				if(eta.trim().length() == 0){
					General.ShowMessage(SubmitJobETAExtraActivity.this,"Error","Please enter an ETA.");
				} else {
					AsyncProcessUpdateETA task = new AsyncProcessUpdateETA();
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {txvButtonsResNo.getText().toString().replace(getString(R.string.text_job_detail_signature_res_number),""),eta});				
				}
			}
		});
		// Cancel sends nothing; the dialog just closes.
		alert.setNegativeButton(bu2,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int whichButton) {	}
		});

		alert.show();
	}
	

}

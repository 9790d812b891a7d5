/*
 * Shows a popup where the driver chooses an ETA in minutes for a job reservation and sends it to
 * the DriverNet SOAP service. The provider setting EtaInputMethod picks the input mode. In
 * seek-bar mode the bar's value is mirrored as a two-digit minute label and sent by btnSubmit. In
 * mode 1 a row of buttons is built from the EtaInputSegments setting: each button confirms a fixed
 * minute count, or with tag "-1" asks the driver to type one. Every path ends in
 * AsyncProcessUpdateETA, which posts the res number and minute string, closes the activity on
 * success and shows the error otherwise. On tablets the window is placed using the viewTop and
 * viewRight extras.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.TorneLix.AffiliatePad.DriverNet.EtaInputSegment;
import com.TorneLix.AffiliatePad.DriverNet.ProviderSettings;
import com.TorneLix.AffiliatePad.DriverNet.UpdateJobStatusResult;

import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class SubmitJobETAExtraActivityPopup extends Activity {
    /**
     * Read from the session in onCreate; the background task later uses it to pick which SOAP
     * method to call.
     */
    ProviderSettings providerSettings = null;
    TextView txvHeading;
    TextView txvResNo;
    TextView txvETAMinute;
    SeekBar skbETA;
    Button btnSubmit, btnCancel;
    RelativeLayout rlJobETA;
    LinearLayout llJobETAButtons;
    LinearLayout llETAButtons;
    TextView txvButtonsResNo;
    Button button1;
    /**
     * Stays null until the first onStart in button mode; the null check there keeps buttons from
     * being added again on later onStart calls.
     */
    ArrayList<EtaInputSegment> etaInputSegments;
    /**
     * Window placement anchor for tablets; it stays 0 when the extras are not read.
     */
    int iViewTop = 0;
    int iViewRight = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Must run before setContentView, because Android rejects window feature requests once
            // content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Clearing the dim flag keeps the screen underneath fully visible behind the popup.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            setContentView(R.layout.submitjobetaextra);

            super.onCreate(savedInstanceState);

            if (General.isTablet(this)) {
                Bundle bun = getIntent().getExtras();
                iViewTop = bun.getInt("viewTop");
                // Sent as a float and truncated here, so 412.7 becomes 412.
                iViewRight = (int) bun.getFloat("viewRight");
                SetHeightWidth();
            }

            providerSettings = General.session.getProviderSettings();
            // Also runs on phones, where both offsets are still 0.
            SetHeightWidth();

            btnSubmit = (Button) findViewById(R.id.btnSubmit);
            btnCancel = (Button) findViewById(R.id.btnCancel);

            txvResNo = (TextView) findViewById(R.id.txvResNo);
            txvETAMinute = (TextView) findViewById(R.id.txvETAMinute);
            skbETA = (SeekBar) findViewById(R.id.skbETA);
            txvHeading = (TextView) findViewById(R.id.txvHeading);
            if (txvHeading != null)
                txvHeading.setText(getString(R.string.title_job_submit_job_eta));

            rlJobETA = (RelativeLayout) findViewById(R.id.rlJobETA);
            llJobETAButtons = (LinearLayout) findViewById(R.id.llJobETAButtons);
            llETAButtons = (LinearLayout) findViewById(R.id.llETAButtons);
            txvButtonsResNo = (TextView) findViewById(R.id.txvButtonsResNo);
            button1 = (Button) findViewById(R.id.button1);

            // Runs after all findViewById calls because the listeners dereference these fields.
            attachEvents();
        }
        catch (Exception e1) {
            General.SendError(e1);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets are repositioned after a rotation, so the popup follows the new screen
        // size.
        if (General.isTablet(SubmitJobETAExtraActivityPopup.this))
            SetHeightWidth();
    }

    public void SetHeightWidth() {
        try {
            General.setPopupListLayoutPopupLocationJobDetails(this, getWindow(), iViewTop, iViewRight);
        }
        catch (Exception e1) {
            General.SendError(e1);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs every time the activity becomes visible, so the seek bar and res number are reset
        // on each start.
        FillJobOfferDetail();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void attachEvents() {
        try {
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    AsyncProcessUpdateETA myAsyncTask = new AsyncProcessUpdateETA();
                    // Sends the res number and the padded minute label, e.g. "07";
                    // Integer.parseInt later reads that as 7.
                    myAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, txvResNo.getText().toString(), txvETAMinute.getText().toString());

                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    finish();
                }

            });

            skbETA.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try {
                        // Pads to at least two digits: progress 5 shows "05", and 120 shows "120".
                        String pg = String.format("%02d", progress);
                        txvETAMinute.setText(pg);
                    }
                    catch (Exception e) {
                        General.SendError(e);
                    }
                }
            });
        }
        catch (Exception e1) {
            General.SendError(e1);
        }
    }

    private void FillJobOfferDetail() {

        try {
            // Mode 1 swaps the seek-bar layout for the button layout; any other value leaves the
            // layout's own visibility as is.
            if (General.session.getProviderSettings().EtaInputMethod == 1) {
                rlJobETA.setVisibility(View.GONE);
                llJobETAButtons.setVisibility(View.VISIBLE);
                if (etaInputSegments == null) {
                    etaInputSegments = new ArrayList<EtaInputSegment>();
                    fillButtonEtaLayout();
                }
            }
            Bundle bun = getIntent().getExtras();
            // Overwrites the res number that fillButtonEtaLayout took from NewJobOfferResNo, so
            // the intent extra wins in both modes.
            txvResNo.setText(bun.getString("SubmitETAResNo"));
            // The label prefix is stripped again with replace before the button paths submit the
            // number.
            txvButtonsResNo.setText(getString(R.string.text_job_detail_signature_res_number) + bun.getString("SubmitETAResNo"));
            //if wait time at pickup is 0 then set default eta value as 15
            if (General.session.SelectedJobDetail.ridePricingDetail.WaitTimeAtPUMinutesActual != 0) {
                // SeekBar clamps this to its range, and onProgressChanged fires only if the value
                // actually changes.
                skbETA.setProgress(General.session.SelectedJobDetail.ridePricingDetail.WaitTimeAtPUMinutesActual);
            }
            else {
                skbETA.setProgress(15);
            }
        }
        catch (Exception e) {
            General.SendError(e);
        }

        // Sets the label directly because the listener does not fire when setProgress keeps the
        // same value, or when an exception skipped it.
        txvETAMinute.setText(String.format("%02d", skbETA.getProgress()));

    }

    /**
     * Parses the segment setting into etaInputSegments and adds one button per segment to
     * llETAButtons.
     */
    private void fillButtonEtaLayout() {
        txvButtonsResNo.setText(getString(R.string.text_job_detail_signature_res_number) + General.session.NewJobOfferResNo);
        txvResNo.setText(General.session.NewJobOfferResNo);
        // Expects "minutes,long,short" entries joined by "|", e.g. "15,15
        // Minutes,15m|-1,Other,Other" gives two segments. The pipe is escaped because split takes
        // a regex. An entry with fewer than three comma fields throws, and the exception ends up
        // in FillJobOfferDetail's catch.
        String[] splitSegments = General.session.getProviderSettings().EtaInputSegments.split("\\|");
        for (String segment : splitSegments) {
            EtaInputSegment segmentObj = new EtaInputSegment();
            String[] segmentSplit = segment.split(",");
            segmentObj.setMinutes(segmentSplit[0]);
            segmentObj.setLongCaption(segmentSplit[1]);
            segmentObj.setShortCaption(segmentSplit[2]);
            etaInputSegments.add(segmentObj);
        }
        for (final EtaInputSegment item : etaInputSegments) {
            final Button button = new Button(this);
            // button1 serves only as a template, and each new button takes its layout params.
            ViewGroup.LayoutParams lp = button1.getLayoutParams();
            button.setLayoutParams(lp);
            button.setText(item.getShortCaption());
            // The tag holds the minute string that is submitted as the ETA; "-1" marks the
            // typed-entry button.
            button.setTag(item.getMinutes());
            button.setVisibility(View.VISIBLE);
            try{
            // Masking keeps only the screen-size bits. Large and xlarge screens get the long
            // caption and a larger text size. Other sizes keep the short caption already set
            // above.
            switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:

                    button.setText(item.getLongCaption());
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getApplicationContext().getResources().getDimension(R.dimen.text_view_size_1));

                    break;

                case Configuration.SCREENLAYOUT_SIZE_LARGE:

                    button.setText(item.getLongCaption());
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getApplicationContext().getResources().getDimension(R.dimen.text_view_size_1));

                    break;

                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    button.setText(item.getShortCaption());

                    break;
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    button.setText(item.getShortCaption());
                    break;
            }}catch(Exception e){
                General.SendError(e);
                  // If the size lookup fails, the button falls back to the short caption.
                  button.setText(item.getShortCaption());
                
            }
            
            
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The tag string becomes the ETA, and the long caption is used in the
                    // confirmation text.
                    processEtaButtonClick(button.getTag().toString(), item.getLongCaption());

                }
            });
            lp = button1.getLayoutParams();
            // Buttons are appended in the same order as the segments in the setting.
            llETAButtons.addView(button, lp);
        }
    }

    //<editor-fold desc="ETA Button Dialog">

    protected void processEtaButtonClick(String tag, String caption) {
        try {
            // a tag of -1 lets the driver type the ETA
            if (!tag.equals("-1")) {
                // A fixed minute count only needs a yes/no confirmation.
                showEtaAcceptButtonDialog(tag, caption);
            }
            else {
                showEnterEtaButtonDialog(tag, caption);
            }
        }
        catch (Exception e1) {
            General.SendError(e1);
        }

    }

    /**
     * Builds a custom yes/no dialog. Yes dismisses it and starts the update with the tag as the
     * minutes; no only dismisses it.
     */
    private void showEtaAcceptButtonDialog(final String tag, String caption) {

        // This dialog is dismissed on submit; a successful update finishes the activity.
        final Dialog dialog = new Dialog(SubmitJobETAExtraActivityPopup.this, R.style.MyThemeDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.customdialogview);

        TextView textview_dialog_title = (TextView) dialog.findViewById(R.id.textview_dialog_title);
        textview_dialog_title.setText("Submit ETA");
        textview_dialog_title.setGravity(Gravity.CENTER);

        TextView textview_dialog_text = (TextView) dialog.findViewById(R.id.textview_dialog_text);

        textview_dialog_text.setText("Submit an ETA of " + caption + "?");
        textview_dialog_text.setGravity(Gravity.CENTER);

        Button button_dialog_yes = (Button) dialog.findViewById(R.id.button_dialog_yes);
        button_dialog_yes.setText(getString(R.string.text_button_submit));

        button_dialog_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                AsyncProcessUpdateETA myAsyncTask = new AsyncProcessUpdateETA();
                // Gets the res number back by removing the label prefix from the buttons' heading,
                // then submits the tag as the minutes.
                myAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, txvButtonsResNo.getText().toString().replace(getString(R.string.text_job_detail_signature_res_number), ""), tag);
            }
        });

        Button button_dialog_no = (Button) dialog.findViewById(R.id.button_dialog_no);
        button_dialog_no.setText(getString(R.string.text_button_cancel));
        button_dialog_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

            } // End of onClick(View v)
        });

        // Width comes from the shared confirm-popup helper, and height wraps the content.
        dialog.getWindow().setLayout(General.GetScreenWidthSmallPopupConfirm(SubmitJobETAExtraActivityPopup.this), ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();

    }

    /**
     * Asks for a typed minute count and submits it on Ok. Cancel just closes the dialog.
     */
    private void showEnterEtaButtonDialog(final String tag, String caption) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Submit ETA");
        alert.setMessage("Enter your ETA (in minutes)");

        final EditText input = new EditText(this);
        InputFilter[] FilterArray = new InputFilter[1];
        // Limits input to three digits, so at most 999. Together with the number input type this
        // keeps the text parseable for parseInt.
        FilterArray[0] = new InputFilter.LengthFilter(3);
        input.setFilters(FilterArray);
        input.setGravity(Gravity.CENTER);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);

        input.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        input.setTextColor(Color.WHITE);
        input.setCursorVisible(true);
        alert.setView(input);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                String value = input.getText().toString();
                // AlertDialog buttons close the dialog anyway, so after this error the driver must
                // press the button again to retry.
                if (value.trim().length() == 0) {
                    General.ShowMessage(SubmitJobETAExtraActivityPopup.this, "Error", "Please enter an ETA.");
                }
                else {
                    AsyncProcessUpdateETA myAsyncTask = new AsyncProcessUpdateETA();
                    myAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, txvButtonsResNo.getText().toString().replace(getString(R.string.text_job_detail_signature_res_number), ""), value);
                }
            }
        });
        alert.setNegativeButton(getString(R.string.text_button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }
    //</editor-fold>

    private class AsyncProcessUpdateETA extends AsyncTask<String, Long, Void> {
        MyCustomProgressBar dialog = null;
        /**
         * An empty string means success; onPostExecute decides between closing and showing an
         * error by its length.
         */
        String sError = "";

        @Override
        protected void onPreExecute() {
            try {
                // Both buttons stay disabled while the request runs; they are re-enabled only on
                // error, because success closes the activity.
                btnSubmit.setEnabled(false);
                btnCancel.setEnabled(false);

                dialog = General.showProgressDialog(SubmitJobETAExtraActivityPopup.this, "Updating ETA, Please wait...");
            }
            catch (Exception e1) {
                General.SendError(e1);
            }

        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                String sJobResNo = params[0];
                String sETA = params[1];

                PropertyInfo propJobResNo = new PropertyInfo();
                propJobResNo.type = PropertyInfo.STRING_CLASS;
                propJobResNo.name = "jobResNo";
                propJobResNo.setValue(sJobResNo);

                PropertyInfo propETAMinutes = new PropertyInfo();
                propETAMinutes.type = PropertyInfo.INTEGER_CLASS;
                propETAMinutes.name = "etaMinutes";
                // Text that is not a number throws NumberFormatException here, and the catch below
                // turns its message into sError.
                propETAMinutes.setValue(Integer.parseInt(sETA));
                Log.e("ETA", sETA);

                SoapObject eResult = new SoapObject();
                // Method 0 calls UpdateJobETA, and any other value calls
                // UpdateJobEtaForJobOfferAccept, with identical arguments and result type.
                int iEtaMethod = providerSettings.EtaOnJobOfferAcceptMethod;
                if (iEtaMethod == 0) {
                    eResult = General.CreateSoapRequest(SubmitJobETAExtraActivityPopup.this,
                            "http://www.dispatchnet.example/DriverNet",
                            General.session.getDriverNetServerURL(),
                            "UpdateJobETA",
                            "UpdateJobStatusResult",
                            UpdateJobStatusResult.class,
                            false,
                            false,
                            false,
                            General.session.getDriverAuthInputPropertyInfo(), propJobResNo, propETAMinutes);
                }
                else {
                    eResult = General.CreateSoapRequest(SubmitJobETAExtraActivityPopup.this,
                            "http://www.dispatchnet.example/DriverNet",
                            General.session.getDriverNetServerURL(),
                            "UpdateJobEtaForJobOfferAccept",
                            "UpdateJobStatusResult",
                            UpdateJobStatusResult.class,
                            false,
                            false,
                            false,
                            General.session.getDriverAuthInputPropertyInfo(), propJobResNo, propETAMinutes);
                }

                // Result code 999 is treated as success; any other code takes its description as
                // the error.
                int iRet = Integer.parseInt(eResult.getProperty("ResultCode").toString());

                if (iRet == 999) {
                    if (eResult.hasProperty("JobDetail")) {
                        // Only when the reply includes it does the returned job detail replace the
                        // one held in the session.
                        General.session.SelectedJobDetail.JobDetail = General.ParseJobDetail((SoapObject) eResult.getProperty("JobDetail"));
                    }
                }
                else {
                    // Removes the "anyType{}" text that an empty SOAP value prints as.
                    sError = eResult.getProperty("ResultDescription").toString().replace("anyType{}", "");
                }

            }
            catch (Exception e1) {
                General.SendError(e1);
                // Falls back to toString when the message is null, so sError is never empty after
                // an exception.
                sError = e1.getMessage() != null ? e1.getMessage() : e1.toString();
            }
            // Nothing is returned; the outcome is held in sError.
            return null;
        }

        @Override
        protected void onProgressUpdate(Long... values) {
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            catch (Exception e) {
                General.SendError(e);
            }

            try {
                if (sError.length() > 0) {
                    btnSubmit.setEnabled(true);
                    btnCancel.setEnabled(true);

                    General.ShowMessage(SubmitJobETAExtraActivityPopup.this, "Error", sError);
                }
                else {
                    // The activity is closed first, and the toast is then shown with its context.
                    finish();
                    General.ShowToastLong(btnSubmit.getContext(), "Job ETA Updated.");
                }
            }
            catch (Exception e) {
                General.SendError(e);
            }
        }

    }

}

package com.TorneLix.AffiliatePad;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.TorneLix.AffiliatePad.DriverNet.DispatchStatusConfig;
import com.TorneLix.AffiliatePad.DriverNet.Job;
import com.TorneLix.AffiliatePad.DriverNet.ProviderSettings;

public class JobDetailActivity extends BottomMenuActivity {

    Job job;
    DispatchStatusConfig dconfig = null;
    ProviderSettings providerSettings = null;
    int[] viewCoordinates = new int[2];

    private void checkDistanceFromLocationForNDO(Button buttonNDO, TextView textview) {

        int minimumMetersForNDO = 0;

        int minimumMetersForNDO_Airport = providerSettings.enableJobStatusWithGPSSettings.minimumAirportMetersForNDO;
        int minimumMetersForNDO_Address = providerSettings.enableJobStatusWithGPSSettings.minimumAddressMetersForNDO;

        int minimumMinutesForNDO_Address = providerSettings.enableJobStatusWithGPSSettings.minimumAddressMinutesForNDO;
        int minimumMinutesForNDO_Airport = providerSettings.enableJobStatusWithGPSSettings.minimumAirportMinutesForNDO;

        // Type 1 uses the airport threshold; every other type uses the address threshold.
        if (job.Dropoff.JobLocationType == 1) {
            minimumMetersForNDO = minimumMetersForNDO_Airport;
        } else {
            minimumMetersForNDO = minimumMetersForNDO_Address;
        }

        // With the GPS option off, the button and label are left exactly as they were.
        if (providerSettings.enableJobStatusWithGPSSettings.enableJobStatusWithGPSOptionForNDO != 0) {

            int distance = findStraightLineDistance(false);

            // The button is enabled only when strictly inside the radius, so a distance equal to
            // the minimum still counts as too far.
            if (distance != -1 && distance < minimumMetersForNDO) {
                buttonNDO.setEnabled(true);
                textview.setVisibility(View.GONE);

                if (providerSettings.enableJobStatusWithGPSSettings.autoSendJobStatusOL) {
                    // This fires the button's own click handler as if tapped, and does so on every
                    // call made while within range.
                    buttonNDO.performClick();
                }

            } else {
                textview.setText("Distance to\n" + getMiles(distance));
                textview.setVisibility(View.VISIBLE);
                buttonNDO.setEnabled(false);
            }

            // A failed lookup (-1) ends with the button enabled, overriding the disable above,
            // while the distance label stays visible.
            if (distance == -1) {
                buttonNDO.setEnabled(true);
            }
        }
    }

    private void checkDistanceFromLocationForOVER(Button buttonOVER, TextView textview) {

        int minimumMetersForOVER = 0;
        int minimumMetersForOVER_Airport = providerSettings.enableJobStatusWithGPSSettings.minimumAirportMetersForOVER;
        int minimumMetersForOVER_Address = providerSettings.enableJobStatusWithGPSSettings.minimumAddressMetersForOVER;

        int minimumMinutesForOVER_Address = providerSettings.enableJobStatusWithGPSSettings.minimumAddressMinutesForOVER;
        int minimumMinutesForOVER_Airport = providerSettings.enableJobStatusWithGPSSettings.minimumAirportMinutesForOVER;

        if (job.Dropoff.JobLocationType == 1) {
            minimumMetersForOVER = minimumMetersForOVER_Airport;
        } else {
            minimumMetersForOVER = minimumMetersForOVER_Address;
        }

        if (providerSettings.enableJobStatusWithGPSSettings.enableJobStatusWithGPSOptionForOVER != 0) {

            int distance = findStraightLineDistance(false);

            // Unlike the NDO check, a distance exactly equal to the minimum enables the button.
            if (distance != -1 && distance <= minimumMetersForOVER) {
                buttonOVER.setEnabled(true);
                textview.setVisibility(View.GONE);
            } else {
                buttonOVER.setEnabled(false);
                textview.setText("Distance to\n" + getMiles(distance));
                textview.setVisibility(View.VISIBLE);
            }
            if (distance == -1) {
                buttonOVER.setEnabled(true);
            }
        }
    }

    // Distance in meters from the current location to the pickup or dropoff, or -1 on failure.
    private int findStraightLineDistance(boolean forPickup) {
        float distance = 0;
        // distanceBetween writes meters into results[0]; with length 3 it also fills the initial
        // and final bearings.
        float[] results = new float[3];
        try {

            if (forPickup)
                Location.distanceBetween(General.session.currentLocation.getLatitude(), General.session.currentLocation.getLongitude(), job.Pickup.Coordinate.Latitude, job.Pickup.Coordinate.Longitude, results);
            else
                Location.distanceBetween(General.session.currentLocation.getLatitude(), General.session.currentLocation.getLongitude(), job.Dropoff.Coordinate.Latitude, job.Dropoff.Coordinate.Longitude, results);

            distance = results[0];

        } catch (Exception ex) {
            // Any exception, such as a missing current location, is reported and becomes -1, which
            // callers treat as unknown.
            General.SendError(ex);
            return -1;
        }
        // The value is truncated, not rounded, so 152.9 m becomes 152.
        return (int) distance;
    }


    public void UpdateButtonClick(View v, boolean askConfirmation)
    {
        try
        {
            v.getLocationInWindow(viewCoordinates);

            // A null or non-numeric tag makes parseInt throw, which the catch below reports. Tags
            // 1 to 4 select the primary, alternate, 3rd and 4th next status; any other tag leaves
            // dc null and nothing happens.
            int btnTag = Integer.parseInt(String.valueOf(((Button) v).getTag()));

            DispatchStatusConfig dc = null;

            if (1 == btnTag) {
                dc = General.GetDispatchSetting(dconfig.nextDispatchStatusPrimary);
            }
            else if (2 == btnTag) {
                dc =  General.GetDispatchSetting(dconfig.nextDispatchStatusAlternate);
            }
            else if(3 == btnTag) {
                dc =  General.GetDispatchSetting(dconfig.nextDispatchStatus3rd);
            }
            else if(4 == btnTag) {
                dc =  General.GetDispatchSetting(dconfig.nextDispatchStatus4th);
            }


            if (dc != null) {
                AskConfirmationUpdateJobStatus(dc, askConfirmation);
            }
        } catch (Exception e) {
            General.SendError(e);
        }
    }

    private void AskConfirmationUpdateJobStatus(DispatchStatusConfig dc, boolean askConfirmation)
    {
        try
        {
            // Status 140 with handling method 1 or 2 always skips confirmation and opens the
            // stop-begin screen with request code 83.
            if (140 == dc.dispatchStatus
                && (1 == dc.updateHandlingMethod || 2 == dc.updateHandlingMethod)) {

                Intent i = new Intent(this, JobDetailStopBeginActivity.class);
                i.putExtra("updateHandlingMethod", dc.updateHandlingMethod);
                i.putExtra("dispatchStatus", dc.dispatchStatus);
                // A location report runs first, but only when the provider's update frequency is
                // nonzero.
                if(General.session.getProviderSettings().VehicleLocationUpdateFrequency != 0)
                    new AsyncProcessReportDeviceLoation(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                startActivityForResult(i, 83);
            }
            else if(providerSettings.ConfirmJobStatusUpdates && askConfirmation)
            {
                try
                {
                    createAndShowAlertDialog(dc);
                }
                catch(Exception e)
                {
                    General.SendError(e);
                }
            }
            else
            {
                UpdateJobStatus(dc.dispatchStatus, dc.updateHandlingMethod);
            }
        }
        catch(Exception ex)
        {
            General.SendError(ex);
        }
    }

    private void createAndShowAlertDialog(final DispatchStatusConfig dc)
    {
        try
        {
            final Dialog dialog = General.createDialog(this, R.layout.customdialogview);

            // Outside taps don't close the dialog.
            dialog.setCanceledOnTouchOutside(false);

            RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.rlTitle);
            relativeLayout.setVisibility( View.GONE );

            ((TextView) dialog.findViewById(R.id.textview_dialog_text)).setText(getResources().getString(R.string.update_job_status) + " " + dc.longDescription +"?");

            ((Button) dialog.findViewById(R.id.button_dialog_yes)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try
                    {
                        // The update runs before dismissal, so if it throws, the dialog stays
                        // open.
                        UpdateJobStatus(dc.dispatchStatus, dc.updateHandlingMethod);

                        if (dialog != null) {
                            if( dialog.isShowing() )
                                dialog.dismiss();
                        }

                    }
                    catch(Exception e)
                    {
                        General.SendError(e);
                    }
                }
            });

            ((Button) dialog.findViewById(R.id.button_dialog_no)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try
                    {
                        if (dialog != null) {
                            if( dialog.isShowing() )
                                dialog.dismiss();
                        }
                    }
                    catch(Exception e)
                    {
                        General.SendError(e);
                    }
                }
            });

            ((Button) dialog.findViewById(R.id.button_dialog_cancel)).setVisibility(View.GONE);
            dialog.getWindow().setLayout(General.GetScreenWidthSmallPopupConfirm(this), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
        catch(Exception e)
        {
            General.SendError(e);
        }
    }

    private void createAndShowOdometerDialog(int iDispatchStatus) {
        try {
            final Dialog dialog = General.createDialog(this, R.layout.customdialog_odometer);
            final EditText etOdometerReading;
            Button btnOk;
            dialog.setCanceledOnTouchOutside(false);
            etOdometerReading = (EditText) dialog.findViewById(R.id.edittext_dialog_text);
            btnOk = (Button) dialog.findViewById(R.id.button_dialog_ok);

            btnOk.setText(getString(R.string.text_button_submit_continue));

            btnOk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // An empty reading shows a message and keeps the dialog open.
                    if (etOdometerReading.getText().toString().isEmpty()) {
                        General.ShowMessage(JobDetailActivity.this, getString(R.string.dialog_odometer_title), getString(R.string.dialog_odometer_message));
                    } else {
                        // Status 180 branches on PricingFlowMethod. A value of 1 processes the
                        // ride-over in the background; any other value flags a pricing ride and
                        // opens the ride-over screen with request code 82.
                        if (180 == iDispatchStatus) {
                            try {
                                if (1 == providerSettings.PricingFlowMethod) {
                                    // A non-numeric or out-of-range reading such as "99999999999"
                                    // throws here, lands in the catch, and leaves the dialog open.
                                    new AsyncProcessRideOver().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{Integer.parseInt(etOdometerReading.getText().toString())});
                                } else {
                                    General.blIsPricingRide = true;
                                    Intent intent = new Intent(JobDetailActivity.this, JobDetailRideOverActivity.class);
                                    intent.putExtra("JobDetailOdometerReading", Integer.parseInt(etOdometerReading.getText().toString()));
                                    startActivityForResult(intent, 82);
                                }
                                if (dialog != null) {
                                    if (dialog.isShowing())
                                        dialog.dismiss();
                                }
                            } catch (Exception e) {
                                General.SendError(e);
                            }
                        } else {
                            // For other statuses the reading is passed on as text, without being
                            // parsed.
                            new AsyncProcessUpdateJobStatus().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(iDispatchStatus), etOdometerReading.getText().toString());
                            if (dialog != null) {
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }
                        }
                    }
                }
            });
            dialog.getWindow().setLayout(General.GetScreenWidthSmallPopupConfirm(this), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        } catch (Exception e) {
            General.SendError(e);
        }
    }

    private void FillJobOfferDetail()
    {
        try
        {
            // job and dconfig must be set before the distance and button handlers run, since they
            // read both fields.
            job = General.session.SelectedJobDetail.JobDetail;

            dconfig = General.GetDispatchSetting(job.DispatchStatus);

            if(dconfig == null)
            {
                try
                {
                    // Clearing the flag first means the reload below runs whenever the provider
                    // has custom configs, and filling the details is left to the listener passed
                    // in.
                    General.session.customDispatchStatusLoaded = false;
                    if (General.session.getProviderSettings().HasCustomDispatchStatusConfigs && !General.session.customDispatchStatusLoaded) {
                        General.loadCustomerDispatchStatusAsyncExecutor(AsyncTask.THREAD_POOL_EXECUTOR, JobDetailActivity.this, listenerFillJobDetails);
                    }
                }
                catch(Exception ex)
                {
                    General.SendError(ex);
                }
            }
            else
            {
                setCovidSurveyButtonDisplay();
                fillJobDetails();
            }
        }
        catch(Exception ex)
        {
            General.SendError(ex);
        }
    }
}

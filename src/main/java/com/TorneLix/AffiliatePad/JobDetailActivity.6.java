package com.TorneLix.AffiliatePad;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.TorneLix.AffiliatePad.DriverNet.DispatchStatusConfig;
import com.TorneLix.AffiliatePad.DriverNet.Job;
import com.TorneLix.AffiliatePad.DriverNet.ProviderSettings;

/**
 * Job detail screen. It decides which menu actions, status-update buttons and confirm/decline
 * buttons apply to the current job.
 */
public class JobDetailActivity extends BottomMenuActivity {
    /**
     * When dconfig is null no update buttons are shown, and the POB-dependent menu actions stay
     * off.
     */
    DispatchStatusConfig dconfig = null;
    TextView tvUpdateButton1Overlay;
    LinearLayout bottomButtons;
    LinearLayout llUpdateButtons;
    LinearLayout llUpdateButtons2;
    LinearLayout llConfirmDeclineButtons;
    Button btnConfirm;
    Button btnDecline;
    Button btnActions;
    Button btnFlightInfoPickup;
    Button btnFlightInfoDropoff;
    Button btnUpdateButton1;

    ProviderSettings providerSettings = null;

    boolean blFlightInfoPickup = false;
    boolean blFlightInfoDropoff = false;
    boolean blViewPrice = false;
    boolean blPriceRide = false;
    boolean blNoShow = false;
    boolean blCallout = false;
    /**
     * Types 1 to 4 are handled. Any other value offers only flight info.
     */
    int iJobType;
    Job job ;
    /**
     * Decides which menu actions apply to the current job and shows or hides the actions and
     * flight-info buttons. Every flag is reset first, so a repeat call never keeps a flag from an
     * earlier job or status.
     */
    public void SetMenuActions(){
        try {
            blFlightInfoPickup = false;
            blFlightInfoDropoff = false;
            blViewPrice = false;
            blPriceRide = false;
            blNoShow = false;
            blCallout = false;
            // The flight-info flags are set here for every job type and status. The switch below
            // only ever sets them to true, never back to false, so an airport pickup or dropoff
            // always offers flight info.
            if (job.Pickup.JobLocationType == 1) {
                blFlightInfoPickup = true;
            }
            if (job.Dropoff.JobLocationType == 1) {
                blFlightInfoDropoff = true;
            }

            switch (iJobType){
                case 1:
                    // Only reservation statuses 20 and 30 get status-specific actions. Any other
                    // status, or any dispatch status not listed, leaves only the flight-info
                    // flags.
                    if (job.ResStatus==20 || job.ResStatus==30){
                        switch(job.DispatchStatus){
                            case 160:
                            case 190:
                            case 150:
                                if (job.Pickup.JobLocationType==1){
                                    blFlightInfoPickup = true;
                                }
                                if (job.Dropoff.JobLocationType==1){
                                    blFlightInfoDropoff = true;
                                }
                                if (dconfig!=null && dconfig.isAtOrPastPOB){
                                    if(job.RideIsPriced){
                                        blViewPrice = true;
                                        blPriceRide = false;
                                    }else{
                                        blViewPrice = false;
                                        blPriceRide = true;
                                    }
                                }
                                // A null providerSettings throws here. The catch keeps the flags
                                // set so far, and the next try block then returns before the
                                // flight buttons are touched.
                                if(providerSettings.HideNoShowOption == false)
                                {
                                    if (dconfig!=null && dconfig.isAtOrPastPOB) {
                                        blNoShow = true;
                                    }
                                }
                                if(providerSettings.HideCalloutOption==false)
                                {
                                    if (dconfig!=null &&  dconfig.isAtOrPastPOB) {
                                        blCallout = true;
                                    }
                                }
                                break;
                            case 120:
                                if (job.Pickup.JobLocationType==1){
                                    blFlightInfoPickup = true;
                                }
                                if (job.Dropoff.JobLocationType==1){
                                    blFlightInfoDropoff = true;
                                }
                                if (dconfig!=null && dconfig.isAtOrPastPOB){
                                    if(job.RideIsPriced){
                                        blViewPrice = true;
                                        blPriceRide = false;
                                    }else{
                                        blViewPrice = false;
                                        blPriceRide = true;
                                    }
                                }
                                // no-show and callout are offered here without the POB check
                                if(providerSettings.HideNoShowOption == false)
                                {
                                    blNoShow = true;
                                }
                                if(providerSettings.HideCalloutOption==false)
                                {
                                    blCallout = true;
                                }
                                break;
                            case 125:
                            case 112:
                            case  110:
                            case 109:
                                if (job.Pickup.JobLocationType==1){
                                    blFlightInfoPickup = true;
                                }
                                if (job.Dropoff.JobLocationType==1){
                                    blFlightInfoDropoff = true;
                                }
                                if (dconfig!=null && dconfig.isAtOrPastPOB){
                                    if(job.RideIsPriced){
                                        blViewPrice = true;
                                        blPriceRide = false;
                                    }else{
                                        blViewPrice = false;
                                        blPriceRide = true;
                                    }
                                }
                                if(providerSettings.HideNoShowOption == false)
                                {
                                    if (dconfig!=null &&  dconfig.isAtOrPastPOB) {
                                        blNoShow = true;
                                    }
                                }
                                if(providerSettings.HideCalloutOption==false)
                                {
                                    if (dconfig!=null && dconfig.isAtOrPastPOB) {
                                        blCallout = true;
                                    }
                                }
                                break;
                            case 140:
                                if (job.Pickup.JobLocationType==1){
                                    blFlightInfoPickup = true;
                                }
                                if (job.Dropoff.JobLocationType==1){
                                    blFlightInfoDropoff = true;
                                }
                                if (dconfig!=null &&  dconfig.isAtOrPastPOB){
                                    if(job.RideIsPriced){
                                        blViewPrice = true;
                                        blPriceRide = false;
                                    }else{
                                        blViewPrice = false;
                                        blPriceRide = true;
                                    }
                                }
                                if(providerSettings.HideNoShowOption == false)
                                {
                                    if (dconfig!=null &&  dconfig.isAtOrPastPOB) {
                                        blNoShow = true;
                                    }
                                }
                                if(providerSettings.HideCalloutOption==false)
                                {
                                    if (dconfig!=null &&  dconfig.isAtOrPastPOB) {
                                        blCallout = true;
                                    }
                                }
                                break;
                            // Pricing here does not depend on dconfig, so it is offered even when
                            // dconfig is null.
                            case 180:
                                if(job.RideIsPriced){
                                    blViewPrice = true;
                                    blPriceRide = false;
                                }else{
                                    blViewPrice=false;
                                    blPriceRide = true;
                                }
                                break;
                            case 170:
                                if (job.Dropoff.JobLocationType==1){
                                    blFlightInfoDropoff = true;
                                }
                                if(job.RideIsPriced){
                                    blViewPrice = true;
                                    blPriceRide = false;
                                }else{
                                    blViewPrice=false;
                                    blPriceRide = true;
                                }
                                break;
                            // Only the dropoff flag is set here. The pickup flag can still be true
                            // from the check above the switch.
                            case 130:
                                if (job.Dropoff.JobLocationType==1){
                                    blFlightInfoDropoff = true;
                                }
                                break;
                            case 200:
                                if (dconfig!=null &&  dconfig.isAtOrPastPOB){
                                    if(job.RideIsPriced){
                                        blViewPrice = true;
                                        blPriceRide = false;
                                    }else{
                                        blViewPrice = false;
                                        blPriceRide = true;
                                    }
                                }
                                if(providerSettings.HideNoShowOption == false)
                                {
                                    if (dconfig!=null &&  dconfig.isAtOrPastPOB) {
                                        blNoShow = true;
                                    }
                                }
                                if(providerSettings.HideCalloutOption==false)
                                {
                                    if (dconfig!=null &&  dconfig.isAtOrPastPOB) {
                                        blCallout = true;
                                    }
                                }
                                break;
                        }
                    }

                    break;
                case 2:
                    if (job.RideIsPriced) {
                        blViewPrice = true;
                        blPriceRide = false;
                    } else {
                        blViewPrice = false;
                        blPriceRide = true;
                    }
                    break;
                // Types 3 and 4 always offer view price, whether or not the ride is priced, and
                // never offer pricing.
                case 3:
                case 4:
                    blViewPrice = true;
                    break;
            }
        }catch (Exception ex){
            General.SendError(ex);
        }

        // These settings run after the switch so they override whatever it chose. For example,
        // PricingFlowMethod 1 clears both price flags even for job types 3 and 4.
        try{
            if(providerSettings.HideNoShowOption) blNoShow = false;
            if(providerSettings.HideCalloutOption) blCallout = false;
            if(providerSettings.PricingFlowMethod == 1)
            {
                blViewPrice = false;
                blPriceRide = false;
            }

            // This only ever shows btnActions. If no action applies, the button keeps its earlier
            // visibility rather than being hidden.
            if (blCallout || blFlightInfoDropoff || blFlightInfoPickup || blNoShow || blPriceRide || blViewPrice || General.session.SubmitDriverFeedbackOption==1) {
                btnActions.setVisibility(View.VISIBLE);
            }
        }catch(Exception ex){
            General.SendError(ex);
            // Returning here skips the flight-info button setup, so those buttons keep whatever
            // visibility they had before this call.
            return;
        }

        try {
            if (blFlightInfoDropoff){
                btnFlightInfoDropoff.setVisibility(View.VISIBLE);
                // The listener reads the job field when clicked, not when created, so it uses
                // whichever job is assigned at that moment.
                btnFlightInfoDropoff.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        ShowFlight(job.Dropoff.FlightAirlinePK, job.Dropoff.DispatchZoneCode, job.PickupDateTimeScheduled, job.Dropoff.FlightNo, false);
                    }
                });
            }else{
                btnFlightInfoDropoff.setVisibility(View.GONE);
            }

            if (blFlightInfoPickup){
                btnFlightInfoPickup.setVisibility(View.VISIBLE);
                btnFlightInfoPickup.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        ShowFlight(job.Pickup.FlightAirlinePK, job.Pickup.DispatchZoneCode, job.PickupDateTimeScheduled, job.Pickup.FlightNo, true);
                    }
                });
            }else{
                btnFlightInfoPickup.setVisibility(View.GONE);
            }

        }catch (Exception ex){
            General.SendError(ex);
        }
    }

    TextView tvUpdateButton2Overlay;
    Button btnUpdateButton2;
    TextView tvUpdateButton3Overlay;
    Button btnUpdateButton3;
    TextView tvUpdateButton4Overlay;
    Button btnUpdateButton4;

    /**
     * Fills the four update buttons from dconfig's next statuses, or shows the confirm/decline
     * row, and then lays out margins so a lone second button in a row sits flush left.
     */
    public void SetUpdateButtons(){
        try {
            // The && tests bind tighter than the ||, so this reads as dconfig == null OR a status
            // other than 20, 30 and 300. A job in status 300 with no dconfig still lands here and
            // gets the confirm/decline row, with all four update buttons hidden.
            if (dconfig==null || job.ResStatus != 20 && job.ResStatus != 30 && job.ResStatus != 300) {
                btnUpdateButton1.setVisibility(View.GONE);
                btnUpdateButton2.setVisibility(View.GONE);
                btnUpdateButton3.setVisibility(View.GONE);
                btnUpdateButton4.setVisibility(View.GONE);
                tvUpdateButton1Overlay.setVisibility(View.GONE);
                tvUpdateButton2Overlay.setVisibility(View.GONE);
                tvUpdateButton3Overlay.setVisibility(View.GONE);
                tvUpdateButton4Overlay.setVisibility(View.GONE);

                if(job.ResStatus == 300){
                    showConfirmDeclineButtons();
                }

            } else {

                DispatchStatusConfig dispatchStatus;
                if(job.ResStatus == 300) {
                    showConfirmDeclineButtons();
                }else {
                    llUpdateButtons.setVisibility(View.VISIBLE);
                    llUpdateButtons2.setVisibility(View.VISIBLE);

                    // -1 means there is no next status for this slot, so the button and its
                    // overlay are hidden.
                    if (this.dconfig.nextDispatchStatusPrimary == -1) {
                        btnUpdateButton1.setVisibility(View.GONE);
                        tvUpdateButton1Overlay.setVisibility(View.GONE);
                    }else{
                        btnUpdateButton1.setVisibility(View.VISIBLE);
                        dispatchStatus = General.GetDispatchSetting(this.dconfig.nextDispatchStatusPrimary);
                        if (dispatchStatus == null) {
                            // With no matching setting, the raw status number becomes the label,
                            // for example "112".
                            btnUpdateButton1.setText(String.valueOf(this.dconfig.nextDispatchStatusPrimary));
                        } else {
                            btnUpdateButton1.setText(dispatchStatus.shortDescription);
                        }
                    }

                    if (this.dconfig.nextDispatchStatusAlternate == -1) {
                        btnUpdateButton2.setVisibility(View.GONE);
                        tvUpdateButton2Overlay.setVisibility(View.GONE);
                    }else{
                        btnUpdateButton2.setVisibility(View.VISIBLE);
                        dispatchStatus = General.GetDispatchSetting(this.dconfig.nextDispatchStatusAlternate);
                        if (dispatchStatus == null) {
                            btnUpdateButton2.setText(String.valueOf(this.dconfig.nextDispatchStatusAlternate));
                        } else {
                            btnUpdateButton2.setText(dispatchStatus.shortDescription);
                        }
                    }

                    if (this.dconfig.nextDispatchStatus3rd == -1) {
                        btnUpdateButton3.setVisibility(View.GONE);
                        tvUpdateButton3Overlay.setVisibility(View.GONE);
                    }else{
                        btnUpdateButton3.setVisibility(View.VISIBLE);
                        dispatchStatus = General.GetDispatchSetting(this.dconfig.nextDispatchStatus3rd);
                        if (dispatchStatus == null) {
                            btnUpdateButton3.setText(String.valueOf(this.dconfig.nextDispatchStatus3rd));
                        } else {
                            btnUpdateButton3.setText(dispatchStatus.shortDescription);
                        }
                    }

                    if (this.dconfig.nextDispatchStatus4th == -1) {
                        btnUpdateButton4.setVisibility(View.GONE);
                        tvUpdateButton4Overlay.setVisibility(View.GONE);
                    }else{
                        btnUpdateButton4.setVisibility(View.VISIBLE);
                        dispatchStatus = General.GetDispatchSetting(this.dconfig.nextDispatchStatus4th);
                        if (dispatchStatus == null) {
                            btnUpdateButton4.setText(String.valueOf(this.dconfig.nextDispatchStatus4th));
                        } else {
                            btnUpdateButton4.setText(dispatchStatus.shortDescription);
                        }
                    }

                    // This must run after the four slots are filled so its hiding is not undone.
                    hideEtaOptionsIfNecessary();
                }
            }

            // Only buttons 1 and 2 decide whether the bottom bar is shown. If buttons 3 or 4 are
            // visible but 1 and 2 are gone, and the confirm/decline row is gone, the bar is still
            // hidden.
            if (bottomButtons!=null){
                if (btnUpdateButton1.getVisibility()==View.GONE && btnUpdateButton2.getVisibility()==View.GONE ){
                    if(llConfirmDeclineButtons.getVisibility()==View.GONE) {
                        bottomButtons.setVisibility(View.GONE);
                    }else {
                        bottomButtons.setVisibility(View.VISIBLE);
                    }
                }else{
                    bottomButtons.setVisibility(View.VISIBLE);
                }
            }

            // the second button of each row gets a left margin only when the first one is shown
            if (btnUpdateButton1.getVisibility()==View.GONE && btnUpdateButton2.getVisibility()==View.VISIBLE){
                // The cast requires the button's parent to use FrameLayout params. Any other
                // layout throws, and the catch below swallows it, leaving the later margin steps
                // undone.
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) btnUpdateButton2.getLayoutParams();
                flp.setMargins(0, 0, 0, 0);
                btnUpdateButton2.setLayoutParams(flp);
            }else if (btnUpdateButton1.getVisibility()==View.VISIBLE && btnUpdateButton2.getVisibility()==View.VISIBLE){
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) btnUpdateButton2.getLayoutParams();
                flp.setMargins(getMargin(), 0, 0, 0);
                btnUpdateButton2.setLayoutParams(flp);
            }

            if (btnUpdateButton3.getVisibility()==View.GONE && btnUpdateButton4.getVisibility()==View.VISIBLE){
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) btnUpdateButton4.getLayoutParams();
                flp.setMargins(0, 0, 0, 0);
                btnUpdateButton4.setLayoutParams(flp);
            }else if (btnUpdateButton3.getVisibility()==View.VISIBLE && btnUpdateButton4.getVisibility()==View.VISIBLE){
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) btnUpdateButton4.getLayoutParams();
                flp.setMargins(getMargin(), 0, 0, 0);
                btnUpdateButton4.setLayoutParams(flp);
            }

        } catch (Exception ex) {
            General.SendError(ex);
        }
    }


    /**
     * Called only after dconfig is known to be non-null. When HideEtaOptions is set, any slot
     * whose next status is 112 is hidden, even if it was just made visible.
     */
    private void hideEtaOptionsIfNecessary(){
        try{
            if(providerSettings.HideEtaOptions){
                if(112 == this.dconfig.nextDispatchStatusPrimary){
                    btnUpdateButton1.setVisibility(View.GONE);
                    tvUpdateButton1Overlay.setVisibility(View.GONE);
                }

                if(112 == this.dconfig.nextDispatchStatusAlternate){
                    btnUpdateButton2.setVisibility(View.GONE);
                    tvUpdateButton2Overlay.setVisibility(View.GONE);
                }

                if(112 == this.dconfig.nextDispatchStatus3rd){
                    btnUpdateButton3.setVisibility(View.GONE);
                    tvUpdateButton3Overlay.setVisibility(View.GONE);
                }

                if(112 == this.dconfig.nextDispatchStatus4th){
                    btnUpdateButton4.setVisibility(View.GONE);
                    tvUpdateButton4Overlay.setVisibility(View.GONE);
                }
            }
        }catch (Exception ex){
            General.SendError(ex);
        }
    }


    /**
     * Swaps both update-button rows for the confirm/decline row. It runs for reservation status
     * 300 whether or not dconfig is set.
     */
    private void showConfirmDeclineButtons(){
        llConfirmDeclineButtons.setVisibility(View.VISIBLE);
        llUpdateButtons.setVisibility(View.GONE);
        llUpdateButtons2.setVisibility(View.GONE);

        // a title starting with "--" hides the button
        try {
            // A null, empty or all-blank title falls back to the default label.
            if(providerSettings.jobDetailSettings.actionButtonConfirmTitle == null || providerSettings.jobDetailSettings.actionButtonConfirmTitle.trim().length() <= 0) {
                btnConfirm.setText("Confirm");
            }else{
                if(providerSettings.jobDetailSettings.actionButtonConfirmTitle.startsWith("--"))
                {
                    // Nothing in this method makes the button visible again, so once a "--" title
                    // hides it, it stays hidden on later calls.
                    btnConfirm.setVisibility(View.GONE);
                } else {
                    btnConfirm.setText(providerSettings.jobDetailSettings.actionButtonConfirmTitle);
                }
            }
        }catch (Exception ex){
            // Returning here also skips the decline button setup, so its title and visibility stay
            // as they were.
            General.SendError(ex);
            return;
        }

        try {
            if(providerSettings.jobDetailSettings.actionButtonDeclineTitle == null || providerSettings.jobDetailSettings.actionButtonDeclineTitle.trim().length() <= 0) {
                btnDecline.setText("Decline");
            }else {
                if(providerSettings.jobDetailSettings.actionButtonDeclineTitle.startsWith("--"))
                {
                    btnDecline.setVisibility(View.GONE);
                    return;
                }

                btnDecline.setText(providerSettings.jobDetailSettings.actionButtonDeclineTitle);
            }
        }catch (Exception ex){
            General.SendError(ex);
        }

    }

    /**
     * Enables the update button only when the pickup is within the configured distance, and
     * otherwise shows the distance on the overlay and disables the button. The settings are read
     * without a try block, so missing GPS settings throw out of this method.
     */
    private void checkDistanceFromLocationForOL(Button updateBtn, TextView overlay)
    {
        int minDistanceToEnableJobStatusAirport = this.providerSettings.enableJobStatusWithGPSSettings.minimumAirportMeters;
        int minDistanceToEnableJobStatusAddress = this.providerSettings.enableJobStatusWithGPSSettings.minimumAddressMeters;
        // airport pickups use the airport threshold
        if(job.Pickup.JobLocationType == 1) minDistanceToEnableJobStatusAddress = minDistanceToEnableJobStatusAirport;
        int distance = findStraightLineDistance(true);
        // The test is strict, so a distance equal to the threshold counts as too far. For example,
        // with a 200 m threshold, 199 m enables the button and 200 m shows the overlay.
        if(distance!=-1 && distance < minDistanceToEnableJobStatusAddress){
            updateBtn.setEnabled(true);
            overlay.setVisibility(View.GONE);
            if(providerSettings.enableJobStatusWithGPSSettings.autoSendJobStatusOL){
                // When auto-send is on, every call that finds the driver in range sends the status
                // update without a tap.
                UpdateButtonClick(updateBtn, false);
            }
        }else{
            overlay.setText("Distance to\n"+getMiles(distance));
            overlay.setVisibility(View.VISIBLE);
            updateBtn.setEnabled(false);
        }
        // an unknown distance does not block the button
        if(distance == -1){
            updateBtn.setEnabled(true);
        }
    }

    // meters to miles
    private String getMiles(double meters)
    {
        // String.format uses the default locale, so the decimal separator may be a comma. For
        // example, 1609.344 m gives "1.00 mi", and 300 m gives "0.19 mi".
        return String.format("%.2f", meters * 0.000621371192) + " mi";
    }
}

package com.TorneLix.AffiliatePad;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.TorneLix.AffiliatePad.DriverNet.Job;
import com.TorneLix.AffiliatePad.DriverNet.JobLocation;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class JobDetailActivity extends BottomMenuActivity {
    Job job;
    static String sPickupAddressForMap;
    static String sDropoffAddressForMap;
    Timer timerPopup = null;
    TimerTask ttNewJobOfferPopup = null;
    boolean blIsPopupLive = false;
    boolean blIsPacketPopupLive = false;
    RelativeLayout rlNewJobOfferToast;
    TextView txvTimeout;
    Timer tmrRefreshJobDetail = null;
    ListView lstvJobDetailsStops = null;
    Timer tmrUpdateJobStatusButtons;


    /**
     * A cancelled Timer cannot be scheduled again, so a new one must be created for the next
     * popup. The live flags are cleared first, so they are already false even if a later step
     * throws.
     */
    private void CancelPopupTimer() {
        try {
            blIsPopupLive = false;
            blIsPacketPopupLive = false;

            if (timerPopup != null)
                timerPopup.cancel();
            if (ttNewJobOfferPopup != null)
                ttNewJobOfferPopup.cancel();
            rlNewJobOfferToast.setVisibility(View.GONE);
            txvTimeout.setText("");

            General.RemoveNotification(this);

        } catch (Exception ex) {
            General.SendError(ex);
        }
    }

    /**
     * If the outer block throws, the return skips cancelling tmrUpdateJobStatusButtons.
     */
    private void disposeMe() {
        try {
        General.session.IsInJobDetailScreen = false;
        //Refresh Job Detail Updater
        try {
            if (tmrRefreshJobDetail != null) {
                tmrRefreshJobDetail.cancel();
            }
            // Setting the field to null lets later checks tell that no refresh timer is running.
            tmrRefreshJobDetail = null;
        } catch (Exception scc) {
            General.SendError(scc);
        }
       } catch (Exception ex){
            General.SendError(ex);
            return;
        }

        try
        {
            if (tmrUpdateJobStatusButtons != null) {
                tmrUpdateJobStatusButtons.cancel();
            }
        }
        catch (Exception ex){}
    }

    /**
     * The dimension is truncated, not rounded, e.g. 12.75 becomes 12. Any failure returns 0.
     */
    private int getMargin(){

        try {
             float ret = getResources().getDimension(R.dimen.margin_jobs_detail_update_buttons);
             return (int)ret;
        }
        catch (Exception ex) { }

        return 0;
    }

    protected void callScheduledRideConfirmed(){}

    private void StartAnimation(final View view) {
        // ArgbEvaluator blends the colour components from 0 to the middle value and back to 0. The
        // view ends with background 0, which is fully transparent, whatever colour it had before.
        ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(),0,1442775040,0);
        anim.setDuration(1200);
        anim.addUpdateListener(animation ->
        {
            view.setBackgroundColor((Integer) animation.getAnimatedValue());
        });
        anim.start();
    }

    static class ViewHolder {
        Button btnDirectionsStop;
        Button btnNavigateStop;
        LinearLayout llStops, llStopsTimesDisplay, llStopsTimesDisplayStart, llStopsTimesDisplayEnd;
        TextView txvStops, txvStopsTitle, txvStopsTimesDisplayStart, txvStopsTimesDisplayEnd;
        TextView txvStopsTimesDisplayStartLabel, txvStopsTimesDisplayEndLabel;
    }

    /**
     * Besides returning display text, this stores the geocoding string in sPickupAddressForMap or
     * sDropoffAddressForMap, chosen by blIsPickup. Type 3 and unknown types leave that string
     * empty, which clears the stored value.
     */
    public static String getFormattedAddress(JobLocation jlUse, boolean blIsPickup, boolean blIsSuiteIncluded) {
        String ret = "";
        String sMapAddress = "";
        try {

            if ((jlUse.JobLocationType == 1) || (jlUse.JobLocationType == 2))
            {
                if (jlUse.JobLocationType == 1) {
                    ret = "";
                    ret += jlUse.DispatchZoneCode + " - " + jlUse.DispatchZoneDesc + General.GetNewLineCharacter();
                    ret += (jlUse.LandmarkName.length() > 0 ? jlUse.LandmarkName + General.GetNewLineCharacter() : "");
                    // This flight line is always added, even when the airline or flight number is
                    // empty.
                    ret += "Flight " + jlUse.FlightAirlinePK + " " + jlUse.FlightNo + General.GetNewLineCharacter();
                    if (jlUse.FlightTime != null) {
                        ret += (blIsPickup ? General.session.getResources().getString(R.string.JobDetail_Label_FlightArrivingAt) : General.session.getResources().getString(R.string.JobDetail_Label_FlightDepartingAt)) + General.formatTime(jlUse.FlightTime) + General.GetNewLineCharacter();
                    }
                    ret += jlUse.AddressOnLocation.length() > 0 ? jlUse.AddressOnLocation + General.GetNewLineCharacter() : "";

                    sMapAddress = jlUse.DispatchZoneCode.length() > 0 ? jlUse.DispatchZoneCode + "|" : "";
                    sMapAddress += jlUse.City.length() > 0 ? jlUse.City + "|" : "";
                    sMapAddress += jlUse.State.length() > 0 ? jlUse.State + "|" : "";

                } else
                {
                    ret = "";
                    ret += jlUse.LandmarkName.length() > 0 ? jlUse.LandmarkName + General.GetNewLineCharacter() : "";
                    // The test passes if either part is non-empty, so an empty StreetNo still
                    // gives a leading space, e.g. " Main St".
                    ret += (jlUse.StreetNo + jlUse.StreetName).length() > 0 ? (jlUse.StreetNo + " " + jlUse.StreetName + General.GetNewLineCharacter()) : "";
                    if (blIsSuiteIncluded) ret += jlUse.RoomNumber.length() > 0 ? "Suite# " + jlUse.RoomNumber + General.GetNewLineCharacter() : "";
                    ret += jlUse.AddressCrossStreets.length() > 0 ? jlUse.AddressCrossStreets + General.GetNewLineCharacter() : "";
                    ret += jlUse.AddressLine2.length() > 0 ? jlUse.AddressLine2 + General.GetNewLineCharacter() : "";
                    ret += jlUse.AddressOnLocation.length() > 0 ? jlUse.AddressOnLocation + General.GetNewLineCharacter() : "";
                    // Empty parts are still joined, so a zip of "90210" alone gives ",  90210".
                    ret += (jlUse.City + jlUse.State + jlUse.ZipCode).length() > 0 ? jlUse.City + ", " + jlUse.State + " " + jlUse.ZipCode + General.GetNewLineCharacter() : "";

                    sMapAddress = jlUse.LandmarkName.length() > 0 ? jlUse.LandmarkName + "|" : "";
                    sMapAddress += jlUse.StreetNo.length() > 0 ? jlUse.StreetNo + "|" : "";
                    sMapAddress += jlUse.StreetName.length() > 0 ? jlUse.StreetName + "|" : "";
                    sMapAddress += jlUse.City.length() > 0 ? jlUse.City + "|" : "";
                    sMapAddress += jlUse.State.length() > 0 ? jlUse.State + "|" : "";
                    // The zip goes into the geocoding string only when the provider setting
                    // MapGeocodeIncludeZip is on.
                    if (General.session.providerSettings.MapGeocodeIncludeZip)
                        sMapAddress += jlUse.ZipCode.length() > 0 ? jlUse.ZipCode + "|" : "";
                }
            } else if (jlUse.JobLocationType == 0) { // REG ADDRESS

                ret = "";
                ret += (jlUse.StreetNo + jlUse.StreetName).length() > 0 ? (jlUse.StreetNo + " " + jlUse.StreetName + General.GetNewLineCharacter()) : "";
                if (blIsSuiteIncluded) ret += jlUse.RoomNumber.length() > 0 ? "Suite# " + jlUse.RoomNumber + General.GetNewLineCharacter() : "";
                ret += jlUse.AddressCrossStreets.length() > 0 ? jlUse.AddressCrossStreets + General.GetNewLineCharacter() : "";
                ret += jlUse.AddressLine2.length() > 0 ? jlUse.AddressLine2 + General.GetNewLineCharacter() : "";
                ret += jlUse.AddressOnLocation.length() > 0 ? jlUse.AddressOnLocation + General.GetNewLineCharacter() : "";
                ret += (jlUse.City + jlUse.State + jlUse.ZipCode).length() > 0 ? jlUse.City + ", " + jlUse.State + " " + jlUse.ZipCode + General.GetNewLineCharacter() : "";

                sMapAddress = jlUse.StreetNo.length() > 0 ? jlUse.StreetNo + "|" : "";
                sMapAddress += jlUse.StreetName.length() > 0 ? jlUse.StreetName + "|" : "";
                sMapAddress += jlUse.City.length() > 0 ? jlUse.City + "|" : "";
                sMapAddress += jlUse.State.length() > 0 ? jlUse.State + "|" : "";
                if (General.session.providerSettings.MapGeocodeIncludeZip)
                    sMapAddress += jlUse.ZipCode.length() > 0 ? jlUse.ZipCode + "|" : "";

            } else if (jlUse.JobLocationType == 3) {
                ret = "As Directed";
            } else {
                ret = "";
            }
        } catch (Exception ex) {
            General.SendError(ex);
        }

        // This runs even when building the text failed, so a partial sMapAddress can still be
        // stored.
        try {
            sMapAddress = General.FormatString(sMapAddress);
            if (blIsPickup) {
                // String.replace is case-sensitive, so only the exact upper-case "AS DIRECTED" is
                // removed.
                sPickupAddressForMap = sMapAddress.replace("AS DIRECTED", "");
            } else {
                sDropoffAddressForMap = sMapAddress.replace("AS DIRECTED", "");
            }
        } catch (Exception ex) {
            General.SendError(ex);
        }

        return ret;
    }

    /**
     * Fields are joined with "| " here, while getFormattedAddress uses "|". Type 1 uses FlightCity
     * rather than City. Types 0 and 2 build the same string.
     */
    static public String getFormattedAddressForMap(JobLocation jl) {
        String ret = "";
        try {
            if ((jl.JobLocationType == 1) || (jl.JobLocationType == 2) || (jl.JobLocationType == 0)) {
                if (jl.JobLocationType == 1) {
                    ret = "";
                    ret += jl.DispatchZoneDesc.length() > 0 ? jl.DispatchZoneDesc + "| " : "";
                    ret += jl.DispatchZoneCode.length() > 0 ? jl.DispatchZoneCode + "| " : "";
                    ret += jl.FlightCity.length() > 0 ? jl.FlightCity + "| " : "";
                    ret += jl.State.length() > 0 ? jl.State + "| " : "";
                    ret += jl.ZipCode.length() > 0 ? jl.ZipCode + "| " : "";
                } else if (jl.JobLocationType == 2)
                {
                    ret = "";
                    ret += jl.StreetNo.length() > 0 ? jl.StreetNo + "| " : "";
                    ret += jl.StreetName.length() > 0 ? jl.StreetName + "| " : "";
                    ret += jl.City.length() > 0 ? jl.City + "| " : "";
                    ret += jl.State.length() > 0 ? jl.State + "| " : "";
                    // The zip is added only when it has at least 5 characters, and it gets no
                    // trailing separator.
                    ret += jl.ZipCode.length() >= 5 ? jl.ZipCode : "";
                } else {
                    ret = "";
                    ret += jl.StreetNo.length() > 0 ? jl.StreetNo + "| " : "";
                    ret += jl.StreetName.length() > 0 ? jl.StreetName + "| " : "";
                    ret += jl.City.length() > 0 ? jl.City + "| " : "";
                    ret += jl.State.length() > 0 ? jl.State + "| " : "";
                    ret += jl.ZipCode.length() >= 5 ? jl.ZipCode : "";
                }
            } else if (jl.JobLocationType == 3) {
                ret = "As Directed";
            }

        } catch (Exception ex) {
            General.SendError(ex);
        }

        try {
            // The mixed-case "As Directed" set for type 3 is removed only if FormatString turns it
            // into upper case.
            return General.FormatString(ret).replace("AS DIRECTED", "");
        } catch (Exception ex) {
            General.SendError(ex);
        }
        return ret;
    }

    private void ShowFlight(String FlightAirlinePK, String AirportCode, Date FlightTime, String FlightNo, boolean ArrivalTime) {
        try {
            Intent intent = new Intent(this, JobFlightDisplayActivity.class);
            try {
                // When no flight time is given, the current date is used, so the search is for
                // today.
                if (FlightTime == null) FlightTime = new Date();
                intent.putExtra("FlightAirlineCode", FlightAirlinePK);
                intent.putExtra("FlightAirportCode", AirportCode);
                intent.putExtra("FlightArrival", ArrivalTime);
                intent.putExtra("FlightNo", FlightNo);
                intent.putExtra("FlightSearchDay", General.dateFormatMilitary().format(FlightTime));
                startActivity(intent);

            } catch (Exception ex) {
                General.SendError(ex);
                General.ShowMessage(this, "Error", ex.getMessage());
            }
        } catch (Exception ex) {

        }

    }

    /**
     * super is never called, so the back button never closes this screen.
     */
    @Override
    public void onBackPressed() {
        // Ignore all.
    }

    private void ShowMessage(String title, String message, Intent intent) {
        General.ShowMessage(JobDetailActivity.this, "Direction Error", "Google Maps App is not installed.");
        startActivity(intent);
    }

    protected boolean isRouteDisplayed() {
        return false;
    }

    private void intializeCustomDispatchStatusssConfigs()
    {
        if( General.session.getProviderSettings().HasCustomDispatchStatusConfigs )
        {
            // Loading runs on the shared thread pool, and listenerFillJobDetails receives the
            // result. Nothing is loaded unless the provider has custom dispatch status configs.
            General.loadCustomerDispatchStatusAsyncExecutor( AsyncTask.THREAD_POOL_EXECUTOR, JobDetailActivity.this, listenerFillJobDetails );
        }
    }
    private void BindStops() {
        try {
            // If job or the list view is null, the exception is reported and the list is left
            // unbound.
            lstvJobDetailsStops.setAdapter(new StopsListAdapter(job.Stops, this));

        } catch (Exception ex) {
            General.SendError(ex);
        }
    }

}

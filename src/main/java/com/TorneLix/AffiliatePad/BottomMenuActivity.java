/*
 * Base screen for the bottom tab bar. Subclass screens such as NameSignActivity, SettingsActivity
 * and JobDetailActivity are checked here with instanceof, and it switches between them by starting
 * the chosen screen and finishing the current one. Once a minute a Timer posts a tick to the UI
 * thread, and the tick starts AsyncProcessGetCurrentJobs on the serial executor. When that task
 * finds a current job in status 120, RunPOBMonitoring and setupPOBTimerForAddressOrAirport start a
 * countdown while the driver is outside the pickup geofence. When the countdown ends,
 * AsyncProcessUpdateJobStatus sends status 130 (POB) or 200 (Circling), either at once or after a
 * timed dialog. The steps share pobMonitoringSelectedJob, blAsyncUpdateJobStatusRunning,
 * General.session.blPOBTimerRunning and General.session.pobTimerDialog, and the sign-off tasks run
 * when location services are off.
 */
package com.TorneLix.AffiliatePad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TorneLix.AffiliatePad.DriverNet.GetRidePricingDetailResult;
import com.TorneLix.AffiliatePad.DriverNet.Job;
import com.TorneLix.AffiliatePad.DriverNet.JobSummary;
import com.TorneLix.AffiliatePad.DriverNet.LogoutDriverInput;
import com.TorneLix.AffiliatePad.DriverNet.POBMonitorSettings;
import com.TorneLix.AffiliatePad.DriverNet.UpdateJobStatusInput;
import com.TorneLix.AffiliatePad.DriverNet.UpdateJobStatusResult;

import java.util.Timer;
import java.util.TimerTask;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class BottomMenuActivity extends HeaderActivity {

    /**
     * Drives the job refresh; started in onCreate with no delay and a 60000 ms period, and
     * cancelled in onDestroy.
     */
    private Timer tmrRefreshNewJobOffer;

    /**
     * Tab buttons; FindAllControls must fill these before onStart calls setNameSignTabVisibility,
     * which dereferences btnBottomNameSign without a null check.
     */
    Button btnBottomJobs, btnBottomNameSign, btnBottomSettings;
    /**
     * Containers around each tab button; the Name Sign container is hidden or shown together with
     * its button.
     */
    LinearLayout llBottomJobs, llBottomNameSign, llBottomSettings;
    Button bntConnectivityIssues;
    /**
     * Set once onResume has started a sign-off for missing location services, so onPause does not
     * start a second sign-off for the same condition.
     */
    private boolean blLocationSignOffStarted = false;


    /**
     * Runs on the UI thread through runOnUiThread. The serial executor makes each refresh wait for
     * the one before it, so two refreshes never write the shared POB fields at the same time.
     */
    private Runnable TimerJobOffer_Tick = new Runnable()
    {
        public void run()
        {
            try{
                AsyncProcessGetCurrentJobs async = new AsyncProcessGetCurrentJobs();
                async.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            }
            catch (Exception ex){
                General.SendError(ex);
            }
        }
    };
    /**
     * Geofence-exit countdown; while it runs, General.session.blPOBTimerRunning is true, and
     * RunPOBMonitoring does not start another one.
     */
    private MyCountDownTimer tmrPOBMonitor_DriverOutOfGeofence;
    /**
     * Countdown of the POB confirmation dialog; kept here so onDestroy can cancel it and dismiss
     * the dialog it drives.
     */
    private MyCountDownTimer tmrPOBDialog;
    
    /**
     * The order matters here: the session is restored and the controls are found before the
     * timer's first tick, which is scheduled with zero delay and reads session settings.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            // Both General.bma and General.bottomMenuActivity point at the current tab screen; the
            // POB dialog later sizes itself with General.bma.
            General.bma = this;
            General.RestoreSession(BottomMenuActivity.this, getApplication(), true);

            General.bottomMenuActivity = this;
            FindAllControls();

            // Current jobs are refreshed at once and then every minute; onDestroy cancels it.
            tmrRefreshNewJobOffer = new Timer();
            // The TimerTask runs on the Timer's own background thread, so it only forwards the
            // tick to the UI thread, where AsyncTask is started.
            tmrRefreshNewJobOffer.schedule(new TimerTask() { public void run() { TimerMethodForJobOffer(); } }, 0, 60000);

            // The tab of the current subclass screen gets its selected icon; other screens keep
            // the icons from the layout.
            if (this instanceof NameSignActivity) {
                btnBottomNameSign.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icobottommenunamesignselected), null, null);
            } else if (this instanceof SettingsActivity) {
                btnBottomSettings.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icobottommenusettingsselected), null, null);
            }
        }
        catch (Exception ex){
            General.SendError(ex);
        }
    }

    /**
     * Refreshes the shared preferences handle each time the screen starts, then stores the
     * provider code from the session and reapplies the Name Sign tab rule.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {

            General.PreferencesString = General.Resources.getString(R.string.app_data);
            General.Resources = getResources();
            // sharedPrefrences
            General.SharedPrefrences = getSharedPreferences(General.PreferencesString, MODE_PRIVATE);

            General.SaveToDevice("ProviderCode", General.session.providerCode);

            // Reapplied on every start, so a change to NameSignFeatureOption or NameSignLogoMethod
            // shows up the next time any tab screen starts.
            setNameSignTabVisibility();
        }
        catch (Exception ex){
            General.SendError(ex);
        }
    }

    /**
     * Example: NameSignFeatureOption 1 on a phone hides the tab, while the same option on a tablet
     * shows it, unless NameSignLogoMethod is 3.
     */
    private void setNameSignTabVisibility() {
        // Hide the Name Sign tab when the option is 2 (Hide Completely), when the logo method is 3, or when option 1 is set on a non-tablet
        if (General.session.NameSignFeatureOption == 2 ||
            General.session.providerSettings.NameSignLogoMethod == 3 ||
                (General.session.NameSignFeatureOption == 1 && !General.isTablet(this))) {
            btnBottomNameSign.setVisibility(View.GONE);
            llBottomNameSign.setVisibility(View.GONE);
        } else {
            btnBottomNameSign.setVisibility(View.VISIBLE);
            llBottomNameSign.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks location providers on every resume, but only when General.IsLocationServicesRequired
     * is set. The check passes if either the GPS provider or the network provider is enabled.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (General.IsLocationServicesRequired) {
            LocationManager locationManager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );

            // Only the case with both providers off leads to sign-off; GPS off with network on is
            // accepted.
            if ( !(locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ||
                    locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER ))) {
                
                //Ask the user to enable GPS                	
                //Logged off the driver in GD
                AsyncProcessSignOff async = new AsyncProcessSignOff();
                // The sign-off runs on the thread pool, so it does not wait behind refreshes
                // queued on the serial executor. true marks it as an automatic sign-off for the
                // login screen. A provider signing in with LoginDriver2 signs off with LogoutDriver2.
                if (General.session.getLoginMethodOption() == 1) new AsyncProcessSignOff2().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                else async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, true);
                // Set right after the sign-off task is started, so the onPause check below skips
                // the duplicate call.
                blLocationSignOffStarted = true;
                
                // The dialog appears while the sign-off runs. Its OK button opens the system
                // location settings, and touching outside does not dismiss it.
                AlertDialog.Builder builder = new AlertDialog.Builder( this );
                builder.setTitle("Location Services Not Active");
                builder.setMessage("Please enable Location Services and GPS");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Show location settings when the user acknowledges the alert dialog	            
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                        }
                    }
                );
                Dialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        }
    }

    /**
     * Repeats the provider check on pause, but only when onResume has not already started a
     * sign-off in this activity instance. It starts the same sign-off task that matches the login
     * method.
     */
    @Override
    protected void onPause() {
        super.onPause();
        
        // blLocationSignOffStarted is only set in onResume; this branch covers a screen that
        // resumed with providers on and pauses after they were turned off.
        if ((General.IsLocationServicesRequired) && !blLocationSignOffStarted) {
            LocationManager locationManager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );

            if ( !(locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ||
                    locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER ))) {
                
                //Ask the user to enable GPS                
                //Logged off the driver in GD               
                if (General.session.getLoginMethodOption() == 1) new AsyncProcessSignOff2().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                else new AsyncProcessSignOff().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, true);
                
                AlertDialog.Builder builder = new AlertDialog.Builder( this );
                builder.setTitle("Location Services Not Active");
                builder.setMessage("Please enable Location Services and GPS");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Show location settings when the user acknowledges the alert dialog	            
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                        }
                    }
                );
                Dialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
           }
        }
    }

    /**
     * Saves the session on every stop, so the state restored by the next screen's onCreate
     * includes changes made here.
     */
    @Override
    protected void onStop() {
        super.onStop();

        General.SaveSession(General.session, this);

    }

    /**
     * Stops all three timers owned by this screen. Each timer keeps its own callbacks alive and
     * would otherwise keep firing against a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {

            if (tmrRefreshNewJobOffer != null) {
                tmrRefreshNewJobOffer.cancel();
            }
            if (tmrPOBMonitor_DriverOutOfGeofence != null) {
                tmrPOBMonitor_DriverOutOfGeofence.cancel();
                // The flag lives in the shared session; if it stayed true, the next tab screen's
                // RunPOBMonitoring would never start a new countdown.
                General.session.blPOBTimerRunning = false;
            }
            if (tmrPOBDialog != null) {
                tmrPOBDialog.cancel();
                General.session.blPOBTimerRunning = false;
                // The dialog is kept in the session rather than in this activity, so it is closed
                // here when the countdown that drives it goes away.
                if (General.session.pobTimerDialog != null && General.session.pobTimerDialog.isShowing())
                    General.session.pobTimerDialog.dismiss();
            }
        }
        catch (Exception ex){
            General.SendError(ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Called on the Timer thread; it hands TimerJobOffer_Tick to the UI thread, and any exception
     * from that hand-off is dropped.
     */
    private void TimerMethodForJobOffer() {
        try {
                runOnUiThread(TimerJobOffer_Tick);
        } catch (Exception ex) {
        }
    }


    /**
     * Binds the tab views and their click handlers. Subclass layouts must contain these ids,
     * because btnBottomJobs and btnBottomSettings get listeners without a null check.
     */
    private void FindAllControls() {

    	try {
    		
            llBottomJobs = (LinearLayout) findViewById(R.id.llBottomJobs);
            llBottomNameSign = (LinearLayout) findViewById(R.id.llBottomNameSign);
            llBottomSettings = (LinearLayout) findViewById(R.id.llBottomSettings);

            bntConnectivityIssues = (Button) findViewById(R.id.bntConnectivityIssues);

            btnBottomJobs = (Button) findViewById(R.id.btnBottomJobs);
            btnBottomNameSign = (Button) findViewById(R.id.btnBottomNameSign);
            btnBottomSettings = (Button) findViewById(R.id.btnBottomSettings);

            btnBottomJobs.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v){
                    onClickBottomJobs(v);
                }
            });

            // Only the Name Sign button is null-checked, so a layout without it can still bind the
            // other tabs.
            if (btnBottomNameSign != null) {
                btnBottomNameSign.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v){
                        onClickBottomNameSign(v);
                    }
                });
            }

                btnBottomSettings.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v){
                        onClickBottomSettings(v);
                    }
                });
    	}
        catch (Exception ex){
            General.SendError(ex);
        }
    }

    // Go to JobDetailActivity on Jobs Tab button
    public void onClickBottomJobs(View v) {
        try {
            if (!General.session.IsInNewJobOfferScreen && !(this instanceof JobDetailActivity)) { //No menu navigation while the new job offer screen is shown.
                Bundle extras = new Bundle();
                // The Jobs tab opens the job held in General.session.SelectedJobDetail; its ResNo
                // is passed in the bundle stored under "AffiliateBundle".
                extras.putString("ResNo", General.session.SelectedJobDetail.JobDetail.ResNo);
                Intent intent = new Intent(this, JobDetailActivity.class);
                intent.putExtra("AffiliateBundle", extras);
                this.startActivity(intent);

                // Finishing the current tab screen makes the tabs replace each other instead of
                // stacking up on the back stack.
                finish();
            } else {
                //Do nothing, the current screen stays.
            }
        }
        catch (Exception ex){
            General.SendError(ex);
        }

    }


    // Go to NameSignActivity on Name Sign Tab button
    public void onClickBottomNameSign(View v) {
        try {
            // Ignored while the new job offer screen is up or when this screen is already Name
            // Sign.
            if (!General.session.IsInNewJobOfferScreen && !(this instanceof NameSignActivity)) { //No menu navigation while the new job offer screen is shown.
                Intent intent = new Intent(this, NameSignActivity.class);
                this.startActivity(intent);
                finish();
            }
            else {
                //Do nothing, the current screen stays.
            }
        }
        catch (Exception ex){
            General.SendError(ex);
        }
    }

    // Go to SettingsActivity on Settings Tab button
    public void onClickBottomSettings(View v) {
        try {
            // The checks run in order: the job offer screen blocks the tab first, then the first
            // Settings screen ignores it, and every other case opens Settings.
            if (General.session.IsInNewJobOfferScreen) {
                //Do nothing, the current screen stays.
            }
            else if((this instanceof SettingsActivity) && (!General.session.blIsInSettingsSecondScreen)) {
                //From the 2nd Settings screen the Menu button goes back to the 1st screen.
                //Do nothing, already on the first screen.
            }
            else {
                // Also reached from the second Settings screen, so the tab there reopens
                // SettingsActivity at its first screen.
                Intent intent = new Intent(this, SettingsActivity.class);
                this.startActivity(intent);
                finish();
            }

        }
        catch (Exception ex){
            General.SendError(ex);
        }
    }

    /**
     * The job under POB monitoring; it is set by the refresh task, used for the distance checks
     * and the dialog title, and cleared after each status update and when no job is in status 120.
     */
    Job pobMonitoringSelectedJob = null;
    /**
     * Written by the refresh task in the background and read in its onPostExecute to decide
     * between starting and stopping monitoring.
     */
    boolean blPOBMonitorIsActive = false;
    /**
     * True from the moment the geofence countdown ends until AsyncProcessUpdateJobStatus finishes.
     * While it is set, no new countdown starts and running ticks stop checking the distance.
     */
    boolean blAsyncUpdateJobStatusRunning = false;
    /**
     * Finds the first current job in status 120 and passes it to POB monitoring. When monitoring
     * is disabled (mainOption 0), no job is picked, and any running countdown is cancelled in
     * onPostExecute.
     */
    private class AsyncProcessGetCurrentJobs extends AsyncTask<String, Long, Void> {

        /**
         * Pickup type of the chosen job; 1 selects the airport geofence values in
         * RunPOBMonitoring, and any other value selects the address values.
         */
        int iPickupLocationType = 0;
        Job selectedJob = null;
        @Override
        protected Void doInBackground(String... params) {

            boolean doneProcessing = false;

            try {

                // Updates the session's job count; the loop below then reads
                // General.myCurrentJobs.
                General.session.iNoOfCurrentJobs = General.GetNoOfCurrentJobs(BottomMenuActivity.this);

                // Cleared first so a refresh that finds no job in status 120, or that throws
                // early, ends with monitoring switched off.
                blPOBMonitorIsActive = false;
                if (General.myCurrentJobs != null) {
                    if (General.session.providerSettings.enableJobStatusWithGPSSettings.pobMonitorSettings.mainOption != 0){//Disabled
                    	for (JobSummary job: General.myCurrentJobs) {
                            // Only status 120 qualifies. If fetching that job's detail throws,
                            // doneProcessing stays false and the loop goes on to the next job.
                            if (job.DispatchStatus == 120) {
                                try {
                                    //Logic: when the dispatch status is Log-in(120), start the POB(130) monitoring
                                    GetRidePricingDetailResult jobDetail = General.GetJobDetail(BottomMenuActivity.this, job.ResNo, 1, job.JobNo);
                                    selectedJob = jobDetail.JobDetail;
                                    blPOBMonitorIsActive = true;
                                    iPickupLocationType = job.PickupLocationType;
                                    doneProcessing = true;
                                } catch (Exception ex) {
                                    General.SendError(ex);
                                }
                            }
                            // Stops at the first job whose detail was fetched; with two jobs in
                            // status 120, only the earlier one in the list is monitored.
                            if (doneProcessing) {
                                break;
                            }
                            // Reached only when this job did not succeed, so the flag stays false
                            // unless a later job sets it.
                            blPOBMonitorIsActive = false;
                        }
                    }
                }
            }
            catch (Exception ex){
                General.SendError(ex);

            }

            return null;
        }


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Long... updateVersion) {

        }

        @Override
        protected void onPostExecute(Void empResults) {
            try {
                // Runs on the UI thread, so the outer pobMonitoringSelectedJob and the countdown
                // are only changed from here and from the timer callbacks.
                if (blPOBMonitorIsActive) {
                    pobMonitoringSelectedJob = selectedJob;
                    RunPOBMonitoring(iPickupLocationType);
                }
                else {
                    pobMonitoringSelectedJob = null;
                    // Without a qualifying job, a running geofence countdown is cancelled and the
                    // shared flag is cleared, so a job that leaves status 120 is no longer
                    // switched to POB.
                    if (General.session.blPOBTimerRunning && tmrPOBMonitor_DriverOutOfGeofence != null) {
                        General.session.blPOBTimerRunning = false;
                        tmrPOBMonitor_DriverOutOfGeofence.cancel();
                    }
                }
            }
            catch (Exception ex){
                General.SendError(ex);
            }
        }
    }


    /**
     * Picks the geofence radius X in meters and the exit time Y in minutes by pickup type, and
     * then hands off to setupPOBTimerForAddressOrAirport.
     */
    private void RunPOBMonitoring(int iPickupLocationType) {
        //Logic: when the dispatch status is Log-in(120), start the POB(130) timer
        //		- once the driver is outside the geofence radius (X) for the required minutes (Y), change the status to POB(130)

        POBMonitorSettings pobMonitorSettings = General.session.providerSettings.enableJobStatusWithGPSSettings.pobMonitorSettings;

        // Does nothing without a current location or while a countdown already runs; the next
        // refresh, one minute later, tries again.
        if ((General.session.currentLocation != null) && !General.session.blPOBTimerRunning) {
            if (iPickupLocationType == 1) { //Airport;
            	setupPOBTimerForAddressOrAirport(pobMonitorSettings.geofenceAirportRadiusMeters, //X
                                            pobMonitorSettings.geofenceAirportExitMinutesRequired); //Y
			}
            else {
            	setupPOBTimerForAddressOrAirport(pobMonitorSettings.geofenceAddressRadiusMeters, //X
                                            pobMonitorSettings.geofenceAddressExitMinutesRequired); //Y
			}


		}
	}

    /**
     * If the driver is outside the radius and no countdown runs, it starts one of Y minutes. If
     * the driver is inside and one is running, it cancels it. The once-a-minute refresh calls this
     * again, so an exit that starts between refreshes is caught on the next call.
     */
    public void setupPOBTimerForAddressOrAirport(final int iRadiusMeters, int exitMinutesRequired) {

        if (pobMonitoringSelectedJob != null && !blAsyncUpdateJobStatusRunning) {
            // The distance comes from getDistanceFromCurrentToPOBJobPickupLocation, which returns
            // 0 on failure, so a failed lookup counts as inside the geofence.
            if (getDistanceFromCurrentToPOBJobPickupLocation() > iRadiusMeters) {
                if (!General.session.blPOBTimerRunning) {

                    // Example: with Y = 3 minutes, the first argument is 3 * 60000 = 180000 ms and
                    // the second is the 2000 ms step between onTick calls.
                    tmrPOBMonitor_DriverOutOfGeofence = new MyCountDownTimer
                                    (exitMinutesRequired * 60000, //minutes converted to milliseconds (Y), then change status to POB
                            2000) //2 second intervals
                    {

                        public void onTick(long millisUntilFinished) {

                            // Each tick checks the distance again, so returning inside the radius
                            // at any point before the end cancels the POB update.
                            if (pobMonitoringSelectedJob != null && !blAsyncUpdateJobStatusRunning) {
                                General.session.blPOBTimerRunning = true;

                            	// The comparison is inclusive: a distance exactly equal to the
                            	// radius counts as back inside.
                            	if (getDistanceFromCurrentToPOBJobPickupLocation() <= iRadiusMeters) {
                            		//Driver is back inside the geofence, so cancel POB update
                                    General.session.blPOBTimerRunning = false;

                                    tmrPOBMonitor_DriverOutOfGeofence.cancel();
                        		}
                            }
                        }

                        // The in-flight flag is set before the update starts, so the next refresh
                        // leaves the job alone while the status is being sent or the driver is
                        // being asked.
                        public void onFinish() {
                            //Geofence exit time reached
                        	blAsyncUpdateJobStatusRunning = true;
                            updatePOBMonitoringJobStatus();
                        }
                    }.start();
                    // Also set here, right after start, so a refresh before the first tick already
                    // sees the countdown as running.
                    General.session.blPOBTimerRunning = true;
                }
            }
            else{
                // Cancels only when the shared flag says a countdown is running; being inside with
                // no countdown needs no action.
                if (General.session.blPOBTimerRunning) {
                    //Driver is already inside geofence, so cancel POB update
                    General.session.blPOBTimerRunning = false;
                    tmrPOBMonitor_DriverOutOfGeofence.cancel();
                }
            }
        }
    }

    /**
     * Sends the device location on the thread pool, apart from the serial refresh queue; it is
     * called before each job status update.
     */
    public void reportDeviceLocation() {
        AsyncProcessReportDeviceLoation async = new AsyncProcessReportDeviceLoation(this);
        async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

     private void updatePOBMonitoringJobStatus() {

        // mainOption 1 sends POB (130) without asking; any other value opens the timed
        // confirmation dialog.
        if (General.session.providerSettings.enableJobStatusWithGPSSettings.pobMonitorSettings.mainOption == 1) {
            updateJobStatus(130); //POB
            General.session.blPOBTimerRunning = false;
        }
        else {//Ask the driver first
            showAlertDialogButtonClicked();
        }
    }

    /**
     * Shows the POB confirmation dialog with a countdown of alertPopupTimeoutSeconds. If the
     * countdown runs out or the POB button is pressed, status 130 is sent; the Circling button
     * sends 200. Each of the three paths clears the shared timer flag and dismisses the dialog.
     */
    public void showAlertDialogButtonClicked() {

        // The orientation is locked while the dialog is up, and the dismiss listener below unlocks
        // it. A rotation would restart the activity, and onDestroy would cancel the countdown and
        // close the dialog.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        
        // The dialog is kept in the session, so a second call while one is showing returns at once
        // instead of stacking dialogs.
        if (General.session.pobTimerDialog != null) {
            if (General.session.pobTimerDialog.isShowing()) return;
        }

        General.session.pobTimerDialog = new Dialog(this, R.style.MyThemeDialog);

        final POBMonitorSettings pobMonitorSettings = General.session.providerSettings.enableJobStatusWithGPSSettings.pobMonitorSettings;

        General.session.pobTimerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        General.session.pobTimerDialog.setContentView(R.layout.customdialogview);
        // Neither the back button nor a touch outside closes it; only the two buttons or the
        // countdown end it.
        General.session.pobTimerDialog.setCancelable(false);//not closed by the back button
        General.session.pobTimerDialog.setCanceledOnTouchOutside(false);

        General.session.pobTimerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        });


        final TextView tvTitle = (TextView) General.session.pobTimerDialog.findViewById(R.id.textview_dialog_title);
        // The title reads pobMonitoringSelectedJob, which must still be set; it is cleared only
        // when the status update finishes.
        tvTitle.setText("POB Status Update - Res: " + pobMonitoringSelectedJob.ResNo);

        final TextView tvText = (TextView) General.session.pobTimerDialog.findViewById(R.id.textview_dialog_text);
        tvText.setText("Is the passenger on board, or are you circling?" +
                "\nPOB will be automatically submitted in "+ pobMonitorSettings.alertPopupTimeoutSeconds +"s");

        // Count down from the popup timeout to 0
        final MyCountDownTimer dialogTimer = new MyCountDownTimer(pobMonitorSettings.alertPopupTimeoutSeconds * 1000, 1000) {

            // Integer division truncates the seconds; for example, 9800 ms left shows as 9s.
            public void onTick(long millisUntilFinished) {
                tvText.setText("Is the passenger on board, or are you circling?" +
                        "\nPOB will be automatically submitted in " + millisUntilFinished/1000 + "s");
            }
            // When the countdown ends without a choice, POB is sent, the same as pressing the POB
            // button.
            public void onFinish() {
                updateJobStatus(130);
                General.session.blPOBTimerRunning = false;
                try {
                    if (General.session.pobTimerDialog != null && General.session.pobTimerDialog.isShowing())
                        General.session.pobTimerDialog.dismiss();
                } catch (Exception ex) {
                    General.SendError(ex);
                }
            }
        };

        
        Button btnYes = (Button) General.session.pobTimerDialog.findViewById(R.id.button_dialog_yes);
        // The view with id button_dialog_yes is labeled Circling and sends status 200; the label
        // and the action come from this code, not from the id.
        btnYes.setText("Circling");
        btnYes.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                dialogTimer.cancel();

                // The dialog timer is cancelled first, so it cannot also send 130 after the driver
                // chose Circling.
                updateJobStatus(200);
                General.session.blPOBTimerRunning = false;
                try {
                    if (General.session.pobTimerDialog != null && General.session.pobTimerDialog.isShowing())
                        General.session.pobTimerDialog.dismiss();
                } catch (Exception ex) {
                    General.SendError(ex);
                }

            }

        });


        Button btnNo = (Button) General.session.pobTimerDialog.findViewById(R.id.button_dialog_no);
        // The view with id button_dialog_no is labeled POB and sends status 130.
        btnNo.setText("POB");
        btnNo.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                dialogTimer.cancel();
                updateJobStatus(130);
                General.session.blPOBTimerRunning = false;
                try {
                    if (General.session.pobTimerDialog != null && General.session.pobTimerDialog.isShowing())
                        General.session.pobTimerDialog.dismiss();
                } catch (Exception ex) {
                    General.SendError(ex);
                }
            }

        });


        // The width comes from General.bma, the current tab screen, and the height wraps the
        // content.
        General.session.pobTimerDialog.getWindow().setLayout(General.GetScreenWidthSmallPopupConfirm(General.bma), ViewGroup.LayoutParams.WRAP_CONTENT);
        General.session.pobTimerDialog.show();

        // Launch countdown
        tmrPOBDialog = dialogTimer;
        // The countdown starts only after the dialog is shown, so the first text update lands on a
        // visible dialog.
        dialogTimer.start();

    }

    /**
     * Each call starts a new update task on the thread pool, so it does not wait behind job
     * refreshes on the serial executor.
     */
    public void updateJobStatus(int newJobStatus) {
        AsyncProcessUpdateJobStatus async = new AsyncProcessUpdateJobStatus(newJobStatus);
        async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns the distance in meters from the session's current location to the monitored job's
     * pickup coordinate. Any failure, such as a missing location or job, is reported and gives 0.
     */
    private float getDistanceFromCurrentToPOBJobPickupLocation() {
        float distance = 0;
        try {
            // The pickup address only serves as the provider name of this Location; the latitude
            // and longitude below are what distanceTo measures.
            Location jobDestination = new Location(pobMonitoringSelectedJob.Pickup.AddressOnLocation);

            jobDestination.setLatitude(pobMonitoringSelectedJob.Pickup.Coordinate.Latitude);
            jobDestination.setLongitude(pobMonitoringSelectedJob.Pickup.Coordinate.Longitude);
            distance = General.session.currentLocation.distanceTo(jobDestination);
        }
        catch (Exception ex){
            General.SendError(ex);
        }
        return distance;
    }

    /**
     * Sends one job status change for the monitored job and shows a progress dialog meanwhile.
     * When it ends, it clears the in-flight flag and the outer job, so the next refresh can pick a
     * job again.
     */
    private class AsyncProcessUpdateJobStatus extends AsyncTask<String, Long, Void> {

        /**
         * The progress dialog opened in onPreExecute and closed in onPostExecute.
         */
        MyCustomProgressBar dialog = null;
        /**
         * Stays -1 if no result code could be read.
         */
        int iResultCode = -1;
        /**
         * Stays empty on success; any text here is shown to the driver in onPostExecute.
         */
        String sError = "";

        int iUpdateCode;
        // Copy of the monitored job taken on the UI thread when the task is created.
        Job pobMonitoringSelectedJob = BottomMenuActivity.this.pobMonitoringSelectedJob;
        public AsyncProcessUpdateJobStatus(int iUpdateCode){
            this.iUpdateCode = iUpdateCode;
        }


        @Override
        protected void onPreExecute() {
            try {

                String dialogTitle = "Updating Job Status to ";
                // Only 130 is labeled POB; any other code, including 200, is labeled Circling.
                if (iUpdateCode == 130) {//POB
                    dialogTitle += "POB";
                }
                else {//Circling
                    dialogTitle += "Circling";
                }
                dialogTitle += ", Please wait...";

                dialog = General.showProgressDialog(BottomMenuActivity.this, dialogTitle);
            }
            catch (Exception ex){
                General.SendError(ex);
            }

            try{
                // A location report goes out before the status update when
                // VehicleLocationUpdateFrequency is non-zero.
                if(General.session.getProviderSettings().VehicleLocationUpdateFrequency != 0)
                {
                    reportDeviceLocation();
                }
            }
            catch (Exception ex){
                General.SendError(ex);
            }
        }

        @Override
        protected Void doInBackground(String... params) {

            try {

                // UpdateJobStatusVersion 2 selects the UpdateJobStatus2 call; any other value uses
                // UpdateJobStatus.
                int iVersion = General.session.providerSettings.UpdateJobStatusVersion;
                SoapObject myResult = null;

                if (iVersion == 2) {
                    try {
                        // Logging failures are ignored, so they never stop the status update.
                        General.LogGpsActivity_Brahma(getApplicationContext(), "UpdateJobStatusInput| ResNo=" + pobMonitoringSelectedJob.ResNo + ", NewStatus=" + iUpdateCode + ", Type=" + "UpdateJobStatus2");
                    }
                    catch (Exception ex){}

                    UpdateJobStatusInput updateJobStatusInput = new UpdateJobStatusInput();
                    updateJobStatusInput.jobResNo = pobMonitoringSelectedJob.ResNo;
                    updateJobStatusInput.newJobStatus = iUpdateCode;
                    // Version 2 sends the job, the new status, the device location and the
                    // driver's credentials in one UpdateJobStatusInput object, with the odometer
                    // fixed at 0.
                    updateJobStatusInput.deviceLocation = General.session.getDeviceLocation();

                    updateJobStatusInput.DriverId = General.session.driverAuthInput.DriverId;
                    updateJobStatusInput.DriverPin = General.session.driverAuthInput.DriverPin;
                    updateJobStatusInput.odometerReading = 0;

                    PropertyInfo paramInfosDriverInfo = new PropertyInfo();
                    paramInfosDriverInfo.type = UpdateJobStatusInput.class;
                    paramInfosDriverInfo.name = "updateJobStatusInput";
                    paramInfosDriverInfo.setValue(updateJobStatusInput);

                    myResult = General.CreateSoapRequest(BottomMenuActivity.this, "http://ws.fleetlink.example/Dispatch",
                        General.session.getDriverNetServerURL(), "UpdateJobStatus2",
                        "", null,
                        true, true, false,
                        paramInfosDriverInfo
                    );

                }
                else {//METHOD 1 - Default to this
                    try {
                        General.LogGpsActivity_Brahma(BottomMenuActivity.this, "UpdateJobStatusInput| ResNo=" + pobMonitoringSelectedJob.ResNo + ", NewStatus=" + iUpdateCode + ", Type=" + "UpdateJobStatus");
                    }
                    catch (Exception ex){}


                    PropertyInfo paramInfos1 = new PropertyInfo();
                    paramInfos1.type = PropertyInfo.STRING_CLASS;
                    paramInfos1.name = "jobResNo";
                    paramInfos1.setValue(pobMonitoringSelectedJob.ResNo);

                    PropertyInfo paramInfos2 = new PropertyInfo();
                    paramInfos2.type = PropertyInfo.INTEGER_CLASS;
                    paramInfos2.name = "newJobStatus";
                    paramInfos2.setValue(iUpdateCode);

                    // Version 1 sends the driver auth property followed by jobResNo and
                    // newJobStatus as separate parameters.
                    myResult = General.CreateSoapRequest(BottomMenuActivity.this, "http://ws.fleetlink.example/Dispatch",
                            General.session.getDriverNetServerURL(), "UpdateJobStatus",
                            "UpdateJobStatusResult", UpdateJobStatusResult.class,
                            false, false, false,
                            General.session.getDriverAuthInputPropertyInfo(),
                            paramInfos1,
                            paramInfos2
                    );
                }

                //read the result code; any code other than 999 carries an error description
                try {
                    // Example: a ResultCode of "999" leaves sError empty, while "5" copies
                    // ResultDescription into sError. A missing result or property throws here and
                    // ends in the catch, which stores the exception text instead.
                    iResultCode = Integer.parseInt(myResult.getProperty("ResultCode").toString());
                    if (iResultCode != 999) {
                        sError = myResult.getProperty("ResultDescription").toString();
                    }
                } catch (Exception ex) {
                    General.SendError(ex);
                    // Falls back to toString when the exception has no message, so sError is never
                    // left empty after a failure.
                    sError = ex.getMessage() != null ? ex.getMessage() : ex.toString();
                }

            }
            catch (Exception ex){
                General.SendError(ex);
                sError = ex.getMessage() != null ? ex.getMessage() : ex.toString();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Cleared here, even on error, so monitoring can resume with the next refresh; the
                // next refresh can then pick the job again if it is still in status 120.
                blAsyncUpdateJobStatusRunning = false;
                BottomMenuActivity.this.pobMonitoringSelectedJob = null;

                // Only a non-empty sError leads to an error message; a successful update shows
                // nothing.
                if (sError.length() > 0) {
                    General.ShowMessage(BottomMenuActivity.this, "Error", sError);
                }

            }
            catch (Exception ex){
                General.SendError(ex);
                General.ShowMessage(BottomMenuActivity.this, "Error", ex.getMessage());
            }
            try {
                // The progress dialog is closed after any message, in a try of its own, so a
                // failure above still dismisses it.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
            catch (Exception ex){
                General.SendError(ex);
            }
        }
    }

    /**
     * Fills txvReleaseVersion with the app version and txvReleaseDate with General.AppVersionDate
     * formatted by General.dayFormatYYYYMMDD, in parentheses. Subclass layouts that call it must
     * contain both ids.
     */
    protected void ShowReleaseInfo() {
        try {
            TextView txv = (TextView) findViewById(R.id.txvReleaseVersion);
            TextView tvd = (TextView) findViewById(R.id.txvReleaseDate);

            txv.setText(General.GetAppVersion(this));
            tvd.setText(" (" + General.dayFormatYYYYMMDD().format(General.AppVersionDate) + ")");
        } catch (Exception ex) {
            General.SendError(ex);
        }
    }

    /**
     * Signs off through LogoutDriver2; used when the login method option is 1. The string
     * parameter carries the odometer reading, and onResume and onPause pass an empty string.
     */
    class AsyncProcessSignOff2 extends AsyncTask<String, Long, Void> {

        MyCustomProgressBar dialog = null;

        @Override
        protected void onPreExecute() {
            try {
                dialog = General.showProgressDialog(BottomMenuActivity.this, "Signing Off, Please wait...");
            }
            catch (Exception ex){}

            // General.blIsAppSignOff is set before the request starts.
            General.blIsAppSignOff = true;
        }

        @Override
        protected Void doInBackground(String... values) {

            // An empty string means an odometer of 0; otherwise the text is parsed as an integer,
            // for example "12345" gives 12345.
            String sOdometerReading = values[0];
            int iOdometerReading = 0;
            if (!"".equals(sOdometerReading)) {
                iOdometerReading = Integer.parseInt(sOdometerReading);
            }

            //Implementing timeout when the data fetching goes forever. If it reaches 20 seconds, the entire process gets cancelled.
            final Timer t = new Timer();
            // TaskKiller gets this task and is scheduled 20000 ms out, and the timer is cancelled
            // after the request. A cancelled task ends in onCancelled, which shows the timeout
            // message; onPostExecute does not run then.
            t.schedule(new TaskKiller (this), 20000);

            try {
                // The input holds the session credentials, the odometer reading and the device
                // time zone.
                LogoutDriverInput val_logoutDriverInput = new LogoutDriverInput();
                val_logoutDriverInput.driverAuthInput = General.session.driverAuthInput;
                val_logoutDriverInput.OdometerReading = iOdometerReading;
                val_logoutDriverInput.deviceTimeZone = General.getDeviceTimeZone();

                PropertyInfo paramInfos1;
                paramInfos1 = new PropertyInfo();
                paramInfos1.type = LogoutDriverInput.class;
                paramInfos1.namespace = "http://ws.fleetlink.example/Dispatch";
                paramInfos1.name = "logoutDriverInput";

                paramInfos1.setValue(val_logoutDriverInput);

                General.CreateSoapRequest(BottomMenuActivity.this,
                        "http://ws.fleetlink.example/Dispatch",
                        General.session.getDriverNetServerURL(),
                        "LogoutDriver2",
                        "",
                        null,
                        false,
                        false,
                        false,
                        paramInfos1
                );
            }
            catch (Exception ex){
                General.SendError(ex);
            }
            // Reached after both success and a caught request failure, so a server error still
            // leads to the local sign-off in onPostExecute.
            t.cancel();
            return null;
        }

        /**
         * Runs when the task was cancelled. It closes the progress dialog and tells the driver
         * that the sign-off timed out, and it leaves the session and login state as they are.
         */
        @Override
        protected void onCancelled() {

            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                General.SendError(ex);
            }

            //Display an error message if the thread entering the 20 seconds zone.
            General.ShowMessage(BottomMenuActivity.this, "Timeout", "Could not complete the signoff process, the server timed out.");
        }

        @Override
        protected void onProgressUpdate(Long... times) {
        }

        /**
         * Clears the stored PIN and credentials, removes and clears the session, stops the
         * location service, and then opens the login screen and finishes this one.
         */
        @Override
        protected void onPostExecute(Void empResults) {

            try{
                General.SaveToDevice("DriverPin", "");
                General.session.loginName = "";
                General.session.loginPassword = "";

                //on sign-off the session must be removed right away
                General.RemoveSession(BottomMenuActivity.this);
                General.SaveToDevice("AppStarted", String.valueOf(false));
                General.stopLocationService(BottomMenuActivity.this);
                // The session is cleared after RemoveSession and after the location service stops.
                General.ClearSession(true);

                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception ex) {
                    General.SendError(ex);
                }

            }
            catch (Exception ex) {
                General.SendError(ex);
            }

            try{
                //launch login page
                final Intent intent = new Intent(BottomMenuActivity.this, LoginActivity.class);
                BottomMenuActivity.this.startActivity(intent);

                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception ex) {
                    General.SendError(ex);
                }

                // Finishing here keeps the signed-off tab screen from being reachable with the
                // back button.
                BottomMenuActivity.this.finish();
            }
            catch (Exception ex) {
                General.SendError(ex);
            }
        }

    }

    /**
     * Signs off through SignoffDriver with the session's auth property. The Boolean parameter
     * marks an automatic sign-off, and onResume and onPause pass true.
     */
    class AsyncProcessSignOff extends AsyncTask<Boolean, Long, Void> {
        MyCustomProgressBar dialog = null;
        /**
         * Passed on to General.isAutoLoggedOff right before the login screen opens, so the login
         * screen can tell an automatic sign-off from a manual one.
         */
        boolean isAutoLoggedOff = false;

        @Override
        protected void onPreExecute() {
            try {
                dialog = General.showProgressDialog(BottomMenuActivity.this, "Signing Off, Please wait...");
            }
            catch (Exception ex){}

            General.blIsAppSignOff = true;
        }

        @Override
        protected Void doInBackground(Boolean... values) {
            try {
                // A call without an argument throws here and falls back to false, which counts as
                // a manual sign-off.
                isAutoLoggedOff = values[0];
            }
            catch (Exception ex){
                isAutoLoggedOff = false;
                General.SendError(ex);
            }


            //Implementing timeout when the data fetching goes forever. If it reaches 20 seconds, the entire process gets cancelled.
            final Timer t = new Timer();
            // This uses the same 20000 ms TaskKiller limit as AsyncProcessSignOff2: the timer is
            // cancelled once the request returns or fails.
            t.schedule(new TaskKiller (this), 20000);

            try {
                General.CreateSoapRequest(BottomMenuActivity.this,
                        "http://ws.fleetlink.example/Dispatch",
                        General.session.getDriverNetServerURL(),
                        "SignoffDriver",
                        "",
                        null,
                        false,
                        false,
                        false,
                        General.session.getDriverAuthInputPropertyInfo()
                );

            }
            catch (Exception ex){
                General.SendError(ex);
            }
            // Cancelling the timer here keeps TaskKiller from firing after the request has already
            // finished.
            t.cancel();
            return null;
        }

        /**
         * Runs instead of onPostExecute when the task is cancelled, so the session stays in place
         * and only the timeout message appears.
         */
        @Override
        protected void onCancelled() {
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                General.SendError(ex);
            }

            //Display an error message if the thread entering the 20 seconds zone.
            General.ShowMessage(BottomMenuActivity.this, "Timeout", "Could not complete the signoff process, the server timed out.");
        }

        @Override
        protected void onProgressUpdate(Long... times) {}

        /**
         * Runs the same local cleanup as AsyncProcessSignOff2, whether the SignoffDriver request
         * succeeded or threw.
         */
        @Override
        protected void onPostExecute(Void empResults) {

            try {
                General.SaveToDevice("DriverPin", "");
                General.session.loginName = "";
                General.session.loginPassword = "";

                //on sign-off the session must be removed right away
                General.RemoveSession(BottomMenuActivity.this);
                General.SaveToDevice("AppStarted", String.valueOf(false));
                General.stopLocationService(BottomMenuActivity.this);
                General.ClearSession(true);

                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception ex) {
                    General.SendError(ex);
                }

            }
            catch (Exception ex){ General.SendError(ex); }

            try {
                final Intent intent = new Intent( BottomMenuActivity.this, LoginActivity.class);

                // Set before startActivity, so it is already in place when the login screen
                // starts.
                General.isAutoLoggedOff = isAutoLoggedOff;
                BottomMenuActivity.this.startActivity(intent);

                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception ex) {
                    General.SendError(ex);
                }
                // Closes this tab screen, leaving the login screen as the way back in.
                BottomMenuActivity.this.finish();

            }
            catch (Exception ex){ General.SendError(ex); }
        }
    }
}

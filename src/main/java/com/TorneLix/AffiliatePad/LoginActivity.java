/*
 * Signs a driver in from a job link and hands the job to the job-detail screen. Provider id,
 * driver id, PIN and reservation number are pulled from a link session, a stored link payload,
 * base64 intent data or a bundle sent back by the job screen, and kept in shared string fields.
 * RunLogin checks the provider first. Location permissions are then requested, and
 * AsyncProcessLogin performs the SOAP login, starts the location service, loads provider extras
 * and opens JobDetailActivity. Link handling runs from onStart and onResume only while the
 * one-time location disclosure dialog is not showing. Dismissing that dialog recreates the
 * activity so the routing runs again.
 */
package com.TorneLix.AffiliatePad;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.TorneLix.AffiliatePad.DriverNet.AppUpdateDetails;
import com.TorneLix.AffiliatePad.DriverNet.DeviceAppMetadata;
import com.TorneLix.AffiliatePad.DriverNet.DriverAuthInput;
import com.TorneLix.AffiliatePad.DriverNet.GetCustomJobOfferTextResult;
import com.TorneLix.AffiliatePad.DriverNet.LoginDriverAndGetProviderSettingsResult;
import com.TorneLix.AffiliatePad.DriverNet.LoginDriverInput;
import com.TorneLix.AffiliatePad.DriverNet.NameSignCompany;
import com.TorneLix.AffiliatePad.DriverNet.ProviderSettings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Also implements TextWatcher, but all three callbacks are empty, so text edits have no effect on
 * the login flow.
 */
public class LoginActivity extends BaseActivity implements TextWatcher {
    RelativeLayout rlMain;
    Button btnTermsOfUse;

    TextView txvHeading;
    TextView txvSubHeading;

    /**
     * Kept in a field, not a local, so the link-session callback in init can see whether it is
     * showing and hold back a second login while the driver handles permissions.
     */
    Dialog ShowLocationMessageAndRequestBackground;
    /**
     * Static, so one link-library instance outlives recreate() and new instances of this activity.
     * Each creation path runs only while it is still null.
     */
    static Branch branch;

    AppUpdateDetails objAppUpdateDetails;
    /**
     * Error text shared by the login path: CheckLogin and CheckLogin2 write it, and
     * AsyncProcessLogin reads it in onPostExecute. Empty means no error. AsyncProcessCheckProvider
     * declares its own field of the same name, which shadows this one inside that task.
     */
    String sError = "";

    private final int PROVIDER_LIST_CODE = 999;
    /**
     * True while the disclosure dialog is up. onStart and onResume skip all link handling while it
     * is set, so no login can start behind the dialog.
     */
    private boolean blLocationProminentDisclosureShowing=false;

    /**
     * Field rather than local so init's callback can check isShowing and return early.
     */
    Dialog LocationPermissionAllTheTimeWarningDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The whole setup sits in one try, so a failure part-way is reported through SendError and
        // the remaining steps, such as binding views, are skipped rather than crashing the
        // activity.
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.login);

            try {
                // Any location service left from an earlier sign-in is stopped before the login
                // screen appears, so GPS reporting does not go on while nobody is logged in here.
                stopServiceAutoBookinIfRunning();
            } catch (Exception ex) {
                General.SendError(ex);
            }

            // A null session means the first launch in this process. The shared statics are then
            // filled once: session from the Application, resources, the preferences name from a
            // string resource and the SharedPreferences handle. Later launches in the same process
            // reuse them.
            if (General.session == null) {
                General.isCrashlyticsRegistered = true;

                General.session = (AppSession) this.getApplication();
                General.Resources = this.getResources();

                General.PreferencesString = General.Resources.getString(R.string.app_data);
                General.SharedPrefrences = this.getSharedPreferences(General.PreferencesString, 0);

                General.setSound(this);

                // The saved session is restored, but the next line forces the logged-in flag off,
                // so a restored session never skips this screen.
                General.RestoreSession(this, this.getApplication(), true);
                General.session.isGPSReportFirstRun = true;

                //Don't restore previous login info.
                General.IsLoggedIn = false;

                General.SaveToDevice("Settings", String.valueOf(true));
            }

            // Crash reports are tagged with the device id and the current loginName, which may
            // still be empty before a login. AsyncProcessLogin overwrites DRIVERID once a login
            // succeeds.
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            FirebaseCrashlytics.getInstance().setCustomKey("DEVICE_ID", General.GetDeviceID(this));
            FirebaseCrashlytics.getInstance().setCustomKey("DRIVERID", General.session.loginName);
            General.isCrashlyticsRegistered = true;

            rlMain = (RelativeLayout) findViewById(R.id.rlMain);
            btnTermsOfUse = (Button) findViewById(R.id.btnTermsOfUse);
            txvHeading = (TextView) findViewById(R.id.txvHeading);
            txvSubHeading = (TextView) findViewById(R.id.txvSubHeading);

            General.setHeaderCenter(txvSubHeading, getString(R.string.app_name));

            // The header row is found by climbing three parents from the heading text, so it
            // depends on the nesting in the login layout. Changing that nesting changes which view
            // setupUI receives.
            View headerRow = (View) txvHeading.getParent().getParent().getParent();
            General.setupUI(headerRow, this);

            //Show release version and date
            ShowReleaseInfo();

            // Runs last in onCreate. It sets blLocationProminentDisclosureShowing synchronously
            // before onStart, so on a first launch link handling waits until the dialog is
            // dismissed.
            showLocationProminentDisclosureForGoogleStore();
        } catch (Exception ex) {
            General.SendError(ex);
        }
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replacing the stored intent makes the later getIntent calls in onStart and onResume read
        // the new link data rather than the intent that first launched the activity.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Nothing here runs while the disclosure dialog is up. Its dismissal recreates the
        // activity, and this method then runs on the fresh instance.
        if(!blLocationProminentDisclosureShowing) {
            try {
                Intent fromIntent = getIntent();

                Uri intentData = fromIntent.getData();

                // Link data present: the link session is started with the v2 key when the link
                // matches one of three hosts, and with the v1 key for any other host. Without
                // data, the default instance is created once and the bundle or stored payload is
                // read.
                if (intentData != null) {
                    if (intentData.toString().contains("jobs.dispatch.example") || intentData.toString().contains("alternate-links.example") || intentData.toString().contains("app-links.example")) {
                        init(this, true);
                    } else {
                        init(this, false);
                    }
                } else {
                    if (branch == null) {
                        branch = Branch.getInstance(getApplicationContext());
                        branch.initSession(this);
                    }

                    LoadInfoFromBundle();
                }
            } catch (Exception ex) {
                General.LogError(ex);
            }

            // Called on every start, not only in onCreate, so returning to this screen always
            // stops a running location service.
            stopServiceAutoBookinIfRunning();
            attachEvents();
            // One-shot flag: it is cleared right after the message, so the warning appears once
            // per time it is set.
            if (General.IsLocationServicesDisalbeAndShowMessage) {
                General.ShowMessage(this, "Location Service Error", getString(R.string.GPSDisableMessageRunningApp));
                General.IsLocationServicesDisalbeAndShowMessage = false;
            }
            try {
                // Writes the default navigation option "0" only when no value exists, so an
                // existing choice is kept. If the check itself throws, the default is written
                // anyway.
                if (!General.SharedPrefrences.contains("NavigationOption")) {
                    General.SaveToDevice("NavigationOption", "0");
                }
            } catch (Exception ex) {
                General.SendError(ex);
                General.SaveToDevice("NavigationOption", "0");
            }

            //Show warning if getting signed off.
            try {
                // Cleared before showing, so the sign-off notice is shown only once for each
                // automatic logoff.
                if (General.isAutoLoggedOff) {
                    General.isAutoLoggedOff = false;
                    General.ShowMessage(this, "Location Services Disabled", getString(R.string.location_services_disabled));
                }
            } catch (Exception e) {
                General.SendError(e);
            }
        }
    }

    /**
     * Picks the job source in order: a nested bundle sent back by the job screen, then a stored
     * link payload when the intent has no data, then base64 text after the first question mark in
     * the intent data.
     */
    private void LoadInfoFromBundle(){

        Bundle bundle=null;

        try{
            // getExtras can be null when the intent carries no extras. The resulting exception is
            // reported and bundle stays null, so control falls through to the link-text branch.
            bundle = getIntent().getExtras().getBundle("AffiliateJobUnassigned_Bundle");
        }catch (Exception ex){
            General.SendError(ex);
        }

        if(bundle != null){

            String ResNo = bundle.getString("ResNo");
            boolean AffiliatePad_IsJobCompleted = bundle.getBoolean("AffiliatePad_IsJobCompleted");
            // A completed job clears the intent's extras, action, data and flags, so a later start
            // does not show the same message again. The not-assigned branch below leaves the
            // intent as it is.
            if(AffiliatePad_IsJobCompleted) {

                Bundle empty = new Bundle();
                getIntent().replaceExtras(empty);
                getIntent().setAction("");
                getIntent().setData(null);
                getIntent().setFlags(0);
                General.ShowMessage(this, "AffiliatePad", "Res # " + ResNo + " has been completed.\n\nWaiting for another job...");
            }else{
                General.ShowMessage(this, "AffiliatePad","Res # " + ResNo + " is no longer active or is no longer assigned to you.\n\nWaiting for another job...");
            }
        }else {

            String action = getIntent().getAction();
            Uri  intentData = getIntent().getData();

            try {
                // The stored payload is the Branch JSON text saved by LoadInfoFromBranchObject,
                // replayed here when a later start has no link data of its own.
                if (intentData == null && General.SharedPrefrences.contains("Affiliate_Job_URL")) {
                    String AffiliatePadURL = General.SharedPrefrences.getString("Affiliate_Job_URL", "");
                    LoadInfoFromSMSUrl(AffiliatePadURL);
                } else {
                    if (intentData != null) {
                        // Everything after the first '?' is taken. With no '?', indexOf returns -1
                        // and the +1 makes the whole string the base64 input. The decoded UTF-8
                        // text must have the same key:value,key:value layout that
                        // LoadInfoFromSMSUrl parses.
                        String baseStr64 = intentData.toString().substring(intentData.toString().indexOf("?") + 1);

                        byte[] data = Base64.decode(baseStr64, Base64.DEFAULT);
                        String text = new String(data, "UTF-8");

                        LoadInfoFromSMSUrl(text);
                    }
                }
            } catch (Exception ex) {
                General.SendError(ex);
            }
        }
    }

    private void stopServiceAutoBookinIfRunning() {
        try {
            boolean isRunning = ServiceAutoBookin.isRunning(this);
            // The service is stopped and then destroyed only when it reports running. Any failure
            // is reported and does not block the caller.
            if (isRunning) {
                General.stopLocationService(this);
                General.destroyLocationService(this);
            }
        } catch (Exception ex) {
            General.SendError(ex);
        }
    }

    /**
     * Shows the background-location disclosure unless the stored hide flag is "true". parseBoolean
     * yields false for a missing value or any other text, so the dialog appears by default.
     */
    public void showLocationProminentDisclosureForGoogleStore(){
        boolean isDisable=false;
        try {
            isDisable = Boolean.parseBoolean(General.GetFromDevice("HideLocationProminentDisclosureForGoogleStore"));
        } catch (Exception ex) {
            General.LogError(ex);
        }

        if(!isDisable) {
            int width = General.GetScreenWidthSmallPopupConfirm(LoginActivity.this);
            final Dialog dialog = new Dialog(LoginActivity.this, R.style.MyThemeDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.recordaudio_permission_dialogview);

            final CheckBox cbDoNotShowPermissionWarning=dialog.findViewById(R.id.cbDoNotShowAudioPermissionWarning);
            // The box starts checked, and toggling it writes the hide flag. onDismiss later stores
            // true whatever the box shows, so once dismissed the dialog does not come back.
            cbDoNotShowPermissionWarning.setChecked(true);
            cbDoNotShowPermissionWarning.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    General.SaveToDevice("HideLocationProminentDisclosureForGoogleStore", String.valueOf(isChecked));
                }
            });

            TextView txtTitle = (TextView) dialog.findViewById(R.id.textview_dialog_title);
            txtTitle.setText("Permission Usage");

            TextView txtText = (TextView) dialog.findViewById(R.id.textview_dialog_text);
            txtText.setText("This app collects location data to enable GPS Reporting even when the app is in the background. \n" +
                    "GPS Reporting is used for Directions and ETA predictions, as well as Driver and Rider safety.");

            Button btnYes = (Button) dialog.findViewById(R.id.button_dialog_yes);
            btnYes.setText(getString(R.string.text_button_ok));
            // OK only dismisses. The follow-up work lives in the dismiss listener, so a back-press
            // dismissal takes the same path.
            btnYes.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ex) {
                        General.LogError(ex);
                    }
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    General.SaveToDevice("HideLocationProminentDisclosureForGoogleStore", String.valueOf(true));
                    blLocationProminentDisclosureShowing=false;
                    // Recreating reruns onCreate with the hide flag now stored. The disclosure is
                    // skipped and the new instance's onStart performs the link routing that was
                    // held back.
                    LoginActivity.this.recreate();
                }
            });
            Button btnNo = (Button) dialog.findViewById(R.id.button_dialog_no);
            // The layout has two buttons. The second is hidden so the disclosure can only be
            // acknowledged.
            btnNo.setVisibility(View.GONE);

            Window window = dialog.getWindow();
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();

            // Set after show(). onStart, which runs after onCreate returns, sees true and holds
            // back link handling.
            blLocationProminentDisclosureShowing=true;
        }
    }

    /**
     * On API 30 and above only fine and coarse location are requested, and background access is
     * checked apart in hasPermissions. On API 29 background is requested together with them. Below
     * 29 General.PERMISSIONS keeps whatever value it already has.
     */
    void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            General.PERMISSIONS=new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            General.PERMISSIONS=new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
        }

        // Request code 1. If anything is missing the method returns, and login then continues only
        // from onRequestPermissionsResult.
        if (!hasPermissions(this, General.PERMISSIONS)) {
            requestPermissions(General.PERMISSIONS,1);
            return;
        }

        // All permissions already granted: the login task starts at once with the credentials
        // taken from the link.
        new AsyncProcessLogin().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sDriverId, sDriverPin);
    }

    /**
     * Returns true when context or the list is null. On API 30 and above, when location services
     * are required, background location must also be granted. Example: fine and coarse granted,
     * background denied and location required gives false.
     */
    boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && General.IsLocationServicesRequired && !checkSinglePermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isAllGranted = true;

        int idx;
        // Stops at the first denial, leaving idx on that permission's index. When every entry is
        // granted, idx ends equal to the array length. An empty result array, as from a cancelled
        // request, leaves isAllGranted true and idx at 0.
        for (idx = 0; idx < grantResults.length; ++idx) {
            if (grantResults[idx] != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }

        // -99 is a sentinel for missing background location when it is required.
        // showPermissionLogout tests it before indexing permissions, so the out-of-range index is
        // never read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && General.IsLocationServicesRequired && !checkSinglePermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            idx=-99;
            isAllGranted = false;
        }

        if (isAllGranted) {
            new AsyncProcessLogin().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sDriverId, sDriverPin);
        } else {
            boolean hideLocationAllTheTimePermissionWarning=false;
            try {
                hideLocationAllTheTimePermissionWarning = Boolean.parseBoolean(General.GetFromDevice("HideLocationAllTheTimePermissionWarning"));
            } catch (Exception ex) {
                General.LogError(ex);
            }

            // Location not required: the driver sees the "allow all the time" explanation unless
            // it was hidden, and a denied location permission still leads to login. Location
            // required: showPermissionLogout decides.
            if(!General.IsLocationServicesRequired && !hideLocationAllTheTimePermissionWarning){
                final String[] finalPermissions = permissions;
                final int finalIdx = idx;

                showDialogForLocationPermissionAllTheTimeWarning(finalPermissions, finalIdx);
            }else if (!General.IsLocationServicesRequired && hideLocationAllTheTimePermissionWarning) {

                new AsyncProcessLogin().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sDriverId, sDriverPin);

            } else {

                showPermissionLogout(permissions, idx);
            }
        }
    }

    /**
     * Unlike the disclosure, the checkbox starts unchecked, so the hide flag is written only when
     * the driver ticks it.
     */
    private void showDialogForLocationPermissionAllTheTimeWarning(String[] finalPermissions, int finalIdx) {
        try {
            LocationPermissionAllTheTimeWarningDialog = new Dialog(this, R.style.MyThemeDialog);
            LocationPermissionAllTheTimeWarningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LocationPermissionAllTheTimeWarningDialog.setContentView(R.layout.recordaudio_permission_dialogview);

            final CheckBox cbDoNotShowPermissionWarning=LocationPermissionAllTheTimeWarningDialog.findViewById(R.id.cbDoNotShowAudioPermissionWarning);
            cbDoNotShowPermissionWarning.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    General.SaveToDevice("HideLocationAllTheTimePermissionWarning", String.valueOf(isChecked));
                }
            });

            TextView txtTitle = LocationPermissionAllTheTimeWarningDialog.findViewById(R.id.textview_dialog_title);
            txtTitle.setText("Location Permissions");

            TextView txtText = LocationPermissionAllTheTimeWarningDialog.findViewById(R.id.textview_dialog_text);
            txtText.setText("Setting the Location permission to 'Allow all the time' will allow the app to continue sending GPS while in the background. GPS is only sent when logged in on the app.\nGo to your app settings to review or change any permissions.");

            Button btnYes = LocationPermissionAllTheTimeWarningDialog.findViewById(R.id.button_dialog_yes);
            btnYes.setText(getString(R.string.text_button_ok));
            btnYes.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // This dialog is shown only when location is not required. For a denied
                    // location permission, showPermissionLogout therefore starts the login; for
                    // any other permission it shows the settings message.
                    showPermissionLogout(finalPermissions,finalIdx);
                    LocationPermissionAllTheTimeWarningDialog.dismiss();
                }
            });

            Button btnNo = LocationPermissionAllTheTimeWarningDialog.findViewById(R.id.button_dialog_no);
            btnNo.setVisibility(View.GONE);

            Window window = LocationPermissionAllTheTimeWarningDialog.getWindow();
            window.setLayout(General.GetScreenWidthSmallPopupConfirm(this), ViewGroup.LayoutParams.WRAP_CONTENT);
            LocationPermissionAllTheTimeWarningDialog.show();

        } catch (Exception ex) {
            General.SendError(ex);
        }
    }

    /**
     * Single-permission test against the current grant state, used for the background-location
     * check.
     */
    private boolean checkSinglePermission(String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }


    public void showPermissionLogout(String[] permissions, int idx){
        // The sentinel test comes first, so permissions[-99] is never evaluated.
        // contains("LOCATION") matches the fine, coarse and background location permission names
        // alike.
        if(idx == -99 || permissions[idx].contains("LOCATION")){
            if(General.IsLocationServicesRequired){
                ShowLocationMessageAndRequestBackground("Location Permission Error", "Location Services must be enabled with 'Allow all the time' access to use this app.\n\n'While Using' access is not acceptable.\n\nSelecting 'Allow all the time' will allow the app to continue sending GPS while in the background.");
            }else {
                new AsyncProcessLogin().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sDriverId, sDriverPin);
            }
        }else{
            General.ShowMessage(this, "Permissions Error", "Please go to Settings to review and accept the required permissions. Once accepted, please login again.");
        }
    }

    /**
     * Non-cancelable: outside taps and back are ignored, so the only exit is OK, which opens this
     * package's app-details settings page where the location access can be changed.
     */
    private void ShowLocationMessageAndRequestBackground(String title, String message) {

        try {

            ShowLocationMessageAndRequestBackground = new Dialog(this, R.style.MyThemeDialog);
            ShowLocationMessageAndRequestBackground.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ShowLocationMessageAndRequestBackground.setContentView(R.layout.customdialogview);
            ShowLocationMessageAndRequestBackground.setCanceledOnTouchOutside(false);
            ShowLocationMessageAndRequestBackground.setCancelable(false);

            TextView txtTitle = (TextView) ShowLocationMessageAndRequestBackground.findViewById(R.id.textview_dialog_title);
            txtTitle.setText(title);

            TextView txtText = (TextView) ShowLocationMessageAndRequestBackground.findViewById(R.id.textview_dialog_text);
            txtText.setText(message);

            Button btnYes = (Button) ShowLocationMessageAndRequestBackground.findViewById(R.id.button_dialog_yes);
            btnYes.setText(getString(R.string.text_button_ok));
            btnYes.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(i);
                    try {
                        // The activity may already be gone once settings opens, so dismissal is
                        // guarded and any error is ignored.
                        if(!isDestroyed() && ShowLocationMessageAndRequestBackground!=null && ShowLocationMessageAndRequestBackground.isShowing()) {
                            ShowLocationMessageAndRequestBackground.dismiss();
                        }
                    } catch (Exception ex) {}
                }
            });

            Button btnNo = (Button) ShowLocationMessageAndRequestBackground.findViewById(R.id.button_dialog_no);
            btnNo.setVisibility(View.GONE);

            Window window = ShowLocationMessageAndRequestBackground.getWindow();
            window.setLayout(General.GetScreenWidthSmallPopupConfirm(this), ViewGroup.LayoutParams.WRAP_CONTENT);
            ShowLocationMessageAndRequestBackground.show();
        } catch (Exception ex) {
            General.SendError(ex);
        }
    }

    /**
     * Job credentials shared between the loaders and the tasks. Null means not yet found, and
     * values persist across loader calls because each one only overwrites the keys it finds.
     */
    String sDriverId;
    String sDriverPin;
    String sProviderId;
    String sResNo;
    /**
     * Link text passed to JobDetailActivity as "AffiliatePad_URL". It stays empty unless set by
     * the Branch or dynamic-link loaders.
     */
    String sURL="";
    private void LoadInfoFromSMSUrl(String smsURL){
        // Parses flat JSON-like text by splitting on commas and then colons. Example: a piece
        // {"GW_AffiliatePad_DriverId":"42" gives a key that contains the name and, after removing
        // braces and quotes, the value 42. A value holding a colon keeps only its first segment,
        // and a piece with no colon throws, which callers catch.
        String[] params=smsURL.split(",");
        for(String param:params){
            String key=param.split(":")[0];
            String value=param.split(":")[1].replace("}","").replace("\"","");

            if(key.contains("GW_AffiliatePad_ProviderId")){
                sProviderId=value;
            }

            if(key.contains("GW_AffiliatePad_DriverId")){
                sDriverId=value;
            }

            if(key.contains("GW_AffiliatePad_DriverPin")){
                sDriverPin=value;
            }

            if(key.contains("GW_AffiliatePad_ResNo")){
                sResNo=value;
            }
        }

        // All four values are needed. If any is missing nothing happens and no message is shown.
        if(sProviderId!=null && sDriverId!=null && sDriverPin!=null && sResNo!=null){
            // When location services are required but switched off, the driver gets the location
            // dialog instead of a login.
            if (General.IsLocationServicesRequired) {
                if (General.IsLocationServicesEnabled(this)) {
                    RunLogin();
                } else {
                    General.ShowLocationServicesRequiredDialog(this);
                }
            }else{
                RunLogin();
            }
        }
    }

    /**
     * Same parsing and login rules as LoadInfoFromSMSUrl, except that the raw text is first kept
     * as sURL for the job screen.
     */
    private void LoadInfoFromFirebaseDynamicLinksUrl(String smsURL){

        sURL=smsURL;

        String[] params=smsURL.split(",");
        for(String param:params){
            String key=param.split(":")[0];
            String value=param.split(":")[1].replace("}","").replace("\"","");

            if(key.contains("GW_AffiliatePad_ProviderId")){
                sProviderId=value;
            }

            if(key.contains("GW_AffiliatePad_DriverId")){
                sDriverId=value;
            }

            if(key.contains("GW_AffiliatePad_DriverPin")){
                sDriverPin=value;
            }

            if(key.contains("GW_AffiliatePad_ResNo")){
                sResNo=value;
            }
        }

        if(sProviderId!=null && sDriverId!=null && sDriverPin!=null && sResNo!=null){
            if (General.IsLocationServicesRequired) {
                if (General.IsLocationServicesEnabled(this)) {
                    RunLogin();
                } else {
                    General.ShowLocationServicesRequiredDialog(this);
                }
            }else{
                RunLogin();
            }
        }
    }

    JSONObject jsonBranchObject =null;

    private void LoadInfoFromBranchObject(JSONObject jsonObject){
        // Kept in a field so init can replay the last object when a later session has no clicked
        // link.
        jsonBranchObject =jsonObject;
        try {
            // Each key is read in its own try, so a missing key only leaves that field with its
            // earlier value instead of aborting the rest.
            sProviderId = jsonObject.getString("GW_AffiliatePad_ProviderId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            sDriverId = jsonObject.getString("GW_AffiliatePad_DriverId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            sDriverPin = jsonObject.getString("GW_AffiliatePad_DriverPin");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            sResNo = jsonObject.getString("GW_AffiliatePad_ResNo");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            sURL = jsonObject.getString("~referring_link");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Only log in when the session came from a clicked Branch link with all job details.
        if(!jsonBranchObject.toString().contains("clicked_branch_link\":false") && sProviderId!=null && sDriverId!=null && sDriverPin!=null && sResNo!=null){

            // Saving the JSON lets a later start without link data log in again through
            // LoadInfoFromBundle and LoadInfoFromSMSUrl.
            General.SaveToDevice("Affiliate_Job_URL",jsonBranchObject.toString());
            if (General.IsLocationServicesRequired) {
                if (General.IsLocationServicesEnabled(this)) {
                    RunLogin();
                } else {
                    General.ShowLocationServicesRequiredDialog(this);
                }
            }else {
                RunLogin();
            }
        }
    }

    /**
     * Called on every start, so the listener is simply replaced each time. A missing terms button
     * leaves nothing attached.
     */
    private void attachEvents() {
        try {
            if(btnTermsOfUse != null) {
                btnTermsOfUse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            General.ShowMessage(LoginActivity.this, getResources().getString(R.string.Login_Label_TermsOfUseTitle), getResources().getString(R.string.TermsOfUse));
                        } catch (Exception ex) {
                            General.SendError(ex);
                        }
                    }
                });
            }

        } catch (Exception ex) {
            General.SendError(ex);
        }
    }

    private void RunLogin() {
        try {
            // Crash-report tagging is best effort: any error is ignored so it cannot block the
            // login.
            FirebaseCrashlytics.getInstance().setCustomKey("DEVICE_ID", General.GetDeviceID(this));
        } catch (Exception ex) {
        }

        // Only the provider id is tested here. The other three values were already checked by the
        // loaders that call this method.
        if (sProviderId != null) {
            new AsyncProcessCheckProvider().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * The key choice only matters on first creation. Once branch is set, later calls keep the
     * existing instance whatever isV2 is.
     */
    private static void getInstance(Context context, boolean isV2) {
        if (branch == null) {
            if (isV2) {
                branch = Branch.getAutoInstance(context, context.getString(R.string.branch_key_v2));
            }else{
                branch = Branch.getAutoInstance(context, context.getString(R.string.branch_key_v1));
            }
        }
    }

    public void init(final Activity activity, final boolean isV2){

        getInstance(activity.getApplicationContext(), isV2);

        // One-element array so the anonymous callback can store the latest referring parameters.
        final JSONObject[] firstParams = new JSONObject[1];
        branch.initSession(new Branch.BranchReferralInitListener() {

            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    firstParams[0] = branch.getLatestReferringParams();
                    try{
                        // While either permission dialog is up, the session result is dropped so
                        // no second provider check or login starts during permission handling.
                        if((LocationPermissionAllTheTimeWarningDialog!=null && LocationPermissionAllTheTimeWarningDialog.isShowing()) ||
                                (ShowLocationMessageAndRequestBackground!=null && ShowLocationMessageAndRequestBackground.isShowing())){
                            return;
                        }
                        //Fall back to the stored Branch data or the bundle when no Branch link was clicked.
                        if(referringParams.toString().contains("non_branch_link") || referringParams.toString().contains("clicked_branch_link\":false") ) {
                            if(jsonBranchObject!=null) {
                                LoadInfoFromBranchObject(jsonBranchObject);
                            }else{
                                LoadInfoFromBundle();
                            }
                        }else{
                            // Uses the library's latest referring parameters rather than the
                            // callback argument. Both come from the same finished session.
                            LoadInfoFromBranchObject(firstParams[0]);
                        }
                    }catch (Exception ex){
                        General.SendError(ex);
                    }

                } else {
                    Log.i("Branch", error.getMessage());
                }
            }
        }, activity.getIntent().getData(), activity);

        // Runs right after initSession is requested, so its getAutoInstance result only reaches
        // the shared singleton and the return value is not kept.
        Branch.enableLogging();
        if (isV2) {
            Branch.getAutoInstance(activity.getApplicationContext(), getString(R.string.branch_key_v2));
        }else {
            Branch.getAutoInstance(activity.getApplicationContext(), getString(R.string.branch_key_v1));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Same guard as onStart. With link data, both onStart and onResume call init, so
            // initSession is requested twice on such a start. Here only one host selects the v2
            // key.
            if(!blLocationProminentDisclosureShowing){
                try {
                    Intent fromIntent = getIntent();

                    Uri intentData = fromIntent.getData();
                    if(intentData!=null){
                        if (intentData.toString().contains("jobs.dispatch.example")) {
                            init(this, true);
                        } else {
                            init(this, false);
                        }
                    }else{
                        // Without link data this only ensures the default instance exists. Unlike
                        // onStart, it does not read the bundle or the stored payload.
                        if(branch==null) {
                            branch = Branch.getInstance(getApplicationContext());
                            branch.initSession(this);
                        }
                    }

                } catch (Exception ex) {
                    General.LogError(ex);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Repeated on every resume, so a service started elsewhere is stopped whenever this screen
        // is in front.
        stopServiceAutoBookinIfRunning();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from any activity started for a result, the header shows the session's
        // provider name.
        General.setHeaderCenter(txvHeading, General.session.providerName);
    }

    /**
     * Builds two SOAP parameters: auth input, whose value comes from the session builder while the
     * local object supplies only the type, and device metadata. ResultCode 999 is the only code
     * treated as success: the result is returned. Otherwise null is returned and sError is set.
     */
    private SoapObject CheckLogin(String driverId, String driverPin) throws Exception {
        SoapObject soapValidateResult=null;

        DriverAuthInput objDriverAuthInput = new DriverAuthInput();
        objDriverAuthInput.DriverId = driverId;
        objDriverAuthInput.DriverPin = driverPin;
        PropertyInfo pi = new PropertyInfo();
        pi.setType(objDriverAuthInput.getClass());
        pi.setName("driverAuthInput");
        pi.setNamespace("http://www.dispatch.example/DriverApi");
        pi.setValue(General.session.buildDriverAuthInput(this, driverId, driverPin));

        DeviceAppMetadata objDeviceAppMetadata = new DeviceAppMetadata();
        objDeviceAppMetadata.AppVersionDateTime = General.AppVersionDate;
        objDeviceAppMetadata.AppVersionNumber =General.GetAppVersion(this);
        objDeviceAppMetadata.DeviceType = 4; //ANDROID
        objDeviceAppMetadata.DeviceId = General.GetDeviceID(getApplicationContext());
        // Locale text is the full tag, for example "en_US", and the language is its first part,
        // "en".
        objDeviceAppMetadata.LocaleID = String.valueOf(Resources.getSystem().getConfiguration().locale);
        objDeviceAppMetadata.LanguageID = String.valueOf(Resources.getSystem().getConfiguration().locale.getLanguage());
        objDeviceAppMetadata.PushNotificationToken = "";
        objDeviceAppMetadata.AppId = "YOUR_APP_ID";
        objDeviceAppMetadata.OSVersion = Build.VERSION.RELEASE;
        objDeviceAppMetadata.DeviceModel = General.getDeviceName();

        PropertyInfo pi1 = new PropertyInfo();
        pi1.setType(objDeviceAppMetadata.getClass());
        pi1.setName("deviceAppMetadata");
        pi1.setNamespace("http://www.dispatch.example/DriverApi");
        pi1.setValue(objDeviceAppMetadata);

        SoapObject badResult = General.CreateSoapRequest(this,
                "http://www.dispatch.example/DriverApi",
                General.session.getDriverNetServerURL(),
                "LoginDriverAndGetProviderSettings",
                "LoginDriverAndGetProviderSettingsResult",
                LoginDriverAndGetProviderSettingsResult.class,
                false,
                true,
                false,
                pi, pi1);

        if (badResult != null) {
            // A missing or non-numeric ResultCode throws out of this method. doInBackground then
            // catches it and shows the exception message.
            if (Integer.parseInt(badResult.getProperty("ResultCode").toString()) == 999) {
                soapValidateResult = badResult;
            } else {
                try {
                    // The 'anyType{}' marker is removed only to test for emptiness. A non-empty
                    // description is shown in its raw form, and an empty one falls back to the
                    // generic server message.
                    String resultDesc = badResult.getProperty("ResultDescription").toString().replace("anyType{}", "");
                    if (resultDesc.trim().length() > 0) {
                        sError = badResult.getProperty("ResultDescription").toString();
                    } else {
                        sError = "Server Error.\nPlease try again.";
                    }
                } catch (Exception ex) {
                    sError = "Server Error.\nPlease try again.";
                }
            }
        } else {
            sError = "Server Error.\nPlease try again.";
        }

        return soapValidateResult;
    }

    /**
     * Alternative login sending one wrapper parameter: auth, metadata, vehicle number, odometer
     * and device time zone. AsyncProcessLogin calls it with an empty vehicle and 0. The
     * description is used as it stands, without CheckLogin's empty-marker test.
     */
    private SoapObject CheckLogin2(String driverId, String driverPin,String vehicleNumber,int odometerReading) throws Exception {
        SoapObject soapValidateResult=null;

        DriverAuthInput objDriverAuthInput = new DriverAuthInput();
        objDriverAuthInput.DriverId = driverId;
        objDriverAuthInput.DriverPin = driverPin;

        DeviceAppMetadata objDeviceAppMetadata = new DeviceAppMetadata();
        objDeviceAppMetadata.AppVersionDateTime = General.AppVersionDate;
        objDeviceAppMetadata.AppVersionNumber =General.GetAppVersion(this);
        objDeviceAppMetadata.DeviceType = 4; //ANDROID
        objDeviceAppMetadata.DeviceId = General.GetDeviceID(getApplicationContext());
        objDeviceAppMetadata.LocaleID = String.valueOf(Resources.getSystem().getConfiguration().locale);
        objDeviceAppMetadata.LanguageID = String.valueOf(Resources.getSystem().getConfiguration().locale.getLanguage());

        LoginDriverInput loginDriverInput =new LoginDriverInput();
        loginDriverInput.driverAuthInput=General.session.buildDriverAuthInput(this, driverId, driverPin);
        loginDriverInput.deviceAppMetadata=objDeviceAppMetadata;
        loginDriverInput.VehicleNumber=vehicleNumber;
        loginDriverInput.OdometerReading=odometerReading;
        loginDriverInput.deviceTimeZone=General.getDeviceTimeZone();

        PropertyInfo pi = new PropertyInfo();
        pi.setType(loginDriverInput.getClass());
        pi.setName("loginDriverInput");
        pi.setNamespace("http://www.dispatch.example/DriverApi");
        pi.setValue(loginDriverInput);

        SoapObject badResult = General.CreateSoapRequest(this,
                "http://www.dispatch.example/DriverApi",
                General.session.getDriverNetServerURL(),
                "LoginDriver2",
                "LoginDriverAndGetProviderSettingsResult",
                LoginDriverAndGetProviderSettingsResult.class,
                false,
                true,
                false,
                pi);

        if (badResult != null) {
            int responseCode=Integer.parseInt(badResult.getProperty("ResultCode").toString());

            if (responseCode == 999) {
                soapValidateResult = badResult;
            }else {
                try {
                    sError = badResult.getProperty("ResultDescription").toString();
                } catch (Exception ex) {
                    sError = "Server Error.\nPlease try again.";
                }
            }
        } else {
            sError = "Server Error.\nPlease try again.";
        }
        return soapValidateResult;
    }

    /**
     * Runs on the login task's background thread. It logs the provider's GPS settings, then
     * restarts the location service so it picks up the new session.
     */
    private void startServices(){
        try{
            General.LogGpsActivity_Brahma(this, "LoginDone:" +
                    "vLUF=" + General.session.providerSettings.VehicleLocationUpdateFrequency +
                    ", vLTRIM=" + General.session.providerSettings.VehicleLocationTransmitRateInMinutes +
                    ", vLTRIS=" + General.session.providerSettings.VehicleLocationTransmitRateInSeconds +
                    ", vLDA=" + General.session.providerSettings.VehicleLocationDesiredAccuracy +
                    ", vLDF=" + General.session.providerSettings.VehicleLocationDistanceFilter +
                    ", LSR=" + General.IsLocationServicesRequired +
                    ", LSAAE=" + hasPermissions(this,Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION));
        }catch(Exception ex){
            General.SendError(ex);
        }

        try {
            boolean isRunning = ServiceAutoBookin.isRunning(this);
            Intent serviceIntent = new Intent(this, ServiceAutoBookin.class);
            if (isRunning) {
                General.stopLocationService(this);
            }
            // Started as a foreground service only when foreground-service-location, fine and
            // coarse location are all granted, and as a plain service otherwise.
            if(hasPermissions(this,Manifest.permission.FOREGROUND_SERVICE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                startForegroundService(serviceIntent);
            }else{
                startService(serviceIntent);
            }
        } catch (Exception ex) {
            General.SendError(ex);
        }
    }



    /**
     * Takes the driver id and PIN as the first two parameters. blIsLoggedIn plus the outer sError
     * decide what onPostExecute does.
     */
    private class AsyncProcessLogin extends AsyncTask<String, Long, Void> {
        MyCustomProgressBar dialog = null;
        boolean blIsLoggedIn = false;

        @Override
        protected void onPreExecute() {
            try {
                dialog = General.showProgressDialog(LoginActivity.this, LoginActivity.this.getResources().getString(R.string.Login_Msg_SigningIn));
                dialog.show();
                // Resets the outer error so onPostExecute judges only this attempt.
                sError = "";
            } catch (Exception ex) {
                General.SendError(ex);
            }
        }

        @Override
        protected Void doInBackground(String... credentials) {
            try {
                String driverId = credentials[0];
                String driverPin = credentials[1];

                // Login method option 1 selects the wrapper call, and any other value the
                // two-parameter call.
                SoapObject result = General.session.getLoginMethodOption() == 1 ? CheckLogin2(driverId, driverPin, "", 0) : CheckLogin(driverId, driverPin);

                // A failed call returns null with sError already set, and blIsLoggedIn stays
                // false.
                if (result == null) {
                    return null;
                }

                try {
                    FirebaseCrashlytics.getInstance().setCustomKey("DRIVERID", driverId);
                    General.IsLoggedIn = true;

                    General.session.setLoginName(driverId);
                    General.session.setLoginPassword(driverPin);

                    // First and last name are both set to the driver id, and "DriverID" below is
                    // stored from firstName, so it also holds the driver id.
                    General.session.setFirstName(driverId);
                    General.session.setLastName(driverId);
                    General.session.setCurrentJob("");

                    try {
                        // A non-empty server token replaces and stores the session token.
                        // Otherwise the previously stored token is reused.
                        if(result.hasProperty("sessionToken") && !result.getProperty("sessionToken").toString().replace("anyType{}", "").isEmpty()) {
                            General.session.sessionToken = result.getProperty("sessionToken").toString();
                            General.SaveToDevice("SessionToken", General.session.sessionToken);
                        }else{
                            General.session.sessionToken=General.GetFromDevice("SessionToken");
                        }
                    } catch (Exception ex) {
                    }

                    try {
                        General.SaveToDevice("DriverID", General.session.firstName);
                        General.session.setDriverAuthInput(new DriverAuthInput(driverId, driverPin, 4, General.GetDeviceID(getApplicationContext()), General.session.sessionToken, General.session.providerCode));

                        Long tsLong = new Date().getTime();
                        General.SaveToDevice("DriverLoginTime", String.valueOf(tsLong));
                    } catch (Exception ex) {
                        General.SendError(ex);
                    }
                } catch (Exception ex) {
                    General.SendError(ex);
                }

                // An exception while building settings reaches the outer catch, so the attempt
                // counts as failed and its message is shown.
                ProviderSettings settings = new ProviderSettings(result);
                General.session.setProviderSettings(settings);
                // Optional provider values: a missing or non-numeric entry leaves the session's
                // previous value.
                try { General.session.SubmitDriverFeedbackOption = Integer.parseInt(((SoapObject) result.getProperty("ProviderSettings")).getProperty("SubmitDriverFeedbackOption").toString()); } catch (Exception ex) { }
                try { General.session.serviceAckSignatureGratuityOption = Integer.parseInt(((SoapObject) result.getProperty("ProviderSettings")).getProperty("serviceAckSignatureGratuityOption").toString()); } catch (Exception ex) { }
                General.session.appUpdateDetails = new AppUpdateDetails(result);

                try {
                    startServices();
                } catch (Exception ex) {
                    General.SendError(ex);
                }

                try {
                    // Method 2 fetches the company list. Method 1 builds one company with id 0
                    // from the provider settings, replaces the list with it and starts its image
                    // download with index "0". Other values do nothing.
                    if (2 == General.session.getProviderSettings().NameSignLogoMethod) {
                        General.GetNameSignCompaniesList(LoginActivity.this);
                    } else if (1 == General.session.getProviderSettings().NameSignLogoMethod) {
                        NameSignCompany nameSignCompany = new NameSignCompany();
                        nameSignCompany.BackgroundColor = settings.NameSignBackgroundColor;
                        nameSignCompany.ButtonTextColor = settings.NameSignButtonTextColor;
                        nameSignCompany.CompanyId = 0;
                        nameSignCompany.CompanyName = "SingleCompany";
                        nameSignCompany.CompanyTextColor = settings.NameSignCompanyTextColor;
                        nameSignCompany.LandscapeImageUrl = settings.NameSignLogoLandscapeUrl;
                        nameSignCompany.PassengerTextColor = settings.NameSignPassengerTextColor;
                        nameSignCompany.PortraitImageUrl = settings.NameSignLogoPortraitUrl;
                        General.nameSignCompany.clear();
                        General.nameSignCompany.add(nameSignCompany);
                        AsyncProcessDownloadImages asyncProcessDownloadImages = new AsyncProcessDownloadImages(LoginActivity.this);
                        asyncProcessDownloadImages.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"0"});
                    }
                } catch (Exception ex) {
                    General.SendError(ex);
                }

                try {
                    General.InitializeDispatchSettingsToDefault();
                } catch (Exception ex) {
                    General.SendError(ex);
                }

                try {
                    if (General.session.getProviderSettings().HasCustomDispatchStatusConfigs) {
                        // Up to eleven load attempts: the loop ends after the attempt that makes
                        // loadTries 11. On failure sError is set, and although blIsLoggedIn still
                        // becomes true, onPostExecute shows the error and does not open the job
                        // screen.
                        int loadTries = 0;
                        do {
                            General.LoadCustomerDispatchStatus(LoginActivity.this);
                            loadTries++;
                        } while (!General.session.customDispatchStatusLoaded && loadTries <= 10);

                        if (!General.session.customDispatchStatusLoaded) {
                            sError = "Custom Dispatch Status' could not be loaded. Please login again.";
                        }
                    }
                } catch (Exception ex) {
                    General.SendError(ex);
                }

                blIsLoggedIn = true;

            } catch (Exception ex) {
                General.SendError(ex);
                blIsLoggedIn = false;

                // The exception message, or a generic text when it has none, becomes the error
                // shown to the driver.
                sError = ex.getMessage();
                if (sError == null) {
                    sError = "Server Error.\nPlease try again.";
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Any error text takes precedence over blIsLoggedIn, so a login that succeeded but
                // has an error still shows only the error.
                if (sError.length() > 0) {
                    General.ShowMessage(LoginActivity.this, "Login Error", sError);
                } else if (blIsLoggedIn) {
                    General.PreferencesString = "";
                    // The preferences name becomes per provider and driver. Example: provider P1
                    // and driver 42 give the app_data string followed by "_P1_42".
                    General.PreferencesString = LoginActivity.this.getResources().getString(R.string.app_data) + "_" + General.session.providerCode + "_" + General.session.getDriverAuthInput().DriverId;

                    //Reset Signoff flag.
                    General.blIsAppSignOff = false;

                    //Mark App has been started.
                    General.SaveToDevice("AppStarted", String.valueOf(true));

                    if(General.session.providerSettings.HasCustomJobOfferText) {
                        try {
                            AsyncProcessGetCustomJobText asyncProcessGetCustomJobText = new AsyncProcessGetCustomJobText();
                            asyncProcessGetCustomJobText.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } catch (Exception ex) {
                            General.SendError(ex);
                        }
                    }


                    // compare returns 1 when the server's version is higher than the installed
                    // one. A version with non-digit parts makes parseInt throw, and the catch
                    // below then shows an error instead of opening the job screen.
                    if (General.session.appUpdateDetails.isAppUpdateAvailable() && compare(General.GetAppVersion(LoginActivity.this), General.session.appUpdateDetails.getCurrentAppVersionNumber()) == 1) {
                        new AsyncProcessUpdateApp().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                    // The job screen receives the reservation number and link text under
                    // "AffiliateBundle".
                    Bundle bundle = new Bundle();
                    bundle.putString("ResNo",sResNo);
                    bundle.putString("AffiliatePad_URL",sURL);

                    Intent nextScreen = new Intent(LoginActivity.this, JobDetailActivity.class);
                    nextScreen.putExtra("AffiliateBundle", bundle);
                    startActivity(nextScreen);

                    try {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception ex2) {
                        General.SendError(ex2);
                    }
                    // Finishing removes the login screen from the back stack once the job screen
                    // is started.
                    finish();
                }
            } catch (Exception ex) {
                General.SendError(ex);
                General.ShowMessage(LoginActivity.this, "Error", ex.getMessage());
            }

            // Dismissed again on every path, so an error message never leaves the spinner running.
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ex2) {
            }

        }

        @Override
        protected void onProgressUpdate(Long... values) {
        }
    }

    public class AsyncProcessGetCustomJobText extends AsyncTask<String, Long, SoapObject> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected SoapObject doInBackground(String... credentials) {

            // The shared text object is reset before the request, so readers see blank values
            // until onPostExecute fills it.
            General.customJobOfferText=new GetCustomJobOfferTextResult();

            try {
                SoapObject result = General.CreateSoapRequest(LoginActivity.this,
                        "http://www.dispatch.example/DriverApi",
                        General.session.getDriverNetServerURL(),
                        "GetCustomJobOfferText",
                        "GetCustomJobOfferTextResult",
                        GetCustomJobOfferTextResult.class,
                        false,
                        false,
                        false,
                        General.session.getDriverAuthInputPropertyInfo());

                return result;
            } catch (Exception ex) {
                General.SendError(ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            try {
                // A null result from a failed request throws here and is reported. Fields are
                // copied only for ResultCode 999, with the 'anyType{}' marker stripped so empty
                // server values become empty strings.
                General.customJobOfferText.ResultCode=Integer.parseInt(result.getProperty("ResultCode").toString());
                if(General.customJobOfferText.ResultCode == 999) {
                    General.customJobOfferText.JobOfferActualNoResponseWarningLong=result.getProperty("JobOfferActualNoResponseWarningLong").toString().replace("anyType{}","");
                    General.customJobOfferText.JobOfferActualNoResponseWarningShort=result.getProperty("JobOfferActualNoResponseWarningShort").toString().replace("anyType{}","");
                    General.customJobOfferText.JobOfferActualPromptLong=result.getProperty("JobOfferActualPromptLong").toString().replace("anyType{}","");
                    General.customJobOfferText.JobOfferActualPromptShort=result.getProperty("JobOfferActualPromptShort").toString().replace("anyType{}","");
                    General.customJobOfferText.JobOfferAlertNoResponseWarningLong=result.getProperty("JobOfferAlertNoResponseWarningLong").toString().replace("anyType{}","");
                    General.customJobOfferText.JobOfferAlertNoResponseWarningShort=result.getProperty("JobOfferAlertNoResponseWarningShort").toString().replace("anyType{}","");
                    General.customJobOfferText.JobOfferAlertPromptLong=result.getProperty("JobOfferAlertPromptLong").toString().replace("anyType{}","");
                    General.customJobOfferText.JobOfferAlertPromptShort=result.getProperty("JobOfferAlertPromptShort").toString().replace("anyType{}","");
                    General.customJobOfferText.SubmitETANoResponseWarningLong=result.getProperty("SubmitETANoResponseWarningLong").toString().replace("anyType{}","");
                    General.customJobOfferText.SubmitETANoResponseWarningShort=result.getProperty("SubmitETANoResponseWarningShort").toString().replace("anyType{}","");
                }

            } catch (Exception e) {
                General.SendError(e);
            }
        }
    }

    private class AsyncProcessCheckProvider extends AsyncTask<String, Long, Void> {
        MyCustomProgressBar dialog = null;
        /**
         * Shadows the activity's sError, so provider-check errors stay inside this task and are
         * never displayed by it.
         */
        String sError = "";
        String providerCode = "";

        @Override
        protected void onPreExecute() {
            try {
                // The provider id is read on the UI thread before the background work starts.
                providerCode = sProviderId;
                dialog = General.showProgressDialog(LoginActivity.this, "Checking provider, Please wait...");

                sError = "";
            } catch (Exception ex) {
                General.SendError(ex);
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // A non-empty returned string counts as failure, and onPostExecute then stops
                // without any permission request or login.
                sError = General.CheckProviderCode(LoginActivity.this, providerCode);
            } catch (Exception ex) {
                General.SendError(ex);
                sError = ex.getMessage();
                if (sError == null) {
                    sError = "Error in provider checking.";
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            try {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            } catch (Exception ex) {
                General.SendError(ex);
            }

            try {
                if (sError.length() > 0) {
                    return;
                } else {

                    // Known providers are kept as "code;name" entries joined by ':'. Example:
                    // empty plus P1 gives "P1;North", then P2 gives "P1;North:P2;South". The test
                    // is a plain substring match, so a code contained in an existing entry is not
                    // added again.
                    String sProviderCodesAll = General.GetFromDevice("ProviderCodeAll");
                    if (!sProviderCodesAll.contains(General.session.getProviderCode())) {
                        if (sProviderCodesAll.length() > 0) {
                            sProviderCodesAll += ":";
                        }
                        sProviderCodesAll += (General.session.getProviderCode() + ";" + General.session.getProviderName());
                        General.SaveToDevice("ProviderCodeAll",sProviderCodesAll);
                    }

                    // Permission checking, and from it the login, starts only after a successful
                    // provider check.
                    checkPermissions();
                }
            } catch (Exception ex) {
                General.SendError(ex);
                return;
            }

            try {
                // Reached only on success, because both failure paths return earlier.
                FirebaseCrashlytics.getInstance().setCustomKey("PROVIDER", General.session.getProviderCode());
            } catch (Exception ex2) {
            }

        }

        @Override
        protected void onProgressUpdate(Long... values) {
        }
    }

    public class AsyncProcessUpdateApp extends AsyncTask<Void, Long, Void> {
        MyCustomProgressBar dialog = null;

        @Override
        protected void onPreExecute() {
            // The progress dialog covers the download, which runs off the UI thread, and is closed
            // in onPostExecute.
            dialog = General.showProgressDialog(LoginActivity.this, "Please wait...");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Update(General.session.appUpdateDetails.getAppDownloadUrl());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            } catch (Exception ex) {
                General.SendError(ex);
            }
        }
    }

    /**
     * Downloads the file in 1 KB chunks to update.apk in the external download folder, replacing
     * any earlier copy. It then opens the package installer through the FileProvider authority
     * "<package>.fileprovider" with read permission granted. Any failure is reported and no
     * install prompt appears.
     */
    public void Update(String appURL) {

        try {
            URL url = new URL(appURL);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.connect();

            String PATH = Environment.getExternalStorageDirectory() + "/download/";

            File file = new File(PATH);
            file.setReadable(true, false);
            file.mkdirs();

            File outputFile = new File(file, "update.apk");
            if (outputFile.exists()) {
                outputFile.delete();
            }
            FileOutputStream fos = new FileOutputStream(outputFile);

            InputStream is = c.getInputStream();

            byte[] buffer = new byte[1024];
            int len1 = 0;
            while ((len1 = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len1);
            }
            fos.close();
            is.close();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", outputFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);

        } catch (Exception e) {
            General.SendError(e);
        }

    }

    protected void ShowReleaseInfo() {
        try {
            TextView txvReleaseVersion = (TextView) findViewById(R.id.txvReleaseVersion);
            TextView txvReleaseDate = (TextView) findViewById(R.id.txvReleaseDate);
            txvReleaseVersion.setText(General.GetAppVersion(this));
            // The build date is shown in brackets after the version, formatted by
            // dayFormatYYYYMMDD.
            txvReleaseDate.setText(" (" + General.dayFormatYYYYMMDD().format(General.AppVersionDate) + ")");

            txvReleaseVersion.setTextColor(Color.BLACK);
            txvReleaseDate.setTextColor(Color.BLACK);

            TextView txvDeviceId = (TextView) findViewById(R.id.txvDeviceID);
            TextView txvResolution = (TextView) findViewById(R.id.txvResolution);

            // INVISIBLE keeps the space these views take in the layout while hiding the device id
            // and resolution.
            txvDeviceId.setVisibility(View.INVISIBLE);
            txvResolution.setVisibility(View.INVISIBLE);

        } catch (Exception ex) {
            General.SendError(ex);
        }
    }

    /**
     * Empty TextWatcher callbacks: text changes have no effect here.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    // Returns 1 when v2 is the higher version, otherwise -1.
    public int compare(String v1, String v2) {
        // Dots are removed and the shorter string is padded with trailing zeros so both have the
        // same length. Example: "1.2.10" vs "1.3" gives 1210 vs 1300, so the result is 1. Equal
        // versions give -1, and non-digit text or more than ten digits makes parseInt throw.
        String s1 = v1.replace(".", "");
        String s2 = v2.replace(".", "");
        int result = 1;

        int diff = 0;
        if (s1.length() > s2.length()) {
            diff = s1.length() - s2.length();
            for (int i = 0; i < diff; i++) {
                s2 = s2 + "0";
            }
        } else if (s2.length() > s1.length()) {
            diff = s2.length() - s1.length();
            for (int i = 0; i < diff; i++) {
                s1 = s1 + "0";
            }
        }

        if (Integer.parseInt(s1) < Integer.parseInt(s2)) {
            result = 1;
        } else {
            result = -1;
        }

        return result;
    }

}

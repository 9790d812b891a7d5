package com.TorneLix.AffiliatePad;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import com.TorneLix.AffiliatePad.DriverNet.DispatchStatusConfig;
import com.TorneLix.AffiliatePad.DriverNet.Job;
import com.TorneLix.AffiliatePad.DriverNet.ProviderSettings;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

// This file shows part of the JobDetailActivity class. This part covers the COVID survey
// questions, photo capture, text sizing, and the state of the status update buttons.
// Members used here but declared elsewhere in the class:
//   protected void StartUpdateStatusButtonsTimer()
//   private void hideEtaOptionsIfNecessary()
//   private void checkDistanceFromLocationForOL(Button button, TextView view)
//   private void checkDistanceFromLocationForNDO(Button button, TextView view)
//   private void checkDistanceFromLocationForOVER(Button button, TextView view)
public class JobDetailActivity extends BottomMenuActivity {
    Button btnUpdateButton1;
    Button btnUpdateButton2;
    Button btnUpdateButton3;
    Button btnUpdateButton4;
    TextView tvUpdateButton1Overlay;
    TextView tvUpdateButton2Overlay;
    TextView tvUpdateButton3Overlay;
    TextView tvUpdateButton4Overlay;
    TextView txvAcknowledge;
    TextView txvCallerPhone;
    TextView txvDocumentItemsLabel;
    TextView txvDropoff;
    TextView txvExtraPassengers;
    TextView txvExtraPassengersLabel;
    TextView txvExtraServiceAccountNotes;
    TextView txvExtraServiceAccountNotesLabel;
    TextView txvExtraServiceExtraService;
    TextView txvExtraServiceExtraServiceLabel;
    TextView txvExtraServiceLabel;
    TextView txvExtraServicePsngNotes;
    TextView txvExtraServicePsngNotesLabel;
    TextView txvExtraServiceSpeInst;
    TextView txvExtraServiceSpeInstLabel;
    TextView txvJobNo;
    TextView txvJobNoLabel;
    TextView txvJobStatus;
    TextView txvPassengerDetail1;
    TextView txvPassengerDetail2;
    TextView txvPassengerDetail3;
    TextView txvPassengerDetail4;
    TextView txvPassengerDetail5;
    TextView txvPassengerPhone;
    TextView txvPayment;
    TextView txvPaymentLabel;
    TextView txvPickup;
    TextView txvResNo;
    TextView txvResNoLabel;
    TextView txvStopsLabel;
    TextView txvTimeout;
    TextView txvTimesDisplayDropLabel;
    TextView txvTimesDisplayEndLabel;
    TextView txvTimesDisplayStartLabel;

    /**
     * Read in setEnableUpdateButtons. When true together with surveyFeatureOption 2, the status
     * 120 button is kept disabled.
     */
    private boolean blDriverMustCompleteCovidSurvey = false;
    /**
     * Only changes the wording of the acknowledgement text set in
     * setOnLocationButtonStatusForCovidSurvey.
     */
    boolean blCovidSurveyMustBeCompleted2HoursBeforeRide = false;
    private class CovidQuestion {

        public CovidQuestion(String question) {
            sQuestion = question;
        }

        public String sQuestion;
        /**
         * Starts null; nothing in this class fills in an answer.
         */
        public String sAnswer = null;
    }
    ArrayList<CovidQuestion> listCovidQuestions;

    /**
     * Scales three groups of views, each from its own base dimension, by the saved pinch-zoom
     * factor. Every view named here must already be assigned, or the call throws.
     */
    private void setZoomTextSize() {
        String sTextViewSize = getResources().getString(R.dimen.text_view_size_1);
        // Keeps only the text before the last '.', which drops any fraction and the unit. A
        // dimension rendered as "16.0sp" gives 16, and "16.5sp" also gives 16. A value with no '.'
        // makes lastIndexOf return -1, and substring then throws.
        String sActualTextViewSize = sTextViewSize.substring(0,sTextViewSize.lastIndexOf('.'));
        double size = Double.valueOf(sActualTextViewSize);

        double pinchZoomSize;
        // An empty stored value means no zoom (factor 1). A non-numeric one makes Double.valueOf
        // throw NumberFormatException.
        if(!General.GetFromDevice("JobDetailZoomFactor").isEmpty()) {
            pinchZoomSize = Double.valueOf(General.GetFromDevice("JobDetailZoomFactor"));
        }
        else {
            pinchZoomSize = 1;

        }
        double diff = pinchZoomSize;
        // Example: base 16 with factor 1.25 gives 20, which setTextSize takes as sp.
        size = size * diff;
        txvResNoLabel.setTextSize((float)size);
        txvResNo.setTextSize((float)size);
        txvJobNoLabel.setTextSize((float)size);
        txvJobNo.setTextSize((float)size);
        txvRunTypeLabel.setTextSize((float)size);
        txvRunType.setTextSize((float)size);
        txvActualDispatchTimeLabel.setTextSize((float)size);
        txvActualDispatchTime.setTextSize((float)size);
        txvJobStatusLabel.setTextSize((float)size);
        txvJobStatus.setTextSize((float)size);
        txvDocumentItemsLabel.setTextSize((float)size);
        txvPickupLabel.setTextSize((float)size);
        txvPickup.setTextSize((float)size);
        txvDropoffLabel.setTextSize((float)size);
        txvDropoff.setTextSize((float)size);
        txvPaymentLabel.setTextSize((float)size);
        txvPayment.setTextSize((float)size);
        txvExtraServiceLabel.setTextSize((float)size);
        txvExtraServiceAccountNotesLabel.setTextSize((float)size);
        txvExtraServiceAccountNotes.setTextSize((float)size);
        txvExtraServicePsngNotesLabel.setTextSize((float)size);
        txvExtraServicePsngNotes.setTextSize((float)size);
        txvExtraServiceExtraServiceLabel.setTextSize((float)size);
        txvExtraServiceExtraService.setTextSize((float)size);
        txvExtraServiceSpeInstLabel.setTextSize((float)size);
        txvExtraServiceSpeInst.setTextSize((float)size);
        txvExtraPassengersLabel.setTextSize((float)size);
        txvExtraPassengers.setTextSize((float)size);
        txvStopsLabel.setTextSize((float)size);
        txvComplianceSectionHeading.setTextSize((float)size);

        // Same parsing rule as above, applied to the passenger, times and location detail views.
        sTextViewSize = getResources().getString(R.dimen.job_details_text_view_size);
        sActualTextViewSize = sTextViewSize.substring(0,sTextViewSize.lastIndexOf('.'));
        size = Double.valueOf(sActualTextViewSize);
        size = size * diff;
        txvPassengerDetail1.setTextSize((float)size);
        txvTimesDisplayStartLabel.setTextSize((float)size);
        txvTimesDisplayStart.setTextSize((float)size);
        txvTimesDisplayEndLabel.setTextSize((float)size);
        txvTimesDisplayEnd.setTextSize((float)size);
        txvTimesDisplayDropLabel.setTextSize((float)size);
        txvTimesDisplayDrop.setTextSize((float)size);
        txvPassengerDetail2.setTextSize((float)size);
        txvPassengerPhoneLabel.setTextSize((float)size);
        txvCallerPhoneLabel.setTextSize((float)size);
        txvCellPhoneLabel.setTextSize((float)size);
        txvPassengerPhone.setTextSize((float)size);
        txvCallerPhone.setTextSize((float)size);
        txvCellPhoneNumber.setTextSize((float)size);
        txvPassengerDetail3.setTextSize((float)size);
        txvPassengerDetail4.setTextSize((float)size);
        txvPassengerDetail5.setTextSize((float)size);
        txvPickupLocationPhoneNumberLabel.setTextSize((float)size);
        txvPickupLocationPhoneNumber.setTextSize((float)size);
        txvPickupLocationActualWTMinutesLabel.setTextSize((float)size);
        txvPickupLocationActualWTMinutes.setTextSize((float)size);
        txvPickupLocationBilledWTMinutesLabel.setTextSize((float)size);
        txvPickupLocationBilledWTMinutes.setTextSize((float)size);
        txvDropoffLocationPhoneNumberLabel.setTextSize((float)size);
        txvDropoffLocationPhoneNumber.setTextSize((float)size);
        txvDropoffLocationActualWTMinutesLabel.setTextSize((float)size);
        txvDropoffLocationActualWTMinutes.setTextSize((float)size);
        txvDropoffLocationBilledWTMinutesLabel.setTextSize((float)size);
        txvDropoffLocationBilledWTMinutes.setTextSize((float)size);
        txvComplianceSectionBody.setTextSize((float)size);

        // Same parsing rule again, applied to the timeout and new job offer labels.
        sTextViewSize = getResources().getString(R.dimen.text_view_size);
        sActualTextViewSize = sTextViewSize.substring(0,sTextViewSize.lastIndexOf('.'));
        size = Double.valueOf(sActualTextViewSize);
        size = size * diff;
        txvTimeout.setTextSize((float)size);
        txvNewJobOfferLabel.setTextSize((float)size);
    }

    private void setupCovidQuestionsArrayList() {
        // Builds a new list on each call, so any answers held in the previous list are dropped.
        // The order is fixed, and the last entry is an attestation rather than a numbered
        // question.
        listCovidQuestions = new ArrayList<CovidQuestion>();
        listCovidQuestions.add(new CovidQuestion("1a. Are you experiencing symptoms related to COVID-19?"));
        listCovidQuestions.add(new CovidQuestion("1b. Do you have a fever?"));
        listCovidQuestions.add(new CovidQuestion("1c. Do you have any kind of cough?"));
        listCovidQuestions.add(new CovidQuestion("1d. Are you experiencing any breathing issues?"));
        listCovidQuestions.add(new CovidQuestion("2a. Did you sanitize the vehicle with Lysol/disinfectant?"));
        listCovidQuestions.add(new CovidQuestion("2b. Confirm that no passenger will sit in the front seat?"));
        listCovidQuestions.add(new CovidQuestion("2c. Confirm you will not touch passenger items unless given consent?"));
        listCovidQuestions.add(new CovidQuestion("2d. Are you wearing a face mask?"));
        listCovidQuestions.add(new CovidQuestion("2e. Are you wearing gloves?"));
        listCovidQuestions.add(new CovidQuestion("Driver Self Attestation to Survey:"));
    }

    /**
     * Creates an empty .jpg in the app's external Pictures directory and stores its absolute path
     * in currentPhotoPath before returning it. It throws IOException when the file cannot be
     * created.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile inserts a generated part between prefix and suffix, giving names like
        // "JPEG_<yyyyMMdd_HHmmss>_<generated>.jpg". So two photos taken in the same second still
        // get distinct files.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Does nothing visible when no camera app resolves the intent or the file cannot be created.
     * In both cases no activity is started.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider declared for this package with the
                // ".fileprovider" suffix, or getUriForFile fails.
                Uri photoURI = FileProvider.getUriForFile(this,
                        getApplication().getPackageName() + ".fileprovider",
                        photoFile);
                // The camera writes the full image into photoFile through this URI instead of
                // returning it in the result.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // 831 is the request code for the photo capture result
                startActivityForResult(takePictureIntent, 831);
            }
        }
    }

    Job job;
    /**
     * dconfig and providerSettings must be set before setEnableUpdateButtons(true) or
     * setStatusByDistanceAndDurationSettings runs, since both dereference them without a null
     * check.
     */
    DispatchStatusConfig dconfig = null;
    ProviderSettings providerSettings = null;
    /**
     * All four buttons are disabled first, whatever enable is, and only
     * setStatusByDistanceAndDurationSettings turns one back on. With enable false, every button
     * stays disabled but keeps its current visibility.
     */
    private void setEnableUpdateButtons(boolean enable) {
        btnUpdateButton1.setEnabled(false);
        btnUpdateButton2.setEnabled(false);
        btnUpdateButton3.setEnabled(false);
        btnUpdateButton4.setEnabled(false);
        if (enable) {
            // -1 means this slot has no next status. The button is then neither shown nor enabled
            // here, and its visibility is left as it was.
            if (dconfig.nextDispatchStatusPrimary != -1) {
                btnUpdateButton1.setVisibility(View.VISIBLE);
                setStatusByDistanceAndDurationSettings(btnUpdateButton1, tvUpdateButton1Overlay);
            }
            if (dconfig.nextDispatchStatusAlternate != -1) {
                btnUpdateButton2.setVisibility(View.VISIBLE);
                setStatusByDistanceAndDurationSettings(btnUpdateButton2, tvUpdateButton2Overlay);
            }
            if (dconfig.nextDispatchStatus3rd != -1){
                btnUpdateButton3.setVisibility(View.VISIBLE);
                setStatusByDistanceAndDurationSettings(btnUpdateButton3, tvUpdateButton3Overlay);
            }
            if (dconfig.nextDispatchStatus4th != -1) {
                btnUpdateButton4.setVisibility(View.VISIBLE);
                setStatusByDistanceAndDurationSettings(btnUpdateButton4, tvUpdateButton4Overlay);
            }
            // The survey check has to run after the per-button setup, because it disables the
            // status 120 button that the setup may just have enabled. It applies only when
            // surveyFeatureOption is 2 and the driver flag is set.
            if(providerSettings.healthSurveySettings.surveyFeatureOption == 2) {
                if(blDriverMustCompleteCovidSurvey) {
                    setOnLocationButtonStatusForCovidSurvey();
                }
            }
        }
        // Runs whether or not the buttons were enabled.
        hideEtaOptionsIfNecessary();
    }

    // Status 120 is "on location"; it stays disabled until the survey is done
    private void setOnLocationButtonStatusForCovidSurvey() {
        // This method only disables buttons. Nothing here enables them again.
        if(dconfig.nextDispatchStatusPrimary == 120) {
            btnUpdateButton1.setEnabled(false);
        }

        if(dconfig.nextDispatchStatusAlternate == 120) {
            btnUpdateButton2.setEnabled(false);
        }

        if(dconfig.nextDispatchStatus3rd == 120) {
            btnUpdateButton3.setEnabled(false);
        }

        if(dconfig.nextDispatchStatus4th == 120) {
            btnUpdateButton4.setEnabled(false);
        }
        if(blCovidSurveyMustBeCompleted2HoursBeforeRide)
        {
            txvAcknowledge.setText("Please complete the Covid-19 Survey. The survey will become available 2 hours before the ride begins.");
        }
        else {
            txvAcknowledge.setText("Please complete the Covid-19 Survey");
        }

        // Shown whenever the survey gate applies, even if no button has status 120.
        txvAcknowledge.setVisibility(View.VISIBLE);
    }

    // Status codes: 120 on location (OL), 170 no destination (NDO), 180 override (OVER)
    private void setStatusByDistanceAndDurationSettings(Button button, final TextView textView) {
        // This runs on every call, and setEnableUpdateButtons calls this method once per shown
        // button. So the timer start can be requested up to four times in one refresh.
        if((providerSettings.enableJobStatusWithGPSSettings.enableJobStatusWithGPSOptionForNDO != 0) ||
                (providerSettings.enableJobStatusWithGPSSettings.enableJobStatusWithGPSOptionForOVER != 0) ||
                (providerSettings.enableJobStatusWithGPSSettings.enableJobStatusWithGPSForOL)) {
            // The timer starts only when at least one GPS-based status option is switched on.
            StartUpdateStatusButtonsTimer();
        }

        // getTag must be non-null. Tags "1" to "3" pick the matching next status from dconfig, and
        // any other tag is handled as button 4.
        if (button.getTag().toString().equals("1")) {
            if(120 == dconfig.nextDispatchStatusPrimary) {
                    try {
                        if (providerSettings.enableJobStatusWithGPSSettings.enableJobStatusWithGPSForOL) {
                            // The button is disabled here, and checkDistanceFromLocationForOL
                            // decides whether it comes back on.
                            button.setEnabled(false);
                            checkDistanceFromLocationForOL(button, textView);
                        } else {
                            button.setEnabled(true);
                        }
                    } catch (Exception err) {
                        // Any failure reports the error and leaves the button enabled, so a
                        // failing distance check never blocks the status change.
                        General.SendError(err);
                        General.SendError(err);
                        button.setEnabled(true);
                    }
            } else if (170 == dconfig.nextDispatchStatusPrimary) {
                    try {
                        // A missing dropoff coordinate, or a latitude or longitude of exactly 0,
                        // skips the distance check and enables the button outright.
                        if (!(job.Dropoff.Coordinate == null) && !(job.Dropoff.Coordinate.Latitude == 0f) && !(job.Dropoff.Coordinate.Longitude == 0f)) {
                            if (providerSettings.enableJobStatusWithGPSSettings.enableJobStatusWithGPSOptionForNDO != 0) {
                                button.setEnabled(false);
                                checkDistanceFromLocationForNDO(button, textView);
                            } else {
                                button.setEnabled(true);
                            }
                        } else {
                            button.setEnabled(true);
                        }
                    } catch (Exception err) {
                        General.SendError(err);
                        General.SendError(err);
                        button.setEnabled(true);
                    }
            } else if (180 == dconfig.nextDispatchStatusPrimary) {
                    try {
                        if (!(job.Dropoff.Coordinate == null) && !(job.Dropoff.Coordinate.Latitude == 0f) && !(job.Dropoff.Coordinate.Longitude == 0f)) {
                            if (providerSettings.enableJobStatusWithGPSSettings.enableJobStatusWithGPSOptionForOVER != 0) {
                                button.setEnabled(false);
                                checkDistanceFromLocationForOVER(button, textView);
                            } else {
                                button.setEnabled(true);
                                textView.setVisibility(View.GONE);
                            }
                        } else {
                            button.setEnabled(true);
                            textView.setVisibility(View.GONE);
                        }
                    } catch (Exception err) {
                        General.SendError(err);
                        button.setEnabled(true);
                        textView.setVisibility(View.GONE);
                    }
            } else {
                // Statuses without a GPS rule are always enabled, with the overlay hidden.
                button.setEnabled(true);
                textView.setVisibility(View.GONE);
            }
        } else if (button.getTag().toString().equals("2")) {
            if(120 == dconfig.nextDispatchStatusAlternate) {
                    try {
                        if (providerSettings.enableJobStatusWithGPSSettings.enableJobStatusWithGPSForOL) {
                            button.setEnabled(false);
                            checkDistanceFromLocationForOL(button, textView);
                        } else {
                            button.setEnabled(true);
                            textView.setVisibility(View.GONE);
                        }
                    } catch (Exception err) {
                        General.SendError(err);
                        button.setEnabled(true);
                        textView.setVisibility(View.GONE);
                    }
            } else if (170 == dconfig.nextDispatchStatusAlternate) {
                    try {
                        if (!(job.Dropoff.Coordinate == null) && !(job.Dropoff.Coordinate.Latitude == 0f) && !(job.Dropoff.Coordinate.Longitude == 0f)) {
                            if (providerSettings.enableJobStatusWithGPSSettings.enableJobStatusWithGPSOptionForNDO != 0) {
                                button.setEnabled(false);
                                checkDistanceFromLocationForNDO(button, textView);
                            } else {
                                button.setEnabled(true);
                                textView.setVisibility(View.GONE);
                            }
                        } else {
                            button.setEnabled(true);
                            textView.setVisibility(View.GONE);
                        }
                    } catch (Exception err) {
                        General.SendError(err);
                        button.setEnabled(true);
                    }
            } else if (180 == dconfig.nextDispatchStatusAlternate) {
                    try {
                        if (!(job.Dropoff.Coordinate == null) && !(job.Dropoff.Coordinate.Latitude == 0f) && !(job.Dropoff.Coordinate.Longitude == 0f)) {
                            if (providerSettings.enableJobStatusWithGPSSettings.enableJobStatusWithGPSOptionForOVER != 0) {
                                button.setEnabled(false);
                                checkDistanceFromLocationForOVER(button, textView);
                            } else {
                                button.setEnabled(true);
                                textView.setVisibility(View.GONE);
                            }
                        } else {
                            button.setEnabled(true);
                            textView.setVisibility(View.GONE);
                        }
                    } catch (Exception err) {
                        General.SendError(err);
                        button.setEnabled(true);
                        textView.setVisibility(View.GONE);
                    }
            } else {
                button.setEnabled(true);
                textView.setVisibility(View.GONE);
            }
        }
        else if (button.getTag().toString().equals("3")) {
            if(120 == dconfig.nextDispatchStatus3rd) {
                    try {
                        if (providerSettings.enableJobStatusWithGPSSettings.enableJobStatusWithGPSForOL) {
                            button.setEnabled(false);
                            checkDistanceFromLocationForOL(button, textView);
                        } else {
                            button.setEnabled(true);
                            textView.setVisibility(View.GONE);
                        }
                    } catch (Exception err) {
                        General.SendError(err);
                        button.setEnabled(true);
                        textView.setVisibility(View.GONE);
                    }
            } else if (170 == dconfig.nextDispatchStatus3rd) {
                    try {
                        if (!(job.Dropoff.Coordinate == null) && !(job.Dropoff.Coordinate.Latitude == 0f) && !(job.Dropoff.Coordinate.Longitude == 0f)) {
                            if (providerSettings.enableJobStatusWithGPSSettings.enableJobStatusWithGPSOptionForNDO != 0) {
                                button.setEnabled(false);
                                checkDistanceFromLocationForNDO(button, textView);
                            } else {
                                button.setEnabled(true);
                                textView.setVisibility(View.GONE);
                            }
                        } else {
                            button.setEnabled(true);
                            textView.setVisibility(View.GONE);
                        }
                    } catch (Exception err) {
                        General.SendError(err);
                        button.setEnabled(true);
                    }
            } else if (180 == dconfig.nextDispatchStatus3rd) {
                    try {
                        if (!(job.Dropoff.Coordinate == null) && !(job.Dropoff.Coordinate.Latitude == 0f) && !(job.Dropoff.Coordinate.Longitude == 0f)) {
                            if (providerSettings.enableJobStatusWithGPSSettings.enableJobStatusWithGPSOptionForOVER != 0) {
                                button.setEnabled(false);
                                checkDistanceFromLocationForOVER(button, textView);
                            } else {
                                button.setEnabled(true);
                                textView.setVisibility(View.GONE);
                            }
                        } else {
                            button.setEnabled(true);
                            textView.setVisibility(View.GONE);
                        }
                    } catch (Exception err) {
                        General.SendError(err);
                        button.setEnabled(true);
                        textView.setVisibility(View.GONE);
                    }
            } else {
                button.setEnabled(true);
                textView.setVisibility(View.GONE);
            }
        }
        else {
            if(120 == dconfig.nextDispatchStatus4th) {
                    try {
                        if (providerSettings.enableJobStatusWithGPSSettings.enableJobStatusWithGPSForOL) {
                            button.setEnabled(false);
                            checkDistanceFromLocationForOL(button, textView);
                        } else {
                            button.setEnabled(true);
                            textView.setVisibility(View.GONE);
                        }
                    } catch (Exception err) {
                        General.SendError(err);
                        button.setEnabled(true);
                        textView.setVisibility(View.GONE);
                    }
            } else if (170 == dconfig.nextDispatchStatus4th) {
                    try {
                        if (!(job.Dropoff.Coordinate == null) && !(job.Dropoff.Coordinate.Latitude == 0f) && !(job.Dropoff.Coordinate.Longitude == 0f)) {
                            if (providerSettings.enableJobStatusWithGPSSettings.enableJobStatusWithGPSOptionForNDO != 0) {
                                button.setEnabled(false);
                                checkDistanceFromLocationForNDO(button, textView);
                            } else {
                                button.setEnabled(true);
                                textView.setVisibility(View.GONE);
                            }
                        } else {
                            button.setEnabled(true);
                            textView.setVisibility(View.GONE);
                        }
                    } catch (Exception err) {
                        General.SendError(err);
                        textView.setVisibility(View.GONE);
                        button.setEnabled(true);
                    }
            } else if (180 == dconfig.nextDispatchStatus4th) {
                    try {
                        if (!(job.Dropoff.Coordinate == null) && !(job.Dropoff.Coordinate.Latitude == 0f) && !(job.Dropoff.Coordinate.Longitude == 0f)) {
                            if (providerSettings.enableJobStatusWithGPSSettings.enableJobStatusWithGPSOptionForOVER != 0) {
                                button.setEnabled(false);
                                checkDistanceFromLocationForOVER(button, textView);
                            } else {
                                button.setEnabled(true);
                                textView.setVisibility(View.GONE);
                            }
                        } else {
                            button.setEnabled(true);
                            textView.setVisibility(View.GONE);
                        }
                    } catch (Exception err) {
                        General.SendError(err);
                        button.setEnabled(true);
                        textView.setVisibility(View.GONE);
                    }
            } else {
                button.setEnabled(true);
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * These start null and must be assigned before setZoomTextSize runs, because it calls
     * setTextSize on each of them.
     */
    TextView txvRunTypeLabel = null;
    TextView txvRunType= null;
    TextView txvCellPhoneNumber= null;
    TextView txvPassengerPhoneLabel= null;
    TextView txvPickupLocationPhoneNumberLabel= null;
    TextView txvPickupLocationActualWTMinutesLabel= null;
    TextView txvPickupLocationBilledWTMinutesLabel= null;
    TextView txvDropoffLocationPhoneNumberLabel= null;
    TextView txvDropoffLocationActualWTMinutesLabel= null;
    TextView txvDropoffLocationBilledWTMinutesLabel= null;
    TextView txvCallerPhoneLabel= null;
    TextView txvCellPhoneLabel= null;

    TextView txvActualDispatchTimeLabel= null;
    TextView txvActualDispatchTime= null;
    TextView txvJobStatusLabel= null;
    TextView txvTimesDisplayStart= null;
    TextView txvTimesDisplayEnd= null;
    TextView txvTimesDisplayDrop= null;
    TextView txvComplianceSectionHeading = null;
    TextView txvComplianceSectionBody = null;

    TextView txvPickupLocationPhoneNumber= null;
    TextView txvPickupLocationActualWTMinutes= null;
    TextView txvPickupLocationBilledWTMinutes= null;
    TextView txvDropoffLocationPhoneNumber= null;
    TextView txvDropoffLocationActualWTMinutes= null;
    TextView txvDropoffLocationBilledWTMinutes= null;

    TextView txvNewJobOfferLabel = null;
    TextView txvPickupLabel = null;
    TextView txvDropoffLabel = null;

    /**
     * Absolute path of the file most recently made by createImageFile; null until one is created.
     */
    String currentPhotoPath;
}

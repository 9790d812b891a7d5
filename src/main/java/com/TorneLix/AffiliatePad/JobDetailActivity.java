/*
 * Shows one reservation to the driver and moves it through its dispatch statuses. Each server call
 * stores the result in General.session.SelectedJobDetail, and the screen is then rebuilt from it.
 * onStart reads the ResNo from the AffiliateBundle extra and starts AsyncProcessRefreshJobDetail.
 * Its result either sends the driver to LoginActivity or passes through FillJobOfferDetail into
 * fillJobDetails, SetMenuActions and SetUpdateButtons. Up to four status buttons, tagged 1 to 4,
 * map to the current DispatchStatusConfig's next statuses and reach the server through
 * UpdateButtonClick, AskConfirmationUpdateJobStatus and UpdateJobStatus. Two timers, started in
 * onResume and stopped in onPause, refresh the job and recheck GPS gating of the buttons.
 */
package com.TorneLix.AffiliatePad;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import com.TorneLix.AffiliatePad.DriverNet.DeviceLocation;
import com.TorneLix.AffiliatePad.DriverNet.DispatchStatusConfig;
import com.TorneLix.AffiliatePad.DriverNet.DriverNetRideWatchListField;
import com.TorneLix.AffiliatePad.DriverNet.EnableJobStatusWithGPSSettings;
import com.TorneLix.AffiliatePad.DriverNet.GeoCoordinate;
import com.TorneLix.AffiliatePad.DriverNet.GetJobDocumentDetailInput;
import com.TorneLix.AffiliatePad.DriverNet.GetJobDocumentDetailResult;
import com.TorneLix.AffiliatePad.DriverNet.GetRidePricingDetailResult;
import com.TorneLix.AffiliatePad.DriverNet.Job;
import com.TorneLix.AffiliatePad.DriverNet.JobCustomField;
import com.TorneLix.AffiliatePad.DriverNet.JobDocumentDetailHtml;
import com.TorneLix.AffiliatePad.DriverNet.JobDocumentDetailImage;
import com.TorneLix.AffiliatePad.DriverNet.JobDocumentItem;
import com.TorneLix.AffiliatePad.DriverNet.JobLocation;
import com.TorneLix.AffiliatePad.DriverNet.JobLocationDisplayFormat;
import com.TorneLix.AffiliatePad.DriverNet.MethodResultBase;
import com.TorneLix.AffiliatePad.DriverNet.ProviderSettings;
import com.TorneLix.AffiliatePad.DriverNet.RidePricingDetail;
import com.TorneLix.AffiliatePad.DriverNet.ScheduledRideConfirmedInput;
import com.TorneLix.AffiliatePad.DriverNet.ScheduledRideConfirmedResult;
import com.TorneLix.AffiliatePad.DriverNet.ScheduledRideDeclinedInput;
import com.TorneLix.AffiliatePad.DriverNet.ScheduledRideDeclinedResult;
import com.TorneLix.AffiliatePad.DriverNet.SetRideCompleteInput2;
import com.TorneLix.AffiliatePad.DriverNet.SetRideCompleteResult;
import com.TorneLix.AffiliatePad.DriverNet.StopEndBlackCarInput;
import com.TorneLix.AffiliatePad.DriverNet.SubmitDriverFeedbackInput;
import com.TorneLix.AffiliatePad.DriverNet.SubmitDriverFeedbackResult;
import com.TorneLix.AffiliatePad.DriverNet.UpdateJobStatusInput;
import com.TorneLix.AffiliatePad.DriverNet.UpdateJobStatusResult;
import com.TorneLix.AffiliatePad.DriverNet.Variables;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Job confirmation and detail activity that allows user to accept or decline jobs.
 */
public class JobDetailActivity extends BottomMenuActivity
{
	/**
	 * Map-ready address texts with parts separated by pipes and the text AS DIRECTED removed.
	 * Every getFormattedAddress call writes one of them as a side effect: the pickup field when
	 * blIsPickup is true, the dropoff field otherwise. Because they are static, the last call made
	 * by any instance sets the value.
	 */
	static String sDropoffAddressForMap;
	static String sPickupAddressForMap;

	String sNewJobOfferPopupResNo = "";
	String sNewPacketOfferPopupId = "";

	/* Controls --------------------------------------------------------------------------------- */
	TextView
			txvResNoLabel, txvResNo, txvJobNoLabel, txvJobNo, txvDropoff, txvPickup, txvHeading, txvTimeout
			,	txvCallerPhone, txvText1, txvExtraPassengers, txvJobStatus, txvTimeoutLabel, txvExtraPassengersLabel
			, txvExtraServiceLabel
			, txvExtraServiceSpeInst, txvExtraServiceSpeInstLabel, txvExtraServiceExtraService, txvExtraServiceExtraServiceLabel
			, txvExtraServicePsngNotes, txvExtraServicePsngNotesLabel, txvExtraServiceAccountNotes, txvExtraServiceAccountNotesLabel,
			txvPayment, txvPaymentLabel,
			txvPassengerDetail1, txvPassengerDetail2, txvPassengerDetail3, txvPassengerDetail4, txvPassengerDetail5
			,	txvAcknowledge, txvDocumentItemsLabel, txvStopsLabel
			;

	TextView txvRunType = null;
	TextView txvRunTypeLabel = null;

	Button

			btnConfirm, btnDecline, btnActions, btnEditJobCustomFields
			, btnUpdateButton1
			, btnUpdateButton2
			, btnUpdateButton3
			, btnUpdateButton4
			, btnUp, btnDown
			, btnDirectionsAlert, btnDirectionsDropoff, btnCovid19Survey, btnFieldsChangedList
			;

	View viewAlertDirectionsFirstView;
	/**
	 * Made visible in onPreExecute of each refresh and hidden in its finally block, so it shows
	 * exactly while a job fetch is running.
	 */
	ProgressBar prgbJobRefresh;

	/**
	 * Timer behind the 5-second recheck of the status buttons. It is null while stopped, and
	 * StartUpdateStatusButtonsTimer uses that null check to avoid scheduling a second timer.
	 */
	Timer tmrUpdateJobStatusButtons;
	/**
	 * Posted to the UI thread by that timer. Each run reapplies EnableUpdateButtons, so distance
	 * overlays and GPS-based enablement follow the driver as they move.
	 */
	private Runnable TimerRunnableUpdateJobStatusButtons = new Runnable()
	{
		@Override
		public void run()
		{
			EnableUpdateButtons();
		}
	};
	/**
	 * The new-offer banner that btnDown and btnUp move between the bottom and top of its
	 * RelativeLayout parent.
	 */
	RelativeLayout rlNewJobOfferToast, rlTimeout;

	LinearLayout llDocumentItems, bottomButtons, llJobCustomFields
			, llExtraPassengers, llPayment, llExtraServiceSpecialInst, llExtraServiceExtraService
		, llExtraServicePsngNotes, llExtraServiceAccountNotes, llPassengerPhone, llUpdateButtons, llUpdateButtons2, llConfirmDeclineButtons
		;

	ScrollView scvJobDetail;

	ListView lvPaymentInfoList, lvDocumentItems, lvJobCustomFields;
	TextView txvPassengerPhone, txvTimesDisplayStartLabel, txvTimesDisplayDropLabel, txvTimesDisplayEndLabel;
	TextView tvUpdateButton1Overlay;
	TextView tvUpdateButton2Overlay;
	TextView tvUpdateButton3Overlay;
	TextView tvUpdateButton4Overlay;
	TextView txvTimesDisplayStart = null;
	TextView txvTimesDisplayEnd = null;
	TextView txvTimesDisplayDrop = null;

	TextView txvCellPhoneNumber = null;
	TextView txvPassengerPhoneLabel = null;
	TextView txvPickupLocationPhoneNumberLabel = null;
	TextView txvPickupLocationActualWTMinutesLabel = null;
	TextView txvPickupLocationBilledWTMinutesLabel = null;
	TextView txvDropoffLocationPhoneNumberLabel = null;
	TextView txvDropoffLocationActualWTMinutesLabel = null;
	TextView txvDropoffLocationBilledWTMinutesLabel = null;
	TextView txvCallerPhoneLabel = null;
	TextView txvCellPhoneLabel = null;
	TextView txvActualDispatchTimeLabel = null;
	TextView txvActualDispatchTime = null;
	TextView txvJobStatusLabel = null;

	ListView lstvJobDetailsStops = null;

	Button btnServices, btnStops, btnMap, btnInstructions, btnDirectionsPickup, btnFlightInfoPickup, btnWaybill, btnFlightInfoDropoff;
	ArrayAdapter<String> documentItemsAdapter;

    /**
     * The type-3 document that fillJobDetails takes out of job.DocumentItems. The waybill button's
     * listener reads this field at click time, so it always opens the one found on the latest
     * fill.
     */
    private JobDocumentItem selectedWayBillDocument;


	/**
	 * True until the first fillJobDetails pass ends. Later passes reuse the cached
	 * pickupCoordinate or dropoffCoordinate, when its latitude is nonzero, instead of geocoding
	 * the address again.
	 */
	private boolean firstRun = true;

	/* Variables -------------------------------------------------------------------------------- */
	Job job;
	long iStartTimePopup
		,	iSecondsSinceJobOfferedPopup
		,	iProviderDateTimeDifferenceWithLocal
		;


  Date dtNewJobPopupDispatchDateTimeActualGMT;

	Timer timerPopup = null;  // timer for popup
	TimerTask ttNewJobOfferPopup = null; // timertask for popup
	boolean blIsPopupLive = false; // for checking if a popup is live
	boolean blIsPacketPopupLive = false; // for checking if a packet popup is live

	Timer tmrRefreshJobDetail = null; // timer to refresh job detail

	/**
	 * Number of alert sections (instructions, services, stops, directions) the driver still has to
	 * open. setupAlertButtons rebuilds it on each fill, and the section buttons lower it on a
	 * first view. While it is above zero, EnableUpdateButtons shows txvAcknowledge and keeps every
	 * status button disabled.
	 */
	int iShowMustClickButtons = 0;
	/**
	 * Set to 1 in onCreate. It is sent to General.GetJobDetail and to the status description
	 * helper, and it picks the branch in SetMenuActions. Both timers and EnableUpdateButtons
	 * require it to be 1 before they do anything.
	 */
	int iJobType;

	/**
	 * Decide which context-menu entries and flight buttons are offered. SetMenuActions recomputes
	 * them on every fill, and onCreateContextMenu reads them each time the actions button opens
	 * the menu.
	 */
	boolean
			blFlightInfoPickup
		, blFlightInfoDropoff
		, blViewPrice
		, blPriceRide
		, blNoShow
		, blCallout
		, blCovidSurveyMustBeCompleted2HoursBeforeRide = false
		;
	/**
	 * True when the survey is mandatory and one of the next statuses is on-location. While set,
	 * setEnableUpdateButtons disables that status slot through
	 * setOnLocationButtonStatusForCovidSurvey.
	 */
	private boolean blDriverMustCompleteCovidSurvey = false;

	/**
	 * ResNo followed by DriverId, set in fillJobDetails. It suffixes the section keys in
	 * General.StoredJobResumeStatusKeys, so viewed sections are remembered per job and driver.
	 * With 180 appended, it names the device entry written when the ride-over screen returns.
	 */
	String sKeyToStoreData = "";
	int iIsChangedFieldsListAck = 0;
	/**
	 * Readable names of the fields the server reported as changed, sorted alphabetically. Null
	 * when the job lists none. FieldsChanged and dialog 802 display it.
	 */
	String[] changedFieldsList;

	/**
	 * Absolute path of the file the camera writes the survey selfie into. createImageFile sets it
	 * before the capture starts, and onActivityResult reads it back for request 831.
	 */
	String currentPhotoPath;


	/**
	 * Configuration of the job's current dispatch status. Its four next-status fields drive the
	 * update buttons, and -1 in any of them means that slot has no button. Null until a lookup by
	 * General.GetDispatchSetting succeeds.
	 */
	DispatchStatusConfig dconfig = null;
	ProviderSettings providerSettings = null;
	/**
	 * Copied from the provider settings in onCreate. The gating methods read the same object
	 * through providerSettings directly.
	 */
	EnableJobStatusWithGPSSettings enableJobStatusWithGPSSettings = null;

	LinearLayout llTimesDisplay = null, llJobDetailsStops = null, llPickupLayout = null, llJobDetailPart3 = null, llJobDetailPart2 = null
		, llJobDetailPickupLayout = null, llJobDetailDropoffLayout = null, llJobDetailPart5 = null
		, llExtraInfo = null, llComplianceSection = null, llJobDetailsMain = null
		, llJobPickupButtons = null, llJobDropoffButtons = null
		;

	TextView txvComplianceSectionHeading, txvComplianceSectionBody;

	Button btnNavigatePickup = null;
	Button btnNavigateDropoff = null;

	LinearLayout llPickupLocationPhoneNumber = null;
	TextView txvPickupLocationPhoneNumber = null;
	LinearLayout llPickupLocationActualWTMinutes = null;
	TextView txvPickupLocationActualWTMinutes = null;
	LinearLayout llPickupLocationBilledWTMinutes = null;
	TextView txvPickupLocationBilledWTMinutes = null;
	LinearLayout llDropoffLocationPhoneNumber = null;
	TextView txvDropoffLocationPhoneNumber = null;
	LinearLayout llDropoffLocationActualWTMinutes = null;
	TextView txvDropoffLocationActualWTMinutes = null;
	LinearLayout llDropoffLocationBilledWTMinutes = null;
	TextView txvDropoffLocationBilledWTMinutes = null;
	TextView txvNewJobOfferLabel = null;
	TextView txvPickupLabel = null;
	TextView txvDropoffLabel = null;

	/**
	 * Geocoding results cached across refreshes, so a location that arrives without coordinates is
	 * geocoded only on the first fill.
	 */
	GeoCoordinate pickupCoordinate = null;
	GeoCoordinate dropoffCoordinate = null;

	/**
	 * Request and SOAP parameter wrapper for the last document opened.
	 * AsyncProcessGetJobDocumentDetail reads both fields rather than taking arguments, so they
	 * must be set before the task runs. A second request started before the first finishes
	 * replaces them.
	 */
	GetJobDocumentDetailInput inputGetJobDocumentDetail = null;
	PropertyInfo piDocumentItems = null;


	/**
	 * Display name of the last requested document, passed to the HTML viewer as its title.
	 */
	String title = "";

	public int CONST_BOOK_IN_OUT = 1;
	public int CONST_BOOK_IN = 2;
	public int CONST_BOOK_OUT = 3;

	/**
	 * Job locations whose Directions text is not blank, plus the alert text that lists them.
	 * showDirectionsAlertButton rebuilds both at the start of each fill, before setupAlertButtons
	 * counts the directions section.
	 */
	ArrayList<JobLocation> listOfLocationsWithDirections = new ArrayList<JobLocation>();
	String sAlertDirections = "";

	/**
	 * ResNo passed in the launching intent. While it is non-empty, every refresh fetches by this
	 * number with JobNo 0. It is cleared when the screen hands over to LoginActivity.
	 */
	String sCurrentResNo = "";
	String sAffiliate_URL = "";

    TextView txvJobCustomFieldLabel = null;

    /**
     * Thumbnail in the survey dialog. It is looked up again each time the dialog opens, and result
     * 831 draws the selfie into it.
     */
    ImageView ivCovidSelfieThumbnail;

    /**
     * Posted to the UI thread by the refresh timer. Each run starts a new
     * AsyncProcessRefreshJobDetail through runGetJobDetails.
     */
    private Runnable TimerRefreshJobDetail = new Runnable()
    {
        @Override
        public void run()
        {
            runGetJobDetails();
        }
    };

    /**
     * Base64 text of the selfie, compressed as JPEG at quality 30, and sent as imageBytes with the
     * survey. It stays empty until a photo is taken, and survey photo option 2 refuses to submit
     * while it is empty.
     */
    String sFullSizeImageByteString = "";

    /** A Covid-19 survey question and its answer */
    private class CovidQuestion {
        public String sQuestion = null;
        /**
         * Null until the question's radio group is checked. The submit handler treats null or
         * empty as unanswered.
         */
        public String sAnswer = null;
        public CovidQuestion(String sQuestion) {
            this.sQuestion = sQuestion;
        }
    }
    /**
     * Rebuilt each time the survey dialog opens, so answers never carry over. The list index
     * equals the tag of the matching radio group.
     */
    ArrayList<CovidQuestion> listCovidQuestions = null;
    /**
     * Kept in a field so that AsyncProcessSubmitCovidSurvey can close it after a successful send.
     */
    Dialog dialogCovidSurvey;
    /**
     * Opens the health survey as a full-screen dialog that touching outside does not close. Each
     * radio group's tag is its question's index in listCovidQuestions, which is how the shared
     * listenerRadioButton knows which answer to store.
     */
    private View.OnClickListener listenerCovidSurvey = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try {
                setupCovidQuestionsArrayList();
                dialogCovidSurvey = General.createFullScreenDialog(JobDetailActivity.this, R.layout.customdialog_covid_survey);
                dialogCovidSurvey.setCanceledOnTouchOutside(false);
                LinearLayout llCovidSelfie = (LinearLayout)dialogCovidSurvey.findViewById(R.id.llCovidSelfie);
                ivCovidSelfieThumbnail = (ImageView) dialogCovidSurvey.findViewById(R.id.ivCovidSelfieThumbnail);
                RadioGroup rgAnswers1 = (RadioGroup)dialogCovidSurvey.findViewById(R.id.rgAnswers1);
                RadioGroup rgAnswers2 = (RadioGroup)dialogCovidSurvey.findViewById(R.id.rgAnswers2);
                RadioGroup rgAnswers3 = (RadioGroup)dialogCovidSurvey.findViewById(R.id.rgAnswers3);
                RadioGroup rgAnswers4 = (RadioGroup)dialogCovidSurvey.findViewById(R.id.rgAnswers4);
                RadioGroup rgAnswers5 = (RadioGroup)dialogCovidSurvey.findViewById(R.id.rgAnswers5);
                RadioGroup rgAnswers6 = (RadioGroup)dialogCovidSurvey.findViewById(R.id.rgAnswers6);
                RadioGroup rgAnswers7 = (RadioGroup)dialogCovidSurvey.findViewById(R.id.rgAnswers7);
                RadioGroup rgAnswers8 = (RadioGroup)dialogCovidSurvey.findViewById(R.id.rgAnswers8);
                RadioGroup rgAnswers9 = (RadioGroup)dialogCovidSurvey.findViewById(R.id.rgAnswers9);
                RadioGroup rgDisclaimer = (RadioGroup)dialogCovidSurvey.findViewById(R.id.rgDisclaimer);

                // Tags 0 to 8 match the nine questions and 9 the closing attestation, in the order
                // setupCovidQuestionsArrayList adds them.
                rgAnswers1.setTag(0);
                rgAnswers2.setTag(1);
                rgAnswers3.setTag(2);
                rgAnswers4.setTag(3);
                rgAnswers5.setTag(4);
                rgAnswers6.setTag(5);
                rgAnswers7.setTag(6);
                rgAnswers8.setTag(7);
                rgAnswers9.setTag(8);
                rgDisclaimer.setTag(9);

                rgAnswers1.setOnCheckedChangeListener(listenerRadioButton);
                rgAnswers2.setOnCheckedChangeListener(listenerRadioButton);
                rgAnswers3.setOnCheckedChangeListener(listenerRadioButton);
                rgAnswers4.setOnCheckedChangeListener(listenerRadioButton);
                rgAnswers5.setOnCheckedChangeListener(listenerRadioButton);
                rgAnswers6.setOnCheckedChangeListener(listenerRadioButton);
                rgAnswers7.setOnCheckedChangeListener(listenerRadioButton);
                rgAnswers8.setOnCheckedChangeListener(listenerRadioButton);
                rgAnswers9.setOnCheckedChangeListener(listenerRadioButton);
                rgDisclaimer.setOnCheckedChangeListener(listenerRadioButton);

// button clickers
                Button btnCancelDialog = (Button)dialogCovidSurvey.findViewById(R.id.button_dialog_cancel);
                // Cancel only closes the dialog. Nothing is sent, and the next opening starts with
                // a fresh question list.
                btnCancelDialog.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        try {
                            dialogCovidSurvey.dismiss();
                        }
                        catch (Exception exp) {
                            // just ignore exp;
                        }
                    }
                });
                Button btnSubmitDialog = (Button)dialogCovidSurvey.findViewById(R.id.button_dialog_ok);
                btnSubmitDialog.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        // Builds one line per question: the question text, a space, then Yes or
                        // No. The first unanswered question stops the submit with a prompt, so
                        // nothing is sent until all ten groups are checked.
                        String sAnswers = "";
                        for (CovidQuestion covidQuestion : listCovidQuestions) {
                            if (covidQuestion.sAnswer != null && !covidQuestion.sAnswer.isEmpty()) {
                                sAnswers += covidQuestion.sQuestion+" "+covidQuestion.sAnswer + "\n";
                            }
                            else {
                                General.ShowMessage(JobDetailActivity.this, "Covid-19 Survey", "Please answer all survey questions.");
                                return;
                            }
                        }

                        // Photo option 2 makes the selfie mandatory. Any other nonzero option only
                        // shows the selfie section, as the check further down does.
                        if (providerSettings.healthSurveySettings.photoOption == 2 && sFullSizeImageByteString.isEmpty()) {
                            General.ShowMessage(JobDetailActivity.this, "Covid-19 Survey", "Please submit a selfie showing your mask and gloves.");
                            return;
                        }

                        // Runs on the serial executor, so repeated taps queue their submissions
                        // one after another instead of running them in parallel.
                        new AsyncProcessSubmitCovidSurvey().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, sAnswers);

                    }
                });

                // Starts the camera through dispatchTakePictureIntent; the photo comes back to
                // onActivityResult under request code 831.
                Button btnTakeCovidSelfie = (Button)dialogCovidSurvey.findViewById(R.id.btnTakeCovidSelfie);
                btnTakeCovidSelfie.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dispatchTakePictureIntent();
                    }
                });

                // A nonzero photo option shows the selfie section; with 0 it keeps the visibility
                // the dialog layout gives it.
                if (providerSettings.healthSurveySettings.photoOption != 0) {
                    llCovidSelfie.setVisibility(View.VISIBLE);
                }

                dialogCovidSurvey.show();
            }
            catch (Exception e) {
                General.SendError(e);
            }
        }
    };
    /**
     * Shared by all ten radio groups. The group's tag selects the question, and any checked button
     * other than rbNo is stored as Yes.
     */
    RadioGroup.OnCheckedChangeListener listenerRadioButton = new RadioGroup.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {

            CovidQuestion covidQuestion = listCovidQuestions.get((Integer) group.getTag());
            if (checkedId == R.id.rbNo) {
                covidQuestion.sAnswer = "No";
            }
            else {
                covidQuestion.sAnswer = "Yes";
            }

        }
    };

	/**
	 * Attached to the extra-service rows. It takes the row's first child as the label and its
	 * second as the value, and shows the full value in a message titled with the label.
	 */
	public View.OnClickListener listenerSpecialFieldsClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			try {
				TextView txvLabel = (TextView) ((ViewGroup) v).getChildAt(0);
				TextView txvValue = (TextView) ((ViewGroup) v).getChildAt(1);
				General.ShowMessage(JobDetailActivity.this, txvLabel.getText().toString(), txvValue.getText().toString());
			} catch (Exception e) {
				General.SendError(e);
			}

		}
	};

	/**
	 * Opens the tapped document. The position indexes job.DocumentItems directly, which matches
	 * the list because fillJobDetails builds the adapter from that list after taking the waybill
	 * out. Type 2 items are links opened in the browser; every other type is requested from the
	 * server.
	 */
	public AdapterView.OnItemClickListener listenerDocumentItems = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			JobDocumentItem documentItem = new JobDocumentItem();
			// The same display size is sent for portrait and landscape, so the server gets no
			// orientation-specific dimensions from this listener.
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			int height = size.y;
			try {
				inputGetJobDocumentDetail = new GetJobDocumentDetailInput();

				documentItem = job.DocumentItems.get(position);
				int iDocumentType = documentItem.DocumentType;
				// Type 2 ends here; ItemData is treated as the address to open, and no server
				// request is made.
				if (iDocumentType == 2) {
					General.openWebSiteInBrowser(JobDetailActivity.this, documentItem.ItemData);
					return;
				}
				title = documentItem.DisplayName;

				// The driver's credentials come from the session's auth input and are sent with
				// every document request.
				inputGetJobDocumentDetail.DriverId = General.session.getDriverAuthInput().DriverId;
				inputGetJobDocumentDetail.DriverPin = General.session.getDriverAuthInput().DriverPin;
				inputGetJobDocumentDetail.jobDocumentInternalId = documentItem.InternalId;
				inputGetJobDocumentDetail.jobDocumentType = documentItem.DocumentType;
				inputGetJobDocumentDetail.jobResNo = job.ResNo;
				inputGetJobDocumentDetail.screenLandscapeHeight = height;
				inputGetJobDocumentDetail.screenLandscapeWidth = width;
				inputGetJobDocumentDetail.screenPortraitHeight = height;
				inputGetJobDocumentDetail.screenPortraitWidth = width;
				// The PropertyInfo names the input getJobDocumentDetailInput so that the SOAP body
				// carries it under that element.
				piDocumentItems = new PropertyInfo();
				piDocumentItems.type = GetJobDocumentDetailInput.class;
				piDocumentItems.name = "getJobDocumentDetailInput";
				piDocumentItems.namespace = "http://www.dispatch-service.example/DriverNet";
				piDocumentItems.setValue(inputGetJobDocumentDetail);

				// Runs on the thread pool; the task reads inputGetJobDocumentDetail and
				// piDocumentItems from the fields set just above.
				new AsyncProcessGetJobDocumentDetail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			} catch (Exception e) {
				General.SendError(e);
			}


		}
	};

	/**
	 * Window coordinates of the last tapped status button, filled by UpdateButtonClick. Index 0 is
	 * x and index 1 is y; they place the ETA popup on tablets.
	 */
	int
			viewTop=0
			,	viewRight=0
			,	viewCoordinates[] = new int[2]
			;

	/**
	 * Joins parts of one display line with a bullet (U+25CF) that has a space on each side.
	 */
	String sFieldSeparator = " \u25CF ";

	/**
	 * Custom fields whose EditOption is nonzero, passed to EditJobCustomFieldsActivity. Rebuilt
	 * whenever the custom field section is shown.
	 */
	ArrayList<JobCustomField> listEditableJobCustomFields;

	/**
	 * Called when the custom dispatch status configs finish loading. It repeats the status lookup,
	 * now that the configs exist, and fills the screen. If no job has been loaded yet, it does
	 * nothing.
	 */
	private General.ListenerAsync listenerFillJobDetails = new General.ListenerAsync()
	{
		@Override
		public void onComplete()
		{
			if (job != null) {
				dconfig = General.GetDispatchSetting(job.DispatchStatus);
				fillJobDetails();
			}
		}
	};


    /**
     * Builds the screen once. The theme and the no-title feature are applied before
     * setContentView, as Android requires for window features; then the controls are found and
     * wired. No job is fetched here; onStart does that each time the screen becomes visible.
     */
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		try {
			setTheme(R.style.MyTheme);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.jobdetail);
			super.onCreate(savedInstanceState);

			// Don't finish Activity if user touched outside
			setFinishOnTouchOutside(false);

			// Cached for the activity's lifetime. Most methods below use it without a null check.
			providerSettings = General.session.getProviderSettings();

			// initializing the geo coordinates
			pickupCoordinate = new GeoCoordinate();
			dropoffCoordinate = new GeoCoordinate();

			enableJobStatusWithGPSSettings = providerSettings.enableJobStatusWithGPSSettings;

			// Custom status configs are loaded once per session. When they arrive,
			// listenerFillJobDetails fills the job.
			try {
				if (!General.session.customDispatchStatusLoaded) {
					intializeCustomDispatchStatusssConfigs();
				}
			}
			catch (Exception e) {
				General.SendError(e);
			}

			// Controls must be found before attachEvents runs, because it sets listeners on these
			// fields.
			FindAllControls();

			attachEvents();

			// Type 1 is the only type the timers and the update buttons accept.
			iJobType = 1;

			General.setupUI((View)txvHeading.getParent().getParent().getParent(), JobDetailActivity.this);
        }
        catch (Exception e) {
            General.SendError(e);
        }
    } // end on create

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Stores a new launching intent, so the next onStart reads its AffiliateBundle rather than the
	 * one the activity was first created with.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		if (intent != null) {
			setIntent(intent);
		}
	}
	// OVERRIDE METHODS ------------------------------------------------------------------------------------------------

	// Called by the system when the activity is about to become visible
	@Override
	protected void onStart()
	{
		super.onStart();

		// The first start marks the screen as showing. If the flag was already set, the
		// notification is removed instead.
		try {
			if (!General.session.IsInJobDetailScreen)
				General.session.IsInJobDetailScreen = true;
			else
				General.RemoveNotification(JobDetailActivity.this);
		} catch (Exception e) {
			General.SendError(e);
		}
        try {
            getIntent();
            // The ResNo and URL come from the AffiliateBundle extra. If that extra is missing, the
            // exception is reported and sCurrentResNo keeps its previous value.
            Bundle bndlAffiliate = getIntent().getExtras().getBundle("AffiliateBundle");
            sCurrentResNo = bndlAffiliate.getString("ResNo");
            sAffiliate_URL = bndlAffiliate.getString("AffiliatePad_URL");
        } catch (Exception e) {
            General.SendError(e);
        }

        try {
			// Fetches on every start, so returning to the screen always shows fresh job data.
			runGetJobDetails();
		} catch (Exception e) {
			General.SendError(e);
		}

	} // end of onStart method ------------------------------------------------------------------------------------------

	/**
	 * Decides whether the survey button shows and whether the survey blocks the on-location
	 * status. Option 1 always shows it. Option 2 shows it from 120 minutes before scheduled
	 * pickup, and makes it mandatory when any next status is 120. Option 3 shows it, as mandatory,
	 * from the configured minutes before pickup. toMinutes truncates, so 120 minutes 50 seconds
	 * counts as 120 and shows the button.
	 */
	private void setCovidSurveyButtonDisplay() {

		// Option 0 switches the feature off. A survey already completed for this job also hides
		// the button and lifts any requirement.
		if (providerSettings.healthSurveySettings.surveyFeatureOption == 0 || job.healthSurveyCompleted) {
			btnCovid19Survey.setVisibility(View.GONE);
			blDriverMustCompleteCovidSurvey = false;
			return;
		}

		// An empty provider text keeps the button title from the layout.
		if (!providerSettings.healthSurveySettings.buttonText.isEmpty()) {
			btnCovid19Survey.setText(providerSettings.healthSurveySettings.buttonText);
		}

		// Reset on each call; only option 2 sets it, when pickup is still more than 120 minutes
		// away.
		blCovidSurveyMustBeCompleted2HoursBeforeRide = false;

		switch (providerSettings.healthSurveySettings.surveyFeatureOption) {
			case 1:

				btnCovid19Survey.setVisibility(View.VISIBLE);

				break;
			case 2:

				// Minutes until scheduled pickup. The value is negative once the pickup time has
				// passed, which still passes the 120-minute check. Example: pickup at 14:00
				// checked at 12:30 gives 90, so the button shows.
				long difference = job.PickupDateTimeScheduled.getTime() - Calendar.getInstance().getTimeInMillis();
				long diffToMinutes = TimeUnit.MILLISECONDS.toMinutes(difference);
				if (diffToMinutes <= 120) {
					// show button
					btnCovid19Survey.setVisibility(View.VISIBLE);
					blCovidSurveyMustBeCompleted2HoursBeforeRide = false;
				} else {
					// hide button
					btnCovid19Survey.setVisibility(View.GONE);
					blCovidSurveyMustBeCompleted2HoursBeforeRide = true;
				}


				// Under option 2 the survey blocks the driver only when one of the four next
				// statuses is 120. The button is red in that case and green otherwise.
				if (dconfig.nextDispatchStatusPrimary == 120 || dconfig.nextDispatchStatusAlternate == 120 || dconfig.nextDispatchStatus3rd == 120 || dconfig.nextDispatchStatus4th == 120) {

					blDriverMustCompleteCovidSurvey = true;
					btnCovid19Survey.setBackground(getResources().getDrawable(R.drawable.dark_red_button_press));

				} else {

					blDriverMustCompleteCovidSurvey = false;
					btnCovid19Survey.setBackground(getResources().getDrawable(R.drawable.dark_green_button_press));

				}
				break;
			case 3:

				// Option 3 uses the provider's own lead time instead of a fixed 120 minutes.
				long difference3 = job.PickupDateTimeScheduled.getTime() - Calendar.getInstance().getTimeInMillis();
				long diffToMinutes3 = TimeUnit.MILLISECONDS.toMinutes(difference3);
				// Example: with 45 configured minutes the button appears from 45 minutes before
				// pickup, and from then on the survey is always mandatory.
				long configuredMinutes = providerSettings.healthSurveySettings.requiredBeforePickupMinutes;

				if (diffToMinutes3 <= configuredMinutes) {

					btnCovid19Survey.setVisibility(View.VISIBLE);
					blDriverMustCompleteCovidSurvey = true;
					btnCovid19Survey.setBackground(getResources().getDrawable(R.drawable.dark_red_button_press));

				} else {
					btnCovid19Survey.setVisibility(View.GONE);
					blDriverMustCompleteCovidSurvey = false;
				}
				break;
		}
	}

	/**
	 * Collects the job locations that have directions, builds the alert text with one bullet per
	 * location, and shows btnDirectionsAlert when there is at least one. Pickup, dropoff and stops
	 * are checked in separate try blocks, so a failure in one still lets the others be listed.
	 */
	private void showDirectionsAlertButton() {


		try {
			sAlertDirections = getResources().getString(R.string.text_jobdetails_directions_alert_title);
			// The list is cleared first, so each fill lists only the current job's locations.
			listOfLocationsWithDirections.clear();
			// pickup
			if (job.Pickup.Directions != null && job.Pickup.Directions.trim().length() > 0) {
				// When the pickup has directions, it always becomes the view the directions button
				// scrolls to; dropoff and stops only claim that view while it is still null.
				listOfLocationsWithDirections.add(job.Pickup);
				viewAlertDirectionsFirstView = txvPickupLabel;
				sAlertDirections += "\n" + "\u2022" + " Pickup";
			}
		} catch (Exception ex) {
			General.SendError(ex);
		}

		try {
			// dropoff
			if (job.Dropoff.Directions != null && job.Dropoff.Directions.trim().length() > 0) {
				listOfLocationsWithDirections.add(job.Dropoff);
				if (viewAlertDirectionsFirstView == null) {
					viewAlertDirectionsFirstView = txvDropoffLabel;
				}
				sAlertDirections += "\n" + "\u2022" + " Dropoff";
			}
		} catch (Exception ex) {
			General.SendError(ex);
		}

		try {
			// stops
			int stopNo = 1;
			// stopNo counts every stop, not only those with directions, so the alert names each
			// stop's real position: directions on the first and third stops produce Stop 1 and
			// Stop 3.
			for (JobLocation item : job.Stops) {
				if (item.Directions != null && item.Directions.trim().length() > 0) {
					listOfLocationsWithDirections.add(item);
					if (viewAlertDirectionsFirstView == null) {
						viewAlertDirectionsFirstView = txvStopsLabel;
					}
					sAlertDirections += "\n" + "\u2022" + " Stop " + stopNo;
				}
				stopNo++;
			}
		} catch (Exception ex) {
			General.SendError(ex);
		}

		// The button is shown and enabled only when at least one location has directions.
		if (listOfLocationsWithDirections.size() > 0) {
			btnDirectionsAlert.setVisibility(View.VISIBLE);
			btnDirectionsAlert.setEnabled(true);
		} else {
			btnDirectionsAlert.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onStop() {
		// Clears the flag that onStart and onResume set.
		super.onStop();
		try {
			General.session.IsInJobDetailScreen = false;
		} catch (NullPointerException err) {
			General.SendError(err);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {			
			General.session.IsInJobDetailScreen = true;
			// A sign-off made elsewhere closes this screen when it returns to the front.
			if (General.blIsAppSignOff) {
				finish();
			} else {
				
	            try {
	            	if (!General.session.customDispatchStatusLoaded) { 
	            		intializeCustomDispatchStatusssConfigs();
	            	}
	            } catch (Exception ex) {
	            	General.SendError(ex);
	            }

				// The refresh timer runs only while the screen is resumed; the first refresh of a
				// new timer starts immediately.
				StartRefreshTimer();
				// Sets the status buttons again, which restarts their timer where the job's
				// settings ask for it.
				if (dconfig != null) {
					EnableUpdateButtons();
				}
			}
		} catch (Exception err) {
			General.SendError(err);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with StartRefreshTimer and EnableUpdateButtons in onResume, so the job is
		// refreshed, and its status buttons checked, only while the screen is in front.
		StopRefreshTimer();
		StopUpdateStatusButtonsTimer();
		try {
			General.session.IsInJobDetailScreen = false;
		} catch (Exception err) {
			General.SendError(err);
		}		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Both timers are cancelled here as well, in case onPause did not run.
			if (tmrRefreshJobDetail != null) {
				tmrRefreshJobDetail.cancel();
			}
		} catch (Exception ex) {

		}
		try {
			if (tmrUpdateJobStatusButtons != null) {
				tmrUpdateJobStatusButtons.cancel();
			}
		} catch (Exception ex) {

		}	
		disposeMe();

	}
	
	/**
	 * Starts the 5-second recheck of the status buttons, with the first run immediate. The null
	 * check stops a second call from scheduling a second timer, and only type 1 jobs get one.
	 */
	protected void StartUpdateStatusButtonsTimer() {
		try {
			if (tmrUpdateJobStatusButtons == null && 1 == iJobType) {
				tmrUpdateJobStatusButtons = new Timer();
				tmrUpdateJobStatusButtons.schedule(new TimerTask() {
	
					@Override
					public void run() {
						// TimerTask runs on the timer's own background thread, so the view work is
						// posted to the UI thread.
						JobDetailActivity.this.runOnUiThread(TimerRunnableUpdateJobStatusButtons);
					}
	
				}, 0, 5000);
			}
		} catch (Exception err) {
			General.SendError(err);
		}
	}
	
	/**
	 * Cancels and forgets the timer. A cancelled java.util.Timer cannot be scheduled again, so
	 * clearing the field lets the next start create a new one.
	 */
	protected void StopUpdateStatusButtonsTimer() {
		try {
			if (tmrUpdateJobStatusButtons != null) {
				tmrUpdateJobStatusButtons.cancel();
			}
			tmrUpdateJobStatusButtons = null;
		} catch (Exception err) {
			General.SendError(err);
		}
	}
	
	/**
	 * Starts the periodic refresh when the provider's rate is positive. The first run has no
	 * delay, so resuming the screen refreshes at once. The period is the rate in milliseconds, for
	 * example 30 seconds gives 30000. A zero or negative rate leaves the screen without automatic
	 * refresh.
	 */
	protected void StartRefreshTimer() {
		try {
			if (tmrRefreshJobDetail == null && providerSettings.JobDetailAutoRefreshRateInSeconds > 0 && 1 == iJobType) {				
					tmrRefreshJobDetail = new Timer();
					tmrRefreshJobDetail.schedule(new TimerTask() {
					@Override
					public void run() {
						JobDetailActivity.this.runOnUiThread(TimerRefreshJobDetail);
					}
				}, 0, providerSettings.JobDetailAutoRefreshRateInSeconds * 1000);
			}
		} catch (Exception err) {
			General.SendError(err);
		}
	}
	
	/**
	 * Also called before a status update, so a scheduled refresh cannot overlap it; each update
	 * task restarts the timer when it finishes.
	 */
	protected void StopRefreshTimer() {
		try {
			if (tmrRefreshJobDetail != null) {
				tmrRefreshJobDetail.cancel();
			}
			tmrRefreshJobDetail = null;
		} catch (Exception err) {
			General.SendError(err);
		}
	}
	
	/**
	 * Fetches by the intent's ResNo with JobNo 0 when one was passed. Otherwise the refresh task
	 * falls back to the loaded job's ResNo and JobNo.
	 */
	private void runGetJobDetails() {
		if (sCurrentResNo.isEmpty()) {
			new AsyncProcessRefreshJobDetail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new AsyncProcessRefreshJobDetail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sCurrentResNo);
		}
	}

	/**
	 * Only id 802 is handled: a plain list of changed field names with an OK button that just
	 * closes it. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		try {
			switch (id) {
				case 802: {//Show fields changed list...
					final AlertDialog.Builder builder = General.createAlertDialog(JobDetailActivity.this);
					builder.setTitle("Fields Changed List");
					builder.setItems(changedFieldsList, null);
					builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
					}});		            
					return builder.create();					
				}
			}			
		} catch (Exception err) {
			General.SendError(err);
		}
		
		return null;
    }
	
	/**
	 * Returns a new bitmap rotated by degree. createBitmap sizes the result to the rotated bounds,
	 * so 90 or 270 swaps width and height, and the filter flag smooths the resampling.
	 */
	public static Bitmap rotate(Bitmap bitmap, float degree) {
	    Matrix matrix = new Matrix();
	    matrix.postRotate(degree);
	    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Mirrors the bitmap with a scale of -1 on each chosen axis; passing both flags gives the same
	 * result as a 180-degree rotation.
	 */
	public static Bitmap flip(Bitmap bitmap, boolean horizontal, boolean vertical) {

		Matrix matrix = new Matrix();
		matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
	
	/**
	 * Results are handled only when the child activity returned RESULT_OK; any other result code
	 * is ignored. Request codes: 81 is the pricing update, 82 the ride-over screen, 83 stop begin,
	 * and 831 the survey selfie.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        {
            try {
            	if (resultCode == RESULT_OK) {
            		switch (requestCode) {
	    	            case 81: {//Updated price...
	    		            	try { 
	    		            		// Submit option 1 means pricing is final on return. The
	    		            		// service acknowledgement screen opens when configured;
	    		            		// otherwise the driver leaves through RideFinishedLogout if
	    		            		// the job is at status 180. Nothing else runs after that.
	    		            		if (this.providerSettings.pricingSettings.updateRidePricingSubmitOption == 1) {
	    		            			if (this.job.ServiceAckDisplayOption == 1) {
	    		            				Intent intent = new Intent(this, ServiceAckAndSignatureActivity.class);
		    		    		    		startActivity(intent);
		    		    		    		return;
	    		            			}
	    		            			if (job.DispatchStatus == 180) {
	    		    		                RideFinishedLogout();
	    		    		            }
	    		            			return;
	    		            		}
	    		            		
	    							// Otherwise the screen is refilled first, so the next screen
	    							// starts from the updated session job.
	    							this.FillJobOfferDetail();

	    							try {
	    								// With pricing suppressed the driver goes straight to
	    								// acknowledgement and signature; otherwise the price
	    								// review opens with Refresh and Next shown.
	    								if (this.providerSettings.pricingSettings.suppressPricingOption == 1) {
	    									Intent intent = new Intent(this, ServiceAckAndSignatureActivity.class);
		    		    		    		startActivity(intent);
	    								} else {
	    									Intent intent = new Intent(this, ReviewRidePricingActivity.class);
	    									intent.putExtra("JobDetailReviewRidePriceShowRefresh", true);
	    									intent.putExtra("JobDetailReviewRidePriceShowNext", true);
				    		    			intent.putExtra("JobDetailReviewRidePriceTitle", getResources().getString(R.string.ReviewRidePriceTitle));
				    		    			intent.putExtra("JobType", iJobType);
				    		    		    startActivity(intent);
	    								}
	    							} catch (Exception err) {
	    								General.SendError(err);	    								
	    							}
	    		     	            return;
	    		            	} catch (Exception err) {
	    		            		General.SendError(err);
	    		            	}
	    		            	return;
		                    }   
		                case 82: {
			                	try { 
			                		
			                		// Records on the device that the ride-over step of this job
			                		// and driver is done; the key is sKeyToStoreData with 180
			                		// appended.
			                		General.SaveToDevice(this.sKeyToStoreData + "180", String.valueOf(true));
			                		
			                		Bundle extras = data.getExtras();
        		            		boolean blAfterSubmit = false;
        		            		try {
        		            			// The extra says whether pricing should follow. A missing
        		            			// bundle throws, is reported, and leaves the flag false.
        		            			blAfterSubmit = extras.getBoolean("JobDetailUpdateRidePriceAfterSubmit");
		    		            	} catch (Exception ex) {
		    		            		General.SendError(ex);
		    		            	}
			                		
			                		// When true, the pricing screen opens with request 81, whose
			                		// result continues in the branch above; otherwise the job is
			                		// finished and the driver leaves.
			                		if (blAfterSubmit) {
				                		Intent intent = new Intent(this, UpdateRidePricingActivity.class);
		    		    		    	intent.putExtra("JobDetailUpdateRidePriceAfterSubmit", true);
		    		    		    	startActivityForResult(intent, 81);
		    		    		    	
		    		    		    	this.FillJobOfferDetail();    		    	 
		    		    		    	
			                		} else {
										RideFinishedLogout();
			                		}
			        		    } catch (Exception err) {
			        		    	General.SendError(err);
			        		    }
		        		     	return;
	        		     	}
		                case 83: {
			                	try {
			                		// A non-empty ResultDescription from the stop-begin screen is
			                		// shown as an error and stops here. An empty one triggers a
			                		// refresh, so the new status shows.
			                		Bundle extras = data.getExtras();
			                		try {
			                			String sResultDescription = extras.getString("ResultDescription");
			                			if (sResultDescription.length() > 0) {
			                				General.ShowMessage(this, "Error", sResultDescription);
			                				return;
			                			}
			                			new AsyncProcessRefreshJobDetail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			                		} catch (Exception ex) {
			                			General.SendError(ex);
			                		}
			                	} catch (Exception err) {
			                		General.SendError(err);
			                	}
			                	return;
		                	}
	        		     	case 831: {//Covid-19 selfie taken...

								// The thumbnail view, hidden until now, is revealed before the
								// image is set.
								ivCovidSelfieThumbnail.setVisibility(View.VISIBLE);

								// The displayed thumbnail is a 200 by 200 centre crop. The full
								// image is decoded a second time and compressed at JPEG quality 30
								// for upload.
								Bitmap thumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(currentPhotoPath), 200, 200);

								Bitmap bm = BitmapFactory.decodeFile(currentPhotoPath);
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								// Quality 30 on a scale of 0 to 100 keeps the upload small; the
								// encoded text replaces any earlier selfie.
								bm.compress(Bitmap.CompressFormat.JPEG, 30, baos);
								byte[] byteArray = baos.toByteArray();

								sFullSizeImageByteString = Base64_GW.encodeBytes(byteArray);

								// The camera records orientation as an EXIF tag rather than in the
								// pixels, and BitmapFactory ignores that tag. The tag is read here
								// to turn or mirror the thumbnail; only the thumbnail is
								// reoriented.
								ExifInterface ei = new ExifInterface(currentPhotoPath);
								int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

								// thumbnail is kept as is when no rotation or flip is needed
								Bitmap rotatedBitmap = thumbImage;

								switch(orientation) {

									case ExifInterface.ORIENTATION_ROTATE_90:
										rotatedBitmap = rotate(thumbImage, 90);
										break;

									case ExifInterface.ORIENTATION_ROTATE_180:
										rotatedBitmap = rotate(thumbImage, 180);
										break;

									case ExifInterface.ORIENTATION_ROTATE_270:
										rotatedBitmap = rotate(thumbImage, 270);
										break;

									case  ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
										rotatedBitmap = flip(thumbImage, true, false);
										break;

									case ExifInterface.ORIENTATION_FLIP_VERTICAL:
										rotatedBitmap = flip(thumbImage, false, true);
										break;
								}

								// The reoriented thumbnail replaces whatever the view showed
								// before.
								ivCovidSelfieThumbnail.setImageBitmap(rotatedBitmap);

								return;
							}
        		     	}
            		}
        		} catch (Exception err) {
        			General.SendError(err);
        	    }
            }        	
		}
	
	/**
	 * Ends a priced ride. It clears the pricing flag that stopped refreshes from leaving the
	 * screen, drops the stored job URL, and stops the timers. It then opens LoginActivity with the
	 * ResNo and a completed flag of true under AffiliateJobUnassigned_Bundle, and finishes.
	 */
	private void RideFinishedLogout() {
        General.blIsPricingRide = false;//Ride has been priced and completed...
        General.RemoveFromDevice("Affiliate_Job_URL");
        disposeMe();
        Bundle b_ = new Bundle();
        b_.putString("ResNo", sCurrentResNo);
        // The ResNo is copied into the bundle first and then cleared, so no later refresh fetches
        // this job by number.
        sCurrentResNo = "";
        Intent intent = new Intent(this, LoginActivity.class);
        b_.putBoolean("AffiliatePad_IsJobCompleted", true);
        intent.putExtra("AffiliateJobUnassigned_Bundle", b_);                
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only below SDK level 7: a first back-key press calls onBackPressed, which ignores it.
		// The key event still goes to the superclass afterwards.
		if (General.SDK < 7) {
		    if ((keyCode == KeyEvent.KEYCODE_BACK)  && event.getRepeatCount() == 0) {
		    	onBackPressed();
		    }	
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Adds one entry per flag set by SetMenuActions. Every entry has id 0, so
	 * onContextItemSelected passes the title on and MenuItemClick matches it against the same
	 * string resources.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		try {
			menu.setHeaderTitle(getString(R.string.select_action));
			if (this.blNoShow) {
				menu.add(0, 0, 0, getResources().getString(R.string.JobDetail_Label_ActionMenuNoShow));
			}
			
			if (this.blCallout) {
				menu.add(0, 0, 0, getResources().getString(R.string.JobDetail_Label_ActionMenuCallout));
			}
			
			if (this.blFlightInfoPickup) {
				menu.add(0, 0, 0, getResources().getString(R.string.JobDetail_Label_ActionMenuFlightInfoPickup));
			}
			
			if (this.blFlightInfoDropoff) {
				menu.add(0, 0, 0, getResources().getString(R.string.JobDetail_Label_ActionMenuFlightInfoDropoff));
			}
			
			if (this.blPriceRide) {
				menu.add(0, 0, 0, getResources().getString(R.string.JobDetail_Label_ActionMenuPriceRide));
			}
			
			if (this.blViewPrice) {
				menu.add(0, 0, 0, getResources().getString(R.string.JobDetail_Label_ActionMenuViewPrice));
			}

			// The feedback entry depends on the session's SubmitDriverFeedbackOption, not on the
			// job.
			if (General.session.SubmitDriverFeedbackOption == 1) {
				menu.add(0, 0, 0, getResources().getString(R.string.JobDetail_Label_ActionMenuAddFeedback));
			}

			// Go Back is always present; selecting it only closes the menu.
			menu.add(0, 0, 0, getResources().getString(R.string.JobDetail_Label_ActionMenuGoBack));
		} catch (Exception err) {
			General.SendError(err);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem aItem) {
		// Matching is by title, so the menu texts and the resource strings compared in
		// MenuItemClick must stay identical.
		final String sTitle = aItem.getTitle().toString();
		MenuItemClick(sTitle);
		return true;
	}

    /**
     * Runs the action whose title matches, compared without regard to case. Unknown titles do
     * nothing, and any exception is reported.
     */
    public void MenuItemClick(String  sTitle) {
		try {
			if (sTitle.equalsIgnoreCase(getResources().getString(R.string.JobDetail_Label_ActionMenuCallout))) {
				try {
					// Callout is sent as status 125 and always goes through the confirmation rules
					// in AskConfirmationUpdateJobStatus.
					DispatchStatusConfig config = General.GetDispatchSetting(125);
					AskConfirmationUpdateJobStatus(config, true);
				} catch (Exception err) {
					General.SendError(err);
				}
			} else if (sTitle.equalsIgnoreCase(getResources().getString(R.string.JobDetail_Label_ActionMenuFlightInfoDropoff))) {
				JobLocation loc = job.Dropoff;
				// The dropoff flight lookup also uses the scheduled pickup time as its search day;
				// the last argument false marks it as the departure side.
				this.ShowFlight(loc.FlightAirlinePK, loc.DispatchZoneCode, job.PickupDateTimeScheduled, loc.FlightNo, false);
			} else if (sTitle.equalsIgnoreCase(getResources().getString(R.string.JobDetail_Label_ActionMenuFlightInfoPickup))) {
				JobLocation loc = job.Pickup;
				this.ShowFlight(loc.FlightAirlinePK, loc.DispatchZoneCode, job.PickupDateTimeScheduled, loc.FlightNo, true);
			} else if (sTitle.equalsIgnoreCase(getResources().getString(R.string.JobDetail_Label_ActionMenuNoShow))) {
				// No-show is a canned message, not a status change, so the refresh timer keeps
				// running.
				new AsyncProcessSendNoShow().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else if (sTitle.equalsIgnoreCase(getResources().getString(R.string.JobDetail_Label_ActionMenuPriceRide))) {
				// Price Ride expects result 81, which onActivityResult continues.
				Intent intent = new Intent(this, UpdateRidePricingActivity.class);
                startActivityForResult(intent, 81);
			} else if (sTitle.equalsIgnoreCase(getResources().getString(R.string.JobDetail_Label_ActionMenuViewPrice))) {
				// View Price opens the review with Back and Refresh shown and no receipt.
				Intent intent = new Intent(this, ReviewRidePricingActivity.class);
				intent.putExtra("JobDetailReviewRidePriceShowBack", true);
				intent.putExtra("JobDetailReviewRidePriceShowReceipt", false);
				intent.putExtra("JobDetailReviewRidePriceShowRefresh", true);
	            intent.putExtra("JobDetailReviewRidePriceTitle", getResources().getString(R.string.ReviewRidePriceTitle));
	            intent.putExtra("JobType", iJobType);
	     	    startActivity(intent);
			} else if (sTitle.equalsIgnoreCase(getResources().getString(R.string.JobDetail_Label_ActionMenuAddFeedback))) {
				// Feedback is tied to this job through its ResNo.
				Intent intent = new Intent(this, AddFeedbackActivity.class);
				intent.putExtra("SubmitETAResNo", job.ResNo);
				startActivity(intent);

			} else if (sTitle.equalsIgnoreCase(getResources().getString(R.string.JobDetail_Label_ActionMenuGoBack))) {

			}
		} catch (Exception err) {
			General.SendError(err);
		}
    }

    /**
     * Looks up every view once and applies settings that do not depend on the job: payment section
     * visibility, the hidden action and changed-fields buttons, custom offer texts and zoomed text
     * sizes.
     */
    private void FindAllControls() {
        try {
            txvHeading = findViewById(R.id.txvHeading);
            if (txvHeading != null)
                txvHeading.setText(R.string.title_job_detail);

            btnActions = findViewById(R.id.btnActions);
            btnWaybill = findViewById(R.id.btnWaybill);
            btnFieldsChangedList = findViewById(R.id.btnFieldsChangedList);
            btnStops = findViewById(R.id.btnStops);

            btnInstructions = findViewById(R.id.btnInstructions);
            btnServices = findViewById(R.id.btnServices);
            btnDirectionsAlert = findViewById(R.id.btnDirectionsAlert);

            btnCovid19Survey = findViewById(R.id.btnCovid19Survey);
            // The survey button's listener is set here, before any job is loaded;
            // setCovidSurveyButtonDisplay decides later whether the button shows.
            btnCovid19Survey.setOnClickListener(listenerCovidSurvey);

            //texts
            txvResNo = findViewById(R.id.txvResNo);
            txvResNoLabel = findViewById(R.id.txvResNoLabel);

            txvJobNo = findViewById(R.id.txvJobNo);
            txvJobNoLabel = findViewById(R.id.txvJobNoLabel);
            txvJobStatus = findViewById(R.id.txvJobStatus);
            txvPassengerDetail1 = findViewById(R.id.txvPassengerDetail1);

            txvTimesDisplayStartLabel = findViewById(R.id.txvTimesDisplayStartLabel);
            txvTimesDisplayEndLabel = findViewById(R.id.txvTimesDisplayEndLabel);
            txvTimesDisplayDropLabel = findViewById(R.id.txvTimesDisplayDropLabel);
            llPassengerPhone = findViewById(R.id.llPassengerPhone);
            txvPassengerPhone = findViewById(R.id.txvPassengerPhone);
            txvCallerPhone = findViewById(R.id.txvCallerPhone);
            txvPassengerDetail2 = findViewById(R.id.txvPassengerDetail2);
            txvPassengerDetail3 = findViewById(R.id.txvPassengerDetail3);
            txvPassengerDetail4 = findViewById(R.id.txvPassengerDetail4);
            txvPassengerDetail5 = findViewById(R.id.txvPassengerDetail5);
            txvText1 = findViewById(R.id.txvText1);
            txvTimeoutLabel = findViewById(R.id.txvTimeoutLabel);
            btnMap = findViewById(R.id.btnMap);

            //update buttons
            llUpdateButtons = findViewById(R.id.llUpdateButtons);
            llUpdateButtons2 = findViewById(R.id.llUpdateButtons2);
            btnUpdateButton1 = findViewById(R.id.btnUpdateButton1);
            btnUpdateButton2 = findViewById(R.id.btnUpdateButton2);
            btnUpdateButton3 = findViewById(R.id.btnUpdateButton3);
            btnUpdateButton4 = findViewById(R.id.btnUpdateButton4);
            tvUpdateButton4Overlay = findViewById(R.id.tvUpdateButton4Overlay);
            tvUpdateButton3Overlay = findViewById(R.id.tvUpdateButton3Overlay);
            tvUpdateButton2Overlay = findViewById(R.id.tvUpdateButton2Overlay);
            tvUpdateButton1Overlay = findViewById(R.id.tvUpdateButton1Overlay);

            // All four status buttons start disabled; they are enabled only through
            // setEnableUpdateButtons once a job and its status config are loaded.
            btnUpdateButton1.setEnabled(false);
            btnUpdateButton2.setEnabled(false);
            btnUpdateButton3.setEnabled(false);
            btnUpdateButton4.setEnabled(false);

            //confirm decline buttons
            llConfirmDeclineButtons = findViewById(R.id.llConfirmDeclineButtons);
            btnConfirm = findViewById(R.id.btnConfirm);
            btnDecline = findViewById(R.id.btnDecline);

            //disable by default
            setEnableUpdateButtons(false);

            txvAcknowledge = findViewById(R.id.txvAcknowledge);

            txvPickup = findViewById(R.id.txvPickup);
            btnDirectionsPickup = findViewById(R.id.btnDirectionsPickup);
            btnFlightInfoPickup = findViewById(R.id.btnFlightInfoPickup);

            txvDropoff = findViewById(R.id.txvDropoff);
            btnDirectionsDropoff = findViewById(R.id.btnDirectionsDropoff);
            btnFlightInfoDropoff = findViewById(R.id.btnFlightInfoDropoff);

            //payment
            txvPayment = findViewById(R.id.txvPayment);

            //extra service
            txvExtraServiceLabel = findViewById(R.id.txvExtraServiceLabel);
            txvExtraServiceAccountNotesLabel = findViewById(R.id.txvExtraServiceAccountNotesLabel);
            txvExtraServicePsngNotesLabel = findViewById(R.id.txvExtraServicePsngNotesLabel);

            txvExtraServiceAccountNotes = findViewById(R.id.txvExtraServiceAccountNotes);
            txvExtraServicePsngNotes = findViewById(R.id.txvExtraServicePsngNotes);
            txvExtraServiceSpeInst = findViewById(R.id.txvExtraServiceSpeInst);
            txvExtraServiceSpeInstLabel = findViewById(R.id.txvExtraServiceSpeInstLabel);
            txvExtraPassengersLabel = findViewById(R.id.txvExtraPassengersLabel);

            txvExtraServiceExtraService = findViewById(R.id.txvExtraServiceExtraService);
            txvExtraServiceExtraServiceLabel = findViewById(R.id.txvExtraServiceExtraServiceLabel);
            txvExtraPassengers = findViewById(R.id.txvExtraPassengers);
            llExtraServiceAccountNotes = findViewById(R.id.llExtraServiceAccountNotes);
            llExtraServicePsngNotes = findViewById(R.id.llExtraServicePsngNotes);
            llExtraServiceExtraService = findViewById(R.id.llExtraServiceExtraService);
            llExtraPassengers = findViewById(R.id.llExtraPassengers);
            llExtraServiceSpecialInst = findViewById(R.id.llExtraServiceSpecialInst);

            // These rows open their full text in a message, through listenerSpecialFieldsClick.
            llExtraServiceAccountNotes.setOnClickListener(listenerSpecialFieldsClick);
            llExtraServicePsngNotes.setOnClickListener(listenerSpecialFieldsClick);
            llExtraServiceExtraService.setOnClickListener(listenerSpecialFieldsClick);
            llExtraPassengers.setOnClickListener(listenerSpecialFieldsClick);
            llExtraServiceSpecialInst.setOnClickListener(listenerSpecialFieldsClick);

            txvStopsLabel = findViewById(R.id.txvStopsLabel);

            txvPaymentLabel = findViewById(R.id.txvPaymentLabel);
            llPayment = findViewById(R.id.llPayment);

            llJobCustomFields = findViewById(R.id.llJobCustomFields);
            btnEditJobCustomFields = findViewById(R.id.btnEditJobCustomFields);
            btnEditJobCustomFields.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes only the editable fields as built by showJobCustomFieldsSection; the
                    // list is null until a job with custom fields has been filled.
                    Intent intent = new Intent(JobDetailActivity.this, EditJobCustomFieldsActivity.class);
                    intent.putExtra("ListJobCustomFields", listEditableJobCustomFields);
                    intent.putExtra("SubmitETAResNo", job.ResNo);
                    startActivity(intent);
                }
            });
            lvJobCustomFields = findViewById(R.id.lvJobCustomFields);
            lvPaymentInfoList = findViewById(R.id.lvPaymentInfoList);

            bottomButtons = findViewById(R.id.bottomButtons);

            llDocumentItems = findViewById(R.id.llDocumentItems);
            lvDocumentItems = findViewById(R.id.lvDocumentItems);
            // Document rows request their detail through listenerDocumentItems.
            lvDocumentItems.setOnItemClickListener(listenerDocumentItems);
            txvDocumentItemsLabel = findViewById(R.id.txvDocumentItemsLabel);

            //show payment section only for pricing flow methods 0, 3 and 5, or when it is always to be shown
            if (providerSettings.PricingFlowMethod == 0 || providerSettings.PricingFlowMethod == 3 || providerSettings.PricingFlowMethod == 5 || providerSettings.JobDetailShowPaymentSectionAlways) {
                txvPaymentLabel.setVisibility(View.VISIBLE);
                llPayment.setVisibility(View.VISIBLE);
            } else {
                txvPaymentLabel.setVisibility(View.GONE);
                llPayment.setVisibility(View.GONE);
            }

            scvJobDetail = findViewById(R.id.scvJobDetail);
            prgbJobRefresh = findViewById(R.id.prgbJobRefresh);
            //hide these three by default
            btnFieldsChangedList.setVisibility(View.GONE);
            // The actions button appears only when SetMenuActions finds at least one entry.
            btnActions.setVisibility(View.GONE);

            // Stays invisible until fillJobDetails finishes, so the driver never sees the layout's
            // placeholder values.
            scvJobDetail.setVisibility(View.INVISIBLE);

            rlTimeout = findViewById(R.id.rlTimeout);
            rlNewJobOfferToast = findViewById(R.id.rlNewJobOfferToast);
            btnDown = findViewById(R.id.btnDown);
            btnUp = findViewById(R.id.btnUp);
            txvTimeout = findViewById(R.id.txvTimeout);
            llExtraInfo = findViewById(R.id.llExtraInfo);

            // In this layout, part 4 holds the dropoff and part 6 the pickup.
            LinearLayout llJobDetailPart1 = findViewById(R.id.llJobDetailPart1);
            llJobDetailPart2 = findViewById(R.id.llJobDetailPart2);
            llJobDetailPart3 = findViewById(R.id.llJobDetailPart3);
            llJobDetailDropoffLayout = findViewById(R.id.llJobDetailPart4);
            llJobDetailPart5 = findViewById(R.id.llJobDetailPart5);
            llJobDetailPickupLayout = findViewById(R.id.llJobDetailPart6);

            // Divider padding is cleared only when the layout contains part 1.
            if (llJobDetailPart1 != null) {
                llPayment.setDividerPadding(0);
                llJobDetailPart1.setDividerPadding(0);
                llJobDetailPart2.setDividerPadding(0);
                llJobDetailPart3.setDividerPadding(0);
                llJobDetailDropoffLayout.setDividerPadding(0);
                llJobDetailPart5.setDividerPadding(0);
                llJobDetailPickupLayout.setDividerPadding(0);
            }

            txvRunTypeLabel = findViewById(R.id.txvRunTypeLabel);
            txvRunType = findViewById(R.id.txvRunType);
            txvCellPhoneNumber = findViewById(R.id.txvCellPhoneNumber);
            txvPassengerPhoneLabel = findViewById(R.id.txvPassengerPhoneLabel);
            txvPickupLocationPhoneNumberLabel = findViewById(R.id.txvPickupLocationPhoneNumberLabel);
            txvPickupLocationActualWTMinutesLabel = findViewById(R.id.txvPickupLocationActualWTMinutesLabel);
            txvPickupLocationBilledWTMinutesLabel = findViewById(R.id.txvPickupLocationBilledWTMinutesLabel);
            txvDropoffLocationPhoneNumberLabel = findViewById(R.id.txvDropoffLocationPhoneNumberLabel);
            txvDropoffLocationActualWTMinutesLabel = findViewById(R.id.txvDropoffLocationActualWTMinutesLabel);
            txvDropoffLocationBilledWTMinutesLabel = findViewById(R.id.txvDropoffLocationBilledWTMinutesLabel);
            txvCallerPhoneLabel = findViewById(R.id.CallerPhoneLabel);
            txvCellPhoneLabel = findViewById(R.id.CellPhoneLabel);
            txvActualDispatchTimeLabel = findViewById(R.id.txvActualDispatchTimeLabel);
            txvActualDispatchTime = findViewById(R.id.txvActualDispatchTime);
            txvJobStatusLabel = findViewById(R.id.txvJobStatusLabel);
            llTimesDisplay = findViewById(R.id.llTimesDisplay);
            txvTimesDisplayStart = findViewById(R.id.txvTimesDisplayStart);
            txvTimesDisplayEnd = findViewById(R.id.txvTimesDisplayEnd);
            txvTimesDisplayDrop = findViewById(R.id.txvTimesDisplayDrop);
            lstvJobDetailsStops = findViewById(R.id.lstvJobDetailsStops);
            llJobDetailsStops = findViewById(R.id.llJobDetailsStops);
            llPickupLayout = findViewById(R.id.llPickupLayout);
            llComplianceSection = findViewById(R.id.llComplianceSection);
            txvComplianceSectionHeading = findViewById(R.id.txvComplianceSectionHeading);
            txvComplianceSectionBody = findViewById(R.id.txvComplianceSectionBody);
            llJobDetailsMain = findViewById(R.id.llJobDetailsMain);
            btnNavigatePickup = findViewById(R.id.btnNavigatePickup);
            btnNavigateDropoff = findViewById(R.id.btnNavigateDropoff);
            llJobPickupButtons = findViewById(R.id.llJobPickupButtons);
            llJobDropoffButtons = findViewById(R.id.llJobDropoffButtons);
            llPickupLocationPhoneNumber = findViewById(R.id.llPickupLocationPhoneNumber);
            txvPickupLocationPhoneNumber = findViewById(R.id.txvPickupLocationPhoneNumber);
            llPickupLocationActualWTMinutes = findViewById(R.id.llPickupLocationActualWTMinutes);
            txvPickupLocationActualWTMinutes = findViewById(R.id.txvPickupLocationActualWTMinutes);
            llPickupLocationBilledWTMinutes = findViewById(R.id.llPickupLocationBilledWTMinutes);
            txvPickupLocationBilledWTMinutes = findViewById(R.id.txvPickupLocationBilledWTMinutes);
            llDropoffLocationPhoneNumber = findViewById(R.id.llDropoffLocationPhoneNumber);
            txvDropoffLocationPhoneNumber = findViewById(R.id.txvDropoffLocationPhoneNumber);
            llDropoffLocationActualWTMinutes = findViewById(R.id.llDropoffLocationActualWTMinutes);
            txvDropoffLocationActualWTMinutes = findViewById(R.id.txvDropoffLocationActualWTMinutes);
            llDropoffLocationBilledWTMinutes = findViewById(R.id.llDropoffLocationBilledWTMinutes);
            txvDropoffLocationBilledWTMinutes = findViewById(R.id.txvDropoffLocationBilledWTMinutes);
            txvNewJobOfferLabel = findViewById(R.id.txvNewJobOfferLabel);
            txvJobCustomFieldLabel = findViewById(R.id.txvJobCustomFieldLabel);
            txvPickupLabel = findViewById(R.id.txvPickupLabel);
            txvDropoffLabel = findViewById(R.id.txvDropoffLabel);

            try {
                // Custom offer prompts replace the layout texts only when they are non-null and
                // non-empty.
                if (providerSettings.HasCustomJobOfferText) {
                    if (General.customJobOfferText.JobOfferAlertPromptShort != null && !General.customJobOfferText.JobOfferAlertPromptShort.isEmpty()) {
                        txvText1.setText(General.customJobOfferText.JobOfferAlertPromptShort);
                    }
                    if (General.customJobOfferText.JobOfferAlertNoResponseWarningShort != null && !General.customJobOfferText.JobOfferAlertNoResponseWarningShort.isEmpty()) {
                        txvTimeoutLabel.setText(General.customJobOfferText.JobOfferAlertNoResponseWarningShort);
                    }
                }
            } catch (Exception ex) {
                General.SendError(ex);
            }
            // Text sizes are applied after every view is found, because the method uses most of
            // them.
            setZoomTextSize();

        } catch (Exception ex) {
            General.SendError(ex);
        }
    }

    /**
     * Scales the screen's texts by the pinch zoom factor stored under JobDetailZoomFactor. The
     * base size is a dimension resource read as text with everything from the last dot dropped, so
     * 16.0sp becomes 16 and, with a stored factor of 1.25, 20. Three resources size three groups:
     * headings and addresses, detail lines, and the offer texts. setTextSize takes the values as
     * sp.
     */
    private void setZoomTextSize() {
        String sTextViewSize = getResources().getString(R.dimen.text_view_size_1);
        String sActualTextViewSize = sTextViewSize.substring(0,sTextViewSize.lastIndexOf('.'));
        double size = Double.valueOf(sActualTextViewSize);

        double pinchZoomSize;
        // With no stored factor the scale is 1, so the resource sizes apply unchanged.
        if(!General.GetFromDevice("JobDetailZoomFactor").isEmpty()) {
            pinchZoomSize = Double.valueOf(General.GetFromDevice("JobDetailZoomFactor"));
        }
        else {
            pinchZoomSize = 1;

        }
        double diff = pinchZoomSize;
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

        // Detail lines use their own base size with the same factor.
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

        sTextViewSize = getResources().getString(R.dimen.text_view_size);
        sActualTextViewSize = sTextViewSize.substring(0,sTextViewSize.lastIndexOf('.'));
        size = Double.valueOf(sActualTextViewSize);
        size = size * diff;
        txvTimeout.setTextSize((float)size);
        txvNewJobOfferLabel.setTextSize((float)size);
    }

    /**
     * Ten entries whose order must match the radio group tags 0 to 9 set in listenerCovidSurvey;
     * the last one stands for the attestation group rgDisclaimer.
     */
    private void setupCovidQuestionsArrayList() {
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
     * Creates an empty, uniquely named JPEG file and records its path. The name comes from the
     * current time, with a random part added by createTempFile. Throws IOException when the file
     * cannot be made.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The app-specific external pictures directory needs no storage permission, and the
        // FileProvider can share files from it with the camera app.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // The path is recorded before the camera starts, because the result under request 831
        // carries no file location of its own.
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Starts the camera with EXTRA_OUTPUT pointing at a new file, so the full-size photo is
     * written there and read back under request 831. Nothing happens when no camera app resolves
     * or the file cannot be created.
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
                // The authority, package name plus .fileprovider, must match the FileProvider
                // declared for the app. A content URI is needed because the camera app cannot
                // write to another app's plain file path.
                Uri photoURI = FileProvider.getUriForFile(this,
                        getApplication().getPackageName() + ".fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // 831 is the request code for the photo capture result
                startActivityForResult(takePictureIntent, 831);
            }
        }
    }
    /**
     * Each call first disables all four buttons, so enabling always starts from a clean state.
     * With enable true, every slot whose next status is not -1 is shown, and
     * setStatusByDistanceAndDurationSettings decides whether it is enabled. ETA buttons are hidden
     * last when the provider asks for that.
     */
    private void setEnableUpdateButtons(boolean enable) {
        btnUpdateButton1.setEnabled(false);
        btnUpdateButton2.setEnabled(false);
        btnUpdateButton3.setEnabled(false);
        btnUpdateButton4.setEnabled(false);
        if (enable) {
            // A next status of -1 means the slot is unused; its button is neither shown nor
            // enabled here.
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
            // Survey option 2 can then disable the on-location slot again, after the GPS rules
            // have enabled it.
            if(providerSettings.healthSurveySettings.surveyFeatureOption == 2) {
                if(blDriverMustCompleteCovidSurvey) {
                    setOnLocationButtonStatusForCovidSurvey();
                }
            }
        }
        hideEtaOptionsIfNecessary();
    }

    // Status 120 is "on location"; it stays disabled until the survey is done
    private void setOnLocationButtonStatusForCovidSurvey() {
        // Any slot whose next status is on-location is disabled, and the acknowledgement line
        // tells the driver why.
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
        // The longer text applies while the survey button is still hidden because pickup is more
        // than two hours away.
        if(blCovidSurveyMustBeCompleted2HoursBeforeRide)
        {
            txvAcknowledge.setText("Please complete the Covid-19 Survey. The survey will become available 2 hours before the ride begins.");
        }
        else {
            txvAcknowledge.setText("Please complete the Covid-19 Survey");
        }

        txvAcknowledge.setVisibility(View.VISIBLE);
    }

    // Status codes: 120 on location (OL), 170 no destination (NDO), 180 override (OVER)
    private void setStatusByDistanceAndDurationSettings(Button button, final TextView textView) {
        // Any active GPS gating option starts the 5-second recheck, so overlays and enablement
        // follow the driver's movement.
        if((providerSettings.enableJobStatusWithGPSSettings.enableJobStatusWithGPSOptionForNDO != 0) ||
                (providerSettings.enableJobStatusWithGPSSettings.enableJobStatusWithGPSOptionForOVER != 0) ||
                (providerSettings.enableJobStatusWithGPSSettings.enableJobStatusWithGPSForOL)) {
            StartUpdateStatusButtonsTimer();
        }

        // The layout tags, the strings 1 to 4, select which next-status slot this button
        // represents. Status 120 is gated by distance to pickup. Statuses 170 and 180 are gated by
        // distance to dropoff, and only when the dropoff has a nonzero coordinate. Every other
        // status, and any failure, leaves the button enabled.
        if (button.getTag().toString().equals("1")) {
            if(120 == dconfig.nextDispatchStatusPrimary) {
                    try {
                        if (providerSettings.enableJobStatusWithGPSSettings.enableJobStatusWithGPSForOL) {
                            button.setEnabled(false);
                            checkDistanceFromLocationForOL(button, textView);
                        } else {
                            button.setEnabled(true);
                        }
                    } catch (Exception err) {
                        General.SendError(err);
                        General.SendError(err);
                        button.setEnabled(true);
                    }
            } else if (170 == dconfig.nextDispatchStatusPrimary) {
                    try {
                        // Without a usable dropoff coordinate no distance can be measured, so the
                        // button is simply enabled.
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
                button.setEnabled(true);
                textView.setVisibility(View.GONE);
            }
        } else if (button.getTag().toString().equals("2")) {
            // Same rules as slot 1, applied to the alternate next status.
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
            // Same rules, applied to the third next status.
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
            // Same rules for the fourth next status; any tag other than 1 to 3 lands here.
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
	 * Reapplies the acknowledgement gate. It is called by the 5-second timer, the section buttons,
	 * onResume and every refresh.
	 */
	@SuppressWarnings("deprecation")
	private void EnableUpdateButtons() {
		try {
			// While sections remain unviewed, the acknowledgement text shows and all status
			// buttons stay disabled.
			if(iShowMustClickButtons > 0) {
				txvAcknowledge.setVisibility(View.VISIBLE);
				setEnableUpdateButtons(false);
			}
			else {
				txvAcknowledge.setVisibility(View.GONE);
				// setBackground is missing on older Android versions, so the deprecated
				// setBackgroundDrawable is used there. The blue background marks each section
				// button as viewed.
				if(General.isOldAndroid()) {
					btnInstructions.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonblue_rebrand));
					btnServices.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonblue_rebrand));
					btnStops.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonblue_rebrand));
					btnDirectionsAlert.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonblue_rebrand));
	    		}
	    		else {
	    			btnInstructions.setBackground(getResources().getDrawable(R.drawable.buttonblue_rebrand));
	    			btnServices.setBackground(getResources().getDrawable(R.drawable.buttonblue_rebrand));
	    			btnStops.setBackground(getResources().getDrawable(R.drawable.buttonblue_rebrand));
	    			btnDirectionsAlert.setBackground(getResources().getDrawable(R.drawable.buttonblue_rebrand));
	    		}
				// For type 1 jobs with a non-extra driver, the status buttons are evaluated. An
				// extra driver's buttons are left as they were; other job types get them disabled.
				if(iJobType == 1 
					) {
					if(!job.isExtraDriver)
						setEnableUpdateButtons(true);
				}
				else {
					setEnableUpdateButtons(false);
				}	
			}
				
		}
		catch(Exception ex) {
			General.SendError(ex);
		}		
	}
	
	/**
	 * Shows the changed field names in a list dialog whose only visible button, relabelled OK,
	 * closes it; tapping a row does nothing. Each opening also increments iIsChangedFieldsListAck.
	 */
	public void FieldsChanged(View v) {
		iIsChangedFieldsListAck++;
		final Dialog	dialog = General.createDialog(this, R.layout.customdialoglistviewwhite);
		TextView txvHeading = (TextView)dialog.findViewById(R.id.txvHeading);
		txvHeading.setText(getString(R.string.text_button_fields_changed));
		ListView listView = (ListView) dialog.findViewById(R.id.lstview);
		listView.setFooterDividersEnabled(false);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		try {
			// A job without changed fields leaves changedFieldsList null, and the dialog opens
			// empty.
			if (null != changedFieldsList)
				adapter.addAll(changedFieldsList);
		} catch (Exception ex) {
			General.SendError(ex);
		}
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
            @Override 
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
            } 
        });
		
		// Of the three dialog buttons only the no button stays visible; it acts as OK.
		Button btnDlgYes = (Button) dialog.findViewById(R.id.button_dialog_yes);
		btnDlgYes.setVisibility(View.GONE);
		Button btnDlgCancel = (Button) dialog.findViewById(R.id.button_dialog_cancel);
		btnDlgCancel.setVisibility(View.GONE);
		Button btnDlgNo = (Button) dialog.findViewById(R.id.button_dialog_no);
		btnDlgNo.setText(getString(R.string.text_button_ok));

		btnDlgNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(dialog != null) {
						if(dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				}
				catch(Exception ex) {
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * Wires all buttons once from onCreate, after FindAllControls. Each section button follows one
	 * pattern: record the section as viewed, scroll to it, and lower iShowMustClickButtons once
	 * per section.
	 */
	private void attachEvents() {

		try {
			// Confirm and decline each send their own SOAP call; on success the confirm and
			// decline row is hidden.
			btnConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AsyncProcessScheduledRideConfirmed task = new AsyncProcessScheduledRideConfirmed();
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			});
			btnDecline.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AsyncProcessScheduledRideDeclined task = new AsyncProcessScheduledRideDeclined();
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			});

			btnActions.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The context menu is registered on the first tap and opened immediately;
					// onCreateContextMenu rebuilds its entries each time.
					registerForContextMenu(v);
					openContextMenu(v);
				}
			});
			
			btnStops.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					try{
						// Records that this section was viewed, keyed by section name plus
						// sKeyToStoreData, so the visit is kept under that key. Only the first
						// view of a section counts down the sections still to be viewed.
						Boolean bViewed = General.StoredJobResumeStatusKeys.put("Stops"+sKeyToStoreData, true);
						int[] location = new int[2];
						llJobDetailsStops.getLocationOnScreen(location);
						scvJobDetail.smoothScrollTo(txvStopsLabel.getTop(), location[1]);
						// put returns the previous value, so only a first view (previous value
						// null or false) lowers the count. Example: with instructions and stops
						// unviewed the count is 2; tapping Stops makes it 1, and a second tap on
						// Stops leaves it at 1.
						if(!job.isExtraDriver && !Boolean.TRUE.equals(bViewed)) {
							iShowMustClickButtons--;
							EnableUpdateButtons();
						}
        				if(General.isOldAndroid()) {
        					btnStops.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonblue_rebrand));
        				}					
        				else {
        					btnStops.setBackground(getResources().getDrawable(R.drawable.buttonblue_rebrand));
        				}
					}
					catch(Exception ex) {
						General.SendError(ex);
						General.ShowMessage(JobDetailActivity.this, "Error", ex.getMessage());				
					}
				}

			});
			
			btnServices.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					try{
						// Same bookkeeping as Stops, under the Services key, scrolling to the
						// extra-service heading.
						Boolean bViewed = General.StoredJobResumeStatusKeys.put("Services"+sKeyToStoreData, true);
						int[] location = new int[2];
						txvExtraServiceLabel.getLocationOnScreen(location);
						scvJobDetail.smoothScrollTo(txvExtraServiceLabel.getTop(), location[1]);
						if(!job.isExtraDriver && !Boolean.TRUE.equals(bViewed)) {
							iShowMustClickButtons--;
							EnableUpdateButtons();
						}
        				if(General.isOldAndroid()) {
        					btnServices.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonblue_rebrand));
        				}					
        				else {
        					btnServices.setBackground(getResources().getDrawable(R.drawable.buttonblue_rebrand));
        				}
					}
					catch(Exception ex) {
						General.SendError(ex);
						General.ShowMessage(JobDetailActivity.this, "Error", ex.getMessage());				
					}
				}
			});
			
			btnDirectionsAlert.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					try{
						// Same bookkeeping under the Directions key, scrolling to the first
						// location that has directions.
						Boolean bViewed = General.StoredJobResumeStatusKeys.put("Directions"+sKeyToStoreData, true);
						int[] location = new int[2];
						viewAlertDirectionsFirstView.getLocationOnScreen(location);
						scvJobDetail.smoothScrollTo(viewAlertDirectionsFirstView.getTop(), location[1]);
						if(!job.isExtraDriver && !Boolean.TRUE.equals(bViewed)) {
							iShowMustClickButtons--;
							EnableUpdateButtons();
						}
        				if(General.isOldAndroid()) {
        					btnDirectionsAlert.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonblue_rebrand));
        				}					
        				else {
        					btnDirectionsAlert.setBackground(getResources().getDrawable(R.drawable.buttonblue_rebrand));
        				}
						// After scrolling, the bulleted list of locations with directions built by
						// showDirectionsAlertButton is shown in a message.
						General.ShowMessage(JobDetailActivity.this, getResources().getString(R.string.text_button_directions), sAlertDirections);
					}
					catch(Exception ex) {
						General.SendError(ex);
					}
				}
			});
			
			btnInstructions.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					try{
						// Same bookkeeping under the Instructions key, scrolling to the special
						// instructions text.
						Boolean bViewed = General.StoredJobResumeStatusKeys.put("Instructions"+sKeyToStoreData, true);
						int[] location = new int[2];
						txvExtraServiceSpeInst.getLocationOnScreen(location);
						scvJobDetail.smoothScrollTo(txvExtraServiceSpeInst.getTop(), location[1]);
						if(!job.isExtraDriver && !Boolean.TRUE.equals(bViewed)) {
							iShowMustClickButtons--;
							EnableUpdateButtons();
						}
        				if(General.isOldAndroid()) {
        					btnInstructions.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonblue_rebrand));
        				}					
        				else {
        					btnInstructions.setBackground(getResources().getDrawable(R.drawable.buttonblue_rebrand));
        				}
					}
					catch(Exception ex) {
						General.SendError(ex);
						General.ShowMessage(JobDetailActivity.this, "Error", ex.getMessage());				
					}
				}
			});
	
			
			btnMap.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						// Sends the whole job to the map screen as a Serializable extra.
						Intent jobDetailMapActivity = new Intent(JobDetailActivity.this, JobOnMapActivity.class);
						Bundle b = new Bundle();
						b.putSerializable("Job", job);
						jobDetailMapActivity.putExtras(b);
						startActivity(jobDetailMapActivity);
					}
					catch(Exception ex) {
						General.SendError(ex);
					}
				}
			});
			btnDown.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Moves the new-offer banner to the bottom of its parent and swaps which arrow
					// is visible; btnUp below moves it back to the top.
					RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					rlNewJobOfferToast.setLayoutParams(rlp);
					btnDown.setVisibility(View.INVISIBLE);
					btnUp.setVisibility(View.VISIBLE);
				}
			});
			
			btnUp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					rlNewJobOfferToast.setLayoutParams(rlp);
					btnUp.setVisibility(View.INVISIBLE);
					btnDown.setVisibility(View.VISIBLE);
				}
			});
			
			// The changed-fields button is optional in the layout, so its listener is attached
			// only when the view exists.
			if(null != btnFieldsChangedList) {
				btnFieldsChangedList.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FieldsChanged(v);	
					}
				});
			}
			
			// A tap always goes through the confirmation rules. Automatic sends from the GPS
			// checks call UpdateButtonClick with false instead.
			btnUpdateButton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UpdateButtonClick(v, true);
				}
			});
			btnUpdateButton2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UpdateButtonClick(v, true);
				}
			});
			btnUpdateButton3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UpdateButtonClick(v, true);
				}
			});
			btnUpdateButton4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UpdateButtonClick(v, true);
				}
			});
		} catch (Exception ex) {
			General.SendError(ex);
			General.ShowMessage(this, "Error", ex.getMessage());
		}
	}
	
	/**
	 * Requests one given document; the waybill button uses it. It fills the same input fields as
	 * the list listener and starts AsyncProcessGetJobDocumentDetail, which reads them.
	 */
	private void getJobDocumentDetailAndDisplayDetails(JobDocumentItem jdi) {
		inputGetJobDocumentDetail = new GetJobDocumentDetailInput();
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		
		// The same display size is sent for both orientations
		int screenPortraitWidth = size.x;
		int screenPortraitHeight = size.y;
		int screenLandscapeWidth = size.x;
		int screenLandscapeHeight = size.y;
		
		// The title is kept for the HTML viewer that opens when the reply arrives.
		title = jdi.DisplayName;
		inputGetJobDocumentDetail.DriverId = General.session.driverAuthInput.DriverId;
		inputGetJobDocumentDetail.DriverPin = General.session.driverAuthInput.DriverPin;
		inputGetJobDocumentDetail.jobDocumentInternalId = jdi.InternalId;
		inputGetJobDocumentDetail.jobDocumentType = jdi.DocumentType;
		inputGetJobDocumentDetail.jobResNo = job.ResNo;
		inputGetJobDocumentDetail.screenLandscapeHeight = screenLandscapeHeight;
		inputGetJobDocumentDetail.screenLandscapeWidth = screenLandscapeWidth;
		inputGetJobDocumentDetail.screenPortraitHeight = screenPortraitHeight;
		inputGetJobDocumentDetail.screenPortraitWidth = screenPortraitWidth;

		piDocumentItems = new PropertyInfo();
		piDocumentItems.type = GetJobDocumentDetailInput.class;
		piDocumentItems.name = "getJobDocumentDetailInput";
		piDocumentItems.namespace = "http://www.tornelix.com/DriverNet";
		piDocumentItems.setValue(inputGetJobDocumentDetail);

		AsyncProcessGetJobDocumentDetail task = new AsyncProcessGetJobDocumentDetail();
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	private void detachEvents() {
		try {
			btnUpdateButton1.setEnabled(false);
			btnUpdateButton2.setEnabled(false);
			btnUpdateButton3.setEnabled(false);
			btnUpdateButton4.setEnabled(false);
			
			btnUpdateButton1.setVisibility(View.GONE);
			btnUpdateButton2.setVisibility(View.GONE);
			btnUpdateButton3.setVisibility(View.GONE);
			btnUpdateButton4.setVisibility(View.GONE);
			
			btnStops.setEnabled(false);
			btnServices.setEnabled(false);
			btnInstructions.setEnabled(false);
			btnDirectionsAlert.setEnabled(false);

			btnDown.setEnabled(false);
			btnUp.setEnabled(false);
			btnFieldsChangedList.setEnabled(false);
		} catch (Exception ex) {
			General.SendError(ex);
		}
	}
	
	/**
	 * Sends a status change, first routing statuses that need more input to their screen or
	 * dialog. Status 180 and status 160 show the odometer dialog first when handling method 1 is
	 * set. Status 150 with handling method 1 or 2 is sent as a stop end. Any other status is sent
	 * as a plain update.
	 */
	private void UpdateJobStatus(int iStatusCode, int iRequestOdometerDBOKOrDriverPirvately) {
		try{
			// The refresh timer stops so that a refresh cannot overwrite the job while the update
			// is in flight; the update tasks restart it when they finish.
			StopRefreshTimer();
			// When the provider tracks the vehicle, the location report starts in parallel on the
			// same pool.
			if(General.session.getProviderSettings().VehicleLocationUpdateFrequency != 0) {
				AsyncProcessReportDeviceLoation task = new AsyncProcessReportDeviceLoation(this);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			
			// Status 180 without odometer handling either completes the ride directly or opens the
			// ride-over screen.
			if(180 == iStatusCode) {
				if(iRequestOdometerDBOKOrDriverPirvately == 1) 
					createAndShowOdometerDialog(iStatusCode);
				else {
					// Pricing flow 1 completes the ride directly through SetRideComplete.
					if(1 == providerSettings.PricingFlowMethod) {
						AsyncProcessRideOver task = new AsyncProcessRideOver();
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					else {
						// Any other flow sets blIsPricingRide, which stops refreshes from leaving
						// the screen, and opens the ride-over screen for result 82 with the
						// dropoff zip code.
						General.blIsPricingRide = true;
						Intent ridePricingActivity = new Intent(JobDetailActivity.this, JobDetailRideOverActivity.class);
						ridePricingActivity.putExtra("JobDetailDropoffZipCode", job.Dropoff.ZipCode);
						startActivityForResult(ridePricingActivity, 82);
					}
				}
			}
			else if(112 == iStatusCode ) {
				// Status 112 opens ETA entry instead of updating directly.
				Intent updateEtaActivity = null;
		    	// On tablets the ETA entry is a popup. Its top is the tapped button's y plus
		    	// button 1's height; its right edge is the button's x minus half the popup width.
		    	// Example: a tap at x 400 with a popup width of 300 gives 250.
		    	if(General.isTablet(this)) {
		    	    updateEtaActivity = new Intent(this, SubmitJobETAExtraActivityPopup.class);
		    	    updateEtaActivity.putExtra("viewTop", viewCoordinates[1]+btnUpdateButton1.getHeight());
		    	    updateEtaActivity.putExtra("viewRight", viewCoordinates[0]-(General.Resources.getDimension(R.dimen.jobdetails_update_eta_popup_window_width)/2));
		    	}
		    	else {
		    		updateEtaActivity = new Intent(this, SubmitJobETAExtraActivity.class);
		    	}
		    	// The ETA screen receives the ResNo of the job held in the session.
		    	updateEtaActivity.putExtra("SubmitETAResNo", General.session.SelectedJobDetail.JobDetail.ResNo);
				startActivity(updateEtaActivity);
			}
			else if(150 == iStatusCode && 
					(1 == iRequestOdometerDBOKOrDriverPirvately || 2 == iRequestOdometerDBOKOrDriverPirvately)) {
				
				// Stop end sends GPS data with the job and stores the returned job and pricing.
				AsyncProcessUpdateJobStatusStopEnd taskStopEnd = new AsyncProcessUpdateJobStatusStopEnd();
				taskStopEnd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else if(160 == iStatusCode ) {
				// With handling method 1, status 160 asks for an odometer reading first.
				if(iRequestOdometerDBOKOrDriverPirvately == 1) 
					createAndShowOdometerDialog(iStatusCode);
				else {
					new AsyncProcessUpdateJobStatus().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(iStatusCode));
				}							
			}
			else {
				// Every remaining status is sent by number with no extra input.
				AsyncProcessUpdateJobStatus task = new AsyncProcessUpdateJobStatus();
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(iStatusCode));
			}
		}
		catch(Exception ex) {
			General.SendError(ex);
	    }
	}

    /**
     * Recomputes the menu flags from the job and the provider settings, then shows the actions
     * button and the flight buttons to match. Airport locations (type 1) always offer flight info.
     */
    public void SetMenuActions(){
        try {
            blFlightInfoPickup = false;
            blFlightInfoDropoff = false;
            blViewPrice = false;
            blPriceRide = false;
            blNoShow = false;
            blCallout = false;
            if (job.Pickup.JobLocationType == 1) {
                blFlightInfoPickup = true;
            }
            if (job.Dropoff.JobLocationType == 1) {
                blFlightInfoDropoff = true;
            }

            // Type 1 jobs with reservation status 20 or 30 take their entries from the current
            // dispatch status. Most price, no-show and callout entries also need the status config
            // to mark the job at or past POB.
            switch (iJobType){
                case 1:
                    // In every branch, priced rides offer View Price and unpriced rides offer
                    // Price Ride; the two never appear together.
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
                                // A missing status config counts as not past POB, so no price
                                // entry is offered.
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
                            // From status 180 on, pricing is offered without the POB check.
                            case 180:
                                if(job.RideIsPriced){
                                    blViewPrice = true;
                                    blPriceRide = false;
                                }else{
                                    blViewPrice=false;
                                    blPriceRide = true;
                                }
                                break;
                            // Status 170 offers dropoff flight info and the price entry, but not
                            // pickup flight info beyond the airport rule above.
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
                            // Status 130 adds only dropoff flight info.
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
                // Types 2 to 4 ignore the dispatch status: type 2 gets the price entry that
                // matches RideIsPriced, and types 3 and 4 get only View Price.
                case 2:
                    if (job.RideIsPriced) {
                        blViewPrice = true;
                        blPriceRide = false;
                    } else {
                        blViewPrice = false;
                        blPriceRide = true;
                    }
                    break;
                case 3:
                case 4:
                    blViewPrice = true;
                    break;
            }
        }catch (Exception ex){
            General.SendError(ex);
        }

        try{
            // Provider switches override everything above: hidden options clear their flags, and
            // pricing flow 1 removes both price entries.
            if(providerSettings.HideNoShowOption) blNoShow = false;
            if(providerSettings.HideCalloutOption) blCallout = false;
            if(providerSettings.PricingFlowMethod == 1)
            {
                blViewPrice = false;
                blPriceRide = false;
            }

            // This is the only place the button is made visible; FindAllControls hides it at
            // start.
            if (blCallout || blFlightInfoDropoff || blFlightInfoPickup || blNoShow || blPriceRide || blViewPrice || General.session.SubmitDriverFeedbackOption==1) {
                btnActions.setVisibility(View.VISIBLE);
            }
        }catch(Exception ex){
            General.SendError(ex);
            return;
        }

        try {
            // Flight buttons show only for airport locations and open the same lookup as the menu
            // entries; their listeners are set again on every fill.
            if (blFlightInfoDropoff){
                btnFlightInfoDropoff.setVisibility(View.VISIBLE);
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

    /**
     * Shows and labels the status buttons, then adjusts the bottom bar and margins to match what
     * is visible. Reservation status 300 shows the confirm and decline row instead of the status
     * buttons.
     */
    public void SetUpdateButtons(){
        try {
            // With no status config, or a reservation status other than 20, 30 or 300, all four
            // buttons and their overlays are hidden.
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
                // Status 300 always ends with the confirm and decline row, whether or not a status
                // config exists.
                if(job.ResStatus == 300) {
                    showConfirmDeclineButtons();
                }else {
                    llUpdateButtons.setVisibility(View.VISIBLE);
                    llUpdateButtons2.setVisibility(View.VISIBLE);

                    if (this.dconfig.nextDispatchStatusPrimary == -1) {
                        btnUpdateButton1.setVisibility(View.GONE);
                        tvUpdateButton1Overlay.setVisibility(View.GONE);
                    }else{
                        btnUpdateButton1.setVisibility(View.VISIBLE);
                        // Each shown slot gets its next status's short description, or the bare
                        // status number when that status has no config; a missing config for 120
                        // shows 120.
                        dispatchStatus = General.GetDispatchSetting(this.dconfig.nextDispatchStatusPrimary);
                        if (dispatchStatus == null) {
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

                    // ETA slots are hidden after labelling, so a hidden ETA button never takes a
                    // slot's margin.
                    hideEtaOptionsIfNecessary();
                }
            }

            if (bottomButtons!=null){
                // The bottom bar hides only when both first-row buttons and the confirm row are
                // all gone; the second row is not checked here.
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
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) btnUpdateButton2.getLayoutParams();
                flp.setMargins(0, 0, 0, 0);
                btnUpdateButton2.setLayoutParams(flp);
            }else if (btnUpdateButton1.getVisibility()==View.VISIBLE && btnUpdateButton2.getVisibility()==View.VISIBLE){
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) btnUpdateButton2.getLayoutParams();
                // getMargin gives the margin dimension in pixels, truncated to an int.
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
     * When the provider hides ETA options, every slot whose next status is 112 (the ETA entry) is
     * hidden along with its overlay; other slots are untouched.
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
     * Swaps the status rows for the confirm and decline row and applies the provider's titles. The
     * two titles are handled in separate try blocks, but a failure on the confirm title returns
     * before the decline title is read.
     */
    private void showConfirmDeclineButtons(){
        llConfirmDeclineButtons.setVisibility(View.VISIBLE);
        llUpdateButtons.setVisibility(View.GONE);
        llUpdateButtons2.setVisibility(View.GONE);

        // a title starting with "--" hides the button
        try {
            // A null or blank title keeps the default text; any other title is used as given.
            if(providerSettings.jobDetailSettings.actionButtonConfirmTitle == null || providerSettings.jobDetailSettings.actionButtonConfirmTitle.trim().length() <= 0) {
                btnConfirm.setText("Confirm");
            }else{
                if(providerSettings.jobDetailSettings.actionButtonConfirmTitle.startsWith("--"))
                {
                    btnConfirm.setVisibility(View.GONE);
                } else {
                    btnConfirm.setText(providerSettings.jobDetailSettings.actionButtonConfirmTitle);
                }
            }
        }catch (Exception ex){
            General.SendError(ex);
            return;
        }

        try {
            // Same rules for the decline title.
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
     * Gates the on-location button by straight-line distance to the pickup. Inside the threshold,
     * the button enables, its overlay hides and, if the provider asks, the status is sent at once
     * without confirmation. Otherwise the overlay shows the distance in miles and the button stays
     * disabled.
     */
    private void checkDistanceFromLocationForOL(Button updateBtn, TextView overlay)
    {
        // Both thresholds are in metres; the airport one replaces the address one for airport
        // pickups.
        int minDistanceToEnableJobStatusAirport = this.providerSettings.enableJobStatusWithGPSSettings.minimumAirportMeters;
        int minDistanceToEnableJobStatusAddress = this.providerSettings.enableJobStatusWithGPSSettings.minimumAddressMeters;
        // airport pickups use the airport threshold
        if(job.Pickup.JobLocationType == 1) minDistanceToEnableJobStatusAddress = minDistanceToEnableJobStatusAirport;
        // Example: with a 200 m threshold, 150 m enables the button; 1609 m keeps it disabled and
        // shows 1.00 mi.
        int distance = findStraightLineDistance(true);
        if(distance!=-1 && distance < minDistanceToEnableJobStatusAddress){
            updateBtn.setEnabled(true);
            overlay.setVisibility(View.GONE);
            // Auto-send goes through UpdateButtonClick with confirmation off, so it takes the same
            // status lookup as a tap.
            if(providerSettings.enableJobStatusWithGPSSettings.autoSendJobStatusOL){
                UpdateButtonClick(updateBtn, false);
            }
        }else{
            // The overlay sits on the button and spells the distance on two lines.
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
        // 1 m is 0.000621371192 mi, and the result has two decimals: 805 m gives 0.50 mi.
        // String.format uses the default locale, so some locales show a decimal comma.
        return String.format("%.2f", meters * 0.000621371192) + " mi";
    }

    /**
     * Same gating for the no-destination status, using the dropoff and the NDO thresholds. The
     * comparison is strict, so a distance exactly equal to the threshold still blocks.
     */
    private void checkDistanceFromLocationForNDO(Button buttonNDO, TextView textview) {

        int minimumMetersForNDO = 0;

        int minimumMetersForNDO_Airport = providerSettings.enableJobStatusWithGPSSettings.minimumAirportMetersForNDO;
        int minimumMetersForNDO_Address = providerSettings.enableJobStatusWithGPSSettings.minimumAddressMetersForNDO;

        int minimumMinutesForNDO_Address = providerSettings.enableJobStatusWithGPSSettings.minimumAddressMinutesForNDO;
        int minimumMinutesForNDO_Airport = providerSettings.enableJobStatusWithGPSSettings.minimumAirportMinutesForNDO;

        if (job.Dropoff.JobLocationType == 1) {
            minimumMetersForNDO = minimumMetersForNDO_Airport;
        } else {
            minimumMetersForNDO = minimumMetersForNDO_Address;
        }

        if (providerSettings.enableJobStatusWithGPSSettings.enableJobStatusWithGPSOptionForNDO != 0) {

            // false selects the dropoff coordinate.
            int distance = findStraightLineDistance(false);

            if (distance != -1 && distance < minimumMetersForNDO) {
                buttonNDO.setEnabled(true);
                textview.setVisibility(View.GONE);

                if (providerSettings.enableJobStatusWithGPSSettings.autoSendJobStatusNDO) {
                    // As for on location, the status is sent without a tap or a confirmation.
                    UpdateButtonClick(buttonNDO, false);
                }

            } else {
                textview.setText("Distance to\n" + getMiles(distance));
                textview.setVisibility(View.VISIBLE);
                buttonNDO.setEnabled(false);
            }

            if (distance == -1) {
                buttonNDO.setEnabled(true);
            }
        }
    }

    /**
     * Same gating for the ride-over status with the OVER thresholds, but the threshold itself
     * counts: with 100 m configured, exactly 100 m enables OVER while NDO would stay blocked.
     * There is no automatic send for this status.
     */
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

            // An unknown distance falls into the else branch first and is then enabled by the
            // check below.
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
        // Any exception, such as a missing current location or job coordinate, yields -1. Callers
        // treat -1 as unknown and enable the button.
        float distance = 0;
        float[] results = new float[3];
        try {

            if (forPickup)
                Location.distanceBetween(General.session.currentLocation.getLatitude(), General.session.currentLocation.getLongitude(), job.Pickup.Coordinate.Latitude, job.Pickup.Coordinate.Longitude, results);
            else
                Location.distanceBetween(General.session.currentLocation.getLatitude(), General.session.currentLocation.getLongitude(), job.Dropoff.Coordinate.Latitude, job.Dropoff.Coordinate.Longitude, results);

            // results[0] is the distance in metres; the int cast truncates, so 99.9 m counts as
            // 99.
            distance = results[0];

        } catch (Exception ex) {
            General.SendError(ex);
            return -1;
        }
        return (int) distance;
    }


    /**
     * Resolves the tapped button's slot to a status config through its tag, then asks for
     * confirmation or sends.
     */
    public void UpdateButtonClick(View v, boolean askConfirmation)
    {
        try
        {
            // The button's window position is saved first, for placing the ETA popup.
            v.getLocationInWindow(viewCoordinates);

            // The tag must be the text of an integer from 1 to 4; any other number leaves dc null.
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


            // A slot whose status has no config does nothing.
            if (dc != null) {
                AskConfirmationUpdateJobStatus(dc, askConfirmation);
            }
        } catch (Exception e) {
            General.SendError(e);
        }
    }

    /**
     * Chooses how a status update starts: the stop-begin screen, a confirmation dialog, or a
     * direct send.
     */
    private void AskConfirmationUpdateJobStatus(DispatchStatusConfig dc, boolean askConfirmation)
    {
        try
        {
            // Status 140 with handling method 1 or 2 opens the stop-begin screen for result 83.
            // The vehicle location is reported first when tracking is on.
            if (140 == dc.dispatchStatus
                && (1 == dc.updateHandlingMethod || 2 == dc.updateHandlingMethod)) {

                Intent i = new Intent(this, JobDetailStopBeginActivity.class);
                i.putExtra("updateHandlingMethod", dc.updateHandlingMethod);
                i.putExtra("dispatchStatus", dc.dispatchStatus);
                if(General.session.getProviderSettings().VehicleLocationUpdateFrequency != 0)
                    new AsyncProcessReportDeviceLoation(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                startActivityForResult(i, 83);
            }
            else if(providerSettings.ConfirmJobStatusUpdates && askConfirmation)
            {
                try
                {
                    // A confirmation is shown only when the provider requires one and the caller
                    // allows it; automatic GPS sends pass false and skip it.
                    createAndShowAlertDialog(dc);
                }
                catch(Exception e)
                {
                    General.SendError(e);
                }
            }
            else
            {
                // Without confirmation the status goes straight to UpdateJobStatus with its
                // handling method.
                UpdateJobStatus(dc.dispatchStatus, dc.updateHandlingMethod);
            }
        }
        catch(Exception ex)
        {
            General.SendError(ex);
        }
    }

    /**
     * Yes/No dialog without its title bar, asking whether to update to the status's long
     * description. Yes sends and then closes; No only closes; touching outside does nothing.
     */
    private void createAndShowAlertDialog(final DispatchStatusConfig dc)
    {
        try
        {
            final Dialog dialog = General.createDialog(this, R.layout.customdialogview);

            dialog.setCanceledOnTouchOutside(false);

            RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.rlTitle);
            relativeLayout.setVisibility( View.GONE );

            ((TextView) dialog.findViewById(R.id.textview_dialog_text)).setText(getResources().getString(R.string.update_job_status) + " " + dc.longDescription +"?");

            ((Button) dialog.findViewById(R.id.button_dialog_yes)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try
                    {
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
            // The dialog width comes from the screen-based size helper; its height wraps the
            // content.
            dialog.getWindow().setLayout(General.GetScreenWidthSmallPopupConfirm(this), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
        catch(Exception e)
        {
            General.SendError(e);
        }
    }

    /**
     * Asks for an odometer reading before a status that needs one. An empty field shows a prompt
     * and keeps the dialog open.
     */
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
                    // Only emptiness is checked here. In the 180 branch, text that is not an
                    // integer throws inside the try, is reported, and leaves the dialog open.
                    if (etOdometerReading.getText().toString().isEmpty()) {
                        General.ShowMessage(JobDetailActivity.this, getString(R.string.dialog_odometer_title), getString(R.string.dialog_odometer_message));
                    } else {
                        // For 180 the reading goes to SetRideComplete under pricing flow 1, or to
                        // the ride-over screen otherwise.
                        if (180 == iDispatchStatus) {
                            try {
                                if (1 == providerSettings.PricingFlowMethod) {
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
                            // For other statuses the reading is passed as text.
                            // AsyncProcessUpdateJobStatus sends it only with update version 2 and
                            // uses 0 when it does not parse.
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

    /**
     * Takes the job from the session and looks up its status config. With a config, it sets up the
     * survey button and fills the screen.
     */
    private void FillJobOfferDetail()
    {
        try
        {
            // job and the session's JobDetail are the same object after this line, so later writes
            // to either are shared.
            job = General.session.SelectedJobDetail.JobDetail;

            dconfig = General.GetDispatchSetting(job.DispatchStatus);

            if(dconfig == null)
            {
                try
                {
                    // Without a config, the loaded flag is cleared. When the provider has custom
                    // configs they are reloaded, and listenerFillJobDetails fills the screen once
                    // they arrive.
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
                // The survey display must run before filling, because setEnableUpdateButtons reads
                // the flags it sets.
                setCovidSurveyButtonDisplay();
                fillJobDetails();
            }
        }
        catch(Exception ex)
        {
            General.SendError(ex);
        }
    }

    ///region Fill Job Detail On UI
    private void fillJobDetails() {

        // Fills every section from job and finally makes the scroll view visible. Each section
        // sits in its own try block, so a failure in one still lets the rest fill.
        // showDirectionsAlertButton must run before setupAlertButtons counts the directions
        // section.
        try {
            // Custom fields show in their own list; a failure here is swallowed without a report.
            if (job.JobCustomFields != null && !job.JobCustomFields.isEmpty())
            {

                showJobCustomFieldsSection(job.JobCustomFields);

            }
            else
            {
                llJobCustomFields.setVisibility(View.GONE);
                txvJobCustomFieldLabel.setVisibility(View.GONE);
            }
        }
        catch(Exception exception)
        {

        }

        // Geocode the pickup address when it has no coordinate yet
        try {
            // Type 3 locations have no address to geocode.
            if (job.Pickup.Coordinate == null && job.Pickup.JobLocationType != 3) {

                // After the first fill, the cached result is reused when it holds a latitude.
                // Otherwise the joined address parts are geocoded with the device locale, taking
                // only the best match.
                if (!firstRun && pickupCoordinate.Latitude != 0) {
                    job.Pickup.Coordinate = pickupCoordinate;
                }
                else {
                    job.Pickup.Coordinate = new GeoCoordinate();
                    String sLocation = job.Pickup.LandmarkName + " " + job.Pickup.StreetNo + " " + job.Pickup.StreetName + " " + job.Pickup.City + " " + job.Pickup.State + " " + job.Pickup.ZipCode;

                    // getFromLocationName blocks until the platform geocoder answers. An
                    // IOException leaves the list null and the new coordinate untouched.
                    Geocoder geoCoder = new Geocoder(getBaseContext(), Locale.getDefault());

                    List<Address> listAddresses = null;
                    try {
                        listAddresses = geoCoder.getFromLocationName(sLocation, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (null != listAddresses && !listAddresses.isEmpty()) {
                        double longitude = listAddresses.get(0).getLongitude();

                        double latitude = listAddresses.get(0).getLatitude();
                        // The result is written to the job, the cache and the session copy,
                        // creating the session coordinate if missing, so navigation and the GPS
                        // checks read the same point.
                        if (General.session.SelectedJobDetail.JobDetail.Pickup.Coordinate == null)
                        {
                            General.session.SelectedJobDetail.JobDetail.Pickup.Coordinate = new GeoCoordinate();
                        }
                        job.Pickup.Coordinate.Longitude = longitude;
                        pickupCoordinate.Longitude = longitude;

                        pickupCoordinate.Latitude = latitude;
                        job.Pickup.Coordinate.Latitude = latitude;
                        General.session.SelectedJobDetail.JobDetail.Pickup.Coordinate.Latitude = latitude;
                        General.session.SelectedJobDetail.JobDetail.Pickup.Coordinate.Longitude = longitude;
                    }
                }
            }
        }
        catch(Exception ex)
        {
            General.SendError(ex);
        }
        try {
            // Same geocoding for the dropoff, with its own cache.
            if (job.Dropoff.Coordinate == null && job.Dropoff.JobLocationType != 3) {
                if (!firstRun && dropoffCoordinate.Latitude != 0) {
                    job.Dropoff.Coordinate = dropoffCoordinate;
                }
                else {
                    job.Dropoff.Coordinate = new GeoCoordinate();
                    String sLocation = job.Dropoff.LandmarkName + " " + job.Dropoff.StreetNo + " " + job.Dropoff.StreetName + " " + job.Dropoff.City + " " + job.Dropoff.State + " " + job.Dropoff.ZipCode;

                    Geocoder geoCoder = new Geocoder(getBaseContext(), Locale.getDefault());

                    List<Address> listAddresses = null;
                    try {
                        listAddresses = geoCoder.getFromLocationName(sLocation, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (null != listAddresses && !listAddresses.isEmpty()) {
                        double longitude = listAddresses.get(0).getLongitude();

                        double latitude = listAddresses.get(0).getLatitude();
                        if (General.session.SelectedJobDetail.JobDetail.Dropoff.Coordinate == null)
                        {
                            General.session.SelectedJobDetail.JobDetail.Dropoff.Coordinate = new GeoCoordinate();
                        }
                        job.Dropoff.Coordinate.Longitude = longitude;
                        dropoffCoordinate.Longitude = longitude;

                        dropoffCoordinate.Latitude = latitude;
                        job.Dropoff.Coordinate.Latitude = latitude;
                        General.session.SelectedJobDetail.JobDetail.Dropoff.Coordinate.Latitude = latitude;
                        General.session.SelectedJobDetail.JobDetail.Dropoff.Coordinate.Longitude = longitude;
                    }
                }
            }
        }
        catch(Exception ex)
        {
            General.SendError(ex);
        }
        // From here on the cached coordinates may be reused.
        firstRun = false;
        try {
            showDirectionsAlertButton();
            // Times option 1 shows the start, end and actual dropoff times. Each is set only when
            // present, so a missing one keeps its previous text.
            if (providerSettings.jobDetailSettings.jobTimesDisplayOption == 1)
            {
                llTimesDisplay.setVisibility(View.VISIBLE);
                try {
                    if (job.JobStartDateTime != null) {
                        txvTimesDisplayStart.setText(General.formatTime(job.JobStartDateTime));
                    }
                } catch (Exception e) {
                    General.SendError(e);
                }
                try {
                    if (job.JobEndDateTime != null) {
                        txvTimesDisplayEnd.setText(General.formatTime(job.JobEndDateTime));
                    }
                } catch (Exception e) {
                    General.SendError(e);
                }
                try {
                    if (job.DropoffDateTimeActual != null) {
                        String dropoffText = General.formatTime(job.DropoffDateTimeActual);
                        txvTimesDisplayDrop.setText(dropoffText);
                    }
                } catch (Exception e) {
                    General.SendError(e);
                }
            }
        }
        catch (Exception e) {
            General.SendError(e);
        }

        // Must be set before setupAlertButtons, which reads the viewed-section keys built from it.
        sKeyToStoreData = job.ResNo + General.session.getDriverAuthInput().DriverId;

        // The payment list is rebuilt from the session's pricing on every fill.
        bindPaymentBreakdownList();

        try {
            // Status -1 hides every status button; SetUpdateButtons runs just after and applies
            // the full rules.
            if (job.DispatchStatus == -1)
            {
                btnUpdateButton1.setVisibility(View.GONE);
                btnUpdateButton2.setVisibility(View.GONE);
                btnUpdateButton3.setVisibility(View.GONE);
                btnUpdateButton4.setVisibility(View.GONE);

                tvUpdateButton1Overlay.setVisibility(View.GONE);
                tvUpdateButton2Overlay.setVisibility(View.GONE);
                tvUpdateButton3Overlay.setVisibility(View.GONE);
                tvUpdateButton4Overlay.setVisibility(View.GONE);

            }
            // Reservation status 20 or 30 shows the config's long description, or the bare number
            // without a config. Other reservation statuses use the description helper with the job
            // type.
            if (job.ResStatus == 20 || job.ResStatus == 30) {
                if (dconfig == null)
                    txvJobStatus.setText(String.valueOf(job.DispatchStatus));
                else
                    txvJobStatus.setText(dconfig.longDescription);
            } else
                txvJobStatus.setText(Variables.Job.DispatchStatus.getStatusDesc(job.ResStatus, job.DispatchStatus, iJobType));
            // Menu flags are set first, then the status buttons.
            SetMenuActions();
            SetUpdateButtons();

        } catch (Exception e) {
            General.SendError(e);
        }


        try
        {
            changedFieldsList=null;
            // ChangedFieldIdsList is a comma-separated list of numeric field ids. Each id is
            // replaced by its name and the array is sorted, so ids 7,2 become their two names in
            // alphabetical order. A non-empty list shows the changed-fields button.
            if (job.ChangedFieldIdsList.length()>0) {
                iIsChangedFieldsListAck++;
                btnFieldsChangedList.setVisibility(View.VISIBLE);
                btnFieldsChangedList.setEnabled(true);
                changedFieldsList = job.ChangedFieldIdsList.split(",");
                for (int i = 0; i < changedFieldsList.length; i++)
                {
                    changedFieldsList[i] = DriverNetRideWatchListField.GetString(Integer.parseInt(changedFieldsList[i]));
                }
                Arrays.sort(changedFieldsList);
            }

            // ResNo and job number head the detail section.
            txvResNo.setText(job.ResNo);
            txvJobNo.setText(String.valueOf(job.JobNo));

            try {
                try {
                    // The actual dispatch time shows as a day, the word at, and a time, only when
                    // the provider enables it and a time is present; a failure hides both views.
                    if(providerSettings.JobDetailShowDispatchDateTimeActualLocal){

                        if(job.DispatchDateTimeActualLocal != null && !job.DispatchDateTimeActualLocal.toLocaleString().trim().isEmpty()){
                            txvActualDispatchTime.setText(General.dayFormat().format(job.DispatchDateTimeActualLocal)+" at "+General.formatTime(job.DispatchDateTimeActualLocal));
                            txvActualDispatchTime.setVisibility(View.VISIBLE);
                            txvActualDispatchTimeLabel.setVisibility(View.VISIBLE);
                        }
                    }
                }
                catch (Exception ex){
                    txvActualDispatchTime.setVisibility(View.GONE);
                    txvActualDispatchTimeLabel.setVisibility(View.GONE);
                    General.SendError(ex);
                    General.SendError(ex);
                }

                // First detail line: the scheduled pickup day and time, then RES for ResType R or
                // the ASAP text for any other type.
                txvPassengerDetail1.setText(General.dayFormat().format(job.PickupDateTimeScheduled) + " at " + General.formatTime(job.PickupDateTimeScheduled) + sFieldSeparator + (String.valueOf(job.ResType).equalsIgnoreCase("R") ? "RES" : getResources().getString(R.string.text_zones_asap)));

                // When more details follow and General.GetScreenWidth returns less than 8.5, a
                // line break plus five spaces moves them under the name.
                String sPassengerNewLine = (job.NumOfPassengers > 1 || job.NumOfStops > 0 || job.SpecialInstructions.length() > 0 ) ? (General.GetScreenWidth(this) < 8.5f ? General.GetNewLineCharacter() + "     " : "") : "";

                // Second line: last and first name, then the stop count, passenger count and a
                // special-instructions marker, each only when present. Exactly one stop reads 1
                // stop and two read 2 stops; passengers appear only above one.
                txvPassengerDetail2.setText(job.PassengerLastName + " " + job.PassengerFirstName + sPassengerNewLine + ((job.NumOfStops > 0) ? sFieldSeparator + String.valueOf(job.NumOfStops) + ((job.NumOfStops ==1) ? " stop" : " stops") : "") + ((job.NumOfPassengers > 1) ? (sFieldSeparator + String.valueOf(job.NumOfPassengers) + getResources().getString(R.string.text_job_detail_passengers)): "") + ((job.SpecialInstructions.length() > 0)?(sFieldSeparator+ getResources().getString(R.string.text_job_detail_special_instructions        ) ) : "") );
                llPassengerPhone.setVisibility(View.GONE);
                // Phone rows show only when the provider enables them.
                if (providerSettings.JobDetailShowPassengerCallerPhoneNumbers)
                {
                    llPassengerPhone.setVisibility(View.VISIBLE);
                    // A number shows only if it has at least one digit, so empty values and the
                    // anyType{} placeholder that ksoap2 gives for empty elements stay hidden.
                    if (job.PassengerPhoneNumber.replaceAll("[^0-9]", "").trim().length()>0)
                    {
                        txvPassengerPhone.setVisibility(View.VISIBLE);
                        txvPassengerPhoneLabel.setVisibility(View.VISIBLE);
                        txvPassengerPhone.setText(job.PassengerPhoneNumber);
                    }

                    if (job.CallerPhoneNumber.replaceAll("[^0-9]", "").trim().length()>0)
                    {
                        txvCallerPhone.setVisibility(View.VISIBLE);
                        txvCallerPhoneLabel.setVisibility(View.VISIBLE);
                        txvCallerPhone.setText(job.CallerPhoneNumber);
                    }

                    if (job.CellPhoneNumber.replaceAll("[^0-9]", "").trim().length()>0)
                    {
                        txvCellPhoneLabel.setVisibility(View.VISIBLE);
                        txvCellPhoneNumber.setVisibility(View.VISIBLE);
                        txvCellPhoneNumber.setText(job.CellPhoneNumber);
                    }
                }

                // Highlight the passenger line when there are stops or extra passengers
                try {
                    // The accent colour marks the passenger line when the job has stops or extra
                    // passengers.
                    if ((job.NumOfStops > 0) || (job.NumOfPassengers > 1))
                        if(txvPassengerDetail2!=null)
                            txvPassengerDetail2.setTextColor(getResources().getColor(R.color.color_rebrand_job_detail_accountname));
                        else {
                            txvPassengerDetail2 = (TextView) findViewById(R.id.txvPassengerDetail2);
                            txvPassengerDetail2.setTextColor(getResources().getColor(R.color.color_rebrand_job_detail_accountname));
                        }
                }
                catch (NullPointerException ex)
                {
                    General.SendError(ex);
                }
            } catch (Exception e) {
                General.SendError(e);
            }

            try {
                // Account display option: 1 hides the account line, 2 shows code and name, 3 the
                // code, 4 the name. Other nonzero values leave the line as it was.
                if (providerSettings.jobsListSettings.accountCodeNameDisplayOption != 0) {
                    switch (providerSettings.jobsListSettings.accountCodeNameDisplayOption) {
                        case 3:
                            txvPassengerDetail4.setText(job.AccountCode);
                            break;
                        case 4:
                            txvPassengerDetail4.setText(job.AccountName);
                            break;
                        case 2:
                            txvPassengerDetail4.setText(job.AccountCode + sFieldSeparator + job.AccountName);
                            break;
                        case 1:
                            txvPassengerDetail4.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    try {
                        txvPassengerDetail4.setVisibility(View.VISIBLE);
                        if (providerSettings.HideAccountOnJobs)
                            txvPassengerDetail4.setVisibility(View.GONE);
                        else
                            txvPassengerDetail4.setText(job.AccountCode + sFieldSeparator + job.AccountName);

                    } catch (Exception e) {
                        General.SendError(e);
                    }
                }

            } catch (Exception e) {
                General.SendError(e);

                try {
                    if (providerSettings.HideAccountOnJobs)
                        txvPassengerDetail4.setVisibility(View.GONE);
                    else
                        txvPassengerDetail4.setText(job.AccountCode + sFieldSeparator + job.AccountName);
                } catch (Exception e1) {
                    General.SendError(e1);
                }

            }

            try {
                txvPassengerDetail5.setText(job.AccountDriverNotes);
            } catch (Exception e) {
                General.SendError(e);
            }

            // Account driver notes get their own line only when non-empty.
            if (job.AccountDriverNotes==null ||  job.AccountDriverNotes.length()<=0)
            {
                txvPassengerDetail5.setVisibility(View.GONE);
            }
            else {
                txvPassengerDetail5.setVisibility(View.VISIBLE);
            }

            try {
                // The pickup text comes from getFormattedAddress, which also stores the map
                // address; the location's display format then sets background and indent.
                if (txvHeading != null)
                    txvPickup.setText(General.FormatString(getFormattedAddress(job.Pickup, true, this.providerSettings.JobDetailLocationsShowRoomNumber)));
                else
                    txvPickup.setText(General.FormatString(getFormattedAddress(job.Pickup, true, this.providerSettings.JobDetailLocationsShowRoomNumber)));
                setupLocationDisplayFormat(job.Pickup.DisplayFormat, llJobDetailPickupLayout);
            } catch (Exception e) {
                General.SendError(e);
            }

            try {
                // The directions button stays hidden unless the pickup has directions text, and
                // the provider can replace its title.
                btnDirectionsPickup.setVisibility(View.GONE);
                if (job.Pickup.Directions != null) {
                    final String sdirection = General.FormatString(job.Pickup.Directions);
                    if (sdirection.length() > 0) {
                        if (this.providerSettings.JobDetailDirectionsButtonTitle!=null && this.providerSettings.JobDetailDirectionsButtonTitle.trim().length()>0)
                            btnDirectionsPickup.setText(this.providerSettings.JobDetailDirectionsButtonTitle);
                        btnDirectionsPickup.setVisibility(View.VISIBLE);
                        btnDirectionsPickup.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                General.ShowMessage(JobDetailActivity.this, "Pickup Directions", sdirection);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                General.SendError(e);
            }

            try {

                if (txvHeading != null)
                    txvDropoff.setText(General.FormatString(getFormattedAddress(job.Dropoff, false, this.providerSettings.JobDetailLocationsShowRoomNumber)));
                else
                    txvDropoff.setText(General.FormatString(getFormattedAddress(job.Dropoff, false, this.providerSettings.JobDetailLocationsShowRoomNumber)));

                setupLocationDisplayFormat(job.Dropoff.DisplayFormat, llJobDetailDropoffLayout);
            } catch (Exception e) {
                General.SendError(e);
            }

            try {
                btnDirectionsDropoff.setVisibility(View.GONE);
                if (job.Dropoff.Directions != null) {
                    final String sdirection = General.FormatString(job.Dropoff.Directions);
                    if (sdirection.length() > 0) {
                        if (this.providerSettings.JobDetailDirectionsButtonTitle!=null && this.providerSettings.JobDetailDirectionsButtonTitle.trim().length()>0)
                            btnDirectionsDropoff.setText(this.providerSettings.JobDetailDirectionsButtonTitle);
                        btnDirectionsDropoff.setVisibility(View.VISIBLE);
                        btnDirectionsDropoff.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                General.ShowMessage(JobDetailActivity.this, "Dropoff Directions", sdirection);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                General.SendError(e);
            }

            try {

                // Payment text is the method code, unless that is empty or the anyType{}
                // placeholder; then it is the name for the numeric method.
                String sPaymentDesc = "";

                try {
                    if (job.PaymentMethodCode.replace("anyType{}", "").trim().length() > 0)
                    {
                        sPaymentDesc += job.PaymentMethodCode;
                    }
                    else
                        sPaymentDesc += Variables.Job.PaymentMethod.getType(job.PaymentMethod);
                } catch (Exception e) {
                    sPaymentDesc += Variables.Job.PaymentMethod.getType(job.PaymentMethod);
                }

                // Method 1 appends the card type and the card number ending.
                if (1 == job.PaymentMethod)
                {
                    sPaymentDesc += (sFieldSeparator + Variables.Job.CreditCardType.getType(job.CreditCardType));
                    sPaymentDesc += " " + job.CreditCardNumberEnding;
                }

                txvPayment.setText(sPaymentDesc);

                try
                {
                    // An empty description hides the payment section, even if FindAllControls
                    // showed it.
                    if(sPaymentDesc.isEmpty())
                    {
                        llPayment.setVisibility(View.GONE);
                        txvPaymentLabel.setVisibility(View.GONE);
                    }
                }
                catch(Exception e)
                {
                    General.SendError(e);
                }
            } catch (Exception e) {
                General.SendError(e);
            }

            // The extra-info section starts hidden; each note, instruction or service found below
            // shows it again.
            txvExtraServiceLabel.setVisibility(View.GONE);
            llJobDetailPart5.setVisibility(View.GONE);
            llExtraInfo.setVisibility(View.GONE);
            try {
                llExtraServiceAccountNotes.setVisibility(View.GONE);
                if ((General.FormatString(job.AccountDriverNotes).length() > 0)) {
                    llExtraServiceAccountNotes.setVisibility(View.VISIBLE);
                    txvExtraServiceLabel.setVisibility(View.VISIBLE);
                    llJobDetailPart5.setVisibility(View.VISIBLE);
                    llExtraInfo.setVisibility(View.VISIBLE);
                    txvExtraServiceAccountNotes.setText(job.AccountDriverNotes);
                }
            } catch (Exception e) {
                General.SendError(e);
            }

            try {
                llExtraServicePsngNotes.setVisibility(View.GONE);
                // Passenger notes show under the same heading as account notes.
                if ((job.PassengerDriverNotes.length() > 0)) {
                    llExtraServicePsngNotes.setVisibility(View.VISIBLE);
                    txvExtraServiceLabel.setVisibility(View.VISIBLE);
                    llJobDetailPart5.setVisibility(View.VISIBLE);
                    llExtraInfo.setVisibility(View.VISIBLE);
                    txvExtraServicePsngNotes.setText(job.PassengerDriverNotes);

                }
            } catch (Exception e) {
                General.SendError(e);
            }

            try
            {
                llDocumentItems.setVisibility(View.GONE);
                // The first type-3 document becomes the waybill button and is removed from the
                // list. The loop breaks right after removing, because continuing a for-each over a
                // list changed inside it throws ConcurrentModificationException.
                for (JobDocumentItem jobDocumentItem : job.DocumentItems) {
                    if (jobDocumentItem.DocumentType == 3) {
                        selectedWayBillDocument = jobDocumentItem;
                        job.DocumentItems.remove(jobDocumentItem);
                        btnWaybill.setText(jobDocumentItem.DisplayId);
                        btnWaybill.setVisibility(View.VISIBLE);
                        btnWaybill.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getJobDocumentDetailAndDisplayDetails(selectedWayBillDocument);
                            }
                        });
                        break;
                    }
                }

                // Remaining documents are listed as id, name and description joined by dashes.
                if (job.DocumentItems.size() > 0) {
                    llDocumentItems.setVisibility(View.VISIBLE);
                    ArrayList<String> documentItemsList = new ArrayList<>();
                    for (JobDocumentItem jobDocumentItem : job.DocumentItems) {
                        documentItemsList.add(jobDocumentItem.DisplayId + " - " + jobDocumentItem.DisplayName + " - " + jobDocumentItem.DisplayDescription);
                    }

                    documentItemsAdapter = new ArrayAdapter<>(JobDetailActivity.this, R.layout.list_with_divider, documentItemsList);
                    lvDocumentItems.setAdapter(documentItemsAdapter);
                    // Size the list view so that all items fit without scrolling
                    int totalHeight = 0;
                    for (int i = 0; i < documentItemsAdapter.getCount(); i++) {


                        // measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its
                        // natural height.
                        View listItem = documentItemsAdapter.getView(i, null, lvDocumentItems);
                        listItem.measure(0, 0);
                        totalHeight += listItem.getMeasuredHeight();
                    }

                    ViewGroup.LayoutParams params = lvDocumentItems.getLayoutParams();
                    // Height is the sum of row heights plus one divider between each pair: three
                    // 48 px rows with 2 px dividers give 144 + 4 = 148 px.
                    params.height = totalHeight + (lvDocumentItems.getDividerHeight() * (lvDocumentItems.getCount() - 1));
                    lvDocumentItems.setLayoutParams(params);
                    lvDocumentItems.requestLayout();
                }
            }
            catch (Exception e) {
                General.SendError(e);
            }

            // Sets the section buttons and recomputes iShowMustClickButtons from the viewed keys.
            setupAlertButtons();

            try {
                // Account notes are set again here, this time also enabling the services button.
                llExtraServiceAccountNotes.setVisibility(View.GONE);
                if ((General.FormatString(job.AccountDriverNotes).length() > 0)) {
                    btnServices.setEnabled(true);
                    llExtraServiceAccountNotes.setVisibility(View.VISIBLE);
                    txvExtraServiceLabel.setVisibility(View.VISIBLE);
                    llJobDetailPart5.setVisibility(View.VISIBLE);
                    llExtraInfo.setVisibility(View.VISIBLE);
                    txvExtraServiceAccountNotes.setText(job.AccountDriverNotes);
                }
            } catch (Exception e) {
                General.SendError(e);
            }

//region Run Type
            try
            {
                // Run type shows only when the provider enables it and it is non-empty after the
                // anyType{} placeholder is removed.
                String sRunType = job.RunType;
                sRunType = sRunType.replace("anyType{}", "");
                if (this.providerSettings.JobDetailShowRunType && sRunType.trim().length() > 0)
                {
                    txvRunTypeLabel.setVisibility(View.VISIBLE);
                    txvRunType.setVisibility(View.VISIBLE);
                    txvRunType.setText(job.RunType);
                }
            }
            catch (Exception e) {}
//endregion

            try {
                // Extra passengers are numbered from 1, one per line. A blank name reads name not
                // provided, so the second of two unnamed passengers shows 2. name not provided.
                llExtraPassengers.setVisibility(View.GONE);
                if ((job.ExtraPassengers.size() > 0)) {
                    llExtraPassengers.setVisibility(View.VISIBLE);
                    String sPsngList = "";
                    for (int i = 0; i < job.ExtraPassengers.size(); i++) {
                        String sPsngName = (job.ExtraPassengers.get(i).FirstName + " " + job.ExtraPassengers.get(i).LastName).trim();
                        if (sPsngName.length() == 0)
                            sPsngName = "name not provided";
                        if (sPsngList.length() > 0)
                            sPsngList += General.GetNewLineCharacter();
                        sPsngList += String.valueOf(i + 1) + ". " + sPsngName;
                    }
                    txvExtraPassengers.setText(sPsngList);
                }
            } catch (Exception e) {
                General.SendError(e);
            }

            try {
                // A nonzero compliance option shows the provider's heading and body. Option 1 also
                // moves the section to index 1 of the main layout, removing it first because a
                // view can have only one parent.
                if(providerSettings.jobDetailSettings.complianceSectionSettings.complianceSectionOption!= 0) {
                    if (providerSettings.jobDetailSettings.complianceSectionSettings.complianceSectionOption == 1) {
                        llJobDetailsMain.removeView(llComplianceSection);
                        llJobDetailsMain.addView(llComplianceSection, 1);
                    }
                    txvComplianceSectionHeading.setText(providerSettings.jobDetailSettings.complianceSectionSettings.headingText);
                    txvComplianceSectionBody.setText(providerSettings.jobDetailSettings.complianceSectionSettings.bodyText);

                    llComplianceSection.setVisibility(View.VISIBLE);
                }
            }
            catch(Exception ex)
            {
                General.SendError(ex);
            }

            try {
                // A nonzero navigate option shows both navigate buttons. Option 1 moves each one
                // from its button row to the top of its location layout; exceptions are ignored.
                if (providerSettings.jobDetailSettings.locationsNavigateOption!= 0) {
                    btnNavigatePickup.setVisibility(View.VISIBLE);
                    btnNavigateDropoff.setVisibility(View.VISIBLE);

                }
                if(providerSettings.jobDetailSettings.locationsNavigateOption== 1) {
                    llJobPickupButtons .removeView(btnNavigatePickup);
                    llJobDetailPickupLayout .addView(btnNavigatePickup,0);
                    llJobDropoffButtons.removeView(btnNavigateDropoff);
                    llJobDetailDropoffLayout.addView(btnNavigateDropoff,0);
                }
            }
            catch(Exception ex)
            {
            }

            // Reservation status 220 clears the acknowledgement requirement.
            if (job.ResStatus== 220)
                iShowMustClickButtons = 0;

            // With nothing left to view, the buttons are evaluated now rather than on the next
            // timer tick.
            if (iShowMustClickButtons == 0 && !job.isExtraDriver)
                EnableUpdateButtons();

            // The first visible section button in the row gets no left margin. When all three
            // show, the second and third get getMargin() on the left. Combinations not listed keep
            // their margins.
            if (btnInstructions.getVisibility() == View.GONE && btnServices.getVisibility() == View.VISIBLE && btnStops.getVisibility() == View.GONE) {

                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) btnServices.getLayoutParams();
                param.setMargins(0, 0, 0, 0);
                btnServices.setLayoutParams(param);
            } else if (btnInstructions.getVisibility() == View.GONE && btnServices.getVisibility() == View.GONE && btnStops.getVisibility() == View.VISIBLE) {

                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) btnStops.getLayoutParams();
                param.setMargins(0, 0, 0, 0);
                btnStops.setLayoutParams(param);
            } else if (btnInstructions.getVisibility() == View.GONE && btnServices.getVisibility() == View.VISIBLE && btnStops.getVisibility() == View.VISIBLE) {

                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) btnServices.getLayoutParams();
                param.setMargins(0, 0, 0, 0);
                btnServices.setLayoutParams(param);
            } else if (btnInstructions.getVisibility() == View.VISIBLE && btnServices.getVisibility() == View.VISIBLE && btnStops.getVisibility() == View.VISIBLE) {

                LinearLayout.LayoutParams paramInstructions = (LinearLayout.LayoutParams) btnInstructions.getLayoutParams();

                paramInstructions.setMargins(0, 0, 0, 0);
                btnInstructions.setLayoutParams(paramInstructions);

                LinearLayout.LayoutParams paramServices = (LinearLayout.LayoutParams) btnServices.getLayoutParams();
                paramServices.setMargins(getMargin(), 0, 0, 0);
                btnServices.setLayoutParams(paramServices);

                LinearLayout.LayoutParams paramStops = (LinearLayout.LayoutParams) btnStops.getLayoutParams();
                paramStops.setMargins(getMargin(), 0, 0, 0);
                btnStops.setLayoutParams(paramStops);
            }
        }
        catch (Exception ex){
            General.SendError(ex);
        }

        try {
            // Listeners are attached once. hasOnClickListeners is false only before the first
            // call, so navigation targets come from the coordinates and addresses known at that
            // time.
            if (!btnNavigateDropoff.hasOnClickListeners()) {
                initializeNavigationButtons();
            }
        }
        catch (Exception ex){
            General.SendError(ex);
        }

        try {
            // Location phone rows show only when the number is present and not just the anyType{}
            // placeholder.
            if (job.Pickup.PhoneNumber != null && !job.Pickup.PhoneNumber.replace("anyType{}", "").isEmpty()) {
                llPickupLocationPhoneNumber.setVisibility(View.VISIBLE);
                txvPickupLocationPhoneNumber.setText(job.Pickup.PhoneNumber);
            }
        }
        catch (Exception ex){
            General.SendError(ex);
        }

        try {
            if (job.Dropoff.PhoneNumber != null && !job.Dropoff.PhoneNumber.replace("anyType{}", "").isEmpty()) {
                llDropoffLocationPhoneNumber.setVisibility(View.VISIBLE);
                txvDropoffLocationPhoneNumber.setText(job.Dropoff.PhoneNumber);
            }
        }
        catch (Exception ex){
            General.SendError(ex);
        }

        try {
            // Wait minutes of 0 count as absent. A nonzero value is underlined through the paint
            // flags and shown as, for example, 12 mins.
            if (job.Pickup.ActualWTMinutes != 0) {
                llPickupLocationActualWTMinutes.setVisibility(View.VISIBLE);
                txvPickupLocationActualWTMinutes.setPaintFlags(txvPickupLocationActualWTMinutes.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                txvPickupLocationActualWTMinutes.setText(String.valueOf(job.Pickup.ActualWTMinutes) + " mins");
            }
        }
        catch (Exception ex){
            General.SendError(ex);
        }

        try {
            if (job.Dropoff.ActualWTMinutes != 0) {
                llDropoffLocationActualWTMinutes.setVisibility(View.VISIBLE);
                txvDropoffLocationActualWTMinutes.setPaintFlags(txvDropoffLocationActualWTMinutes.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                txvDropoffLocationActualWTMinutes.setText(String.valueOf(job.Dropoff.ActualWTMinutes) + " mins");
            }
        }
        catch (Exception ex){
            General.SendError(ex);
        }

        try {
            if (job.Pickup.BilledWTMinutes != 0) {
                llPickupLocationBilledWTMinutes.setVisibility(View.VISIBLE);
                txvPickupLocationBilledWTMinutes.setPaintFlags(txvPickupLocationBilledWTMinutes.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                txvPickupLocationBilledWTMinutes.setText(String.valueOf(job.Pickup.BilledWTMinutes) + " mins");
            }
        }
        catch (Exception ex){
            General.SendError(ex);
        }

        try {
            if (job.Dropoff.BilledWTMinutes != 0) {
                llDropoffLocationBilledWTMinutes.setVisibility(View.VISIBLE);
                txvDropoffLocationBilledWTMinutes.setPaintFlags(txvDropoffLocationBilledWTMinutes.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                txvDropoffLocationBilledWTMinutes.setText(String.valueOf(job.Dropoff.BilledWTMinutes) + " mins");
            }
        }
        catch (Exception ex){
            General.SendError(ex);
        }

        // Revealed only now that every section is filled.
        scvJobDetail.setVisibility(View.VISIBLE);

    }

    /**
     * Counts the alert sections the driver must open before status buttons enable. Each of
     * instructions, services, stops and directions adds 1 when it has content and is not yet
     * viewed; viewed sections get the blue background instead. Example: instructions and two
     * stops, neither viewed, give 2.
     */
    private void setupAlertButtons() {
        Boolean bFlag = false;
        Boolean bServicesFlag = false;
        Boolean bStopsFlag = false;
        Boolean bDirectionsFlag = false;
        iShowMustClickButtons = 0;

        try {
            // A missing key means the section was never viewed, so a null flag reads as false.
            bFlag = General.StoredJobResumeStatusKeys.get("Instructions" + sKeyToStoreData);
            if (bFlag == null)
                bFlag = false;
        } catch (Exception ex) {
            General.SendError(ex);
            bFlag = false;
        }// if it was not viewed yet, bFlag would be null

        String sExtraServicesText = "", sExtraServicesCodesText = "";
        try {
            // Service descriptions are joined with commas for the services row, and the codes with
            // spaces for the vehicle line.
            for (int i = 0; i < job.ExtraServices.size(); i++) {
                if (sExtraServicesText.length() > 0)
                    sExtraServicesText += ", ";

                sExtraServicesCodesText += " " + job.ExtraServices.get(i).ExtraServiceCode;
                sExtraServicesText += job.ExtraServices.get(i).ExtraServiceDescription;
            }
        } catch (Exception ex) {
            General.SendError(ex);
        }

        try {
            String sVehicleNumberText = "";
            if (providerSettings.JobDetailShowVehicleNumber) {
                if (job.VehicleNumber.length() > 0) {
                    sVehicleNumberText = getResources().getString(R.string.text_vehicle_number) + " " + job.VehicleNumber;
                }
            }
            // Vehicle line: the vehicle type, then the vehicle number when the provider shows it,
            // then the service codes, joined by bullets.
            txvPassengerDetail3.setText(job.VehicleType + (sVehicleNumberText.length() > 0 ? sFieldSeparator + sVehicleNumberText : "") + (sExtraServicesCodesText.length() > 0 ? sFieldSeparator + sExtraServicesCodesText.trim() : ""));
        } catch (Exception ex) {
            General.SendError(ex);
        }

        try {
            bServicesFlag = General.StoredJobResumeStatusKeys.get("Services" + sKeyToStoreData);
            if (bServicesFlag == null)
                bServicesFlag = false;
        } catch (Exception ex) {
            General.SendError(ex);
            bServicesFlag = false;
        }
        try {
            bStopsFlag = General.StoredJobResumeStatusKeys.get("Stops" + sKeyToStoreData);
            if (bStopsFlag == null)
                bStopsFlag = false;

            // A job without stops marks the stops section as viewed.
            if (job.NumOfStops == 0) {
                General.StoredJobResumeStatusKeys.put("Stops" + sKeyToStoreData, true);
            }
        } catch (Exception ex) {
            General.SendError(ex);
        }

        try {
            bDirectionsFlag = General.StoredJobResumeStatusKeys.get("Directions" + sKeyToStoreData);
            if (bDirectionsFlag == null)
                bDirectionsFlag = false;
        } catch (Exception ex) {
            General.SendError(ex);
        }

        try {
            btnInstructions.setVisibility(View.GONE);
            llExtraServiceSpecialInst.setVisibility(View.GONE);

            if (General.FormatString(job.SpecialInstructions).length() > 0) {
                // setVisibility(0) is View.VISIBLE.
                btnInstructions.setVisibility(0);
                btnInstructions.setEnabled(true);
                txvExtraServiceLabel.setVisibility(View.VISIBLE);
                llJobDetailPart5.setVisibility(View.VISIBLE);
                llExtraInfo.setVisibility(View.VISIBLE);
                llExtraServiceSpecialInst.setVisibility(View.VISIBLE);
                txvExtraServiceSpeInst.setText(job.SpecialInstructions);

                // An unviewed section adds one to the count; a viewed one only gets its blue
                // background.
                if (!bFlag) {
                    iShowMustClickButtons += 1;
                } else {
                    try {
                        if (General.isOldAndroid())
                            btnInstructions.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonblue_rebrand));
                        else
                            btnInstructions.setBackground(getResources().getDrawable(R.drawable.buttonblue_rebrand));
                    } catch (Exception ex) {
                        General.SendError(ex);
                    }
                }
            }
        } catch (Exception ex) {
            General.SendError(ex);
        }

        try {
            btnServices.setVisibility(View.GONE);
            llExtraServiceExtraService.setVisibility(View.GONE);

            // The services row lists the descriptions; the button and the count follow the same
            // viewed rule.
            if (job.ExtraServices.size() > 0) {
                btnServices.setVisibility(0);
                btnServices.setEnabled(true);
                txvExtraServiceLabel.setVisibility(View.VISIBLE);
                llJobDetailPart5.setVisibility(View.VISIBLE);
                llExtraInfo.setVisibility(View.VISIBLE);
                llExtraServiceExtraService.setVisibility(View.VISIBLE);

                if (!bServicesFlag) {
                    iShowMustClickButtons += 1;
                } else {
                    if (General.isOldAndroid())
                        btnServices.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonblue_rebrand));
                    else
                        btnServices.setBackground(getResources().getDrawable(R.drawable.buttonblue_rebrand));
                }

                txvExtraServiceExtraService.setText(General.FormatString(sExtraServicesText));
            } else {
                llExtraServiceExtraService.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            General.SendError(ex);
        }

        try {
            btnStops.setVisibility(View.GONE);
            if (job.Stops.size() > 0) {
                btnStops.setVisibility(0);
                btnStops.setEnabled(true);

                llJobDetailsStops.setVisibility(View.VISIBLE);
                txvStopsLabel.setVisibility(View.VISIBLE);

                try {

                    if (providerSettings.jobDetailSettings.locationsDisplayOption == 1) { // show next to pickup
                        // When stops show next to the pickup, the stops block moves from part 3 to
                        // just after the pickup layout in part 2; failures are ignored.
                        int iPickupLayoutIndex = llJobDetailPart2.indexOfChild(llPickupLayout);

                        llJobDetailPart3.removeViewAt(llJobDetailPart3.indexOfChild(llJobDetailsStops));
                        llJobDetailPart2.addView(llJobDetailsStops, iPickupLayoutIndex + 1);
                    }
                } catch (Exception ignored) {
                }

                // Stops are bound before the viewed check, so the list fills whether or not the
                // section counts.
                BindStops();
                if (!bStopsFlag) {
                    iShowMustClickButtons += 1;
                } else {
                    try {
                        if (General.isOldAndroid())
                            btnStops.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonblue_rebrand));
                        else
                            btnStops.setBackground(getResources().getDrawable(R.drawable.buttonblue_rebrand));
                    } catch (Exception ex) {
                        General.SendError(ex);
                    }
                }
            }
        } catch (Exception ex) {
            General.SendError(ex);
        }

        try {
            btnDirectionsAlert.setVisibility(View.GONE);
            // Depends on listOfLocationsWithDirections, filled by showDirectionsAlertButton
            // earlier in the same fill.
            if (listOfLocationsWithDirections.size() > 0) {
                btnDirectionsAlert.setVisibility(0);
                btnDirectionsAlert.setEnabled(true);
                if (!bDirectionsFlag) {
                    iShowMustClickButtons += 1;
                } else {
                    try {
                        if (General.isOldAndroid())
                            btnDirectionsAlert.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonblue_rebrand));
                        else
                            btnDirectionsAlert.setBackground(getResources().getDrawable(R.drawable.buttonblue_rebrand));
                    } catch (Exception ex) {
                        General.SendError(ex);
                    }
                }
            }

        } catch (Exception ex) {
            General.SendError(ex);
        }
    }

    /**
     * Lists all custom fields and keeps the editable ones for the edit screen. The edit button
     * shows only when at least one field is editable, and the list is sized to its rows.
     */
    private void showJobCustomFieldsSection(ArrayList<JobCustomField> jobCustomFields) {
        llJobCustomFields.setVisibility(View.VISIBLE);
        lvJobCustomFields.setAdapter(new JobCustomFieldsListAdapter(jobCustomFields, this));
        listEditableJobCustomFields = new ArrayList<>();
        for (JobCustomField field : jobCustomFields) {
            // EditOption 0 marks a read-only field; any other value makes the field editable.
            if (field.EditOption != 0) {
                listEditableJobCustomFields.add(field);
            }
        }
        if (!listEditableJobCustomFields.isEmpty()) {
            btnEditJobCustomFields.setVisibility(View.VISIBLE);
        }

        General.setListViewHeightBasedOnChildren(lvJobCustomFields);
    }

    /**
     * Applies a location's display format to its layout. A null format changes nothing.
     */
    private void setupLocationDisplayFormat(JobLocationDisplayFormat locFormat, LinearLayout resultLayout) {
        if (locFormat != null) {
            try {
                if (locFormat.BackgroundColor != null && !locFormat.BackgroundColor.isEmpty()) {
                    try {
                        // BackgroundColor is hex colour text, optionally followed by a comma and
                        // an opacity. The opacity times 100 goes in front of the hex digits, so
                        // FF0000,0.5 becomes #50FF0000, which Color.parseColor reads as alpha
                        // 0x50.
                        String[] colorInfo = locFormat.BackgroundColor.split(",");
                        String hexBGColor = "#";
                        // an unparsable alpha part is skipped
                        try {
                            if (colorInfo.length > 1) hexBGColor += (int) (Double.parseDouble(colorInfo[1]) * 100);
                        } catch (Exception ignored) {
                        }
                        hexBGColor += colorInfo[0];
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        // The background is rounded with a 20 px radius and has a 1 px border in
                        // the same colour.
                        gradientDrawable.setColor(Color.parseColor(hexBGColor));
                        gradientDrawable.setCornerRadius(20);
                        gradientDrawable.setStroke(1, Color.parseColor(hexBGColor));
                        resultLayout.setBackground(gradientDrawable);
                    } catch (Exception ex) {
                        General.SendError(ex);
                    }
                }

                try {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) resultLayout.getLayoutParams();
                    // IndentationWidth times 10 gives the left margin in pixels; a width of 2
                    // gives 20.
                    marginParams.setMargins(locFormat.IndentationWidth * 10, 0, 0, 0);
                    resultLayout.requestLayout();

                } catch (Exception ex) {
                    General.SendError(ex);
                }
            } catch (Exception ex) {
                General.SendError(ex);
            }
        }
    }

    /**
     * One title and value row of the payment list.
     */
    private class PaymentBreakdownItem {
        String sTitle;
        String sValue;
    }

    /**
     * Builds the payment list from the session's ride pricing. Detail level 2 lists base charge,
     * every nonzero charge, total and balance due, then a nonzero vehicle rate. Level 1 lists
     * requested minutes and hourly rate only for hourly rides. Any other level hides the list.
     */
    private void bindPaymentBreakdownList() {
        try {
            Locale current = Locale.getDefault();
            Locale.setDefault(current);

            // Amounts are formatted as currency in the default locale. Example: level 2 with only
            // a 5.00 toll lists Base Charge, Tolls, Total Charges and Balance Due.
            NumberFormat formatter = NumberFormat.getCurrencyInstance();
            ArrayList<PaymentBreakdownItem> paymentBreakdownItemList = new ArrayList<PaymentBreakdownItem>();
            RidePricingDetail pricingDetail = General.session.SelectedJobDetail.ridePricingDetail;

            if (providerSettings.JobDetailPaymentSectionDetailLevel == 2) { // Payment section detailed view

                // add base charge
                PaymentBreakdownItem baseCharge = new PaymentBreakdownItem();
                baseCharge.sTitle = "Base Charge";
                baseCharge.sValue = formatter.format(pricingDetail.BaseCharge);
                paymentBreakdownItemList.add(baseCharge);

                if (pricingDetail.TollsBilled != 0) {
                    PaymentBreakdownItem toll = new PaymentBreakdownItem();
                    toll.sTitle = "Tolls";
                    toll.sValue = formatter.format(pricingDetail.TollsBilled);
                    paymentBreakdownItemList.add(toll);
                }

                if (pricingDetail.StopChgTotal != 0) {
                    PaymentBreakdownItem stopCharges = new PaymentBreakdownItem();
                    stopCharges.sTitle = "Stop Charges";
                    stopCharges.sValue = formatter.format(pricingDetail.StopChgTotal);
                    paymentBreakdownItemList.add(stopCharges);
                }

                if (pricingDetail.WaitTimeAtPUChg != 0) {
                    PaymentBreakdownItem waitingTime = new PaymentBreakdownItem();
                    waitingTime.sTitle = "Waiting Time Charge";
                    waitingTime.sValue = formatter.format(pricingDetail.WaitTimeAtPUChg);
                    paymentBreakdownItemList.add(waitingTime);
                }

                if (pricingDetail.GratuityBilled != 0) {
                    PaymentBreakdownItem gratuity = new PaymentBreakdownItem();
                    gratuity.sTitle = "Gratuity";
                    gratuity.sValue = formatter.format(pricingDetail.GratuityBilled);
                    paymentBreakdownItemList.add(gratuity);
                }

                if (pricingDetail.FuelSurcharge != 0) {
                    PaymentBreakdownItem fuelCharges = new PaymentBreakdownItem();
                    fuelCharges.sTitle = "Fuel Surcharge";
                    fuelCharges.sValue = formatter.format(pricingDetail.FuelSurcharge);
                    paymentBreakdownItemList.add(fuelCharges);
                }

                if (pricingDetail.STCCharge != 0) {
                    PaymentBreakdownItem stcCharge = new PaymentBreakdownItem();
                    stcCharge.sTitle = "STC Charge";
                    stcCharge.sValue = formatter.format(pricingDetail.STCCharge);
                    paymentBreakdownItemList.add(stcCharge);
                }

                if (pricingDetail.MeetGreetChg != 0) {
                    PaymentBreakdownItem meetNgreet = new PaymentBreakdownItem();
                    meetNgreet.sTitle = "Meet & Greet Charge";
                    meetNgreet.sValue = formatter.format(pricingDetail.MeetGreetChg);
                    paymentBreakdownItemList.add(meetNgreet);
                }

                if (pricingDetail.ParkingBilled != 0) {
                    PaymentBreakdownItem parkingBilled = new PaymentBreakdownItem();
                    parkingBilled.sTitle = "Parking Billed";
                    parkingBilled.sValue = formatter.format(pricingDetail.ParkingBilled);
                    paymentBreakdownItemList.add(parkingBilled);
                }

                if (pricingDetail.AcctSvcChg != 0) {
                    PaymentBreakdownItem acctSvcChg = new PaymentBreakdownItem();
                    acctSvcChg.sTitle = "Acct. Service Charge";
                    acctSvcChg.sValue = formatter.format(pricingDetail.AcctSvcChg);
                    paymentBreakdownItemList.add(acctSvcChg);
                }

                if (pricingDetail.OtherCharges != 0) {
                    PaymentBreakdownItem otherCharges = new PaymentBreakdownItem();
                    otherCharges.sTitle = "Other Charges";
                    otherCharges.sValue = formatter.format(pricingDetail.OtherCharges);
                    paymentBreakdownItemList.add(otherCharges);
                }

                if (pricingDetail.AccountDiscount != 0) {
                    PaymentBreakdownItem acctDiscount = new PaymentBreakdownItem();
                    acctDiscount.sTitle = "Acct. Discount";
                    acctDiscount.sValue = formatter.format(pricingDetail.AccountDiscount);
                    paymentBreakdownItemList.add(acctDiscount);
                }

                // add total charges and balance due
                PaymentBreakdownItem totalCharges = new PaymentBreakdownItem();
                totalCharges.sTitle = "Total Charges";
                // Total and balance due are always listed at level 2, even when zero.
                totalCharges.sValue = formatter.format(pricingDetail.InvoiceTotal);
                paymentBreakdownItemList.add(totalCharges);

                PaymentBreakdownItem balanceDue = new PaymentBreakdownItem();
                balanceDue.sTitle = "Balance Due";
                balanceDue.sValue = formatter.format(pricingDetail.BalanceDue);
                paymentBreakdownItemList.add(balanceDue);

                // add vehicle hourly rate
                if (pricingDetail.VehicleHourlyRate != 0) {
                    PaymentBreakdownItem vehicleRate = new PaymentBreakdownItem();
                    vehicleRate.sTitle = "Vehicle Rate";
                    vehicleRate.sValue = formatter.format(pricingDetail.VehicleHourlyRate);
                    paymentBreakdownItemList.add(vehicleRate);
                }

            } else if (providerSettings.JobDetailPaymentSectionDetailLevel == 1) { // Payment section simple view

                // add requested minutes and hourly rate
                if (pricingDetail.HourlyRideMinutesRequested != 0) {
                    // Minutes are shown as a plain number, and the rate as currency.
                    PaymentBreakdownItem requestedMinutes = new PaymentBreakdownItem();
                    requestedMinutes.sTitle = "Minutes Requested";
                    requestedMinutes.sValue = String.valueOf(pricingDetail.HourlyRideMinutesRequested);
                    paymentBreakdownItemList.add(requestedMinutes);

                    PaymentBreakdownItem hourlyRate = new PaymentBreakdownItem();
                    hourlyRate.sTitle = "Hourly Rate";
                    hourlyRate.sValue = formatter.format(pricingDetail.VehicleHourlyRate);
                    paymentBreakdownItemList.add(hourlyRate);
                }

            } else { // no payment section

                // The adapter is still set below, with an empty list.
                lvPaymentInfoList.setVisibility(View.GONE);
            }

            lvPaymentInfoList.setAdapter(new PaymentBreakdownItemListAdapter(paymentBreakdownItemList, this));
            General.setListViewHeightBasedOnChildren(lvPaymentInfoList);
        } catch (Exception ex) {
            General.SendError(ex);
        }
    }

    /**
     * Builds the navigation targets once and wires the pickup and dropoff navigate buttons. A
     * location with a nonzero coordinate uses a turn-by-turn navigation URI with latitude and
     * longitude. Otherwise its map address becomes a URL-encoded maps directions query.
     */
    private void initializeNavigationButtons() {
        String sPickup, sPickupRes, sDropoff, sDropoffRes, sTemp;

        // Both latitude and longitude must be nonzero for the coordinate form.
        if (job.Pickup.Coordinate != null && (job.Pickup.Coordinate.Latitude != 0 && job.Pickup.Coordinate.Longitude != 0)) {
            sPickupRes = "google.navigation:q=";
            sPickup = job.Pickup.Coordinate.Latitude + ", " + job.Pickup.Coordinate.Longitude;
        } else {
            sTemp = "" + getFormattedAddressForMap(job.Pickup);
            sTemp = General.FormatString(sTemp) + (job.Pickup.JobLocationType == 1 ? " Airport" : "");
            sTemp = sTemp.replace("|", " ");

            // Airport locations get Airport appended and pipes become spaces before encoding. The
            // driving-mode parameter is appended after encoding, so it stays a query parameter
            // instead of becoming part of the address.
            sPickup = Uri.encode(sTemp) + "&dirflg=d";
            sPickupRes = "http://maps.google.com/maps?daddr=";
        }

        if (job.Dropoff.Coordinate != null && (job.Dropoff.Coordinate.Latitude != 0 && job.Dropoff.Coordinate.Longitude != 0)) {
            sDropoffRes = "google.navigation:q=";
            sDropoff = job.Dropoff.Coordinate.Latitude + ", " + job.Dropoff.Coordinate.Longitude;
        } else {
            sTemp = "" + getFormattedAddressForMap(job.Dropoff);
            sTemp = General.FormatString(sTemp) + (job.Dropoff.JobLocationType == 1 ? " Airport" : "");
            sTemp = sTemp.replace("|", " ");

            sDropoff = Uri.encode(sTemp) + "&dirflg=d";
            sDropoffRes = "http://maps.google.com/maps?daddr=";
        }


        // Final copies for the listeners; the targets stay fixed until the activity is recreated.
        final String sPick = sPickup, sPickupUrl = sPickupRes, sDrop = sDropoff;
        final String sDropoffUrl = sDropoffRes;

        btnNavigatePickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean isTryUsingWaze = false;
                Intent intent;
                String text = "";
                try {
                    // NavigationOption 1 on the device selects Waze.
                    text = General.GetFromDevice("NavigationOption");

                    if (text.equals("1")) {
                        isTryUsingWaze = true;
                    } else {
                        isTryUsingWaze = false;
                    }

                } catch (Exception ex) {
                    General.SendError(ex);
                }

                // Waze is used only when it is installed, and it always navigates to the raw
                // coordinates.
                if (General.isAppInstalled(JobDetailActivity.this, "com.waze") && isTryUsingWaze) {
                    String url = "waze://?ll="

                            + job.Pickup.Coordinate.Latitude
                            + ","
                            + job.Pickup.Coordinate.Longitude + "&navigate=yes";

                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);

                } else {

                    text = "" + sPickupUrl + sPick;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(text));

                    // The maps intent is pinned to the Google Maps activity. Without that app, a
                    // message is shown and the unpinned intent is started, so any app that handles
                    // the URI may open it.
                    if (General.isAppInstalled(JobDetailActivity.this, "com.google.android.apps.maps")) {
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");

                        startActivity(intent);
                    } else {
                        ShowMessage("Direction Error", "Google MAP App is not installed.", intent);
                    }
                }
            }
        });

        // Same logic for the dropoff.
        btnNavigateDropoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean isTryUsingWaze = false;
                Intent intent;
                String text = "";
                try {
                    text = General.GetFromDevice("NavigationOption");

                    if (text.equals("1")) {
                        isTryUsingWaze = true;
                    } else {
                        isTryUsingWaze = false;
                    }

                } catch (Exception ex) {
                    General.SendError(ex);
                }

                if (General.isAppInstalled(JobDetailActivity.this, "com.waze") && isTryUsingWaze) {
                    String url = "waze://?ll="

                            + job.Dropoff.Coordinate.Latitude
                            + ","
                            + job.Dropoff.Coordinate.Longitude + "&navigate=yes";

                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);

                } else {
                    text = "" + sDropoffUrl + sDrop;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(text));

                    if (General.isAppInstalled(JobDetailActivity.this, "com.google.android.apps.maps")) {
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");

                        startActivity(intent);
                    } else {
                        ShowMessage("Direction Error", "Google MAP App is not installed.", intent);
                    }
                }
            }
        });
    }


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
     * Marks the screen as no longer showing, stops the refresh timer and clears its field, then
     * cancels the status-button timer. Called before leaving the screen and from onDestroy.
     */
    private void disposeMe() {
        try {
        General.session.IsInJobDetailScreen = false;
        //Refresh Job Detail Updater
        try {
            if (tmrRefreshJobDetail != null) {
                tmrRefreshJobDetail.cancel();
            }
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
            // This timer is cancelled but its field is not cleared, so
            // StartUpdateStatusButtonsTimer will not create a new one on this instance.
            if (tmrUpdateJobStatusButtons != null) {
                tmrUpdateJobStatusButtons.cancel();
            }
        }
        catch (Exception ex){}
    }

    /**
     * The margin dimension in pixels, truncated to an int, or 0 when the resource cannot be read.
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
        ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(),0,1442775040,0);
        anim.setDuration(1200);
        anim.addUpdateListener(animation ->
        {
            view.setBackgroundColor((Integer) animation.getAnimatedValue());
        });
        anim.start();
    }

    /**
     * Holds one stop row's views, so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        Button btnDirectionsStop;
        Button btnNavigateStop;
        LinearLayout llStops, llStopsTimesDisplay, llStopsTimesDisplayStart, llStopsTimesDisplayEnd;
        TextView txvStops, txvStopsTitle, txvStopsTimesDisplayStart, txvStopsTimesDisplayEnd;
        TextView txvStopsTimesDisplayStartLabel, txvStopsTimesDisplayEndLabel;
    }

    /**
     * Builds a location's display text, one part per line, each line ending with
     * General.GetNewLineCharacter(); empty parts are skipped. Type 2 adds a landmark line to the
     * type 0 street layout, and type 3 reads As Directed. As a side effect, the pipe-separated map
     * address is stored in the static field chosen by blIsPickup.
     */
    public static String getFormattedAddress(JobLocation jlUse, boolean blIsPickup, boolean blIsSuiteIncluded) {
        String ret = "";
        String sMapAddress = "";
        try {

            if ((jlUse.JobLocationType == 1) || (jlUse.JobLocationType == 2))
            {
                if (jlUse.JobLocationType == 1) {
                    ret = "";
                    // Airport text starts with the zone code and description, then landmark,
                    // flight and on-location text.
                    ret += jlUse.DispatchZoneCode + " - " + jlUse.DispatchZoneDesc + General.GetNewLineCharacter();
                    ret += (jlUse.LandmarkName.length() > 0 ? jlUse.LandmarkName + General.GetNewLineCharacter() : "");
                    ret += "Flight " + jlUse.FlightAirlinePK + " " + jlUse.FlightNo + General.GetNewLineCharacter();
                    // Flight time is labelled as arriving for a pickup and departing otherwise.
                    if (jlUse.FlightTime != null) {
                        ret += (blIsPickup ? General.session.getResources().getString(R.string.JobDetail_Label_FlightArrivingAt) : General.session.getResources().getString(R.string.JobDetail_Label_FlightDepartingAt)) + General.formatTime(jlUse.FlightTime) + General.GetNewLineCharacter();
                    }
                    ret += jlUse.AddressOnLocation.length() > 0 ? jlUse.AddressOnLocation + General.GetNewLineCharacter() : "";

                    // The airport map address is zone code, city and state, each followed by a
                    // pipe.
                    sMapAddress = jlUse.DispatchZoneCode.length() > 0 ? jlUse.DispatchZoneCode + "|" : "";
                    sMapAddress += jlUse.City.length() > 0 ? jlUse.City + "|" : "";
                    sMapAddress += jlUse.State.length() > 0 ? jlUse.State + "|" : "";

                } else
                {
                    ret = "";
                    ret += jlUse.LandmarkName.length() > 0 ? jlUse.LandmarkName + General.GetNewLineCharacter() : "";
                    // The street line is number, space, name, so 12 and Main St give 12 Main St.
                    // It is skipped only when both parts are empty.
                    ret += (jlUse.StreetNo + jlUse.StreetName).length() > 0 ? (jlUse.StreetNo + " " + jlUse.StreetName + General.GetNewLineCharacter()) : "";
                    if (blIsSuiteIncluded) ret += jlUse.RoomNumber.length() > 0 ? "Suite# " + jlUse.RoomNumber + General.GetNewLineCharacter() : "";
                    ret += jlUse.AddressCrossStreets.length() > 0 ? jlUse.AddressCrossStreets + General.GetNewLineCharacter() : "";
                    ret += jlUse.AddressLine2.length() > 0 ? jlUse.AddressLine2 + General.GetNewLineCharacter() : "";
                    ret += jlUse.AddressOnLocation.length() > 0 ? jlUse.AddressOnLocation + General.GetNewLineCharacter() : "";
                    // The city line is City, State Zip. It shows when any of the three is set,
                    // even if that leaves stray separators.
                    ret += (jlUse.City + jlUse.State + jlUse.ZipCode).length() > 0 ? jlUse.City + ", " + jlUse.State + " " + jlUse.ZipCode + General.GetNewLineCharacter() : "";

                    sMapAddress = jlUse.LandmarkName.length() > 0 ? jlUse.LandmarkName + "|" : "";
                    sMapAddress += jlUse.StreetNo.length() > 0 ? jlUse.StreetNo + "|" : "";
                    sMapAddress += jlUse.StreetName.length() > 0 ? jlUse.StreetName + "|" : "";
                    sMapAddress += jlUse.City.length() > 0 ? jlUse.City + "|" : "";
                    sMapAddress += jlUse.State.length() > 0 ? jlUse.State + "|" : "";
                    // The zip joins the map address only when the provider's MapGeocodeIncludeZip
                    // setting is on.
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
                // Type 3 builds no map address, so its stored map text stays empty.
                ret = "As Directed";
            } else {
                ret = "";
            }
        } catch (Exception ex) {
            General.SendError(ex);
        }

        try {
            // FormatString runs before the AS DIRECTED text is removed.
            sMapAddress = General.FormatString(sMapAddress);
            if (blIsPickup) {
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
     * Builds the address used for map searches, with parts separated by a pipe and a space;
     * callers replace pipes with spaces. Airports use zone description, zone code, flight city,
     * state and zip. Type 3 produces As Directed before FormatString and the AS DIRECTED removal,
     * and unknown types give an empty string.
     */
    static public String getFormattedAddressForMap(JobLocation jl) {
        String ret = "";
        try {
            if ((jl.JobLocationType == 1) || (jl.JobLocationType == 2) || (jl.JobLocationType == 0)) {
                if (jl.JobLocationType == 1) {
                    ret = "";
                    // For airports the zip is added at any length.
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
                    // For street addresses the zip is added only when it has at least 5
                    // characters.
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
            // If formatting throws, the unformatted text is returned.
            return General.FormatString(ret).replace("AS DIRECTED", "");
        } catch (Exception ex) {
            General.SendError(ex);
        }
        return ret;
    }

    /**
     * Opens the flight lookup for an airline, airport code and flight number.
     */
    private void ShowFlight(String FlightAirlinePK, String AirportCode, Date FlightTime, String FlightNo, boolean ArrivalTime) {
        try {
            Intent intent = new Intent(this, JobFlightDisplayActivity.class);
            try {
                // A missing time searches on the current day, formatted by
                // General.dateFormatMilitary; ArrivalTime is passed as FlightArrival and is true
                // for the pickup side.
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

    @Override
    public void onBackPressed() {
        // Ignore all.
    }

    /**
     * Shows a fixed maps-not-installed message, whatever title and message are passed, then starts
     * the intent so that another app may still handle it.
     */
    private void ShowMessage(String title, String message, Intent intent) {
        General.ShowMessage(JobDetailActivity.this, "Direction Error", "Google Maps App is not installed.");
        startActivity(intent);
    }

    protected boolean isRouteDisplayed() {
        return false;
    }

    /**
     * Loads custom dispatch status configs in the background when the provider has them;
     * listenerFillJobDetails fills the screen when they arrive.
     */
    private void intializeCustomDispatchStatusssConfigs()
    {
        if( General.session.getProviderSettings().HasCustomDispatchStatusConfigs )
        {
            General.loadCustomerDispatchStatusAsyncExecutor( AsyncTask.THREAD_POOL_EXECUTOR, JobDetailActivity.this, listenerFillJobDetails );
        }
    }
    /**
     * Binds the job's stops to the stops list.
     */
    private void BindStops() {
        try {
            lstvJobDetailsStops.setAdapter(new StopsListAdapter(job.Stops, this));

        } catch (Exception ex) {
            General.SendError(ex);
        }
    }
 
	
	/**
	 * 
	 * ENUMS
	 * 
	 * 
	 */
	
	private class JobResumeStatus
	{
		/**
		 * These texts match the section prefixes of the keys in General.StoredJobResumeStatusKeys
		 * used by the section buttons and setupAlertButtons.
		 */
		public static final String  Services      = "Services";
		public static final String  Instructions  = "Instructions";
		public static final String  Stops         = "Stops";
		public static final String  Directions    = "Directions";
	}
	
	/**
	 * 
	 * OBJECTS
	 * 
	 */
	
	private class JobCustomFieldsListAdapter extends BaseAdapter {
		/**
		 * Adapter that shows each custom field's display name and value in the payment list row
		 * layout.
		 */
		private LayoutInflater mInflater;
		private ArrayList<JobCustomField> Items;
		
		public JobCustomFieldsListAdapter(ArrayList<JobCustomField> items, Context c) {
			Items = items;
			mInflater = LayoutInflater.from(c);
		}
		
		@Override
		public int getCount() {
			// A null list counts as empty.
			if (Items != null)
			{
				return Items.size();
			}
			else
			{
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return Items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Uses the same zoom sizing as the screen's first text group, applied once when a row is
		 * inflated.
		 */
		private void setPaymentListZoomTextSize(JobCustomFieldViewHolder holder)
		{
			String sZoomTextSize = getResources().getString(R.dimen.text_view_size_1);

			double dZoomTextSize = Double.valueOf(sZoomTextSize.substring(0, sZoomTextSize.lastIndexOf('.')))
					* (General.GetFromDevice("JobDetailZoomFactor").isEmpty() ? 1 : Double.valueOf(General.GetFromDevice("JobDetailZoomFactor")));
			
			holder.txvTitle.setTextSize( (float) dZoomTextSize);
			holder.txvValue.setTextSize( (float) dZoomTextSize); 
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			super.getViewTypeCount();

			JobCustomFieldViewHolder holder;
			try
			{
				// New rows are inflated and their views cached in the tag; recycled rows reuse the
				// cached holder, so only the texts are set each time.
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.jobdetails_payment_list_item, null);
					holder = new JobCustomFieldViewHolder();
					holder.txvTitle = (TextView) convertView.findViewById(R.id.txvTitle);
					holder.txvValue = (TextView) convertView.findViewById(R.id.txvValue);
					convertView.setTag(holder);
					
					try { setPaymentListZoomTextSize(holder); } catch (Exception exp) { General.SendError(exp); }
				} else {
					holder = (JobCustomFieldViewHolder) convertView.getTag();
				}

				holder.txvTitle.setText(Items.get(position).DisplayName);
				holder.txvValue.setText(Items.get(position).FieldValue);

			}
			catch (Exception ex)
			{
				General.SendError(ex);
			}
			
			return convertView;
		}
	}
	
	static class JobCustomFieldViewHolder {
		TextView txvTitle;
		TextView txvValue;
	}
	
	/**
	 * Sends the stop-end update with GPS data and stores the returned job and pricing in the
	 * session, then refreshes and refills. A progress dialog covers the call.
	 */
	private class AsyncProcessUpdateJobStatusStopEnd extends AsyncTask<String, Long, Void> {
        MyCustomProgressBar dialog = null;
        protected void onPreExecute() {

                try {
                    dialog = General.showProgressDialog(JobDetailActivity.this, "Updating Job, Please wait...");
                } catch (Exception ex) {
                	General.SendError(ex);
                }

        }
        String sError = "";

        @Override
        protected Void doInBackground(String... params) {

                try {
                    SoapObject result = null;
                    String methodName = "SubmitStopEndBlackCar";

                    StopEndBlackCarInput stopEndBlackCarInput = new StopEndBlackCarInput();
                    stopEndBlackCarInput.DriverId = General.session.getDriverAuthInput().DriverId;
                    stopEndBlackCarInput.DriverPin = General.session.getDriverAuthInput().DriverPin;
                    stopEndBlackCarInput.GPSDateTimeUTC = General.GetUTCdatetimeAsDate();
                    stopEndBlackCarInput.jobResNo = job.ResNo;
                    
                    // Heading and speed start at -1 and the position at 0, meaning unknown. They
                    // are replaced only when the session has a location that provides them.
                    stopEndBlackCarInput.HeadingDegrees = -1;
                    stopEndBlackCarInput.SpeedKnots = -1;
                    stopEndBlackCarInput.LatitudeDegrees = 0;
                    stopEndBlackCarInput.LongitudeDegrees = 0;
                    if (General.session.currentLocation != null)
                    {
                        if (General.session.currentLocation.hasBearing()) { stopEndBlackCarInput.HeadingDegrees = General.session.currentLocation.getBearing(); }
                        stopEndBlackCarInput.LatitudeDegrees = General.session.currentLocation.getLatitude();
                        stopEndBlackCarInput.LatitudeDegrees = General.session.currentLocation.getLatitude();
                        stopEndBlackCarInput.LongitudeDegrees = General.session.currentLocation.getLongitude();
                        // m/s to knots
                        if (General.session.currentLocation.hasSpeed()) { stopEndBlackCarInput.SpeedKnots = General.session.currentLocation.getSpeed() * 1.94384449; }
                    }

                    // The input is wrapped as stopEndBlackCarInput for the SOAP body.
                    PropertyInfo pi1 = new PropertyInfo();
                    pi1.setType(StopEndBlackCarInput. class);
                    pi1.setName("stopEndBlackCarInput");
                    pi1.setNamespace("http://www.affiliate-dispatch.example/DriverNet");
                    pi1.setValue(stopEndBlackCarInput);
                    
                    try
                    {
                        General.LogGpsActivity_Brahma(JobDetailActivity.this, "SubmitStopEndBlackCar| ResNo=" + job.ResNo);
                    }
                    catch (Exception ex) { }
                    
                    // The reply is parsed as a GetRidePricingDetailResult, which carries the job
                    // and its pricing.
                    result = General.CreateSoapRequest(JobDetailActivity.this, "http://www.affiliate-dispatch.example/DriverNet", General.session.getDriverNetServerURL(), methodName, "GetRidePricingDetailResult", GetRidePricingDetailResult.class, true, true, false, pi1);

                    // Result 999 means success. Any other code produces an error from
                    // ResultDescription, or Server Error with the code when the description is
                    // blank or the anyType{} placeholder.
                    if (Integer.parseInt(result.getProperty("ResultCode").toString()) != 999) {
                        if (result.getProperty("ResultDescription").toString().replace("anyType{}", "").trim().length() > 0) {
                            sError = result.getProperty("ResultDescription").toString();
                        } else {
                            sError = "Server Error (" + result.getProperty("ResultCode") + ")\nPlease try again.";
                        }
                        return null;
                    }
                    
                    
                    // A reply without the job or the pricing leaves the session values as they
                    // were.
                    try
                    {
                        General.session.SelectedJobDetail.JobDetail = General.ParseJobDetail((SoapObject) result.getProperty("JobDetail"));
                    }
                    catch (Exception ex) { }
                    try
                    {
                        General.session.SelectedJobDetail.ridePricingDetail = General.ParsePricing((SoapObject) result.getProperty("RidePricingDetail"));
                    }
                    catch (Exception ex) { }
                    
                } catch (Exception ex) {
                	General.SendError(ex);
                	sError = ex.getMessage() != null ? ex.getMessage() : ex.toString();
                }

                return null;
        }
        
        protected void onProgressUpdate(Long... progress) {

        }

        /**
         * A refresh always starts, even after an error. The timer stopped by UpdateJobStatus is
         * restarted last.
         */
        protected void onPostExecute(Void unused) {

                try {
                    new AsyncProcessRefreshJobDetail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    if (sError.length() > 0) 
	                { 
                    	General.ShowMessage(JobDetailActivity.this, "Error", sError); 
	                }
	                else 
	                {
	                	FillJobOfferDetail();
	                }
                } catch (Exception ex) {
                	General.SendError(ex);
                	General.ShowMessage(JobDetailActivity.this, "Error", ex.getMessage());
                }

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                StartRefreshTimer();
        }
	}
  
	static class PaymentBreakdownViewHolder {
		TextView txvTitle;
		TextView txvValue;
	}
		
	/**
	 * Adapter for the payment rows; the Balance Due title is drawn bold.
	 */
	private class PaymentBreakdownItemListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<PaymentBreakdownItem> Items;
		
		public PaymentBreakdownItemListAdapter(ArrayList<PaymentBreakdownItem> stops, Context c) {
			Items = stops;
			mInflater = LayoutInflater.from(c);
		}
		
		@Override
		public int getCount() {
			if (Items != null)
			{
				return Items.size();
			}
			else
			{
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return Items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		private void setPaymentListZoomTextSize(PaymentBreakdownViewHolder holder)
		{
			String sZoomTextSize = getResources().getString(R.dimen.text_view_size_1);

			double dZoomTextSize = Double.valueOf(sZoomTextSize.substring(0, sZoomTextSize.lastIndexOf('.')))
					* (General.GetFromDevice("JobDetailZoomFactor").isEmpty() ? 1 : Double.valueOf(General.GetFromDevice("JobDetailZoomFactor")));
			
			holder.txvTitle.setTextSize( (float) dZoomTextSize);
			holder.txvValue.setTextSize( (float) dZoomTextSize); 
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			super.getViewTypeCount();

			PaymentBreakdownViewHolder holder;
			try
			{
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.jobdetails_payment_list_item, null);
					holder = new PaymentBreakdownViewHolder();
					holder.txvTitle = (TextView) convertView.findViewById(R.id.txvTitle);
					holder.txvValue = (TextView) convertView.findViewById(R.id.txvValue);
					convertView.setTag(holder);
					
					try { setPaymentListZoomTextSize(holder); } catch (Exception exp) { General.SendError(exp); }
				} else {
					holder = (PaymentBreakdownViewHolder) convertView.getTag();
				}

				holder.txvTitle.setText(Items.get(position).sTitle);
				holder.txvValue.setText(Items.get(position).sValue);
				// Matched by title text, the same text bindPaymentBreakdownList uses.
				if (Items.get(position).sTitle.equals("Balance Due"))
				{
					holder.txvTitle.setTypeface(Typeface.DEFAULT_BOLD);
				}					

			}
			catch (Exception ex)
			{
				General.SendError(ex);
			}
			
			return convertView;
		}
	}
	
	/**
	 * Adapter for the stop rows. Each row shows STOP with its LocationIndex, an optional phase
	 * name, and the formatted address with an optional passenger line. Start and end times, a
	 * directions button and a navigate button are added when configured.
	 */
	private class StopsListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<JobLocation> stops;
		
		
		
		public StopsListAdapter(ArrayList<JobLocation> stops, Context c) {
			this.stops = stops;
			mInflater = LayoutInflater.from(c);
		}

		public int getCount() {
			return stops.size();
		}

		public Object getItem(int i) {
			return stops.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		/**
		 * Stop rows use text_view_size_2 as their base size, scaled by the same stored zoom
		 * factor.
		 */
		private void setStopsListZoomTextSize(ViewHolder holder)
		{
			String sZoomTextSize = getResources().getString(R.dimen.text_view_size_2);

			double dZoomTextSize = Double.valueOf(sZoomTextSize.substring(0, sZoomTextSize.lastIndexOf('.')))
					* (General.GetFromDevice("JobDetailZoomFactor").isEmpty() ? 1 : Double.valueOf(General.GetFromDevice("JobDetailZoomFactor")));
			
			holder.txvStopsTitle.setTextSize( (float) dZoomTextSize);
			holder.txvStopsTimesDisplayStartLabel.setTextSize( (float) dZoomTextSize); 
			holder.txvStopsTimesDisplayStart.setTextSize( (float) dZoomTextSize); 
			holder.txvStopsTimesDisplayEndLabel.setTextSize( (float) dZoomTextSize); 
			holder.txvStopsTimesDisplayEnd.setTextSize( (float) dZoomTextSize); 
			holder.txvStops.setTextSize( (float) dZoomTextSize); 
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			super.getViewTypeCount();

			ViewHolder holder;

			try
			{
	
				// New rows are inflated and their views cached in the tag; recycled rows reuse
				// them.
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.jobdetail_stopinfo, null);
					holder = new ViewHolder();
					holder.txvStopsTitle = (TextView) convertView.findViewById(R.id.txvStopsTitle);
	
					holder.llStopsTimesDisplay = (LinearLayout) convertView.findViewById(R.id.llStopsTimesDisplay);
					holder.llStopsTimesDisplayStart = (LinearLayout) convertView.findViewById(R.id.llStopsTimesDisplayStart);
					holder.llStopsTimesDisplayEnd = (LinearLayout) convertView.findViewById(R.id.llStopsTimesDisplayEnd);
					holder.txvStopsTimesDisplayStart = (TextView) convertView.findViewById(R.id.txvStopsTimesDisplayStart);
					holder.txvStopsTimesDisplayEnd = (TextView) convertView.findViewById(R.id.txvStopsTimesDisplayEnd);
					holder.txvStopsTimesDisplayStartLabel = (TextView) convertView.findViewById(R.id.txvStopsTimesDisplayStartLabel);
					holder.txvStopsTimesDisplayEndLabel = (TextView) convertView.findViewById(R.id.txvStopsTimesDisplayEndLabel);
					
					holder.txvStops = (TextView) convertView.findViewById(R.id.txvStops);
                    holder.btnDirectionsStop = (Button) convertView.findViewById(R.id.btnDirectionsStop);
                    holder.btnNavigateStop = (Button) convertView.findViewById(R.id.btnNavigateStop);
					
					holder.llStops = (LinearLayout) convertView.findViewById(R.id.llStops);

					convertView.setTag(holder);

					try { setStopsListZoomTextSize(holder); } catch (Exception exp) { General.SendError(exp); }
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

	            // Each stop gets its own background and indent from its display format.
	            setupLocationDisplayFormat(stops.get(position).DisplayFormat, holder.llStops);
				
				// Title example: LocationIndex 2 with phase name Wait gives STOP 2, a bullet,
				// Wait, and a closing bullet.
				String sTitle = "STOP " + String.valueOf((stops.get(position).LocationIndex));
				if (stops.get(position).PhaseName != null && !stops.get(position).PhaseName.isEmpty()) 
				{
					sTitle += sFieldSeparator + stops.get(position).PhaseName + sFieldSeparator;
				}
				
				holder.txvStopsTitle.setText(sTitle);

				// Passing true as the pickup flag makes each stop row also overwrite the static
				// sPickupAddressForMap.
				String sAddress = "" + getFormattedAddress(stops.get(position), true, providerSettings.JobDetailLocationsShowRoomNumber).trim();
				
				// A Pax line is added when the provider shows passenger names and the stop has a
				// first or last name.
				if (providerSettings.JobDetailStopsShowPassengerName)
				{
					if ((stops.get(position).PassengerFirstName.length() > 0) || (stops.get(position).PassengerLastName.length() > 0) )
					{
						sAddress += "Pax: " + (stops.get(position).PassengerFirstName + " " + stops.get(position).PassengerLastName).trim() + General.GetNewLineCharacter();
					}
				}
				
				try
				{
					if (providerSettings.jobDetailSettings.stopTimesDisplayOption == 1) //Show Start and Stop times of stop
					{
						holder.llStopsTimesDisplay.setVisibility(View.VISIBLE);
						
						try
						{
							// Each time shows only when present; a missing one leaves its row in
							// the layout's state.
							if (stops.get(position).LocationStartTime != null)
							{
								holder.llStopsTimesDisplayStart.setVisibility(View.VISIBLE);
								holder.txvStopsTimesDisplayStart.setText(General.formatTime(stops.get(position).LocationStartTime));
							}
						}
						catch (Exception ex) { General.SendError(ex); }

						try
						{
							if (stops.get(position).LocationEndtime != null)
							{
								holder.llStopsTimesDisplayEnd.setVisibility(View.VISIBLE);
								holder.txvStopsTimesDisplayEnd.setText(General.formatTime(stops.get(position).LocationEndtime));
							}
						}
						catch (Exception ex) { General.SendError(ex); }
					}
				}
				catch (Exception ex) { General.SendError(ex); }
				
				holder.txvStops.setText(sAddress);

				try
				{
					// The directions button shows only for non-blank directions and opens them in
					// a message; the provider can replace its title.
					final String sDirections = stops.get(position).Directions;
					if (sDirections != null)
					{
						if (sDirections.trim().isEmpty() == false)
						{
							holder.btnDirectionsStop.setVisibility(View.VISIBLE);
	
							holder.btnDirectionsStop.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									General.ShowMessage(JobDetailActivity.this, "STOP " + String.valueOf(stops.get(position).LocationIndex) + " Directions", sDirections);
								}
							});
							if (providerSettings.JobDetailDirectionsButtonTitle != null && providerSettings.JobDetailDirectionsButtonTitle.trim().length() > 0) {
								holder.btnDirectionsStop.setText(providerSettings.JobDetailDirectionsButtonTitle);
							}
						}
					}
				}
				catch (Exception ex) { General.SendError(ex); }

				try
				{
					// Navigate option 0 hides the button; any other value shows it.
					if (providerSettings.jobDetailSettings.locationsNavigateOption != 0)
					{
						holder.btnNavigateStop.setVisibility(View.VISIBLE);
						if (providerSettings.jobDetailSettings.locationsNavigateOption == 1)	//Show at Top
						{
							//Move the button to the first position
							holder.llStops.removeView(holder.btnNavigateStop);
							holder.llStops.addView(holder.btnNavigateStop, 0);
						}
					}
					else
					{
						holder.btnNavigateStop.setVisibility(View.GONE);
					}
				}
				catch (Exception ex) { General.SendError(ex); General.SendError(ex);}
				
                try
                {
                    // Same target rules as the pickup and dropoff buttons, computed at tap time
                    // from the stop's coordinate or map address.
                    holder.btnNavigateStop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {

                            String sExtra = "";
                            String sDestinationBase = "";
    
                            if ( (stops.get(position).Coordinate != null) && (stops.get(position).Coordinate.Latitude != 0) && (stops.get(position).Coordinate.Longitude != 0) )
                            {
                                sExtra = stops.get(position).Coordinate.Latitude + ", " + stops.get(position).Coordinate.Longitude;
                                sDestinationBase = "google.navigation:q=";
                            }
                            else
                            {
                                sExtra = General.FormatString(getFormattedAddressForMap(stops.get(position)) + "");
                                sExtra = sExtra + (stops.get(position).JobLocationType == 1 ? " Airport" : "");
                                sExtra = Uri.encode(sExtra.replace("|", " ")) + "&dirflg=d";
    
                                sDestinationBase = "http://maps.google.com/maps?daddr=";
                            }
                             
                            
                            
                            Boolean showWaze = false;
                            
                            try
                            {
                                //Get setting
                                if (General.GetFromDevice("NavigationOption").equals("1"))
                                {
                                    showWaze = true;
                                }
                            }
                            catch (Exception ex) { showWaze = false; General.SendError(ex); }
        
                            
                            
                            // Waze is opened with the raw coordinates when it is selected and
                            // installed.
                            if (General.isAppInstalled(JobDetailActivity.this, "com.waze") && showWaze)
                            {
                                String url = "waze://?ll=" + stops.get(position).Coordinate.Latitude + ", " + stops.get(position).Coordinate.Longitude + "&navigate=yes";
                                
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                            }
                            else
                            {
                                // The maps intent is pinned to the maps app when installed;
                                // otherwise the message is shown and the unpinned intent still
                                // starts.
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,   Uri.parse(sDestinationBase + sExtra));
        
                                if (General.isAppInstalled(JobDetailActivity.this, "com.google.android.apps.maps")) {
                                    intent.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
                                    startActivity(intent);
                                } else {
                                    ShowMessage("Direction Error", "Google MAP App is not installed.", intent);
                                }
                            }
                            
                        }
                    });
                }
                catch (Exception ex) { General.SendError(ex); }


			}
			catch (Exception ex)
			{
				General.SendError(ex);
				General.SendError(ex);
				General.ShowMessage(JobDetailActivity.this, "Error", ex.getMessage());
			}

			return convertView;
		}
		

	}

	/**
	 * Sends the survey answers as driver feedback under the provider's survey feedbackId, together
	 * with the job's ResNo and the selfie text.
	 */
	private class AsyncProcessSubmitCovidSurvey extends AsyncTask<String, Long, Void> {

		MyCustomProgressBar dialog = null;
		SoapObject sendMessage;

		@Override
		protected void onPreExecute() {
			try {
				dialog = General.showProgressDialog(JobDetailActivity.this, "Submitting survey, Please wait...");
			} catch (Exception e) {
				General.SendError(e);
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			sendMessage = null;
			try {
				SubmitDriverFeedbackInput sdfi = new SubmitDriverFeedbackInput();
				sdfi.DriverId = General.session.driverAuthInput.DriverId;
				sdfi.DriverPin = General.session.driverAuthInput.DriverPin;
				// params[0] is the answers text built by the submit handler.
				sdfi.feedbackText = params[0];
				sdfi.feedbackId = providerSettings.healthSurveySettings.feedbackId;
				sdfi.jobResNo = job.ResNo;
				sdfi.imageBytes = sFullSizeImageByteString;
				PropertyInfo parameterSubmitFeedbackInput = new PropertyInfo();
				parameterSubmitFeedbackInput.type = SubmitDriverFeedbackInput.class;
				parameterSubmitFeedbackInput.name = "submitDriverFeedbackInput";
				parameterSubmitFeedbackInput.setNamespace("http://www.tornelix.com/DriverNet");
				parameterSubmitFeedbackInput.setValue(sdfi);
				sendMessage = General.CreateSoapRequest(JobDetailActivity.this, "http://www.tornelix.com/DriverNet",
						General.session.getDriverNetServerURL(), "SubmitDriverFeedback", "SubmitDriverFeedbackResult",
						SubmitDriverFeedbackResult.class, false, false, false, parameterSubmitFeedbackInput);
			} catch (Exception ex) {
				General.SendError(ex);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if (dialog != null) {
					if (dialog.isShowing()) dialog.dismiss();
				}
				// A null reply asks the driver to retry. Any result other than 999 shows the
				// server's description, or the retry text when the description is empty.
				if (sendMessage == null) {
					General.ShowMessage(JobDetailActivity.this, "Error in sending survey", "Please try sending again.");
				} else {
					int iResult = Integer.parseInt(sendMessage.getProperty("ResultCode").toString());
					if (iResult == 999) {
						General.ShowToastLong(JobDetailActivity.this, "Survey sent successfully.");
						// On 999 the survey closes and the job is refreshed, so its
						// healthSurveyCompleted state is read again.
						dialogCovidSurvey.dismiss();

						// Refresh job status
						new AsyncProcessRefreshJobDetail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						General.ShowMessage(JobDetailActivity.this, "Error in sending survey", sendMessage != null && !sendMessage.getProperty("ResultDescription").toString().isEmpty() ? sendMessage.getProperty("ResultDescription").toString() : "Please try sending again.");
					}
				}
			} catch (Exception e) {
				General.SendError(e);
			}
		}

		@Override
		protected void onProgressUpdate(Long... values) {

		}

	}

	/**
	 * Reports a no-show by sending canned message code 101 for the job with empty extra input. A
	 * toast confirms result 999; any other result, or a missing reply, shows an error.
	 */
	private class AsyncProcessSendNoShow extends AsyncTask<String, Long, Void> {

		MyCustomProgressBar dialog = null;
		SoapObject sendMessage;

		@Override
		protected void onPreExecute() {
			try {
				dialog = General.showProgressDialog(JobDetailActivity.this, "Updating Job, Please wait...");
			} catch (Exception e) {
				General.SendError(e);
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			sendMessage = null;
			try {
				PropertyInfo jobResNo = new PropertyInfo();
				jobResNo.type = String.class;
				jobResNo.name = "jobResNo";
				jobResNo.setValue(job.ResNo);
				PropertyInfo cannedMessageCode = new PropertyInfo();
				cannedMessageCode.type = String.class;
				cannedMessageCode.name = "cannedMessageCode";
				// The code is set as an int although the type is declared as String.
				cannedMessageCode.setValue(101);
				PropertyInfo extraInput = new PropertyInfo();
				extraInput.type = String.class;
				extraInput.name = "extraInput";
				extraInput.setValue("");
				sendMessage = General.CreateSoapRequest(JobDetailActivity.this, "http://www.tornelix.com/DriverNet",
						General.session.getDriverNetServerURL(), "SubmitCannedMessage", "MethodResultBase", MethodResultBase.class, false, false, false,
						General.session.getDriverAuthInputPropertyInfo(), jobResNo, cannedMessageCode, extraInput);
			} catch (Exception ex) {
				General.SendError(ex);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if (sendMessage == null) {
					General.ShowMessage(JobDetailActivity.this, "Error in sending Message", "Please send message again.");
				} else {
					int iResult = Integer.parseInt(sendMessage.getProperty("ResultCode").toString());
					if (iResult == 999) {
						General.ShowToastLong(btnActions.getContext(), "No Show message sent.");
					} else {
						General.ShowMessage(JobDetailActivity.this, "Error in sending Message", "Message could not be sent, Please try again.");
					}
				}
			} catch (Exception e) {
				General.SendError(e);
			}
			if (dialog != null) {
				if (dialog.isShowing()) dialog.dismiss();
			}

		}

		@Override
		protected void onProgressUpdate(Long... values) {

		}

	}

	/**
	 * Declines the offered ride, sending the device location.
	 */
	private class AsyncProcessScheduledRideDeclined extends AsyncTask<String, Long, Void> {

		/**
		 * Stays at -999 until the server replies, so onPostExecute acts only on a real 999.
		 */
		int iResultCode = -999;
		String sError = "";
		MyCustomProgressBar dialog = null;

		@Override
		protected void onPreExecute() {
			try {
				dialog = General.showProgressDialog(JobDetailActivity.this, "Updating Job, Please wait...");
			} catch (Exception e) {
				General.SendError(e);
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			PropertyInfo tempPI = null;
			SoapObject sendMessage = null;
			try {

				ScheduledRideDeclinedInput srdi = new ScheduledRideDeclinedInput();
				srdi.DriverId = General.session.getDriverAuthInput().DriverId;
				srdi.DriverPin = General.session.getDriverAuthInput().DriverPin;
				GeoCoordinate gpsCoordinate = new GeoCoordinate();
				gpsCoordinate.Latitude = General.myCurrentLocation.getLatitude();
				gpsCoordinate.Longitude = General.myCurrentLocation.getLongitude();
				// The device location comes from the session; the coordinate built above is not
				// part of the request.
				srdi.deviceLocation = General.session.getDeviceLocation();
				srdi.jobResNo = job.ResNo;

				tempPI = new PropertyInfo();
				tempPI.type = ScheduledRideDeclinedInput.class;
				tempPI.name = "scheduledRideDeclinedInput";
				tempPI.setNamespace("http://www.tornelix.com/DriverNet");
				tempPI.setValue(srdi);

				try {
					sendMessage = General.CreateSoapRequest(JobDetailActivity.this, "http://www.tornelix.com/DriverNet", General.session.getDriverNetServerURL(),
							"ScheduledRideDeclined", "ScheduledRideDeclinedResult", ScheduledRideDeclinedResult.class, true,
							true, false, tempPI);
				} catch (Exception ex) {
					General.SendError(ex);
					sError = ex.getMessage() != null ? ex.getMessage() : ex.toString();
					return null;
				}
			} catch (Exception e) {
				General.SendError(e);
				sError = e.getMessage() != null ? e.getMessage() : e.toString();
				return null;
			}
			try {
				String sTempResults = sendMessage.getProperty("ResultCode").toString();
				iResultCode = Integer.parseInt(sTempResults);

				if (iResultCode == 999) {
					// GetJobDetail runs here on the background thread, so onPostExecute can fill
					// from the updated session.
					General.session.SelectedJobDetail = General.GetJobDetail(JobDetailActivity.this, job.ResNo, iJobType, job.JobNo);
				} else {
					sError = sendMessage.getProperty("ResultDescription").toString();
				}
			} catch (Exception e) {
				General.SendError(e);
				General.SendError(e);
				sError = e.getMessage() != null ? e.getMessage() : e.toString();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Errors from the call, or a non-999 description, are shown instead of refreshing.
				if (sError.length() > 0) {
					General.ShowMessage(JobDetailActivity.this, "Error", sError);
				} else {
					if (iResultCode == 999) {
						new AsyncProcessRefreshJobDetail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						FillJobOfferDetail();
						llConfirmDeclineButtons.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				General.SendError(e);
				General.ShowMessage(JobDetailActivity.this, "Error", e.getMessage());
			}
			if (dialog != null) {
				if (dialog.isShowing()) dialog.dismiss();
			}
			// StartRefreshTimer does nothing while the refresh timer is already running.
			StartRefreshTimer();
		}

		@Override
		protected void onProgressUpdate(Long... values) {

		}

	}

	/**
	 * Confirms the offered ride. The flow is the same as the decline task, with the confirm call;
	 * on 999 the confirm and decline row hides.
	 */
	private class AsyncProcessScheduledRideConfirmed extends AsyncTask<String, Long, Void> {

		int iResultCode = -999;
		String sError = "";
		MyCustomProgressBar dialog = null;

		@Override
		protected void onPreExecute() {
			try {
				dialog = General.showProgressDialog(JobDetailActivity.this, "Updating Job, Please wait...");
			} catch (Exception e) {
				General.SendError(e);
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			PropertyInfo tempPI = null;
			SoapObject sendMessage = null;
			try {

				ScheduledRideConfirmedInput srci = new ScheduledRideConfirmedInput();
				srci.DriverId = General.session.getDriverAuthInput().DriverId;
				srci.DriverPin = General.session.getDriverAuthInput().DriverPin;
				srci.deviceLocation = General.session.getDeviceLocation();
				GeoCoordinate gpsCoordinate = new GeoCoordinate();
				gpsCoordinate.Latitude = General.myCurrentLocation.getLatitude();
				gpsCoordinate.Longitude = General.myCurrentLocation.getLongitude();
				srci.jobResNo = job.ResNo;

				tempPI = new PropertyInfo();
				tempPI.type = ScheduledRideConfirmedInput.class;
				tempPI.name = "scheduledRideConfirmedInput";
				tempPI.setNamespace("http://www.tornelix.com/DriverNet");
				tempPI.setValue(srci);

				try {
					sendMessage = General.CreateSoapRequest(JobDetailActivity.this, "http://www.tornelix.com/DriverNet", General.session.getDriverNetServerURL(),
							"ScheduledRideConfirmed", "ScheduledRideConfirmedResult", ScheduledRideConfirmedResult.class, true,
							true, false, tempPI);
				} catch (Exception ex) {
					General.SendError(ex);
					sError = ex.getMessage() != null ? ex.getMessage() : ex.toString();
					return null;
				}
			} catch (Exception e) {
				General.SendError(e);
				sError = e.getMessage() != null ? e.getMessage() : e.toString();
				return null;
			}
			try {
				String sTempResults = sendMessage.getProperty("ResultCode").toString();
				iResultCode = Integer.parseInt(sTempResults);

				if (iResultCode == 999) {
					General.session.SelectedJobDetail = General.GetJobDetail(JobDetailActivity.this, job.ResNo, iJobType, job.JobNo);
				} else {
					sError = sendMessage.getProperty("ResultDescription").toString();
				}
			} catch (Exception e) {
				General.SendError(e);
				General.SendError(e);
				sError = e.getMessage() != null ? e.getMessage() : e.toString();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if (sError.length() > 0) {
					General.ShowMessage(JobDetailActivity.this, "Error", sError);
				} else {
					if (iResultCode == 999) {
						new AsyncProcessRefreshJobDetail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						FillJobOfferDetail();
						llConfirmDeclineButtons.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				General.SendError(e);
				General.ShowMessage(JobDetailActivity.this, "Error", e.getMessage());
			}
			if (dialog != null) {
				if (dialog.isShowing()) dialog.dismiss();
			}
			StartRefreshTimer();
		}

		@Override
		protected void onProgressUpdate(Long... values) {

		}

	}

	/**
	 * Sends a plain status change. params[0] is the new status and the optional params[1] an
	 * odometer reading. On 999 the job is fetched again and the screen refilled.
	 */
	private class AsyncProcessUpdateJobStatus extends AsyncTask<String, Long, Void> {

		int iResultCode = -1;
		String sError = "";
		int iUpdateCode;
		MyCustomProgressBar dialog = null;
		UpdateJobStatusInput jobStatusInput;

		@Override
		protected void onPreExecute() {
			// A new input is created for every run, so onPostExecute can print exactly what was
			// sent.
			jobStatusInput = new UpdateJobStatusInput();
			try {
				dialog = General.showProgressDialog(JobDetailActivity.this, "Updating Job, Please wait...");
			} catch (Exception e) {
				General.SendError(e);
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			PropertyInfo tempPI = null;
			SoapObject sendMessage = null;
			int odometerReading = 0;
			try {
				try {
					// A reading that does not parse is ignored and sent as 0.
					if(params.length > 1) {
						String odo = params[1];
						if(null != odo)
							odometerReading = Integer.parseInt(odo);
					}
				} catch (Exception e) {}
				iUpdateCode = Integer.parseInt(params[0]);

				// Version 2 sends one input object with location, odometer and timestamp. Other
				// versions send ResNo and the status as separate parameters with the driver's
				// credentials, and no odometer.
				if(providerSettings.UpdateJobStatusVersion == 2) {
					jobStatusInput.jobResNo = job.ResNo;
					jobStatusInput.newJobStatus = iUpdateCode;
					jobStatusInput.deviceLocation = General.session.getDeviceLocation();
					jobStatusInput.DriverId = General.session.driverAuthInput.DriverId;
					jobStatusInput.DriverPin = General.session.driverAuthInput.DriverPin;
					jobStatusInput.odometerReading = odometerReading;
					jobStatusInput.jobStatusDateTimeUtc = new Date();
					try {
						General.LogGpsActivity_Brahma(JobDetailActivity.this, "UpdateJobStatusInput| ResNo=" + job.ResNo + ", NewStatus=" + iUpdateCode + ", Type=UpdateJobStatus2");
					} catch (Exception ex) {
						//do nothing
					}

					tempPI = new PropertyInfo();
					tempPI.type = UpdateJobStatusInput.class;
					tempPI.name = "updateJobStatusInput";
					tempPI.setValue(jobStatusInput);
					sendMessage = General.CreateSoapRequest(JobDetailActivity.this, "http://www.tornelix.com/DriverNet", General.session.getDriverNetServerURL(),
							"UpdateJobStatus2", "", null, true, true, false, tempPI);

				} else {
					// This call also passes the driver's credentials as its first parameter.
					tempPI = new PropertyInfo();
					tempPI.type = PropertyInfo.STRING_CLASS;
					tempPI.name = "jobResNo";
					tempPI.setValue(job.ResNo);

					PropertyInfo newJobStatus = new PropertyInfo();
					newJobStatus.type = PropertyInfo.INTEGER_CLASS;
					newJobStatus.name = "newJobStatus";
					newJobStatus.setValue(iUpdateCode);

					try {
						General.LogGpsActivity_Brahma(JobDetailActivity.this, "UpdateJobStatusInput| ResNo=" + job.ResNo + ", NewStatus=" + iUpdateCode + ", Type=UpdateJobStatus");
					} catch (Exception ex) {
						//do nothing
					}
					sendMessage = General.CreateSoapRequest(JobDetailActivity.this, "http://www.tornelix.com/DriverNet", General.session.getDriverNetServerURL(),
							"UpdateJobStatus", "UpdateJobStatusResult", UpdateJobStatusResult.class, false, false, false,
							General.session.getDriverAuthInputPropertyInfo(), tempPI, newJobStatus);
				}

				String sTempResults = sendMessage.getProperty("ResultCode").toString();
				iResultCode = Integer.parseInt(sTempResults);
				if (iResultCode == 999) {
					General.session.SelectedJobDetail = General.GetJobDetail(JobDetailActivity.this, job.ResNo, iJobType, job.JobNo);
				} else {
					sError = sendMessage.getProperty("ResultDescription").toString();
					// A bare anyType{} description is replaced by a generic retry message.
					if (sError.equals("anyType{}")) {
						sError = "Error updating Job Status. Please try again.";
					}
				}
			} catch (Exception e) {
				General.SendError(e);
				sError = e.getMessage() != null ? e.getMessage() : e.toString();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if (sError.length() > 0) {
					General.ShowMessage(JobDetailActivity.this, "Error", sError);
					try {
						// Descriptions that still contain anyType are reported together with the
						// printed input.
						if (sError.contains("anyType"))
							General.SendError(new Exception("JobStatusUpdate Failed - " + jobStatusInput.print()));
					} catch (Exception ex) {
						General.SendError(ex);
					}
				} else {
					if (iResultCode == 999) {
						FillJobOfferDetail();
					}
				}
			} catch (Exception e) {
				General.SendError(e);
				General.ShowMessage(JobDetailActivity.this, "Error", e.getMessage());
			}
			if (dialog != null) {
				if (dialog.isShowing()) dialog.dismiss();
			}
			StartRefreshTimer();
		}

		@Override
		protected void onProgressUpdate(Long... values) {

		}

	}

	/**
	 * Fetches the job into General.session.SelectedJobDetail and, on the UI thread, either refills
	 * the screen or leaves it. The progress bar shows for the duration of each fetch.
	 */
	private class AsyncProcessRefreshJobDetail extends AsyncTask<String, Long, Void>
	{
		String sError = "", sResNo = "";

		@Override
		protected void onPreExecute()
		{
			try
			{
				prgbJobRefresh.setVisibility(View.VISIBLE);
			}
			catch (Exception e)
			{
				General.SendError(e);
			}
		}

		@Override
		protected Void doInBackground(String... params)
		{
			try
			{
				// With a ResNo argument, JobNo 0 is used; without one, the loaded job's ResNo and
				// JobNo.
				if (params.length != 0)
				{
					sResNo = params[0];
					General.session.SelectedJobDetail = General.GetJobDetail(JobDetailActivity.this, sResNo, iJobType, 0);
				}
				else
				{
					sResNo = job.ResNo;
					General.session.SelectedJobDetail = General.GetJobDetail(JobDetailActivity.this, sResNo, iJobType, job.JobNo);
				}
			}
			catch (Exception ex)
			{
				try
				{
					General.SendError(ex);
				}
				catch (Exception e)
				{
					General.SendError(e);
					sError = e.getMessage() != null ? e.getMessage() : e.toString();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			try
			{
				// A null session job makes this lookup throw; the status then stays 0 and the null
				// check below decides.
				int iRideStatus = 0;
				try
				{
					iRideStatus = General.session.SelectedJobDetail.JobDetail.ResStatus;
				}
				catch (Exception e)
				{
					General.SendError(e);
				}
				// Job gone, cancelled or completed: leave the detail screen
				if (!General.blIsPricingRide && (sError.length() > 0 || General.session.SelectedJobDetail == null || General.session.SelectedJobDetail.JobDetail.ResNo.isEmpty() || iRideStatus == 10 || iRideStatus == 200 || iRideStatus == 220))
				{
					General.RemoveFromDevice("Affiliate_Job_URL");
					disposeMe();
					sCurrentResNo = "";
					Bundle b = new Bundle();
					b.putString("ResNo", sResNo);
					Intent intentObj = new Intent(JobDetailActivity.this, LoginActivity.class);
					// Only reservation status 220 marks the job completed in the bundle; every
					// other exit reason sends false.
					if (iRideStatus == 220)
					{
						b.putBoolean("AffiliatePad_IsJobCompleted", true);
					}
					else
					{
						b.putBoolean("AffiliatePad_IsJobCompleted", false);
					}
					intentObj.putExtra("AffiliateJobUnassigned_Bundle", b);
					startActivity(intentObj);
					finish();
				}
				else
				{
					// Refill, then re-evaluate the acknowledgement gate and the status buttons.
					FillJobOfferDetail();
					EnableUpdateButtons();
				}
			}
			catch (Exception ex)
			{
				General.SendError(ex);
			}
			finally
			{
				try
				{
					prgbJobRefresh.setVisibility(View.GONE);
				}
				catch (Exception e)
				{
					General.SendError(e);
				}
			}
		}

		@Override
		protected void onProgressUpdate(Long... values)
		{
		}
	}

	/**
	 * Fetches a document's detail from the server, using the fields set by the caller. Type 0
	 * returns images; every other type returns HTML.
	 */
	private class AsyncProcessGetJobDocumentDetail extends AsyncTask<String, Long, Void>
	{
		MyCustomProgressBar dialog = null;
		String sError = "";
		SoapObject soLandImageData = null, soPortImageData = null, soHtmlData=null;

		@Override
		protected void onPreExecute()
		{
			dialog = General.showProgressDialog(JobDetailActivity.this, "Please wait...");
		}

		@Override
		protected Void doInBackground(String... params)
		{
			try
			{
				SoapObject result = General.CreateSoapRequest(JobDetailActivity.this, "http://www.soap-service.example/DriverNet", General.session.getDriverNetServerURL(), "GetJobDocumentDetail", GetJobDocumentDetailResult.class.getName(), GetJobDocumentDetailResult.class, true, true, false, piDocumentItems);

				if (999==Integer.parseInt(result.getProperty("ResultCode").toString()))
				{
					// Missing properties leave their field null instead of failing the whole
					// request.
					if (inputGetJobDocumentDetail.jobDocumentType == 0)
					{
						try
						{
							soLandImageData = (SoapObject) result.getProperty("landscapeImageData");
						}
						catch (Exception ex)
						{
						}

						try
						{
							soPortImageData = (SoapObject) result.getProperty("portraitImageData");
						}
						catch (Exception ex)
						{
						}

						// Use one orientation's image for the other when only one is sent
						try
						{
							if (soPortImageData != null && soLandImageData == null)
							{
								soLandImageData = soPortImageData;
							}
							else if (soLandImageData != null && soPortImageData == null)
							{
								soPortImageData = soLandImageData;
							}
						}
						catch (Exception ex)
						{
							General.SendError(ex);
						}

					}
					else
					{
						try
						{
							soHtmlData = (SoapObject) result.getProperty("htmlData");
						}
						catch (Exception ex)
						{
						}
					}

					sError = "";
				}
				else
				{
					// A non-999 result shows its description with the anyType{} placeholder
					// removed.
					sError = result.getProperty("ResultDescription").toString();
					sError = sError.replace("anyType{}", "");
				}
			}
			catch (Exception ex)
			{
				General.SendError(ex);
				sError = ex.getMessage() != null ? ex.getMessage() : ex.toString();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			try
			{
				// An error stops here; the finally block still closes the progress dialog.
				if (sError.length() > 0)
				{
					General.ShowMessage(JobDetailActivity.this, "Error", sError);
					return;
				}
				JobDocumentDetailImage portraitImage = new JobDocumentDetailImage();
				JobDocumentDetailImage landscapeImage = new JobDocumentDetailImage();
				JobDocumentDetailHtml jobDocumentDetailHtml = new JobDocumentDetailHtml();
				
				if(soHtmlData!=null)
				{
					try
					{
						jobDocumentDetailHtml.htmlRaw = String.valueOf(soHtmlData.getProperty("htmlRaw"));
					}
					catch(Exception ex){}
				}
				
				if (soLandImageData != null)
				{
					try
					{
						landscapeImage.imageBytes = String.valueOf(soLandImageData.getProperty("imageBytes"));
					}
					catch(Exception ex){}
					try
					{
							landscapeImage.buttonColor = String.valueOf(soLandImageData.getProperty("buttonColor"));
					}
					catch(Exception ex){}
				}
				if (soPortImageData != null)
				{
					try
					{
						portraitImage.imageBytes = String.valueOf(soPortImageData.getProperty("imageBytes"));
					}
					catch(Exception ex){}
					try
					{
						portraitImage.buttonColor = String.valueOf(soPortImageData.getProperty("buttonColor"));
					}
					catch(Exception ex){}
				}

				// Images go through the session, not the intent, before the image screen starts.
				if (inputGetJobDocumentDetail.jobDocumentType == 0)
				{
					General.session.PortraitDocumentImage = portraitImage;
					General.session.LandscapeDocumentImage = landscapeImage;
					
					Intent activityIntent;
					activityIntent = new Intent(JobDetailActivity.this, JobDocumentItemImageActivity.class);
					startActivity(activityIntent);
				}
				else
				{
					// HTML documents go to the HTML screen with the title set by the caller.
					Bundle bun = new Bundle();
					bun.putSerializable("documentHtml", jobDocumentDetailHtml);
					bun.putString("title", title);
					
					Intent activityIntent;
					activityIntent = new Intent(JobDetailActivity.this, JobDocumentItemHtmlActivity.class);
					activityIntent.putExtras(bun);
					startActivity(activityIntent);
				}
			}
			catch (Exception ex)
			{
				General.SendError(ex);
				General.ShowMessage(JobDetailActivity.this, "Error", ex.getMessage());
			}
			finally
			{
				try
				{
					if (dialog != null && dialog.isShowing())
					{
						dialog.dismiss();
					}
				}
				catch (Exception ex)
				{
					General.SendError(ex);
				}
			}
		}

		@Override
		protected void onProgressUpdate(Long... values)
		{
		}
	}

	/**
	 * Completes the ride through SetRideComplete with an optional odometer reading. On result 999
	 * the returned job and pricing replace the session's.
	 */
	private class AsyncProcessRideOver extends AsyncTask<Integer, Long, Void>
	{
		MyCustomProgressBar dialog = null;
		int iResultCode = -999;
		String sError = "";

		@Override
		protected void onPreExecute()
		{
			try
			{
				dialog = General.showProgressDialog(JobDetailActivity.this, "Updating Job, Please wait...");
			}
			catch (Exception e)
			{
				General.SendError(e);
			}
		}

		@Override
		protected Void doInBackground(Integer... params)
		{
			int iFinalOdometer = 0;
			try
			{
				// With no argument the odometer reading is 0.
				if (params != null && params.length > 0)
				{
					iFinalOdometer = params[0];
				}
			}
			catch (Exception ig)
			{
				General.SendError(ig);
			}

			try
			{
				SetRideCompleteInput2 rd = new SetRideCompleteInput2();
				rd.DriverId = General.session.getDriverAuthInput().DriverId;
				rd.DriverPin = General.session.getDriverAuthInput().DriverPin;
				rd.odometerReading = iFinalOdometer;
				// The dropoff zip is sent empty from this path.
				rd.DropoffZipCode = "";
				rd.ResNo = job.ResNo;
				
				try
				{
					General.LogGpsActivity_Brahma(JobDetailActivity.this,"SetRideCompleteInput|"+job.ResNo);
				}
				catch(Exception exc){}
				
				// The device location is sent only when the provider's
				// rideOverDeviceLocationOption is 1; otherwise an empty DeviceLocation is sent.
				if (providerSettings.jobDetailSettings.rideOverDeviceLocationOption == 1)
				{
					rd.deviceLocation = General.session.getDeviceLocation();
				}
				else
				{
					rd.deviceLocation = new DeviceLocation();
				}

				PropertyInfo pi = new PropertyInfo();
				pi.type = SetRideCompleteInput2.class;
				pi.name = "setRideCompleteInput";
				pi.namespace = "http://www.soap-service.example/DriverNet";
				pi.setValue(rd);

				SoapObject result = General.CreateSoapRequest(JobDetailActivity.this, "http://www.soap-service.example/DriverNet", General.session.getDriverNetServerURL(), "SetRideComplete", "SetRideCompleteResult", SetRideCompleteResult.class, true, true, false, pi);

				SoapObject udata = result;
				iResultCode = Integer.parseInt(udata.getProperty("ResultCode").toString());

				// Both parsed objects replace the session's, so the next fill shows the completed
				// ride.
				if (iResultCode == 999)
				{
					General.session.SelectedJobDetail.JobDetail = General.ParseJobDetail((SoapObject) udata.getProperty("JobDetail"));
					General.session.SelectedJobDetail.ridePricingDetail = General.ParsePricing((SoapObject) udata.getProperty("RidePricingDetail"));
				}
				else
				{
					sError = udata.getProperty("ResultDescription").toString();
				}
			}
			catch (Exception e)
			{
				General.SendError(e);
				sError = e.getMessage() != null ? e.getMessage() : e.toString();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Long... values)
		{

		}

		/**
		 * Reports the result; on success the driver is sent to LoginActivity. This screen is not
		 * finished here.
		 */
		@Override
		protected void onPostExecute(Void result)
		{
			try
			{
				if (dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}
				if (sError.length() > 0)
				{
					General.ShowMessage(JobDetailActivity.this, "Error", sError);
				}
				else if (iResultCode == 999)
				{
					disposeMe();
					General.RemoveFromDevice("Affiliate_Job_URL");
					// On success the timers are disposed, the stored job URL is removed, a refresh
					// starts directly through TimerRefreshJobDetail, and LoginActivity opens.
					TimerRefreshJobDetail.run();
					JobDetailActivity.this.startActivity(new Intent(JobDetailActivity.this, LoginActivity.class));
				}
				else
				{
					General.ShowMessage(JobDetailActivity.this, "Error", "Ride over not updated.");
				}
			}
			catch (Exception e)
			{
				General.SendError(e);
				General.ShowMessage(JobDetailActivity.this, "Error", e.getMessage());
			}
			// StartRefreshTimer runs after every outcome. After a success, disposeMe has cleared
			// the timer field, so this schedules a new timer.
			StartRefreshTimer();
		}
	}
}

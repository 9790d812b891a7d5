package com.TorneLix.AffiliatePad;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.TorneLix.AffiliatePad.DriverNet.DispatchStatusConfig;
import com.TorneLix.AffiliatePad.DriverNet.EnableJobStatusWithGPSSettings;
import com.TorneLix.AffiliatePad.DriverNet.GeoCoordinate;
import com.TorneLix.AffiliatePad.DriverNet.GetJobDocumentDetailInput;
import com.TorneLix.AffiliatePad.DriverNet.Job;
import com.TorneLix.AffiliatePad.DriverNet.JobCustomField;
import com.TorneLix.AffiliatePad.DriverNet.JobDocumentItem;
import com.TorneLix.AffiliatePad.DriverNet.JobLocation;
import com.TorneLix.AffiliatePad.DriverNet.ProviderSettings;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.ksoap2.serialization.PropertyInfo;

/**
 * Job confirmation and detail activity that allows user to accept or decline jobs.
 */
public class JobDetailActivity extends BottomMenuActivity
{
	/**
	 * These are static, so all instances share them and the values outlive this activity.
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
	ProgressBar prgbJobRefresh;

	Timer tmrUpdateJobStatusButtons;
	private Runnable TimerRunnableUpdateJobStatusButtons = new Runnable()
	{
		@Override
		public void run()
		{
			EnableUpdateButtons();
		}
	};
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

    private JobDocumentItem selectedWayBillDocument;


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

	int iShowMustClickButtons = 0;
	int iJobType;

	boolean
			blFlightInfoPickup
		, blFlightInfoDropoff
		, blViewPrice
		, blPriceRide
		, blNoShow
		, blCallout
		, blCovidSurveyMustBeCompleted2HoursBeforeRide = false
		;
	private boolean blDriverMustCompleteCovidSurvey = false;

	String sKeyToStoreData = "";
	int iIsChangedFieldsListAck = 0;
	String[] changedFieldsList;

	Location currentLocation;
	String currentPhotoPath;


	DispatchStatusConfig dconfig = null;
	ProviderSettings providerSettings = null;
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

	GeoCoordinate pickupCoordinate = null;
	GeoCoordinate dropoffCoordinate = null;

	GetJobDocumentDetailInput inputGetJobDocumentDetail = null;
	PropertyInfo piDocumentItems = null;


	String title = "";

	public int CONST_BOOK_IN_OUT = 1;
	public int CONST_BOOK_IN = 2;
	public int CONST_BOOK_OUT = 3;

	ArrayList<JobLocation> listOfLocationsWithDirections = new ArrayList<JobLocation>();
	String sAlertDirections = "";

	String sCurrentResNo = "";
	String sAffiliate_URL = "";

    TextView txvJobCustomFieldLabel = null;

    ImageView ivCovidSelfieThumbnail;

    private Runnable TimerRefreshJobDetail = new Runnable()
    {
        @Override
        public void run()
        {
            runGetJobDetails();
        }
    };

    String sFullSizeImageByteString = "";

    /** A Covid-19 survey question and its answer */
    private class CovidQuestion {
        public String sQuestion = null;
        public String sAnswer = null;
        public CovidQuestion(String sQuestion) {
            this.sQuestion = sQuestion;
        }
    }
    ArrayList<CovidQuestion> listCovidQuestions = null;
    Dialog dialogCovidSurvey;
    private View.OnClickListener listenerCovidSurvey = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try {
                // The question list is rebuilt on every click, so answers from an earlier opening
                // of the dialog are never carried over.
                setupCovidQuestionsArrayList();
                dialogCovidSurvey = General.createFullScreenDialog(JobDetailActivity.this, R.layout.customdialog_covid_survey);
                // A stray tap outside the dialog would otherwise close it and lose the answers
                // given so far.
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

                // These tags tie each radio group to its position in listCovidQuestions. Changing
                // the order here or in setupCovidQuestionsArrayList must be done in both places.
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
                btnCancelDialog.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Failures while dismissing are ignored so that cancel never raises an
                        // error.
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

                        // Every question, including the disclaimer, needs a non-empty answer. The
                        // first unanswered one stops the submit with a message. Answers are joined
                        // as "question answer" lines, for example "Q1 Yes\nQ2 No\n".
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

                        // A photoOption of 2 makes the selfie required. Submitting is refused
                        // until a picture has filled sFullSizeImageByteString.
                        if (providerSettings.healthSurveySettings.photoOption == 2 && sFullSizeImageByteString.isEmpty()) {
                            General.ShowMessage(JobDetailActivity.this, "Covid-19 Survey", "Please submit a selfie showing your mask and gloves.");
                            return;
                        }

                        // The serial executor runs repeated submit taps one after another, in tap
                        // order, rather than at the same time.
                        new AsyncProcessSubmitCovidSurvey().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, sAnswers);

                    }
                });

                Button btnTakeCovidSelfie = (Button)dialogCovidSurvey.findViewById(R.id.btnTakeCovidSelfie);
                btnTakeCovidSelfie.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dispatchTakePictureIntent();
                    }
                });

                // Any non-zero photoOption shows the selfie section, but only 2 makes it
                // mandatory.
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
    RadioGroup.OnCheckedChangeListener listenerRadioButton = new RadioGroup.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {

            // The tag set on each group (0 to 9) is used as an index into listCovidQuestions. The
            // list must therefore hold at least ten entries, the last one being the disclaimer, or
            // this throws. Any checked id other than rbNo is stored as "Yes".
            CovidQuestion covidQuestion = listCovidQuestions.get((Integer) group.getTag());
            if (checkedId == R.id.rbNo) {
                covidQuestion.sAnswer = "No";
            }
            else {
                covidQuestion.sAnswer = "Yes";
            }

        }
    };

	public View.OnClickListener listenerSpecialFieldsClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			try {
				// The clicked view must be a ViewGroup with the label as child 0 and the value as
				// child 1. Any other layout throws, and the error is only reported.
				TextView txvLabel = (TextView) ((ViewGroup) v).getChildAt(0);
				TextView txvValue = (TextView) ((ViewGroup) v).getChildAt(1);
				General.ShowMessage(JobDetailActivity.this, txvLabel.getText().toString(), txvValue.getText().toString());
			} catch (Exception e) {
				General.SendError(e);
			}

		}
	};

	public AdapterView.OnItemClickListener listenerDocumentItems = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			JobDocumentItem documentItem = new JobDocumentItem();
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			int height = size.y;
			try {
				inputGetJobDocumentDetail = new GetJobDocumentDetailInput();

				documentItem = job.DocumentItems.get(position);
				int iDocumentType = documentItem.DocumentType;
				// Document type 2 carries a web address in ItemData. It is opened in the browser
				// and no document detail is requested.
				if (iDocumentType == 2) {
					General.openWebSiteInBrowser(JobDetailActivity.this, documentItem.ItemData);
					return;
				}
				title = documentItem.DisplayName;

				inputGetJobDocumentDetail.DriverId = General.session.getDriverAuthInput().DriverId;
				inputGetJobDocumentDetail.DriverPin = General.session.getDriverAuthInput().DriverPin;
				inputGetJobDocumentDetail.jobDocumentInternalId = documentItem.InternalId;
				inputGetJobDocumentDetail.jobDocumentType = documentItem.DocumentType;
				inputGetJobDocumentDetail.jobResNo = job.ResNo;
				// The current display size is sent as both the landscape and the portrait
				// dimensions.
				inputGetJobDocumentDetail.screenLandscapeHeight = height;
				inputGetJobDocumentDetail.screenLandscapeWidth = width;
				inputGetJobDocumentDetail.screenPortraitHeight = height;
				inputGetJobDocumentDetail.screenPortraitWidth = width;
				// The request is kept in fields before the task starts. A second tap replaces
				// them, even if an earlier request is still running on the thread pool.
				piDocumentItems = new PropertyInfo();
				piDocumentItems.type = GetJobDocumentDetailInput.class;
				piDocumentItems.name = "getJobDocumentDetailInput";
				piDocumentItems.namespace = "http://www.dispatch-service.example/DriverNet";
				piDocumentItems.setValue(inputGetJobDocumentDetail);

				new AsyncProcessGetJobDocumentDetail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			} catch (Exception e) {
				General.SendError(e);
			}


		}
	};

	int
			viewTop=0
			,	viewRight=0
			,	viewCoordinates[] = new int[2]
			;

	/**
	 * A bullet with a space on each side, used between joined field values.
	 */
	String sFieldSeparator = " \u25CF ";

	ArrayList<JobCustomField> listEditableJobCustomFields;

	private General.ListenerAsync listenerFillJobDetails = new General.ListenerAsync()
	{
		@Override
		public void onComplete()
		{
			// Nothing is filled when no job is loaded. dconfig is refreshed from the job's current
			// DispatchStatus before filling, so the screen follows status changes.
			if (job != null) {
				dconfig = General.GetDispatchSetting(job.DispatchStatus);
				fillJobDetails();
			}
		}
	};


    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		try {
			setTheme(R.style.MyTheme);
			// requestWindowFeature must come before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.jobdetail);
			super.onCreate(savedInstanceState);

			// Don't finish Activity if user touched outside
			setFinishOnTouchOutside(false);

			providerSettings = General.session.getProviderSettings();

			// initializing the geo coordinates
			pickupCoordinate = new GeoCoordinate();
			dropoffCoordinate = new GeoCoordinate();

			enableJobStatusWithGPSSettings = providerSettings.enableJobStatusWithGPSSettings;

			// The custom dispatch statuses load only once per session. A failure here is reported
			// but does not stop the rest of the screen setup.
			try {
				if (!General.session.customDispatchStatusLoaded) {
					intializeCustomDispatchStatusssConfigs();
				}
			}
			catch (Exception e) {
				General.SendError(e);
			}

			FindAllControls();

			// Events are attached only after FindAllControls, because the listeners need the
			// controls to exist.
			attachEvents();

			iJobType = 1;

			// This walks three parents up from txvHeading, so it depends on the nesting in the
			// jobdetail layout.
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

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// A null intent keeps the previous one. A non-null one replaces it so that onStart reads
		// the new ResNo.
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

		try {
			// The flag is session-wide. The first start only sets it, and every later start while
			// it is still set clears the notification.
			if (!General.session.IsInJobDetailScreen)
				General.session.IsInJobDetailScreen = true;
			else
				General.RemoveNotification(JobDetailActivity.this);
		} catch (Exception e) {
			General.SendError(e);
		}
        try {
            getIntent();
            // The extras must contain "AffiliateBundle". If it is missing, the error is reported
            // and sCurrentResNo keeps its previous value, which is empty on first start.
            Bundle bndlAffiliate = getIntent().getExtras().getBundle("AffiliateBundle");
            sCurrentResNo = bndlAffiliate.getString("ResNo");
            sAffiliate_URL = bndlAffiliate.getString("AffiliatePad_URL");
        } catch (Exception e) {
            General.SendError(e);
        }

        try {
			// Job details are requested on every start, so returning to the screen always reloads
			// the job.
			runGetJobDetails();
		} catch (Exception e) {
			General.SendError(e);
		}

	} // end of onStart method ------------------------------------------------------------------------------------------
}

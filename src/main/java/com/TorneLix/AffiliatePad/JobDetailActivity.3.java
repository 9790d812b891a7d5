package com.TorneLix.AffiliatePad;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.TorneLix.AffiliatePad.DriverNet.Job;
import com.TorneLix.AffiliatePad.DriverNet.JobCustomField;
import com.TorneLix.AffiliatePad.DriverNet.ProviderSettings;
import java.util.ArrayList;

/**
 * The job detail screen. It shows one Job using the ProviderSettings held in providerSettings.
 */
public class JobDetailActivity extends BottomMenuActivity {

    /**
     * Starts null and is read in FindAllControls, so it must be assigned before that method runs.
     */
    ProviderSettings providerSettings = null;

    Job job;

    //Widgets
    ScrollView scvJobDetail;
    TextView txvRunTypeLabel = null;
    TextView txvRunType = null;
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
    LinearLayout llTimesDisplay = null;
    TextView txvTimesDisplayStart = null;
    TextView txvTimesDisplayEnd = null;
    TextView txvTimesDisplayDrop = null;
    ListView lstvJobDetailsStops = null;
    LinearLayout llJobDetailsStops = null;
    LinearLayout llPickupLayout = null;
    LinearLayout llJobDetailPart3 = null;
    LinearLayout llJobDetailPart2 = null;
    LinearLayout llJobDetailPickupLayout = null;
    LinearLayout llJobDetailDropoffLayout = null;
    LinearLayout llJobDetailPart5 = null;
    LinearLayout llExtraInfo = null;
    TextView txvHeading;
    TextView txvJobNo;
    TextView txvJobNoLabel;
    TextView txvResNo;
    TextView txvResNoLabel;
    TextView txvJobStatus;
    TextView txvPassengerDetail1;
    TextView txvTimesDisplayStartLabel;
    TextView txvTimesDisplayEndLabel;
    TextView txvTimesDisplayDropLabel;
    LinearLayout llPassengerPhone;
    TextView txvPassengerPhone;
    TextView txvCallerPhone;
    TextView txvPassengerDetail2;
    TextView txvPassengerDetail3;
    TextView txvPassengerDetail4;
    TextView txvPassengerDetail5;
    TextView txvText1;
    TextView txvTimeoutLabel;
    Button btnMap;
    LinearLayout llUpdateButtons;
    LinearLayout llUpdateButtons2;
    LinearLayout llConfirmDeclineButtons;
    Button btnConfirm;
    Button btnDecline;
    Button btnUpdateButton1;
    Button btnUpdateButton2;
    Button btnUpdateButton3;
    Button btnUpdateButton4;
    TextView tvUpdateButton4Overlay, tvUpdateButton3Overlay,
            tvUpdateButton2Overlay, tvUpdateButton1Overlay;
    Button btnActions, btnUp, btnDown;
    Button btnWaybill;
    Button btnFieldsChangedList;
    Button btnStops;
    Button btnInstructions;
    Button btnServices;
    TextView txvAcknowledge;
    Button btnDirectionsAlert;
    TextView txvPickup;
    TextView txvStopsLabel;
    TextView txvPaymentLabel;
    LinearLayout llPayment;
    Button btnDirectionsPickup;
    Button btnFlightInfoPickup;
    TextView txvDropoff;
    Button btnDirectionsDropoff;
    Button btnFlightInfoDropoff;
    TextView txvPayment;
    TextView txvExtraServiceLabel;
    TextView txvExtraServiceAccountNotesLabel;
    TextView txvExtraServicePsngNotesLabel;
    TextView txvExtraServiceAccountNotes;
    TextView txvExtraServicePsngNotes;
    TextView txvExtraServiceSpeInst;
    TextView txvExtraServiceSpeInstLabel;
    TextView txvExtraPassengersLabel;
    TextView txvExtraServiceExtraService;
    TextView txvExtraServiceExtraServiceLabel;
    TextView txvExtraPassengers;
    LinearLayout llExtraServiceAccountNotes;
    LinearLayout llExtraServicePsngNotes;
    LinearLayout llExtraServiceExtraService;
    LinearLayout llExtraPassengers;
    LinearLayout llExtraServiceSpecialInst;
    LinearLayout llJobCustomFields;
    /**
     * The custom fields passed to EditJobCustomFieldsActivity under "ListJobCustomFields". The
     * value is passed as it is when the edit button is clicked.
     */
    ArrayList<JobCustomField> listEditableJobCustomFields;
    Button btnEditJobCustomFields;
    ListView lvJobCustomFields;
    ListView lvPaymentInfoList;
    LinearLayout llDocumentItems;
    ListView lvDocumentItems;
    TextView txvDocumentItemsLabel;
    LinearLayout bottomButtons;
    LinearLayout llComplianceSection = null;
    TextView txvComplianceSectionHeading = null;
    RelativeLayout rlTimeout, rlNewJobOfferToast;
    TextView txvTimeout;
    ProgressBar prgbJobRefresh;
    Button btnCovid19Survey;

    /**
     * Binds every widget field to its view and sets the starting visibility and enabled state. Any
     * exception is reported through General.SendError and ends the method at that point. Fields
     * not yet reached keep their initial values, which is null for most of them. The order of the
     * lookups therefore decides which views are already bound if an earlier step fails.
     */
    private void FindAllControls() {
        try {
            txvHeading = findViewById(R.id.txvHeading);
            // The heading is optional in the layout, so its text is only set when the view exists.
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
            // The survey button is used without a null check. If the layout lacks it, the outer
            // catch ends all binding from here on.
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

            // All four update buttons start disabled. They are only usable after being enabled
            // again later.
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

            // All five extra-service rows share one click listener. That listener receives the
            // clicked row as its view argument and can tell them apart that way.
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
                    // The list is stored with the Serializable overload of putExtra. Every element
                    // must therefore be serializable when the activity starts.
                    Intent intent = new Intent(JobDetailActivity.this, EditJobCustomFieldsActivity.class);
                    intent.putExtra("ListJobCustomFields", listEditableJobCustomFields);
                    // job and its ResNo are read when the button is clicked, not when the listener
                    // is attached. This means job must be set before the user can press it.
                    intent.putExtra("SubmitETAResNo", job.ResNo);
                    startActivity(intent);
                }
            });
            lvJobCustomFields = findViewById(R.id.lvJobCustomFields);
            lvPaymentInfoList = findViewById(R.id.lvPaymentInfoList);

            bottomButtons = findViewById(R.id.bottomButtons);

            llDocumentItems = findViewById(R.id.llDocumentItems);
            lvDocumentItems = findViewById(R.id.lvDocumentItems);
            // Item clicks on the document list are handled by listenerDocumentItems. The label and
            // container around it are only looked up here and not changed.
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
            btnActions.setVisibility(View.GONE);

            // INVISIBLE hides the job detail but, unlike GONE, keeps its space in the layout.
            scvJobDetail.setVisibility(View.INVISIBLE);

            rlTimeout = findViewById(R.id.rlTimeout);
            rlNewJobOfferToast = findViewById(R.id.rlNewJobOfferToast);
            btnDown = findViewById(R.id.btnDown);
            btnUp = findViewById(R.id.btnUp);
            txvTimeout = findViewById(R.id.txvTimeout);
            llExtraInfo = findViewById(R.id.llExtraInfo);

            LinearLayout llJobDetailPart1 = findViewById(R.id.llJobDetailPart1);
            llJobDetailPart2 = findViewById(R.id.llJobDetailPart2);
            llJobDetailPart3 = findViewById(R.id.llJobDetailPart3);
            // The ids and fields do not follow the same numbering here. llJobDetailPart4 is held
            // as the dropoff layout and llJobDetailPart6 as the pickup layout.
            llJobDetailDropoffLayout = findViewById(R.id.llJobDetailPart4);
            llJobDetailPart5 = findViewById(R.id.llJobDetailPart5);
            llJobDetailPickupLayout = findViewById(R.id.llJobDetailPart6);

            // Only Part1 is checked for null. When it exists, the payment section and the other
            // part layouts are expected to exist too, and the calls below dereference them without
            // a check.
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
            // These two view ids have no txv prefix, unlike the field names they are stored in.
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

            // This inner try keeps a failure while applying the custom offer text from skipping
            // setZoomTextSize below. An error here is reported on its own and the lookups above
            // are kept.
            try {
                if (providerSettings.HasCustomJobOfferText) {
                    // A null or empty custom string leaves the text the layout already holds. Only
                    // non-empty values replace it.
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
            // Called last, after the inner try, so an error in the custom offer text still reaches
            // this call.
            setZoomTextSize();

        } catch (Exception ex) {
            General.SendError(ex);
        }
    }

}

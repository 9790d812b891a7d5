package com.TorneLix.AffiliatePad;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.TorneLix.AffiliatePad.DriverNet.DispatchStatusConfig;
import com.TorneLix.AffiliatePad.DriverNet.DriverNetRideWatchListField;
import com.TorneLix.AffiliatePad.DriverNet.GeoCoordinate;
import com.TorneLix.AffiliatePad.DriverNet.Job;
import com.TorneLix.AffiliatePad.DriverNet.JobDocumentItem;
import com.TorneLix.AffiliatePad.DriverNet.ProviderSettings;
import com.TorneLix.AffiliatePad.DriverNet.Variables;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class JobDetailActivity extends BottomMenuActivity {

///region *Views*

    TextView txvResNo;
    TextView txvJobNo;
    TextView txvJobStatus;
    TextView txvHeading;
    TextView txvPassengerDetail1;
    TextView txvPassengerDetail2;
    TextView txvPassengerDetail4;
    TextView txvPassengerDetail5;
    TextView txvPickup;
    TextView txvDropoff;
    TextView txvCallerPhone;
    TextView txvPassengerPhone;

    TextView txvPayment;

    TextView txvPaymentLabel;
    TextView txvExtraServiceLabel;
    Button btnDirectionsPickup;
    Button btnDirectionsDropoff;
    Button btnUpdateButton1;
    TextView tvUpdateButton1Overlay;
    Button btnUpdateButton2;
    TextView tvUpdateButton2Overlay;
    Button btnUpdateButton3;
    TextView tvUpdateButton3Overlay;
    Button btnUpdateButton4;
    TextView tvUpdateButton4Overlay;

    Button btnFieldsChangedList;
    Button btnInstructions;
    Button btnServices;

    TextView txvExtraServiceAccountNotes;
    TextView txvExtraServicePsngNotes;
    LinearLayout llExtraServiceAccountNotes;
    LinearLayout llExtraServicePsngNotes;

    ScrollView scvJobDetail;
    Button btnWaybill;
    ListView lvDocumentItems;
    LinearLayout llDocumentItems;

    Button btnStops;

    LinearLayout llPayment;
    LinearLayout llPassengerPhone;

    LinearLayout llExtraPassengers;
    TextView txvExtraPassengers;


    LinearLayout llJobCustomFields; // for making it invisible if empty
    TextView txvJobCustomFieldLabel = null; // for making it invisible if empty
    String sFieldSeparator = " ● ";
///endregion

    private JobDocumentItem selectedWayBillDocument;
    ArrayAdapter<String> documentItemsAdapter;

    int iShowMustClickButtons = 0;
    String sKeyToStoreData = "";
    String[] changedFieldsList;
    int iIsChangedFieldsListAck = 0;
    int iJobType;
    Job job;
    DispatchStatusConfig dconfig = null;
    ProviderSettings providerSettings = null;
    TextView txvRunTypeLabel = null;
    TextView txvRunType = null;

    private boolean firstRun = true;
    TextView txvCellPhoneNumber = null;
    TextView txvPassengerPhoneLabel = null;
    TextView txvCallerPhoneLabel = null;
    TextView txvCellPhoneLabel = null;

    TextView txvActualDispatchTimeLabel = null;
    TextView txvActualDispatchTime = null;
    LinearLayout llTimesDisplay= null;
    TextView txvTimesDisplayStart= null;
    TextView txvTimesDisplayEnd= null;
    TextView txvTimesDisplayDrop= null;
    LinearLayout llJobDetailPickupLayout = null;
    LinearLayout llJobDetailDropoffLayout = null;
    LinearLayout llJobDetailPart5 = null;
    LinearLayout llExtraInfo = null;
    LinearLayout llComplianceSection = null;
    TextView txvComplianceSectionHeading = null;
    TextView txvComplianceSectionBody = null;
    LinearLayout llJobDetailsMain = null;
    Button btnNavigatePickup = null;
    Button btnNavigateDropoff = null;
    LinearLayout llJobPickupButtons = null;
    LinearLayout llJobDropoffButtons = null;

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
    GeoCoordinate pickupCoordinate = null;
    GeoCoordinate dropoffCoordinate = null;

    ///region Fill Job Detail On UI
    private void fillJobDetails() {

        try {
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
            // Geocoding is only attempted while the pickup has no coordinate and JobLocationType
            // is not 3. After the first fill, a cached pickupCoordinate with a nonzero latitude is
            // reused instead of calling the geocoder again. A latitude of exactly 0 counts as "no
            // cached result".
            if (job.Pickup.Coordinate == null && job.Pickup.JobLocationType != 3) {

                if (!firstRun && pickupCoordinate.Latitude != 0) {
                    job.Pickup.Coordinate = pickupCoordinate;
                }
                else {
                    // The empty coordinate is assigned before the lookup. If geocoding fails,
                    // Coordinate is still non-null, so this block is skipped on the next fill of
                    // the same job object.
                    job.Pickup.Coordinate = new GeoCoordinate();
                    // The address parts are joined with single spaces in this fixed order. A null
                    // part becomes the text "null" under Java string concatenation.
                    String sLocation = job.Pickup.LandmarkName + " " + job.Pickup.StreetNo + " " + job.Pickup.StreetName + " " + job.Pickup.City + " " + job.Pickup.State + " " + job.Pickup.ZipCode;

                    Geocoder geoCoder = new Geocoder(getBaseContext(), Locale.getDefault());

                    List<Address> listAddresses = null;
                    try {
                        // Only the best match is requested. An IOException leaves listAddresses
                        // null, and the coordinate keeps whatever values a new GeoCoordinate has.
                        listAddresses = geoCoder.getFromLocationName(sLocation, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (null != listAddresses && !listAddresses.isEmpty()) {
                        double longitude = listAddresses.get(0).getLongitude();

                        double latitude = listAddresses.get(0).getLatitude();
                        // The session's selected job detail is kept in step with job and the
                        // cached pickupCoordinate, so all three hold the same latitude and
                        // longitude.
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
            // Same rules as the pickup block: JobLocationType 3 is never geocoded, and a cached
            // dropoffCoordinate with a nonzero latitude is reused after the first fill.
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
        // This is cleared only after both geocode blocks. The first fill therefore always
        // geocodes, and later fills may use the cached coordinates.
        firstRun = false;
        try {
            showDirectionsAlertButton();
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

        // The storage key is ResNo followed directly by DriverId with no separator. For example,
        // ResNo "1234" and DriverId 56 give "123456".
        sKeyToStoreData = job.ResNo + General.session.getDriverAuthInput().DriverId;

        bindPaymentBreakdownList();

        try {
            // A DispatchStatus of -1 hides all four update buttons and their overlays.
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
            // For ResStatus 20 or 30, the status text comes from dconfig. Without a config, the
            // raw numeric DispatchStatus is shown instead.
            if (job.ResStatus == 20 || job.ResStatus == 30) {
                if (dconfig == null)
                    txvJobStatus.setText(String.valueOf(job.DispatchStatus));
                else
                    txvJobStatus.setText(dconfig.longDescription);
            } else
                txvJobStatus.setText(Variables.Job.DispatchStatus.getStatusDesc(job.ResStatus, job.DispatchStatus, iJobType));
            SetMenuActions();
            SetUpdateButtons();

        } catch (Exception e) {
            General.SendError(e);
        }


        try
        {
            // This is reset on every fill, while iIsChangedFieldsListAck counts each fill that has
            // changed fields. A non-numeric id throws in parseInt, and the outer catch then skips
            // everything down to the button margins.
            changedFieldsList=null;
            if (job.ChangedFieldIdsList.length()>0) {
                iIsChangedFieldsListAck++;
                btnFieldsChangedList.setVisibility(View.VISIBLE);
                btnFieldsChangedList.setEnabled(true);
                // The ids arrive comma separated, for example "3,1". Each is mapped to its field
                // name, and the names are sorted alphabetically, not by id.
                changedFieldsList = job.ChangedFieldIdsList.split(",");
                for (int i = 0; i < changedFieldsList.length; i++)
                {
                    changedFieldsList[i] = DriverNetRideWatchListField.GetString(Integer.parseInt(changedFieldsList[i]));
                }
                Arrays.sort(changedFieldsList);
            }

            txvResNo.setText(job.ResNo);
            txvJobNo.setText(String.valueOf(job.JobNo));

            try {
                try {
                    // The dispatch time is shown only when the setting is on and the date is
                    // present. Any exception hides both the value and its label.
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

                // A ResType of 'R' shows "RES". Any other value shows the ASAP string.
                txvPassengerDetail1.setText(General.dayFormat().format(job.PickupDateTimeScheduled) + " at " + General.formatTime(job.PickupDateTimeScheduled) + sFieldSeparator + (String.valueOf(job.ResType).equalsIgnoreCase("R") ? "RES" : getResources().getString(R.string.text_zones_asap)));

                // A line break plus five spaces is inserted only when extras follow the name and
                // the screen width is below 8.5. On narrow screens the extras then start on an
                // indented second line.
                String sPassengerNewLine = (job.NumOfPassengers > 1 || job.NumOfStops > 0 || job.SpecialInstructions.length() > 0 ) ? (General.GetScreenWidth(this) < 8.5f ? General.GetNewLineCharacter() + "     " : "") : "";

                // Example with 2 stops, 3 passengers and instructions: "Last First ● 2 stops ●
                // 3<passengers text> ● <instructions text>". A single stop reads "1 stop", and a
                // count of one passenger is not shown.
                txvPassengerDetail2.setText(job.PassengerLastName + " " + job.PassengerFirstName + sPassengerNewLine + ((job.NumOfStops > 0) ? sFieldSeparator + String.valueOf(job.NumOfStops) + ((job.NumOfStops ==1) ? " stop" : " stops") : "") + ((job.NumOfPassengers > 1) ? (sFieldSeparator + String.valueOf(job.NumOfPassengers) + getResources().getString(R.string.text_job_detail_passengers)): "") + ((job.SpecialInstructions.length() > 0)?(sFieldSeparator+ getResources().getString(R.string.text_job_detail_special_instructions        ) ) : "") );
                // The phone row stays hidden unless the provider setting is on. Inside it, each
                // number and its label are only ever made visible here, never hidden.
                llPassengerPhone.setVisibility(View.GONE);
                if (providerSettings.JobDetailShowPassengerCallerPhoneNumbers)
                {
                    llPassengerPhone.setVisibility(View.VISIBLE);
                    // A number is shown only if it contains at least one digit, so "( ) -" stays
                    // hidden.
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
                    // The else belongs to the inner if. When the view reference is null, it is
                    // looked up again before the colour is set.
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
                // Option 1 hides the account line, 2 shows code and name, 3 shows code only, and 4
                // shows name only. Any other nonzero value leaves the view untouched, and 0 falls
                // back to HideAccountOnJobs.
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

                // If the option handling throws, the account line falls back to the
                // HideAccountOnJobs rule.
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

            // This runs outside the setText try, so a null note still hides the view.
            if (job.AccountDriverNotes==null ||  job.AccountDriverNotes.length()<=0)
            {
                txvPassengerDetail5.setVisibility(View.GONE);
            }
            else {
                txvPassengerDetail5.setVisibility(View.VISIBLE);
            }

            try {
                if (txvHeading != null)
                    txvPickup.setText(General.FormatString(getFormattedAddress(job.Pickup, true, this.providerSettings.JobDetailLocationsShowRoomNumber)));
                else
                    txvPickup.setText(General.FormatString(getFormattedAddress(job.Pickup, true, this.providerSettings.JobDetailLocationsShowRoomNumber)));
                setupLocationDisplayFormat(job.Pickup.DisplayFormat, llJobDetailPickupLayout);
            } catch (Exception e) {
                General.SendError(e);
            }

            try {
                // The button is hidden first so a refill does not keep a previous listener
                // visible. The title is replaced only when the setting is not blank.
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
                // Same rules as the pickup directions button.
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

                String sPaymentDesc = "";

                try {
                    // "anyType{}" is stripped and treated as empty. When the code is blank or
                    // throws, the description comes from the PaymentMethod number.
                    if (job.PaymentMethodCode.replace("anyType{}", "").trim().length() > 0)
                    {
                        sPaymentDesc += job.PaymentMethodCode;
                    }
                    else
                        sPaymentDesc += Variables.Job.PaymentMethod.getType(job.PaymentMethod);
                } catch (Exception e) {
                    sPaymentDesc += Variables.Job.PaymentMethod.getType(job.PaymentMethod);
                }

                // For PaymentMethod 1, the card type and last digits are appended. For example,
                // code "CC", type T and ending "4242" give "CC ● T 4242".
                if (1 == job.PaymentMethod)
                {
                    sPaymentDesc += (sFieldSeparator + Variables.Job.CreditCardType.getType(job.CreditCardType));
                    sPaymentDesc += " " + job.CreditCardNumberEnding;
                }

                txvPayment.setText(sPaymentDesc);

                try
                {
                    // The payment row is only hidden here, never re-shown, when the description is
                    // empty.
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

            // The extra info section starts hidden, and any non-empty account or passenger notes
            // make it visible again.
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
                // Only the first item with DocumentType 3 becomes the waybill button, and it is
                // taken out of the list. The break right after remove stops the for-each before it
                // steps over the modified list.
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

                // The remaining items show as "DisplayId - DisplayName - DisplayDescription".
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


                        View listItem = documentItemsAdapter.getView(i, null, lvDocumentItems);
                        // measure(0, 0) uses UNSPECIFIED specs, so each row reports its natural
                        // height.
                        listItem.measure(0, 0);
                        totalHeight += listItem.getMeasuredHeight();
                    }

                    ViewGroup.LayoutParams params = lvDocumentItems.getLayoutParams();
                    params.height = totalHeight + (lvDocumentItems.getDividerHeight() * (lvDocumentItems.getCount() - 1));
                    lvDocumentItems.setLayoutParams(params);
                    lvDocumentItems.requestLayout();
                }
            }
            catch (Exception e) {
                General.SendError(e);
            }

            setupAlertButtons();

            // Same visibility rules as the account notes block above. This block also enables
            // btnServices when there are account notes.
            try {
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
                // Run type is shown only when the setting is on and the value is non-blank after
                // stripping "anyType{}". The unstripped value is what gets displayed, and
                // exceptions are ignored.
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
                llExtraPassengers.setVisibility(View.GONE);
                if ((job.ExtraPassengers.size() > 0)) {
                    llExtraPassengers.setVisibility(View.VISIBLE);
                    String sPsngList = "";
                    for (int i = 0; i < job.ExtraPassengers.size(); i++) {
                        // Blank names become "name not provided". Numbering starts at 1, for
                        // example "1. Ann Lee" then "2. name not provided" on the next line.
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
                // Any nonzero option shows the compliance section. Option 1 also moves it to index
                // 1 of the main layout. The view is removed first because addView throws for a
                // view that already has a parent.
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
                // Any nonzero option shows both navigate buttons. Option 1 also moves them to the
                // front of the location layouts, removing each from its old parent before adding
                // it.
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

            // ResStatus 220 clears the must-click flag, so the update buttons are enabled unless
            // this is an extra driver.
            if (job.ResStatus== 220)
                iShowMustClickButtons = 0;

            if (iShowMustClickButtons == 0 && !job.isExtraDriver)
                EnableUpdateButtons();

            // The leftmost visible button of Instructions, Services and Stops gets a zero margin.
            // When all three are visible, Services and Stops get getMargin() on the left. Other
            // combinations keep their current margins.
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
            // Listeners are attached only once, because fillJobDetails can run again on the same
            // activity.
            if (!btnNavigateDropoff.hasOnClickListeners()) {
                initializeNavigationButtons();
            }
        }
        catch (Exception ex){
            General.SendError(ex);
        }

        try {
            // The location phone row is shown only when the number is not null and not just
            // "anyType{}".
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
            // Waiting minutes are shown underlined only when nonzero, for example 12 becomes "12
            // mins". The row is never hidden here.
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

        // The scroll view is shown only after all sections have been filled.
        scvJobDetail.setVisibility(View.VISIBLE);

    }

}

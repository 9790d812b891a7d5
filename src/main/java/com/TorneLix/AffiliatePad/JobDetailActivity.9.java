package com.TorneLix.AffiliatePad;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.TorneLix.AffiliatePad.DriverNet.Job;
import com.TorneLix.AffiliatePad.DriverNet.JobCustomField;
import com.TorneLix.AffiliatePad.DriverNet.JobLocation;
import com.TorneLix.AffiliatePad.DriverNet.JobLocationDisplayFormat;
import com.TorneLix.AffiliatePad.DriverNet.ProviderSettings;
import com.TorneLix.AffiliatePad.DriverNet.RidePricingDetail;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Job detail screen. It sets up alert buttons, custom fields, location styling, the payment
 * breakdown and the navigation buttons for the current job.
 */
public class JobDetailActivity extends BottomMenuActivity {

    /**
     * Counts the alert buttons that are shown but whose stored viewed flag is not yet true.
     * setupAlertButtons resets it to 0 and recomputes it on every call.
     */
    int iShowMustClickButtons = 0;
    /**
     * Suffix added to the "Instructions", "Services", "Stops" and "Directions" keys in
     * General.StoredJobResumeStatusKeys, so each job keeps its own viewed flags.
     */
    String sKeyToStoreData = "";

    LinearLayout llJobCustomFields;
    ListView lvJobCustomFields;

    ProviderSettings providerSettings = null;

    LinearLayout llJobDetailsStops = null;
    LinearLayout llPickupLayout = null;
    LinearLayout llJobDetailPart2 = null;
    LinearLayout llJobDetailPart3 = null;
    LinearLayout llJobDetailPart5 = null;
    LinearLayout llExtraInfo = null;

    Button btnInstructions;
    Button btnStops;
    Button btnDirectionsAlert;
    Button btnServices;
    Button btnEditJobCustomFields;

    Button btnNavigatePickup = null;
    Button btnNavigateDropoff = null;

    TextView txvPassengerDetail3;

    ArrayList<JobCustomField> listEditableJobCustomFields;
    ArrayList<JobLocation> listOfLocationsWithDirections = new ArrayList<>();

    /**
     * Separator placed between parts of the passenger detail line.
     */
    String sFieldSeparator = " \u25cf ";

    Job job;
    ListView lvPaymentInfoList;

    LinearLayout llExtraServiceExtraService, llExtraServiceSpecialInst;
    TextView txvExtraServiceExtraService, txvExtraServiceSpeInst, txvExtraServiceLabel, txvStopsLabel;

    private void setupAlertButtons() {
        Boolean bFlag = false;
        Boolean bServicesFlag = false;
        Boolean bStopsFlag = false;
        Boolean bDirectionsFlag = false;
        iShowMustClickButtons = 0;

        try {
            bFlag = General.StoredJobResumeStatusKeys.get("Instructions" + sKeyToStoreData);
            if (bFlag == null)
                bFlag = false;
        } catch (Exception ex) {
            General.SendError(ex);
            bFlag = false;
        }// if it was not viewed yet, bFlag would be null

        String sExtraServicesText = "", sExtraServicesCodesText = "";
        try {
            for (int i = 0; i < job.ExtraServices.size(); i++) {
                if (sExtraServicesText.length() > 0)
                    sExtraServicesText += ", ";

                // Codes are joined with leading spaces and trimmed when shown, while descriptions
                // are joined with ", ". For example, codes A and B give "A B", and descriptions x
                // and y give "x, y".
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
            // Gives, for example, "Sedan ● <vehicle number label> 12 ● A B". Each part after the
            // vehicle type, along with its separator, is dropped when it is empty.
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

            if (job.NumOfStops == 0) {
                // A job with no stops is stored as already viewed for stops. bStopsFlag was read
                // above, so this call still uses the earlier value. The stops button is gated on
                // job.Stops.size(), not on NumOfStops.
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
            // Every section is hidden before it is tested, so rerunning this method never leaves a
            // button visible for content that is now empty.
            btnInstructions.setVisibility(View.GONE);
            llExtraServiceSpecialInst.setVisibility(View.GONE);

            if (General.FormatString(job.SpecialInstructions).length() > 0) {
                // 0 is View.VISIBLE.
                btnInstructions.setVisibility(0);
                btnInstructions.setEnabled(true);
                txvExtraServiceLabel.setVisibility(View.VISIBLE);
                llJobDetailPart5.setVisibility(View.VISIBLE);
                llExtraInfo.setVisibility(View.VISIBLE);
                llExtraServiceSpecialInst.setVisibility(View.VISIBLE);
                txvExtraServiceSpeInst.setText(job.SpecialInstructions);

                // An unviewed section adds to the must-click count. A viewed one instead gets the
                // blue rebrand background.
                if (!bFlag) {
                    iShowMustClickButtons += 1;
                } else {
                    try {
                        // setBackground needs API 16, so older devices use the deprecated
                        // setBackgroundDrawable.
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

                    // Option 1 moves the stops block out of part 3 and places it directly after
                    // the pickup layout in part 2. If the pickup layout is not a child of part 2,
                    // its index is -1 and the stops land at position 0. Exceptions in this move
                    // are swallowed without being reported.
                    if (providerSettings.jobDetailSettings.locationsDisplayOption == 1) { // show next to pickup
                        int iPickupLayoutIndex = llJobDetailPart2.indexOfChild(llPickupLayout);

                        llJobDetailPart3.removeViewAt(llJobDetailPart3.indexOfChild(llJobDetailsStops));
                        llJobDetailPart2.addView(llJobDetailsStops, iPickupLayoutIndex + 1);
                    }
                } catch (Exception ignored) {
                }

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
            // The list starts empty. If it has not been filled before this runs, the directions
            // button stays hidden.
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
     * Shows the custom fields section. Fields whose EditOption is nonzero are the editable ones.
     * The edit button is only ever shown here, never hidden.
     */
    private void showJobCustomFieldsSection(ArrayList<JobCustomField> jobCustomFields) {
        llJobCustomFields.setVisibility(View.VISIBLE);
        lvJobCustomFields.setAdapter(new JobCustomFieldsListAdapter(jobCustomFields, this));
        // Replaced on every call, so it holds only the editable fields of the latest list.
        listEditableJobCustomFields = new ArrayList<>();
        for (JobCustomField field : jobCustomFields) {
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
     * Applies a location's display format to its layout; a null format leaves the layout
     * untouched. BackgroundColor is read as "hex[,alpha]" with no leading '#'. The alpha is
     * multiplied by 100, truncated and placed before the hex, so "FF0000,0.5" gives "#50FF0000"
     * and "FF0000" alone gives "#FF0000". A value Color.parseColor rejects is reported and no
     * background is set.
     */
    private void setupLocationDisplayFormat(JobLocationDisplayFormat locFormat, LinearLayout resultLayout) {
        if (locFormat != null) {
            try {
                if (locFormat.BackgroundColor != null && !locFormat.BackgroundColor.isEmpty()) {
                    try {
                        String[] colorInfo = locFormat.BackgroundColor.split(",");
                        String hexBGColor = "#";
                        // an unparsable alpha part is skipped
                        try {
                            if (colorInfo.length > 1) hexBGColor += (int) (Double.parseDouble(colorInfo[1]) * 100);
                        } catch (Exception ignored) {
                        }
                        hexBGColor += colorInfo[0];
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(Color.parseColor(hexBGColor));
                        // 20 px rounded corners, with a 1 px stroke in the same color as the fill.
                        gradientDrawable.setCornerRadius(20);
                        gradientDrawable.setStroke(1, Color.parseColor(hexBGColor));
                        resultLayout.setBackground(gradientDrawable);
                    } catch (Exception ex) {
                        General.SendError(ex);
                    }
                }

                try {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) resultLayout.getLayoutParams();
                    // The left indent is IndentationWidth times 10 pixels, so 3 gives a 30 px
                    // margin. Layout params that are not MarginLayoutParams raise
                    // ClassCastException, which is reported.
                    marginParams.setMargins(locFormat.IndentationWidth * 10, 0, 0, 0);
                    // Changing the params object in place does not trigger a new layout pass, so
                    // one is requested here.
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
     * One title and value row in the payment breakdown list.
     */
    private class PaymentBreakdownItem {
        String sTitle;
        String sValue;
    }

    private void bindPaymentBreakdownList() {
        try {
            Locale current = Locale.getDefault();
            Locale.setDefault(current);

            // Amounts are formatted as currency in the device's default locale.
            NumberFormat formatter = NumberFormat.getCurrencyInstance();
            ArrayList<PaymentBreakdownItem> paymentBreakdownItemList = new ArrayList<PaymentBreakdownItem>();
            // Prices come from the session's selected job detail, not from the job field.
            RidePricingDetail pricingDetail = General.session.SelectedJobDetail.ridePricingDetail;

            // Level 2 always lists base charge, total charges and balance due. Every other charge
            // appears only when nonzero. Add order is display order, so vehicle rate comes after
            // balance due.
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

                // Any other level hides the list. The empty adapter is still set below.
                lvPaymentInfoList.setVisibility(View.GONE);
            }

            lvPaymentInfoList.setAdapter(new PaymentBreakdownItemListAdapter(paymentBreakdownItemList, this));
            General.setListViewHeightBasedOnChildren(lvPaymentInfoList);
        } catch (Exception ex) {
            General.SendError(ex);
        }
    }

    private void initializeNavigationButtons() {
        String sPickup, sPickupRes, sDropoff, sDropoffRes, sTemp;

        // Coordinates are used only when they are present and both latitude and longitude are
        // nonzero. A point lying exactly on the equator or the prime meridian therefore falls back
        // to the address.
        if (job.Pickup.Coordinate != null && (job.Pickup.Coordinate.Latitude != 0 && job.Pickup.Coordinate.Longitude != 0)) {
            sPickupRes = "google.navigation:q=";
            sPickup = job.Pickup.Coordinate.Latitude + ", " + job.Pickup.Coordinate.Longitude;
        } else {
            sTemp = "" + getFormattedAddressForMap(job.Pickup);
            // Location type 1 gets " Airport" appended, and '|' characters are replaced with
            // spaces so the address reads as plain text in the maps query.
            sTemp = General.FormatString(sTemp) + (job.Pickup.JobLocationType == 1 ? " Airport" : "");
            sTemp = sTemp.replace("|", " ");

            // dirflg=d asks Google Maps for driving directions.
            sPickup = sTemp + "&dirflg=d";
            sPickupRes = "http://maps.google.com/maps?daddr=";
        }

        if (job.Dropoff.Coordinate != null && (job.Dropoff.Coordinate.Latitude != 0 && job.Dropoff.Coordinate.Longitude != 0)) {
            sDropoffRes = "google.navigation:q=";
            sDropoff = job.Dropoff.Coordinate.Latitude + ", " + job.Dropoff.Coordinate.Longitude;
        } else {
            sTemp = "" + getFormattedAddressForMap(job.Dropoff);
            sTemp = General.FormatString(sTemp) + (job.Dropoff.JobLocationType == 1 ? " Airport" : "");
            sTemp = sTemp.replace("|", " ");

            sDropoff = sTemp + "&dirflg=d";
            sDropoffRes = "http://maps.google.com/maps?daddr=";
        }


        // Final copies are required for use inside the click listeners.
        final String sPick = sPickup, sPickupUrl = sPickupRes, sDrop = sDropoff;
        final String sDropoffUrl = sDropoffRes;

        btnNavigatePickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean isTryUsingWaze = false;
                Intent intent;
                String text = "";
                try {
                    // Only the stored value "1" selects Waze. Any other value, or an exception
                    // while reading, such as equals on a null, leaves Google Maps as the choice.
                    text = General.GetFromDevice("NavigationOption");

                    if (text.equals("1")) {
                        isTryUsingWaze = true;
                    } else {
                        isTryUsingWaze = false;
                    }

                } catch (Exception ex) {
                    General.SendError(ex);
                }

                // Waze is used only when it is installed and the device option opts in. The Waze
                // link always uses the raw pickup coordinates. The zero and null coordinate
                // fallback above applies only to the Google Maps link.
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

                    if (General.isAppInstalled(JobDetailActivity.this, "com.google.android.apps.maps")) {
                        // Pinning the Maps activity makes the link open in that app rather than
                        // through a chooser.
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");

                        startActivity(intent);
                    } else {
                        ShowMessage("Direction Error", "Google MAP App is not installed.", intent);
                    }
                }
            }
        });

        // Same choice as the pickup button, using the dropoff location.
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

}

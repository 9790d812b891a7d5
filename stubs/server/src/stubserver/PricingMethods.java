/*
 * Stand-in for the app's back end (DriverNet), which can't be had here.
 * DriverNet's pricing, signature, ETA and driver-feedback methods: UpdateRidePricing,
 * SubmitSignature, UpdateJobETA, UpdateJobEtaForJobOfferAccept and SubmitDriverFeedback. Each
 * works on the job's stored JobDetail / RidePricingDetail (and keeps what it is sent on the
 * <job> element), so the next GetRidePricingDetail reads the change back.
 */
package stubserver;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

final class PricingMethods {
    /** Minutes at the pickup that are not billed; the rest are billed at the vehicle's hourly rate. */
    static final int WAIT_GRACE_MINUTES = 5;
    private static final ZoneId NEW_YORK = ZoneId.of("America/New_York");

    /** RidePricingDetail charges added up into InvoiceTotal (AccountDiscount is taken off). */
    private static final String[] CHARGES = {
        "BaseCharge", "FuelSurcharge", "STCCharge", "WorkCompTax", "SalesTax", "AcctSvcChg", "OtherCharges",
        "TollsBilled", "ParkingBilled", "StopChgTotal", "WaitTimeAtPUChg", "WaitTimeAtStopChg", "GratuityBilled",
        "MeetGreetChg", "MiscChg1PaidByCompany", "MiscChg1PaidByDriver" };
    /** UpdateRidePricingInput amounts stored as sent. */
    private static final String[] SUBMITTED = {
        "BaseCharge", "TollsBilled", "StopChgTotal", "GratuityBilled", "ParkingBilled", "MeetGreetChg",
        "MiscChg1PaidByCompany", "MiscChg1PaidByDriver" };

    private final DriverNetMethods driverNet;

    PricingMethods(StubData data) {
        this.driverNet = new DriverNetMethods(data);
    }

    void register(Map<String, StubServer.Method> methods) {
        methods.put("UpdateRidePricing", this::updateRidePricing);
        methods.put("SubmitSignature", this::submitSignature);
        methods.put("UpdateJobETA", this::updateJobEta);
        methods.put("UpdateJobEtaForJobOfferAccept", this::updateJobEta);
        methods.put("SubmitDriverFeedback", this::submitDriverFeedback);
    }

    private static void refuse(Element result, String text) {
        Soap.resultCode(result, DriverNetMethods.GENERIC_FAILURE, text);
    }

    /**
     * UpdateRidePricing (updateRidePricingInput): stores the charges, voucher, pickup waiting time
     * and a new dropoff zip (or "City ST" where the provider accepts it), bills the waiting time
     * past the grace minutes at the hourly rate, adds up InvoiceTotal and BalanceDue and marks the
     * ride priced. Answers like GetRidePricingDetail.
     */
    private void updateRidePricing(Soap.Call call, Element result) {
        StubData.Job job = driverNet.signedInJob(call, result, "ResNo");
        if (job == null) {
            return;
        }
        Element pricing = job.pricing();
        double[] amounts = new double[SUBMITTED.length];
        int waitMinutes;
        try {
            for (int i = 0; i < SUBMITTED.length; i++) {
                amounts[i] = Double.parseDouble(call.text(SUBMITTED[i]));
            }
            waitMinutes = Integer.parseInt(call.text("WaitTimeAtPUMinutesActual"));
        } catch (NumberFormatException e) {
            refuse(result, "Every charge must be a number");
            return;
        }
        for (int i = 0; i < SUBMITTED.length; i++) {
            if (amounts[i] < 0) {
                refuse(result, "Charges can't be negative");
                return;
            }
        }
        if (waitMinutes < 0) {
            refuse(result, "Waiting time can't be negative");
            return;
        }
        String zip = call.text("DropoffZipCode");
        Element dropoff = Xml.child(job.detail(), "Dropoff");
        if (!zip.isEmpty()) {
            boolean cityState = Boolean.parseBoolean(Xml.text(job.provider.section("ProviderSettings"), "AcceptCityStateForDropoffZip"));
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(.+?),?\\s+([A-Za-z]{2})").matcher(zip);
            if (zip.matches("\\d{5}")) {
                Xml.set(dropoff, "ZipCode", zip);
            } else if (cityState && m.matches()) {
                Xml.set(dropoff, "City", m.group(1).trim());
                Xml.set(dropoff, "State", m.group(2).toUpperCase(Locale.ROOT));
            } else {
                refuse(result, "Dropoff zip code " + zip + " not recognized");
                return;
            }
        }
        for (int i = 0; i < SUBMITTED.length; i++) {
            Xml.set(pricing, SUBMITTED[i], money(amounts[i]));
        }
        if (!call.text("VoucherNo").isEmpty()) {
            Xml.set(pricing, "VoucherNo", call.text("VoucherNo"));
        }
        int billed = Math.max(0, waitMinutes - WAIT_GRACE_MINUTES);
        Xml.set(pricing, "WaitTimeAtPUMinutesActual", waitMinutes);
        Xml.set(pricing, "WaitTimeAtPUMinutesBilled", billed);
        Xml.set(pricing, "WaitTimeAtPUChg", money(billed * number(pricing, "VehicleHourlyRate") / 60));
        double paid = number(pricing, "InvoiceTotal") - number(pricing, "BalanceDue");
        double total = -number(pricing, "AccountDiscount");
        for (String charge : CHARGES) {
            total += number(pricing, charge);
        }
        Xml.set(pricing, "InvoiceTotal", money(total));
        Xml.set(pricing, "BalanceDue", money(total - paid));
        Xml.set(job.detail(), "RideIsPriced", true);
        Soap.resultCode(result, DriverNetMethods.SUCCESS, "Success");
        Xml.copy(result, pricing, "RidePricingDetail");
        Xml.copy(result, job.detail(), "JobDetail");
    }

    /**
     * SubmitSignature (submitSignatureInput): the signature is the app's stroke format (9 0 0 0,
     * "signature", then width, height, stroke count and each stroke's points as little-endian
     * ints); an unreadable or empty one is refused. It is stored on the job with the comments and
     * receipt request; the job is marked signed, and disputed when the passenger disputes.
     */
    private void submitSignature(Soap.Call call, Element result) {
        StubData.Job job = driverNet.signedInJob(call, result, "ResNo");
        if (job == null) {
            return;
        }
        byte[] sig;
        try {
            sig = Base64.getMimeDecoder().decode(call.text("Signature"));
        } catch (IllegalArgumentException e) {
            refuse(result, "The signature can't be read");
            return;
        }
        int points = signaturePoints(sig);
        if (points < 0) {
            refuse(result, "The signature can't be read");
            return;
        }
        if (points == 0) {
            refuse(result, "The signature is empty");
            return;
        }
        Element stored = Xml.child(job.el, "signature");
        if (stored == null) {
            stored = Xml.add(job.el, "signature", "");
        }
        stored.setTextContent(call.text("Signature"));
        stored.setAttribute("points", String.valueOf(points));
        stored.setAttribute("comments", call.text("Comments"));
        stored.setAttribute("emailReceiptTo", Boolean.parseBoolean(call.text("EmailReceiptRequested"))
            ? call.text("PassengerEmailAddress") : "");
        Xml.set(job.detail(), "SignatureSubmitted", true);
        Xml.set(job.detail(), "PassengerDisputedCharges", Boolean.parseBoolean(call.text("PassengerDisputesCharges")));
        Soap.resultCode(result, DriverNetMethods.SUCCESS, "Success");
    }

    /** The number of points in a signature of the app's stroke format, or -1 when it isn't one. */
    static int signaturePoints(byte[] b) {
        String header = "\u0009\u0000\u0000\u0000signature";
        if (b.length < header.length() + 12) {
            return -1;
        }
        for (int i = 0; i < header.length(); i++) {
            if (b[i] != header.charAt(i)) {
                return -1;
            }
        }
        int at = header.length() + 8;
        int strokes = intAt(b, at);
        at += 4;
        int points = 0;
        for (int s = 0; s < strokes; s++) {
            if (at + 4 > b.length) {
                return -1;
            }
            int n = intAt(b, at);
            at += 4 + n * 8;
            points += n;
        }
        return at == b.length ? points : -1;
    }

    private static int intAt(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
    }

    /**
     * UpdateJobETA and UpdateJobEtaForJobOfferAccept (driverAuthInput, jobResNo, etaMinutes): the
     * driver's ETA becomes now plus the minutes (New York time); accepting with an ETA also moves
     * an offered job (100, or 112 awaiting the ETA) to acknowledged (110). Answers with the job.
     */
    private void updateJobEta(Soap.Call call, Element result) {
        StubData.Job job = driverNet.signedInJob(call, result, "jobResNo");
        if (job == null) {
            return;
        }
        int minutes;
        try {
            minutes = Integer.parseInt(call.text("etaMinutes"));
        } catch (NumberFormatException e) {
            minutes = -1;
        }
        if (minutes < 1) {
            refuse(result, "ETA must be at least 1 minute");
            return;
        }
        ZonedDateTime eta = ZonedDateTime.now(NEW_YORK).plusMinutes(minutes).truncatedTo(ChronoUnit.SECONDS);
        Xml.set(job.detail(), "DriverEta", eta.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        String status = Xml.text(job.detail(), "DispatchStatus");
        if (call.method.equals("UpdateJobEtaForJobOfferAccept") && (status.equals("100") || status.equals("112"))) {
            Xml.set(job.detail(), "DispatchStatus", 110);
        }
        Soap.resultCode(result, DriverNetMethods.SUCCESS, "Success");
        Xml.copy(result, job.detail(), "JobDetail");
    }

    /**
     * SubmitDriverFeedback (submitDriverFeedbackInput: jobResNo, feedbackText, feedbackId,
     * imageBytes): the text is required; a picture must be a JPEG. Kept on the job; feedback under
     * the provider's health-survey feedbackId completes the job's health survey.
     */
    private void submitDriverFeedback(Soap.Call call, Element result) {
        StubData.Job job = driverNet.signedInJob(call, result, "jobResNo");
        if (job == null) {
            return;
        }
        String text = call.text("feedbackText");
        if (text.isEmpty()) {
            refuse(result, "Feedback text is required");
            return;
        }
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(call.text("imageBytes"));
        } catch (IllegalArgumentException e) {
            image = new byte[] { 0 };
        }
        if (image.length > 0 && (image.length < 3 || (image[0] & 0xff) != 0xFF || (image[1] & 0xff) != 0xD8)) {
            refuse(result, "The picture is not a JPEG image");
            return;
        }
        String feedbackId = call.text("feedbackId");
        Element feedback = Xml.add(job.el, "driverFeedback", text);
        feedback.setAttribute("feedbackId", feedbackId);
        feedback.setAttribute("pictureBytes", String.valueOf(image.length));
        String surveyId = Xml.findText(job.provider.section("ProviderSettings"), "feedbackId");
        if (!feedbackId.isEmpty() && feedbackId.equals(surveyId)) {
            Xml.set(job.detail(), "healthSurveyCompleted", true);
        }
        Soap.resultCode(result, DriverNetMethods.SUCCESS, "Success");
    }

    private static double number(Element parent, String name) {
        String s = Xml.text(parent, name);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", Math.round(v * 100) / 100.0);
    }
}

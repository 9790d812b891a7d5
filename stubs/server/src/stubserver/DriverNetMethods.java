/*
 * Stand-in for the app's back end (BrahmaServer and DriverNet), which can't be had here.
 * DriverNet's methods. Each one is a handler registered by name in register(); a new method is
 * one more entry there and one more handler here. Answers use the result codes of the app's
 * DriverNet/Variables.java (MethodResultBase.ResultCode) with the descriptions it gives them.
 */
package stubserver;

import java.util.Map;

import org.w3c.dom.Element;

final class DriverNetMethods {
    static final int SUCCESS = 999;
    static final int GENERIC_FAILURE = -999;
    static final int DRIVER_OR_PIN_INCORRECT = -1;
    static final int REQUESTED_JOB_NOT_FOUND = -3;
    static final String DRIVER_OR_PIN_INCORRECT_TEXT = "Driver# or Pin# is incorrect";
    static final String REQUESTED_JOB_NOT_FOUND_TEXT = "Requested Job not found";

    /** DriverNet/GetCustomJobOfferTextResult.java */
    private static final String[] CUSTOM_JOB_OFFER_TEXT = {
        "JobOfferAlertPromptShort", "JobOfferAlertPromptLong", "JobOfferAlertNoResponseWarningShort",
        "JobOfferAlertNoResponseWarningLong", "JobOfferActualPromptShort", "JobOfferActualPromptLong",
        "JobOfferActualNoResponseWarningShort", "JobOfferActualNoResponseWarningLong",
        "SubmitETANoResponseWarningShort", "SubmitETANoResponseWarningLong" };

    private final StubData data;

    DriverNetMethods(StubData data) {
        this.data = data;
    }

    void register(Map<String, StubServer.Method> methods) {
        methods.put("LoginDriverAndGetProviderSettings", this::loginDriver);
        methods.put("LoginDriver2", this::loginDriver);
        methods.put("GetDispatchStatusConfigsList", this::getDispatchStatusConfigsList);
        methods.put("GetCustomJobOfferText", this::getCustomJobOfferText);
        methods.put("GetNameSignCompaniesList", this::getNameSignCompaniesList);
        methods.put("GetRidePricingDetail", this::getRidePricingDetail);
    }

    /** The signed-in driver, or null after writing the DriverOrPinIsIncorrect answer. */
    StubData.Driver signedIn(Soap.Call call, Element result) {
        StubData.Driver driver = data.authenticate(call, false);
        if (driver == null) {
            Soap.resultCode(result, DRIVER_OR_PIN_INCORRECT, DRIVER_OR_PIN_INCORRECT_TEXT);
        }
        return driver;
    }

    /**
     * LoginDriverAndGetProviderSettings (driverAuthInput, deviceAppMetadata) and LoginDriver2
     * (loginDriverInput holding driverAuthInput, deviceAppMetadata, VehicleNumber,
     * OdometerReading, deviceTimeZone). Sign-in needs the PIN; it starts a new session.
     */
    private void loginDriver(Soap.Call call, Element result) {
        StubData.Driver driver = data.authenticate(call, true);
        if (driver == null) {
            Soap.resultCode(result, DRIVER_OR_PIN_INCORRECT, DRIVER_OR_PIN_INCORRECT_TEXT);
            return;
        }
        if (call.method.equals("LoginDriver2")) {
            driver.el.setAttribute("signedOnVehicleNumber", call.text("VehicleNumber"));
            driver.el.setAttribute("signedOnOdometerReading", call.text("OdometerReading"));
        }
        String token = data.newSession(driver);
        Soap.resultCode(result, SUCCESS, "Success");
        copyOrEmpty(result, driver.provider.section("ProviderSettings"), "ProviderSettings");
        Xml.add(result, "sessionToken", token);
        Xml.add(result, "driverIsSignedOnReadyToWork", true);
        Xml.add(result, "canUseAutoBookIn", Boolean.parseBoolean(driver.el.getAttribute("canUseAutoBookIn")));
        Element update = Xml.child(driver.el, "appUpdateDetails");
        copyOrEmpty(result, update != null ? update : driver.provider.section("appUpdateDetails"), "appUpdateDetails");
    }

    private void getDispatchStatusConfigsList(Soap.Call call, Element result) {
        StubData.Driver driver = signedIn(call, result);
        if (driver == null) {
            return;
        }
        Soap.resultCode(result, SUCCESS, "Success");
        copyOrEmpty(result, driver.provider.section("DispatchStatusConfigs"), "DispatchStatusConfigs");
    }

    private void getCustomJobOfferText(Soap.Call call, Element result) {
        StubData.Driver driver = signedIn(call, result);
        if (driver == null) {
            return;
        }
        Soap.resultCode(result, SUCCESS, "Success");
        Element texts = driver.provider.section("CustomJobOfferText");
        for (String name : CUSTOM_JOB_OFFER_TEXT) {
            Xml.add(result, name, Xml.text(texts, name));
        }
    }

    private void getNameSignCompaniesList(Soap.Call call, Element result) {
        StubData.Driver driver = signedIn(call, result);
        if (driver == null) {
            return;
        }
        Soap.resultCode(result, SUCCESS, "Success");
        copyOrEmpty(result, driver.provider.section("NameSignCompanies"), "NameSignCompanies");
    }

    /**
     * GetRidePricingDetail (driverAuthInput, jobResNo): the job's pricing and detail, for a job
     * of the signed-in driver only. A completed or unassigned job is answered like any other;
     * its ResStatus says what it is.
     */
    private void getRidePricingDetail(Soap.Call call, Element result) {
        StubData.Job job = signedInJob(call, result, "jobResNo");
        if (job == null) {
            return;
        }
        Soap.resultCode(result, SUCCESS, "Success");
        Xml.copy(result, job.pricing(), "RidePricingDetail");
        Xml.copy(result, job.detail(), "JobDetail");
    }

    /**
     * The signed-in driver's job named by the request's field, or null after writing the
     * DriverOrPinIsIncorrect or RequestedJobNotFound answer.
     */
    StubData.Job signedInJob(Soap.Call call, Element result, String resNoField) {
        StubData.Driver driver = signedIn(call, result);
        if (driver == null) {
            return null;
        }
        StubData.Job job = jobOf(driver, call.text(resNoField));
        if (job == null) {
            Soap.resultCode(result, REQUESTED_JOB_NOT_FOUND, REQUESTED_JOB_NOT_FOUND_TEXT);
        }
        return job;
    }

    /** The job with that ResNo if it belongs to the driver, else null. */
    StubData.Job jobOf(StubData.Driver driver, String resNo) {
        StubData.Job job = data.jobs.get(resNo.trim());
        if (job == null || job.provider != driver.provider || !job.driverId.equals(driver.id)) {
            return null;
        }
        return job;
    }

    private static void copyOrEmpty(Element result, Element section, String name) {
        if (section == null) {
            Xml.add(result, name, "");
        } else {
            Xml.copy(result, section, name);
        }
    }
}

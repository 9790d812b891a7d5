/*
 * Stand-in for the app's back end (BrahmaServer and DriverNet), which can't be had here.
 * DriverNet's methods for working a job from its detail screen: status updates (UpdateJobStatus,
 * UpdateJobStatus2), the no-show message (SubmitCannedMessage), a scheduled ride's confirm and
 * decline, job documents (GetJobDocumentDetail) and job custom fields (GetJobCustomFieldPickList,
 * UpdateJobCustomFields). Each works on the job's stored JobDetail, which GetRidePricingDetail
 * answers with.
 */
package stubserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.w3c.dom.Element;

final class JobMethods {
    /** DriverNet/Variables.java Job.ResStatus */
    static final int DISPATCHED = 20;
    static final int IN_PROGRESS = 30;
    static final int SCHEDULED = 300;
    static final int CONFIRMED = 310;
    static final int DECLINED = 320;
    /** The canned message the app sends for a no-show (JobDetailActivity.AsyncProcessSendNoShow). */
    static final String NO_SHOW = "101";
    static final String DRIVER_MESSAGE_NOT_FOUND_TEXT = "Requested Driver Message not found";

    /** DriverNet/Variables.java Job.DispatchStatus, for providers without their own configs. */
    private static final int[] DISPATCH_STATUSES = {
        100, 108, 109, 110, 112, 120, 125, 130, 140, 150, 160, 170, 180, 190, 200 };

    private final DriverNetMethods driverNet;

    JobMethods(DriverNetMethods driverNet) {
        this.driverNet = driverNet;
    }

    void register(Map<String, StubServer.Method> methods) {
        methods.put("UpdateJobStatus", this::updateJobStatus);
        methods.put("UpdateJobStatus2", this::updateJobStatus);
        methods.put("SubmitCannedMessage", this::submitCannedMessage);
        methods.put("ScheduledRideConfirmed", this::scheduledRide);
        methods.put("ScheduledRideDeclined", this::scheduledRide);
        methods.put("GetJobDocumentDetail", this::getJobDocumentDetail);
        methods.put("GetJobCustomFieldPickList", this::getJobCustomFieldPickList);
        methods.put("UpdateJobCustomFields", this::updateJobCustomFields);
    }

    private static void failure(Element result, String description) {
        Soap.resultCode(result, DriverNetMethods.GENERIC_FAILURE, description);
    }

    /**
     * UpdateJobStatus (driverAuthInput, jobResNo, newJobStatus) and UpdateJobStatus2
     * (updateJobStatusInput: the same plus deviceLocation, odometerReading, jobStatusDateTimeUtc).
     * Only a dispatched or in-progress job takes a status, and only one of the provider's dispatch
     * statuses; at or past POB the job is in progress. UpdateJobStatus2 keeps the odometer.
     */
    private void updateJobStatus(Soap.Call call, Element result) {
        StubData.Job job = driverNet.signedInJob(call, result, "jobResNo");
        if (job == null) {
            return;
        }
        Element detail = job.detail();
        int resStatus = Integer.parseInt(Xml.text(detail, "ResStatus"));
        if (resStatus != DISPATCHED && resStatus != IN_PROGRESS) {
            failure(result, "Res # " + job.resNo + " is not active; its status can't be changed.");
            return;
        }
        String status = call.text("newJobStatus");
        Element config = statusConfig(job.provider, status);
        if (config == null) {
            failure(result, "Invalid job status " + status + ".");
            return;
        }
        Xml.set(detail, "DispatchStatus", status);
        if (Boolean.parseBoolean(Xml.text(config, "isAtOrPastPOB"))) {
            Xml.set(detail, "ResStatus", IN_PROGRESS);
        }
        if (call.method.equals("UpdateJobStatus2")) {
            job.el.setAttribute("odometerReading", call.text("odometerReading"));
        }
        Soap.resultCode(result, DriverNetMethods.SUCCESS, "Success");
        if (call.method.equals("UpdateJobStatus")) {
            Xml.add(result, "BackofficeErrorCode", 0);
            Xml.add(result, "BackofficeErrorMessage", "");
        }
    }

    /**
     * The provider's DispatchStatusConfig for that status, or, for a provider without custom
     * configs, a bare one for any of the app's dispatch statuses (POB and later count as past POB).
     */
    private static Element statusConfig(StubData.Provider provider, String status) {
        Element configs = provider.section("DispatchStatusConfigs");
        if (configs != null && !Xml.children(configs).isEmpty()) {
            for (Element c : Xml.children(configs, "DispatchStatusConfig")) {
                if (Xml.text(c, "dispatchStatus").equals(status)) {
                    return c;
                }
            }
            return null;
        }
        for (int s : DISPATCH_STATUSES) {
            if (String.valueOf(s).equals(status)) {
                Element bare = Soap.newDocument().createElement("DispatchStatusConfig");
                bare.appendChild(bare.getOwnerDocument().createElement("isAtOrPastPOB"))
                    .setTextContent(String.valueOf(s >= 130 && s <= 190));
                return bare;
            }
        }
        return null;
    }

    /**
     * SubmitCannedMessage (driverAuthInput, jobResNo, cannedMessageCode, extraInput): the app's
     * only canned message is the no-show (101), kept on the job as its noShowReported attribute
     * with the extra input.
     */
    private void submitCannedMessage(Soap.Call call, Element result) {
        StubData.Job job = driverNet.signedInJob(call, result, "jobResNo");
        if (job == null) {
            return;
        }
        if (!NO_SHOW.equals(call.text("cannedMessageCode"))) {
            Soap.resultCode(result, -2, DRIVER_MESSAGE_NOT_FOUND_TEXT);
            return;
        }
        job.el.setAttribute("noShowReported", "true");
        job.el.setAttribute("noShowExtraInput", call.text("extraInput"));
        Soap.resultCode(result, DriverNetMethods.SUCCESS, "Success");
    }

    /**
     * ScheduledRideConfirmed (scheduledRideConfirmedInput) and ScheduledRideDeclined
     * (scheduledRideDeclinedInput): jobResNo and deviceLocation with the driver's credentials. A
     * ride awaiting confirmation (ResStatus 300) becomes confirmed (310) or declined (320).
     */
    private void scheduledRide(Soap.Call call, Element result) {
        StubData.Job job = driverNet.signedInJob(call, result, "jobResNo");
        if (job == null) {
            return;
        }
        if (Integer.parseInt(Xml.text(job.detail(), "ResStatus")) != SCHEDULED) {
            failure(result, "Res # " + job.resNo + " is not awaiting confirmation.");
            return;
        }
        Xml.set(job.detail(), "ResStatus", call.method.equals("ScheduledRideConfirmed") ? CONFIRMED : DECLINED);
        Soap.resultCode(result, DriverNetMethods.SUCCESS, "Success");
    }

    /**
     * GetJobDocumentDetail (getJobDocumentDetailInput: jobResNo, jobDocumentInternalId,
     * jobDocumentType, the screen sizes, credentials). The job's <documents> hold each document's
     * content: an html one answers htmlData/htmlRaw; an image one answers its text drawn into a
     * PNG of the portrait and of the landscape screen size (imageBytes in Base64, buttonColor).
     */
    private void getJobDocumentDetail(Soap.Call call, Element result) throws Exception {
        StubData.Job job = driverNet.signedInJob(call, result, "jobResNo");
        if (job == null) {
            return;
        }
        String id = call.text("jobDocumentInternalId");
        Element document = null;
        for (Element d : Xml.children(Xml.child(job.el, "documents"), "document")) {
            if (d.getAttribute("internalId").equals(id)) {
                document = d;
            }
        }
        if (document == null) {
            failure(result, "Document " + id + " not found for Res # " + job.resNo + ".");
            return;
        }
        Soap.resultCode(result, DriverNetMethods.SUCCESS, "Success");
        if (document.getAttribute("type").equals("html")) {
            Xml.add(Xml.add(result, "htmlData", null), "htmlRaw", Xml.text(document));
            return;
        }
        String[] sizes = { call.text("screenPortraitWidth"), call.text("screenPortraitHeight"),
            call.text("screenLandscapeWidth"), call.text("screenLandscapeHeight") };
        image(result, "portraitImageData", document, size(sizes[0], 480), size(sizes[1], 800));
        image(result, "landscapeImageData", document, size(sizes[2], 800), size(sizes[3], 480));
    }

    private static int size(String text, int fallback) {
        int n = text.isEmpty() ? 0 : Integer.parseInt(text);
        return n > 0 && n <= 4000 ? n : fallback;
    }

    private static void image(Element result, String name, Element document, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(12, width / 30)));
        int y = height / 4;
        for (String line : Xml.text(document).split(" - ")) {
            g.drawString(line, width / 20, y);
            y += g.getFontMetrics().getHeight() * 3 / 2;
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Element data = Xml.add(result, name, null);
        Xml.add(data, "imageBytes", Base64.getEncoder().encodeToString(png.toByteArray()));
        Xml.add(data, "buttonColor", document.getAttribute("buttonColor"));
    }

    /** The job's JobCustomField with that InternalId, or null. */
    private static Element customField(StubData.Job job, String internalId) {
        for (Element f : Xml.children(Xml.child(job.detail(), "JobCustomFields"), "JobCustomField")) {
            if (Xml.text(f, "InternalId").equals(internalId)) {
                return f;
            }
        }
        return null;
    }

    /**
     * GetJobCustomFieldPickList (getJobCustomFieldPickListInput: JobResNo,
     * JobCustomFieldInternalId, credentials): the field's pick list as PickListItems.
     */
    private void getJobCustomFieldPickList(Soap.Call call, Element result) {
        StubData.Job job = driverNet.signedInJob(call, result, "JobResNo");
        if (job == null) {
            return;
        }
        String id = call.text("JobCustomFieldInternalId");
        Element field = customField(job, id);
        if (field == null || "0".equals(Xml.text(field, "PickListOption"))) {
            failure(result, "Custom field " + id + " has no pick list.");
            return;
        }
        Soap.resultCode(result, DriverNetMethods.SUCCESS, "Success");
        Xml.copy(result, Xml.child(field, "pickListItems"), "PickListItems");
    }

    /**
     * UpdateJobCustomFields (updateJobCustomFieldsInput: JobResNo, UpdateItems of
     * JobCustomFieldUpdateItem InternalId/FieldValue, credentials). Every item must name an
     * editable field (EditOption 1, or 2 = required and not empty; a pick-list field takes one of
     * its items' values); then all are stored, else none.
     */
    private void updateJobCustomFields(Soap.Call call, Element result) {
        StubData.Job job = driverNet.signedInJob(call, result, "JobResNo");
        if (job == null) {
            return;
        }
        Element items = call.find("UpdateItems");
        List<Element> updates = items == null ? List.of() : Xml.children(items);
        for (Element item : updates) {
            String id = Xml.text(item, "InternalId");
            String value = Xml.text(item, "FieldValue");
            Element field = customField(job, id);
            String edit = field == null ? "0" : Xml.text(field, "EditOption");
            if (field == null || edit.equals("0")) {
                failure(result, "Custom field " + id + " can't be edited.");
                return;
            }
            if (edit.equals("2") && value.isEmpty()) {
                failure(result, Xml.text(field, "DisplayName") + " is required.");
                return;
            }
            if (!"0".equals(Xml.text(field, "PickListOption")) && !inPickList(field, value)) {
                failure(result, value + " is not on the " + Xml.text(field, "DisplayName") + " list.");
                return;
            }
        }
        for (Element item : updates) {
            Xml.set(customField(job, Xml.text(item, "InternalId")), "FieldValue", Xml.text(item, "FieldValue"));
        }
        Soap.resultCode(result, DriverNetMethods.SUCCESS, "Success");
    }

    private static boolean inPickList(Element field, String value) {
        for (Element i : Xml.children(Xml.child(field, "pickListItems"))) {
            if (Xml.text(i, "ItemValue").equals(value)) {
                return true;
            }
        }
        return false;
    }
}

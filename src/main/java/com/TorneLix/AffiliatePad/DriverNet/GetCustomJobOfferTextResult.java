/*
 * Response that carries configurable texts for job offer alerts, actual job offers and ETA
 * submission. Each has a short and a long form of a prompt or of a warning shown when there is no
 * response. The result code and description come from MethodResultBase, and Property lists a
 * string key spelled like each field.
 */
package com.TorneLix.AffiliatePad.DriverNet;

public class GetCustomJobOfferTextResult extends MethodResultBase {
    public static class Property {
        public static final String ResultCode = "ResultCode";
        public static final String ResultDescription = "ResultDescription";
        public static final String JobOfferAlertPromptShort = "JobOfferAlertPromptShort";
        public static final String JobOfferAlertPromptLong = "JobOfferAlertPromptLong";
        public static final String JobOfferAlertNoResponseWarningShort = "JobOfferAlertNoResponseWarningShort";
        public static final String JobOfferAlertNoResponseWarningLong = "JobOfferAlertNoResponseWarningLong";
        public static final String JobOfferActualPromptShort = "JobOfferActualPromptShort";
        public static final String JobOfferActualPromptLong = "JobOfferActualPromptLong";
        public static final String JobOfferActualNoResponseWarningShort = "JobOfferActualNoResponseWarningShort";
        public static final String JobOfferActualNoResponseWarningLong = "JobOfferActualNoResponseWarningLong";
        public static final String SubmitETANoResponseWarningShort = "SubmitETANoResponseWarningShort";
        public static final String SubmitETANoResponseWarningLong = "SubmitETANoResponseWarningLong";
    }

    /** Automatically Generated Serial Version UID */
    private static final long serialVersionUID = -6362977842581245552L;
    /**
     * Every text field is a plain string left null until set, so a missing text and an empty one
     * are not the same.
     */
    public String JobOfferAlertPromptShort;
    public String JobOfferAlertPromptLong;
    public String JobOfferAlertNoResponseWarningShort;
    public String JobOfferAlertNoResponseWarningLong;
    public String JobOfferActualPromptShort;
    public String JobOfferActualPromptLong;
    public String JobOfferActualNoResponseWarningShort;
    public String JobOfferActualNoResponseWarningLong;
    /**
     * The ETA pair has only no-response warnings, with no prompt pair like the two job offer
     * groups.
     */
    public String SubmitETANoResponseWarningShort;
    public String SubmitETANoResponseWarningLong;
}

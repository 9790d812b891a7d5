/*
 * Response type for a job status change. Besides what MethodResultBase holds, it adds public
 * string fields for a back-office error code and message. Property names their elements alongside
 * ResultCode and ResultDescription.
 */
package com.TorneLix.AffiliatePad.DriverNet;

public class UpdateJobStatusResult extends MethodResultBase {

    private static final long serialVersionUID = 329453498543126624L;

    public String BackofficeErrorCode;
    public String BackofficeErrorMessage;

    public UpdateJobStatusResult()
    {

    }


    public static class Property {
        public static final String ResultCode = "ResultCode";
        public static final String ResultDescription = "ResultDescription";

        public static final String BackofficeErrorCode = "BackofficeErrorCode";
        public static final String BackofficeErrorMessage = "BackofficeErrorMessage";

    }
}

/*
 * Result of a scheduled-ride confirmation: MethodResultBase's fields, with Property naming the
 * ResultCode and ResultDescription elements.
 */
package com.TorneLix.AffiliatePad.DriverNet;

public class ScheduledRideConfirmedResult extends MethodResultBase {

    private static final long serialVersionUID = 7731290546518243102L;

    public static class Property {
        public static final String ResultCode = "ResultCode";
        public static final String ResultDescription = "ResultDescription";
    }
}

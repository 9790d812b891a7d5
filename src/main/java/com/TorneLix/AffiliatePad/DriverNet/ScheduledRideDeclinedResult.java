/*
 * Result of declining a scheduled ride; its Property names the answer's ResultCode and
 * ResultDescription elements.
 */
package com.TorneLix.AffiliatePad.DriverNet;

public class ScheduledRideDeclinedResult extends MethodResultBase {

    private static final long serialVersionUID = 7731290546518243103L;

    public static class Property {
        public static final String ResultCode = "ResultCode";
        public static final String ResultDescription = "ResultDescription";
    }
}

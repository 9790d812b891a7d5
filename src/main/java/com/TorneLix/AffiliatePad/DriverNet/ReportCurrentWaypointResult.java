/*
 * Result type for reporting the current waypoint; Property names its ResultCode and
 * ResultDescription wire fields.
 */
package com.TorneLix.AffiliatePad.DriverNet;

public class ReportCurrentWaypointResult extends MethodResultBase {
    
    private static final long serialVersionUID = -8549167597471878456L;

    public static class Property
    {
	    public static final String ResultCode = "ResultCode";
	    public static final String ResultDescription = "ResultDescription";
    }
}

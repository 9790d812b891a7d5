/*
 * Result type for the ETA tracking report; Property names its ResultCode and ResultDescription
 * wire fields.
 */
package com.TorneLix.AffiliatePad.DriverNet;

public class ReportLocationEtaTrackingResult extends MethodResultBase
{
    
    public static class Property
    {
	    public static final String ResultCode = "ResultCode";
	    public static final String ResultDescription = "ResultDescription";
    }

}

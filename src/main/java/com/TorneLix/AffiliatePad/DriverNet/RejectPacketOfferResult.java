/*
 * Result type for the packet-offer rejection call; Property names its ResultCode and
 * ResultDescription wire fields.
 */
package com.TorneLix.AffiliatePad.DriverNet;

public class RejectPacketOfferResult extends MethodResultBase {
    
    private static final long serialVersionUID = 1070438844543917280L;

    public static class Property
    {
	    public static final String ResultCode = "ResultCode";
	    public static final String ResultDescription = "ResultDescription";
    }
}

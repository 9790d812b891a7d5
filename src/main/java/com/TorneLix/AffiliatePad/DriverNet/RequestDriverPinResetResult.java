/*
 * Result of the PIN reset request, adding a response email address, read and written through its
 * getter and setter, beside the ResultCode and ResultDescription wire names.
 */
package com.TorneLix.AffiliatePad.DriverNet;

public class RequestDriverPinResetResult extends MethodResultBase
{

	private static final long serialVersionUID = -6060570690893164622L;

	public String getResponseEmailAddress() {
		return responseEmailAddress;
	}

	public void setResponseEmailAddress(String responseEmailAddress) {
		this.responseEmailAddress = responseEmailAddress;
	}
	
	/**
	 * Defaults to null until setResponseEmailAddress assigns it.
	 */
	private String responseEmailAddress;
    
    public static class Property
    {
	    public static final String ResultCode = "ResultCode";
	    public static final String ResultDescription = "ResultDescription";
	    public static final String responseEmailAddress = "responseEmailAddress";
    }
}

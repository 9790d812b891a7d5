/*
 * Response to the ride-complete call: the fields of GetRidePricingDetailResult plus a back-office
 * error code and message, with Property listing element names for both inherited and added fields.
 */
package com.TorneLix.AffiliatePad.DriverNet;

public class SetRideCompleteResult extends GetRidePricingDetailResult 
{
	 public String BackofficeErrorCode;
	 public String BackofficeErrorMessage;
	 private static final long serialVersionUID = 5740878549651987894L;
		
	public static class Property
	{
		public static final String ResultCode = "ResultCode";
		public static final String ResultDescription = "ResultDescription";
		public static final String JobDetail = "JobDetail";
		public static final String RidePricingDetail = "RidePricingDetail";
		public static final String BackofficeErrorCode = "BackofficeErrorCode";
		public static final String BackofficeErrorMessage = "BackofficeErrorMessage";
	}
}

/*
 * Response for the ETA tracking call, giving a tracking type, a tracking reference and a
 * JobLocation on top of MethodResultBase.
 */
package com.TorneLix.AffiliatePad.DriverNet;

public class GetEtaTrackingLocationResult extends MethodResultBase  {
	
	private static final long serialVersionUID = -8752185646470092547L;
	
	public static class Property {
		
		public static final String ResultCode = "ResultCode";
		public static final String ResultDescription = "ResultDescription";
		public static final String trackingType = "trackingType";
		public static final String trackingReference = "trackingReference";
		public static final String location = "location";
		
	}
	
	/**
	 * These start at 0, an empty string and a new JobLocation, so a result that was never filled
	 * still has a non-null reference and location.
	 */
	public int trackingType = 0;
	public String trackingReference = "";
	public JobLocation location = new JobLocation();
	
}

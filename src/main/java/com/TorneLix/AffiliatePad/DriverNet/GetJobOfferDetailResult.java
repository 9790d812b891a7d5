/*
 * Holds the reply to a job offer detail request. On top of the MethodResultBase fields, it carries
 * the job itself, the provider's current GMT time, a system-estimated ETA in minutes and two flags
 * for showing driving metrics. Every value is a public field that also has a getter and setter
 * pair.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import com.TorneLix.AffiliatePad.FlightInfo;

public class GetJobOfferDetailResult extends MethodResultBase
{
	/**
	 * Response element names. Their casing is not uniform: "ShowAppleDrivingMetrics" and
	 * "ProviderCurrentDateTimeGMT" start upper case, while "showGoogleDrivingMetrics" and
	 * "systemEstimatedEtaMinutes" start lower case, so match them exactly.
	 */
	public static class Property
	{
		public static final String ResultCode = "ResultCode";		
		public static final String ResultDescription = "ResultDescription";
		public static final String JobDetail = "JobDetail";
		public static final String providerCurrentDateTimeGMT = "ProviderCurrentDateTimeGMT";
		public static final String systemEstimatedEtaMinutes = "systemEstimatedEtaMinutes";	
		public static final String showAppleDrivingMetrics = "ShowAppleDrivingMetrics";
		public static final String showGoogleDrivingMetrics = "showGoogleDrivingMetrics";
	}
	
	private static final long serialVersionUID = 1956033638765215000L;
	
	/**
	 * getJobDetails and setJobDetails read and write this same field, despite the plural in their
	 * names.
	 */
	public Job JobDetail;
	public Job getJobDetails()
	{
		return JobDetail;
	}
	public void setJobDetails(Job jobDetails)
	{
		this.JobDetail = jobDetails;
	}
	
	public FlightInfo.DateTime providerCurrentDateTimeGMT;
	public FlightInfo.DateTime getProviderCurrentDateTimeGMT() {
		return providerCurrentDateTimeGMT;
	}
	public void setProviderCurrentDateTimeGMT(
			FlightInfo.DateTime providerCurrentDateTimeGMT) {
		this.providerCurrentDateTimeGMT = providerCurrentDateTimeGMT;
	}
	
	/**
	 * Stays 0 when never set, so 0 cannot tell a missing value apart from an ETA of zero minutes.
	 */
	public int systemEstimatedEtaMinutes;
	public int getSystemEstimatedEtaMinutes() {
		return systemEstimatedEtaMinutes;
	}
	public void setSystemEstimatedEtaMinutes(int systemEstimatedEtaMinutes) {
		this.systemEstimatedEtaMinutes = systemEstimatedEtaMinutes;
	}
	
	/**
	 * Both metric flags default to false until set.
	 */
	public boolean showAppleDrivingMetrics;
	public boolean isShowAppleDrivingMetrics() {
		return showAppleDrivingMetrics;
	}
	public void setShowAppleDrivingMetrics(boolean showAppleDrivingMetrics) {
		this.showAppleDrivingMetrics = showAppleDrivingMetrics;
	}
	
	public boolean showGoogleDrivingMetrics;
	/**
	 * The accessors for this field are spelled isShowGoogleDrivingMetics and
	 * setShowGoogleDrivingMetics, so search for that spelling when tracing where the flag is used.
	 */
	public boolean isShowGoogleDrivingMetics() {
		return showGoogleDrivingMetrics ;
	}
	public void setShowGoogleDrivingMetics(boolean showGoogleDrivingMetrics) {
		this.showGoogleDrivingMetrics  = showGoogleDrivingMetrics ;
	}
}

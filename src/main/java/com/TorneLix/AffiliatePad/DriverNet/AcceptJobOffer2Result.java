/*
 * Result payload holding the job and ride pricing details. Property lists their wire names beside
 * ResultCode and ResultDescription, and getJobDetails and setJobDetails simply read and write
 * JobDetail.
 */
package com.TorneLix.AffiliatePad.DriverNet;

public class AcceptJobOffer2Result extends MethodResultBase {
	private static final long serialVersionUID = 2158063827200770358L;

	/**
	 * 
	 * Properties of AcceptJobOffer2Result class
	 *
	 */
	public static class Property {
		public static final String ResultCode = "ResultCode",
									ResultDescription = "ResultDescription",
									JobDetail = "JobDetail",
									RidePricingDetail = "RidePricingDetail";
	}
	
	public	Job JobDetail;
	public	RidePricingDetail RidePricingDetail;
	
	public Job getJobDetails() {
		return JobDetail;
	}
	public void setJobDetails(Job jobDetails) {
		this.JobDetail = jobDetails;
	}
	
}

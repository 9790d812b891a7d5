/*
 * Adds a formatted job-details string and a JobSummary to MethodResultBase. Property also names
 * ResultCode and ResultDescription, which this class declares no fields for.
 */
package com.TorneLix.AffiliatePad.DriverNet;

public class JobDetailsResult extends MethodResultBase 
{
	private static final long serialVersionUID = -4263891430358353573L;
	
	public String JobDetailsFormatted; 
	public JobSummary jobSummary;

	public static class Property
	{
		public static final String ResultCode = "ResultCode";
		public static final String ResultDescription = "ResultDescription";
		public static final String JobDetailsFormatted = "JobDetailsFormatted";
		public static final String JobSummary = "JobSummary";
	}
}

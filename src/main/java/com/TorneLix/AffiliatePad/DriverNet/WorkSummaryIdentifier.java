/*
 * Pairs a work summary id string with an integer type, and gives string keys for both fields.
 */
package com.TorneLix.AffiliatePad.DriverNet;

public class WorkSummaryIdentifier{
	public String workSummaryId;
	public int workSummaryType;
	 public static class Property  {
		public final static String workSummaryId = "workSummaryId";
		public final static String workSummaryType = "workSummaryType";
    }

	 

}

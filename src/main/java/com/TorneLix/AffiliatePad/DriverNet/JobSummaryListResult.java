/*
 * Carries the job, packet and sorted work summary lists returned by a call, along with the
 * ResultCode and ResultDescription inherited from MethodResultBase.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.ArrayList;

public class JobSummaryListResult extends MethodResultBase {
	private static final long serialVersionUID = 6558568081019724817L;
	
	static public class Property
	{
		
		static public final String JobSummaries = "JobSummaries";
		
		static public final String PacketSummaries = "PacketSummaries";
		
		static public final String SortedWorkSummaries = "SortedWorkSummaries";
		
		static public final String ResultCode = "ResultCode";
		
		static public final String ResultDescription = "ResultDescription";
		
	}
	
	/**
	 * All three lists are null until assigned; nothing here creates them.
	 */
	public ArrayList<JobSummary> jobSummaries;
	public ArrayList<PacketSummary> PacketSummaries;
		
	public ArrayList<WorkSummaryIdentifier> SortedWorkSummaries;
	
	
	
}

/*
 * Holds the reply to a booked-in list statistics request: the zone the driver is booked into,
 * given by code and unique id, plus a list of JobStatsListItem entries.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.ArrayList;

public class GetJobStatsForBookedInListResult extends MethodResultBase
{
	public static class Property
	{
		public static final String ResultCode = "ResultCode";
		public static final String ResultDescription = "ResultDescription";
		public static final String BookedInZoneCode = "BookedInZoneCode";
		public static final String BookedInZoneUniqueId = "BookedInZoneUniqueId";
		public static final String JobStatsList = "JobStatsList";
	}

	private static final long serialVersionUID = 3078322093951106097L;

	public String BookedInZoneCode;
	public String BookedInZoneUniqueId;
	/**
	 * Stays null rather than empty until something assigns a list, so check for null before
	 * iterating.
	 */
	public ArrayList<JobStatsListItem> JobStatsList;
}

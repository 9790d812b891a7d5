/*
 * Holds the reply to a job statistics request. It carries the provider's current GMT time, a total
 * job count, the details of one new job (reservation number, vehicle type, actual dispatch time
 * and extra services), an auto book-in flag, a new packet id and whether the driver is signed on
 * and ready to work.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.ArrayList;
import java.util.Date;

public class GetJobStatsResult extends MethodResultBase
{
	public static class Property
	{
		public static final String ResultCode = "ResultCode";
		public static final String ResultDescription = "ResultDescription";
		public static final String ProviderCurrentDateTimeGMT = "ProviderCurrentDateTimeGMT";
		public static final String AllJobsCount = "AllJobsCount";

		public static final String NewJobResNo = "NewJobResNo";
		public static final String NewJobVehicleType = "NewJobVehicleType";
		public static final String NewJobDispatchDateTimeActualGMT = "NewJobDispatchDateTimeActualGMT";
		public static final String NewJobExtraService = "NewJobExtraService";

		public static final String canUseAutoBookIn = "canUseAutoBookIn";

		public static final String newPacketId = "newPacketId";
		
		public static final String driverIsSignedOnReadyToWork = "driverIsSignedOnReadyToWork";
	}

	private static final long serialVersionUID = 2613100933741916163L;

	public boolean driverIsSignedOnReadyToWork;
	public Date ProviderCurrentDateTimeGMT;
	/**
	 * Defaults to 0 when the response does not set it.
	 */
	public int AllJobsCount;

	/**
	 * The four NewJob fields describe a single job; the object fields stay null when not filled.
	 */
	public String NewJobResNo;
	public String NewJobVehicleType;
	public Date NewJobDispatchDateTimeActualGMT;
	public ArrayList<JobExtraService> NewJobExtraService;

	/**
	 * Unlike the other fields this one is package-private, so only code in this package can read
	 * it directly. It defaults to false.
	 */
	boolean canUseAutoBookIn;

	public String newPacketId;
}

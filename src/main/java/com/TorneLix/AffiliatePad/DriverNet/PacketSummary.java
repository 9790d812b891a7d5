/*
 * Lighter form of PacketDetail with the same thirteen scalar, date and location fields but no
 * status-update or job-summary lists. Unlike PacketDetail it is not Serializable, so it cannot go
 * through Java serialization. Other code fills the public fields, and Property names the matching
 * elements.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Date;

public class PacketSummary 
{
	public static class Property
	{
		public final static String packetId = "packetId";
		public final static String packetType = "packetType";
		public final static String packetResStatus = "packetResStatus";
		public final static String packetDispatchStatus = "packetDispatchStatus";
		public final static String packetHasChanged = "packetHasChanged";
		public final static String numberOfJobs = "numberOfJobs";	
		public final static String numberOfPassengers = "numberOfPassengers";
		public final static String numberOfChildren = "numberOfChildren";
		public final static String numberOfBags = "numberOfBags";
		public final static String startDateTime = "startDateTime";
		public final static String endDateTime = "endDateTime";
		public final static String startLocation = "startLocation";
		public final static String endLocation = "endLocation";		
	}

	public String packetId;
	public int packetType;
	public int packetResStatus;
	public int packetDispatchStatus;
	public boolean packetHasChanged;
	public int numberOfJobs;	
	public int numberOfPassengers;
	public int numberOfChildren;
	public int numberOfBags;
	/**
	 * Object fields such as these Dates and locations are null until set.
	 */
	public Date startDateTime;
	public Date endDateTime;
	public JobLocation startLocation;
	public JobLocation endLocation;
}

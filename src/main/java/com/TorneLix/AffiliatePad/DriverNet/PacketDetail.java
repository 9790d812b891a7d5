/*
 * Plain data holder for one packet: its ID, type and status codes, change flag, job, passenger,
 * child and bag counts, start and end times and locations. It also holds the status codes that may
 * be applied next and the packet's job summaries. No parsing happens here; other code assigns the
 * public fields, and Property lists the matching element names. Java serialization of this object
 * also serializes the JobLocation, JobSummary and list values it refers to, so those types need to
 * be serializable too.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class PacketDetail implements Serializable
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
		public final static String possibleStatusUpdates = "possibleStatusUpdates";
		public final static String jobSummaries = "jobSummaries";		
	}
	
	private static final long serialVersionUID = -3443518417614890032L;
	
	public String packetId;
	public int packetType;
	public int packetResStatus;
	public int packetDispatchStatus;
	public boolean packetHasChanged;
	public int numberOfJobs;	
	public int numberOfPassengers;
	public int numberOfChildren;
	public int numberOfBags;
	public Date startDateTime;
	public Date endDateTime;
	public JobLocation startLocation;
	public JobLocation endLocation;
	/**
	 * Status codes as Integer objects. Both lists stay null until assigned.
	 */
	public ArrayList<Integer> possibleStatusUpdates;
	public ArrayList<JobSummary> jobSummaries;
}

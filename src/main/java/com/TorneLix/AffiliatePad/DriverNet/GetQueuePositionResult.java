/*
 * Holds the reply to a queue position request. It gives the response time, the zone by code and
 * unique id, the current list position, the number of vehicles, the seconds since booking into the
 * list, and a back-office error code and message.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Date;

public class GetQueuePositionResult extends MethodResultBase
{

	public static class Property
    {
        public static final String ResultCode = "ResultCode";
        
        public static final String ResultDescription = "ResultDescription";
        
        public static final String PositionResponseTime = "PositionResponseTime";
        
        public static final String ZoneCode = "ZoneCode";
        
        public static final String ZoneUniqueId = "ZoneUniqueId";
        
        public static final String CurrentListPosition = "CurrentListPosition";
        
        public static final String NumberOfVehicles = "NumberOfVehicles";
        
        public static final String SecondsSinceBookInToList = "SecondsSinceBookInToList";
        
        public static final String BackofficeErrorCode = "BackofficeErrorCode";
        
        public static final String BackofficeErrorMessage = "BackofficeErrorMessage";
    }
	
	/**
	 * Null until the response fills it.
	 */
	public Date PositionResponseTime;

	public String ZoneCode;

	public String ZoneUniqueId;

	/**
	 * The three integer fields default to 0 when not supplied, so 0 does not show whether a value
	 * was actually received.
	 */
	public int CurrentListPosition;

	public int NumberOfVehicles;

	public int SecondsSinceBookInToList;

	/**
	 * These back-office error fields are held separately from the ResultCode and ResultDescription
	 * names listed in Property.
	 */
	public String BackofficeErrorCode;

	public String BackofficeErrorMessage;
}

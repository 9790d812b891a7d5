/*
 * Plain holder for an airport's code, name and default flag, with Property naming each field as a
 * string.
 */
package com.TorneLix.AffiliatePad.DriverNet;

public class EnterNewRideAirport 
{
	public static class Property
	{
		public static final String AirportCode = "AirportCode";
		public static final String AirportName = "AirportName";
		public static final String IsDefault = "IsDefault";
	}
	
	public String AirportCode;
	public String AirportName;
	public boolean IsDefault;
}

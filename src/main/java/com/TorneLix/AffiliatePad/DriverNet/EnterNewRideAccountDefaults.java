/*
 * Holds default passenger, booking-agent, pickup and dropoff values for an account code as public
 * fields, with a Property string key for each one. It is java.io.Serializable, and both location
 * fields are EnterNewRideLocation, which is Serializable too.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;

public class EnterNewRideAccountDefaults implements Serializable
{
	private static final long serialVersionUID = -7931641333045210569L;
	
	public static class Property
	{
		public static final String AccountCode = "AccountCode";
		public static final String PassengerFirstName = "PassengerFirstName";
		public static final String PassengerLastName = "PassengerLastName";
		public static final String BookingAgentFirstName = "BookingAgentFirstName";
		public static final String BookingAgentLastName = "BookingAgentLastName";
		public static final String Pickup = "Pickup";
		public static final String Dropoff = "Dropoff";
	}
	
	/**
	 * This inner, non-static class holds only the constant NoShow, which can be read as
	 * EnterNewRideAccountDefaults.Variables.NoShow without an instance.
	 */
	public class Variables
	{
		public final static int NoShow = 101;
		
	}
	
	public String AccountCode = ""; 
	public String PassengerFirstName = "";
	public String PassengerLastName = "";
	public String BookingAgentFirstName = "";
	public String BookingAgentLastName = "";
	public EnterNewRideLocation Pickup = new EnterNewRideLocation();
	public EnterNewRideLocation Dropoff = new EnterNewRideLocation();
	
	public EnterNewRideAccountDefaults()
	{
		
	}
	
	/**
	 * Stores each argument as given, replacing the empty-string and new-location defaults. Passing
	 * null leaves that field null, and the location objects are shared with the caller rather than
	 * copied.
	 */
	public EnterNewRideAccountDefaults(String accountCode, String passengerFirstName, String passengerLastName, String bookingAgentFirstName, String bookingAgentLastName, EnterNewRideLocation pickupLocation, EnterNewRideLocation dropoffLocation )
	{
		AccountCode = accountCode;
		PassengerFirstName = passengerFirstName;
		PassengerLastName = passengerLastName;
		BookingAgentFirstName = bookingAgentFirstName;
		BookingAgentLastName = bookingAgentLastName;
		Pickup = pickupLocation;
		Dropoff = dropoffLocation;
	}
	
}

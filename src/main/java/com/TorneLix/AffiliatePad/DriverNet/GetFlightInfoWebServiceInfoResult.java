/*
 * Plain holder for a flight information web service URL, username and password. It extends no base
 * class and has no serialVersionUID, and its Property constants give the wire names of these
 * fields alongside ResultCode and ResultDescription.
 */
package com.TorneLix.AffiliatePad.DriverNet;

public class GetFlightInfoWebServiceInfoResult  {
	
	public static class Property {

		public static final String ResultCode = "ResultCode";
		public static final String ResultDescription = "ResultDescription";
		public static final String FlightInfoWebServiceUrl = "FlightInfoWebServiceUrl";
		public static final String FlightInfoWebServiceUsername = "FlightInfoWebServiceUsername";
		public static final String FlightInfoWebServicePassword = "FlightInfoWebServicePassword";
		
	}
	
		
	public String FlightInfoWebServiceUrl;
	public String FlightInfoWebServiceUsername;
	public String FlightInfoWebServicePassword;
	
	
}

/*
 * Response carrying the EnterNewRideAirport list on top of MethodResultBase, with Property naming
 * that list and ResultCode and ResultDescription by their wire names.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.List;

public class GetEnterNewRideAirportsListResult extends MethodResultBase  {
	
	private static final long serialVersionUID = 351519558848569043L;
	
	public static class Property {
		
		public static final String ResultCode = "ResultCode";
		public static final String ResultDescription = "ResultDescription";
		public static final String EnterNewRideAirports = "EnterNewRideAirports";
		
	}
	
		
	public List<EnterNewRideAirport> EnterNewRideAirports; 
	
	
}

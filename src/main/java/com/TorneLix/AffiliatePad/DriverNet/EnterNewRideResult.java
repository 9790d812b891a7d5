/*
 * Adds a ResNo string to MethodResultBase. Property lists three keys, of which only ResNo is a
 * field declared in this class.
 */
package com.TorneLix.AffiliatePad.DriverNet;

public class EnterNewRideResult extends MethodResultBase 
{
	private static final long serialVersionUID = 7903895294959252940L;
	
	public static class Property
	{
		public static final String ResultCode = "ResultCode";
		public static final String ResultDescription = "ResultDescription";
		public static final String ResNo = "ResNo";
	}
	
	public String ResNo;
}

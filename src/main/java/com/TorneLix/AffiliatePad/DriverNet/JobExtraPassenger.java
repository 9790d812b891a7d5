/*
 * Records one extra passenger as a number plus first and last names, defaulting to 0 and empty
 * strings, with Property naming each field.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;

public class JobExtraPassenger implements Serializable {
	
	private static final long serialVersionUID = 5780751774557175214L;
	
	public int PassengerNumber = 0;
	public String FirstName = "";
	public String LastName = "";
	
	public static class Property
	{
		public static final String PassengerNumber = "PassengerNumber";
		public static final String FirstName = "FirstName";
		public static final String LastName = "LastName";
	}

}

/*
 * Records one extra service on a job as a number, a code and a description, defaulting to 0 and
 * empty strings. Property holds each field's name string.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;

public class JobExtraService implements Serializable {

	private static final long serialVersionUID = -6866971565403533263L;
	
	public int ServiceNumber = 0;
	public String ExtraServiceCode = "";
	public String ExtraServiceDescription = "";
	
	public static class Property
	{
		public static final String ServiceNumber = "ServiceNumber";
		public static final String ExtraServiceCode = "ExtraServiceCode";
		public static final String ExtraServiceDescription = "ExtraServiceDescription";
	}
}

/*
 * Holds the result code and description that result classes inherit by extending it; with no
 * constructor, they start as 0 and null.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;

public class MethodResultBase implements Serializable {

	private static final long serialVersionUID = -1420781004981768212L;
	
	static public class Property
	{		
		public static final String ResultCode ="ResultCode";
		public static final String ResultDescription = "ResultDescription";
	}
	
	public int ResultCode;
	public String ResultDescription;

}

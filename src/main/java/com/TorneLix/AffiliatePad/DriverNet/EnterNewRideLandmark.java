/*
 * Plain holder for a landmark's numeric id, name and default flag, with Property naming each field
 * as a string.
 */
package com.TorneLix.AffiliatePad.DriverNet;

public class EnterNewRideLandmark 
{
	public static class Property
	{
		public static final String LandmarkId = "LandmarkId";
		public static final String LandmarkName = "LandmarkName";
		public static final String IsDefault = "IsDefault";
	}
	
	public int LandmarkId;
	public String LandmarkName;
	public boolean IsDefault;
}

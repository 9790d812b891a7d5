/*
 * Carries a distance in meters and a duration in seconds as a ksoap2 KvmSerializable, so a SOAP
 * envelope can read and write it by index. Index 0 is distanceMeters and index 1 is
 * durationSeconds in getProperty, getPropertyInfo and setProperty alike, and getPropertyCount
 * returning 2 bounds that range.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class DrivingMetrics implements KvmSerializable, Serializable 
{
	private static final long serialVersionUID = 8030022330218823306L;
	
	public static class Property
	{
		public final static String distanceMeters = "distanceMeters";
		public final static String durationSeconds = "durationSeconds";
	}
	
	public double distanceMeters = 0;
	
	public int durationSeconds = 0;
	
	public Object getProperty(int propertyIndex) {
		switch(propertyIndex)
		{
		case 0:
			return distanceMeters;
		case 1:
			return durationSeconds;
		}
		return null;
	}
	
	public void getPropertyInfo(int propertyIndex, Hashtable arg1,
			PropertyInfo propertyInfo) 
	{
		switch(propertyIndex)
		{
		case 0:
			propertyInfo.type = Double.class;
			propertyInfo.name = Property.distanceMeters; 
			break;
			
		case 1:
			propertyInfo.type = PropertyInfo.INTEGER_CLASS;
			propertyInfo.name = Property.durationSeconds; 
			break;
			
		}
		
	}
	
	public int getPropertyCount() {
		return 2;
	}

	public void setProperty(int propertyIndex, Object value) {
		switch(propertyIndex)
		{
		case 0:
			// value must be non-null because its text is parsed, so "12.5" gives 12.5, and
			// non-numeric text throws NumberFormatException.
			distanceMeters = Double.valueOf(value.toString());
			break;
			
		case 1:
			durationSeconds = Integer.valueOf(value.toString());
			break;
			
		}
		
	}

	

}

/*
 * Describes a ride location with eight fields: an integer location type, an airport code, a
 * landmark id and street address parts. It exposes them to ksoap2 as a KvmSerializable with fixed
 * indexes 0 to 7. getProperty, getPropertyInfo and setProperty share that index order and
 * getPropertyCount returns 8, so all four must change together.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class EnterNewRideLocation implements KvmSerializable, Serializable 
{
	private static final long serialVersionUID = 1L;

	public static class Property
	{
		public static final String JobLocationType = "JobLocationType";
		public static final String AirportCode = "AirportCode";
		public static final String LandmarkId = "LandmarkId";
		public static final String StreetNo = "StreetNo";
		public static final String StreetName = "StreetName";
		public static final String City = "City";
		public static final String State = "State";
		public static final String PostalCode = "PostalCode";
	}
	
	/**
	 * String fields start as null and int fields as 0, and getProperty returns them as they are,
	 * so a null string reaches the serializer unchanged.
	 */
	public int JobLocationType;
	public String AirportCode;
	public int LandmarkId;
	public String StreetNo;
	public String StreetName;
	public String City;
	public String State;
	public String PostalCode;
	
	/**
	 * Ints are returned boxed as Integer, and an index outside 0 to 7 returns null.
	 */
	@Override
	public Object getProperty(int iPropertyIndex) 
	{
		switch(iPropertyIndex)
		{
		case 0:
			return JobLocationType;
		case 1:
			return AirportCode;
		case 2:
			return LandmarkId;
		case 3:
			return StreetNo;
		case 4:
			return StreetName;
		case 5:
			return City;
		case 6:
			return State;
		case 7:
			return PostalCode;
			
		}
		return null;
	}

	@Override
	public int getPropertyCount() 
	{
		return 8;
	}

	/**
	 * Slots 0 (location type) and 2 (landmark id) are integers and the other six are strings. arg1
	 * is not read, and an unknown index leaves propertyInfo as it was.
	 */
	@Override
	public void getPropertyInfo(int iPropertyIndex, Hashtable arg1, PropertyInfo propertyInfo) 
	{
		switch(iPropertyIndex)
		{
		case 0:
			propertyInfo.type = PropertyInfo.INTEGER_CLASS;
			propertyInfo.name = Property.JobLocationType;
			break;
			
		case 1:
			propertyInfo.type = PropertyInfo.STRING_CLASS;
			propertyInfo.name = Property.AirportCode;
			break;
			
		case 2:
			propertyInfo.type = PropertyInfo.INTEGER_CLASS;
			propertyInfo.name = Property.LandmarkId;
			break;
			
		case 3:
			propertyInfo.type = PropertyInfo.STRING_CLASS;
			propertyInfo.name = Property.StreetNo;
			break;
			
		case 4:
			propertyInfo.type = PropertyInfo.STRING_CLASS;
			propertyInfo.name = Property.StreetName;
			break;
			
		case 5:
			propertyInfo.type = PropertyInfo.STRING_CLASS;
			propertyInfo.name = Property.City;
			break;
			
		case 6:
			propertyInfo.type = PropertyInfo.STRING_CLASS;
			propertyInfo.name = Property.State;
			break;
			
		case 7:
			propertyInfo.type = PropertyInfo.STRING_CLASS;
			propertyInfo.name = Property.PostalCode;
			break;
			
		}
	}

	/**
	 * value must be non-null because each case calls toString. For indexes 0 and 2,
	 * Integer.parseInt turns "3" into 3 and throws NumberFormatException on non-numeric text such
	 * as an empty string. Other indexes store the text as is, and unknown indexes are ignored.
	 */
	@Override
	public void setProperty(int iPropertyIndex, Object value) 
	{
		switch(iPropertyIndex)
		{
		case 0:
			JobLocationType = Integer.parseInt(value.toString());
			break;
		case 1:
			AirportCode = value.toString();
			break;
		case 2:
			LandmarkId = Integer.parseInt(value.toString());
			break;
		case 3:
			StreetNo = value.toString();
			break;
		case 4:
			StreetName = value.toString();
			break;
		case 5:
			City = value.toString();
			break;
		case 6:
			State = value.toString();
			break;
		case 7:
			PostalCode = value.toString();
			break;
			
		}
		
	}
	
}

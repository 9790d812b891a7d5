/*
 * Holds one GPS fix (timestamp, latitude, longitude, heading and speed in knots) plus the
 * inherited driver authentication fields, as a ksoap2 KvmSerializable object. The constructor
 * copies the device and session credentials from General.session.driverAuthInput. Indices 0–4
 * carry the fix and indices 5–10 the authentication fields. getProperty, setProperty,
 * getPropertyInfo, getPropertyCount and the Property names must stay in step whenever a property
 * is added or moved.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import com.TorneLix.AffiliatePad.General;

public class SubmitGPSUpdateInput extends DriverAuthInput implements KvmSerializable 
{
	private static final long serialVersionUID = 7775108877931447827L;
	/**
	 * Null until it is set directly or index 0 parses successfully in setProperty.
	 */
	public Date GPSDateTimeUTC;
	public double LatitudeDegrees;
	public double LongitudeDegrees;
	public double HeadingDegrees;
	public double SpeedKnots;

	public SubmitGPSUpdateInput()
	{
		try
		{
			// With no session or no stored auth input, the credentials keep their inherited
			// defaults and only the fix fields need to be filled in.
			if (General.session!=null && General.session.driverAuthInput!=null)
			{
				this.DeviceId = General.session.driverAuthInput.DeviceId;
				this.DeviceType = General.session.driverAuthInput.DeviceType;
				this.ProviderCode = General.session.driverAuthInput.ProviderCode;
				this.SessionToken = General.session.driverAuthInput.SessionToken;
			}
		}
		catch (Exception e)
		{
			// A failure while copying is logged and does not abort construction.
			General.LogError(e);
		}
	}
	
	@Override
	public Object getProperty(int propertyIndex) 
	{
		//!!! If you add properties to this class, update the numbers here...
		switch (propertyIndex) 
		{

		case 0:
			return GPSDateTimeUTC;
		case 1:
			// The double fields are autoboxed to Double when they are returned as Object.
			return LatitudeDegrees;
		case 2:
			return LongitudeDegrees;
		case 3:
			return HeadingDegrees;
		case 4:
			return SpeedKnots;
		case 5:
			return DriverId;
		case 6:
			return this.DriverPin;
		case 7:
			return this.DeviceType;
		case 8:
			return this.DeviceId;
		case 9:
			return this.SessionToken;
		case 10:
			return this.ProviderCode;
			//!!! Note also, the method getPropertyCount() has also just one number, 
			//update it with the total number of properties at bottom of this class	
		}
		// Indices other than 0–10 give null.
		return null;		 
	} 

	/**
	 * 11 covers indices 0 through 10; a lower count drops the trailing authentication fields,
	 * starting with ProviderCode.
	 */
	@Override
	public int getPropertyCount() 
	{
		//This needs to be incremented here (and other functions) when new properties added
		return 11;
	}
	
	@Override
	public void setProperty(int index, Object value)
	{
		//This needs to be incremented here (and other functions) when new properties added
		switch (index)
		{
		case 0:
			// A new formatter is built on each call, so no SimpleDateFormat instance is shared
			// between calls. The text must be month-day-year followed by 24-hour time, separated
			// exactly as in the pattern.
			SimpleDateFormat dateFormat= new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
			try 
			{
				GPSDateTimeUTC = dateFormat.parse(value.toString());
			} 
			catch (ParseException exc) 
			{
				// an unparsable date leaves the previous value in place
			}
			break;
		case 1:
			// The text is parsed as a float and widened to double; "12.5" stores 12.5, while
			// non-numeric text throws NumberFormatException.
			LatitudeDegrees = Float.parseFloat(value.toString());
			break;
		case 2:
			LongitudeDegrees = Float.parseFloat(value.toString());
			break;
		case 3:
			HeadingDegrees = Float.parseFloat(value.toString());
			break;
		case 4:
			SpeedKnots = Float.parseFloat(value.toString());
			break;
		case 5:
			DriverId = value.toString();
			break;
		case 6:
			DriverPin = value.toString();
			break;
		case 7:
			// Must be integer text, or NumberFormatException is thrown.
			DeviceType = Integer.parseInt(value.toString());
			break;
		case 8:
			DeviceId = value.toString();
			break;
		case 9:
			SessionToken = value.toString();
			break;
		case 10:
			ProviderCode = value.toString();
			break;
		}        
	}

	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) 
	{
	 	//This needs to be incremented here (and other functions) when new properties added
		switch (propertyIndex) 
		{
		// The timestamp is the only property declared with Date.class rather than a PropertyInfo
		// constant.
		case 0:
			info.type = Date.class;
			info.name = Property.GPSDateTimeUTC;
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.LatitudeDegrees;
			break;
		case 2:
			info.type = Float.class;
			info.name = Property.LongitudeDegrees;
			break;
		case 3:
			info.type = Float.class;
			info.name = Property.HeadingDegrees;
			break;
		case 4:
			info.type = Float.class;
			info.name = Property.SpeedKnots;
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.DriverId;
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.DriverPin;
			break;
		case 7:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = Property.DeviceType;
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.DeviceId;
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.SessionToken;
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.ProviderCode;
			break;
		default:
			break;
		}
		
	}
	 

	/**
	 * These strings are the element names sent for each index.
	 */
	public static class Property
	{   	
		public static final String GPSDateTimeUTC = "GPSDateTimeUTC";
		public static final String LatitudeDegrees = "LatitudeDegrees";
		public static final String LongitudeDegrees = "LongitudeDegrees";
		public static final String HeadingDegrees = "HeadingDegrees";
		public static final String SpeedKnots = "SpeedKnots";
		public static final String DriverId = "DriverId";
		public static final String DriverPin = "DriverPin";
		public static final String DeviceType = "DeviceType";
		public static final String DeviceId = "DeviceId";
		public static final String SessionToken = "SessionToken";
		public static final String ProviderCode = "ProviderCode";
	}
}

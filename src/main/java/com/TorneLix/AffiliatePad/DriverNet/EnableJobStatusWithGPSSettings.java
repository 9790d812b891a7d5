/*
 * Holds GPS-related job-status settings in eighteen fields and exposes them to ksoap2 as a
 * KvmSerializable, which maps each field to a fixed index from 0 to 17. getProperty,
 * getPropertyInfo and setProperty each switch on the same index order, and getPropertyCount
 * returns 18 so the serializer visits exactly those slots. Adding, removing or reordering a field
 * means changing all four methods together. The last slot holds a nested POBMonitorSettings object
 * that is passed through as an object rather than parsed from text. The class also implements
 * java.io.Serializable.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class EnableJobStatusWithGPSSettings implements KvmSerializable, Serializable 
{
	private static final long serialVersionUID = 4699676203687752895L;
	
	public static class Property
	{
		public final static String enableJobStatusWithGPSForOL = "enableJobStatusWithGPSForOL";		
		public final static String minimumAirportMeters = "minimumAirportMeters";		
		public final static String minimumAddressMeters = "minimumAddressMeters";
		public final static String distanceDisplayFormat = "distanceDisplayFormat";
		public final static String distanceCalculationOption = "distanceCalculationOption";
		public final static String enableJobStatusWithGPSOptionForNDO = "enableJobStatusWithGPSOptionForNDO";
		public final static String minimumAirportMetersForNDO = "minimumAirportMetersForNDO";
		public final static String minimumAddressMetersForNDO = "minimumAddressMetersForNDO";
		public final static String minimumAirportMinutesForNDO = "minimumAirportMinutesForNDO";
		public final static String minimumAddressMinutesForNDO = "minimumAddressMinutesForNDO";
		public final static String enableJobStatusWithGPSOptionForOVER = "enableJobStatusWithGPSOptionForOVER";
		public final static String minimumAirportMetersForOVER = "minimumAirportMetersForOVER";
		public final static String minimumAddressMetersForOVER = "minimumAddressMetersForOVER";
		public final static String minimumAirportMinutesForOVER = "minimumAirportMinutesForOVER";
		public final static String minimumAddressMinutesForOVER = "minimumAddressMinutesForOVER";
		public final static String autoSendJobStatusOL = "autoSendJobStatusOL";
		public final static String autoSendJobStatusNDO = "autoSendJobStatusNDO";
		public final static String pobMonitorSettings = "pobMonitorSettings";
	}
	
	/**
	 * These initializers stay in place for any index setProperty is never called with: 1500 and 50
	 * for the two meter thresholds, false for the booleans and 0 for the other ints.
	 */
	public boolean enableJobStatusWithGPSForOL = false;
	public int minimumAirportMeters = 1500;
	public int minimumAddressMeters = 50;
	public int distanceDisplayFormat = 0;
	public int distanceCalculationOption = 0;
	public int enableJobStatusWithGPSOptionForNDO = 0;
	public int minimumAirportMetersForNDO = 0;
	public int minimumAddressMetersForNDO = 0;
	public int minimumAirportMinutesForNDO = 0;
	public int minimumAddressMinutesForNDO = 0;
	public int enableJobStatusWithGPSOptionForOVER = 0;
	public int minimumAirportMetersForOVER = 0;
	public int minimumAddressMetersForOVER = 0;
	public int minimumAirportMinutesForOVER = 0;
	public int minimumAddressMinutesForOVER = 0;
	public boolean autoSendJobStatusOL = false;
	public boolean autoSendJobStatusNDO = false;
	public POBMonitorSettings pobMonitorSettings;
	
	/**
	 * Creates the nested POBMonitorSettings so slot 17 holds an object from the start, while every
	 * other field keeps its initializer value.
	 */
	public EnableJobStatusWithGPSSettings()
	{
		pobMonitorSettings = new POBMonitorSettings();
	}
	
	/**
	 * Sets only the first four settings, and the rest keep their initializer values. Unlike the
	 * no-argument constructor, this one does not create pobMonitorSettings, so it stays null until
	 * setProperty(17, ...) or a direct assignment sets it.
	 */
	public EnableJobStatusWithGPSSettings(boolean _enableJobStatusWithGPSForOL, int _minimumAirportMeters, int _minimumAddressMeters, int _DistanceDisplayFormat)
	{
		enableJobStatusWithGPSForOL = _enableJobStatusWithGPSForOL;
		minimumAirportMeters = _minimumAirportMeters;
		minimumAddressMeters = _minimumAddressMeters;
		distanceDisplayFormat = _DistanceDisplayFormat;
	}
	

	/**
	 * Returns the field for the given index autoboxed, so a boolean comes back as Boolean and an
	 * int as Integer, and an index outside 0 to 17 yields null.
	 */
	public Object getProperty(int propertyIndex) 
	{
		switch(propertyIndex)
		{
		case 0:
			return enableJobStatusWithGPSForOL;
			
		case 1:
			return minimumAirportMeters;
			
		case 2:
			return minimumAddressMeters;
			
		case 3:
			return distanceDisplayFormat;
			
		case 4:
			return distanceCalculationOption;
			
		case 5:
			return enableJobStatusWithGPSOptionForNDO;
			
		case 6:
			return minimumAirportMetersForNDO;
			
		case 7:
			return minimumAddressMetersForNDO;
			
		case 8:
			return minimumAirportMinutesForNDO;
			
		case 9:
			return minimumAddressMinutesForNDO;
			
		case 10:
			return enableJobStatusWithGPSOptionForOVER;
			
		case 11:
			return minimumAirportMetersForOVER;
			
		case 12:
			return minimumAddressMetersForOVER;
			
		case 13:
			return minimumAirportMinutesForOVER;
			
		case 14:
			return minimumAddressMinutesForOVER;
		
			
		case 15:
			return autoSendJobStatusOL;
			
		case 16:
			return autoSendJobStatusNDO;
			
		case 17:
			// Returns the nested object itself rather than a copy, so changes made through the
			// returned reference affect this settings object.
			return pobMonitorSettings;
			
			
			
		}
		return null;
	}
	
	/**
	 * Fills in the element name and type for an index, taking the names from Property so they
	 * match the field names. Indexes outside 0 to 17 leave propertyInfo unchanged, and arg1 is not
	 * read.
	 */
	public void getPropertyInfo(int propertyIndex, Hashtable arg1,
			PropertyInfo propertyInfo) 
	{
		switch(propertyIndex)
		{
		case 0:
			propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propertyInfo.name = Property.enableJobStatusWithGPSForOL; 
			break;
			
		case 1:
			propertyInfo.type = PropertyInfo.INTEGER_CLASS;
			propertyInfo.name = Property.minimumAirportMeters; 
			break;
			
		case 2:
			propertyInfo.type = PropertyInfo.INTEGER_CLASS;
			propertyInfo.name = Property.minimumAddressMeters; 
			break;
			
		case 3:
			propertyInfo.type = PropertyInfo.INTEGER_CLASS;
			propertyInfo.name = Property.distanceDisplayFormat; 
			break;
			
		case 4:
			propertyInfo.type = PropertyInfo.INTEGER_CLASS;
			propertyInfo.name = Property.distanceCalculationOption; 
			break;
			
		case 5:
			propertyInfo.type = PropertyInfo.INTEGER_CLASS;
			propertyInfo.name = Property.enableJobStatusWithGPSOptionForNDO; 
			break;
			
		case 6:
			propertyInfo.type = PropertyInfo.INTEGER_CLASS;
			propertyInfo.name = Property.minimumAirportMetersForNDO; 
			break;
			
		case 7:
			propertyInfo.type = PropertyInfo.INTEGER_CLASS;
			propertyInfo.name = Property.minimumAddressMetersForNDO; 
			break;
			
		case 8:
			propertyInfo.type = PropertyInfo.INTEGER_CLASS;
			propertyInfo.name = Property.minimumAirportMinutesForNDO; 
			break;
			
		case 9:
			propertyInfo.type = PropertyInfo.INTEGER_CLASS;
			propertyInfo.name = Property.minimumAddressMinutesForNDO; 
			break;
			
		case 10:
			propertyInfo.type = PropertyInfo.INTEGER_CLASS;
			propertyInfo.name = Property.enableJobStatusWithGPSOptionForOVER; 
			break;
			
		case 11:
			propertyInfo.type = PropertyInfo.INTEGER_CLASS;
			propertyInfo.name = Property.minimumAirportMetersForOVER; 
			break;
			
		case 12:
			propertyInfo.type = PropertyInfo.INTEGER_CLASS;
			propertyInfo.name = Property.minimumAddressMetersForOVER; 
			break;
			
		case 13:
			propertyInfo.type = PropertyInfo.INTEGER_CLASS;
			propertyInfo.name = Property.minimumAirportMinutesForOVER; 
			break;
			
		case 14:
			propertyInfo.type = PropertyInfo.INTEGER_CLASS;
			propertyInfo.name = Property.minimumAddressMinutesForOVER; 
			break;			
			
		case 15:
			propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propertyInfo.name = Property.autoSendJobStatusOL; 
			break;
			
		case 16:
			propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propertyInfo.name = Property.autoSendJobStatusNDO; 
			break;
			
		case 17:
			// The type here is the POBMonitorSettings class itself rather than one of the
			// PropertyInfo primitive constants used in the other cases.
			propertyInfo.type = POBMonitorSettings.class;
			propertyInfo.name = Property.pobMonitorSettings; 
			break;			
			
		}
		
	}
	
	/**
	 * This count must equal the number of switch cases in the three index methods, because a
	 * larger value would make the serializer ask for indexes that return null.
	 */
	public int getPropertyCount() {
		return 18;
	}

	/**
	 * Each incoming value is parsed from its text, so value must not be null, and indexes outside
	 * 0 to 17 are ignored.
	 */
	public void setProperty(int propertyIndex, Object value) {
		switch(propertyIndex)
		{
		case 0:
			// Boolean.valueOf accepts "true" in any letter case and treats every other string as
			// false, so "1" gives false.
			enableJobStatusWithGPSForOL = Boolean.valueOf(value.toString());
			break;
			
		case 1:
			// Integer.valueOf parses decimal text, so "1500" becomes 1500 after unboxing. "1500.5"
			// or an empty string throws NumberFormatException, and the field keeps its old value.
			minimumAirportMeters = Integer.valueOf(value.toString());
			break;
			
		case 2:
			minimumAddressMeters = Integer.valueOf(value.toString());
			break;
			
		case 3:
			distanceDisplayFormat = Integer.valueOf(value.toString());
			break;
			
		case 4:
			distanceCalculationOption = Integer.valueOf(value.toString());
			break;
			
		case 5:
			enableJobStatusWithGPSOptionForNDO = Integer.valueOf(value.toString());
			break;
			
		case 6:
			minimumAirportMetersForNDO = Integer.valueOf(value.toString());
			break;
			
		case 7:
			minimumAddressMetersForNDO = Integer.valueOf(value.toString());
			break;
			
		case 8:
			minimumAirportMinutesForNDO = Integer.valueOf(value.toString());
			break;
			
		case 9:
			minimumAddressMinutesForNDO = Integer.valueOf(value.toString());
			break;
			
		case 10:
			enableJobStatusWithGPSOptionForOVER = Integer.valueOf(value.toString());
			break;
			
		case 11:
			minimumAirportMetersForOVER = Integer.valueOf(value.toString());
			break;
			
		case 12:
			minimumAddressMetersForOVER = Integer.valueOf(value.toString());
			break;
			
		case 13:
			minimumAirportMinutesForOVER = Integer.valueOf(value.toString());
			break;
			
		case 14:
			minimumAddressMinutesForOVER = Integer.valueOf(value.toString());
			break;			
			
		case 15:
			autoSendJobStatusOL = Boolean.valueOf(value.toString());
			break;
			
		case 16:
			autoSendJobStatusNDO = Boolean.valueOf(value.toString());
			break;
			
		case 17:
			// This slot is cast rather than parsed, so value must already be a POBMonitorSettings
			// or null, and any other object throws ClassCastException.
			pobMonitorSettings = (POBMonitorSettings)value;
			break;			
			
			
		}
		
	}

	

}

/*
 * Holds a tracking option, a ping interval and nested idle settings, and maps them to ksoap2
 * properties by index: 0 for the option, 1 for the interval and 2 for the DeviceIdleSettings.
 * getPropertyCount, getProperty, getPropertyInfo and setProperty share that order, and
 * out-of-range indexes give null or do nothing.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/*
 * 
 * LocationEtaTrackingSettings - Returned to say if this device may do tracking, and if so, at 
 * what frequency.
 * 
 */
public class LocationEtaTrackingSettings implements KvmSerializable, Serializable {

	private static final long serialVersionUID = 40388446179458103L;

	static public class Property{	
			
		static public final String locationEtaTrackingOption = "locationEtaTrackingOption";
		
		static public final String trackingFrequencySeconds = "trackingFrequencySeconds";
		
		static public final String deviceIdleSettings = "deviceIdleSettings";
	}

	public int locationEtaTrackingOption;
	
	public int trackingFrequencySeconds; // Number of seconds between pings.
	
	public DeviceIdleSettings deviceIdleSettings;
	
	/**
	 * Creates an empty DeviceIdleSettings, so deviceIdleSettings is non-null until setProperty
	 * replaces it.
	 */
	public LocationEtaTrackingSettings(){
		
		locationEtaTrackingOption = 0;
		trackingFrequencySeconds = 0;
		deviceIdleSettings = new DeviceIdleSettings();
	}
	
	@Override
	public int getPropertyCount() {
		return 3;
	}
	
	@Override
	public Object getProperty(int index) {
		
		// The ints are autoboxed for indexes 0 and 1, while index 2 returns the nested object
		// itself.
		switch(index)
        {
            case 0:
                return locationEtaTrackingOption;
            case 1:
                return trackingFrequencySeconds;
            case 2:
            	return deviceIdleSettings;
        }
     return null;
	
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {

		   switch(index){
		
	           case 0:
	               info.type = PropertyInfo.INTEGER_CLASS;
	               info.name = Property.locationEtaTrackingOption;
	               break;
	           case 1:
	               info.type = PropertyInfo.INTEGER_CLASS;
	               info.name = Property.trackingFrequencySeconds;
	               break;
	           case 2:
	               info.type = DeviceIdleSettings.class;
	               info.name = Property.deviceIdleSettings;
	               break;
	       }
	   }
	
	
	public void setProperty(int index, Object value) {

		switch(index){
		
	           case 0:
	        	   locationEtaTrackingOption = Integer.parseInt(value.toString());
	               break;
	           case 1:
	        	   // Parsed from the value's text, so "60" gives 60; nothing checks the range, so
	        	   // 0 or a negative number is stored as is.
	        	   trackingFrequencySeconds = Integer.parseInt(value.toString());
	               break;
	           case 2:
	        	   // The cast requires the incoming value to already be a DeviceIdleSettings; any
	        	   // other object throws ClassCastException, and null is stored as is.
	        	   deviceIdleSettings = (DeviceIdleSettings)value;
	               break;
	         }
		}
	
}

/*
 * Packs a logout request into three ksoap2 properties by index: 0 driverAuthInput, 1
 * OdometerReading and 2 deviceTimeZone. getPropertyCount returns 3 to match, and getPropertyInfo,
 * getProperty and setProperty must keep that order in step; unknown indexes give null or are
 * ignored.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class LogoutDriverInput extends DriverAuthInput implements KvmSerializable {

	
	static public class Property
	{
		public final static String driverAuthInput = "driverAuthInput";
		public final static String OdometerReading = "OdometerReading";
		public final static String deviceTimeZone = "deviceTimeZone";
	}
	  public int getPropertyCount() {
	        return 3;
	    }

	 /**
	  * There is no constructor, so the object fields start as null and OdometerReading starts at
	  * 0.
	  */
	 public DriverAuthInput driverAuthInput;
	 
	 public int OdometerReading;
	 
	 public DeviceTimeZone deviceTimeZone;
	 
	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
		
		 switch(propertyIndex){
		   
	                case 0:
	                    info.type = DriverAuthInput.class;
	                    info.name = Property.driverAuthInput;
	                    break;
	                case 1:
	                    info.type = Integer.class;
	                    info.name = Property.OdometerReading;
	                    break;
	                case 2:
	                    info.type = DeviceTimeZone.class;
	                    info.name = Property.deviceTimeZone;
	                    break;
	       }
	}
	 
	
	 public Object getProperty(int propertyIndex) {
		
		 switch(propertyIndex){
		   
	                case 0:
	                    return driverAuthInput;
	                case 1:
	                	// Autoboxed to Integer, matching the type given for index 1.
	                	return OdometerReading;
	                case 2:
	                    return deviceTimeZone;
	            }
	         return null;
	 }
	 
	 
	 public void setProperty(int index, Object value) {
		   
		 switch(index){
	   	   
                 case 0:
                     // Object values are cast, so a value of another type throws
                     // ClassCastException.
                     driverAuthInput = (DriverAuthInput)value;
                     break;
                 case 1:
                	 // Parsed from text, so "120" becomes 120; non-numeric text throws
                	 // NumberFormatException.
                	 OdometerReading = Integer.parseInt(value.toString());
                     break;
                 case 2:
                     deviceTimeZone = (DeviceTimeZone)value;
                     break;
		 }
	 }
	 
	
	
}

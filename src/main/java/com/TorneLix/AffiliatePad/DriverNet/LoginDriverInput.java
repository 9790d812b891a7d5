/*
 * Packages authentication, device metadata, vehicle number, odometer reading and time zone into
 * five ksoap2 properties by index: 0 driverAuthInput, 1 deviceAppMetadata, 2 VehicleNumber, 3
 * OdometerReading and 4 deviceTimeZone. The serializer reads getPropertyCount, then calls
 * getPropertyInfo and getProperty for each index in turn, so those switches and the count of 5
 * must list the same fields in the same order. setProperty uses the same indexes when values are
 * read back.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Extends DriverAuthInput and also holds a separate driverAuthInput field; the overrides here
 * expose only that field at index 0, not any inherited state.
 */
public class LoginDriverInput extends DriverAuthInput implements KvmSerializable {

	
	static public class Property
	{
		 public final static String driverAuthInput = "driverAuthInput";
		 public final static String deviceAppMetadata = "deviceAppMetadata";
		 public final static String VehicleNumber = "VehicleNumber";
		 public final static String OdometerReading = "OdometerReading";
		 public final static String deviceTimeZone = "deviceTimeZone";
	}
	
	 public int getPropertyCount() {
	        return 5;
	 }
	 
	 /**
	  * There is no constructor, so the object fields stay null until set.
	  */
	 public DriverAuthInput driverAuthInput; 
	 
	 public DeviceAppMetadata deviceAppMetadata;
	 
	 public String VehicleNumber;
	 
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
	                info.type = DeviceAppMetadata.class;
	                info.name = Property.deviceAppMetadata;
	                break;
	            case 2:
	                info.type = String.class;
	                info.name = Property.VehicleNumber;
	                break;
	            case 3:
	                info.type = Integer.class;
	                info.name = Property.OdometerReading;
	                break;
	            case 4:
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
                 return deviceAppMetadata;
             case 2:
             	return VehicleNumber;
             case 3:
             	// The int is autoboxed to match the Integer type declared for index 3.
             	return OdometerReading;
             case 4:
             	return deviceTimeZone;
         }
      return null;
	}
	 
	
	public void setProperty(int index, Object value) {
		   
		 switch(index){
	   	   
               case 0:
                   // Complex values are cast directly, so an object of another type throws
                   // ClassCastException; OdometerReading alone is parsed from text, for example
                   // "45210" to 45210.
                   driverAuthInput = (DriverAuthInput)value;
                   break;
               case 1:
            	   deviceAppMetadata = (DeviceAppMetadata)value;
                   break;
               case 2:
            	   VehicleNumber = value.toString();
                   break;
               case 3:
                   OdometerReading =Integer.parseInt(value.toString());
                   break;
               case 4:
            	   deviceTimeZone = (DeviceTimeZone)value;
                   break;
		 }
	 }
	

	
}

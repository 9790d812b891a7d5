/*
 * Records one idle period for ksoap2 and Java serialization: a coordinate, start and end times,
 * and a duration in seconds, exposed as four indexed properties 0 to 3. The coordinate and both
 * times start as null and the duration as 0. Until setProperty or direct assignment fills them,
 * getProperty returns null for the first three.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class DeviceIdleEvent implements KvmSerializable, Serializable {
	private static final long	serialVersionUID	= -1763538678439548375L;
	
	public	GeoCoordinate coordinate = null;
			//Coordinate - geographic coordinate where device point was recorded.
	public	Date 	startTime = null,
				endTime = null;
			//DateTime - time of the first and last recorded position for this event.
	public	int durationSeconds = 0; 
			//Integer - calculated duration of the event in seconds.
	
	public static class Property {
		public static final String coordinate="coordinate",
								startTime = "startTime",
								endTime = "endTime",
								durationSeconds = "durationSeconds";
	}
	
	/**
	 * 
	 * Implement KvmSerializable
	 */
	@Override
	public Object getProperty(int propertyIndex) {
		switch (propertyIndex) {
		case 0:
			return coordinate;
		case 1:
			return startTime;
		case 2:
			return endTime;
		case 3:
			// Autoboxed to Integer; out-of-range indexes fall through to null.
			return durationSeconds;
		}
		return null;
	}
	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
		switch (propertyIndex) {
		case 0:
			info.type = GeoCoordinate.class;
			info.name = Property.coordinate;
			break;
		case 1:
			info.type = Date.class;
			info.name = Property.startTime;
			break;
		case 2:
			info.type = Date.class;
			info.name = Property.endTime;
			break;
		case 3:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = Property.durationSeconds;
			break;
		}
	}
	@Override
	public int getPropertyCount() {
		return 4;
	}
	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			coordinate = (GeoCoordinate) value;
			break;
		case 1:
			// The value must already be a Date: a string here throws ClassCastException, and null
			// is stored as it is.
			startTime = (Date) value;
			break;
		case 2:
			endTime = (Date) value;
			break;
		case 3:
			// "90" becomes 90; non-numeric text throws NumberFormatException.
			durationSeconds = Integer.parseInt(value.toString());
			break;
		}
	}
}

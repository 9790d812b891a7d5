/*
 * Describes one dispatch list entry as a ksoap2 KvmSerializable object: vehicle number, list
 * position and driver colour code. Its three indices must stay in the same order across
 * getProperty, getPropertyInfo and setProperty.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class DispatchListItem implements KvmSerializable, Serializable {

    private static final long serialVersionUID = 508357130306152738L;
	/**
	 * The strings start empty and ListPosition starts at 0, so getProperty returns a non-null
	 * value for indices 0 to 2 even before anything is set.
	 */
	public String VehicleNo = "";
	public int ListPosition = 0;
	public String DriverColorCode = "";

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return VehicleNo;
		case 1:
			return ListPosition;
		case 2:
			return DriverColorCode;
		default:
			return null;
		}
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "VehicleNo";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "ListPosition";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "DriverColorCode";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			VehicleNo = value.toString();
			break;
		case 1:
			// "3" becomes 3. Text that is not an integer throws NumberFormatException and leaves
			// the old position in place.
			ListPosition = Integer.valueOf(value.toString());
			break;
		case 2:
			DriverColorCode = value.toString();
			break;
		}
	}

	public static class Property {
		public static final String VehicleNo = "VehicleNo";
		public static final String ListPosition = "ListPosition";
		public static final String DriverColorCode = "DriverColorCode";
	}

}

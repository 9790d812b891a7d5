/*
 * Extends the ride-complete request by one property. Each KvmSerializable method answers index 10
 * itself and passes indexes 0 to 9 unchanged to SetRideCompleteInput2, so the parent's order stays
 * as it is.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Request body for marking a ride complete at a new dropoff location: SetRideCompleteInput2's ten
 * properties (indexes 0-9) and DropoffLocation at index 10.
 */
public class SetRideCompleteInput extends SetRideCompleteInput2 implements KvmSerializable {

	private static final long serialVersionUID = -3307916352270853411L;

	public JobLocation DropoffLocation;

	public Object getProperty(int index) {
		return index == 10 ? DropoffLocation : super.getProperty(index);
	}

	public int getPropertyCount() {
		// One more than the parent's ten, so ksoap2 reaches index 10 and writes DropoffLocation
		// last.
		return 11;
	}

	public void getPropertyInfo(int index, Hashtable table, PropertyInfo info) {
		if (index == 10) {
			info.type = JobLocation.class;
			info.name = Property.DropoffLocation;
		} else {
			super.getPropertyInfo(index, table, info);
		}
	}

	public void setProperty(int index, Object value) {
		if (index == 10) {
			DropoffLocation = (JobLocation)value;
		} else {
			super.setProperty(index, value);
		}
	}

	/**
	 * Inheriting the parent's names lets callers reach every property name through this one class.
	 */
	public static class Property extends SetRideCompleteInput2.Property
	{
		public static final String DropoffLocation = "DropoffLocation";
	}
}

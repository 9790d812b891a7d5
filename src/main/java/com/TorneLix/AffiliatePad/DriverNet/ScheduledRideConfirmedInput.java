/*
 * Builds the SOAP body that confirms a scheduled ride. The constructor copies the device and
 * session fields from the stored session, and the KvmSerializable methods handle indexes 0 and 1
 * themselves. Every other index goes to DriverAuthInput, shifted down by two.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import com.TorneLix.AffiliatePad.General;

/**
 * Request to confirm a scheduled ride: jobResNo and deviceLocation at indexes 0 and 1, then the
 * six inherited auth fields at 2 to 7.
 */
public class ScheduledRideConfirmedInput extends DriverAuthInput implements KvmSerializable {

	private static final long serialVersionUID = 6218372508154093174L;

	public String jobResNo;
	public DeviceLocation deviceLocation;

	/**
	 * Copies the device and session fields from the session; DriverId and DriverPin are left for
	 * the caller.
	 */
	public ScheduledRideConfirmedInput() {
		// Any exception while reading the session is only logged. The object is still built, with
		// those fields left at their defaults.
		try {
			if (General.session != null && General.session.driverAuthInput != null) {
				DeviceId = General.session.driverAuthInput.DeviceId;
				DeviceType = General.session.driverAuthInput.DeviceType;
				ProviderCode = General.session.driverAuthInput.ProviderCode;
				SessionToken = General.session.driverAuthInput.SessionToken;
			}
		} catch (Exception ex) {
			General.LogError(ex);
		}
	}

	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return jobResNo;
		case 1:
			return deviceLocation;
		default:
			// The shift by two makes index 2 the parent's index 0. For example, index 7 asks
			// DriverAuthInput for its index 5.
			return super.getProperty(index - 2);
		}
	}

	public int getPropertyCount() {
		// Two own properties plus the parent's six, so ksoap2 walks indexes 0 to 7.
		return 8;
	}

	public void getPropertyInfo(int index, Hashtable table, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.jobResNo;
			break;
		case 1:
			info.type = DeviceLocation.class;
			info.name = Property.deviceLocation;
			break;
		default:
			super.getPropertyInfo(index - 2, table, info);
		}
	}

	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Calling toString means a null value throws here rather than being stored.
			jobResNo = value.toString();
			break;
		case 1:
			deviceLocation = (DeviceLocation)value;
			break;
		default:
			super.setProperty(index - 2, value);
		}
	}

	public static class Property {
		public static final String jobResNo = "jobResNo";
		public static final String deviceLocation = "deviceLocation";
	}
}

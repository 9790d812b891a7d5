/*
 * Bundles a driver id and PIN with device type, device id, session token and provider code as a
 * six-element ksoap2 KvmSerializable object. The six-argument constructor fills every field at
 * once. Alternatively, the no-arg constructor plus setProperty rebuilds an instance from parsed
 * values. All index-based methods share the order 0 for DriverId through 5 for ProviderCode.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class DriverAuthInput implements KvmSerializable, Serializable {

	private static final long serialVersionUID = 4373522788672997468L;

	public String DriverId;
	public String DriverPin;
	public int DeviceType;
	public String DeviceId;
	public String SessionToken;
	public String ProviderCode;

	/**
	 * Every string starts null and DeviceType starts at 0 until setProperty or direct assignment
	 * fills them.
	 */
	public DriverAuthInput() {
	}

	/**
	 * The companyCode argument is stored in ProviderCode, the name the element is sent under.
	 */
	public DriverAuthInput(String driverId, String driverPin, int deviceType, String deviceId, String sessionToken, String companyCode) {
		DriverId = driverId;
		DriverPin = driverPin;
		// The passed device type is ignored; 4 is always sent.
		DeviceType = 4;
		DeviceId = deviceId;
		SessionToken = sessionToken;
		ProviderCode = companyCode;
	}

	@Override
	public Object getProperty(int index) {
		// DeviceType comes back boxed as Integer, and indices outside 0 to 5 give null.
		switch (index) {
		case 0:
			return DriverId;
		case 1:
			return DriverPin;
		case 2:
			return DeviceType;
		case 3:
			return DeviceId;
		case 4:
			return SessionToken;
		case 5:
			return ProviderCode;
		default:
			return null;
		}
	}

	@Override
	public int getPropertyCount() {
		return 6;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "DriverId";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "DriverPin";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "DeviceType";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "DeviceId";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "SessionToken";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ProviderCode";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			DriverId = value.toString();
			break;
		case 1:
			DriverPin = value.toString();
			break;
		case 2:
			// Unlike the constructor, this path stores whatever integer the text holds, so an
			// instance filled here can carry a DeviceType other than 4.
			DeviceType = Integer.parseInt(value.toString());
			break;
		case 3:
			DeviceId = value.toString();
			break;
		case 4:
			SessionToken = value.toString();
			break;
		case 5:
			ProviderCode = value.toString();
			break;
		}
	}

	public static class Property {
		public static final String DriverId = "DriverId";
		public static final String DriverPin = "DriverPin";
		public static final String DeviceType = "DeviceType";
		public static final String DeviceId = "DeviceId";
		public static final String SessionToken = "SessionToken";
		public static final String ProviderCode = "ProviderCode";
	}
}

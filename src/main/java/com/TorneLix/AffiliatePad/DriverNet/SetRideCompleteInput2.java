/*
 * Request body for marking a ride complete, written to SOAP by ksoap2 through the KvmSerializable
 * index methods. The constructor fills the device and session credentials inherited from
 * DriverAuthInput from the global session, so callers set the ride fields plus DriverId and
 * DriverPin. ksoap2 reads getPropertyCount, then calls getPropertyInfo and getProperty for each
 * index 0-9, and setProperty uses the same indices, so a field's position must change in all four
 * methods together.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class SetRideCompleteInput2 extends DriverAuthInput implements KvmSerializable {

	public String ResNo;
	public String DropoffZipCode;
	public DeviceLocation deviceLocation;
	public int odometerReading;
	
	/**
	 * Copies the four credentials only when both the session and its driverAuthInput are non-null.
	 * Any exception inside the block is logged and does not leave the constructor, so the
	 * credentials then stay unset.
	 */
	public SetRideCompleteInput2() {
		super();
		try {
			if (com.TorneLix.AffiliatePad.General.session != null && com.TorneLix.AffiliatePad.General.session.driverAuthInput!=null)
			{
				DeviceId = com.TorneLix.AffiliatePad.General.session.driverAuthInput.DeviceId;
				DeviceType = com.TorneLix.AffiliatePad.General.session.driverAuthInput.DeviceType;
				ProviderCode = com.TorneLix.AffiliatePad.General.session.driverAuthInput.ProviderCode;
				SessionToken = com.TorneLix.AffiliatePad.General.session.driverAuthInput.SessionToken;
			}
		} catch (Exception e) {
			com.TorneLix.AffiliatePad.General.LogError(e);
		}		
		
	}

	private static final long serialVersionUID = 4602999412630027772L;

	/**
	 * Indices 0-3 are the ride fields and 4-9 the inherited credentials, with odometerReading
	 * boxed to Integer; an index outside 0-9 returns null.
	 */
	public Object getProperty(int arg0) {
		switch(arg0){
		case 0:
			return ResNo;
		case 1:
			return DropoffZipCode;
		case 2:
			return deviceLocation;
		case 3:
			return odometerReading;
		case 4:
			return DriverId;
		case 5:
			return DriverPin;
		case 6:
			return DeviceType;
		case 7:
			return DeviceId;
		case 8:
			return SessionToken;
		case 9:
			return ProviderCode;
		}
		return null;
	}

	/**
	 * Must equal the number of cases in the three index methods, since ksoap2 walks every index
	 * below this value.
	 */
	public int getPropertyCount() {
		return 10;
	}

	/**
	 * The names set here are the element names written out, with casing kept as is, such as
	 * lowercase deviceLocation; an unknown index leaves info untouched.
	 */
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch(index){
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ResNo";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "DropoffZipCode";
			break;
		case 2:
			info.type =DeviceLocation.class;
			info.name = "deviceLocation";
			break;
		case 3:
			info.type =PropertyInfo.INTEGER_CLASS;
			info.name = "odometerReading";
			break;
		case 4:
			info.type =PropertyInfo.STRING_CLASS;
			info.name = "DriverId";
			break;
		case 5:
			info.type =PropertyInfo.STRING_CLASS;
			info.name = "DriverPin";
			break;
		case 6:
			info.type =PropertyInfo.INTEGER_CLASS;
			info.name = "DeviceType";
			break;
		case 7:
			info.type =PropertyInfo.STRING_CLASS;
			info.name = "DeviceId";
			break;
		case 8:
			info.type =PropertyInfo.STRING_CLASS;
			info.name = "SessionToken";
			break;
		case 9:
			info.type =PropertyInfo.STRING_CLASS;
			info.name = "ProviderCode";
			break;
		}
	}

	/**
	 * Values are converted through toString, so a null value throws NullPointerException. For
	 * index 3, "120" stores 120 while "120.5" makes Integer.parseInt throw; index 2 needs a real
	 * DeviceLocation or the cast fails.
	 */
	public void setProperty(int index, Object value) {
		switch(index){
		case 0:
			ResNo = value.toString();
			break;
		case 1:
			DropoffZipCode = value.toString();
			break;
		case 2:
			deviceLocation = (DeviceLocation)value;
			break;
		case 3:
			odometerReading = Integer.parseInt(value.toString());
			break;
		case 4:
			DriverId = value.toString();
			break;
		case 5:
			DriverPin = value.toString();
			break;
		case 6:
			DeviceType = Integer.parseInt(value.toString());
			break;
		case 7:
			DeviceId = value.toString();
			break;
		case 8:
			SessionToken = value.toString();
			break;
		case 9:
			ProviderCode = value.toString();
			break;
		}

	}

	/**
	 * Name constants matching getPropertyInfo.
	 */
	public static class Property
	{
		public static final String ResNo = "ResNo";
		public static final String DropoffZipCode = "DropoffZipCode";
		public static final String deviceLocation = "deviceLocation";
		public static final String odometerReading = "odometerReading";
		public static final String DriverId = "DriverId";
		public static final String DriverPin = "DriverPin";
		public static final String DeviceType = "DeviceType";
		public static final String DeviceId = "DeviceId";
		public static final String SessionToken = "SessionToken";
		public static final String ProviderCode = "ProviderCode";
	}
		
}

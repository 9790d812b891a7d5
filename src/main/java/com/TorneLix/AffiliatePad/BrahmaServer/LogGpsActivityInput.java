/*
 * Builds the request for logging GPS activity. It has the same eight device and app fields as the
 * provider-info request at the same indexes 0 to 7, followed by a driver id, user info and a
 * device location at 8 to 10. ksoap2 reads and writes it by index through the four KvmSerializable
 * methods, so each index must name the same field in getProperty, getPropertyInfo and setProperty.
 * getPropertyCount must stay at the last index plus one, which is 11.
 */
package com.TorneLix.AffiliatePad.BrahmaServer;

import com.TorneLix.AffiliatePad.DriverNet.DeviceLocation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class LogGpsActivityInput implements KvmSerializable{

	public int DeviceType;  
	public String DeviceId;
	public String ProviderCodeCipher;
	public String AppVersionNumber;
	public Date AppVersionDateTime;
	public String AppId;
	public String OSVersion; 
	public String DeviceModel;
	public String DriverId;
	public String UserInfo;
	public DeviceLocation deviceLocation;
	
	/**
	 * deviceLocation keeps its lower-case spelling here, and that exact string becomes the element
	 * name for index 10.
	 */
	public static class Property {
		public static final String DriverId = "DriverId";
		public static final String UserInfo = "UserInfo";
		public static final String deviceLocation = "deviceLocation";
		public static final String DeviceType = "DeviceType";
		public static final String DeviceId = "DeviceId";
		public static final String ProviderCodeCipher = "ProviderCodeCipher";
		public static final String AppVersionNumber = "AppVersionNumber";
		public static final String AppVersionDateTime = "AppVersionDateTime";
		public static final String AppId = "AppId";
		public static final String OSVersion = "OSVersion";
		public static final String DeviceModel = "DeviceModel";
	}

	@Override
	public Object getProperty(int index) {
		switch (index){
		case 0: return DeviceType;
		case 1: return DeviceId;
		case 2: return ProviderCodeCipher;
		case 3: return AppVersionNumber;
		case 4: return AppVersionDateTime;
		case 5: return AppId;
		case 6: return OSVersion;
		case 7: return DeviceModel;
		case 8: return DriverId;
		case 9: return UserInfo;
		// The location object is returned as it is, with no conversion, and it is null until set.
		case 10: return deviceLocation;
		default: return null;
		}
	}


	@Override
	public int getPropertyCount() {
		return 11;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index){
		case 0: info.type = PropertyInfo.INTEGER_CLASS; info.name = Property.DeviceType; break;
		case 1: info.type = PropertyInfo.STRING_CLASS; info.name = Property.DeviceId; break;
		case 2: info.type = PropertyInfo.STRING_CLASS; info.name = Property.ProviderCodeCipher; break;
		case 3: info.type = PropertyInfo.STRING_CLASS; info.name = Property.AppVersionNumber; break;
		case 4: info.type = Date.class; info.name = Property.AppVersionDateTime; break;
		case 5: info.type = PropertyInfo.STRING_CLASS; info.name = Property.AppId; break;
		case 6: info.type = PropertyInfo.STRING_CLASS; info.name = Property.OSVersion; break;
		case 7: info.type = PropertyInfo.STRING_CLASS; info.name = Property.DeviceModel; break;
		case 8: info.type = PropertyInfo.STRING_CLASS; info.name = Property.DriverId; break;
		case 9: info.type = PropertyInfo.STRING_CLASS; info.name = Property.UserInfo; break;
		case 10: info.type = DeviceLocation.class; info.name = Property.deviceLocation; break;
		default:
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index){
		// Parsing follows the same rules as the provider-info request: plain decimal text only,
		// and a null value throws NullPointerException.
		case 0: DeviceType = Integer.parseInt(value.toString()); break;
		case 1: DeviceId = value.toString(); break;
		case 2: ProviderCodeCipher = value.toString(); break;
		case 3: AppVersionNumber = value.toString(); break;
		case 4: 
			// This uses a 24-hour pattern, since the text carries no AM/PM marker.
			// On a parse failure, AppVersionDateTime keeps its earlier value.
			final SimpleDateFormat simpleDf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
			try {
				AppVersionDateTime = simpleDf.parse(value.toString());
			} catch (ParseException e) {
				/* Ignore if date cannot be parsed */
			} break;
		case 5: AppId = value.toString(); break;
		case 6: OSVersion = value.toString(); break;
		case 7: DeviceModel = value.toString(); break;
		case 8: DriverId = value.toString(); break;
		case 9: UserInfo = value.toString(); break;
		// The value must already be a DeviceLocation, and any other object type makes the cast
		// throw ClassCastException. A null value passes the cast and is stored as null.
		case 10: deviceLocation = (DeviceLocation) value; break;
		default:
			break;
		}
	}

}

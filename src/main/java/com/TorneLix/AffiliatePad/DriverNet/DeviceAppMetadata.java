/*
 * Carries device and app details (type, id, version number and date, locale, language, push token,
 * app id, OS version, model) and exposes them to ksoap2 as ten indexed properties, 0 to 9. It
 * extends MethodResultBase, yet the ResultCode and ResultDescription names in Property have no
 * index here, so they are not part of this KvmSerializable mapping. getProperty, getPropertyInfo
 * and setProperty must agree on each index.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class DeviceAppMetadata extends MethodResultBase implements KvmSerializable {
	private static final long	serialVersionUID	= 5526832745160332099L;
	public	int	DeviceType;
	public	String DeviceId, AppVersionNumber;
	public	Date	AppVersionDateTime;
	public 	String LocaleID; 
	public	String LanguageID;
	public	String PushNotificationToken; 
	public	String AppId; 
	public	String OSVersion; 
	public	String DeviceModel;
	
	/**
	 * 
	 * Properties of DeviceAppMetadata class
	 *
	 */
	public static class Property {
		public static final String
				DeviceType="DeviceType", 
				DeviceId="DeviceId",
				AppVersionNumber="AppVersionNumber",
				AppVersionDateTime="AppVersionDateTime",
				LocaleID="LocaleID",
				LanguageID="LanguageID",
				PushNotificationToken="PushNotificationToken",
				AppId="AppId",
				OSVersion="OSVersion",
				DeviceModel="DeviceModel",
				ResultCode = "ResultCode",
				ResultDescription = "ResultDescription";
	}
	
	/**
	 * 
	 * Implement KvmSerializable
	 */
	@Override
	public Object getProperty(int propertyIndex) {
		switch (propertyIndex) {
		case 0:
			// The int is autoboxed to Integer for ksoap2.
			return DeviceType;
		case 1:
			return DeviceId;
		case 2:
			return AppVersionNumber;
		case 3:
			return AppVersionDateTime;
		case 4:
			return LocaleID;
		case 5:
			return LanguageID;
		case 6:
			return PushNotificationToken;
		case 7:
			return AppId;
		case 8:
			return OSVersion;
		case 9:
			return DeviceModel;
		}
		// Indexes outside 0 to 9 give null.
		return null;
	}
	@Override
	public int getPropertyCount() {
		return 10;
	}
	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
		switch (propertyIndex) {
		case 0:
			// Sent as an integer, matching the parseInt in setProperty.
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = Property.DeviceType;
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.DeviceId;
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.AppVersionNumber;
			break;
		case 3:
			// Date is the only type in this mapping that is neither a string nor an integer.
			info.type = Date.class;
			info.name = Property.AppVersionDateTime;
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.LocaleID;
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.LanguageID;
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.PushNotificationToken;
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.AppId;
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.OSVersion;
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.DeviceModel;
			break;
		}
	}
	@Override
	public void setProperty(int index, Object value) {
		// Being local, the formatter is never shared between threads, which matters because
		// SimpleDateFormat is not thread-safe. The pattern expects month-day-year followed by
		// 24-hour time with seconds.
		@SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
		switch (index) {
		case 0:
			// "4" becomes 4; non-numeric text throws NumberFormatException out of this method.
			DeviceType = Integer.parseInt(value.toString());
			break;
		case 1:
			DeviceId = value.toString();
			break;
		case 2:
			AppVersionNumber = value.toString();
			break;
		case 3:
			try {
				// Only ParseException is caught; a null value throws from toString and propagates
				// to the caller.
				AppVersionDateTime = dateFormat.parse(value.toString());
			} catch (ParseException e) {
				// unparsable date leaves the previous value
			}
			break;
		case 4:
			LocaleID = value.toString();
			break;
		case 5:
			LanguageID = value.toString();
			break;
		case 6:
			PushNotificationToken = value.toString();
			break;
		case 7:
			AppId = value.toString();
			break;
		case 8:
			OSVersion = value.toString();
			break;
		case 9:
			DeviceModel = value.toString();
			break;
		}
	}
}

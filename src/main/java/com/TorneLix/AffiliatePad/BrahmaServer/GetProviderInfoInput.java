/*
 * Holds the request fields sent to the server to ask for provider information, and exposes them to
 * ksoap2 by position through the KvmSerializable methods. getPropertyCount gives eight slots,
 * getPropertyInfo names and types each slot, getProperty reads it and setProperty writes it. All
 * three switches use the same index for the same field, so adding or moving a field means changing
 * every switch and the count together.
 */
package com.TorneLix.AffiliatePad.BrahmaServer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class GetProviderInfoInput implements KvmSerializable {
	/**
	 * These constants are copied into info.name by getPropertyInfo and become the element name for
	 * each slot, so each string has to be spelled exactly as the element is named.
	 */
	public static class Property {
		public static final String DeviceType = "DeviceType";
		public static final String DeviceId = "DeviceId";
		public static final String ProviderCodeCipher = "ProviderCodeCipher";
		public static final String AppVersionNumber = "AppVersionNumber";
		public static final String AppVersionDateTime = "AppVersionDateTime";
		public static final String AppId = "AppId";
		public static final String OSVersion = "OSVersion";
		public static final String DeviceModel = "DeviceModel";
	}
	
	public int DeviceType;
	public String DeviceId;
	public String ProviderCodeCipher;
	public String AppVersionNumber;
	public Date AppVersionDateTime;
	public String AppId;
	public String OSVersion;
	public String DeviceModel;
	
	public GetProviderInfoInput() {
	}
	
	@Override
	public Object getProperty(int index) {
		// An out-of-range index returns null rather than throwing, and the int DeviceType is boxed
		// to an Integer on return.
		switch (index){
			case 0: return DeviceType;
			case 1: return DeviceId;
			case 2: return ProviderCodeCipher;
			case 3: return AppVersionNumber;
			case 4: return AppVersionDateTime;
			case 5: return AppId;
			case 6: return OSVersion;
			case 7: return DeviceModel;
			default: return null;
		}
	}

	@Override
	public int getPropertyCount() {
		return 8;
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
		default:
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index){
		// parseInt needs plain decimal text: "3" sets 3, while "3.0" or "" throws
		// NumberFormatException, and a null value throws NullPointerException from toString.
		case 0: DeviceType = Integer.parseInt(value.toString()); break;
		case 1: DeviceId = value.toString(); break;
		case 2: ProviderCodeCipher = value.toString(); break;
		case 3: AppVersionNumber = value.toString(); break;
		case 4: 
			// The HH field is the 24-hour clock, so "01:30:00" is read as 1:30 in the morning
			// and "12:00:00" as noon. Parsing uses the default time zone. A new
			// formatter is made per call because SimpleDateFormat is not thread-safe.
			final SimpleDateFormat simpleDf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
			try {
				// Parsing is lenient by default, so a month of 13 rolls into January of the next
				// year instead of failing, and text after the seconds is ignored. On failure the
				// field keeps its previous value, which is null on a new object.
				AppVersionDateTime = simpleDf.parse(value.toString());
			} catch (ParseException e) {
				/* Ignore if date cannot be parsed */
			} break;
		case 5: AppId = value.toString(); break;
		case 6: OSVersion = value.toString(); break;
		case 7: DeviceModel = value.toString(); break;
		default:
			break;
		}
	}

}

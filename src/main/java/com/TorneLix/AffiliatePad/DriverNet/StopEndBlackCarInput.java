/*
 * Request sent when a stop ends on a black-car job, written to SOAP by ksoap2 through the
 * KvmSerializable index methods. It carries the job reservation number and a GPS fix (UTC time,
 * position, heading, speed) at indices 0-5, then the inherited credentials at 6-11. The
 * constructor fills the device and session credentials from the global session; the caller sets
 * the rest. The count, info, get and set methods share one index layout and must be changed
 * together.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class StopEndBlackCarInput extends DriverAuthInput
implements KvmSerializable {
		
	private static final long serialVersionUID = -3838243479240819779L;
	
	public String jobResNo;

	public Date GPSDateTimeUTC;
	public double LatitudeDegrees;
	public double LongitudeDegrees;
	public double HeadingDegrees;
	public double SpeedKnots;

	/**
	 * Copies credentials only when the session and its driverAuthInput are both non-null; any
	 * exception is logged and swallowed, leaving them unset. DriverId and DriverPin are not
	 * copied.
	 */
	public StopEndBlackCarInput() {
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

	/**
	 * Doubles are boxed to Double and DeviceType to Integer; an index outside 0-11 returns null.
	 */
	public Object getProperty(int arg0) {
		switch(arg0){
		case 0:
			return jobResNo;
		case 1:
			return GPSDateTimeUTC;
		case 2:
			return LatitudeDegrees;
		case 3:
			return LongitudeDegrees;
		case 4:
			return HeadingDegrees;
		case 5:
			return SpeedKnots;
		case 6:
			return DriverId;
		case 7:
			return DriverPin;
		case 8:
			return DeviceType;
		case 9:
			return DeviceId;
		case 10:
			return SessionToken;
		case 11:
			return ProviderCode;
		}
		return null;
	}

	/**
	 * Six job and GPS slots plus six credential slots.
	 */
	public int getPropertyCount() {
		return 12;
	}

	/**
	 * An unknown index leaves info unchanged.
	 */
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch(index){
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "jobResNo";
			break;
		case 1:
			info.type =Date.class;
			info.name = "GPSDateTimeUTC";
			break;
		case 2:
			info.type =Double.class;
			info.name = "LatitudeDegrees";
			break;
		case 3:
			info.type =Double.class;
			info.name = "LongitudeDegrees";
			break;
		case 4:
			info.type =Double.class;
			info.name = "HeadingDegrees";
			break;
		case 5:
			info.type =Double.class;
			info.name = "SpeedKnots";
			break;
		case 6:
			info.type =PropertyInfo.STRING_CLASS;
			info.name = "DriverId";
			break;
		case 7:
			info.type =PropertyInfo.STRING_CLASS;
			info.name = "DriverPin";
			break;
		case 8:
			info.type =PropertyInfo.INTEGER_CLASS;
			info.name = "DeviceType";
			break;
		case 9:
			info.type =PropertyInfo.STRING_CLASS;
			info.name = "DeviceId";
			break;
		case 10:
			info.type =PropertyInfo.STRING_CLASS;
			info.name = "SessionToken";
			break;
		case 11:
			info.type =PropertyInfo.STRING_CLASS;
			info.name = "ProviderCode";
			break;
		}
	}

	/**
	 * Each case calls value.toString(), so a null value throws NullPointerException, and numeric
	 * cases throw NumberFormatException on unparsable text.
	 */
	public void setProperty(int index, Object value) {
		switch(index){
		case 0:
			jobResNo = value.toString();
			break;
		case 1:
		{
			// Expects month-day-year with a 24-hour time, interpreted as UTC; a new formatter is
			// built on each call.
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			try {
				// A ParseException is dropped, so GPSDateTimeUTC keeps whatever value it had
				// before.
				GPSDateTimeUTC = sdf.parse(value.toString());
			} catch (ParseException e) {
			}
		}
			break;
		case 2:
			LatitudeDegrees = Double.parseDouble(value.toString());
			break;
		case 3:
			LongitudeDegrees = Double.parseDouble(value.toString());
			break;
		case 4:
			HeadingDegrees = Double.parseDouble(value.toString());
			break;
		case 5:
			// The long from Math.round widens back to double, so "8.6" is stored as 9.0.
			SpeedKnots = Math.round(Double.parseDouble(value.toString()));
			break;
		case 6:
			DriverId = value.toString();
			break;
		case 7:
			DriverPin = value.toString();
			break;
		case 8:
			DeviceType = Integer.parseInt(value.toString());
			break;
		case 9:
			DeviceId = value.toString();
			break;
		case 10:
			SessionToken = value.toString();
			break;
		case 11:
			ProviderCode = value.toString();
			break;
		}
	}

	/**
	 * Name constants matching getPropertyInfo.
	 */
	public static class Property{
		public static final String jobResNo = "jobResNo";
		public static final String GPSDateTimeUTC = "GPSDateTimeUTC";
		public static final String LatitudeDegrees = "LatitudeDegrees";
		public static final String LongitudeDegrees = "LongitudeDegrees";
		public static final String HeadingDegrees = "HeadingDegrees";
		public static final String SpeedKnots = "SpeedKnots";
		public static final String DriverId = "DriverId";
		public static final String DriverPin = "DriverPin";
		public static final String DeviceType = "DeviceType";
		public static final String DeviceId = "DeviceId";
		public static final String SessionToken = "SessionToken";
		public static final String ProviderCode = "ProviderCode";
	}
	
}

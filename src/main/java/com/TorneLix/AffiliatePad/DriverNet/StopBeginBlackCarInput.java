/*
 * Request sent when a stop begins on a black-car job, written to SOAP by ksoap2 through the
 * KvmSerializable index methods. It carries the job reservation number, the stop location, a GPS
 * fix (UTC time, position, heading, speed) and an odometer value at indices 0-7, followed by the
 * inherited credentials at 8-13. The constructor fills the device and session credentials from the
 * global session and the caller sets the rest. getPropertyCount, getPropertyInfo, getProperty and
 * setProperty share one index layout and must be edited together.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class StopBeginBlackCarInput extends DriverAuthInput
implements KvmSerializable {

	private static final long serialVersionUID = 980438489365745884L;
	
	public String jobResNo;

	public JobLocation stopLocation;
	public Date GPSDateTimeUTC;
	public double LatitudeDegrees;
	public double LongitudeDegrees;
	public double HeadingDegrees;
	public double SpeedKnots;
	public double OdometerReading;
	
	/**
	 * The copy runs only when the session and its driverAuthInput are both non-null; an exception
	 * is logged rather than thrown, leaving those credentials unset. DriverId and DriverPin are
	 * not copied here.
	 */
	public StopBeginBlackCarInput() {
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
	 * The primitive doubles come back boxed as Double and DeviceType as Integer; an index outside
	 * 0-13 returns null.
	 */
	public Object getProperty(int arg0) {
		switch(arg0){
		case 0:
			return jobResNo;
		case 1:
			return stopLocation;
		case 2:
			return GPSDateTimeUTC;
		case 3:
			return LatitudeDegrees;
		case 4:
			return LongitudeDegrees;
		case 5:
			return HeadingDegrees;
		case 6:
			return SpeedKnots;
		case 7:
			return OdometerReading;
		case 8:
			return DriverId;
		case 9:
			return DriverPin;
		case 10:
			return DeviceType;
		case 11:
			return DeviceId;
		case 12:
			return SessionToken;
		case 13:
			return ProviderCode;
		}
		return null;
	}

	/**
	 * Eight job and GPS slots plus six credential slots.
	 */
	public int getPropertyCount() {
		return 14;
	}

	/**
	 * The GPS time and the five doubles are typed with their Java classes rather than PropertyInfo
	 * constants; an unknown index leaves info unchanged.
	 */
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch(index){
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "jobResNo";
			break;
		case 1:
			info.type =JobLocation.class;
			info.name = "stopLocation";
			break;
		case 2:
			info.type =Date.class;
			info.name = "GPSDateTimeUTC";
			break;
		case 3:
			info.type =Double.class;
			info.name = "LatitudeDegrees";
			break;
		case 4:
			info.type =Double.class;
			info.name = "LongitudeDegrees";
			break;
		case 5:
			info.type =Double.class;
			info.name = "HeadingDegrees";
			break;
		case 6:
			info.type =Double.class;
			info.name = "SpeedKnots";
			break;
		case 7:
			info.type =Double.class;
			info.name = "OdometerReading";
			break;
		case 8:
			info.type =PropertyInfo.STRING_CLASS;
			info.name = "DriverId";
			break;
		case 9:
			info.type =PropertyInfo.STRING_CLASS;
			info.name = "DriverPin";
			break;
		case 10:
			info.type =PropertyInfo.INTEGER_CLASS;
			info.name = "DeviceType";
			break;
		case 11:
			info.type =PropertyInfo.STRING_CLASS;
			info.name = "DeviceId";
			break;
		case 12:
			info.type =PropertyInfo.STRING_CLASS;
			info.name = "SessionToken";
			break;
		case 13:
			info.type =PropertyInfo.STRING_CLASS;
			info.name = "ProviderCode";
			break;
		}
	}

	/**
	 * Every case reads value.toString(), so a null value throws NullPointerException; numeric
	 * cases throw NumberFormatException on text that does not parse.
	 */
	public void setProperty(int index, Object value) {
		switch(index){
		case 0:
			jobResNo = value.toString();
			break;
		case 1:
			stopLocation = (JobLocation)value;
			break;
		case 2:
		{
			// Text must be month-day-year with a 24-hour time and is read as UTC whatever the
			// device's zone; a fresh formatter is built per call.
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			try {
				// On a ParseException the exception is dropped and GPSDateTimeUTC keeps its
				// previous value.
				GPSDateTimeUTC = sdf.parse(value.toString());
			} catch (ParseException e) {
			}
		}
			break;
		case 3:
			LatitudeDegrees = Double.parseDouble(value.toString());
			break;
		case 4:
			LongitudeDegrees = Double.parseDouble(value.toString());
			break;
		case 5:
			HeadingDegrees = Double.parseDouble(value.toString());
			break;
		case 6:
			// Math.round returns a long that widens back to double, so "12.5" is stored as 13.0
			// and "12.4" as 12.0; the other doubles keep their fractions.
			SpeedKnots = Math.round(Double.parseDouble(value.toString()));
			break;
		case 7:
			OdometerReading = Double.parseDouble(value.toString());
			break;
		case 8:
			DriverId = value.toString();
			break;
		case 9:
			DriverPin = value.toString();
			break;
		case 10:
			DeviceType = Integer.parseInt(value.toString());
			break;
		case 11:
			DeviceId = value.toString();
			break;
		case 12:
			SessionToken = value.toString();
			break;
		case 13:
			ProviderCode = value.toString();
			break;
		}
	}

	/**
	 * Name constants matching getPropertyInfo.
	 */
	public static class Property{
		public static final String jobResNo = "jobResNo";
		public static final String stopLocation = "stopLocation";
		public static final String GPSDateTimeUTC = "GPSDateTimeUTC";
		public static final String LatitudeDegrees = "LatitudeDegrees";
		public static final String LongitudeDegrees = "LongitudeDegrees";
		public static final String HeadingDegrees = "HeadingDegrees";
		public static final String SpeedKnots = "SpeedKnots";
		public static final String OdometerReading = "OdometerReading"; 
		public static final String DriverId = "DriverId";
		public static final String DriverPin = "DriverPin";
		public static final String DeviceType = "DeviceType";
		public static final String DeviceId = "DeviceId";
		public static final String SessionToken = "SessionToken";
		public static final String ProviderCode = "ProviderCode";
	}
	
}

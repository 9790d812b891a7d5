/*
 * Describes one location of a job and maps it to 31 indexed ksoap2 properties. The fields cover
 * address parts, dispatch zone, flight details, passenger and contact fields, actual and billed
 * minute counts, start and end times, a coordinate and a display format. getPropertyInfo gives
 * each index a name and type, getProperty reads the field for that index and setProperty writes
 * it, so the three switches must agree on one index map. setProperty converts strings with
 * toString, integers with Integer.parseInt and the three Date fields by parsing MM-dd-yyyy
 * HH:mm:ss text. It casts the two nested objects. The class is also Java-serializable.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class JobLocation implements KvmSerializable, Serializable {

	private static final long serialVersionUID = 2943863599314720195L;

	public int LocationIndex;
	public String AddressLine2;
	public String AddressOnLocation;
	public String City;
	public String DispatchZoneCode;
	public String DispatchZoneDesc;
	public String FlightAirlinePK;
	/**
	 * FlightTime is the only field the constructor does not assign, so it starts null by Java's
	 * field default, like the two Date fields set to null there.
	 */
	public Date FlightTime;
	public String FlightNo;
	public String FlightCity;
	public int JobLocationType;
	public String State;
	public String StreetName;
	public String StreetNo;
	public String Directions;
	public String ZoneMDTArea;
	public String ZipCode;
	public String LandmarkName;
	public String AddressCrossStreets;
	public String PassengerFirstName;
	public String PassengerLastName;
	public String RoomNumber;
	public String PhoneNumber;
	public int ActualWTMinutes;
	public int BilledWTMinutes;
	public Date LocationStartTime;
	public Date LocationEndtime;
	/**
	 * Index 27 is a nested GeoCoordinate, null until a response supplies one. setProperty keeps
	 * the old value when the incoming object cannot be cast.
	 */
	public GeoCoordinate Coordinate;

	public String PhaseName;
	public String CountryCode;
	
	/**
	 * Index 30 is a nested JobLocationDisplayFormat, also null after construction. Unlike
	 * Coordinate, a value of the wrong type passed to setProperty throws.
	 */
	public JobLocationDisplayFormat DisplayFormat;

	/**
	 * Every string starts empty and every int starts at 0, so fields a response never sets read as
	 * "" or 0 rather than null. The Date fields and the nested objects stay null.
	 */
	public JobLocation()
	{
		this.LocationIndex = 0;
		this.AddressLine2 = "";
		this.AddressOnLocation = "";
		this.City = "";
		this.DispatchZoneCode = "";
		this.DispatchZoneDesc = "";
		this.FlightAirlinePK = "";
		this.FlightNo = "";
		this.FlightCity = "";
		this.JobLocationType = 0;
		this.State = "";
		this.StreetName = "";
		this.StreetNo = "";
		this.Directions = "";
		this.ZoneMDTArea = "";
		this.ZipCode = "";
		this.LandmarkName = "";
		this.AddressCrossStreets = "";
		this.PassengerFirstName = "";
		this.PassengerLastName = "";
		this.RoomNumber = "";
		this.PhoneNumber = "";
		this.ActualWTMinutes = 0;
		this.BilledWTMinutes = 0;
		this.LocationStartTime = null;
		this.LocationEndtime = null;
		this.Coordinate = null;
		this.PhaseName = "";
		this.CountryCode = "";
		this.DisplayFormat = null;

	}

	/**
	 * These names equal the literals that getPropertyInfo assigns, so renaming a property means
	 * changing both places to keep them in step.
	 */
	public static class Property
	{
		public static final String LocationIndex = "LocationIndex";
		public static final String AddressLine2 = "AddressLine2";
		public static final String AddressOnLocation = "AddressOnLocation";
		public static final String City = "City";
		public static final String DispatchZoneCode = "DispatchZoneCode";
		public static final String DispatchZoneDesc = "DispatchZoneDesc";
		public static final String FlightAirlinePK = "FlightAirlinePK";
		public static final String FlightTime = "FlightTime";
		public static final String FlightNo = "FlightNo";
		public static final String FlightCity = "FlightCity";
		public static final String JobLocationType = "JobLocationType";
		public static final String State = "State";
		public static final String StreetName = "StreetName";
		public static final String StreetNo = "StreetNo";
		public static final String Directions = "Directions";
		public static final String ZoneMDTArea = "ZoneMDTArea";
		public static final String ZipCode = "ZipCode";
		public static final String LandmarkName = "LandmarkName";
		public static final String AddressCrossStreets = "AddressCrossStreets";
		public static final String PassengerFirstName = "PassengerFirstName";
		public static final String PassengerLastName = "PassengerLastName";
		public static final String RoomNumber = "RoomNumber";
		public static final String PhoneNumber = "PhoneNumber";
		public static final String ActualWTMinutes = "ActualWTMinutes";
		public static final String BilledWTMinutes = "BilledWTMinutes";
		public static final String LocationStartTime = "LocationStartTime";
		public static final String LocationEndtime = "LocationEndtime";
		public static final String Coordinate = "Coordinate";
		public static final String PhaseName = "PhaseName";
		public static final String CountryCode = "CountryCode";
		public static final String DisplayFormat = "DisplayFormat";

	}

	/**
	 * Returns the field in the same index order that getPropertyInfo describes. Ints come back
	 * boxed as Integer, while Dates and nested objects come back as the stored reference. Any
	 * index outside 0–30 gives null.
	 */
	@Override
	public Object getProperty(int index) 
	{
		switch(index)
		{
		case 0:
			return LocationIndex;
		case 1:
			return AddressLine2;
		case 2:
			return AddressOnLocation;
		case 3:
			return City;
		case 4:
			return DispatchZoneCode;
		case 5:
			return DispatchZoneDesc;
		case 6:
			return FlightAirlinePK;
		case 7:
			return FlightTime;
		case 8:
			return FlightNo;
		case 9:
			return FlightCity;
		case 10:
			return JobLocationType;
		case 11:
			return State;
		case 12:
			return StreetName;
		case 13:
			return StreetNo;
		case 14:
			return Directions;
		case 15:
			return ZoneMDTArea;
		case 16:
			return ZipCode;
		case 17:
			return LandmarkName;
		case 18:
			return AddressCrossStreets;
		case 19:
			return PassengerFirstName;
		case 20:
			return PassengerLastName;
		case 21:
			return RoomNumber;
		case 22:
			return PhoneNumber;
		case 23:
			return ActualWTMinutes;
		case 24:
			return BilledWTMinutes;
		case 25:
			return LocationStartTime;
		case 26:
			return LocationEndtime;
		case 27:
			return Coordinate;
		case 28:
			return PhaseName;
		case 29:
			return CountryCode;
		case 30:
			return DisplayFormat;
		}
		return null;
	}

	/**
	 * Fills info by index. Scalars get STRING_CLASS or INTEGER_CLASS, and the Date and
	 * nested-object indexes get a concrete class. An unknown index leaves info untouched.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable hash, PropertyInfo info) {

		switch(index)
		{
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "LocationIndex";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "AddressLine2";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "AddressOnLocation";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "City";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "DispatchZoneCode";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "DispatchZoneDesc";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "FlightAirlinePK";
			break;
		case 7:
			// Indexes 7, 25 and 26 are described as java.util.Date. setProperty parses their
			// string form with the pattern MM-dd-yyyy HH:mm:ss.
			info.type = java.util.Date.class;
			info.name = "FlightTime";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "FlightNo";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "FlightCity";
			break;
		case 10:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "JobLocationType";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "State";
			break;
		case 12:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "StreetName";
			break;
		case 13:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "StreetNo";
			break;
		case 14:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Directions";
			break;
		case 15:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ZoneMDTArea";
			break;
		case 16:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ZipCode";
			break;
		case 17:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "LandmarkName";
			break;
		case 18:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "AddressCrossStreets";
			break;
		case 19:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PassengerFirstName";
			break;
		case 20:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PassengerLastName";
			break;
		case 21:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "RoomNumber";
			break;
		case 22:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PhoneNumber";
			break;
		case 23:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "ActualWTMinutes";
			break;
		case 24:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "BilledWTMinutes";
			break;
		case 25:
			info.type = java.util.Date.class;
			info.name = "LocationStartTime";
			break;
		case 26:
			info.type = java.util.Date.class;
			info.name = "LocationEndtime";
			break;
		case 27:
			// A concrete class marks Coordinate as a nested complex value rather than a string.
			info.type = GeoCoordinate.class;
			info.name = "Coordinate";
			break;
		case 28:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PhaseName";
			break;
		case 29:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CountryCode";
			break;
		case 30:
			info.type = JobLocationDisplayFormat.class;
			info.name = "DisplayFormat";
			break;
		}
	}
	/**
	 * Converts each incoming value to the field's Java type by index. Bad values are handled in
	 * two ways. Dates that fail to parse and Coordinate values that fail the cast leave the field
	 * as it was. Bad integers, a wrong DisplayFormat type and a null value in any case that calls
	 * toString throw out of the call.
	 */
	@Override
	public void setProperty(int index, Object value) 
	{
		// A new formatter is built on each call, using the default time zone and locale, so no
		// instance is shared between calls. Parsing is lenient by default, so an out-of-range
		// field such as month 13 rolls into the next year instead of failing. parse also reads
		// only a leading match and ignores any trailing text.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
		switch(index)
		{	
		case 0:
			// Integer fields go through the string form, so "12" gives 12. Either "" or "12.5"
			// throws NumberFormatException out of setProperty and leaves the field unchanged.
			this.LocationIndex = Integer.parseInt(value.toString());
			break;
		case 1:
			this.AddressLine2 = value.toString();
			break;
		case 2:
			this.AddressOnLocation = value.toString();
			break;
		case 3:
			this.City = value.toString();
			break;
		case 4:
			this.DispatchZoneCode = value.toString();
			break;
		case 5:
			this.DispatchZoneDesc = value.toString();
			break;
		case 6:
			this.FlightAirlinePK = value.toString();
			break;
		case 7:
			// Text that does not fit the pattern throws ParseException, which is swallowed, so
			// FlightTime keeps its previous value (null on a fresh instance). The inner and outer
			// breaks both just leave the switch.
			try {
				this.FlightTime = dateFormat.parse(value.toString());
			} catch (ParseException e) {
				break;
			}
			break;
		case 8:
			this.FlightNo = value.toString();
			break;
		case 9:
			this.FlightCity = value.toString();
			break;
		case 10:
			this.JobLocationType = Integer.parseInt(value.toString());
			break;
		case 11:
			this.State = value.toString();
			break;
		case 12:
			this.StreetName = value.toString();
			break;
		case 13:
			this.StreetNo = value.toString();
			break;
		case 14:
			this.Directions = value.toString();
			break;
		case 15:
			this.ZoneMDTArea = value.toString();
			break;
		case 16:
			this.ZipCode = value.toString();
			break;
		case 17:
			this.LandmarkName = value.toString();
			break;
		case 18:
			this.AddressCrossStreets = value.toString();
			break;
		case 19:
			this.PassengerFirstName = value.toString();
			break;
		case 20:
			this.PassengerLastName = value.toString();
			break;
		case 21:
			this.RoomNumber = value.toString();
			break;
		case 22:
			this.PhoneNumber = value.toString();
			break;
		case 23:
			this.ActualWTMinutes = Integer.parseInt(value.toString());
			break;
		case 24:
			this.BilledWTMinutes = Integer.parseInt(value.toString());
			break;
		case 25:
			// A failed parse here likewise leaves LocationStartTime unchanged.
			try {
				this.LocationStartTime = dateFormat.parse(value.toString());
			} catch (ParseException e) {
				break;
			}
			break;
		case 26:
			try {
				this.LocationEndtime = dateFormat.parse(value.toString());
			} catch (ParseException e) {
				break;
			}
			break;
		case 27:
			// The catch covers ClassCastException, so an object of another type leaves Coordinate
			// as it was. A null value passes the cast and clears Coordinate.
			try {
				this.Coordinate = (GeoCoordinate)value;
			} catch (Exception e) {
				break;
			}
			break;
		case 28:
			this.PhaseName = value.toString();
			break;
		case 29:
			this.CountryCode = value.toString();
			break;
		case 30:
			// There is no catch here, so a value of another type throws ClassCastException out of
			// setProperty, while null is stored.
			this.DisplayFormat = (JobLocationDisplayFormat)value;
			break;

		}

	}

	@Override
	public int getPropertyCount() 
	{
		// This is one more than the highest index, 30. A new property needs getProperty,
		// getPropertyInfo, setProperty and this count extended together.
		return 31;
	}
}

/*
 * Builds the ksoap2 request for job statistics of the list the driver is booked into. It sends
 * only the six driver authentication fields at indexes 0 to 5, with no leading key field. The
 * constructor fills the device and session values from the shared session, and the caller supplies
 * DriverId and DriverPin.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import static com.TorneLix.AffiliatePad.General.LogError;
import static com.TorneLix.AffiliatePad.General.session;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class GetJobStatsForBookedInListInput extends DriverAuthInput implements KvmSerializable
{
	/**
	 * Takes the device id, device type, provider code and session token from
	 * session.driverAuthInput, but only when both the session and its driverAuthInput exist.
	 */
	public GetJobStatsForBookedInListInput()
	{
		// A failure while copying is logged and swallowed, so construction does not throw.
		try
		{
			if (session != null && session.driverAuthInput != null)
			{
				this.DeviceId = session.driverAuthInput.DeviceId;
				this.DeviceType = session.driverAuthInput.DeviceType;
				this.ProviderCode = session.driverAuthInput.ProviderCode;
				this.SessionToken = session.driverAuthInput.SessionToken;
			}
		}
		catch (Exception e)
		{
			LogError(e);
		}
	}
	/**
	 * Element names used by getPropertyInfo for indexes 0 to 5.
	 */
	public static class Property
	{
		public static final String DriverId = "DriverId";
		public static final String DriverPin = "DriverPin";
		public static final String DeviceType = "DeviceType";
		public static final String DeviceId = "DeviceId";
		public static final String SessionToken = "SessionToken";
		public static final String ProviderCode = "ProviderCode";
	}

	private static final long serialVersionUID = -4689027508778509718L;

	@Override
	public Object getProperty(int arg0)
	{
		// With no key field ahead of them, the authentication fields start at index 0, one
		// position earlier than in the job and packet detail requests.
		switch (arg0)
		{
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
	public int getPropertyCount()
	{
		// Matches the six cases above; it must change whenever a case is added or removed.
		return 6;
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable hashtable, PropertyInfo info)
	{
		switch (index)
		{
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.DriverId;
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.DriverPin;
			break;
		case 2:
			// DeviceType is declared as an integer here; the other five properties are strings.
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = Property.DeviceType;
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.DeviceId;
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.SessionToken;
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.ProviderCode;
			break;
		default:
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value)
	{
		switch (index)
		{
		case 0:
			DriverId = value.toString();
			break;
		case 1:
			DriverPin = value.toString();
			break;
		case 2:
			// Parses text such as "3" into 3. A null value or non-numeric text throws an exception
			// that this method does not catch.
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
		default:
			break;
		}
	}
}

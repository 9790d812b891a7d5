/*
 * Builds the ksoap2 request for fetching one job offer's detail. It carries a jobResNo plus the
 * driver authentication fields inherited from DriverAuthInput. The constructor pre-fills device
 * and session values from the shared session, while DriverId and DriverPin must be set by the
 * caller. During serialization ksoap2 reads getPropertyCount, then getPropertyInfo and getProperty
 * for each index 0 to 6, so the index order must stay identical across all four switch-based
 * methods.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import static com.TorneLix.AffiliatePad.General.LogError;
import static com.TorneLix.AffiliatePad.General.session;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class GetJobOfferDetailInput extends DriverAuthInput implements KvmSerializable 
{	
	/**
	 * Copies the device id, device type, provider code and session token from the shared session's
	 * driverAuthInput. When either the session or its driverAuthInput is null, these fields keep
	 * their default values.
	 */
	public GetJobOfferDetailInput()
	{			
		// Any exception raised while copying is logged and not rethrown, so the object is still
		// constructed with whatever was copied before the failure.
		try {
			if (session != null && session.driverAuthInput != null)
			{
				this.DeviceId = session.driverAuthInput.DeviceId;
				this.DeviceType = session.driverAuthInput.DeviceType;				
				this.ProviderCode = session.driverAuthInput.ProviderCode;
				this.SessionToken = session.driverAuthInput.SessionToken;
			}
		} catch (Exception e) 
		{
			LogError(e);
		}
	}
	
	/**
	 * Each constant is the element name that getPropertyInfo reports for the matching index, so
	 * the spelling here is what goes on the wire.
	 */
	public static class Property
	{
		public static final String jobResNo = "jobResNo";		
		
		public static final String DriverId = "DriverId";
		public static final String DriverPin = "DriverPin";
		public static final String DeviceType = "DeviceType";
		public static final String DeviceId = "DeviceId";
		public static final String SessionToken = "SessionToken";
		public static final String ProviderCode = "ProviderCode";
	}

	private static final long serialVersionUID = -3960036079201418097L;
	
	/**
	 * Goes out first, at index 0, ahead of the six inherited authentication fields.
	 */
	public String jobResNo;		
		
	
	@Override
	public Object getProperty(int arg0) 
	{
		// Index 0 is jobResNo, and indexes 1 to 6 are the authentication fields. Adding a field
		// means changing this switch, getPropertyCount, getPropertyInfo and setProperty together.
		switch (arg0) {
		case 0: return jobResNo;
		case 1: return DriverId;
		case 2: return DriverPin;
		case 3: return DeviceType;
		case 4: return DeviceId;
		case 5: return SessionToken;
		case 6: return ProviderCode;		
		default:	return null;
    }	
	}

	@Override
	public int getPropertyCount() 
	{
		// Must equal the number of indexes handled above. With 8, index 7 would serialize as null;
		// with 6, ProviderCode would be left out.
		return 7;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) 
	{
		switch (index) {
		case 0: 
			info.type = PropertyInfo.STRING_CLASS;
            info.name = Property.jobResNo;
			break;		
		case 1: 
			info.type = PropertyInfo.STRING_CLASS;
            info.name = Property.DriverId;
			break;	
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
            info.name = Property.DriverPin;			
			break;
		case 3:
			// DeviceType is the only property declared as an integer; every other property is
			// typed as a string.
			info.type = PropertyInfo.INTEGER_CLASS;
            info.name = Property.DeviceType;			
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
            info.name = Property.DeviceId;			
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
            info.name = Property.SessionToken;			
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
            info.name = Property.ProviderCode;			
			break;
		default:
			break;
		}	
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		// value must not be null, since calling toString on null throws NullPointerException.
		case 0: jobResNo = value.toString();				
			break;				
		case 1: DriverId = value.toString();
			break;				
		case 2: DriverPin = value.toString();
			break;
		// Text such as "2" becomes 2. Non-numeric text throws NumberFormatException, which this
		// method does not catch.
		case 3: DeviceType = Integer.parseInt(value.toString());
		break;
		case 4: DeviceId = value.toString();
		break;
		case 5: SessionToken = value.toString();
		break;
		case 6: ProviderCode = value.toString();
		break;		
		default:
			break;
		}	
		
	}

}

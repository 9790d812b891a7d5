/*
 * Builds the ksoap2 request for a packet offer's detail. It has the same layout as the packet
 * detail request: packetId at index 0, then the six driver authentication fields. The constructor
 * fills the device and session values from the shared session, and the caller sets packetId,
 * DriverId and DriverPin. The four switch-based methods must agree on the index of each field for
 * serialization to work.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import static com.TorneLix.AffiliatePad.General.LogError;
import static com.TorneLix.AffiliatePad.General.session;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class GetPacketOfferDetailInput extends DriverAuthInput implements KvmSerializable 
{	
	/**
	 * Device id, device type, provider code and session token are copied from
	 * session.driverAuthInput, but only when it and the session are both present.
	 */
	public GetPacketOfferDetailInput()
	{			
		// Any exception here is logged and swallowed, leaving partly filled fields rather than
		// failing construction.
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
	 * Element names reported by getPropertyInfo. Each must match the service's expected spelling
	 * exactly, including the lower-case "packetId".
	 */
	public static class Property
	{
		public static final String packetId = "packetId";		
		
		public static final String DriverId = "DriverId";
		public static final String DriverPin = "DriverPin";
		public static final String DeviceType = "DeviceType";
		public static final String DeviceId = "DeviceId";
		public static final String SessionToken = "SessionToken";
		public static final String ProviderCode = "ProviderCode";
		
	}

	private static final long serialVersionUID = 6233072053498869520L;
	
	/**
	 * The packet being asked about, sent at index 0.
	 */
	public String packetId;		
		
	
	@Override
	public Object getProperty(int arg0) 
	{
		// Indexes 1 to 6 are the inherited authentication fields, in the same order used by
		// getPropertyInfo and setProperty.
		switch (arg0) {
		case 0: return packetId;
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
		// Must stay equal to the number of indexes the switches handle, which is currently seven.
		return 7;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) 
	{
		switch (index) {
		case 0: 
			info.type = PropertyInfo.STRING_CLASS;
            info.name = Property.packetId;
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
			// DeviceType is the single integer-typed property; all others go out as strings.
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
	public void setProperty(int index, Object value) 
	{
		switch (index) {
		// A null value makes toString throw NullPointerException.
		case 0: packetId = value.toString();				
			break;				
		case 1: DriverId = value.toString();
			break;				
		case 2: DriverPin = value.toString();
			break;
		// Integer.parseInt turns "4" into 4 and throws NumberFormatException on text that is not a
		// whole number.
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

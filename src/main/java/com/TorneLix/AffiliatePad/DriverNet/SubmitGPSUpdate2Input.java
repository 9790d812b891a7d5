package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import com.TorneLix.AffiliatePad.General;

/**
 * GPS update request that nests a DeviceLocation at index 0, ahead of the credential fields at 1
 * to 6.
 */
public class SubmitGPSUpdate2Input extends DriverAuthInput implements KvmSerializable 
{
	private static final long serialVersionUID = 8254501198735062428L;
	public DeviceLocation deviceLocation;

	/**
	 * Copies credentials from the current session when present. A failure is logged instead of
	 * stopping construction.
	 */
	public SubmitGPSUpdate2Input()
	{
		try
		{
			if (General.session!=null && General.session.driverAuthInput!=null)
			{
				this.DeviceId = General.session.driverAuthInput.DeviceId;
				this.DeviceType = General.session.driverAuthInput.DeviceType;
				this.ProviderCode = General.session.driverAuthInput.ProviderCode;
				this.SessionToken = General.session.driverAuthInput.SessionToken;
			}
		}
		catch (Exception e)
		{
			General.LogError(e);
		}
	}
	
	@Override
	public Object getProperty(int propertyIndex) 
	{
		//!!! If you add properties to this class, update the numbers here...
		switch (propertyIndex) 
		{

		case 0:
			return deviceLocation;
		case 1:
			return DriverId;
		case 2:
			return this.DriverPin;
		case 3:
			return this.DeviceType;
		case 4:
			return this.DeviceId;
		case 5:
			return this.SessionToken;
		case 6:
			return this.ProviderCode;
			//!!! Note also, the method getPropertyCount() has also just one number, 
			//update it with the total number of properties at bottom of this class	
		}
		return null;		 
	} 

	/**
	 * Must equal the highest index plus one: 0 to 6 gives 7.
	 */
	@Override
	public int getPropertyCount() 
	{
		//This needs to be incremented here (and other functions) when new properties added
		return 7;
	}
	
	@Override
	public void setProperty(int index, Object value)
	{
		//This needs to be incremented here (and other functions) when new properties added
		switch (index)
		{
		case 0:
			// The cast throws ClassCastException unless the value is already a DeviceLocation. No
			// text parsing happens for this index.
			deviceLocation = (DeviceLocation) value;
			break;			
		case 1:
			DriverId = value.toString();
			break;
		case 2:
			DriverPin = value.toString();
			break;
		case 3:
			DeviceType = Integer.parseInt(value.toString());
			break;
		case 4:
			DeviceId = value.toString();
			break;
		case 5:
			SessionToken = value.toString();
			break;
		case 6:
			ProviderCode = value.toString();
			break;
		}        
	}

	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) 
	{
	 	//This needs to be incremented here (and other functions) when new properties added
		switch (propertyIndex) 
		{
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.DriverId;
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.DriverPin;
			break;
		case 3:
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
		case 0:
			// The type is a class rather than a primitive marker, so ksoap2 writes deviceLocation
			// as a nested element.
			info.type = DeviceLocation.class;
			info.name = Property.DeviceLocation;
			break;
		default:
			break;
		}
		
	}
	 

	public static class Property
	{   	
		/**
		 * The wire name starts in lower case, unlike the constant that holds it.
		 */
		public static final String DeviceLocation = "deviceLocation";
		public static final String DriverId = "DriverId";
		public static final String DriverPin = "DriverPin";
		public static final String DeviceType = "DeviceType";
		public static final String DeviceId = "DeviceId";
		public static final String SessionToken = "SessionToken";
		public static final String ProviderCode = "ProviderCode";
	}
}

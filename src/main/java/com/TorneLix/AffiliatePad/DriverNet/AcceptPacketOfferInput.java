/*
 * Bundles a packet id and device location with the inherited driver credential fields and exposes
 * them to ksoap2 as eight indexed properties, 0 to 7. The constructor copies device and session
 * values from General.session before any property is read. The four KvmSerializable methods share
 * one index-to-field mapping, so a new field needs a case in each of them plus a higher count.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class AcceptPacketOfferInput extends DriverAuthInput implements KvmSerializable {
	private static final long	serialVersionUID	= 2111337213598390664L;

	public String packetId;
	public DeviceLocation deviceLocation;

	/**
	 * 
	 * Properties of AcceptPacketOfferInput class
	 *
	 */
	public static class Property {
		public static final String
		packetId="packetId", 
		deviceLocation = "deviceLocation", 
		//inherited properties
		DriverId="DriverId",
		DriverPin="DriverPin",
		DeviceId="DeviceId", 
		DeviceType="DeviceType",
		SessionToken="SessionToken",
		ProviderCode="ProviderCode";
	}
	
	public AcceptPacketOfferInput(){
		// constructor
		try{
			// Skipped when no session or login data exists. DriverId and DriverPin are never
			// copied, and failures are logged via General.LogError instead of propagating.
			if(com.TorneLix.AffiliatePad.General.session != null && com.TorneLix.AffiliatePad.General.session.driverAuthInput != null){
				// set inherited properties using values found in General.session
				this.DeviceId = com.TorneLix.AffiliatePad.General.session.driverAuthInput.DeviceId;
				this.DeviceType = com.TorneLix.AffiliatePad.General.session.driverAuthInput.DeviceType;
				this.ProviderCode = com.TorneLix.AffiliatePad.General.session.driverAuthInput.ProviderCode;
				this.SessionToken = com.TorneLix.AffiliatePad.General.session.driverAuthInput.SessionToken;
			}
		}
		catch(Exception ex){
			com.TorneLix.AffiliatePad.General.LogError(ex);
		}
	}
	/**
	 * 
	 * Implement KvmSerializable
	 */
	@Override
	public Object getProperty(int propertyIndex) {
		switch (propertyIndex) {
		case 0:
			return packetId;
		case 1:
			return deviceLocation;
			// inherited properties
		case 2:
			return DriverId;
		case 3:
			return DriverPin;
		case 4:
			// DeviceType sits at 4 and DeviceId at 5, the reverse of the Property list order; the
			// other two index-based methods use the same positions.
			return DeviceType;
		case 5:
			return DeviceId;
		case 6:
			return SessionToken;
		case 7:
			return ProviderCode;
		}
		// Indexes outside 0 to 7 give null.
		return null;
	}
	@Override
	public int getPropertyCount() {
		return 8;
	}
	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
		switch (propertyIndex) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.packetId;
			break;
		case 1:
			info.type = DeviceLocation.class;
			info.name = Property.deviceLocation;
			break;
			// inherited properties
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.DriverId;
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.DriverPin;
			break;
		case 4:
			// DeviceType is sent as an integer, unlike the other credential fields.
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = Property.DeviceType;
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.DeviceId;
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.SessionToken;
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.ProviderCode;
			break;
		}
	}
	@Override
	public void setProperty(int index, Object value) {
		// toString on a null value throws for every case except 1, where the cast lets null
		// through.
		switch (index) {
		case 0:
			packetId = value.toString();
			break;
		case 1:
			deviceLocation = (DeviceLocation) value;
			break;
			// inherited properties
		case 2:
			DriverId = value.toString();
			break;
		case 3:
			DriverPin = value.toString();
			break;
		case 4:
			// For example "1" becomes 1; non-numeric text throws NumberFormatException to the
			// caller.
			DeviceType = Integer.parseInt(value.toString());
			break;
		case 5:
			DeviceId = value.toString();
			break;
		case 6:
			SessionToken = value.toString();
			break;
		case 7:
			ProviderCode = value.toString();
			break;
		}
	}
}

/*
 * Request made of only the six driver credential fields inherited from DriverAuthInput, exposed to
 * ksoap2 through KvmSerializable. The constructor copies device type, device id, provider code and
 * session token from General.session. ksoap2 then walks indexes 0 to 5 through getPropertyInfo and
 * getProperty, and setProperty writes by the same indexes. Any change to the order must be made in
 * all three switches and in getPropertyCount.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import com.TorneLix.AffiliatePad.General;

public class GetEtaTrackingLocationInput extends DriverAuthInput implements KvmSerializable {
	
	private static final long serialVersionUID = 6110493493641569276L;
	
	public static class Property {
		
		public static final String DriverId = "DriverId";
		public static final String DriverPin = "DriverPin";
		public static final String DeviceType = "DeviceType";
		public static final String DeviceId = "DeviceId";
		public static final String SessionToken = "SessionToken";
		public static final String ProviderCode = "ProviderCode";
	}
	
	
	
	
	public GetEtaTrackingLocationInput() {
		super();
		try {
			// DriverId and DriverPin are not copied, so they keep their inherited values. A
			// missing session or driverAuthInput leaves all six fields untouched, and an exception
			// goes to General.LogError.
			if (General.session != null && General.session.driverAuthInput != null) {
				DeviceId = General.session.driverAuthInput.DeviceId;
				DeviceType = General.session.driverAuthInput.DeviceType;
				ProviderCode = General.session.driverAuthInput.ProviderCode;
				SessionToken = General.session.driverAuthInput.SessionToken;
			}
		} catch (Exception ex) {

			General.LogError(ex);
		}
	}
	
	@Override
	public Object getProperty(int index) {

		// Indexes outside 0 to 5 return null.
		switch (index) {
		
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
		}
				
		return null;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		
		switch (index) {
		
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.DriverId;
			break;
			
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.DriverPin;
			break;
			
		case 2:
			// DeviceType at index 2 is the only int, so it alone uses INTEGER_CLASS.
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
		}
		
	}

	@Override
	public void setProperty(int index, Object value) {

		// value must be non-null, since toString is called on it. Index 2 must hold digits that
		// Integer.parseInt accepts. Other indexes are ignored.
		switch (index) {
		
		case 0:
			DriverId = value.toString();
			break;
			
		case 1:
			DriverPin = value.toString();
			break;
			
		case 2:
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

		}

	}

	@Override
	public int getPropertyCount() {
		// Must equal the six cases handled above.
		return 6;
	}

}

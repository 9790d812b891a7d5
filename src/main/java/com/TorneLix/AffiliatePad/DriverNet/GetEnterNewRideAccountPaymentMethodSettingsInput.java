/*
 * Packs an account code and its display code, plus the driver credentials inherited from
 * DriverAuthInput, into a ksoap2 KvmSerializable request. The constructor first copies device and
 * session values from General.session. After that, ksoap2 reads the object through
 * getPropertyCount, getPropertyInfo and getProperty, and fills it through setProperty. All four
 * methods share one index order: the account fields sit at 0 and 1, and the six credential fields
 * at 2 to 7. Adding or moving a field means changing every switch and the count together.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import com.TorneLix.AffiliatePad.General;

public class GetEnterNewRideAccountPaymentMethodSettingsInput extends DriverAuthInput implements KvmSerializable {
	
	private static final long serialVersionUID = 8224120503769154080L;
	
	/**
	 * Wire names of the properties; getPropertyInfo copies them into PropertyInfo.name, so
	 * renaming a constant renames the element sent.
	 */
	public static class Property {
		
		public static final String AccountCode = "AccountCode";
		public static final String AccountDisplayCode = "AccountDisplayCode";
		
		public static final String DriverId = "DriverId";
		public static final String DriverPin = "DriverPin";
		public static final String DeviceType = "DeviceType";
		public static final String DeviceId = "DeviceId";
		public static final String SessionToken = "SessionToken";
		public static final String ProviderCode = "ProviderCode";
	}
	
		
	public String AccountCode;
	public String AccountDisplayCode;

	
	
	public GetEnterNewRideAccountPaymentMethodSettingsInput() {

		super();
		// An exception thrown while reading the session goes to General.LogError instead of
		// leaving the constructor.
		try {
			// Only four values are copied here; DriverId and DriverPin keep their inherited values
			// until set elsewhere. With no session or no driverAuthInput, all six stay as
			// inherited.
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

		// An index outside 0 to 7 falls through to the null return.
		switch (index) {
		
		case 0:
			return AccountCode;
			
		case 1:
			return AccountDisplayCode;
			
		case 2:
			return DriverId;
			
		case 3:
			return DriverPin;
			
		case 4:
			return DeviceType;
			
		case 5:
			return DeviceId;
			
		case 6:
			return SessionToken;
			
		case 7:
			return ProviderCode;
		}
				
		return null;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		
		switch (index) {
		
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.AccountCode;
			break;
				
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.AccountDisplayCode;
			break;
			
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.DriverId;
			break;
			
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.DriverPin;
			break;
			
		case 4:
			// DeviceType is the only int field here, so it alone is typed INTEGER_CLASS, and
			// getProperty returns it boxed.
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

		// value must be non-null because toString is called on it. For index 4 its text must parse
		// as an int, for example "2" becomes 2, or Integer.parseInt throws. Unknown indexes are
		// ignored.
		switch (index) {
		
		case 0:
			AccountCode = value.toString();
			break;
			
		case 1:
			AccountDisplayCode = value.toString();
			break;
			
		case 2:
			DriverId = value.toString();
			break;
			
		case 3:
			DriverPin = value.toString();
			break;
			
		case 4:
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

	@Override
	public int getPropertyCount() {
		// Must match the number of cases above, because ksoap2 asks only for indexes below this
		// count.
		return 8;
	}

}

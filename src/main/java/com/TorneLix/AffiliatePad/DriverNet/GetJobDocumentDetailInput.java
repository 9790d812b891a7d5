/*
 * Requests the detail of one job document by reservation number, document id and document type,
 * and also sends the screen width and height for landscape and portrait. The six credential fields
 * inherited from DriverAuthInput follow. The constructor copies device and session values from
 * General.session. ksoap2 then walks indexes 0 to 12: 0 to 6 hold the document and screen fields,
 * and 7 to 12 hold the credentials. getProperty, getPropertyInfo and setProperty must keep this
 * index order, and getPropertyCount must match it.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import com.TorneLix.AffiliatePad.General;

public class GetJobDocumentDetailInput extends DriverAuthInput implements KvmSerializable {
	
	private static final long serialVersionUID = -3349240426369571427L;
	
	/**
	 * Wire names for each property, copied into PropertyInfo.name by getPropertyInfo.
	 */
	public static class Property {
		
		public static final String jobResNo = "jobResNo";
		public static final String jobDocumentInternalId = "jobDocumentInternalId";
		public static final String jobDocumentType = "jobDocumentType";
		public static final String screenLandscapeWidth = "screenLandscapeWidth";
		public static final String screenLandscapeHeight = "screenLandscapeHeight";
		public static final String screenPortraitWidth = "screenPortraitWidth";
		public static final String screenPortraitHeight = "screenPortraitHeight";
		public static final String DriverId = "DriverId";
		public static final String DriverPin = "DriverPin";
		public static final String DeviceType = "DeviceType";
		public static final String DeviceId = "DeviceId";
		public static final String SessionToken = "SessionToken";
		public static final String ProviderCode = "ProviderCode";
	}
	
	
	public String jobResNo;
	public String jobDocumentInternalId;
	/**
	 * These five ints default to 0 until set, and 0 is what gets sent if they are never assigned.
	 */
	public int jobDocumentType;
	public int screenLandscapeWidth;
	public int screenLandscapeHeight;
	public int screenPortraitWidth;
	public int screenPortraitHeight;
	
	
	public GetJobDocumentDetailInput() {

		super();
		// An exception while reading the session goes to General.LogError instead of leaving the
		// constructor.
		try {
			// Only four session values are copied. DriverId, DriverPin and all the document and
			// screen fields keep their inherited or default values.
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

		// The int fields come back boxed as Integer. An index outside 0 to 12 returns null.
		switch (index) {
		
		case 0:
			return jobResNo;
		
		case 1:
			return jobDocumentInternalId;
		case 2:
			return jobDocumentType;
			
		case 3:
			return screenLandscapeWidth;
			
		case 4:
			return screenLandscapeHeight;
			
		case 5:
			return screenPortraitWidth;
			
		case 6:
			return screenPortraitHeight;
		
		case 7:
			return DriverId;
			
		case 8:
			return DriverPin;
			
		case 9:
			return DeviceType;
			
		case 10:
			return DeviceId;
			
		case 11:
			return SessionToken;
			
		case 12:
			return ProviderCode;
		}
				
		return null;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		
		// Six properties are ints and use INTEGER_CLASS: indexes 2 to 6 and DeviceType at 9. The
		// rest use STRING_CLASS.
		switch (index) {
		
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.jobResNo;
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.jobDocumentInternalId;
			break;
			
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = Property.jobDocumentType;
			break;
			
		case 3:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = Property.screenLandscapeWidth;
			break;
			
		case 4:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = Property.screenLandscapeHeight;
			break;
			
		case 5:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = Property.screenPortraitWidth;
			break;
			
		case 6:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = Property.screenPortraitHeight;
			break;
			
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.DriverId;
			break;
			
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.DriverPin;
			break;
			
		case 9:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = Property.DeviceType;
			break;
			
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.DeviceId;
			break;
			
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.SessionToken;
			break;
			
		case 12: 
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.ProviderCode;
			break;
		
		}
		
	}

	@Override
	public void setProperty(int index, Object value) {

		// value must be non-null, since toString is called on it. For indexes 2 to 6 and 9, the
		// text must parse as an int, for example "1080" becomes 1080, or Integer.parseInt throws.
		// Other indexes are ignored.
		switch (index) {
		
		case 0:
			jobResNo = value.toString();
			break;
			
		case 1:
			jobDocumentInternalId = value.toString();
			break;
			
		case 2:
			jobDocumentType = Integer.parseInt(value.toString());
			break;
			
		case 3:
			screenLandscapeWidth = Integer.parseInt(value.toString());
			break;
			
		case 4:
			screenLandscapeHeight = Integer.parseInt(value.toString());
			break;
			
		case 5:
			screenPortraitWidth = Integer.parseInt(value.toString());
			break;
			
		case 6:
			screenPortraitHeight = Integer.parseInt(value.toString());
			break;
			
		case 7:
			DriverId = value.toString();
			break;
			
		case 8:
			DriverPin = value.toString();
			break;
			
		case 9:
			DeviceType = Integer.parseInt(value.toString());
			break;
			
		case 10:
			DeviceId = value.toString();
			break;
			
		case 11:
			SessionToken = value.toString();
			break;
			
		case 12:
			ProviderCode = value.toString();
			break;

		}

	}

	@Override
	public int getPropertyCount() {
		// Must equal the thirteen cases, 0 to 12, handled above.
		return 13;
	}

}

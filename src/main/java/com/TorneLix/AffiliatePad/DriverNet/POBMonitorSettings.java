/*
 * Settings for watching whether the POB status is sent after the driver leaves the pickup
 * location: geofence radii for airports and addresses, the minutes spent outside each before
 * acting, and the alert popup's message, button titles and timeout. Through ksoap2's
 * KvmSerializable, the SOAP layer reads and writes the nine fields by index 0 to 8. getProperty,
 * getPropertyInfo and setProperty must all use the same index order, and getPropertyCount must
 * match the number of indices. The field initializers are the values in effect until setProperty
 * overwrites them.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class POBMonitorSettings implements KvmSerializable, Serializable
{	
	public static class Property
	{
		public final static String mainOption = "mainOption";
		public final static String geofenceAirportRadiusMeters = "geofenceAirportRadiusMeters";
		public final static String geofenceAddressRadiusMeters = "geofenceAddressRadiusMeters";
		public final static String geofenceAirportExitMinutesRequired = "geofenceAirportExitMinutesRequired";
		public final static String geofenceAddressExitMinutesRequired = "geofenceAddressExitMinutesRequired";
		public final static String alertPopupMessage = "alertPopupMessage";		
		public final static String alertPopupCirclingButtonTitle = "alertPopupCirclingButtonTitle";
		public final static String alertPopupPOBButtonTitle = "alertPopupPOBButtonTitle";
		public final static String alertPopupTimeoutSeconds = "alertPopupTimeoutSeconds";	
	}
    
	public int mainOption = 0;
	/**
	 * The radii are in metres: 2000 for an airport pickup and 300 for an address pickup.
	 */
	public int geofenceAirportRadiusMeters = 2000;
	public int geofenceAddressRadiusMeters = 300;
	public int geofenceAirportExitMinutesRequired = 5;
	public int geofenceAddressExitMinutesRequired = 1;
	/**
	 * The "\\n" in this Java literal is a backslash followed by n, two characters, not a line
	 * break.
	 */
	public String alertPopupMessage = "You have left the pickup location but the POB status is not selected.\\nTap Circling if you are circling the pickup location.\\nOr, tap POB to send the POB status now.";	
	public String alertPopupCirclingButtonTitle = "Circling";
	public String alertPopupPOBButtonTitle = "OK (POB)";	
	public int alertPopupTimeoutSeconds = 120; // 2 minutes
	
	@Override
	public Object getProperty(int inx) {
		// Maps a wire index to its field, with ints autoboxed to Integer. An index outside 0 to 8
		// returns null.
		switch (inx)
		{
			case 0:
				return mainOption;
				
			case 1:
				return geofenceAirportRadiusMeters;
				
			case 2:
				return geofenceAddressRadiusMeters;
				
			case 3:
				return geofenceAirportExitMinutesRequired;
				
			case 4:
				return geofenceAddressExitMinutesRequired;
				
			case 5:
				return alertPopupMessage;
					
			case 6:
				return alertPopupCirclingButtonTitle;
				
			case 7:
				return alertPopupPOBButtonTitle;
	
			case 8:
				return alertPopupTimeoutSeconds;
				
			default:
				return null;
		}
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of indices handled above, so adding a field means updating all
		// four KvmSerializable methods together.
		return 9;
	}

	@Override
	public void getPropertyInfo(int inx, Hashtable ht, PropertyInfo info) {
		// Int fields are declared as INTEGER_CLASS and text fields as STRING_CLASS, so ksoap2
		// encodes each with the matching type. An unknown index leaves info untouched.
		switch (inx)
		{
			case 0:
			{
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = Property.mainOption;
				break;
			}
			
			case 1:
			{
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = Property.geofenceAirportRadiusMeters;
				break;
			}
			
			case 2:
			{
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = Property.geofenceAddressRadiusMeters;
				break;
			}
			
			case 3:
			{
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = Property.geofenceAirportExitMinutesRequired;
				break;
			}
			
			case 4:
			{
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = Property.geofenceAddressExitMinutesRequired;
				break;
			}
			
			case 5:
			{
				info.type = PropertyInfo.STRING_CLASS;
				info.name = Property.alertPopupMessage;
				break;
			}
			
			case 6:
			{
				info.type = PropertyInfo.STRING_CLASS;
				info.name = Property.alertPopupCirclingButtonTitle;
				break;
			}
			
			case 7:
			{
				info.type = PropertyInfo.STRING_CLASS;
				info.name = Property.alertPopupPOBButtonTitle;
				break;
			}
			
			case 8:
			{
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = Property.alertPopupTimeoutSeconds;
				break;
			}
		}
	}

	@Override
	public void setProperty(int inx, Object value) {
		// Each value is converted through toString, so a null value throws NullPointerException
		// and non-numeric text for an int field throws NumberFormatException. Case 0 uses parseInt
		// and the others use Integer.valueOf with unboxing, which give the same int. An index
		// outside 0 to 8 is ignored.
		switch (inx)
		{
			case 0:
			{
				mainOption = Integer.parseInt(value.toString());
				break;
			}
			
			case 1:
			{
				geofenceAirportRadiusMeters = Integer.valueOf(value.toString());
				break;
			}
			
			case 2:
			{
				geofenceAddressRadiusMeters = Integer.valueOf(value.toString());
				break;
			}
			
			case 3:
			{
				geofenceAirportExitMinutesRequired = Integer.valueOf(value.toString());
				break;
			}
			
			case 4:
			{
				geofenceAddressExitMinutesRequired = Integer.valueOf(value.toString());
				break;
			}
			
			case 5:
			{
				alertPopupMessage = value.toString();
				break;
			}
			
			case 6:
			{
				alertPopupCirclingButtonTitle = value.toString();
				break;
			}
			
			case 7:
			{
				alertPopupPOBButtonTitle = value.toString();
				break;
			}
			
			case 8:
			{
				alertPopupTimeoutSeconds = Integer.valueOf(value.toString());
				break;
			}
		}		
	}
}

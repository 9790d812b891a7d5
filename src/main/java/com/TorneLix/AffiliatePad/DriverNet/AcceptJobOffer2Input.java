/*
 * Bundles a job reservation number, a device location and two sets of driving metrics with the
 * driver credential fields inherited from DriverAuthInput, and exposes all ten as indexed ksoap2
 * properties. The constructor prefills the device and session fields from the shared
 * General.session state, so a session must exist before construction for those fields to be set.
 * getProperty, getPropertyInfo and setProperty must map each index from 0 to 9 to the same field
 * and wire name. getPropertyCount bounds that range.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class AcceptJobOffer2Input  extends DriverAuthInput implements KvmSerializable {
	private static final long	serialVersionUID	= 2696586065994955351L;

	public String jobResNo;
	public DeviceLocation deviceLocation;
	public DrivingMetrics googleMetricsToPickup;
	public DrivingMetrics appleMetricsToPickup;
	
	/**
	 * 
	 * Properties of AcceptJobOffer2Input class
	 *
	 */
	public static class Property {
		/**
		 * Wire element names read by getPropertyInfo; their exact spelling is what the serialized
		 * request carries.
		 */
		public static final String
		jobResNo="jobResNo", 
		deviceLocation = "deviceLocation", 
		googleMetricsToPickup = "googleMetricsToPickup", 
		appleMetricsToPickup = "appleMetricsToPickup", 
		//inherited properties
		DriverId="DriverId",
		DriverPin="DriverPin",
		DeviceId="DeviceId", 
		DeviceType="DeviceType",
		SessionToken="SessionToken",
		ProviderCode="ProviderCode";
	}

	public AcceptJobOffer2Input(){
		// constructor
		try{
			// Both checks stop a null dereference when no session or login data exists. DriverId
			// and DriverPin are not copied here, and any exception is logged rather than thrown,
			// leaving the fields as they were.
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
			return jobResNo;
		case 1:
			return deviceLocation;
		case 2:
			return googleMetricsToPickup;
		case 3:
			return appleMetricsToPickup;
			// inherited properties
		case 4:
			return DriverId;
		case 5:
			return DriverPin;
		case 6:
			// Index order follows this switch, not the Property list: DeviceType is 6 and DeviceId
			// is 7, matching getPropertyInfo and setProperty.
			return DeviceType;
		case 7:
			return DeviceId;
		case 8:
			return SessionToken;
		case 9:
			return ProviderCode;
		}
		// Any index outside 0 to 9 yields null.
		return null;
	}
	@Override
	public int getPropertyCount() {
		// Must equal the number of cases above; raising it without adding cases makes getProperty
		// return null for the new index.
		return 10;
	}
	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
		switch (propertyIndex) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.jobResNo;
			break;
		case 1:
			info.type = DeviceLocation.class;
			info.name = Property.deviceLocation;
			break;
		case 2:
			info.type = DrivingMetrics.class;
			info.name = Property.googleMetricsToPickup;
			break;
		case 3:
			info.type = DrivingMetrics.class;
			info.name = Property.appleMetricsToPickup;
			break;
			// inherited properties
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.DriverId;
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.DriverPin;
			break;
		case 6:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = Property.DeviceType;
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.DeviceId;
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.SessionToken;
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.ProviderCode;
			break;
		}
	}
	@Override
	public void setProperty(int index, Object value) {
		// A null value throws on toString for the string and integer fields, while the object
		// fields accept null through the cast.
		switch (index) {
		case 0:
			jobResNo = value.toString();
			break;
		case 1:
			deviceLocation = (DeviceLocation) value;
			break;
		case 2:
			googleMetricsToPickup = (DrivingMetrics) value;
			break;
		case 3:
			appleMetricsToPickup = (DrivingMetrics) value;
			break;
			// inherited properties
		case 4:
			DriverId = value.toString();
			break;
		case 5:
			DriverPin = value.toString();
			break;
		case 6:
			// Text such as "2" parses to 2; non-numeric text throws NumberFormatException, which
			// is not caught here.
			DeviceType = Integer.parseInt(value.toString());
			break;
		case 7:
			DeviceId = value.toString();
			break;
		case 8:
			SessionToken = value.toString();
			break;
		case 9:
			ProviderCode = value.toString();
			break;
		}
	}
}

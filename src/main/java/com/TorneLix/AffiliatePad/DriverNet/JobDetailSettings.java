/*
 * Bundles the job-detail display options, the reservation status labels, the confirm and decline
 * button titles and a nested compliance-section block, and exposes them to the ksoap2 serializer
 * as twelve indexed properties. getPropertyInfo gives each index its name and type, while
 * getProperty and setProperty read and write the matching field, so all three switches share one
 * index map. Index 3 carries a JobDetailComplianceSectionSettings object rather than a scalar, and
 * that class is Serializable too, so Java serialization also covers the nested block.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class JobDetailSettings implements KvmSerializable, Serializable {
	
	private static final long serialVersionUID = 5553519743533169784L;
	
	/**
	 * The field initializers and the constructor set the same defaults. A new instance therefore
	 * shows these labels until setProperty overwrites them.
	 */
	public String resStatusDriverScheduledText = "Scheduled";
	public String resStatusDriverConfirmedText = "Confirmed";
	public String resStatusDriverDeclinedText = "Declined";
	public String actionButtonConfirmTitle = "Confirm";
	public String actionButtonDeclineTitle = "Decline";
	
	public int rideOverDropoffLocationOption = 0;
	public int rideOverDeviceLocationOption = 0;
	
	/**
	 * These option codes start at 0 and are only changed by integers that setProperty parses. This
	 * class gives no meaning to any particular value.
	 */
	public int jobTimesDisplayOption = 0;
	public int stopTimesDisplayOption = 0;
	public int locationsDisplayOption = 0;
	public int locationsNavigateOption = 0;
	
	/**
	 * The constructor always creates this object, so it is non-null on a fresh instance.
	 * setProperty index 3 can later replace it with whatever the serializer passes, including
	 * null.
	 */
	public JobDetailComplianceSectionSettings complianceSectionSettings;
	
	public JobDetailSettings() {
		this.complianceSectionSettings = new JobDetailComplianceSectionSettings();
		this.resStatusDriverScheduledText = "Scheduled";
		this.resStatusDriverConfirmedText = "Confirmed";
		this.resStatusDriverDeclinedText = "Declined";
		this.actionButtonConfirmTitle = "Confirm";
		this.actionButtonDeclineTitle = "Decline";
		this.rideOverDropoffLocationOption = 0;
		this.rideOverDeviceLocationOption = 0;
	}
	
	public static class Property
	{
		public static final String jobTimesDisplayOption = "jobTimesDisplayOption";
		public static final String stopTimesDisplayOption = "stopTimesDisplayOption";
		public static final String locationsDisplayOption = "locationsDisplayOption";
		public static final String locationsNavigateOption = "locationsNavigateOption";
		public static final String complianceSectionSettings = "complianceSectionSettings";
		
		public static final String resStatusDriverScheduledText = "resStatusDriverScheduledText";
		public static final String resStatusDriverConfirmedText = "resStatusDriverConfirmedText";
		public static final String resStatusDriverDeclinedText = "resStatusDriverDeclinedText";
		
		public static final String actionButtonConfirmTitle = "actionButtonConfirmTitle";
		public static final String actionButtonDeclineTitle = "actionButtonDeclineTitle";
		
		public static final String rideOverDropoffLocationOption = "rideOverDropoffLocationOption";
		public static final String rideOverDeviceLocationOption = "rideOverDeviceLocationOption";
	}

	/**
	 * Index order does not follow declaration order: index 3 is the nested compliance block and
	 * index 4 is locationsNavigateOption. Ints are returned boxed as Integer, and any index
	 * outside 0–11 returns null.
	 */
	@Override
	public Object getProperty(int index) 
	{
		switch (index) {
		case 0:
			return this.jobTimesDisplayOption;
		case 1:
			return this.stopTimesDisplayOption;
		case 2:
			return this.locationsDisplayOption;
		case 3:
			return this.complianceSectionSettings;
		case 4:
			return this.locationsNavigateOption;
		case 5:
			return this.resStatusDriverScheduledText;
		case 6:
			return this.resStatusDriverConfirmedText;
		case 7:
			return this.resStatusDriverDeclinedText;
		case 8:
			return this.actionButtonConfirmTitle;
		case 9:
			return this.actionButtonDeclineTitle;
		case 10:
			return this.rideOverDropoffLocationOption;
		case 11:
			return this.rideOverDeviceLocationOption;
		default:
			return null;
		}
	}

	@Override
	public void getPropertyInfo(int indx, Hashtable table, PropertyInfo info) 
	{
		switch (indx) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = Property.jobTimesDisplayOption;
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = Property.stopTimesDisplayOption;
			break;
		case 2: 
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = Property.locationsDisplayOption;
			break;
		case 3:
			// A concrete class instead of STRING_CLASS or INTEGER_CLASS marks this property as a
			// nested complex object of that class.
			info.type = JobDetailComplianceSectionSettings.class;
			info.name = Property.complianceSectionSettings;
			break;
		case 4:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = Property.locationsNavigateOption;
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.resStatusDriverScheduledText;
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.resStatusDriverConfirmedText;
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.resStatusDriverDeclinedText;
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.actionButtonConfirmTitle;
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.actionButtonDeclineTitle;
			break;
		case 10:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = Property.rideOverDropoffLocationOption;
			break;
		case 11:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = Property.rideOverDeviceLocationOption;
			break;
		}		
	}

	@Override
	public void setProperty(int index, Object value) 
	{
		switch (index) {
		case 0:
			// Integer fields are parsed from the value's string form, so "1" gives 1. A
			// non-numeric string throws NumberFormatException and null throws
			// NullPointerException, and in both cases the field is left unchanged.
			this.jobTimesDisplayOption = Integer.parseInt(value.toString());
			break;
		case 1:
			this.stopTimesDisplayOption = Integer.parseInt(value.toString());
			break;
		case 2:
			this.locationsDisplayOption = Integer.parseInt(value.toString());
			break;
		case 3:
			// This is a plain cast, so a value of any other type throws ClassCastException. A null
			// value is stored, replacing the instance the constructor made.
			this.complianceSectionSettings = (JobDetailComplianceSectionSettings)value;
			break;
		case 4:
			this.locationsNavigateOption = Integer.parseInt(value.toString());
			break;
		case 5:
			this.resStatusDriverScheduledText = value.toString();
			break;
		case 6:
			this.resStatusDriverConfirmedText = value.toString();
			break;
		case 7:
			this.resStatusDriverDeclinedText = value.toString();
			break;
		case 8:
			this.actionButtonConfirmTitle = value.toString();
			break;
		case 9:
			this.actionButtonDeclineTitle = value.toString();
			break;
		case 10:
			this.rideOverDropoffLocationOption = Integer.parseInt(value.toString());
			break;
		case 11:
			this.rideOverDeviceLocationOption = Integer.parseInt(value.toString());
			break;
		}
	}

	@Override
	public int getPropertyCount() {
		// Must equal the highest switch index plus one. A new property needs all three switches
		// and this count extended together.
		return 12;
	}
}

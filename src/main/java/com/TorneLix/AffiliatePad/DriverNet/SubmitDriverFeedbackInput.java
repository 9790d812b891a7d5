/*
 * Holds a driver feedback submission (reservation number, feedback text, feedback id and image
 * data, all strings) together with the inherited driver authentication fields, as a ksoap2
 * KvmSerializable object. The constructor copies the device and session credentials from the
 * shared General.session.driverAuthInput, leaving DriverId and DriverPin for the caller to set.
 * ksoap2 walks indices 0 to getPropertyCount()-1, calling getPropertyInfo for each element's name
 * and type and getProperty for its value, and it calls setProperty when reading. The three
 * switches, the count and the Property names must therefore agree index for index.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import com.TorneLix.AffiliatePad.General;

public class SubmitDriverFeedbackInput extends DriverAuthInput implements KvmSerializable {

	/**
	 * imageBytes is held and sent as a String, and index 9 declares it as STRING_CLASS.
	 */
	public String jobResNo, feedbackText, feedbackId, imageBytes; 

	public SubmitDriverFeedbackInput() 
	{
		try
		{
			// Both checks guard the copy, so with no session or no stored auth input the four
			// credential fields stay at their inherited defaults.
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
			// Any exception during the copy is logged and construction still completes, keeping
			// whichever fields were already assigned.
			General.LogError(e);
		}
	}

	@Override
	public Object getProperty(int propertyIndex) 
	{
		//!!! If you add properties to this class, update the numbers here...
		switch (propertyIndex) 
		{
		// The case numbers set the wire order, not the order of the cases in the switch: index 0,
		// DriverId, is written first and index 9, imageBytes, last.
		case 9:
			return imageBytes;
		case 8:
			return feedbackId;
		case 7:
			return ProviderCode;
		case 6:
			return SessionToken;
		case 5:
			return DeviceId;
		case 4:
			return DeviceType;
		case 3:
			return feedbackText;
		case 2:
			return jobResNo;
		case 1:
			return DriverPin;
		case 0:
			return DriverId;
			//!!! Note also, the method getPropertyCount() has also just one number, 
			//update it with the total number of properties at bottom of this class			
		}
		// Any index outside 0–9 gives null.
		return null;
	}

	/**
	 * Must equal the highest index plus one; a count of 9 would make ksoap2 stop before imageBytes
	 * at index 9.
	 */
	@Override
	public int getPropertyCount() 
	{
		//This needs to be incremented here (and other functions) when new properties added
		return 10;
	}

	@Override
	public void setProperty(int id, Object value)
	{
		//This needs to be incremented here (and other functions) when new properties added
		switch (id) 
		{
		case 9:
			// value must be non-null, because every case calls toString on it.
			imageBytes = value.toString();
			break;
		case 8:
			feedbackId = value.toString();
			break;
		case 7:
			ProviderCode = value.toString();
			break;
		case 6:
			SessionToken = value.toString();
			break;
		case 5:
			DeviceId = value.toString();
			break;
		case 4:
			// DeviceType is an int, so the text must parse as an integer; "2" sets 2 and "abc"
			// throws NumberFormatException.
			DeviceType = Integer.parseInt(value.toString());
			break;
		case 3:
			feedbackText = value.toString();
			break;
		case 2:
			jobResNo = value.toString();
			break;
		case 1:
			DriverPin = value.toString();
			break;
		case 0:
			DriverId = value.toString();
			break;
		// Unknown indices are ignored and leave the object unchanged.
		default:
			break;
		}    
	}

	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) 
	{
		//This needs to be incremented here (and other functions) when new properties added
		switch (propertyIndex) 
		{
		// Names come from Property, so the element names written here match the indices that
		// getProperty and setProperty use.
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.imageBytes;
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.feedbackId;
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.ProviderCode;
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.SessionToken;
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.DeviceId;
			break;
		case 4:
			// Index 4 is the only property declared as INTEGER_CLASS, matching the int DeviceType
			// field.
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = Property.DeviceType;
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.feedbackText;
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.jobResNo;
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.DriverPin;
			break;
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.DriverId;
			break;
		default:
			break;
		}
	} 

	/**
	 * These strings are the SOAP element names, so changing one changes the name that goes on the
	 * wire.
	 */
	public static class Property
	{    
		public static final String jobResNo = "jobResNo";
		public static final String feedbackText = "feedbackText";
		public static final String feedbackId = "feedbackId";
		public static final String imageBytes = "imageBytes";
		public static final String DriverId = "DriverId";
		public static final String DriverPin = "DriverPin";
		public static final String DeviceType = "DeviceType";
		public static final String DeviceId = "DeviceId";
		public static final String SessionToken = "SessionToken";
		public static final String ProviderCode = "ProviderCode";
	}
}

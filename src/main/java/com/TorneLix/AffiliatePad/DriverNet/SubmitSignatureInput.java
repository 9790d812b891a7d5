/*
 * Holds a passenger's sign-off for a reservation (signature, dispute flag, comments,
 * receipt-by-email request, email address and disagreement reason id) plus the inherited driver
 * authentication fields, as a ksoap2 KvmSerializable object. The constructor copies the device and
 * session credentials from General.session.driverAuthInput. Indices 0–6 are the sign-off fields
 * and 7–12 the authentication fields, 13 in total. ksoap2 reads the count, then asks
 * getPropertyInfo and getProperty for each index, and uses setProperty to fill the object when
 * reading, so all four methods must use the same numbering.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import com.TorneLix.AffiliatePad.General;

public class SubmitSignatureInput  extends DriverAuthInput implements KvmSerializable
{
	private static final long serialVersionUID = -7212958188971529027L;
	public String ResNo;
	/**
	 * Boolean objects rather than primitives, so both flags stay null until they are assigned and
	 * getProperty then returns null for them.
	 */
	public Boolean PassengerDisputesCharges;
	public String Signature; 
	public String Comments;
	public Boolean EmailReceiptRequested;
	public String PassengerEmailAddress;
	/**
	 * A primitive int, so it defaults to 0 when never set.
	 */
	public int DisagreeWithChargesReasonId;

	public SubmitSignatureInput()
	{
		try
		{
			// DriverId and DriverPin are not copied here and must be set by the caller.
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
			// Exceptions are logged and construction continues with whatever was copied so far.
			General.LogError(e);
		}
	}
	
	@Override
	public Object getProperty(int propertyIndex)
	{
		switch (propertyIndex)
		{
		case 0:
			return ResNo;
		case 1:
			return PassengerDisputesCharges;
		case 2:
			return Signature;
		case 3:
			return Comments;
		case 4:
			return EmailReceiptRequested;
		case 5:
			return PassengerEmailAddress;			
		case 6:
			// Autoboxed to Integer when returned.
			return DisagreeWithChargesReasonId;
		case 7:
			return DriverId;
		case 8:
			return this.DriverPin;
		case 9:
			return this.DeviceType;
		case 10:
			return this.DeviceId;
		case 11:
			return this.SessionToken;
		case 12:
			return this.ProviderCode;
		// Any index outside 0–12 gives null.
		default:
			return null;
		}
	}

	/**
	 * 13 is one more than the highest index, 12; it must change together with the switches and
	 * Property.
	 */
	@Override
	public int getPropertyCount() 
	{
	    //This number must be modified any time the number of properties change in this class
		return 13;
	}

	@Override
	public void setProperty(int index, Object value)
	{
		//This needs to be incremented here (and other functions) when new properties added
		switch (index)
		{
		case 0:         
			// Every case calls toString on value, so value must be non-null.
			ResNo = value.toString();
			break;
		case 1:
			// parseBoolean gives true only for "true" in any letter case, so "TRUE" sets true
			// while "yes" or "1" set false.
			PassengerDisputesCharges = Boolean.parseBoolean(value.toString());
			break;
		case 2:
			Signature = value.toString();   
			break;
		case 3:
			Comments = value.toString();
			break;
		case 4:
			EmailReceiptRequested = Boolean.parseBoolean(value.toString());
			break;
		case 5:
			PassengerEmailAddress = value.toString();
			break;
		case 6:
			// The text must parse as an integer, so "3" sets 3 and "" throws
			// NumberFormatException.
			DisagreeWithChargesReasonId = Integer.parseInt(value.toString());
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
		// Unknown indices are ignored.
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
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.ResNo;
			break;
		case 1:
			// Indices 1 and 4 are the two properties declared as BOOLEAN_CLASS, matching the two
			// Boolean flags.
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = Property.PassengerDisputesCharges;
			break;
		case 2:
			info.type = byte[].class;
			info.name = Property.Signature;
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.Comments;
			break;
		case 4:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = Property.EmailReceiptRequested; 
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.PassengerEmailAddress;
			break;
		case 6:
			// Indices 6 and 9 are declared as INTEGER_CLASS, matching the two int fields.
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = Property.DisagreeWithChargesReasonId;
			break;
		case 7 :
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
		default:
			break;
		}      
	  }

	  /**
	   * These strings are the element names used for each index in getPropertyInfo.
	   */
	  public static class Property
	  {    
		public static final String ResNo = "ResNo";
		public static final String PassengerDisputesCharges = "PassengerDisputesCharges";
		public static final String Signature = "Signature";
		public static final String Comments = "Comments";
		public static final String EmailReceiptRequested = "EmailReceiptRequested";
		public static final String PassengerEmailAddress = "PassengerEmailAddress";
		public static final String DisagreeWithChargesReasonId = "DisagreeWithChargesReasonId";
		public static final String DriverId = "DriverId";
		public static final String DriverPin = "DriverPin";
		public static final String DeviceType = "DeviceType";
		public static final String DeviceId = "DeviceId";
		public static final String SessionToken = "SessionToken";
		public static final String ProviderCode = "ProviderCode";
	  }
}

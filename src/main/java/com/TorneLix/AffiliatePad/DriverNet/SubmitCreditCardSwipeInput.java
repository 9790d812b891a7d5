/*
 * Request carrying card data captured from a swipe for a reservation, written to SOAP by ksoap2
 * through the KvmSerializable index methods. The constructor fills the device and session
 * credentials from the global session, and the caller sets the card fields, DriverId and
 * DriverPin. BackofficePaymentMethodCode sits at index 9, between DriverPin and DeviceType, so the
 * written order follows the index layout rather than the field declarations. The count, info, get
 * and set methods share that layout and must be edited together.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class SubmitCreditCardSwipeInput extends DriverAuthInput
implements KvmSerializable {

	private static final long serialVersionUID = 3899870625038777280L;
	
	public String ResNo;
	public String CreditCardNumber;
	public String BackofficePaymentMethodCode;
	public int CreditCardExpMonth;
	public int CreditCardExpYear;
	public String CreditCardHolderName;
	public String CreditCardSecurityCode;
	public Boolean CreditCardAvailable;
	
	/**
	 * Copies credentials only when the session and its driverAuthInput are both non-null; any
	 * exception is logged and swallowed, leaving them unset.
	 */
	public SubmitCreditCardSwipeInput( ) {
		super();
		try {
			if (com.TorneLix.AffiliatePad.General.session != null && com.TorneLix.AffiliatePad.General.session.driverAuthInput!=null)
			{
				DeviceId = com.TorneLix.AffiliatePad.General.session.driverAuthInput.DeviceId;
				DeviceType = com.TorneLix.AffiliatePad.General.session.driverAuthInput.DeviceType;
				ProviderCode = com.TorneLix.AffiliatePad.General.session.driverAuthInput.ProviderCode;
				SessionToken = com.TorneLix.AffiliatePad.General.session.driverAuthInput.SessionToken;
			}
		} catch (Exception e) {
			com.TorneLix.AffiliatePad.General.LogError(e);
		}		
		
	}

	/**
	 * CreditCardAvailable is a Boolean wrapper, so this returns null for index 6 until it is set;
	 * an index outside 0-13 also returns null.
	 */
	public Object getProperty(int arg0) {
		switch(arg0){
		case 0:
			return ResNo;
		case 1:
			return CreditCardNumber;
		case 2:
			return CreditCardExpMonth;
		case 3:
			return CreditCardExpYear;
		case 4:
			return CreditCardHolderName;
		case 5:
			return CreditCardSecurityCode;
		case 6:
			return CreditCardAvailable;
		case 7:
			return DriverId;
		case 8:
			return DriverPin;
		case 9:
			return BackofficePaymentMethodCode;
		case 10:
			return DeviceType;
		case 11:
			return DeviceId;
		case 12:
			return SessionToken;
		case 13:
			return ProviderCode;
		}
		return null;
	}

	/**
	 * Eight card-related slots plus six credential slots.
	 */
	public int getPropertyCount() {
		return 14;
	}

	/**
	 * The expiry month and year use Integer.class while DeviceType uses
	 * PropertyInfo.INTEGER_CLASS; an unknown index leaves info unchanged.
	 */
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch(index){
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ResNo";
			break;
		case 1:
			info.type =PropertyInfo.STRING_CLASS;
			info.name = "CreditCardNumber";
			break;
		case 2:
			info.type =Integer.class;
			info.name = "CreditCardExpMonth";
			break;
		case 3:
			info.type =Integer.class;
			info.name = "CreditCardExpYear";
			break;
		case 4:
			info.type =PropertyInfo.STRING_CLASS;
			info.name = "CreditCardHolderName";
			break;
		case 5:
			info.type =PropertyInfo.STRING_CLASS;
			info.name = "CreditCardSecurityCode";
			break;
		case 6:
			info.type =PropertyInfo.BOOLEAN_CLASS;
			info.name = "CreditCardAvailable";
			break;
		case 7:
			info.type =PropertyInfo.STRING_CLASS;
			info.name = "DriverId";
			break;
		case 8:
			info.type =PropertyInfo.STRING_CLASS;
			info.name = "DriverPin";
			break;
		case 9:
			info.type =PropertyInfo.STRING_CLASS;
			info.name = "BackofficePaymentMethodCode";
			break;
		case 10:
			info.type =PropertyInfo.INTEGER_CLASS;
			info.name = "DeviceType";
			break;
		case 11:
			info.type =PropertyInfo.STRING_CLASS;
			info.name = "DeviceId";
			break;
		case 12:
			info.type =PropertyInfo.STRING_CLASS;
			info.name = "SessionToken";
			break;
		case 13:
			info.type =PropertyInfo.STRING_CLASS;
			info.name = "ProviderCode";
			break;
		}
	}

	/**
	 * Each case calls value.toString(), so a null value throws NullPointerException.
	 */
	public void setProperty(int index, Object value) {
		switch(index){
		case 0:
			ResNo = value.toString();
			break;
		case 1:
			CreditCardNumber = value.toString();
			break;
		case 2:
			// Integer.parseInt drops leading zeros, so "07" becomes 7; text that is not a plain
			// integer throws NumberFormatException.
			CreditCardExpMonth = Integer.parseInt(value.toString());
			break;
		case 3:
			CreditCardExpYear = Integer.parseInt(value.toString());
			break;
		case 4:
			CreditCardHolderName = value.toString();
			break;
		case 5:
			CreditCardSecurityCode = value.toString();
			break;
		case 6:
			// Boolean.valueOf(String) gives true only for "true" in any letter case; any other
			// text, such as "yes" or "1", gives false.
			CreditCardAvailable =Boolean.valueOf(value.toString());
			break;
		case 7:
			DriverId = value.toString();
			break;
		case 8:
			DriverPin = value.toString();
			break;
		case 9:
			BackofficePaymentMethodCode = value.toString();
			break;
		case 10:
			DeviceType = Integer.parseInt(value.toString());
			break;
		case 11:
			DeviceId = value.toString();
			break;
		case 12:
			SessionToken = value.toString();
			break;
		case 13:
			ProviderCode = value.toString();
			break;
		}
	}

	/**
	 * Name constants matching getPropertyInfo.
	 */
	public static class Property{
		public static final String ResNo="ResNo";
		public static final String CreditCardNumber="CreditCardNumber";
		public static final String CreditCardExpMonth="CreditCardExpMonth";
		public static final String CreditCardExpYear="CreditCardExpYear";
		public static final String CreditCardHolderName="CreditCardHolderName";
		public static final String CreditCardSecurityCode="CreditCardSecurityCode";
		public static final String CreditCardAvailable="CreditCardAvailable";
		public static final String BackofficePaymentMethodCode="BackofficePaymentMethodCode";
		public static final String DriverId="DriverId";
		public static final String DriverPin="DriverPin";
		public static final String DeviceType="DeviceType";
		public static final String DeviceId="DeviceId";
		public static final String SessionToken="SessionToken";
		public static final String ProviderCode="ProviderCode";
	}
	
}

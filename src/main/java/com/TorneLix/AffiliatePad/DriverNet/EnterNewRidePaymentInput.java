/*
 * Carries a back-office payment method code and card details as a ksoap2 KvmSerializable with six
 * indexed slots, 0 to 5. getProperty, getPropertyInfo and setProperty use the same order, and
 * getPropertyCount returns 6. Unlike the location and settings classes, it does not implement
 * java.io.Serializable.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class EnterNewRidePaymentInput  implements KvmSerializable 
{
	public static class Property
	{
		public static final String backofficePaymentMethodCode = "backofficePaymentMethodCode";
		public static final String creditCardNo = "creditCardNo";
		public static final String creditCardHolderName = "creditCardHolderName";
		public static final String creditCardExpMonth = "creditCardExpMonth";
		public static final String creditCardExpYear = "creditCardExpYear";
		public static final String creditCardSecurityCode = "creditCardSecurityCode";
		
	}
	
	/**
	 * Strings start empty and the expiry month and year start at 0, so an object that is never
	 * filled in still yields non-null values from getProperty.
	 */
	public String backofficePaymentMethodCode = "";
	public String creditCardNo = "";
	public String creditCardHolderName = "";
	public int creditCardExpMonth = 0;
	public int creditCardExpYear = 0;
	public String creditCardSecurityCode = "";
	
	/**
	 * The expiry month and year come back boxed as Integer, and any index outside 0 to 5 returns
	 * null.
	 */
	@Override
	public Object getProperty(int iPropertyIndex)
	{
		switch(iPropertyIndex)
		{
		case 0:
			return backofficePaymentMethodCode;
		case 1:
			return creditCardNo;
		case 2:
			return creditCardHolderName;
		case 3:
			return creditCardExpMonth;
		case 4:
			return creditCardExpYear;
		case 5:
			return creditCardSecurityCode;
		}
		return null;
	}

	@Override
	public int getPropertyCount() 
	{
		
		return 6;
	}

	/**
	 * Only the two expiry slots, 3 and 4, are typed as integers. The card number and security code
	 * are strings, so any leading zeros in them are kept as text.
	 */
	@Override
	public void getPropertyInfo(int iPropertyIndex, Hashtable arg1, PropertyInfo propertyInfo) 
	{
		switch(iPropertyIndex)
		{
		case 0:
			propertyInfo.type = PropertyInfo.STRING_CLASS;
			propertyInfo.name = Property.backofficePaymentMethodCode;
			break;
		case 1:
			propertyInfo.type = PropertyInfo.STRING_CLASS;
			propertyInfo.name = Property.creditCardNo;
			break;
		case 2:
			propertyInfo.type = PropertyInfo.STRING_CLASS;
			propertyInfo.name = Property.creditCardHolderName;
			break;
		case 3:
			propertyInfo.type = PropertyInfo.INTEGER_CLASS;
			propertyInfo.name = Property.creditCardExpMonth;
			break;
		case 4:
			propertyInfo.type = PropertyInfo.INTEGER_CLASS;
			propertyInfo.name = Property.creditCardExpYear;
			break;
		case 5:
			propertyInfo.type = PropertyInfo.STRING_CLASS;
			propertyInfo.name = Property.creditCardSecurityCode;
			break;
			
		}
		
	}

	/**
	 * Each case calls value.toString, so value must not be null. The expiry slots use
	 * Integer.parseInt, so "07" gives 7 and "July" throws NumberFormatException. Unknown indexes
	 * are ignored.
	 */
	@Override
	public void setProperty(int iPropertyIndex, Object value)
	{
		switch(iPropertyIndex)
		{
		case 0:
			backofficePaymentMethodCode = value.toString();
			break;
		case 1:
			creditCardNo = value.toString();
			break;
		case 2:
			creditCardHolderName = value.toString();
			break;
		case 3:
			creditCardExpMonth = Integer.parseInt(value.toString());
			break;
		case 4:
			creditCardExpYear = Integer.parseInt(value.toString());
			break;
		case 5:
			creditCardSecurityCode = value.toString();
			break;
		}
		
	}

}

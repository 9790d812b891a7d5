/*
 * Describes one selectable payment method as a ksoap2 KvmSerializable: its back-office code,
 * display text, whether it is a credit card, and its display order. These use indexes 0 to 3,
 * shared by getProperty, getPropertyInfo and setProperty, and getPropertyCount returns 4.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class EnterNewRidePaymentMethod  implements KvmSerializable
{
	public static class Property
	{
		public static final String BackofficePaymentMethodCode = "BackofficePaymentMethodCode";
		public static final String DisplayDescription = "DisplayDescription";
		public static final String IsCreditCard = "IsCreditCard";
		public static final String DisplayOrder = "DisplayOrder";
	}
	
	/**
	 * The strings start null, IsCreditCard false and DisplayOrder 0 until setProperty or a direct
	 * assignment sets them.
	 */
	public String BackofficePaymentMethodCode;
	public String DisplayDescription;
	public boolean IsCreditCard;
	public int DisplayOrder;
	
	@Override
	public Object getProperty(int iPropertyIndex)
	{
		switch(iPropertyIndex)
		{
		case 0:
			return BackofficePaymentMethodCode;
		case 1:
			return DisplayDescription;
		case 2:
			return IsCreditCard;
		case 3:
			return DisplayOrder;
		}
		return null;
	}

	@Override
	public int getPropertyCount()
	{
		return 4;
	}

	@Override
	public void getPropertyInfo(int iPropertyIndex, Hashtable arg1, PropertyInfo propertyInfo) 
	{
		switch(iPropertyIndex)
		{
		case 0:
			propertyInfo.type = PropertyInfo.STRING_CLASS;
			propertyInfo.name = Property.BackofficePaymentMethodCode;
			break;
		case 1:
			propertyInfo.type = PropertyInfo.STRING_CLASS;
			propertyInfo.name = Property.DisplayDescription;
			break;
		case 2:
			propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propertyInfo.name = Property.IsCreditCard;
			break;
		case 3:
			propertyInfo.type = PropertyInfo.INTEGER_CLASS;
			propertyInfo.name = Property.DisplayOrder;
			break;
			
		}
		
	}

	/**
	 * value must be non-null. Boolean.parseBoolean makes "True" true but "1" false, and
	 * Integer.parseInt turns "2" into 2 but throws NumberFormatException on non-numeric text.
	 * Indexes outside 0 to 3 are ignored.
	 */
	@Override
	public void setProperty(int iPropertyIndex, Object value)
	{
		switch(iPropertyIndex)
		{
		case 0:
			BackofficePaymentMethodCode = value.toString();
			break;
		case 1:
			DisplayDescription = value.toString();
			break;
		case 2:
			IsCreditCard = Boolean.parseBoolean(value.toString());
			break;
		case 3:
			DisplayOrder = Integer.parseInt(value.toString());
			break;
			
		}
		
	}

}

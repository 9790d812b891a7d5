/*
 * Pricing display options: two integer options and three booleans that choose whether all pricing
 * is shown on the update-ride, review-ride and service-acknowledgement-signature screens. Through
 * ksoap2's KvmSerializable, indices 0 to 4 map to the fields in declaration order, and all four
 * interface methods must agree on it. The defaults are 0 and false until setProperty overwrites
 * them.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PricingSettings implements KvmSerializable, Serializable
{
	private static final long serialVersionUID = -2210868020824939856L;
	
	public static class Property
	{
		public final static String updateRidePricingSubmitOption = "updateRidePricingSubmitOption";
		public final static String suppressPricingOption = "suppressPricingOption";
		public final static String updateRidePricingShowAllPricing = "updateRidePricingShowAllPricing";
		public final static String reviewRidePricingShowAllPricing = "reviewRidePricingShowAllPricing";
		public final static String serviceAckSignatureShowAllPricing = "serviceAckSignatureShowAllPricing";		
	}
    
	public int updateRidePricingSubmitOption = 0;
	public int suppressPricingOption = 0;
	public boolean updateRidePricingShowAllPricing = false;
	public boolean reviewRidePricingShowAllPricing = false;
	public boolean serviceAckSignatureShowAllPricing = false;
	
	@Override
	public Object getProperty(int inx) {
		// Ints and booleans are autoboxed to Integer and Boolean. An index outside 0 to 4 returns
		// null.
		switch (inx)
		{
			case 0:
				return updateRidePricingSubmitOption;
				
			case 1:
				return suppressPricingOption;
				
			case 2:
				return updateRidePricingShowAllPricing;
				
			case 3:
				return reviewRidePricingShowAllPricing;
				
			case 4:
				return serviceAckSignatureShowAllPricing;		
				
			default:
				return null;
		}
	}

	@Override
	public int getPropertyCount() {
		// 5 matches indices 0 to 4 handled above.
		return 5;
	}

	@Override
	public void getPropertyInfo(int inx, Hashtable ht, PropertyInfo info) {
		switch (inx)
		{
			case 0:
			{
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = Property.updateRidePricingSubmitOption;
				break;
			}
			
			case 1:
			{
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = Property.suppressPricingOption;
				break;
			}
			
			case 2:
			{
				// Indices 2 to 4 are declared BOOLEAN_CLASS so ksoap2 encodes them as booleans.
				// Indices 0 and 1 are integers.
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = Property.updateRidePricingShowAllPricing;
				break;
			}
			
			case 3:
			{
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = Property.reviewRidePricingShowAllPricing;
				break;
			}
			
			case 4:
			{
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = Property.serviceAckSignatureShowAllPricing;
				break;
			}
		}
	}

	@Override
	public void setProperty(int inx, Object value) {
		switch (inx)
		{
			case 0:
			{
				// Non-numeric text throws NumberFormatException, and a null value throws
				// NullPointerException.
				updateRidePricingSubmitOption = Integer.parseInt(value.toString());
				break;
			}
			
			case 1:
			{
				suppressPricingOption = Integer.parseInt(value.toString());
				break;
			}
			
			case 2:
			{
				// parseBoolean gives true only for "true" in any letter case. Any other text gives
				// false: "True" becomes true, but "1" or "yes" become false.
				updateRidePricingShowAllPricing = Boolean.parseBoolean(value.toString());
				break;
			}
			
			case 3:
			{
				reviewRidePricingShowAllPricing = Boolean.parseBoolean(value.toString());
				break;
			}
			
			case 4:
			{
				serviceAckSignatureShowAllPricing = Boolean.parseBoolean(value.toString());
				break;
			}
		}		
	}
}

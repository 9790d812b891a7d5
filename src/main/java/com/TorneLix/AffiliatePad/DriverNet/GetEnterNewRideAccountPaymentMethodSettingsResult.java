/*
 * Response for the account payment-method settings call, holding a default back-office payment
 * method code and a list of EnterNewRidePaymentMethod entries on top of MethodResultBase. Property
 * gives the wire names for these and for ResultCode and ResultDescription.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.ArrayList;

public class GetEnterNewRideAccountPaymentMethodSettingsResult extends MethodResultBase  {
	
	private static final long serialVersionUID = 7001025600087147045L;
	
	public static class Property {
		
		public static final String ResultCode = "ResultCode";
		public static final String ResultDescription = "ResultDescription";
		public static final String defaultBackofficePaymentMethodCode = "defaultBackofficePaymentMethodCode";
		public static final String paymentMethods = "paymentMethods";
	}
	
	public String defaultBackofficePaymentMethodCode;
	public ArrayList<EnterNewRidePaymentMethod> paymentMethods;
	

}

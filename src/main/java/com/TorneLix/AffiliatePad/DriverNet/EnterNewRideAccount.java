/*
 * Plain holder for one account's name, code and five boolean flags, with Property giving each
 * field's name as a string constant. It implements no serialization interface, and every field
 * starts at null or false.
 */
package com.TorneLix.AffiliatePad.DriverNet;

public class EnterNewRideAccount {

	public static class Property
	{
		public static final String AccountName = "AccountName";
		public static final String AccountCode = "AccountCode";
		public static final String HasDefaults = "HasDefaults";
		public static final String IsDefault = "IsDefault";
		public static final String PromptForBookingAgent = "PromptForBookingAgent";
		public static final String PromptForPassengerName = "PromptForPassengerName";
		public static final String PromptForPaymentMethod = "PromptForPaymentMethod";
	}
	
	public String AccountName;
	public String AccountCode;
	public boolean HasDefaults;
	public boolean IsDefault;
	public boolean PromptForBookingAgent;
	public boolean PromptForPassengerName;
	public boolean PromptForPaymentMethod;
	
}

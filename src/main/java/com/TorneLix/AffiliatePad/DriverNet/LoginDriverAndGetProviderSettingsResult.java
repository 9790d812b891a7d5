/*
 * Holds what a driver login returns: provider settings, app update details, a session token and
 * two flags, plus the ResultCode and ResultDescription inherited from MethodResultBase.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;

public class LoginDriverAndGetProviderSettingsResult extends MethodResultBase implements Serializable {

	private static final long serialVersionUID = 6875874935460061737L;

	/**
	 * Most constants equal their own name, but DriverIsSignedOnReadyToWork and AppUpdateDetails
	 * hold lower-camel values that match the field names.
	 */
	static public class Property
	{		
		public static final String ProviderSettings = "ProviderSettings";
		public static final String ResultCode ="ResultCode";
		public static final String ResultDescription = "ResultDescription";
		public static final String sessionToken = "sessionToken";
		public static final String DriverIsSignedOnReadyToWork = "driverIsSignedOnReadyToWork";
		public static final String AppUpdateDetails = "appUpdateDetails";
		public static final String canUseAutoBookIn = "canUseAutoBookIn";
	}
	
	public ProviderSettings providerSettings; 
	
	public AppUpdateDetails appUpdateDetails;	

	public boolean driverIsSignedOnReadyToWork;	
	
	public boolean canUseAutoBookIn;

	public String sessionToken;
	
	/**
	 * providerSettings and appUpdateDetails stay null until assigned; sessionToken starts non-null
	 * and both flags start false.
	 */
	public LoginDriverAndGetProviderSettingsResult ()
	{	
		driverIsSignedOnReadyToWork = false;
		canUseAutoBookIn = false;
		sessionToken = "";
	}
	
	/**
	 * The accessors read and write the public fields directly, so both routes see the same value.
	 */
	public boolean isDriverIsSignedOnReadyToWork() {
		return driverIsSignedOnReadyToWork;
	}

	public void setDriverIsSignedOnReadyToWork(boolean driverIsSignedOnReadyToWork) {
		this.driverIsSignedOnReadyToWork = driverIsSignedOnReadyToWork;
	}

	public boolean isCanUseAutoBookIn() {
		return canUseAutoBookIn;
	}

	public void setCanUseAutoBookIn(boolean canUseAutoBookIn) {
		this.canUseAutoBookIn = canUseAutoBookIn;
	}
	
	
	
	
	
	
}

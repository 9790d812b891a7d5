/*
 * Response carrying the EnterNewRideAccount list on top of MethodResultBase, with Property naming
 * that list and ResultCode and ResultDescription by their wire names.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.List;

public class GetEnterNewRideAccountsListResult extends MethodResultBase  {
	
	private static final long serialVersionUID = 3261329392337345923L;
	
	public static class Property {
		
		public static final String ResultCode = "ResultCode";
		public static final String ResultDescription = "ResultDescription";
		public static final String EnterNewRideAccounts = "EnterNewRideAccounts";
		
	}
	
		
	public List<EnterNewRideAccount> EnterNewRideAccounts; 
	
	
}

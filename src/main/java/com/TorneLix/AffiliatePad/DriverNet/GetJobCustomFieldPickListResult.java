/*
 * Response holding the JobCustomFieldPickListItem entries for a custom field, on top of
 * MethodResultBase, with Property giving the wire names.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.ArrayList;

public class GetJobCustomFieldPickListResult extends MethodResultBase  {
	
	public static class Property {
		
		public static final String ResultCode = "ResultCode";
		public static final String ResultDescription = "ResultDescription";
		public static final String PickListItems = "PickListItems";
	}
	
	public ArrayList<JobCustomFieldPickListItem> PickListItems;
	

}

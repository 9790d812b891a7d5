/*
 * Response carrying the EnterNewRideLandmark list on top of MethodResultBase, with Property naming
 * that list and ResultCode and ResultDescription by their wire names.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.List;

public class GetEnterNewRideLandmarksListResult extends MethodResultBase  {
	
	private static final long serialVersionUID = 404734017794457762L;
	
	
	public static class Property {
		
		public static final String ResultCode = "ResultCode";
		public static final String ResultDescription = "ResultDescription";
		public static final String EnterNewRideLandmarks = "EnterNewRideLandmarks";
	}
	
		
	public List<EnterNewRideLandmark> EnterNewRideLandmarks; 
	
	
}

/*
 * Response for a job document detail request, holding an HTML part and portrait and landscape
 * image parts on top of MethodResultBase, with Property giving their wire names.
 */
package com.TorneLix.AffiliatePad.DriverNet;

public class GetJobDocumentDetailResult extends MethodResultBase  {
	
	private static final long serialVersionUID = 2248808188042882769L;
	
	public static class Property {
		
		public static final String ResultCode = "ResultCode";
		public static final String ResultDescription = "ResultDescription";
		public static final String htmlData = "htmlData";
		public static final String portraitImageData = "portraitImageData";
		public static final String landscapeImageData = "landscapeImageData";
		
	}
	
	public JobDocumentDetailHtml htmlData;
	public JobDocumentDetailImage portraitImageData;
	public JobDocumentDetailImage landscapeImageData;
	
}

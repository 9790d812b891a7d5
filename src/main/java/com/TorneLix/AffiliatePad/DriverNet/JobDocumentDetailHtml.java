/*
 * Holds a document's raw HTML in one serializable string, empty by default, whose name is given by
 * Property.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;

public class JobDocumentDetailHtml implements Serializable {
	
	private static final long serialVersionUID = 7083997252992342681L;
	
	public String htmlRaw = "";
	
	public static class Property
	{
		public static final String htmlRaw = "htmlRaw";
	}
}

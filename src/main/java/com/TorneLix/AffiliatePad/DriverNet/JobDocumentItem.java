/*
 * Describes one job document by its internal and display ids, name, description, an integer
 * document type and a string of item data. The class is Java-serializable, and its fields default
 * to empty strings or 0. Property supplies the matching name string for each field.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;

public class JobDocumentItem implements Serializable {
	
	private static final long serialVersionUID = -1244313245099995552L;
	
	public String InternalId          = "";
	public String DisplayId           = "";
	public String DisplayName         = ""; 
	public String DisplayDescription  = "";
	public int DocumentType           = 0;
	public String ItemData            = "";
	
	public static class Property
	{
		public static final String InternalId = "InternalId";
		public static final String DisplayId = "DisplayId";
		public static final String DisplayName = "DisplayName";
		public static final String DisplayDescription = "DisplayDescription";
		public static final String DocumentType = "DocumentType";
		public static final String ItemData = "ItemData";
	}
}

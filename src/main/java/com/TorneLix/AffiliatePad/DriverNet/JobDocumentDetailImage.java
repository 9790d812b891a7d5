/*
 * Holds a document image's data as a string plus a button color string; imageBytes starts null
 * while buttonColor starts empty.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;

public class JobDocumentDetailImage implements Serializable {

	private static final long serialVersionUID = 6299132792903187877L;

	public String imageBytes  = null;
	public String buttonColor = "";

	public static class Property
	{
		public static final String imageBytes = "imageBytes";
		public static final String buttonColor = "buttonColor";
	}
}

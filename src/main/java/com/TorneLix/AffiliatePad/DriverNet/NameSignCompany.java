/*
 * Holds one company's name-sign display data: its ID, its name, two image URLs and four colour
 * strings. The no-argument constructor leaves every field at Java's default, and the SoapObject
 * constructor fills all eight fields. Property holds the SOAP element names that the constructor
 * reads, and Default holds a fallback ID and name.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class NameSignCompany implements Serializable {
	/**
	 * Constants for a default entry: ID -1 with the name "Other". Nothing in this class applies
	 * them itself.
	 */
	public static class Default
	{
		public static final int CompanyID = -1;
		public static final String CompanyName = "Other";
	}
	
	
	public static class Property {
		public final static String CompanyId = "CompanyId";
		public final static String CompanyName = "CompanyName";
		public final static String LandscapeImageUrl = "LandscapeImageUrl";
		public final static String PortraitImageUrl = "PortraitImageUrl";
		public final static String ButtonTextColor = "ButtonTextColor";
		public final static String CompanyTextColor = "CompanyTextColor";
		public final static String PassengerTextColor = "PassengerTextColor";
		public final static String BackgroundColor = "BackgroundColor";
	}
	
	private static final long serialVersionUID = 8907988352571967858L;
	public int CompanyId;
	public String CompanyName;
	public String LandscapeImageUrl;
	public String PortraitImageUrl;
	public String ButtonTextColor;
	public String CompanyTextColor;
	public String PassengerTextColor;
	public String BackgroundColor;
	
	public NameSignCompany() {
		
	}
	
	/**
	 * Reads each element by its Property name. CompanyId must hold integer text, or parseInt
	 * throws NumberFormatException.
	 */
	public NameSignCompany(SoapObject soapObject) {
		CompanyId = Integer.parseInt(soapObject.getProperty(Property.CompanyId).toString());
		// ksoap2 renders an empty element as the text "anyType{}", and replace turns that into "".
		// A sign with no company name therefore ends up with an empty string instead of that
		// literal.
		CompanyName = soapObject.getProperty(Property.CompanyName).toString().replace("anyType{}", "");
		LandscapeImageUrl = soapObject.getProperty(Property.LandscapeImageUrl).toString().replace("anyType{}", "");
		PortraitImageUrl = soapObject.getProperty(Property.PortraitImageUrl).toString().replace("anyType{}", "");		
		ButtonTextColor = soapObject.getProperty(Property.ButtonTextColor).toString().replace("anyType{}", "");
		CompanyTextColor = soapObject.getProperty(Property.CompanyTextColor).toString().replace("anyType{}", "");
		PassengerTextColor = soapObject.getProperty(Property.PassengerTextColor).toString().replace("anyType{}", "");
		BackgroundColor = soapObject.getProperty(Property.BackgroundColor).toString().replace("anyType{}", "");
	}
}

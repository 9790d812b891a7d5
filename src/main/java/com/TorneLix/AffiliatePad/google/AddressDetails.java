/*
 * Plain mutable holder for one address's parts and its coordinate; all fields are public and start
 * null.
 */
package com.TorneLix.AffiliatePad.google;

import com.TorneLix.AffiliatePad.DriverNet.GeoCoordinate;

public class AddressDetails {

	public GeoCoordinate coordinate;
	public String street;
	public String city;
	public String state;
	public String country;
	public String buildingNumber;
	public String crossStreet;
	public String addressLine2;
	public String postalCode;
	/**
	 * Set separately; nothing here builds it from the fields above.
	 */
	public String fullAddress;
	public AddressDetails() {
	}
	
}

/*
 * Serializable airport record with IATA code, name, city, state and ISO country code, a coordinate
 * and a distance value. Property holds the matching wire names.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;

public class Airport implements Serializable {
	private static final long serialVersionUID = 7526312798630928002L;

	/**
	 * 
	 * Properties of Airport class
	 *
	 */
	public static class Property {
		public static final String
				airportCodeIATA="airportCodeIATA", 
				airportName="airportName",
				city = "city",
				stateCode = "stateCode",
				countryCodeISO = "countryCodeISO",
				coordinate = "coordinate",
				dDistance = "dDistance";
	}

	public	String airportCodeIATA = "",
					airportName = "",
					city = "",
					stateCode = "",
					countryCodeISO = "";
	/**
	 * Created eagerly, so coordinate is non-null on a new instance.
	 */
	public	GeoCoordinate coordinate = new GeoCoordinate();
public	double dDistance = 0.0;
}

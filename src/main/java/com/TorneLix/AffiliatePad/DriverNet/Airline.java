/*
 * Serializable holder for an airline's IATA code and name, both starting as empty strings rather
 * than null.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;

public class Airline implements Serializable {
	private static final long serialVersionUID = -2367726140775495474L;

	public static class Property {
		public static final String airlineCodeIATA="airlineCodeIATA", 
				airlineName="airlineName";
	}

	public	String airlineCodeIATA = "",
					airlineName = "";
}

/*
 * Response for the airport list. It carries the airports and a default airport code on top of the
 * result code and description from MethodResultBase.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.ArrayList;

public class GetAirportsListResult extends MethodResultBase {
    public static class Property {
        public static final String ResultCode = "ResultCode";
        public static final String ResultDescription = "ResultDescription";
        public static final String airportsList = "airportsList";
        public static final String defaultAirportCodeIATA = "defaultAirportCodeIATA";
    }

    /** Automatically Generated Serial Version UID */
    private static final long serialVersionUID = -1698951841465791187L;

	/**
	 * The list and default code are both null until filled. An empty list and a null list are
	 * different states.
	 */
	public ArrayList<Airport> airportsList;
	public String defaultAirportCodeIATA;
}

/*
 * Response for the airline list. It adds the list and a default airline code to the result code
 * and description that the Property keys also name.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.ArrayList;

public class GetAirlinesListResult extends MethodResultBase {
    public static class Property {
        public static final String ResultCode = "ResultCode";
        public static final String ResultDescription = "ResultDescription";
        public static final String airlinesList = "airlinesList";
        public static final String defaultAirlineCodeIATA = "defaultAirlineCodeIATA";
    }

    /** Automatically Generated Serial Version UID */
    private static final long serialVersionUID = -1698951841465791187L;

    /**
     * Left null until the response is filled in. The default code is a separate string, as the
     * Property key suggests an IATA code.
     */
    public ArrayList<Airline> airlinesList;
    public String defaultAirlineCodeIATA;
}

/*
 * Carries the settings for a flight information service: its URL, a username and password, two
 * flags and a default GeoCoordinate. The class is Serializable and its default location type is
 * Serializable too, so General.toByteArray can turn the whole object into bytes. The nested
 * Property class lists a string key spelled like each public field.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;

public class FlightInfoWebServiceInfo implements Serializable {
    public static class Property {
        public static final String FlightInfoWebServiceUrl = "FlightInfoWebServiceUrl";
        public static final String FlightInfoWebServiceUsername = "FlightInfoWebServiceUsername";
        public static final String FlightInfoWebServicePassword = "FlightInfoWebServicePassword";
        public static final String ProviderSpecifiedAirports = "ProviderSpecifiedAirports";
        public static final String ProviderSpecifiedAirlines = "ProviderSpecifiedAirlines";
        public static final String ProviderDefaultLocation = "ProviderDefaultLocation";
    }

    /** Automatically Generated Serial Version UID */
    private static final long serialVersionUID = -6981557784587900174L;
    public String FlightInfoWebServiceUrl;
    public String FlightInfoWebServiceUsername;
    public String FlightInfoWebServicePassword;
    public boolean ProviderSpecifiedAirports;
    public boolean ProviderSpecifiedAirlines;
    /**
     * A null location is accepted here and is also what the no-argument constructor leaves.
     */
    public GeoCoordinate ProviderDefaultLocation;

    /**
     * Leaves every string and the location null and both flags false, for callers that fill the
     * public fields one by one.
     */
    public FlightInfoWebServiceInfo() {
    }

    /**
     * Stores each argument as given, with no checks, so null strings or a null location are kept
     * as passed.
     */
    public FlightInfoWebServiceInfo(String flightInfoWebServiceUrl,
                                    String flightInfoWebServiceUsername, String flightInfoWebServicePassword,
                                    boolean providerSpecifiedAirports, boolean providerSpecifiedAirlines,
                                    GeoCoordinate providerDefaultLocation) {
        this.FlightInfoWebServiceUrl = flightInfoWebServiceUrl;
        this.FlightInfoWebServiceUsername = flightInfoWebServiceUsername;
        this.FlightInfoWebServicePassword = flightInfoWebServicePassword;
        this.ProviderSpecifiedAirports = providerSpecifiedAirports;
        this.ProviderSpecifiedAirlines = providerSpecifiedAirlines;
        this.ProviderDefaultLocation = providerDefaultLocation;
    }

}

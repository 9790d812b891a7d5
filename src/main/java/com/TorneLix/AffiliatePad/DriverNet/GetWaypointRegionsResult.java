/*
 * Result of the waypoint-regions call: the inherited result code and description plus a list of
 * WaypointRegion, with the element names in Property.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.ArrayList;

public class GetWaypointRegionsResult extends MethodResultBase {
    

    private static final long serialVersionUID = -1698951841465791187L;
    public ArrayList<WaypointRegion> waypointRegions;
    
    public static class Property {
        public static final String ResultCode = "ResultCode";
        public static final String ResultDescription = "ResultDescription";
        public static final String waypointRegions = "waypointRegions";
    }   
}

/*
 * Result of the regions-map call: the result code and description from MethodResultBase plus a
 * list of PolygonRegion, each named in Property.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.List;

public class GetRegionsMapResult extends MethodResultBase {


    private static final long serialVersionUID = 377053996383261664L;
    private List<PolygonRegion> polygonRegions;
    
    public static class Property {
        public static final String ResultCode = "ResultCode";
        public static final String ResultDescription = "ResultDescription";
        public static final String polygonRegions = "polygonRegions";
    }   
}

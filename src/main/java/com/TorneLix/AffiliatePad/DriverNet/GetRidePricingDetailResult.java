/*
 * Result of a ride-pricing-detail call: the inherited result code and description, plus a
 * RidePricingDetail and the related Job, with element names kept in Property.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;

public class GetRidePricingDetailResult extends MethodResultBase implements Serializable {

    private static final long serialVersionUID = -5202334715684056268L;
    public RidePricingDetail ridePricingDetail;
    public Job JobDetail;
    
    public GetRidePricingDetailResult(){
        
    }
    
    public static class Property {
        public static final String ResultCode = "ResultCode";
        public static final String ResultDescription = "ResultDescription";
        /**
         * The element name is capitalized while the field ridePricingDetail is not; JobDetail
         * matches its field exactly.
         */
        public static final String RidePricingDetail = "RidePricingDetail";
        public static final String JobDetail = "JobDetail";
    }
}

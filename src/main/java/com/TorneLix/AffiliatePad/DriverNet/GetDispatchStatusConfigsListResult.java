/*
 * Response holding the list of dispatch status configurations, plus the inherited result code and
 * description.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.List;

public class GetDispatchStatusConfigsListResult
        extends MethodResultBase {
    public static class Property {
        public static final String DispatchStatusConfigs = "DispatchStatusConfigs";
        public static final String ResultCode = "ResultCode";
        public static final String ResultDescription = "ResultDescription";
    }

    private static final long serialVersionUID = -8191873044146644179L;
    /**
     * The Property key DispatchStatusConfigs differs in case from this field name. The field stays
     * null until set.
     */
    public List<DispatchStatusConfig> dispatchStatusConfigs;
}

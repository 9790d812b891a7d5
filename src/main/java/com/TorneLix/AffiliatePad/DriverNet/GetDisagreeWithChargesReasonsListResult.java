/*
 * Response holding the list of reasons for disagreeing with charges, together with the inherited
 * result code and description.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.List;

public class GetDisagreeWithChargesReasonsListResult
        extends MethodResultBase {
    public static class Property {
        public static final String DisagreeWithChargesReasons = "DisagreeWithChargesReasons";
        public static final String ResultCode = "ResultCode";
        public static final String ResultDescription = "ResultDescription";
    }

    private static final long serialVersionUID = 7586533468140146703L;
    /**
     * The Property key is capitalised while this field starts in lower case. The field is null
     * until filled.
     */
    public List<DisagreeWithChargesReason> disagreeWithChargesReasons;
}

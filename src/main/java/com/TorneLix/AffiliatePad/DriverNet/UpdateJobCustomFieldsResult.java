/*
 * Response type for the custom-field update; it adds nothing to MethodResultBase beyond naming the
 * ResultCode and ResultDescription elements.
 */
package com.TorneLix.AffiliatePad.DriverNet;

public class UpdateJobCustomFieldsResult extends MethodResultBase {


    public UpdateJobCustomFieldsResult()
    {

    }


    public static class Property {
        public static final String ResultCode = "ResultCode";
        public static final String ResultDescription = "ResultDescription";

    }
}

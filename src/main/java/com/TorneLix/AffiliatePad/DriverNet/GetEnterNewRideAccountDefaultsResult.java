/*
 * Response carrying the new-ride defaults for an account, next to the result code and description
 * inherited from MethodResultBase.
 */
package com.TorneLix.AffiliatePad.DriverNet;

public class GetEnterNewRideAccountDefaultsResult
        extends MethodResultBase {
    public static class Property {
        public static final String EnterNewRideAccountDefaults = "EnterNewRideAccountDefaults";
        public static final String ResultCode = "ResultCode";
        public static final String ResultDescription = "ResultDescription";
    }

    private static final long serialVersionUID = 8850238701792686324L;
    /**
     * The field shares its type's name, and it is null until the response is filled in.
     */
    public EnterNewRideAccountDefaults EnterNewRideAccountDefaults;
}

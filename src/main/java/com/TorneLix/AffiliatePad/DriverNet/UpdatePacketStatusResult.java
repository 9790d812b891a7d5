/*
 * Response type for a packet status change. It adds a packetDetail field to MethodResultBase, and
 * Property names that element together with ResultCode and ResultDescription.
 */
package com.TorneLix.AffiliatePad.DriverNet;

public class UpdatePacketStatusResult extends MethodResultBase {

    private static final long serialVersionUID = 5484284005894291537L;

    public PacketDetail packetDetail;

    public UpdatePacketStatusResult()
    {

    }


    public static class Property {
        public static final String ResultCode = "ResultCode";
        public static final String ResultDescription = "ResultDescription";

        public static final String packetDetail = "packetDetail";

      }
}

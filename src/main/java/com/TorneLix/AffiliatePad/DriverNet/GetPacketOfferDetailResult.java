/*
 * Holds the reply to a packet offer detail request: the MethodResultBase fields, the offered
 * PacketDetail and the provider's current GMT time.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Date;

public class GetPacketOfferDetailResult extends MethodResultBase 
{

	public static class Property
    {
        public static final String ResultCode = "ResultCode";        
        public static final String ResultDescription = "ResultDescription";
        public static final String packetDetail = "packetDetail";
        /**
         * Spelled with a lower-case first letter here, while the job offer detail reply uses
         * "ProviderCurrentDateTimeGMT". This field is also a java.util.Date rather than a
         * FlightInfo.DateTime.
         */
        public static final String providerCurrentDateTimeGMT = "providerCurrentDateTimeGMT";
      
    }
	
	private static final long serialVersionUID = 4984563781969092670L;

	/**
	 * Unlike the packet detail reply, this is not pre-initialized and stays null until assigned.
	 */
	public PacketDetail packetDetail;


    public Date providerCurrentDateTimeGMT;

}

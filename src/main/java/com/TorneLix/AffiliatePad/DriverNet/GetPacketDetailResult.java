/*
 * Holds the reply to a packet detail request: the MethodResultBase fields plus a single
 * PacketDetail.
 */
package com.TorneLix.AffiliatePad.DriverNet;

public class GetPacketDetailResult extends MethodResultBase
{
	public static class Property
	{
		public static final String ResultCode = "ResultCode";
		public static final String ResultDescription = "ResultDescription";
		public static final String packetDetail = "packetDetail";
		
	}
	
	private static final long serialVersionUID = -8752185646470092547L;
	
	/**
	 * Starts as an empty PacketDetail, so it is never null unless something assigns null.
	 */
	public PacketDetail packetDetail = new PacketDetail(); 
}

/*
 * Result payload carrying a PacketDetail. Property gives its wire name packetDetail beside
 * ResultCode and ResultDescription, and with no accessors the field is used directly.
 */
package com.TorneLix.AffiliatePad.DriverNet;

public class AcceptPacketOfferResult extends MethodResultBase {
	private static final long	serialVersionUID	= -2916357470259070440L;
	
	public	PacketDetail packetDetail;

	/**
	 * 
	 * Properties of AcceptPacketOfferResult class
	 *
	 */
	public static class Property {
		public static final String
				ResultCode = "ResultCode",
				ResultDescription = "ResultDescription",
				packetDetail = "packetDetail";
		}
}

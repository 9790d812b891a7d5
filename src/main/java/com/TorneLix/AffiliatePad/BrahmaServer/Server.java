package com.TorneLix.AffiliatePad.BrahmaServer;

public class Server {

	public static final String NAMESPACE = "http://www.vendor.example/BrahmaServer";
	public static final String URL = "https://mobile.vendor.example/BrahmaServer/ServerApi.asmx";
	
	/**
	 * This class is abstract, so it is never instantiated, and it holds only string constants.
	 */
	public abstract class Methods{
		public static final String GetProviderInfo = "GetProviderInfo"; 
	}
}

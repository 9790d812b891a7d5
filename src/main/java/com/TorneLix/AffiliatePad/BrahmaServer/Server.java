package com.TorneLix.AffiliatePad.BrahmaServer;

public class Server {

	public static final String NAMESPACE = "http://www.vendor.example/BrahmaServer";
	/** The system property BrahmaServer.URL points runs and tests at another server. */
	public static final String URL = System.getProperty("BrahmaServer.URL", "https://mobile.vendor.example/BrahmaServer/ServerApi.asmx");
	
	/**
	 * This class is abstract, so it is never instantiated, and it holds only string constants.
	 */
	public abstract class Methods{
		public static final String GetProviderInfo = "GetProviderInfo"; 
	}
}

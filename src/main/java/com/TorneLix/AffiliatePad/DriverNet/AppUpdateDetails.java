/*
 * Reads update information from the appUpdateDetails child of a SOAP response into four fields at
 * construction and exposes them through getters and setters. Each field is parsed in its own try
 * block, so one missing or malformed entry is reported through General.SendError without stopping
 * the others. If the child cannot be read, every field keeps its default: false for the two flags
 * and null for the two strings.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import android.util.Log;

import org.ksoap2.serialization.SoapObject;

// Used to hold values for external application update.
public class AppUpdateDetails {
    private boolean AppUpdateAvailable;
    private boolean AppUpdateRequired;
    private String CurrentAppVersionNumber;
    private String AppDownloadUrl;
    
    public static class Property{
    	public final static String 	AppUpdateAvailable = "AppUpdateAvailable", 
    								AppUpdateRequired = "AppUpdateRequired", 
    								CurrentAppVersionNumber = "CurrentAppVersionNumber", 
    								AppDownloadUrl = "AppDownloadUrl";
    }
    
    public AppUpdateDetails(SoapObject response) {

		try {
			// If this lookup or cast fails, the outer catch reports it and no field is set.
			SoapObject obj = (SoapObject) response.getProperty("appUpdateDetails");
			try {
				// parseBoolean yields true only for the text "true" in any letter case; anything
				// else, such as "1", gives false.
				AppUpdateAvailable = Boolean.parseBoolean(obj.getProperty("AppUpdateAvailable").toString());
				Log.d("UpdateApp AppUpdateAvailable", "AppUpdateAvailable: " + Boolean.toString(AppUpdateAvailable));
			} catch (Exception e) {
				com.TorneLix.AffiliatePad.General.SendError(e);
			}
			try {
				AppUpdateRequired = Boolean.parseBoolean(obj.getProperty("AppUpdateRequired").toString());
				Log.d("UpdateApp AppUpdateRequired", "AppUpdateRequired: " + Boolean.toString(AppUpdateRequired));
			} catch (Exception e) {
				com.TorneLix.AffiliatePad.General.SendError(e);
			}
			try {
				CurrentAppVersionNumber = obj.getProperty("CurrentAppVersionNumber").toString();
				// remove leading "v" from version number if present
				if (CurrentAppVersionNumber.contains("v")) {
					CurrentAppVersionNumber = CurrentAppVersionNumber.replaceFirst("^v", "");
					// remove text after build number if present (e.g. 1.2.1 (product alpha))
					CurrentAppVersionNumber = CurrentAppVersionNumber.replaceAll("\\(.*\\)", "").trim();
				}
				
				Log.d("UpdateApp CurrentAppVersionNumber", "CurrentAppVersionNumber: " + CurrentAppVersionNumber);
			} catch (Exception e) {
				com.TorneLix.AffiliatePad.General.SendError(e);
			}
			try {
				AppDownloadUrl = obj.getProperty("AppDownloadUrl").toString();
				Log.d("UpdateApp AppDownloadUrl", "AppDownloadUrl: " + AppDownloadUrl);
			} catch (Exception e) {
				com.TorneLix.AffiliatePad.General.SendError(e);
			}

		} catch (Exception e) {
		    com.TorneLix.AffiliatePad.General.SendError(e);	
		}
	}
    /**
	 * @return the appUpdateAvailable
	 */
	public boolean isAppUpdateAvailable() {
		return AppUpdateAvailable;
	}
	/**
	 * @param AppUpdateAvailable the ApplicationUpdateAvailable to set
	 */
	public void setAppUpdateAvailable(boolean AppUpdateAvailable) {
		this.AppUpdateAvailable = AppUpdateAvailable;
	}
	/**
	 * @return the appUpdateRequired
	 */
	public boolean isAppUpdateRequired() {
		return AppUpdateRequired;
	}
	/**
	 * @param AppUpdateRequired the appUpdateRequired to set
	 */
	public void setAppUpdateRequired(boolean AppUpdateRequired) {
		this.AppUpdateRequired = AppUpdateRequired;
	}
	/**
	 * @return the currentAppVersionNumber
	 */
	public String getCurrentAppVersionNumber() {
		return CurrentAppVersionNumber;
	}
	/**
	 * @param CurrentAppVersionNumber the currentAppVersionNumber to set
	 */
	public void setCurrentAppVersionNumber(String CurrentAppVersionNumber) {
		this.CurrentAppVersionNumber = CurrentAppVersionNumber;
	}
	/**
	 * @return the downloadUrl
	 */
	public String getAppDownloadUrl() {
		return AppDownloadUrl;
	}
	/**
	 * @param AppDownloadUrl the downloadUrl to set
	 */
	public void setAppDownloadUrl(String AppDownloadUrl) {
		this.AppDownloadUrl = AppDownloadUrl;
	}
}

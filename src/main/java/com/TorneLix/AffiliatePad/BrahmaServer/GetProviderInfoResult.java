/*
 * Carries the provider settings the server returns for a provider-info request, along with the
 * result code and description inherited from MethodResultBase. It replaces the base class's
 * two-slot mapping with a 21-slot one, in which the inherited ResultCode and ResultDescription sit
 * at indexes 5 and 6 instead of 0 and 1. ksoap2 fills it through getPropertyCount, getPropertyInfo
 * and setProperty and reads it through getProperty. The index used for each field therefore has to
 * agree across all four methods.
 */
package com.TorneLix.AffiliatePad.BrahmaServer;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class GetProviderInfoResult extends MethodResultBase implements KvmSerializable{
	/**
	 * This class hides MethodResultBase.Property, so it repeats the two result names that
	 * getPropertyInfo looks up at indexes 5 and 6.
	 */
	public static class Property {
		public static final String ResultCode = "ResultCode";
		public static final String ResultDescription = "ResultDescription";
		public static final String ProviderName = "ProviderName";
		public static final String DriverNetWebServiceUrl = "DriverNetWebServiceUrl";
		public static final String ProviderApiVersion = "ProviderApiVersion";
		public static final String LoginDriverIdDefaultKeyboardType = "LoginDriverIdDefaultKeyboardType";
		public static final String LoginPinDefaultKeyboardType = "LoginPinDefaultKeyboardType";
		public static final String LocationServicesRequired = "LocationServicesRequired";
		public static final String LogConnectionFailures = "LogConnectionFailures";
		public static final String NameSignAppDriverId = "NameSignAppDriverId";
		public static final String LoginMethodOption = "LoginMethodOption";
		public static final String LoginPinResetOption = "LoginPinResetOption";
		public static final String LoginHelpOption = "LoginHelpOption";
		public static final String LoginHelpUrl = "LoginHelpUrl";
		public static final String LoginDriverIdSaveOption = "LoginDriverIdSaveOption";
		public static final String GoogleDirectionsApiKey = "GoogleDirectionsApiKey";
		public static final String GoogleDistanceMatrixApiKey = "GoogleDistanceMatrixApiKey";
		public static final String GoogleGeocodingApiKey = "GoogleGeocodingApiKey";
		public static final String GooglePlacesApiKey = "GooglePlacesApiKey";
		public static final String LogGpsActivity = "LogGpsActivity";
		public static final String GpsIdleResetMinimumSeconds = "GpsIdleResetMinimumSeconds";
	}

	// Information sent by the server
	public String ProviderName;
	public String DriverNetWebServiceUrl;
	/**
	 * If setProperty never reaches its slot, an int field like this stays 0 and a boolean stays
	 * false, because Java zero-initialises fields.
	 */
	public int ProviderApiVersion;  
	public int LoginDriverIdDefaultKeyboardType;
	public int LoginPinDefaultKeyboardType;
	public boolean LocationServicesRequired;
	public boolean LogConnectionFailures;
	public String NameSignAppDriverId;
	public int LoginMethodOption;   
	public int LoginPinResetOption;
	public int LoginHelpOption;		
	public String LoginHelpUrl;		
	public int LoginDriverIdSaveOption;
	public String GoogleDirectionsApiKey;
	public String GoogleDistanceMatrixApiKey;
	public String GoogleGeocodingApiKey;
	public String GooglePlacesApiKey;
	public boolean LogGpsActivity; 
	public int GpsIdleResetMinimumSeconds;
	
	public GetProviderInfoResult() { }
	
	@Override
	public Object getProperty(int index) {
		switch (index){
			case 0: return ProviderName;
			case 1: return DriverNetWebServiceUrl;
			case 2: return ProviderApiVersion;
			case 3: return LoginDriverIdDefaultKeyboardType;
			case 4: return LoginPinDefaultKeyboardType;
			// ResultCode is declared in MethodResultBase but sits in the middle of this mapping.
			// Code that assumes the base order of 0 and 1 would read ProviderName and
			// DriverNetWebServiceUrl instead.
			case 5: return ResultCode;
			case 6: return ResultDescription;
			case 7: return LocationServicesRequired;
			case 8: return LogConnectionFailures;
			case 9: return NameSignAppDriverId;
			case 10: return LoginMethodOption;
			case 11: return LoginPinResetOption;
			case 12: return LoginHelpOption;
			case 13: return LoginHelpUrl;
			case 14: return LoginDriverIdSaveOption;
			case 15: return GoogleDirectionsApiKey;
			case 16: return GoogleDistanceMatrixApiKey;
			case 17: return GoogleGeocodingApiKey;
			case 18: return GooglePlacesApiKey;
			case 19: return LogGpsActivity;
			case 20: return GpsIdleResetMinimumSeconds;
			default: return null;
		}
	}

	@Override
	public int getPropertyCount() {
		// This must equal the highest case index plus one (20 + 1). A lower count hides the
		// trailing settings from ksoap2, and a higher one exposes slots that getPropertyInfo
		// leaves unnamed.
		return 21;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// Each case names its slot with the matching Property string and the type ksoap2 should
		// expect, and the default leaves info unchanged.
		switch (index){
			case 0: info.type = PropertyInfo.STRING_CLASS; info.name = Property.ProviderName; break;
			case 1: info.type = PropertyInfo.STRING_CLASS; info.name = Property.DriverNetWebServiceUrl; break;
			case 2: info.type = PropertyInfo.INTEGER_CLASS; info.name = Property.ProviderApiVersion; break;
			case 3: info.type = PropertyInfo.INTEGER_CLASS; info.name = Property.LoginDriverIdDefaultKeyboardType; break;
			case 4: info.type = PropertyInfo.INTEGER_CLASS; info.name = Property.LoginPinDefaultKeyboardType; break;
			case 5: info.type = PropertyInfo.INTEGER_CLASS; info.name = Property.ResultCode; break;
			case 6: info.type = PropertyInfo.STRING_CLASS; info.name = Property.ResultDescription; break;
			case 7: info.type = PropertyInfo.BOOLEAN_CLASS; info.name = Property.LocationServicesRequired; break;
			case 8: info.type = PropertyInfo.BOOLEAN_CLASS; info.name = Property.LogConnectionFailures; break;
			case 9: info.type = PropertyInfo.STRING_CLASS; info.name = Property.NameSignAppDriverId; break;
			case 10: info.type = PropertyInfo.INTEGER_CLASS; info.name = Property.LoginMethodOption; break;
			case 11: info.type = PropertyInfo.INTEGER_CLASS; info.name = Property.LoginPinResetOption; break;
			case 12: info.type = PropertyInfo.INTEGER_CLASS; info.name = Property.LoginHelpOption; break;
			case 13: info.type = PropertyInfo.STRING_CLASS; info.name = Property.LoginHelpUrl; break;
			case 14: info.type = PropertyInfo.INTEGER_CLASS; info.name = Property.LoginDriverIdSaveOption; break;
			case 15: info.type = PropertyInfo.STRING_CLASS; info.name = Property.GoogleDirectionsApiKey; break;
			case 16: info.type = PropertyInfo.STRING_CLASS; info.name = Property.GoogleDistanceMatrixApiKey; break;
			case 17: info.type = PropertyInfo.STRING_CLASS; info.name = Property.GoogleGeocodingApiKey; break;
			case 18: info.type = PropertyInfo.STRING_CLASS; info.name = Property.GooglePlacesApiKey; break;
			case 19: info.type = PropertyInfo.BOOLEAN_CLASS; info.name = Property.LogGpsActivity; break;
			case 20: info.type = PropertyInfo.INTEGER_CLASS; info.name = Property.GpsIdleResetMinimumSeconds; break;
			default: break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		// Every slot goes through value.toString(), so a null value throws NullPointerException.
		// Non-numeric text in an int slot throws NumberFormatException.
		switch (index){
			case 0: ProviderName = value.toString(); break;
			case 1: DriverNetWebServiceUrl = value.toString(); break;
			case 2: ProviderApiVersion = Integer.parseInt(value.toString()); break;
			case 3: LoginDriverIdDefaultKeyboardType = Integer.parseInt(value.toString()); break;
			case 4: LoginPinDefaultKeyboardType = Integer.parseInt(value.toString()); break;
			case 5: ResultCode = Integer.parseInt(value.toString()); break;
			case 6: ResultDescription = value.toString(); break;
			// parseBoolean gives true only for "true" in any letter case, so "1", "yes" or an
			// empty string all give false.
			case 7: LocationServicesRequired = Boolean.parseBoolean(value.toString()); break;
			case 8: LogConnectionFailures = Boolean.parseBoolean(value.toString()); break;
			case 9: NameSignAppDriverId = value.toString(); break;
			case 10: LoginMethodOption = Integer.parseInt(value.toString()); break;
			case 11: LoginPinResetOption = Integer.parseInt(value.toString()); break;
			case 12: LoginHelpOption = Integer.parseInt(value.toString()); break;
			case 13: LoginHelpUrl = value.toString(); break;
			case 14: LoginDriverIdSaveOption = Integer.parseInt(value.toString()); break;
			case 15: GoogleDirectionsApiKey = value.toString(); break;
			case 16: GoogleDistanceMatrixApiKey = value.toString(); break;
			case 17: GoogleGeocodingApiKey = value.toString(); break;
			case 18: GooglePlacesApiKey = value.toString(); break;
			case 19: LogGpsActivity = Boolean.parseBoolean(value.toString()); break;
			// For example, text "30" stores 30, while "30.5" throws NumberFormatException and
			// leaves the field unchanged.
			case 20: GpsIdleResetMinimumSeconds = Integer.parseInt(value.toString()); break;
			default:
				break;
		}
	}
}

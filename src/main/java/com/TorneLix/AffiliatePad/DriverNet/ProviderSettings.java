/*
 * Turns the ksoap2 SoapObject from a provider-settings response into one Serializable object. The
 * constructor takes the "ProviderSettings" child and copies its flat values into public fields. It
 * then passes the same child to private Parse helpers, and each helper fills one nested settings
 * object. Every value is read inside its own try block, so a missing key, an empty element or an
 * unparsable number leaves only that field at its default while the remaining reads continue. Some
 * failures are reported through General.SendError and others are dropped silently. Building an
 * instance also writes the static General.DeviceSleepOption, so the last instance constructed sets
 * that shared value.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

import com.TorneLix.AffiliatePad.General;

/**
 * Implements Serializable, so serializing an instance also serializes the object held by every
 * non-transient field, including all nested settings objects. Each type assigned to these fields
 * must therefore be serializable when an instance is written.
 */
public class ProviderSettings implements Serializable {
	private static final String TAG = "ProviderSettings";
	/**
	 * Integer settings like this one keep 0 when their key is missing or holds text that is not an
	 * integer. In that case Integer.parseInt or the property lookup throws, and the empty catch
	 * leaves the earlier value. For example, an empty element comes through as "anyType{}",
	 * parseInt throws NumberFormatException, and the field stays 0.
	 */
	public int JobOfferDataSource;
	public int AcceptJobOfferVersion;
	public int UpdateJobStatusVersion;
	public int CreditCardSubmitOption;
	public int SubmitGPSUpdateVersion;
	/**
	 * The constructor always assigns a new FlightInfoWebServiceInfo, even when the response has no
	 * flight-info child. In that case it holds the built-in default URL, empty credentials, both
	 * flags false and the fallback location.
	 */
	public FlightInfoWebServiceInfo flightInfoWebServiceInfo;
	public int JobOfferAcceptRejectTimeoutPeriodInSeconds;
	public int JobOfferSubmitETATimeoutPeriodInSeconds;
	/**
	 * Once the constructor returns, this and the other String fields that are normalized at the
	 * end of the constructor are never null. Each one holds either the received text with
	 * "anyType{}" removed, or "" when its read threw.
	 */
	public String RideReceiptHeaderLine1;
	public String RideReceiptHeaderLine2;
	public String RideReceiptHeaderLine3;
	/**
	 * A boxed Boolean that is neither set at the top of the constructor nor included in the
	 * closing null checks. It stays null when its key is missing or the read throws. When read, it
	 * is true only for the text "true", compared without regard to case.
	 */
	public Boolean PromptForDisagreeWithChargesReasons;
	public int NameSignLogoMethod;
	public String NameSignLogoLandscapeUrl;
	public String NameSignLogoPortraitUrl;
	/**
	 * Boolean.parseBoolean returns false for any text other than "true" (ignoring case), including
	 * "anyType{}". An empty element therefore reads as false instead of throwing, and only a
	 * missing key or failed lookup reaches the catch.
	 */
	public boolean HasCustomDispatchStatusConfigs;
	public boolean HideNoShowOption;
	public boolean HideCalloutOption;
	public int PricingFlowMethod;
	public String NameSignButtonTextColor;
	public String NameSignCompanyTextColor;
	public String NameSignPassengerTextColor;
	public boolean NameSignCompanyNameBlankOnSignIn;
	public boolean HideRejectJobOfferOption;
	public boolean HasCustomJobOfferText;
	public int EnterNewRideMethod;
	public int VehicleLocationUpdateFrequency;
	public int VehicleLocationDesiredAccuracy;
	public int VehicleLocationDistanceFilter;
	public String NameSignBackgroundColor;
	public boolean ConfirmJobStatusUpdates;
	public boolean HideEtaOptions;
	public int VehicleLocationTransmitTarget;
	public int EtaOnJobOfferAcceptMethod;
	public int JobDetailAutoRefreshRateInSeconds;
	public int JobDetailPaymentSectionDetailLevel;
	public boolean JobDetailShowPassengerCallerPhoneNumbers;
	public boolean JobDetailStopsShowPassengerName;
	public boolean JobDetailLocationsShowRoomNumber;
	public boolean JobDetailShowVehicleNumber;
	public int AccountDiscountDisplayOption;
	public int AccountDriverNotesDisplayOption;
	public int UpdateRidePricingVoucherNoHandlingMethod;
	public int StopsWTMinutesHandlingMethod;
	public int EtaInputMethod;
	public int ReviewRidePricingWTLayoutOption;
	public int MapNavigationLaunchOption;
	public int PaymentMethodChangeOnSignatureOption;
	public String EnterNewRideButtonTitle;
	public String JobDetailDirectionsButtonTitle;
	public String JobOfferAcceptButtonTitle;
	public String EtaInputSegments;
	public int VehicleLocationTransmitRateInMinutes;
	public int VehicleLocationTransmitRateInSeconds;
	public boolean SkipSignatureAndReceiptAfterPricing;
	public boolean AcceptCityStateForDropoffZip;
	public boolean JobDetailShowRunType;
	public boolean JobDetailStopsShowPhoneNumber;
	public boolean SkipReceiptAfterSignature;
	public boolean JobDetailShowDispatchDateTimeActualLocal;
	public boolean JobDetailShowPaymentSectionAlways;
	public boolean ShowRideOverScreenAlways;
	public boolean JobDetailStopsShowWTMinutes;
	public boolean ServiceAckSendEmailReceiptOn;
	public boolean JobOfferShowExtraServices;
	public boolean JobOfferShowVehicleType;
	public boolean JobOfferShowPickupDateTime;
	public boolean JobOfferShowPickupLocation;
	public boolean JobOfferShowDropoffLocation;
	public boolean JobOfferShowResType;
	public boolean MapGeocodeIncludeZip;
	/**
	 * Like the other nested settings references, this starts as null at the top of the constructor
	 * and is then replaced with a new instance. Callers can rely on it being non-null once
	 * construction finishes.
	 */
	public PricingSettings pricingSettings;
	public PushNotificationsSettings pushNotificationsSettings;
	public TaxiCardSettings taxiCardSettings;
	public GoogleDirectionsApiSettings googleDirectionsApiSettings;
	public WaypointRegionSettings waypointRegionSettings;
	/**
	 * Fixes the serialization stream version. A serialized instance only deserializes into a class
	 * that declares this same value, so changing it makes previously written instances unreadable.
	 */
	private static final long serialVersionUID = 4872760111766747267L;
	public boolean HideAccountOnJobs;
	public EnableJobStatusWithGPSSettings enableJobStatusWithGPSSettings;
	public JobsListSettings jobsListSettings;
	public JobDetailSettings jobDetailSettings;
	public JobOfferSettings jobOfferSettings;
	public LocationEtaTrackingSettings locationEtaTrackingSettings;
	public int GeneralTimeFormatOption;
	public int DeviceSleepOption;
	public int DistanceDisplayUnitOption;
	/**
	 * Gets a freshly constructed LoginDriverAndGetProviderSettingsResult in the constructor. The
	 * constructor reads no DriverIsSignedOnReadyToWork key, so its contents are whatever that
	 * type's no-argument constructor sets.
	 */
	public LoginDriverAndGetProviderSettingsResult DriverIsSignedOnReadyToWork;
	public HealthSurveySettings healthSurveySettings;
	
	
	/**
	 * Holds key names whose text equals the matching field names. The constructor looks up
	 * pushNotificationsSettings and taxiCardSettings through these constants, but spells every
	 * other key as an identical string literal. Renaming a key therefore means changing both the
	 * constant and the literal used in the lookup.
	 */
	public static class Property {
		public static final String JobOfferDataSource = "JobOfferDataSource";
		public static final String AcceptJobOfferVersion = "AcceptJobOfferVersion";
		public static final String UpdateJobStatusVersion = "UpdateJobStatusVersion";
		public static final String CreditCardSubmitOption = "CreditCardSubmitOption";
		public static final String SubmitGPSUpdateVersion = "SubmitGPSUpdateVersion";
		public static final String FlightInfoWebServiceInfo = "FlightInfoWebServiceInfo";
		public static final String JobOfferAcceptRejectTimeoutPeriodInSeconds = "JobOfferAcceptRejectTimeoutPeriodInSeconds";
		public static final String JobOfferSubmitETATimeoutPeriodInSeconds = "JobOfferSubmitETATimeoutPeriodInSeconds";
		public static final String RideReceiptHeaderLine1 = "RideReceiptHeaderLine1";
		public static final String RideReceiptHeaderLine2 = "RideReceiptHeaderLine2";
		public static final String RideReceiptHeaderLine3 = "RideReceiptHeaderLine3";
		public static final String PromptForDisagreeWithChargesReasons = "PromptForDisagreeWithChargesReasons";
		public static final String NameSignLogoMethod = "NameSignLogoMethod";
		public static final String NameSignLogoLandscapeUrl = "NameSignLogoLandscapeUrl";
		public static final String NameSignLogoPortraitUrl = "NameSignLogoPortraitUrl";
		public static final String HasCustomDispatchStatusConfigs = "HasCustomDispatchStatusConfigs";
		public static final String HideNoShowOption = "HideNoShowOption";
		public static final String HideCalloutOption = "HideCalloutOption";
		public static final String PricingFlowMethod = "PricingFlowMethod";
		public static final String pricingSettings = "pricingSettings";
		public static final String pushNotificationsSettings = "pushNotificationsSettings";
		public static final String taxiCardSettings = "taxiCardSettings";		
		public static final String googleDirectionsApiSettings = "googleDirectionsApiSettings";		
		public static final String NameSignButtonTextColor = "NameSignButtonTextColor";
		public static final String NameSignCompanyTextColor = "NameSignCompanyTextColor";
		public static final String NameSignPassengerTextColor = "NameSignPassengerTextColor";
		public static final String NameSignCompanyNameBlankOnSignIn = "NameSignCompanyNameBlankOnSignIn";
		public static final String HideRejectJobOfferOption = "HideRejectJobOfferOption";
		public static final String HasCustomJobOfferText = "HasCustomJobOfferText";
		public static final String EnterNewRideMethod = "EnterNewRideMethod";
		public static final String VehicleLocationUpdateFrequency = "VehicleLocationUpdateFrequency";
		public static final String VehicleLocationDesiredAccuracy = "VehicleLocationDesiredAccuracy";
		public static final String VehicleLocationDistanceFilter = "VehicleLocationDistanceFilter";
		public static final String NameSignBackgroundColor = "NameSignBackgroundColor";
		public static final String ConfirmJobStatusUpdates = "ConfirmJobStatusUpdates";
		public static final String HideEtaOptions = "HideEtaOptions";
		public static final String VehicleLocationTransmitTarget = "VehicleLocationTransmitTarget";
		public static final String EtaOnJobOfferAcceptMethod = "EtaOnJobOfferAcceptMethod";
		public static final String JobDetailAutoRefreshRateInSeconds = "JobDetailAutoRefreshRateInSeconds";
		public static final String JobDetailPaymentSectionDetailLevel = "JobDetailPaymentSectionDetailLevel";
		public static final String JobDetailShowPassengerCallerPhoneNumbers = "JobDetailShowPassengerCallerPhoneNumbers";
		public static final String JobDetailStopsShowPassengerName = "JobDetailStopsShowPassengerName";
		public static final String JobDetailLocationsShowRoomNumber = "JobDetailLocationsShowRoomNumber";
		public static final String JobDetailShowVehicleNumber = "JobDetailShowVehicleNumber";
		public static final String AccountDiscountDisplayOption = "AccountDiscountDisplayOption";
		public static final String AccountDriverNotesDisplayOption = "AccountDriverNotesDisplayOption";
		public static final String UpdateRidePricingVoucherNoHandlingMethod = "UpdateRidePricingVoucherNoHandlingMethod";
		public static final String StopsWTMinutesHandlingMethod = "StopsWTMinutesHandlingMethod";
		public static final String EtaInputMethod = "EtaInputMethod";
		public static final String ReviewRidePricingWTLayoutOption = "ReviewRidePricingWTLayoutOption";
		public static final String MapNavigationLaunchOption = "MapNavigationLaunchOption";
		public static final String PaymentMethodChangeOnSignatureOption = "PaymentMethodChangeOnSignatureOption";
		public static final String EnterNewRideButtonTitle = "EnterNewRideButtonTitle";
		public static final String JobDetailDirectionsButtonTitle = "JobDetailDirectionsButtonTitle";
		public static final String JobOfferAcceptButtonTitle = "JobOfferAcceptButtonTitle";
		public static final String EtaInputSegments = "EtaInputSegments";
		public static final String VehicleLocationTransmitRateInMinutes = "VehicleLocationTransmitRateInMinutes";
		public static final String VehicleLocationTransmitRateInSeconds = "VehicleLocationTransmitRateInSeconds";
		public static final String SkipSignatureAndReceiptAfterPricing = "SkipSignatureAndReceiptAfterPricing";
		public static final String AcceptCityStateForDropoffZip = "AcceptCityStateForDropoffZip";
		public static final String JobDetailShowRunType = "JobDetailShowRunType";
		public static final String JobDetailStopsShowPhoneNumber = "JobDetailStopsShowPhoneNumber";
		public static final String SkipReceiptAfterSignature = "SkipReceiptAfterSignature";
		public static final String JobDetailShowDispatchDateTimeActualLocal = "JobDetailShowDispatchDateTimeActualLocal";
		public static final String JobDetailShowPaymentSectionAlways = "JobDetailShowPaymentSectionAlways";
		public static final String ShowRideOverScreenAlways = "ShowRideOverScreenAlways";
		public static final String JobDetailStopsShowWTMinutes = "JobDetailStopsShowWTMinutes";
		public static final String ServiceAckSendEmailReceiptOn = "ServiceAckSendEmailReceiptOn";
		public static final String JobOfferShowExtraServices = "JobOfferShowExtraServices";
		public static final String JobOfferShowVehicleType = "JobOfferShowVehicleType";
		public static final String JobOfferShowPickupDateTime = "JobOfferShowPickupDateTime";
		public static final String JobOfferShowPickupLocation = "JobOfferShowPickupLocation";
		public static final String JobOfferShowDropoffLocation = "JobOfferShowDropoffLocation";
		public static final String JobOfferShowResType = "JobOfferShowResType";
		public static final String MapGeocodeIncludeZip = "MapGeocodeIncludeZip";
		public static final String HideAccountOnJobs = "HideAccountOnJobs";
		public static final String enableJobStatusWithGPSSettings = "enableJobStatusWithGPSSettings";
		public static final String jobsListSettings = "jobsListSettings";
		public static final String jobDetailSettings = "jobDetailSettings";
		public static final String jobOfferSettings = "jobOfferSettings";
		public static final String locationEtaTrackingSettings = "locationEtaTrackingSettings";
		public static final String GeneralTimeFormatOption = "GeneralTimeFormatOption";
		public static final String DeviceSleepOption = "DeviceSleepOption";
		public static final String DistanceDisplayUnitOption = "DistanceDisplayUnitOption";
		public static final String DriverIsSignedOnReadyToWork = "DriverIsSignedOnReadyToWork";
		public static final String waypointRegionSettings = "waypointRegionSettings";
		public static final String healthSurveySettings = "healthSurveySettings";
	}
	
	/**
	 * Abstract inner class that holds only compile-time int constants. Its values are read through
	 * the class name, and it cannot be instantiated directly. Nothing in this class compares a
	 * field against these three values.
	 */
	public abstract class NameSignFeatureOption {
		public static final int NameSignFeatureOptionAllScreenSizes = 0;
		public static final int NameSignFeatureOptionLargeScreenOnly = 1;
		public static final int NameSignFeatureOptionHidden = 2;
	}
	
	/**
	 * NameSignLogoMethod is not given a value at the top of the constructor. When its key is
	 * missing or unparsable it keeps Java's default 0, which equals
	 * NameSignLogoMethodUserSpecified here.
	 */
	public abstract class NameSignLogoMethodOption {
		public static final int NameSignLogoMethodUserSpecified = 0;
		public static final int NameSignLogoMethodProviderSingleCompany = 1;
		public static final int NameSignLogoMethodProviderMultiCompany = 2;
		public static final int NameSignLogoMethodHideTab = 3;
	}

	/**
	 * EnterNewRideMethod also keeps 0 when its read fails, and 0 is the value of NotActive.
	 */
	public abstract class EnterNewRideMethodOption {
		public static final int NotActive = 0;
		public static final int Active = 1;
	}

	/**
	 * VehicleLocationUpdateFrequency keeps 0 when its key is missing or not an integer, and 0 is
	 * the value of Off.
	 */
	public abstract class VehicleLocationUpdateFrequencies {
		public static final int Off = 0;
		public static final int LoginAndStatus = 1;
		public static final int RegularInterval = 2;
	}
	
	/**
	 * Requires obj to have a "ProviderSettings" child that casts to SoapObject. That lookup, its
	 * cast, and the hasProperty checks on the push-notification and taxi-card children run outside
	 * any try block. A failure there leaves the constructor as an exception instead of falling
	 * back to defaults the way every other read does.
	 */
	public ProviderSettings(SoapObject obj) {
		// These assignments give the starting values that survive any failed read below. Fields
		// that are not listed, such as AcceptJobOfferVersion or HideCalloutOption, rely on Java's
		// zero, false or null defaults instead. The settings references set to null here are all
		// replaced with new objects later in the constructor.
		HasCustomDispatchStatusConfigs = false;
		HideNoShowOption = false;
		HideRejectJobOfferOption = false;
		ConfirmJobStatusUpdates = false;
		JobDetailPaymentSectionDetailLevel = 0;
		JobDetailShowPassengerCallerPhoneNumbers = false;
		JobDetailStopsShowPassengerName = false;
		JobDetailLocationsShowRoomNumber = false;
		JobDetailShowVehicleNumber = false;
		// "New Ride" remains only when the later read of EnterNewRideButtonTitle throws. A key
		// that is present but empty replaces it with "" once "anyType{}" is removed.
		EnterNewRideButtonTitle = "New Ride";
		SkipSignatureAndReceiptAfterPricing = false;
		JobOfferDataSource = 0; 
		AccountDiscountDisplayOption = 0;
		AcceptCityStateForDropoffZip = false;
		JobDetailShowRunType = false;
		JobDetailStopsShowPhoneNumber = false;
		AccountDriverNotesDisplayOption = 0;
		SkipReceiptAfterSignature = false;
		UpdateRidePricingVoucherNoHandlingMethod = 0;
		StopsWTMinutesHandlingMethod = 0;
		JobDetailShowDispatchDateTimeActualLocal = false;	 
		JobDetailShowPaymentSectionAlways = false;
		ShowRideOverScreenAlways = false;
		JobDetailStopsShowWTMinutes = false;
		ServiceAckSendEmailReceiptOn = false;
		JobOfferShowExtraServices = false;
		JobOfferShowVehicleType = false;
		JobOfferShowPickupDateTime = false;
		JobOfferShowPickupLocation = false;
		JobOfferShowDropoffLocation = false;
		JobOfferShowResType = false;
		MapGeocodeIncludeZip = false;
		HideAccountOnJobs = false;
		EtaInputMethod = 0;
		// Stays null if the flight-info lookup fails. After that, every read from it throws
		// NullPointerException inside its own try, and each of those reads falls back as described
		// on its line.
		SoapObject flightInfoWebServiceObj = null;
		enableJobStatusWithGPSSettings = null;
		jobsListSettings = null;
		jobDetailSettings = null;
		jobOfferSettings = null;			
		waypointRegionSettings = null;
		pricingSettings = null;
		googleDirectionsApiSettings = null;
		pushNotificationsSettings = null;
		taxiCardSettings = null;
		locationEtaTrackingSettings = null;
		GeneralTimeFormatOption = 0;
		DeviceSleepOption = 0;
		DistanceDisplayUnitOption = 0;
		DriverIsSignedOnReadyToWork = new LoginDriverAndGetProviderSettingsResult();
		
		// Any exception from this lookup or this cast propagates to the caller, because nothing
		// catches it.
		SoapObject providerSettingsObject = (SoapObject)obj.getProperty("ProviderSettings");
		
		// Each of these reads does the same chain: property lookup, toString, then
		// Integer.parseInt. Any failure along the chain keeps the earlier value of that one field
		// and is not reported.
		try { JobOfferDataSource = Integer.parseInt(providerSettingsObject.getProperty("JobOfferDataSource").toString()); } catch (Exception ex) { }
		try { AcceptJobOfferVersion = Integer.parseInt(providerSettingsObject.getProperty("AcceptJobOfferVersion").toString()); } catch (Exception ex) { }
		try { UpdateJobStatusVersion = Integer.parseInt(providerSettingsObject.getProperty("UpdateJobStatusVersion").toString()); } catch (Exception ex) { }
		try { CreditCardSubmitOption = Integer.parseInt(providerSettingsObject.getProperty("CreditCardSubmitOption").toString()); } catch (Exception ex) { }
		try { SubmitGPSUpdateVersion = Integer.parseInt(providerSettingsObject.getProperty("SubmitGPSUpdateVersion").toString()); } catch (Exception ex) { }
		
		try 
		{
			// A failed lookup is reported, and flightInfoWebServiceObj stays null. The credential
			// reads and the URL read that follow then each report their own NullPointerException.
			flightInfoWebServiceObj = (SoapObject)providerSettingsObject.getProperty("FlightInfoWebServiceInfo");
		} 
		catch (Exception ex) 
		{
			General.SendError(ex);
		}
		
		// Starting values for the FlightInfoWebServiceInfo arguments. Each guarded read below
		// overwrites only its own value, so a failed read leaves the others unaffected.
		String flightInfoUrl = "http://xml.flightview.com/fvgt3xml/fvxml.exe";
		String flightInfoUsername = "";
		String flightInfoPassword = "";
		// ksoap2 renders empty elements as "anyType{}"
		try { flightInfoUsername = flightInfoWebServiceObj.hasProperty("FlightInfoWebServiceUsername") ? flightInfoWebServiceObj.getProperty("FlightInfoWebServiceUsername").toString().replace("anyType{}", "") : ""; } catch (Exception ex) { General.SendError(ex); }
		try { flightInfoPassword = flightInfoWebServiceObj.hasProperty("FlightInfoWebServicePassword") ? flightInfoWebServiceObj.getProperty("FlightInfoWebServicePassword").toString().replace("anyType{}", "") : ""; } catch (Exception ex) { General.SendError(ex); }
		// An absent FlightInfoWebServiceUrl key keeps the default URL assigned above. The default
		// also survives when this line throws, for example when
		// flightInfoWebServiceObj is null.
		try { flightInfoUrl = flightInfoWebServiceObj.hasProperty("FlightInfoWebServiceUrl") ? flightInfoWebServiceObj.getProperty("FlightInfoWebServiceUrl").toString() : flightInfoUrl; } catch (Exception ex) { General.SendError(ex); }
		
		// Both flags stay false when their key is absent, when the value is not "true", or when
		// flightInfoWebServiceObj is null. Unlike the credential reads, these failures are not
		// reported.
		boolean providerSpecifiedAirports = false;
		boolean providerSpecifiedAirlines = false;
		
		try { providerSpecifiedAirports = flightInfoWebServiceObj.hasProperty("ProviderSpecifiedAirports") ? Boolean.parseBoolean(flightInfoWebServiceObj.getProperty("ProviderSpecifiedAirports").toString()) : false; } catch (Exception ex) { }
		try { providerSpecifiedAirlines = flightInfoWebServiceObj.hasProperty("ProviderSpecifiedAirlines") ? Boolean.parseBoolean(flightInfoWebServiceObj.getProperty("ProviderSpecifiedAirlines").toString()) : false; } catch (Exception ex) { }
		
		// If the ProviderDefaultLocation key is absent, this fresh GeoCoordinate keeps whatever
		// its own constructor sets. The fixed fallback latitude and longitude are written only
		// when an exception occurs. For example, if the flight-info lookup failed, hasProperty
		// throws NullPointerException and the catch writes those two values onto this same object.
		// A property that is not a GeoCoordinate fails the cast and gets the same treatment.
		GeoCoordinate providerDefaultLocation = new GeoCoordinate();
		try { if (flightInfoWebServiceObj.hasProperty("ProviderDefaultLocation")) providerDefaultLocation = (GeoCoordinate)flightInfoWebServiceObj.getProperty("ProviderDefaultLocation"); } catch (Exception ex) { providerDefaultLocation.Latitude = 40.6397; providerDefaultLocation.Longitude = -73.7789; }
		
		// Runs unconditionally, so the flight-info settings object exists even when every read
		// above failed.
		this.flightInfoWebServiceInfo = new FlightInfoWebServiceInfo(
																flightInfoUrl
																,flightInfoUsername
																,flightInfoPassword
																,providerSpecifiedAirports
																,providerSpecifiedAirlines
																,providerDefaultLocation
																);

		// Both timeouts stay 0 if their key is missing or not an integer. No other default is
		// applied here.
		try { JobOfferAcceptRejectTimeoutPeriodInSeconds = Integer.parseInt(providerSettingsObject.getProperty("JobOfferAcceptRejectTimeoutPeriodInSeconds").toString()); } catch (Exception ex) { }
		try { JobOfferSubmitETATimeoutPeriodInSeconds = Integer.parseInt(providerSettingsObject.getProperty("JobOfferSubmitETATimeoutPeriodInSeconds").toString()); } catch (Exception ex) { }
		// Three outcomes are possible. Received text is stored as is, an empty element becomes ""
		// once "anyType{}" is removed, and a failed read leaves null, which the closing null
		// checks turn into "".
		try { RideReceiptHeaderLine1 = providerSettingsObject.getProperty("RideReceiptHeaderLine1").toString().replace("anyType{}", ""); } catch (Exception ex) { }
		try { RideReceiptHeaderLine2 = providerSettingsObject.getProperty("RideReceiptHeaderLine2").toString().replace("anyType{}", ""); } catch (Exception ex) { }
		try { RideReceiptHeaderLine3 = providerSettingsObject.getProperty("RideReceiptHeaderLine3").toString().replace("anyType{}", ""); } catch (Exception ex) { }
		try { PromptForDisagreeWithChargesReasons = Boolean.parseBoolean(providerSettingsObject.getProperty("PromptForDisagreeWithChargesReasons").toString()); } catch (Exception ex) { }
		try { NameSignLogoMethod = Integer.parseInt(providerSettingsObject.getProperty("NameSignLogoMethod").toString()); } catch (Exception ex) { }
		try { NameSignLogoLandscapeUrl = providerSettingsObject.getProperty("NameSignLogoLandscapeUrl").toString().replace("anyType{}", ""); } catch (Exception ex) { }
		try { NameSignLogoPortraitUrl = providerSettingsObject.getProperty("NameSignLogoPortraitUrl").toString().replace("anyType{}", ""); } catch (Exception ex) { }
		// The only flat read in this group whose failure is reported through General.SendError. A
		// missing HasCustomDispatchStatusConfigs key therefore produces an error report while the
		// field keeps the false set at the top.
		try { HasCustomDispatchStatusConfigs = Boolean.parseBoolean(providerSettingsObject.getProperty("HasCustomDispatchStatusConfigs").toString()); } catch (Exception ex) { General.SendError(ex); }
		try { HideNoShowOption = Boolean.parseBoolean(providerSettingsObject.getProperty("HideNoShowOption").toString()); } catch (Exception ex) { }
		try { HideCalloutOption = Boolean.parseBoolean(providerSettingsObject.getProperty("HideCalloutOption").toString()); } catch (Exception ex) { }
		try { PricingFlowMethod = Integer.parseInt(providerSettingsObject.getProperty("PricingFlowMethod").toString()); } catch (Exception ex) { }
		// Colour strings are stored exactly as received after "anyType{}" is removed. Nothing here
		// checks their format.
		try { NameSignButtonTextColor = providerSettingsObject.getProperty("NameSignButtonTextColor").toString().replace("anyType{}", ""); } catch (Exception ex) { }
		try { NameSignCompanyTextColor = providerSettingsObject.getProperty("NameSignCompanyTextColor").toString().replace("anyType{}", ""); } catch (Exception ex) { }
		try { NameSignPassengerTextColor = providerSettingsObject.getProperty("NameSignPassengerTextColor").toString().replace("anyType{}", ""); } catch (Exception ex) { }
		try { NameSignCompanyNameBlankOnSignIn = Boolean.parseBoolean(providerSettingsObject.getProperty("NameSignCompanyNameBlankOnSignIn").toString()); } catch (Exception ex) { }
		try { HideRejectJobOfferOption = Boolean.parseBoolean(providerSettingsObject.getProperty("HideRejectJobOfferOption").toString()); } catch (Exception ex) { }
		try { HasCustomJobOfferText = Boolean.parseBoolean(providerSettingsObject.getProperty("HasCustomJobOfferText").toString()); } catch (Exception ex) { }
		try { EnterNewRideMethod = Integer.parseInt(providerSettingsObject.getProperty("EnterNewRideMethod").toString()); } catch (Exception ex) { }
		// These vehicle-location integers default to 0 when unreadable. For the update frequency,
		// 0 equals VehicleLocationUpdateFrequencies.Off.
		try { VehicleLocationUpdateFrequency = Integer.parseInt(providerSettingsObject.getProperty("VehicleLocationUpdateFrequency").toString()); } catch (Exception ex) { }
		try { VehicleLocationDesiredAccuracy = Integer.parseInt(providerSettingsObject.getProperty("VehicleLocationDesiredAccuracy").toString()); } catch (Exception ex) { }
		try { VehicleLocationDistanceFilter = Integer.parseInt(providerSettingsObject.getProperty("VehicleLocationDistanceFilter").toString()); } catch (Exception ex) { }
		try { NameSignBackgroundColor = providerSettingsObject.getProperty("NameSignBackgroundColor").toString().replace("anyType{}", ""); } catch (Exception ex) { }
		try { ConfirmJobStatusUpdates = Boolean.parseBoolean(providerSettingsObject.getProperty("ConfirmJobStatusUpdates").toString()); } catch (Exception ex) { }
		try { HideEtaOptions = Boolean.parseBoolean(providerSettingsObject.getProperty("HideEtaOptions").toString()); } catch (Exception ex) { }
		try { VehicleLocationTransmitTarget = Integer.parseInt(providerSettingsObject.getProperty("VehicleLocationTransmitTarget").toString()); } catch (Exception ex) { }
		try { EtaOnJobOfferAcceptMethod = Integer.parseInt(providerSettingsObject.getProperty("EtaOnJobOfferAcceptMethod").toString()); } catch (Exception ex) { }
		try { JobDetailAutoRefreshRateInSeconds = Integer.parseInt(providerSettingsObject.getProperty("JobDetailAutoRefreshRateInSeconds").toString()); } catch (Exception ex) { }
		try { JobDetailPaymentSectionDetailLevel = Integer.parseInt(providerSettingsObject.getProperty("JobDetailPaymentSectionDetailLevel").toString()); } catch (Exception ex) { }
		try { JobDetailShowPassengerCallerPhoneNumbers = Boolean.parseBoolean(providerSettingsObject.getProperty("JobDetailShowPassengerCallerPhoneNumbers").toString()); } catch (Exception ex) { }
		try { JobDetailStopsShowPassengerName = Boolean.parseBoolean(providerSettingsObject.getProperty("JobDetailStopsShowPassengerName").toString()); } catch (Exception ex) { }
		try { JobDetailLocationsShowRoomNumber = Boolean.parseBoolean(providerSettingsObject.getProperty("JobDetailLocationsShowRoomNumber").toString()); } catch (Exception ex) { }
		try { JobDetailShowVehicleNumber = Boolean.parseBoolean(providerSettingsObject.getProperty("JobDetailShowVehicleNumber").toString()); } catch (Exception ex) { }
		try { AccountDiscountDisplayOption = Integer.parseInt(providerSettingsObject.getProperty("AccountDiscountDisplayOption").toString()); } catch (Exception ex) { }
		try { AccountDriverNotesDisplayOption = Integer.parseInt(providerSettingsObject.getProperty("AccountDriverNotesDisplayOption").toString()); } catch (Exception ex) { }
		try { UpdateRidePricingVoucherNoHandlingMethod = Integer.parseInt(providerSettingsObject.getProperty("UpdateRidePricingVoucherNoHandlingMethod").toString()); } catch (Exception ex) { }
		try { StopsWTMinutesHandlingMethod = Integer.parseInt(providerSettingsObject.getProperty("StopsWTMinutesHandlingMethod").toString()); } catch (Exception ex) { }
		try { EtaInputMethod = Integer.parseInt(providerSettingsObject.getProperty("EtaInputMethod").toString()); } catch (Exception ex) { }
		try { ReviewRidePricingWTLayoutOption = Integer.parseInt(providerSettingsObject.getProperty("ReviewRidePricingWTLayoutOption").toString()); } catch (Exception ex) { }
		try { MapNavigationLaunchOption = Integer.parseInt(providerSettingsObject.getProperty("MapNavigationLaunchOption").toString()); } catch (Exception ex) { }
		try { PaymentMethodChangeOnSignatureOption = Integer.parseInt(providerSettingsObject.getProperty("PaymentMethodChangeOnSignatureOption").toString()); } catch (Exception ex) { }
		// Button titles and EtaInputSegments follow the same pattern as the other strings: text
		// with "anyType{}" removed, or null on failure, which becomes "" at the end of the
		// constructor.
		try { EnterNewRideButtonTitle = providerSettingsObject.getProperty("EnterNewRideButtonTitle").toString().replace("anyType{}", ""); } catch (Exception ex) { }
		try { JobDetailDirectionsButtonTitle = providerSettingsObject.getProperty("JobDetailDirectionsButtonTitle").toString().replace("anyType{}", ""); } catch (Exception ex) { }
		try { JobOfferAcceptButtonTitle = providerSettingsObject.getProperty("JobOfferAcceptButtonTitle").toString().replace("anyType{}", ""); } catch (Exception ex) { }
		try { EtaInputSegments = providerSettingsObject.getProperty("EtaInputSegments").toString().replace("anyType{}", ""); } catch (Exception ex) { }
		// The minute and second transmit rates are read independently. Neither is derived from the
		// other here, and no precedence between them is applied in this class.
		try { VehicleLocationTransmitRateInMinutes = Integer.parseInt(providerSettingsObject.getProperty("VehicleLocationTransmitRateInMinutes").toString()); } catch (Exception ex) { }
		try { VehicleLocationTransmitRateInSeconds = Integer.parseInt(providerSettingsObject.getProperty("VehicleLocationTransmitRateInSeconds").toString()); } catch (Exception ex) { }
		try { SkipSignatureAndReceiptAfterPricing = Boolean.parseBoolean(providerSettingsObject.getProperty("SkipSignatureAndReceiptAfterPricing").toString()); } catch (Exception ex) { }
		try { AcceptCityStateForDropoffZip = Boolean.parseBoolean(providerSettingsObject.getProperty("AcceptCityStateForDropoffZip").toString()); } catch (Exception ex) { }
		try { JobDetailShowRunType = Boolean.parseBoolean(providerSettingsObject.getProperty("JobDetailShowRunType").toString()); } catch (Exception ex) { }
		try { JobDetailStopsShowPhoneNumber = Boolean.parseBoolean(providerSettingsObject.getProperty("JobDetailStopsShowPhoneNumber").toString()); } catch (Exception ex) { }
		try { SkipReceiptAfterSignature = Boolean.parseBoolean(providerSettingsObject.getProperty("SkipReceiptAfterSignature").toString()); } catch (Exception ex) { }
		try { JobDetailShowDispatchDateTimeActualLocal = Boolean.parseBoolean(providerSettingsObject.getProperty("JobDetailShowDispatchDateTimeActualLocal").toString()); } catch (Exception ex) { }
		try { JobDetailShowPaymentSectionAlways = Boolean.parseBoolean(providerSettingsObject.getProperty("JobDetailShowPaymentSectionAlways").toString()); } catch (Exception ex) { }
		try { ShowRideOverScreenAlways = Boolean.parseBoolean(providerSettingsObject.getProperty("ShowRideOverScreenAlways").toString()); } catch (Exception ex) { }
		try { JobDetailStopsShowWTMinutes = Boolean.parseBoolean(providerSettingsObject.getProperty("JobDetailStopsShowWTMinutes").toString()); } catch (Exception ex) { }
		try { ServiceAckSendEmailReceiptOn = Boolean.parseBoolean(providerSettingsObject.getProperty("ServiceAckSendEmailReceiptOn").toString()); } catch (Exception ex) { }
		try { JobOfferShowExtraServices = Boolean.parseBoolean(providerSettingsObject.getProperty("JobOfferShowExtraServices").toString()); } catch (Exception ex) { }
		try { JobOfferShowVehicleType = Boolean.parseBoolean(providerSettingsObject.getProperty("JobOfferShowVehicleType").toString()); } catch (Exception ex) { }
		try { JobOfferShowPickupDateTime = Boolean.parseBoolean(providerSettingsObject.getProperty("JobOfferShowPickupDateTime").toString()); } catch (Exception ex) { }
		try { JobOfferShowPickupLocation = Boolean.parseBoolean(providerSettingsObject.getProperty("JobOfferShowPickupLocation").toString()); } catch (Exception ex) { }
		try { JobOfferShowDropoffLocation = Boolean.parseBoolean(providerSettingsObject.getProperty("JobOfferShowDropoffLocation").toString()); } catch (Exception ex) { }
		try { JobOfferShowResType = Boolean.parseBoolean(providerSettingsObject.getProperty("JobOfferShowResType").toString()); } catch (Exception ex) { }
		try { MapGeocodeIncludeZip = Boolean.parseBoolean(providerSettingsObject.getProperty("MapGeocodeIncludeZip").toString()); } catch (Exception ex) { }
		try { HideAccountOnJobs = Boolean.parseBoolean(providerSettingsObject.getProperty("HideAccountOnJobs").toString()); } catch (Exception ex) { }
		
		// Each helper creates its own nested settings object and reads only its own child of
		// providerSettingsObject. No helper depends on another's result, so their order does not
		// change any value. Each one tolerates a missing child.
		this.ParseEnableJobStatusWithGPSSettingsValues(providerSettingsObject);
		this.ParseHealthSurveySettings(providerSettingsObject);
		this.ParseGoogleDirectionsApiSettingsValues(providerSettingsObject);
		this.ParseJobsListSettingsValues(providerSettingsObject);
		this.ParseJobDetailSettingsValues(providerSettingsObject);
		this.ParseJobOfferSettings(providerSettingsObject);
		this.ParseWaypointRegionSettings(providerSettingsObject);
		
		
		// Starts as an empty SoapObject and stays that way if the pricingSettings lookup throws.
		// In that case only the lookup is reported, and the five reads below each fail inside
		// their own try, so PricingSettings keeps its own defaults.
		SoapObject pricingSettingsObject = new SoapObject();
		try { pricingSettingsObject = (SoapObject)providerSettingsObject.getProperty("pricingSettings"); } catch (Exception ex) { General.SendError(ex); }
		
		this.pricingSettings = new PricingSettings();
		// Two integer options and three Boolean flags are copied into the new PricingSettings.
		// Each one is independent, so a bad value affects only its own field.
		try { this.pricingSettings.suppressPricingOption = Integer.parseInt(pricingSettingsObject.getProperty("suppressPricingOption").toString()); } catch (Exception ex) { }
		try { this.pricingSettings.updateRidePricingSubmitOption = Integer.parseInt(pricingSettingsObject.getProperty("updateRidePricingSubmitOption").toString()); } catch (Exception ex) { }
		try { this.pricingSettings.updateRidePricingShowAllPricing = Boolean.parseBoolean(pricingSettingsObject.getProperty("updateRidePricingShowAllPricing").toString()); } catch (Exception ex) { }
		try { this.pricingSettings.reviewRidePricingShowAllPricing = Boolean.parseBoolean(pricingSettingsObject.getProperty("reviewRidePricingShowAllPricing").toString()); } catch (Exception ex) { }
		try { this.pricingSettings.serviceAckSignatureShowAllPricing = Boolean.parseBoolean(pricingSettingsObject.getProperty("serviceAckSignatureShowAllPricing").toString()); } catch (Exception ex) { }
		
		
		
		// The hasProperty guard means an absent pushNotificationsSettings child skips the block
		// without any error report and leaves PushNotificationsSettings at its defaults. A child
		// that is present but malformed gets each failure reported.
		SoapObject pushNotificationsSettingsObject = new SoapObject();
		this.pushNotificationsSettings = new PushNotificationsSettings();
		if (providerSettingsObject.hasProperty(Property.pushNotificationsSettings)) {
			try { pushNotificationsSettingsObject = (SoapObject)providerSettingsObject.getProperty(Property.pushNotificationsSettings); } catch (Exception ex) { General.SendError(ex); }
			try { this.pushNotificationsSettings.pushNotificationsOptions = Integer.parseInt(pushNotificationsSettingsObject.getProperty("pushNotificationsOptions").toString()); } catch (Exception ex) { General.SendError(ex); }
			try { this.pushNotificationsSettings.willPushNewMessages = Integer.parseInt(pushNotificationsSettingsObject.getProperty("willPushNewMessages").toString()); } catch (Exception ex) { General.SendError(ex); }
		}
		
		// Follows the same guarded pattern as push notifications. The three string values are
		// copied through toString without further processing, and each failed read is reported.
		SoapObject taxiCardSettingsObject = new SoapObject();
		taxiCardSettings = new TaxiCardSettings();
		if (providerSettingsObject.hasProperty(Property.taxiCardSettings)) {
			try { taxiCardSettingsObject = (SoapObject)providerSettingsObject.getProperty(Property.taxiCardSettings); } catch (Exception ex) { General.SendError(ex); }
			try { taxiCardSettings.taxiCardFeatureOption = Integer.parseInt(taxiCardSettingsObject.getProperty("taxiCardFeatureOption").toString()); } catch (Exception ex) { General.SendError(ex); }
			try { taxiCardSettings.companyId = taxiCardSettingsObject.getProperty("companyId").toString(); } catch (Exception ex) { General.SendError(ex); }
			try { taxiCardSettings.webServiceProductionUrl = taxiCardSettingsObject.getProperty("webServiceProductionUrl").toString(); } catch (Exception ex) { General.SendError(ex); }
			try { taxiCardSettings.webServiceTestUrl = taxiCardSettingsObject.getProperty("webServiceTestUrl").toString(); } catch (Exception ex) { General.SendError(ex); }
		}
		
		// There is no hasProperty guard here. If the child cannot be read, the lookup and both
		// reads that follow each fail inside their own try, and each failure is reported. The two
		// integers then keep LocationEtaTrackingSettings' defaults.
		SoapObject locationEtaTrackingSettingsObject = new SoapObject();
		locationEtaTrackingSettings = new LocationEtaTrackingSettings();
		try { locationEtaTrackingSettingsObject = (SoapObject)providerSettingsObject.getProperty("locationEtaTrackingSettings"); } catch (Exception ex) { General.SendError(ex); }
		try { locationEtaTrackingSettings.locationEtaTrackingOption = Integer.parseInt(locationEtaTrackingSettingsObject.getProperty("locationEtaTrackingOption").toString()); } catch (Exception ex) { General.SendError(ex); }
		try { locationEtaTrackingSettings.trackingFrequencySeconds = Integer.parseInt(locationEtaTrackingSettingsObject.getProperty("trackingFrequencySeconds").toString()); } catch (Exception ex) { General.SendError(ex); }
		
		// The DeviceIdleSettings object is attached only after it has been built. If the
		// deviceIdleSettings child cannot be read or cast, the outer catch reports the failure and
		// locationEtaTrackingSettings.deviceIdleSettings keeps its default. A failed individual
		// key inside the child is reported, but the object is still attached with its other
		// values.
		try {
			SoapObject deviceIdleSettingsObject = (SoapObject)locationEtaTrackingSettingsObject.getProperty("deviceIdleSettings");
			DeviceIdleSettings deviceIdleSettings = new DeviceIdleSettings();
			try { deviceIdleSettings.deviceIdleReportingOption = Integer.parseInt(deviceIdleSettingsObject.getProperty("deviceIdleReportingOption").toString()); } catch (Exception ex) { General.SendError(ex); }
			try { deviceIdleSettings.durationMinimumMinutes = Integer.parseInt(deviceIdleSettingsObject.getProperty("durationMinimumMinutes").toString()); } catch (Exception ex) { General.SendError(ex); }
			try { deviceIdleSettings.speedMaximumMilesPerHour = Integer.parseInt(deviceIdleSettingsObject.getProperty("speedMaximumMilesPerHour").toString()); } catch (Exception ex) { General.SendError(ex); }
			try { deviceIdleSettings.trackedLocationRadiusFeet = Integer.parseInt(deviceIdleSettingsObject.getProperty("trackedLocationRadiusFeet").toString()); } catch (Exception ex) { General.SendError(ex); }
			locationEtaTrackingSettings.deviceIdleSettings = deviceIdleSettings;
		} catch (Exception ex) { General.SendError(ex); }
		
		try { this.GeneralTimeFormatOption = Integer.parseInt(providerSettingsObject.getProperty("GeneralTimeFormatOption").toString()); } catch (Exception ex) { }
		// The chained assignment parses the value once and writes it both to the static
		// General.DeviceSleepOption and to this instance. If the parse fails, neither is changed,
		// so General.DeviceSleepOption keeps whatever value it had before this constructor ran.
		try { this.DeviceSleepOption = General.DeviceSleepOption = Integer.parseInt(providerSettingsObject.getProperty("DeviceSleepOption").toString()); } catch (Exception ex) { }
		try { this.DistanceDisplayUnitOption = Integer.parseInt(providerSettingsObject.getProperty("DistanceDisplayUnitOption").toString()); } catch (Exception ex) { }
		
		// These checks turn a null left by a failed read into "". They cover only the strings
		// listed here, so PromptForDisagreeWithChargesReasons and the strings inside the nested
		// settings objects are not affected.
		if (this.RideReceiptHeaderLine1 == null) this.RideReceiptHeaderLine1 = "";
		if (this.RideReceiptHeaderLine2 == null) this.RideReceiptHeaderLine2 = "";
		if (this.RideReceiptHeaderLine3 == null) this.RideReceiptHeaderLine3 = ""; 
		if (this.NameSignLogoLandscapeUrl == null) this.NameSignLogoLandscapeUrl = "";
		if (this.NameSignLogoPortraitUrl == null) this.NameSignLogoPortraitUrl = "";
		if (this.NameSignButtonTextColor == null) this.NameSignButtonTextColor = "";
		if (this.NameSignCompanyTextColor == null) this.NameSignCompanyTextColor = "";
		if (this.NameSignPassengerTextColor == null) this.NameSignPassengerTextColor = "";
		if (this.NameSignBackgroundColor == null) this.NameSignBackgroundColor = "";
		if (this.EnterNewRideButtonTitle == null) this.EnterNewRideButtonTitle = "";
		if (this.JobDetailDirectionsButtonTitle == null) this.JobDetailDirectionsButtonTitle = "";
		if (this.JobOfferAcceptButtonTitle == null) this.JobOfferAcceptButtonTitle = "";
		if (this.EtaInputSegments == null) this.EtaInputSegments = "";
	}
	
	
	
	
	
	
	
	
	
	/**
	 * Always assigns a new WaypointRegionSettings. A missing key leaves that object's own default.
	 * Any exception, such as a null child or a non-numeric value, writes the local default 0
	 * instead.
	 */
	private void ParseWaypointRegionSettings(SoapObject providerSettingsObject) {
		waypointRegionSettings = new WaypointRegionSettings();
		SoapObject waypointRegionObject = null;
		try { waypointRegionObject = (SoapObject)providerSettingsObject.getProperty("waypointRegionSettings"); } catch (Exception ex) { }
		
		int waypointRegionFeatureOption = 0;
		// Traced cases: a null waypointRegionObject makes hasProperty throw NullPointerException,
		// so the catch stores 0. A value of "x" makes parseInt throw before the local variable is
		// updated, so the catch also stores 0. A key that is simply absent skips the assignment,
		// so the class default remains.
		try {
			if (waypointRegionObject.hasProperty("waypointRegionFeatureOption")) {
				waypointRegionFeatureOption = Integer.parseInt(waypointRegionObject.getProperty("waypointRegionFeatureOption").toString());
				waypointRegionSettings.waypointRegionFeatureOption = waypointRegionFeatureOption;
			}
		} 
		catch (Exception ex) { waypointRegionSettings.waypointRegionFeatureOption = waypointRegionFeatureOption; }
		
	}
	
	
	
	
	
	
	
	/**
	 * Fills a new JobOfferSettings with three integer options. Each one uses the local-default
	 * pattern, so a missing child or a bad value gives 0 for that option, while an absent key
	 * keeps JobOfferSettings' own default.
	 */
	private void ParseJobOfferSettings(SoapObject providerSettingsObject) 
	{
		jobOfferSettings = new JobOfferSettings();
		SoapObject jobOfferObject = null;
		
		try { jobOfferObject = (SoapObject)providerSettingsObject.getProperty("jobOfferSettings"); } catch (Exception ex) { }

		
		// In the success path the local variable and the field end up equal. The catch reuses the
		// local variable, which still holds 0, because an exception from parseInt stops the
		// assignment to the local variable.
		int jobTimesDisplayOption = 0;
		try {
			if (jobOfferObject.hasProperty("jobTimesDisplayOption")) {
				jobTimesDisplayOption = Integer.parseInt(jobOfferObject.getProperty("jobTimesDisplayOption").toString());
				jobOfferSettings.jobTimesDisplayOption = jobTimesDisplayOption;
			}
		} 
		catch (Exception ex) { jobOfferSettings.jobTimesDisplayOption = jobTimesDisplayOption; }
		
		int etaPromptOption = 0;
		try {
			if (jobOfferObject.hasProperty("etaPromptOption")) {
				etaPromptOption = Integer.parseInt(jobOfferObject.getProperty("etaPromptOption").toString());
				jobOfferSettings.etaPromptOption = etaPromptOption;
			}
		} 
		catch (Exception ex) { jobOfferSettings.etaPromptOption = etaPromptOption; }
		
		int googleDrivingMetricsApiOption = 0;
		try {
			if (jobOfferObject.hasProperty("googleDrivingMetricsApiOption")) {
				googleDrivingMetricsApiOption = Integer.parseInt(jobOfferObject.getProperty("googleDrivingMetricsApiOption").toString());
				jobOfferSettings.googleDrivingMetricsApiOption = googleDrivingMetricsApiOption;
			}
		} 
		catch (Exception ex) { jobOfferSettings.googleDrivingMetricsApiOption = googleDrivingMetricsApiOption; }
		
		
		
	}
	
	
	
	
	
	
	
	
	
	/**
	 * Fills a new GoogleDirectionsApiSettings with three strings copied through toString. When an
	 * exception occurs, for example because the googleDirectionsApiSettings child is missing and
	 * its lookup left the variable null, each catch writes "" to its field. An absent key leaves
	 * the class default.
	 */
	private void ParseGoogleDirectionsApiSettingsValues(SoapObject providerSettingsObject) 
	{
		googleDirectionsApiSettings = new GoogleDirectionsApiSettings();
		SoapObject googleDirectionsObject = null;
		String apiKey = "";
		String businessClientId = "";
		String businessSignature = "";
		
		try { googleDirectionsObject = (SoapObject)providerSettingsObject.getProperty("googleDirectionsApiSettings"); } catch (Exception ex) { }
		
		// Each of the three values is guarded separately, so a failure on apiKey does not prevent
		// businessClientId or businessSignature from being read.
		try { 
			if (googleDirectionsObject.hasProperty("apiKey")) {
				apiKey = googleDirectionsObject.getProperty("apiKey").toString(); 
				googleDirectionsApiSettings.apiKey = apiKey;
			}
		} catch (Exception ex) { googleDirectionsApiSettings.apiKey = apiKey; }
		
		try { 
			if (googleDirectionsObject.hasProperty("businessClientId")) {
				businessClientId = googleDirectionsObject.getProperty("businessClientId").toString(); 
				googleDirectionsApiSettings.businessClientId = businessClientId;
			}
		} catch (Exception ex) { googleDirectionsApiSettings.businessClientId = businessClientId; }
		
		try { 
			if (googleDirectionsObject.hasProperty("businessSignature")) {
				businessSignature = googleDirectionsObject.getProperty("businessSignature").toString(); 
				googleDirectionsApiSettings.businessSignature = businessSignature;
			}
		} catch (Exception ex) { googleDirectionsApiSettings.businessSignature = businessSignature; }
	}
	
	
	
	
	
	
	
	
	
	/**
	 * Fills a new JobsListSettings with three integer display options using the same local-default
	 * pattern. An unreadable child gives 0 for all three.
	 */
	private void ParseJobsListSettingsValues(SoapObject providerSettingsObject) {
		jobsListSettings = new JobsListSettings();
		SoapObject jobsListObject = null;
		
		try { jobsListObject = (SoapObject)providerSettingsObject.getProperty("jobsListSettings"); } catch (Exception ex) { }
		
		int jobTimesOnJobSummariesDisplayOption = 0;
		try {
			if (jobsListObject.hasProperty("jobTimesOnJobSummariesDisplayOption")) {
				jobTimesOnJobSummariesDisplayOption = Integer.parseInt(jobsListObject.getProperty("jobTimesOnJobSummariesDisplayOption").toString());
				jobsListSettings.jobTimesOnJobSummariesDisplayOption = jobTimesOnJobSummariesDisplayOption;
			}
		} 
		catch (Exception ex) { jobsListSettings.jobTimesOnJobSummariesDisplayOption = jobTimesOnJobSummariesDisplayOption; }
		
		int accountCodeNameDisplayOption = 0;
		try {
			if (jobsListObject.hasProperty("accountCodeNameDisplayOption")) {
				accountCodeNameDisplayOption = Integer.parseInt(jobsListObject.getProperty("accountCodeNameDisplayOption").toString());
				jobsListSettings.accountCodeNameDisplayOption = accountCodeNameDisplayOption;
			}
		} 
		catch (Exception ex) { jobsListSettings.accountCodeNameDisplayOption = accountCodeNameDisplayOption; }
		
		int lastRefreshTimeDisplayOption = 0;
		try {
			if (jobsListObject.hasProperty("lastRefreshTimeDisplayOption")) {
				lastRefreshTimeDisplayOption = Integer.parseInt(jobsListObject.getProperty("lastRefreshTimeDisplayOption").toString());
				jobsListSettings.lastRefreshTimeDisplayOption = lastRefreshTimeDisplayOption;
			}
		} 
		catch (Exception ex) { jobsListSettings.lastRefreshTimeDisplayOption = lastRefreshTimeDisplayOption; }
	}
	
	
	
	
	
	
	
	
	/**
	 * Fills a new JobDetailSettings with integer options, status and button texts that have
	 * readable fallbacks, and a nested compliance section. Each value is guarded separately, so a
	 * single bad key affects only its own field.
	 */
	private void ParseJobDetailSettingsValues(SoapObject providerSettingsObject) {
		jobDetailSettings = new JobDetailSettings();
		SoapObject jobDetailObject = null;
		
		try { jobDetailObject = (SoapObject)providerSettingsObject.getProperty("jobDetailSettings"); } catch (Exception ex) { }
		
		int jobTimesDisplayOption = 0;
		try {
			if (jobDetailObject.hasProperty("jobTimesDisplayOption")) {
				jobTimesDisplayOption = Integer.parseInt(jobDetailObject.getProperty("jobTimesDisplayOption").toString());
				jobDetailSettings.jobTimesDisplayOption = jobTimesDisplayOption;
			}
		} 
		catch (Exception ex) { jobDetailSettings.jobTimesDisplayOption = jobTimesDisplayOption; }
		
		int stopTimesDisplayOption = 0;
		try {
			if (jobDetailObject.hasProperty("stopTimesDisplayOption")) {
				stopTimesDisplayOption = Integer.parseInt(jobDetailObject.getProperty("stopTimesDisplayOption").toString());
				jobDetailSettings.stopTimesDisplayOption = stopTimesDisplayOption;
			}
		} 
		catch (Exception ex) { jobDetailSettings.stopTimesDisplayOption = stopTimesDisplayOption; }
		
		int locationsDisplayOption = 0;
		try {
			if (jobDetailObject.hasProperty("locationsDisplayOption")) {
				locationsDisplayOption = Integer.parseInt(jobDetailObject.getProperty("locationsDisplayOption").toString());
				jobDetailSettings.locationsDisplayOption = locationsDisplayOption;
			}
		} 
		catch (Exception ex) { jobDetailSettings.locationsDisplayOption = locationsDisplayOption; }
		
		// The compliance object is created before the try so that both the normal path and the
		// catch can attach it. Its three reads are not guarded one by one, so they run in order
		// and stop at the first failure. For example, if complianceSectionOption parses but
		// headingText is missing, bodyText is never read, and the catch attaches the object with
		// only the option set.
		JobDetailComplianceSectionSettings complianceSectionSettings = new JobDetailComplianceSectionSettings();
		try {
			if (jobDetailObject.hasProperty("complianceSectionSettings")) 
			{
				SoapObject complianceSectionSettingsObject = null;
				
				// A failed lookup is swallowed here and leaves the variable null. The next line
				// then throws NullPointerException, and the outer catch attaches an unfilled
				// compliance object.
				try { complianceSectionSettingsObject = (SoapObject)jobDetailObject.getProperty("complianceSectionSettings"); } catch (Exception ex) { }
				
				complianceSectionSettings.complianceSectionOption = Integer.parseInt(complianceSectionSettingsObject.getProperty("complianceSectionOption").toString());
				complianceSectionSettings.headingText = complianceSectionSettingsObject.getProperty("headingText").toString();
				complianceSectionSettings.bodyText = complianceSectionSettingsObject.getProperty("bodyText").toString();
			}
			// This line is skipped whenever a read above throws, which is why the catch repeats
			// the assignment. Either way, complianceSectionSettings is never left null.
			jobDetailSettings.complianceSectionSettings = complianceSectionSettings;
		} catch (Exception ex) { jobDetailSettings.complianceSectionSettings = complianceSectionSettings; }
		
		int locationsNavigateOption = 0;
		try {
			if (jobDetailObject.hasProperty("locationsNavigateOption")) {
				locationsNavigateOption = Integer.parseInt(jobDetailObject.getProperty("locationsNavigateOption").toString());
				jobDetailSettings.locationsNavigateOption = locationsNavigateOption;
			}
		} 
		catch (Exception ex) { jobDetailSettings.locationsNavigateOption = locationsNavigateOption; }
		
		// The readable fallbacks such as "Scheduled" are stored only when an exception occurs, for
		// example when jobDetailObject is null. A key that is merely absent leaves
		// JobDetailSettings' own default, which may differ from these texts.
		String resStatusDriverScheduledText = "Scheduled";
		try {
			if (jobDetailObject.hasProperty("resStatusDriverScheduledText")) {
				resStatusDriverScheduledText = jobDetailObject.getProperty("resStatusDriverScheduledText").toString();
				jobDetailSettings.resStatusDriverScheduledText = resStatusDriverScheduledText;
			}
		} 
		catch (Exception ex) { jobDetailSettings.resStatusDriverScheduledText = resStatusDriverScheduledText; }
		
		String resStatusDriverConfirmedText = "Confirmed";
		try {
			if (jobDetailObject.hasProperty("resStatusDriverConfirmedText")) {
				resStatusDriverConfirmedText = jobDetailObject.getProperty("resStatusDriverConfirmedText").toString();
				jobDetailSettings.resStatusDriverConfirmedText = resStatusDriverConfirmedText;
			}
		} 
		catch (Exception ex) { jobDetailSettings.resStatusDriverConfirmedText = resStatusDriverConfirmedText; }
		
		String resStatusDriverDeclinedText = "Declined";
		try {
			if (jobDetailObject.hasProperty("resStatusDriverDeclinedText")) {
				resStatusDriverDeclinedText = jobDetailObject.getProperty("resStatusDriverDeclinedText").toString();
				jobDetailSettings.resStatusDriverDeclinedText  = resStatusDriverDeclinedText;
			}
		} 
		catch (Exception ex) { jobDetailSettings.resStatusDriverDeclinedText = resStatusDriverDeclinedText; }
		
		String actionButtonConfirmTitle = "Confirm";
		try {
			if (jobDetailObject.hasProperty("actionButtonConfirmTitle")) {
				actionButtonConfirmTitle = jobDetailObject.getProperty("actionButtonConfirmTitle").toString();
				jobDetailSettings.actionButtonConfirmTitle = actionButtonConfirmTitle;
			}
		} 
		catch (Exception ex) { jobDetailSettings.actionButtonConfirmTitle = actionButtonConfirmTitle; }
		
		String actionButtonDeclineTitle = "Decline";
		try {
			if (jobDetailObject.hasProperty("actionButtonDeclineTitle")) {
				actionButtonDeclineTitle = jobDetailObject.getProperty("actionButtonDeclineTitle").toString();
				jobDetailSettings.actionButtonDeclineTitle  = actionButtonDeclineTitle;
			}
		} 
		catch (Exception ex) { jobDetailSettings.actionButtonDeclineTitle = actionButtonDeclineTitle; }
		
		// Both ride-over location options use the local-default pattern, so an unreadable child or
		// a non-integer value gives 0.
		int rideOverDropoffLocationOption = 0;
		try {
			if (jobDetailObject.hasProperty("rideOverDropoffLocationOption")) {
				rideOverDropoffLocationOption = Integer.parseInt(jobDetailObject.getProperty("rideOverDropoffLocationOption").toString());
				jobDetailSettings.rideOverDropoffLocationOption = rideOverDropoffLocationOption;
			}
		} 
		catch (Exception ex) { jobDetailSettings.rideOverDropoffLocationOption = rideOverDropoffLocationOption; }
		
		int rideOverDeviceLocationOption = 0;
		try {
			if (jobDetailObject.hasProperty("rideOverDeviceLocationOption")) {
				rideOverDeviceLocationOption = Integer.parseInt(jobDetailObject.getProperty("rideOverDeviceLocationOption").toString());
				jobDetailSettings.rideOverDeviceLocationOption = rideOverDeviceLocationOption;
			}
		} 
		catch (Exception ex) { jobDetailSettings.rideOverDeviceLocationOption = rideOverDeviceLocationOption; }
	}
	
	
	
	
	
	
	
	/**
	 * Fills a new EnableJobStatusWithGPSSettings with a base group of values, an NDO group and an
	 * OVER group, each read under its own key. Each value falls back to 0 or false on an exception
	 * and keeps the class default when its key is absent. The POB monitor settings are loaded
	 * last, from the same child.
	 */
	private void ParseEnableJobStatusWithGPSSettingsValues(SoapObject providerSettingsObject) {
		enableJobStatusWithGPSSettings = new EnableJobStatusWithGPSSettings();
		SoapObject enableJobStatusWithGPSSettingsObject = null;
		
		try { enableJobStatusWithGPSSettingsObject = (SoapObject)providerSettingsObject.getProperty("enableJobStatusWithGPSSettings"); } catch (Exception ex) { }
		
		// Read as Boolean.parseBoolean, so any text other than "true" (ignoring case) stores false
		// without reaching the catch.
		boolean enableJobStatusWithGPSForOL = false;
		try {
			if (enableJobStatusWithGPSSettingsObject.hasProperty("enableJobStatusWithGPSForOL")) {
				enableJobStatusWithGPSForOL = Boolean.parseBoolean(enableJobStatusWithGPSSettingsObject.getProperty("enableJobStatusWithGPSForOL").toString());
				enableJobStatusWithGPSSettings.enableJobStatusWithGPSForOL = enableJobStatusWithGPSForOL;
			}
		} catch (Exception ex) { enableJobStatusWithGPSSettings.enableJobStatusWithGPSForOL = enableJobStatusWithGPSForOL; }
		
		// The meter thresholds and distance options are plain integers with no range check. A
		// negative or very large value is stored as received, as long as it fits in an int.
		int minimumAirportMeters = 0;
		try {
			if (enableJobStatusWithGPSSettingsObject.hasProperty("minimumAirportMeters")) {
				minimumAirportMeters = Integer.parseInt(enableJobStatusWithGPSSettingsObject.getProperty("minimumAirportMeters").toString());
				enableJobStatusWithGPSSettings.minimumAirportMeters = minimumAirportMeters;
			}
		} catch (Exception ex) { enableJobStatusWithGPSSettings.minimumAirportMeters = minimumAirportMeters; }
		
		int minimumAddressMeters = 0;
		try {
			if (enableJobStatusWithGPSSettingsObject.hasProperty("minimumAddressMeters")) {
				minimumAddressMeters = Integer.parseInt(enableJobStatusWithGPSSettingsObject.getProperty("minimumAddressMeters").toString());
				enableJobStatusWithGPSSettings.minimumAddressMeters  = minimumAddressMeters;
			}
		} catch (Exception ex) { enableJobStatusWithGPSSettings.minimumAddressMeters = minimumAddressMeters; }
		
		int distanceDisplayFormat = 0;
		try {
			if (enableJobStatusWithGPSSettingsObject.hasProperty("distanceDisplayFormat")) {
				distanceDisplayFormat = Integer.parseInt(enableJobStatusWithGPSSettingsObject.getProperty("distanceDisplayFormat").toString());
				enableJobStatusWithGPSSettings.distanceDisplayFormat  = distanceDisplayFormat;
			}
		} catch (Exception ex) { enableJobStatusWithGPSSettings.distanceDisplayFormat = distanceDisplayFormat; }
		
		int distanceCalculationOption = 0;
		try {
			if (enableJobStatusWithGPSSettingsObject.hasProperty("distanceCalculationOption")) {
				distanceCalculationOption = Integer.parseInt(enableJobStatusWithGPSSettingsObject.getProperty("distanceCalculationOption").toString());
				enableJobStatusWithGPSSettings.distanceCalculationOption  = distanceCalculationOption;
			}
		} catch (Exception ex) { enableJobStatusWithGPSSettings.distanceCalculationOption = distanceCalculationOption; }
		
		// The NDO and OVER groups repeat the same option, meters and minutes keys with different
		// suffixes. Changing one key name affects only its own field.
		int enableJobStatusWithGPSOptionForNDO = 0;
		try {
			if (enableJobStatusWithGPSSettingsObject.hasProperty("enableJobStatusWithGPSOptionForNDO")) {
				enableJobStatusWithGPSOptionForNDO = Integer.parseInt(enableJobStatusWithGPSSettingsObject.getProperty("enableJobStatusWithGPSOptionForNDO").toString());
				enableJobStatusWithGPSSettings.enableJobStatusWithGPSOptionForNDO = enableJobStatusWithGPSOptionForNDO;
			}
		} catch (Exception ex) { enableJobStatusWithGPSSettings.enableJobStatusWithGPSOptionForNDO = enableJobStatusWithGPSOptionForNDO; }
		
		int minimumAirportMetersForNDO = 0;
		try {
			if (enableJobStatusWithGPSSettingsObject.hasProperty("minimumAirportMetersForNDO")) {
				minimumAirportMetersForNDO = Integer.parseInt(enableJobStatusWithGPSSettingsObject.getProperty("minimumAirportMetersForNDO").toString());
				enableJobStatusWithGPSSettings.minimumAirportMetersForNDO = minimumAirportMetersForNDO;
			}
		} catch (Exception ex) { enableJobStatusWithGPSSettings.minimumAirportMetersForNDO = minimumAirportMetersForNDO; }
		
		int minimumAddressMetersForNDO = 0;
		try {
			if (enableJobStatusWithGPSSettingsObject.hasProperty("minimumAddressMetersForNDO")) {
				minimumAddressMetersForNDO = Integer.parseInt(enableJobStatusWithGPSSettingsObject.getProperty("minimumAddressMetersForNDO").toString());
				enableJobStatusWithGPSSettings.minimumAddressMetersForNDO = minimumAddressMetersForNDO;
			}
		} catch (Exception ex) { enableJobStatusWithGPSSettings.minimumAddressMetersForNDO = minimumAddressMetersForNDO; }
		
		int minimumAirportMinutesForNDO = 0;
		try {
			if (enableJobStatusWithGPSSettingsObject.hasProperty("minimumAirportMinutesForNDO")) {
				minimumAirportMinutesForNDO = Integer.parseInt(enableJobStatusWithGPSSettingsObject.getProperty("minimumAirportMinutesForNDO").toString());
				enableJobStatusWithGPSSettings.minimumAirportMinutesForNDO = minimumAirportMinutesForNDO;
			}
		} catch (Exception ex) { enableJobStatusWithGPSSettings.minimumAirportMinutesForNDO = minimumAirportMinutesForNDO; }
		
		int minimumAddressMinutesForNDO = 0;
		try {
			if (enableJobStatusWithGPSSettingsObject.hasProperty("minimumAddressMinutesForNDO")) {
				minimumAddressMinutesForNDO = Integer.parseInt(enableJobStatusWithGPSSettingsObject.getProperty("minimumAddressMinutesForNDO").toString());
				enableJobStatusWithGPSSettings.minimumAddressMinutesForNDO = minimumAddressMinutesForNDO;
			}
		} catch (Exception ex) { enableJobStatusWithGPSSettings.minimumAddressMinutesForNDO = minimumAddressMinutesForNDO; }
		
		int enableJobStatusWithGPSOptionForOVER = 0;
		try {
			if (enableJobStatusWithGPSSettingsObject.hasProperty("enableJobStatusWithGPSOptionForOVER")) {
				enableJobStatusWithGPSOptionForOVER = Integer.parseInt(enableJobStatusWithGPSSettingsObject.getProperty("enableJobStatusWithGPSOptionForOVER").toString());
				enableJobStatusWithGPSSettings.enableJobStatusWithGPSOptionForOVER = enableJobStatusWithGPSOptionForOVER;
			}
		} catch (Exception ex) { enableJobStatusWithGPSSettings.enableJobStatusWithGPSOptionForOVER = enableJobStatusWithGPSOptionForOVER; }
		
		int minimumAirportMetersForOVER = 0;
		try {
			if (enableJobStatusWithGPSSettingsObject.hasProperty("minimumAirportMetersForOVER")) {
				minimumAirportMetersForOVER = Integer.parseInt(enableJobStatusWithGPSSettingsObject.getProperty("minimumAirportMetersForOVER").toString());
				enableJobStatusWithGPSSettings.minimumAirportMetersForOVER = minimumAirportMetersForOVER;
			}
		} catch (Exception ex) { enableJobStatusWithGPSSettings.minimumAirportMetersForOVER = minimumAirportMetersForOVER; }
		
		int minimumAddressMetersForOVER = 0;
		try {
			if (enableJobStatusWithGPSSettingsObject.hasProperty("minimumAddressMetersForOVER")) {
				minimumAddressMetersForOVER = Integer.parseInt(enableJobStatusWithGPSSettingsObject.getProperty("minimumAddressMetersForOVER").toString());
				enableJobStatusWithGPSSettings.minimumAddressMetersForOVER = minimumAddressMetersForOVER;
			}
		} catch (Exception ex) { enableJobStatusWithGPSSettings.minimumAddressMetersForOVER = minimumAddressMetersForOVER; }
		
		int minimumAirportMinutesForOVER = 0;
		try {
			if (enableJobStatusWithGPSSettingsObject.hasProperty("minimumAirportMinutesForOVER")) {
				minimumAirportMinutesForOVER = Integer.parseInt(enableJobStatusWithGPSSettingsObject.getProperty("minimumAirportMinutesForOVER").toString());
				enableJobStatusWithGPSSettings.minimumAirportMinutesForOVER = minimumAirportMinutesForOVER;
			}
		} catch (Exception ex) { enableJobStatusWithGPSSettings.minimumAirportMinutesForOVER = minimumAirportMinutesForOVER; }
		
		int minimumAddressMinutesForOVER = 0;
		try {
			if (enableJobStatusWithGPSSettingsObject.hasProperty("minimumAddressMinutesForOVER")) {
				minimumAddressMinutesForOVER = Integer.parseInt(enableJobStatusWithGPSSettingsObject.getProperty("minimumAddressMinutesForOVER").toString());
				enableJobStatusWithGPSSettings.minimumAddressMinutesForOVER = minimumAddressMinutesForOVER;
			}
		} catch (Exception ex) { enableJobStatusWithGPSSettings.minimumAddressMinutesForOVER = minimumAddressMinutesForOVER; }
		
		
		
		// Both auto-send flags read false for any value other than "true", and also whenever the
		// child is missing.
		boolean autoSendJobStatusOL = false;
		try {
			if (enableJobStatusWithGPSSettingsObject.hasProperty("autoSendJobStatusOL")) {
				autoSendJobStatusOL = Boolean.parseBoolean(enableJobStatusWithGPSSettingsObject.getProperty("autoSendJobStatusOL").toString());
				enableJobStatusWithGPSSettings.autoSendJobStatusOL = autoSendJobStatusOL;
			}
		} catch (Exception ex) { enableJobStatusWithGPSSettings.autoSendJobStatusOL = autoSendJobStatusOL; }
		
		boolean autoSendJobStatusNDO = false;
		try {
			if (enableJobStatusWithGPSSettingsObject.hasProperty("autoSendJobStatusNDO")) {
				autoSendJobStatusNDO = Boolean.parseBoolean(enableJobStatusWithGPSSettingsObject.getProperty("autoSendJobStatusNDO").toString());
				enableJobStatusWithGPSSettings.autoSendJobStatusNDO = autoSendJobStatusNDO;
			}
		} catch (Exception ex) { enableJobStatusWithGPSSettings.autoSendJobStatusNDO = autoSendJobStatusNDO; }
		
		
		// POB Monitor Settings
		enableJobStatusWithGPSSettings.pobMonitorSettings = this.loadPOBMonitoringSettings(enableJobStatusWithGPSSettingsObject);
	}
	
	
	/**
	 * Unlike the other helpers, its catches are empty and it uses no local fallback. A missing
	 * child, an absent key and an unparsable value all leave HealthSurveySettings' own defaults in
	 * place.
	 */
	private void ParseHealthSurveySettings(SoapObject providerSettingsObject) 
	{
		healthSurveySettings = new HealthSurveySettings();
		SoapObject healthSurveyObject = null;
		
		try { healthSurveyObject = (SoapObject)providerSettingsObject.getProperty("healthSurveySettings"); } catch (Exception ex) { }
		
		// Traced case: if healthSurveySettings is absent, healthSurveyObject stays null, every
		// hasProperty call throws NullPointerException, and each catch ignores it. The result is a
		// default HealthSurveySettings.
		try 
		{
			if (healthSurveyObject.hasProperty("surveyFeatureOption")) 
			{
				healthSurveySettings.surveyFeatureOption = Integer.parseInt(healthSurveyObject.getProperty("surveyFeatureOption").toString());
			}
		} 
		catch (Exception ex) { }
		
		try 
		{
			if (healthSurveyObject.hasProperty("requiredBeforePickupMinutes")) 
			{
				healthSurveySettings.requiredBeforePickupMinutes = Integer.parseInt(healthSurveyObject.getProperty("requiredBeforePickupMinutes").toString());
			}
		}  
		catch (Exception ex) { }
		
		try 
		{
			if (healthSurveyObject.hasProperty("photoOption")) 
			{
				healthSurveySettings.photoOption = Integer.parseInt(healthSurveyObject.getProperty("photoOption").toString());
			}
		} 
		catch (Exception ex) { }
		
		// feedbackId and buttonText are copied through toString as received. Failures leave the
		// class defaults.
		try 
		{
			if (healthSurveyObject.hasProperty("feedbackId")) 
			{
				healthSurveySettings.feedbackId = healthSurveyObject.getProperty("feedbackId").toString();
			}
		} 
		catch (Exception ex) { }
		
		try 
		{
			if (healthSurveyObject.hasProperty("buttonText")) 
			{
				healthSurveySettings.buttonText = healthSurveyObject.getProperty("buttonText").toString();
			}
		} 
		catch (Exception ex) { }
		
	}
	
	
	/**
	 * Always returns a new POBMonitorSettings and never null. A null settingsObject, a missing
	 * pobMonitorSettings child or a bad value each only leave the affected fields at their
	 * defaults.
	 */
	private POBMonitorSettings loadPOBMonitoringSettings(SoapObject settingsObject) {
		POBMonitorSettings pobMonitorSettings = new POBMonitorSettings();
		SoapObject pobMonitorSettingsObject = null;
		
		// Stays null when settingsObject is null or the lookup fails. Each line below then throws
		// inside its own try and changes nothing.
		try { pobMonitorSettingsObject = (SoapObject)settingsObject.getProperty("pobMonitorSettings"); } catch (Exception ex) { }
		
		// Each line combines a hasProperty guard, a parse and an assignment within one try. The
		// six integer values and three strings are therefore independent: a failure on mainOption
		// does not prevent the geofence radii or the popup texts from being read.
		try { if (pobMonitorSettingsObject.hasProperty("mainOption")) pobMonitorSettings.mainOption = Integer.parseInt(pobMonitorSettingsObject.getProperty("mainOption").toString()); } catch (Exception ex) { }
		try { if (pobMonitorSettingsObject.hasProperty("geofenceAirportRadiusMeters")) pobMonitorSettings.geofenceAirportRadiusMeters = Integer.parseInt(pobMonitorSettingsObject.getProperty("geofenceAirportRadiusMeters").toString()); } catch (Exception ex) { }
		try { if (pobMonitorSettingsObject.hasProperty("geofenceAddressRadiusMeters")) pobMonitorSettings.geofenceAddressRadiusMeters = Integer.parseInt(pobMonitorSettingsObject.getProperty("geofenceAddressRadiusMeters").toString()); } catch (Exception ex) { }
		try { if (pobMonitorSettingsObject.hasProperty("geofenceAirportExitMinutesRequired")) pobMonitorSettings.geofenceAirportExitMinutesRequired = Integer.parseInt(pobMonitorSettingsObject.getProperty("geofenceAirportExitMinutesRequired").toString()); } catch (Exception ex) { }
		try { if (pobMonitorSettingsObject.hasProperty("geofenceAddressExitMinutesRequired")) pobMonitorSettings.geofenceAddressExitMinutesRequired = Integer.parseInt(pobMonitorSettingsObject.getProperty("geofenceAddressExitMinutesRequired").toString()); } catch (Exception ex) { }
		try { if (pobMonitorSettingsObject.hasProperty("alertPopupTimeoutSeconds")) pobMonitorSettings.alertPopupTimeoutSeconds = Integer.parseInt(pobMonitorSettingsObject.getProperty("alertPopupTimeoutSeconds").toString()); } catch (Exception ex) { }
		try { if (pobMonitorSettingsObject.hasProperty("alertPopupMessage")) pobMonitorSettings.alertPopupMessage = pobMonitorSettingsObject.getProperty("alertPopupMessage").toString(); } catch (Exception ex) { }
		try { if (pobMonitorSettingsObject.hasProperty("alertPopupCirclingButtonTitle")) pobMonitorSettings.alertPopupCirclingButtonTitle = pobMonitorSettingsObject.getProperty("alertPopupCirclingButtonTitle").toString(); } catch (Exception ex) { }
		try { if (pobMonitorSettingsObject.hasProperty("alertPopupPOBButtonTitle")) pobMonitorSettings.alertPopupPOBButtonTitle = pobMonitorSettingsObject.getProperty("alertPopupPOBButtonTitle").toString(); } catch (Exception ex) { }
		
		return pobMonitorSettings;
	}
}

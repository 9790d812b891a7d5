/*
 * Holds process-wide session state as the Application object: login credentials, provider
 * settings, job-offer flags and counters, airport and airline lists, location data, and service
 * keys. The airport picker reads and fills its airport lists through General.session.
 * getDriverAuthInput builds the driver authentication object lazily and caches it, and
 * getDriverAuthInputPropertyInfo wraps it as a ksoap2 PropertyInfo for SOAP calls. onTerminate
 * resets most fields to empty, zero, false or null.
 */
package com.TorneLix.AffiliatePad;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.location.Address;
import android.location.Location;

import com.TorneLix.AffiliatePad.DriverNet.Airline;
import com.TorneLix.AffiliatePad.DriverNet.Airport;
import com.TorneLix.AffiliatePad.DriverNet.AppUpdateDetails;
import com.TorneLix.AffiliatePad.DriverNet.DeviceLocation;
import com.TorneLix.AffiliatePad.DriverNet.DriverAuthInput;
import com.TorneLix.AffiliatePad.DriverNet.GetPacketDetailResult;
import com.TorneLix.AffiliatePad.DriverNet.GetRidePricingDetailResult;
import com.TorneLix.AffiliatePad.DriverNet.JobDocumentDetailImage;
import com.TorneLix.AffiliatePad.DriverNet.Placemark;
import com.TorneLix.AffiliatePad.DriverNet.PolygonRegion;
import com.TorneLix.AffiliatePad.DriverNet.ProviderSettings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Date;

import org.ksoap2.serialization.PropertyInfo;

public class AppSession extends Application{

	public String providerName;
	public String providerCode;
	public String loginName;
	public String loginPassword;
	public String firstName;
	public String lastName;

	public boolean blPOBTimerRunning = false;
	public Dialog pobTimerDialog = null;

	public Date dateLastEtaTrackingRun;
	public Date NewJobDispatchDateTimeActualGMT;
	public long GMTDateTimeDifferentWithProvider;

	public JobDocumentDetailImage LandscapeDocumentImage;
	public JobDocumentDetailImage PortraitDocumentImage;

	public String currentJob;
	public String currentResNo;
	public String DriverNetServerURL;
	public ProviderSettings providerSettings = null;
	public AppUpdateDetails appUpdateDetails;

	public DriverAuthInput driverAuthInput = null;

	public boolean IsInNewJobOfferScreen = false;
	public boolean IsInJobDetailScreen = false;
	public boolean IsInNewRideScreen = false;

	public long NewJobOfferSecondsRemaining = 0;
	public String NewJobOfferResNo = "";
	public String NewPacketOfferId = "";
	public String sessionToken = "";

	public GetRidePricingDetailResult SelectedJobDetail = null;
	public GetPacketDetailResult SelectedPacketDetail = null;

	public int iNoOfCurrentJobs = 0;
	public long iNewJobOfferSecondsRemaining = 0;

	/**
	 * Null until loaded; onTerminate clears and nulls it, and the airport picker checks for null
	 * before sorting.
	 */
	public ArrayList<Airport> Airports;
	public ArrayList<Airline> Airlines ;

	public Location currentLocation = null;
	public PolygonRegion currentRegion = null;
	public String currentAddress = "";
	/**
	 * Private; getDeviceLocation hands back a new empty DeviceLocation while this is null, without
	 * storing it.
	 */
	private DeviceLocation deviceLocation = null;

	public Placemark placemark = null;
	public Address myCurrentAddress = null;

	public int iChannelListPosition = 0;

	public boolean LogConnectionFailures = false;
	public boolean LogGpsActivity = false;

	public String NameSignAppDriverId = "";
	public int LoginMethodOption = 0;
	
	public boolean customDispatchStatusLoaded = false;
	public boolean blIsInSettingsSecondScreen = false;
	
	/**
	 * Filled by appending in AirportListActivity's sort methods; onTerminate leaves these two
	 * lists untouched.
	 */
	public ArrayList<Airport> SortedAirportsByDistance = new ArrayList<Airport>();
	public ArrayList<Airport> SortedAirportsByCity = new ArrayList<Airport>();

	public int LoginDriverIdDefaultKeyboardType = 2;
	public int LoginPinResetOption = 0;
	public int LoginHelpOption = 0;
	public String LoginHelpUrl = "";
	public int LoginDriverIdSaveOption = 0;
	public int setRideCompletePricingOption = 0;
	public int serviceAckSignatureGratuityOption = 0;
	public int SubmitDriverFeedbackOption = 0;
	public int LoginPinDefaultKeyboardType = 2;

	public boolean isNameSignFirstRun = true;
	public int NameSignFeatureOption = 0;

	public String GoogleDirectionsApiKey="";
	public String GoogleDistanceMatrixApiKey="";
	public String GoogleGeocodingApiKey="";
	public String GooglePlacesApiKey="";
	
	public boolean isLogGpsActivity()
	{
		return LogGpsActivity;
	}

	public void setLogGpsActivity(boolean logGpsActivity)
	{
		LogGpsActivity = logGpsActivity;
	}

	/**
	 * 300 seconds is five minutes.
	 */
	public int GpsIdleResetMinimumSeconds = 300;
	public boolean blIsGpsResetting = false;		//Indicates status of GPS Reset
	public boolean isGPSReportFirstRun = true;

	/**
	 * Both dates start at the moment this object is constructed.
	 */
	public Date dateLastGpsReset = new Date();
	public Date dateLastDistanceMatrixRun = new Date();


	public String getNameSignAppDriverId()
	{
		return NameSignAppDriverId;
	}

	public void setNameSignAppDriverId(String nameSignAppDriverId)
	{
		NameSignAppDriverId = nameSignAppDriverId;
	}

	public int getLoginMethodOption()
	{
		return LoginMethodOption;
	}

	public void setLoginMethodOption(int LoginMethodOption)
	{
		this.LoginMethodOption = LoginMethodOption;
	}


	/**
	 * Android calls onTerminate only in emulated process environments, not on production devices.
	 */
	@Override
	public void onTerminate(){
		providerName = "";
		providerCode = "";
		loginName = "";
		loginPassword = "";
		firstName = "";
		lastName = "";
		blIsInSettingsSecondScreen = false;
		currentJob = "";
		sessionToken = "";
		currentResNo = "";
		DriverNetServerURL = "";
		providerSettings = null;
		driverAuthInput = null;

		setLogConnectionFailures(false);
		setLogGpsActivity(false);
		setNameSignAppDriverId("");
		setLoginMethodOption(0);

		IsInNewJobOfferScreen = false;
		IsInJobDetailScreen = false;
		isGPSReportFirstRun = true;
		blIsGpsResetting = false;

		NewJobOfferSecondsRemaining = 0;;

		NewJobDispatchDateTimeActualGMT = null;
		GMTDateTimeDifferentWithProvider = 0;;
		NewJobOfferResNo = "";
		isNameSignFirstRun = true;

		SelectedJobDetail = null;
		SelectedPacketDetail = null;
		iNoOfCurrentJobs = 0;

		// Clearing before nulling also empties the list for any code still holding a reference to
		// it.
		if(Airports!=null){
			Airports.clear();
			Airports=null;
		}
		if(Airlines!=null){
			Airlines.clear();
			Airlines = null;
		}
		currentRegion = null;
		currentLocation = null;
		currentAddress = "";
		deviceLocation = null;
		placemark = null;
		myCurrentAddress = null;
		iNewJobOfferSecondsRemaining = 0;
		
		super.onTerminate();
	}

	public String getProviderCode() {
		return providerCode;
	}
	public void setProviderCode(String providerCode) {
		this.providerCode = providerCode;
	}
	public String getProviderName() {
		return providerName;
	}
	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getLoginPassword() {
		return loginPassword;
	}
	public void setLoginPassword(String loginPassword) {
		this.loginPassword = loginPassword;
	}

	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getCurrentJob() {
		return currentJob;
	}

	public void setCurrentJob(String currentJob) {
		this.currentJob = currentJob;
	}

	public String getCurrentResNo() {
		return currentResNo;
	}

	public void setCurrentResNo(String currentResNo) {
		this.currentResNo = currentResNo;
	}

	public String getDriverNetServerURL() {
		return DriverNetServerURL;
	}

	public void setDriverNetServerURL(String driverNetServerURL) {
		DriverNetServerURL = driverNetServerURL;
	}

	public ProviderSettings getProviderSettings() {
		return providerSettings;
	}

	public void setProviderSettings(ProviderSettings providerSettings) {
		this.providerSettings = providerSettings;
	}

	/**
	 * When nothing is cached, records a non-fatal Crashlytics exception saying whether the session
	 * and login name are set, then builds the input from the session's login name, password,
	 * device id, token and provider code. The result is cached through the setter. If the build
	 * throws, the error is reported and null is returned, and the next call tries again.
	 */
	public DriverAuthInput getDriverAuthInput() {
		if (this.driverAuthInput==null) {
			try {
				try {
					StringBuilder errorMessage = new StringBuilder("Error getting DriverAuthInput | ");
					errorMessage.append("session status = ").append(General.session == null ? "null" : "correct").append(" | ");
					errorMessage.append("driverInfo status = ").append((General.session == null || General.session.getLoginName() == null ? "Not set" : "Set correctly"));
					FirebaseCrashlytics.getInstance().recordException(new Exception(errorMessage.toString()));
				} catch (Exception err) {
					General.SendError(err);
				}
				DriverAuthInput driverAuthInput = new DriverAuthInput(General.session.getLoginName(),
						General.session.getLoginPassword(), 4,
						General.GetDeviceID(getApplicationContext()), General.session.sessionToken, General.session.providerCode);
				setDriverAuthInput(driverAuthInput);
				return driverAuthInput;
			}catch (Exception e){
				General.SendError(e);
			}
		}
		return driverAuthInput;
	}

	public void setDriverAuthInput(DriverAuthInput driverAuthInput) {
		this.driverAuthInput = driverAuthInput;
	}

	/**
	 * Because getDriverAuthInput already builds on demand, the inner branch runs only after that
	 * build failed; it tries once more and returns null if that also throws.
	 */
	public PropertyInfo getDriverAuthInputPropertyInfo(){
		if(getDriverAuthInput()==null){
			try {
				DriverAuthInput driverAuthInput = new DriverAuthInput(General.session.getLoginName(),
						General.session.getLoginPassword(), 4,
						General.GetDeviceID(getApplicationContext()), General.session.sessionToken, General.session.providerCode);
				PropertyInfo rv = new PropertyInfo();
				rv.type=DriverAuthInput.class;
				rv.setValue(driverAuthInput);
				rv.setName("driverAuthInput");
				// The name and namespace label the SOAP parameter that this object is sent as.
				rv.setNamespace("http://www.ridedispatch.example/DriverNet");
				setDriverAuthInput(driverAuthInput);
				return rv;
			}catch (Exception err){
				General.SendError(err);
				try {
					StringBuilder errorMessage = new StringBuilder("Error getting getDriverAuthInputPropertyInfo | ");
					errorMessage.append("session status = ").append(General.session == null ? "null" : "correct").append(" | ");
					errorMessage.append("driverInfo status = ").append((General.session == null || General.session.getLoginName() == null ? "Not set" : "Set correctly"));

					FirebaseCrashlytics.getInstance().recordException(new Exception(errorMessage.toString()));

				} catch (Exception err1) {
					General.SendError(err1);
				}
			}
			return null;
		}
		PropertyInfo rv = new PropertyInfo();
		rv.type=DriverAuthInput.class;
		// The second call returns the input cached by the first.
		rv.setValue(getDriverAuthInput());
		rv.setName("driverAuthInput");
		rv.setNamespace("http://www.ridedispatch.example/DriverNet");
		return rv;
	}

	/**
	 * Unlike getDriverAuthInput, this uses the given username and password and caches nothing, but
	 * it does rewrite the session token in place.
	 */
	public static DriverAuthInput buildDriverAuthInput(Activity activity, String username, String password) {
		try {
			// A token that is empty, or is only the ksoap2 "anyType{}" placeholder, becomes "0":
			// "anyType{}" strips to "" and is replaced, while "abc" stays as it is.
			if (General.session.sessionToken.replace("anyType{}", "").isEmpty()) {
				General.session.sessionToken = "0";
			}
		} catch (Exception e) {
			General.SendError(e);
		}
		return new DriverAuthInput(username, password, 4,
				General.GetDeviceID(activity), General.session.sessionToken, General.session.providerCode);
	}

	public Location getCurrentLocation() {
		return currentLocation;
	}

	public void setCurrentLocation(Location currentLocation) {
		this.currentLocation = currentLocation;
	}

	public PolygonRegion getCurrentRegion() {
		return currentRegion;
	}

	public void setCurrentRegion(PolygonRegion currentRegion) {
		this.currentRegion = currentRegion;
	}

	public DeviceLocation getDeviceLocation() {
		if (deviceLocation == null)
			return new DeviceLocation();
		return deviceLocation;
	}

	public void setDeviceLocation(DeviceLocation deviceLocation) {
		this.deviceLocation = deviceLocation;
	}

	public boolean isLogConnectionFailures() {
		return LogConnectionFailures;
	}

	public void setLogConnectionFailures(boolean logConnectionFailures) {
		LogConnectionFailures = logConnectionFailures;
	}
}

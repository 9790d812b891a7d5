/*
 * Stand-in for the app's back end (BrahmaServer and DriverNet), which can't be had here.
 * BrahmaServer's methods: GetProviderInfo (the provider behind a code, and which DriverNet
 * serves it: this same server) and LogGpsActivity (kept in the server's log).
 */
package stubserver;

import java.util.Map;

import org.w3c.dom.Element;

final class BrahmaMethods {
    /** BrahmaServer/Variables.java MethodResultBase.ResultCode */
    static final int SUCCESS = 999;
    static final int PROVIDER_NOT_FOUND = -1;

    /** BrahmaServer/GetProviderInfoResult.java, in its property index order. */
    private static final String[] PROVIDER_INFO = {
        "ProviderName", "DriverNetWebServiceUrl", "ProviderApiVersion", "LoginDriverIdDefaultKeyboardType",
        "LoginPinDefaultKeyboardType", "ResultCode", "ResultDescription", "LocationServicesRequired",
        "LogConnectionFailures", "NameSignAppDriverId", "LoginMethodOption", "LoginPinResetOption",
        "LoginHelpOption", "LoginHelpUrl", "LoginDriverIdSaveOption", "GoogleDirectionsApiKey",
        "GoogleDistanceMatrixApiKey", "GoogleGeocodingApiKey", "GooglePlacesApiKey", "LogGpsActivity",
        "GpsIdleResetMinimumSeconds" };

    private final StubData data;
    private final String driverNetUrl;

    BrahmaMethods(StubData data, String driverNetUrl) {
        this.data = data;
        this.driverNetUrl = driverNetUrl;
    }

    void register(Map<String, StubServer.Method> methods) {
        methods.put("GetProviderInfo", this::getProviderInfo);
        methods.put("LogGpsActivity", this::logGpsActivity);
    }

    /** The provider is the input's ProviderCodeCipher, which the app fills with the code as typed. */
    private void getProviderInfo(Soap.Call call, Element result) {
        String code = call.text("ProviderCodeCipher");
        StubData.Provider provider = data.provider(code);
        if (provider == null) {
            Soap.resultCode(result, PROVIDER_NOT_FOUND, "Invalid provider code");
            return;
        }
        Element info = provider.section("ProviderInfo");
        for (String name : PROVIDER_INFO) {
            switch (name) {
                case "ResultCode": Xml.add(result, name, SUCCESS); break;
                case "ResultDescription": Xml.add(result, name, "Success"); break;
                case "DriverNetWebServiceUrl": Xml.add(result, name, driverNetUrl); break;
                default: Xml.add(result, name, Xml.text(info, name));
            }
        }
    }

    /** Appends "PROVIDERCODE|DriverId|UserInfo" to the log. */
    private void logGpsActivity(Soap.Call call, Element result) {
        String entry = call.text("ProviderCodeCipher") + "|" + call.text("DriverId") + "|" + call.text("UserInfo");
        data.gpsActivityLog.add(entry);
        Soap.resultCode(result, SUCCESS, "Success");
    }
}

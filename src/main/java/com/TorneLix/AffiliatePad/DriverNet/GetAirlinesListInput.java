/*
 * Request for the airline list. It reuses the DriverAuthInput fields and exposes six of them to
 * ksoap2 through the KvmSerializable methods. The constructor copies the device identity, device
 * type, provider code and session token from the app-wide session in
 * com.TorneLix.AffiliatePad.General. DriverId and DriverPin are left for the caller to set. The
 * index order is DriverId, DriverPin, DeviceType, DeviceId, SessionToken, ProviderCode, and the
 * three switch statements and the count of 6 must all agree on it. The Property constants are in
 * alphabetical order, not in index order.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The raw Hashtable parameter of getPropertyInfo is what would trigger the raw-type warning this
 * suppresses.
 */
@SuppressWarnings("rawtypes")
public class GetAirlinesListInput extends DriverAuthInput implements KvmSerializable {
    public static class Property {
        public static final String DeviceId = "DeviceId";
        public static final String DeviceType = "DeviceType";
        public static final String DriverId = "DriverId";
        public static final String DriverPin = "DriverPin";
        public static final String ProviderCode = "ProviderCode";
        public static final String SessionToken = "SessionToken";
    }

    /** Automatically Generated Serial Version UID */
    private static final long serialVersionUID = -416186582185955151L;

    /**
     * The copy runs only when both the session and its driverAuthInput exist. Otherwise the
     * inherited fields keep whatever DriverAuthInput's constructor gave them.
     */
    public GetAirlinesListInput() {
        super();
        try {
            if (com.TorneLix.AffiliatePad.General.session != null && com.TorneLix.AffiliatePad.General.session.driverAuthInput != null) {
                DeviceId = com.TorneLix.AffiliatePad.General.session.driverAuthInput.DeviceId;
                DeviceType = com.TorneLix.AffiliatePad.General.session.driverAuthInput.DeviceType;
                ProviderCode = com.TorneLix.AffiliatePad.General.session.driverAuthInput.ProviderCode;
                SessionToken = com.TorneLix.AffiliatePad.General.session.driverAuthInput.SessionToken;
            }
        } catch (Exception e) {
            com.TorneLix.AffiliatePad.General.LogError(e);
        }
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return this.DriverId;
            case 1:
                return this.DriverPin;
            case 2:
                return this.DeviceType;
            case 3:
                return this.DeviceId;
            case 4:
                return this.SessionToken;
            case 5:
                return this.ProviderCode;
        }

        return null;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "DriverId";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "DriverPin";
                break;
            case 2:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "DeviceType";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "DeviceId";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "SessionToken";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ProviderCode";
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                this.DriverId = value.toString();
                break;
            case 1:
                this.DriverPin = value.toString();
                break;
            case 2:
                this.DeviceType = Integer.parseInt(value.toString());
                break;
            case 3:
                this.DeviceId = value.toString();
                break;
            case 4:
                this.SessionToken = value.toString();
                break;
            case 5:
                this.ProviderCode = value.toString();
                break;
        }
    }

    @Override
    public int getPropertyCount() {
        return 6;
    }
}

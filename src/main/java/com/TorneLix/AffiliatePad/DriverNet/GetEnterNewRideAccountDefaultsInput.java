/*
 * Request for the default values of the new-ride form for one account. It takes the account code
 * along with the driver authentication fields from DriverAuthInput. The constructor fills the
 * device and session fields from the global session in com.TorneLix.AffiliatePad.General when it
 * is present. The caller sets AccountCode, DriverId and DriverPin. For ksoap2, AccountCode takes
 * index 0 and pushes the authentication fields to indexes 1 to 6, unlike the airline and airport
 * requests where DriverId is index 0. getPropertyCount returns 7, and getProperty, getPropertyInfo
 * and setProperty all use the same index map.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class GetEnterNewRideAccountDefaultsInput extends DriverAuthInput implements KvmSerializable {
    public static class Property {
        public static final String AccountCode = "AccountCode";
        public static final String DriverId = "DriverId";
        public static final String DriverPin = "DriverPin";
        public static final String DeviceType = "DeviceType";
        public static final String DeviceId = "DeviceId";
        public static final String SessionToken = "SessionToken";
        public static final String ProviderCode = "ProviderCode";
    }

    private static final long serialVersionUID = -2475615764450929368L;

    /**
     * Sent first, at index 0. It has no default and stays null until the caller assigns it.
     */
    public String AccountCode;

    public GetEnterNewRideAccountDefaultsInput() {
        super();
        // Both the session and its driverAuthInput must be non-null before anything is copied.
        // Otherwise the fields keep the values left by DriverAuthInput's constructor.
        try {
	        if (com.TorneLix.AffiliatePad.General.session != null && com.TorneLix.AffiliatePad.General.session.driverAuthInput != null) {
		        DeviceId = com.TorneLix.AffiliatePad.General.session.driverAuthInput.DeviceId;
		        DeviceType = com.TorneLix.AffiliatePad.General.session.driverAuthInput.DeviceType;
		        ProviderCode = com.TorneLix.AffiliatePad.General.session.driverAuthInput.ProviderCode;
		        SessionToken = com.TorneLix.AffiliatePad.General.session.driverAuthInput.SessionToken;
	        }
        } catch (Exception e) {
	        // The exception is only logged, so construction always completes.
	        com.TorneLix.AffiliatePad.General.LogError(e);
        }
    }

    /**
     * Get the property value.
     *
     * @param currentProperty the current property
     * @return the property value
     */
    public Object getProperty(int currentProperty) {
        // Index 0 is AccountCode, and indexes 1 to 6 hold the authentication fields. For example,
        // index 3 returns DeviceType. Any other index returns null.
        switch (currentProperty) {
            case 0:
                return this.AccountCode;
            case 1:
                return this.DriverId;
            case 2:
                return this.DriverPin;
            case 3:
                return this.DeviceType;
            case 4:
                return this.DeviceId;
            case 5:
                return this.SessionToken;
            case 6:
                return this.ProviderCode;
        }
        return null;
    }

    /**
     * Get the property information.
     *
     * @param currentProperty the current property
     * @param propertyInfo    the property information
     */
    public void getPropertyInfo(int currentProperty, Hashtable properties, PropertyInfo propertyInfo) {
        // Only index 3, DeviceType, is an integer type. The other six slots, AccountCode included,
        // are written as strings.
        switch (currentProperty) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "AccountCode";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "DriverId";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "DriverPin";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "DeviceType";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "DeviceId";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "SessionToken";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "ProviderCode";
                break;
        }
    }

    /**
     * Set the property value.
     *
     * @param currentProperty the current property
     * @param newValue        the new value
     */
    public void setProperty(int currentProperty, Object newValue) {
        // Every slot stores newValue.toString(), so a null newValue throws NullPointerException.
        switch (currentProperty) {
            case 0:
                this.AccountCode = newValue.toString();
                break;
            case 1:
                this.DriverId = newValue.toString();
                break;
            case 2:
                this.DriverPin = newValue.toString();
                break;
            case 3:
                // Text such as "2" becomes 2. Text that is not an integer throws
                // NumberFormatException out of setProperty.
                this.DeviceType = Integer.parseInt(newValue.toString());
                break;
            case 4:
                this.DeviceId = newValue.toString();
                break;
            case 5:
                this.SessionToken = newValue.toString();
                break;
            case 6:
                this.ProviderCode = newValue.toString();
                break;
        }
    }

    /**
     * Get the property count.
     *
     * @return the property count
     */
    public int getPropertyCount() {
        // Seven slots, indexes 0 to 6. This count must grow with any new case added to the
        // switches above.
        return 7;
    }
}

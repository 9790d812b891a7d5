/*
 * Builds the request for the waypoint-regions call for ksoap2's KvmSerializable protocol. It uses
 * the same six slots and the same order as the other driver-auth inputs: 0 DriverId, 1 DriverPin,
 * 2 DeviceType, 3 DeviceId, 4 SessionToken, 5 ProviderCode. On construction the device and session
 * values come from General.session.driverAuthInput, while DriverId and DriverPin must be filled in
 * by the caller. The index mapping in the three switch methods and the count of 6 must stay in
 * step.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import com.TorneLix.AffiliatePad.General;

public class GetWaypointRegionsInput extends DriverAuthInput implements KvmSerializable {
    
    private static final long serialVersionUID = -6703530645741509531L;

    /**
     * getPropertyInfo takes its element names from here, so these strings are what the request
     * carries.
     */
    public static class Property {
        
        public static final String ProviderCode = "ProviderCode";
        public static final String SessionToken = "SessionToken";
        public static final String DriverId = "DriverId";
        public static final String DriverPin = "DriverPin";     
        public static final String DeviceId = "DeviceId";     
        public static final String DeviceType = "DeviceType";     
    }
    
    public GetWaypointRegionsInput(){
        
        try {
            
            // With no session or no stored auth input, nothing is copied and the inherited fields
            // stay as DriverAuthInput left them.
            if(General.session!=null && General.session.driverAuthInput!=null){
                
                this.DeviceId = General.session.driverAuthInput.DeviceId;                   
                this.DeviceType = General.session.driverAuthInput.DeviceType;   
                this.ProviderCode = General.session.driverAuthInput.ProviderCode;   
                this.SessionToken = General.session.driverAuthInput.SessionToken;   
            }
        } catch (Exception e) {
            // Any failure during the copy is logged and not rethrown, which can leave some fields
            // set and others not.
            General.LogError(e);
        }
    }

    @Override
    public Object getProperty(int index) {
        switch(index){
        case 0: return this.DriverId;
        case 1: return this.DriverPin;
        case 2: return this.DeviceType;
        case 3: return this.DeviceId;
        case 4: return this.SessionToken;
        case 5: return this.ProviderCode;
        }
        // Indexes other than 0 to 5 return null.
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 6;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {

        switch(index){
        case 0:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = Property.DriverId;
            break;
        case 1:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = Property.DriverPin;
            break;
        // Index 2 is declared integer, unlike the string slots, to match the int parse in
        // setProperty.
        case 2:
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = Property.DeviceType;
            break;
        case 3:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = Property.DeviceId;
            break;
        case 4:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = Property.SessionToken;
            break;
        case 5:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = Property.ProviderCode;
            break;
        }    
    }

    @Override
    public void setProperty(int index, Object value) {
        switch(index){
        case 0: this.DriverId = value.toString();break;
        case 1: this.DriverPin = value.toString();break;
        // A non-numeric value makes Integer.parseInt throw NumberFormatException; a null value
        // throws NullPointerException in any case.
        case 2: this.DeviceType = Integer.parseInt(value.toString());break;
        case 3: this.DeviceId = value.toString();break;
        case 4: this.SessionToken = value.toString();break;
        case 5: this.ProviderCode = value.toString();break;
        }        
    }

}

/*
 * Builds the request for the regions-map call in the form ksoap2 serializes through
 * KvmSerializable. The constructor copies DeviceId, DeviceType, ProviderCode and SessionToken from
 * the session's stored driverAuthInput, and leaves DriverId and DriverPin for the caller to set.
 * getProperty, getPropertyInfo and setProperty share one index order: 0 DriverId, 1 DriverPin, 2
 * DeviceType, 3 DeviceId, 4 SessionToken, 5 ProviderCode. getPropertyCount returns 6, so adding or
 * moving a field means changing all four methods together.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import com.TorneLix.AffiliatePad.General;

public class GetRegionsMapInput extends DriverAuthInput implements KvmSerializable {
    
    private static final long serialVersionUID = -6809783591756691270L;

    /**
     * getPropertyInfo writes these strings into PropertyInfo.name, so editing one changes the
     * element name in the request.
     */
    public static class Property {
        
        public static final String ProviderCode = "ProviderCode";
        public static final String SessionToken = "SessionToken";
        public static final String DriverId = "DriverId";
        public static final String DriverPin = "DriverPin";     
        public static final String DeviceId = "DeviceId";     
        public static final String DeviceType = "DeviceType";     
    }
    
    public GetRegionsMapInput(){
        
        try {
            
            // Both checks guard the chained read below; if either is null, the inherited fields
            // keep whatever DriverAuthInput gave them.
            if(General.session!=null && General.session.driverAuthInput!=null){
                
                this.DeviceId = General.session.driverAuthInput.DeviceId;                   
                this.DeviceType = General.session.driverAuthInput.DeviceType;   
                this.ProviderCode = General.session.driverAuthInput.ProviderCode;   
                this.SessionToken = General.session.driverAuthInput.SessionToken;   
            }
        } catch (Exception ex) {
            // The exception is logged and swallowed, so construction still succeeds and the object
            // may be only partly filled.
            General.LogError(ex);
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
        // Any index outside 0 to 5 falls through to null.
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 6;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {

        switch(index){
        case 0:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = Property.DriverId;
            break;
        case 1:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = Property.DriverPin;
            break;
        case 2:
            // DeviceType is the only slot typed as integer; this matches the Integer.parseInt in
            // setProperty.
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
        // Integer.parseInt throws NumberFormatException for text such as "2.0" or ""; in every
        // case a null value throws NullPointerException at toString.
        case 2: this.DeviceType = Integer.parseInt(value.toString());break;
        case 3: this.DeviceId = value.toString();break;
        case 4: this.SessionToken = value.toString();break;
        case 5: this.ProviderCode = value.toString();break;
        }        
    }
}

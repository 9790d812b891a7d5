/*
 * Holds the three Google Directions API settings and exposes them to ksoap2 through
 * KvmSerializable, by index 0 apiKey, 1 businessClientId, 2 businessSignature. All three are
 * strings that start empty, and every switch and the count of 3 must agree.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class GoogleDirectionsApiSettings implements KvmSerializable,Serializable{
    
    private static final long serialVersionUID = 5553519743533169784L;
    
    /**
     * Starting at "" rather than null means getProperty returns a string for these slots before
     * any setProperty call.
     */
    public String apiKey = "";
    public String businessClientId = "";
    public String businessSignature = "";
    
    public GoogleDirectionsApiSettings(){
        
    }

    @Override
    public Object getProperty(int index) {
        switch(index){
        case 0: return this.apiKey;
        case 1: return this.businessClientId;
        case 2: return this.businessSignature;
        }
        // Indexes outside 0 to 2 return null.
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 3;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {

        switch(index){
        case 0:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = Property.apiKey;
            break;
        case 1:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = Property.businessClientId;
            break;
        case 2:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = Property.businessSignature;
            break;
        }
        
    }

    @Override
    public void setProperty(int index, Object value) {

        switch(index){
        // A null value throws NullPointerException at toString.
        case 0: this.apiKey = value.toString();break;
        case 1: this.businessClientId = value.toString();break;
        case 2: this.businessSignature = value.toString();break;
        }              
    }
    
    /**
     * getPropertyInfo takes its names from here.
     */
    public static class Property {
        
        public static final String apiKey = "apiKey";        
        public static final String businessClientId = "businessClientId";
        public static final String businessSignature = "businessSignature";
    }
}

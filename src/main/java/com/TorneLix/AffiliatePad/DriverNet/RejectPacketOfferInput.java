/*
 * Carries the request for rejecting a packet offer as a ksoap2 KvmSerializable object. The
 * constructor pre-fills the device and session fields from General.session, and the caller sets
 * packetId and the driver credentials. For SOAP serialization, ksoap2 asks getPropertyCount how
 * many properties there are, then for each index 0 to 6 reads the name and type from
 * getPropertyInfo and the value from getProperty. The three switches and the count must therefore
 * use the same numbering.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import com.TorneLix.AffiliatePad.General;

public class RejectPacketOfferInput extends DriverAuthInput implements KvmSerializable
{

	/**
	 * Fixes the Java serialization identity of this class; changing it makes previously serialized
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = -4053589927473502393L;
    
    // instance variables
    public String packetId;
    // end instance variables
    
    public RejectPacketOfferInput() {
		super();
		// Any exception while reading the session is logged and swallowed, so construction never
		// fails and the auth fields keep their prior values.
		try {
			// copy the session's auth data, if there is a session
			if ((General.session != null) && (General.session.driverAuthInput != null)) {
				this.DeviceId = General.session.driverAuthInput.DeviceId;
				this.DeviceType = General.session.driverAuthInput.DeviceType;
				this.ProviderCode = General.session.driverAuthInput.ProviderCode;
				this.SessionToken = General.session.driverAuthInput.SessionToken;
			}
		} catch (Exception ex) {
			General.LogError(ex);
    	}
	}
    
    /**
     * Maps an index to its value: packetId first, then the two driver credentials, then the device
     * and session fields. DeviceType comes back boxed as an Integer, and indexes outside 0..6 give
     * null.
     */
    @Override
    public Object getProperty(int propertyIndex) {
        switch (propertyIndex) {
	    	case 0:
	    		return this.packetId;
	    	case 1:
	    		return this.DriverId;
	        case 2:
	            return this.DriverPin;
	        // driver auth input
	        case 3:
	            return this.DeviceType;
	        case 4:
	            return this.DeviceId;
	        case 5:
	            return this.SessionToken;
	        case 6:
	            return this.ProviderCode;
	        default:
	            return null;
        }
    }
    
    /**
     * Fills info with the wire name from Property and the ksoap2 type for the index, where only
     * DeviceType is declared integer. An index outside 0..6 matches no case and leaves info
     * unchanged, and arg1 is not used.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        switch (index) {
	    	case 0:
	    		info.type = PropertyInfo.STRING_CLASS;
	    		info.name = Property.packetId;
	    		break;
		    case 1:
		        info.type = PropertyInfo.STRING_CLASS;
		        info.name = Property.DriverId;
		        break;
		    case 2:
		    	info.type = PropertyInfo.STRING_CLASS;
	    		info.name = Property.DriverPin;
		        break;
		    // driver auth input
		    case 3:
		        info.type = PropertyInfo.INTEGER_CLASS;
		        info.name = Property.DeviceType;
		        break;
		    case 4:
		        info.type = PropertyInfo.STRING_CLASS;
		        info.name = Property.DeviceId;
		        break;
		    case 5:
		        info.type = PropertyInfo.STRING_CLASS;
		        info.name = Property.SessionToken;
		        break;
		    case 6:
		        info.type = PropertyInfo.STRING_CLASS;
		        info.name = Property.ProviderCode;
        }
    }
    
    /**
     * Used when deserializing. Each index stores value.toString() in its field and index 3 parses
     * it as an int, so a null value throws NullPointerException and text such as "abc" at index 3
     * throws NumberFormatException.
     */
    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
	    	case 0:
	    		this.packetId = value.toString();
	    		break;
	    	case 1:
	        	this.DriverId = value.toString();
	        	break;
	        case 2:
	            this.DriverPin = value.toString();
	            break;
	        case 3:
	            this.DeviceType = Integer.parseInt(value.toString());
	            break;
	        case 4:
	            this.DeviceId = value.toString();
	            break;
	        case 5:
	            this.SessionToken = value.toString();
	            break;
	        case 6:
	            this.ProviderCode = value.toString();
	            
        }
    }
    
    /**
     * Seven properties, indexes 0 to 6, matching every switch above.
     */
    @Override
    public int getPropertyCount() {
        return 7;
    }

    public static class Property {
    	public static final String packetId = "packetId";
        public static final String DriverId = "DriverId";
        public static final String DriverPin = "DriverPin";
        public static final String DeviceType = "DeviceType";
        public static final String DeviceId = "DeviceId";
        public static final String SessionToken = "SessionToken";
        public static final String ProviderCode = "ProviderCode";
    }

}

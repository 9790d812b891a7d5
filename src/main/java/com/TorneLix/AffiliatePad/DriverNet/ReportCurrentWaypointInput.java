/*
 * Carries a device location and two lists of waypoint ids, plus driver credentials and session
 * fields, as a ksoap2 KvmSerializable request. The constructor copies the device and session
 * fields from General.session when one exists. The caller supplies the location, both lists,
 * DriverId and DriverPin. ksoap2 walks indexes 0 to 8 given by getPropertyCount, taking names and
 * types from getPropertyInfo and values from getProperty, so the index order must match in all
 * three switches.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import com.TorneLix.AffiliatePad.General;

public class ReportCurrentWaypointInput extends DriverAuthInput implements KvmSerializable
{

	private static final long serialVersionUID = -4764132646324365759L;
    
    // instance variables
    public DeviceLocation deviceLocation;
    /**
     * Declared to ksoap2 in getPropertyInfo as a plain ArrayList; the Integer element type rests
     * only on the unchecked cast in setProperty.
     */
    public ArrayList<Integer> currentWaypointIds;
    public ArrayList<Integer> previousWaypointIds;
    // end instance variables
    
    public ReportCurrentWaypointInput() {
		super();
		// Session read failures are logged and not rethrown, so an instance is always created and
		// the auth fields keep their prior values.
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
     * Object-valued properties come first: index 0 is the location, and 1 and 2 are the current
     * and previous waypoint lists. Indexes 3 to 8 are the credential and session fields, and
     * out-of-range indexes yield null.
     */
    @Override
    public Object getProperty(int propertyIndex) {
        switch (propertyIndex) {
        	case 0:
        		return this.deviceLocation;
        	case 1:
        		return this.currentWaypointIds;
        	case 2:
        		return this.previousWaypointIds;
	    	case 3:
	    		return this.DriverId;
	        case 4:
	            return this.DriverPin;
	        // driver auth input
	        case 5:
	            return this.DeviceType;
	        case 6:
	            return this.DeviceId;
	        case 7:
	            return this.SessionToken;
	        case 8:
	            return this.ProviderCode;
	        default:
	            return null;
        }
    }
    
    /**
     * Index 0 declares DeviceLocation.class and indexes 1 and 2 declare ArrayList.class, so ksoap2
     * treats them as complex values rather than strings. DeviceType at index 5 is the only
     * integer, and indexes past 8 leave info untouched.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        switch (index) {
        	case 0:
	    		info.type = DeviceLocation.class;
	    		info.name = Property.deviceLocation;
	    		break;
	    	case 1:
	    		info.type = ArrayList.class;
	    		info.name = Property.currentWaypointIds;
	    		break;
	    	case 2:
	    		info.type = ArrayList.class;
	    		info.name = Property.previousWaypointIds;
	    		break;
		    case 3:
		        info.type = PropertyInfo.STRING_CLASS;
		        info.name = Property.DriverId;
		        break;
		    case 4:
		    	info.type = PropertyInfo.STRING_CLASS;
	    		info.name = Property.DriverPin;
		        break;
		    // driver auth input
		    case 5:
		        info.type = PropertyInfo.INTEGER_CLASS;
		        info.name = Property.DeviceType;
		        break;
		    case 6:
		        info.type = PropertyInfo.STRING_CLASS;
		        info.name = Property.DeviceId;
		        break;
		    case 7:
		        info.type = PropertyInfo.STRING_CLASS;
		        info.name = Property.SessionToken;
		        break;
		    case 8:
		        info.type = PropertyInfo.STRING_CLASS;
		        info.name = Property.ProviderCode;
        }
    }
    
    /**
     * Indexes 0 to 2 cast value directly, so a value of another type throws ClassCastException.
     * The list casts are unchecked and fail only when an element is later read as an Integer.
     * Index 5 parses an int from value.toString().
     */
    @SuppressWarnings("unchecked")
    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
	    	case 0:
	    		this.deviceLocation = (DeviceLocation) value;
	    		break;
	    	case 1:
	    		this.currentWaypointIds = (ArrayList<Integer>) value;
	    		break;
	    	case 2:
	    		this.previousWaypointIds = (ArrayList<Integer>) value;
	    		break;
	    	case 3:
	        	this.DriverId = value.toString();
	        	break;
	        case 4:
	            this.DriverPin = value.toString();
	            break;
	        case 5:
	            this.DeviceType = Integer.parseInt(value.toString());
	            break;
	        case 6:
	            this.DeviceId = value.toString();
	            break;
	        case 7:
	            this.SessionToken = value.toString();
	            break;
	        case 8:
	            this.ProviderCode = value.toString();
	            
        }
    }
    
    /**
     * Must equal the highest switch index plus one: 8 + 1 = 9.
     */
    @Override
    public int getPropertyCount() {
        return 9;
    }

    public static class Property {
    	public static final String deviceLocation = "deviceLocation";
    	public static final String currentWaypointIds = "currentWaypointIds";
    	public static final String previousWaypointIds = "previousWaypointIds";
        public static final String DriverId = "DriverId";
        public static final String DriverPin = "DriverPin";
        public static final String DeviceType = "DeviceType";
        public static final String DeviceId = "DeviceId";
        public static final String SessionToken = "SessionToken";
        public static final String ProviderCode = "ProviderCode";
    }

}

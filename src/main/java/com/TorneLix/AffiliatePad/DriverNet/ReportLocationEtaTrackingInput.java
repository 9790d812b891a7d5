/*
 * Carries a location report for ETA tracking as a ksoap2 KvmSerializable request. It holds a
 * result code and description, a tracking type and reference, the device location, driving metrics
 * to the tracked location and a list of idle events, followed by driver credentials and session
 * fields. The constructor copies the device and session fields from General.session if present.
 * ksoap2 iterates indexes 0 to 12 from getPropertyCount, reading names and types via
 * getPropertyInfo and values via getProperty, and setProperty writes them back on deserialization,
 * so all four must agree on numbering.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import com.TorneLix.AffiliatePad.General;

public class ReportLocationEtaTrackingInput extends DriverAuthInput implements KvmSerializable
{

	private static final long serialVersionUID = -553055209502421407L;
    
    // instance variables
	public int resultCode;
	public String resultDescription;
	/**
	 * trackingType, like resultCode above, is declared to ksoap2 as an integer and reads 0 until
	 * set.
	 */
	public int trackingType;
	public String trackingReference;
    public DeviceLocation deviceLocation;
    public DrivingMetrics metricsToTrackingLocation;
    /**
     * Declared to ksoap2 only as ArrayList; the DeviceIdleEvent element type rests on the
     * unchecked cast in setProperty.
     */
    public ArrayList<DeviceIdleEvent> deviceIdleEvents;
    // end instance variables
    
    public ReportLocationEtaTrackingInput() {
		super();
		// Errors reading the session are logged and swallowed, leaving the auth fields unchanged
		// and the object still constructed.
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
     * The int fields at indexes 0 and 2 and DeviceType at index 9 are returned boxed as Integer.
     * Complex values at indexes 4 to 6 are returned as their objects, and indexes outside 0..12
     * return null.
     */
    @Override
    public Object getProperty(int propertyIndex) {
        switch (propertyIndex) {
        	case 0:
        		return this.resultCode;
        	case 1:
        		return this.resultDescription;
        	case 2:
        		return this.trackingType;
        	case 3:
        		return this.trackingReference;
        	case 4:
        		return this.deviceLocation;
        	case 5:
        		return this.metricsToTrackingLocation;
        	case 6:
        		return this.deviceIdleEvents;
	    	case 7:
	    		return this.DriverId;
	        case 8:
	            return this.DriverPin;
	        // driver auth input
	        case 9:
	            return this.DeviceType;
	        case 10:
	            return this.DeviceId;
	        case 11:
	            return this.SessionToken;
	        case 12:
	            return this.ProviderCode;
	        default:
	            return null;
        }
    }
    
    /**
     * Indexes 0, 2 and 9 are declared INTEGER_CLASS, and indexes 4 to 6 are declared
     * DeviceLocation, DrivingMetrics and ArrayList; the rest are strings. The last case falls out
     * of the switch with no default, so an unknown index leaves info as passed in.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        switch (index) {
        	case 0:
        		info.type = PropertyInfo.INTEGER_CLASS;
        		info.name = Property.resultCode;
        		break;
        	case 1:
        		info.type = PropertyInfo.STRING_CLASS;
        		info.name = Property.resultDescription;
        		break;
        	case 2:
        		info.type = PropertyInfo.INTEGER_CLASS;
        		info.name = Property.trackingType;
        		break;
        	case 3:
        		info.type = PropertyInfo.STRING_CLASS;
        		info.name = Property.trackingReference;
        		break;
        	case 4:
	    		info.type = DeviceLocation.class;
	    		info.name = Property.deviceLocation;
	    		break;
	    	case 5:
	    		info.type = DrivingMetrics.class;
	    		info.name = Property.metricsToTrackingLocation;
	    		break;
	    	case 6:
	    		info.type = ArrayList.class;
	    		info.name = Property.deviceIdleEvents;
	    		break;
		    case 7:
		        info.type = PropertyInfo.STRING_CLASS;
		        info.name = Property.DriverId;
		        break;
		    case 8:
		    	info.type = PropertyInfo.STRING_CLASS;
	    		info.name = Property.DriverPin;
		        break;
		    // driver auth input
		    case 9:
		        info.type = PropertyInfo.INTEGER_CLASS;
		        info.name = Property.DeviceType;
		        break;
		    case 10:
		        info.type = PropertyInfo.STRING_CLASS;
		        info.name = Property.DeviceId;
		        break;
		    case 11:
		        info.type = PropertyInfo.STRING_CLASS;
		        info.name = Property.SessionToken;
		        break;
		    case 12:
		        info.type = PropertyInfo.STRING_CLASS;
		        info.name = Property.ProviderCode;
        }
    }
    
    /**
     * Indexes 0, 2 and 9 parse value.toString() as an int, so "12" becomes 12 while "12.5" or null
     * throws. Indexes 4 to 6 cast value to the declared class and throw ClassCastException on a
     * mismatch.
     */
    @SuppressWarnings("unchecked")
	@Override
    public void setProperty(int index, Object value) {
        switch (index) {
			case 0:
				this.resultCode = Integer.parseInt(value.toString());
				break;
			case 1:
				this.resultDescription = value.toString();
				break;
			case 2:
				this.trackingType = Integer.parseInt(value.toString());
				break;
			case 3:
				this.trackingReference = value.toString();
				break;
        	case 4:
        		this.deviceLocation = (DeviceLocation) value;
        		break;
        	case 5:
        		this.metricsToTrackingLocation = (DrivingMetrics) value;
        		break;
        	case 6:
        		this.deviceIdleEvents = (ArrayList<DeviceIdleEvent>) value;
        		break;
	    	case 7:
	        	this.DriverId = value.toString();
	        	break;
	        case 8:
	            this.DriverPin = value.toString();
	            break;
	        case 9:
	            this.DeviceType = Integer.parseInt(value.toString());
	            break;
	        case 10:
	            this.DeviceId = value.toString();
	            break;
	        case 11:
	            this.SessionToken = value.toString();
	            break;
	        case 12:
	            this.ProviderCode = value.toString();
	            
        }
    }
    
    /**
     * Thirteen properties, indexes 0 to 12; a new field needs a new case in all three switches and
     * a higher count here.
     */
    @Override
    public int getPropertyCount() {
        return 13;
    }

    public static class Property {
		public static final String resultCode = "resultCode";
		public static final String resultDescription = "resultDescription";
		public static final String trackingType = "trackingType";
		public static final String trackingReference = "trackingReference";
    	public static final String deviceLocation = "deviceLocation";
    	public static final String metricsToTrackingLocation = "metricsToTrackingLocation";
	    public static final String deviceIdleEvents = "deviceIdleEvents";
        public static final String DriverId = "DriverId";
        public static final String DriverPin = "DriverPin";
        public static final String DeviceType = "DeviceType";
        public static final String DeviceId = "DeviceId";
        public static final String SessionToken = "SessionToken";
        public static final String ProviderCode = "ProviderCode";
    }

}

/*
 * Carries only driver credentials and the device and session fields for a PIN reset request, as a
 * ksoap2 KvmSerializable object. The constructor copies DeviceId, DeviceType, ProviderCode and
 * SessionToken from General.session when it and its driverAuthInput exist, and leaves DriverId and
 * DriverPin for the caller. ksoap2 serializes indexes 0 to 5 from getPropertyCount, pairing
 * getPropertyInfo names and types with getProperty values.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import com.TorneLix.AffiliatePad.General;

public class RequestDriverPinResetInput extends DriverAuthInput implements KvmSerializable
{

	private static final long serialVersionUID = 4629810215580636113L;
    
    public RequestDriverPinResetInput()
    {
    	super();
    	// Any exception is passed to General.LogError and not rethrown, so construction still
    	// succeeds.
    	try 
    	{
    		// copy the session's auth data, if there is a session
    		if ((General.session != null) && (General.session.driverAuthInput != null))
    		{
    			this.DeviceId = General.session.driverAuthInput.DeviceId;
    			this.DeviceType = General.session.driverAuthInput.DeviceType;
    			this.ProviderCode = General.session.driverAuthInput.ProviderCode;
    			this.SessionToken = General.session.driverAuthInput.SessionToken;
    		}
    	} catch (Exception e)
    	{
    		General.LogError(e);
    	}
    }
    
    
    /**
     * DriverId and DriverPin take indexes 0 and 1 because this request has no fields of its own.
     * Indexes 2 to 5 are the device and session fields, and any other index returns null.
     */
    @Override
    public Object getProperty(int propertyIndex)
    {
        switch (propertyIndex)
        {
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
            default:
                return null;
        }
    }
    
    /**
     * DeviceType at index 2 is the only integer-typed property. An index outside 0..5 leaves info
     * unchanged, and arg1 is ignored.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info)
    {
        switch (index)
        {
            case 0:
            	info.type = PropertyInfo.STRING_CLASS;
            	info.name = Property.DriverId;
                break;
            case 1:
            	info.type = PropertyInfo.STRING_CLASS;
            	info.name = Property.DriverPin;
                break;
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
        }
    }
    
    /**
     * Every index converts value with toString, so a null value throws NullPointerException. Index
     * 2 also parses an int, throwing NumberFormatException for text like "x", and unknown indexes
     * are ignored.
     */
    @Override
    public void setProperty(int index, Object value)
    {
        switch (index)
        {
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
        }
    }
    
    /**
     * Six properties, matching indexes 0 to 5 in the switches.
     */
    @Override
    public int getPropertyCount()
    {
        return 6;
    }

    public static class Property
    {
        public static final String DriverId = "DriverId";
        public static final String DriverPin = "DriverPin";
        public static final String DeviceType = "DeviceType";
        public static final String DeviceId = "DeviceId";
        public static final String SessionToken = "SessionToken";
        public static final String ProviderCode = "ProviderCode";
    }

}

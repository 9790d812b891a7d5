/*
 * Builds the request for changing a packet's dispatch status as a ksoap2 KvmSerializable object
 * with nine indexed elements. These are the packet id, the new status, the device location, and
 * then driver and device credentials. The ksoap2 serializer reads getPropertyCount, then calls
 * getPropertyInfo and getProperty for each index from 0 to 8, so the three switches must agree on
 * which field each index means. The constructor pre-fills device and session fields from
 * General.session, and setProperty stores values back by the same indices.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import com.TorneLix.AffiliatePad.General;

public class UpdatePacketStatusInput extends DriverAuthInput implements KvmSerializable{

    private static final long serialVersionUID = 1755114349008609605L;

    public String packetId;

    /**
     * Primitive int, so getProperty(1) returns 0 rather than null when no status was assigned.
     */
    public int newPacketDispatchStatus;

    /**
     * No initializer, so it starts as null; getProperty(2) returns null until a location is
     * assigned.
     */
    public DeviceLocation deviceLocation;


    public UpdatePacketStatusInput()
    {
        try {

            // Only DeviceId, DeviceType, ProviderCode and SessionToken come from the session, so
            // DriverId and DriverPin must be set by the caller.
            if ( General.session != null && General.session.driverAuthInput != null) {

                DeviceId    = General.session.driverAuthInput.DeviceId;
                DeviceType  = General.session.driverAuthInput.DeviceType;
                ProviderCode= General.session.driverAuthInput.ProviderCode;
                SessionToken= General.session.driverAuthInput.SessionToken;

            }
        } catch (Exception ex) {
            // Exceptions are logged and not rethrown, so construction goes on with whatever fields
            // were already copied.
            General.LogError(ex);
        }
    }


    // GET BY INDEX
    // --------------------------------------------------------------------------------------------------------
    @Override
    public Object getProperty(int indx) {
        // Packet id, status and location take indices 0 to 2 and the six credential fields take 3
        // to 8; any other index returns null.
        switch (indx) {
            case 0:  return packetId;
            case 1:  return newPacketDispatchStatus;
            case 2:  return deviceLocation;
            case 3:  return DriverId;
            case 4:  return DriverPin;

            case 5:  return DeviceType;
            case 6:  return DeviceId;
            case 7:  return SessionToken;
            case 8:  return ProviderCode;
            default: return null;
        }
    }

    @Override
    public int getPropertyCount() {
        // Equals the highest case index plus one; adding an element means raising this and adding
        // the same case to all three switches.
        return 9;
    }

    @SuppressWarnings("unchecked")  // SUPPRESS THE WARNING ON THIS METHOD
    // SET BY INDEX
    @Override
    public void setProperty(int indx, Object obj) {
        // Cases 1 and 5 parse with Integer.parseInt, so setProperty(1, "2") sets
        // newPacketDispatchStatus to 2 and "two" throws NumberFormatException. Case 2 casts and
        // throws ClassCastException for anything but a DeviceLocation. Every other case calls
        // toString, so a null obj throws NullPointerException.
        switch (indx) {
            case 0:     packetId = obj.toString();    break;
            case 1:     newPacketDispatchStatus = Integer.parseInt(obj.toString());  break;
            case 2:     deviceLocation = (DeviceLocation)obj; break;
            case 3:     DriverId = obj.toString();  break;
            case 4:     DriverPin = obj.toString();   break;

            case 5:     DeviceType = Integer.parseInt(obj.toString());    break;
            case 6:     DeviceId = obj.toString();  break;
            case 7:     SessionToken = obj.toString();  break;
            case 8:     ProviderCode = obj.toString();  break;

        }
    }

    @SuppressWarnings("rawtypes")   // SUPPRESS THE WARNING ON THIS METHOD
    @Override
    public void getPropertyInfo(int indx, Hashtable ht, PropertyInfo info) {
        switch (indx) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = Property.packetId;
                break;
            case 1:
                info.type = Integer.class;               // Integer ==>> "int"
                info.name = Property.newPacketDispatchStatus;
                break;
            case 2:
                info.type = DeviceLocation.class;
                info.name = Property.deviceLocation;
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = Property.DriverId;
                break;

            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = Property.DriverPin;
                break;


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
                break;

        }
    }


    /**
     * Element names returned through getPropertyInfo; the packet fields use lower-case names while
     * the credential names start with a capital.
     */
    public static class Property {

        public static final String packetId = "packetId";
        public static final String newPacketDispatchStatus = "newPacketDispatchStatus";
        public static final String deviceLocation = "deviceLocation";

        public static final String DriverId = "DriverId";
        public static final String DriverPin = "DriverPin";

        public static final String DeviceType = "DeviceType";
        public static final String DeviceId = "DeviceId";
        public static final String SessionToken = "SessionToken";
        public static final String ProviderCode = "ProviderCode";




    }
}

/*
 * Builds the request for changing a job's status as a ksoap2 KvmSerializable object with eleven
 * indexed elements. In order, these are job number, new status, device location, odometer reading,
 * driver id and pin, and status time, followed by four device and session fields. The ksoap2
 * serializer reads getPropertyCount, then calls getPropertyInfo and getProperty for each index, so
 * the three switches must keep the same index-to-field mapping. The constructor copies device and
 * session values from General.session. print builds a one-line text summary of the job fields.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import com.TorneLix.AffiliatePad.General;

public class UpdateJobStatusInput extends DriverAuthInput  implements KvmSerializable {

    private static final long serialVersionUID = 8805776602220874812L;

    public String   jobResNo;

    public int      newJobStatus;

    /**
     * Stays null unless assigned; getProperty(2) then returns null and print writes
     * "deviceLocation: null".
     */
    public DeviceLocation deviceLocation = null;

    /**
     * Primitive int, so getProperty(3) returns 0 rather than null when it was never set.
     */
    public int      odometerReading;

    /**
     * Sent as element 6 with Date.class as its declared type, and it is not included in print's
     * output.
     */
    public Date     jobStatusDateTimeUtc;




    // e.g. DriverId inherited from parent
    public UpdateJobStatusInput()
    {
        try {

            // Copies the same four device and session fields as the other inputs; DriverId and
            // DriverPin are not taken from the session.
            if ( General.session != null && General.session.driverAuthInput != null) {

                DeviceId    = General.session.driverAuthInput.DeviceId;
                DeviceType  = General.session.driverAuthInput.DeviceType;
                ProviderCode= General.session.driverAuthInput.ProviderCode;
                SessionToken= General.session.driverAuthInput.SessionToken;

            }
        } catch (Exception ex) {
            // Exceptions are logged and swallowed, so a broken session leaves the auth fields at
            // their defaults instead of failing construction.
            General.LogError(ex);
        }
    }

    public String print()
    {
        // Each field adds a "name: value | " segment. A fresh object gives "JobResNo: null |
        // newJobStatus: 0 | deviceLocation: null | odometerReading: 0 | ".
        String lclstring = "";
        if (jobResNo == null) { lclstring = lclstring + "JobResNo: null | "; } else { lclstring = lclstring + "JobResNo: " + jobResNo + " | "; }

        lclstring = lclstring + "newJobStatus: " + newJobStatus + " | ";
        try {
            // Reaching formattedAddress goes through geocodedPlacemark, so a location without a
            // placemark throws, and the catch below writes the exception message instead of an
            // address.
            if (deviceLocation != null) { lclstring = lclstring + "deviceLocation: " + deviceLocation.geocodedPlacemark.formattedAddress + " | "; }

            else { lclstring = lclstring + "deviceLocation: null | "; }
        }  catch (Exception ex) {
            //  deviceLocation.geocodedPlacemark is null
            lclstring = lclstring + "deviceLocation: geocodedPlacemark is null - " + ex.getMessage() + " | ";
        }



        lclstring = lclstring + "odometerReading: " + odometerReading + " | ";


        return lclstring;
    }


    // GET BY INDEX
    // --------------------------------------------------------------------------------------------------------
    @Override
    public Object getProperty(int indx) {
        switch (indx) {
            case 0:  return jobResNo;
            // The int field is autoboxed to Integer here, as is odometerReading at index 3.
            case 1:  return newJobStatus;
            case 2:  return deviceLocation;
            case 3:  return odometerReading;
            case 4:  return DriverId;
            case 5:  return DriverPin;
            case 6:  return jobStatusDateTimeUtc;

            case 7:  return DeviceType;
            case 8:  return DeviceId;
            case 9:  return SessionToken;
            case 10:  return ProviderCode;
            default: return null;
        }
    }

    @Override
    public int getPropertyCount() {
        // Must match the eleven cases, 0 to 10, in all three switches.
        return 11;
    }

    @SuppressWarnings("unchecked")  // SUPPRESS THE WARNING ON THIS METHOD
    // SET BY INDEX
    @Override
    public void setProperty(int indx, Object obj) {
        // Cases 1, 3 and 7 use Integer.parseInt, so setProperty(1, "4") sets newJobStatus to 4,
        // while "4.0" throws NumberFormatException. Cases 2 and 6 cast directly and throw
        // ClassCastException for other types. The other cases call toString and throw
        // NullPointerException on a null obj.
        switch (indx) {
            case 0:     jobResNo = obj.toString();    break;
            case 1:     newJobStatus = Integer.parseInt(obj.toString());  break;
            case 2:     deviceLocation = (DeviceLocation)obj; break;
            case 3:     odometerReading = Integer.parseInt(obj.toString()); break;
            case 4:     DriverId = obj.toString();  break;
            case 5:     DriverPin = obj.toString();   break;
            case 6:     jobStatusDateTimeUtc = (Date)obj; break;

            case 7:     DeviceType = Integer.parseInt(obj.toString());    break;
            case 8:     DeviceId = obj.toString();  break;
            case 9:     SessionToken = obj.toString();  break;
            case 10:     ProviderCode = obj.toString();  break;

        }
    }

    @SuppressWarnings("rawtypes")   // SUPPRESS THE WARNING ON THIS METHOD
    @Override
    public void getPropertyInfo(int indx, Hashtable ht, PropertyInfo info) {
        switch (indx) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = Property.jobResNo;
                break;
            case 1:
                // Integer.class and PropertyInfo.INTEGER_CLASS, used for odometerReading and
                // DeviceType, name the same class in ksoap2, so all three are sent as integers.
                info.type = Integer.class;
                info.name = Property.newJobStatus;
                break;
            case 2:
                info.type = DeviceLocation.class;
                info.name = Property.deviceLocation;
                break;
            case 3:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = Property.odometerReading;
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = Property.DriverId;
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = Property.DriverPin;
                break;
            case 6:
                info.type = Date.class;
                info.name = Property.jobStatusDateTimeUtc;
                break;

            case 7:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = Property.DeviceType;
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = Property.DeviceId;
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = Property.SessionToken;
                break;
            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = Property.ProviderCode;
                break;

        }
    }


    /**
     * The job fields here use lower-case names such as jobResNo and newJobStatus, and these exact
     * strings become the element names sent.
     */
    public static class Property {

        public static final String jobResNo = "jobResNo";
        public static final String newJobStatus = "newJobStatus";
        public static final String deviceLocation = "deviceLocation";
        public static final String odometerReading = "odometerReading";
        public static final String jobStatusDateTimeUtc = "jobStatusDateTimeUtc";

        public static final String DriverId = "DriverId";
        public static final String DriverPin = "DriverPin";

        public static final String DeviceType = "DeviceType";
        public static final String DeviceId = "DeviceId";
        public static final String SessionToken = "SessionToken";
        public static final String ProviderCode = "ProviderCode";



    }
}

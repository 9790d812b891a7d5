/*
 * Builds the request body for updating a job's custom fields as a ksoap2 KvmSerializable object.
 * The ksoap2 serializer asks getPropertyCount for the number of elements, then calls
 * getPropertyInfo and getProperty for each index from 0 to 7. The index order in the three
 * switches therefore fixes the element order, and it must stay the same in all of them. The
 * constructor pre-fills four authentication fields from the shared General.session, and
 * setProperty writes values back into fields by the same indices.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import com.TorneLix.AffiliatePad.General;

public class UpdateJobCustomFieldsInput extends DriverAuthInput  implements KvmSerializable {

    private static final long serialVersionUID = 6233072053498869520L;

    public String JobResNo;
    /**
     * List of field updates sent as element 1; while it is null, getProperty(1) returns null for
     * that element.
     */
    public ArrayList<JobCustomFieldUpdateItem> UpdateItems;

    

    // e.g. DriverId inherited from parent
    public UpdateJobCustomFieldsInput()
    {
        try {

            // Only DeviceId, DeviceType, ProviderCode and SessionToken are copied from the
            // session, so DriverId and DriverPin are left for the caller to set; with no session
            // all four keep their defaults.
            if (General.session != null && General.session.driverAuthInput != null) {

                DeviceId    = General.session.driverAuthInput.DeviceId;
                DeviceType  = General.session.driverAuthInput.DeviceType;
                ProviderCode= General.session.driverAuthInput.ProviderCode;
                SessionToken= General.session.driverAuthInput.SessionToken;

            }
        } catch (Exception ex) {
            // Any exception while copying is logged and swallowed, so this block never makes
            // construction throw, though some auth fields may stay unset.
            General.LogError(ex);
        }
    }

    // GET BY INDEX
    // --------------------------------------------------------------------------------------------------------
    @Override
    public Object getProperty(int indx) {
        switch (indx) {
            case 0:  return JobResNo;
            case 1:  return UpdateItems;
            case 2:  return DriverId;
            case 3:  return DriverPin;
            case 4:  return DeviceType;
            case 5:  return DeviceId;
            case 6:  return SessionToken;
            case 7:  return ProviderCode;
            default: return null;
        }
    }

    @Override
    public int getPropertyCount() {
        // Must equal the highest case index plus one in getProperty, setProperty and
        // getPropertyInfo, which here is 8 for indices 0 to 7.
        return 8;
    }

    @SuppressWarnings("unchecked")  // SUPPRESS THE WARNING ON THIS METHOD
    // SET BY INDEX
    @Override
    public void setProperty(int indx, Object obj) {
        // Cases 0 and 2 to 7 call obj.toString(), so a null obj throws NullPointerException there,
        // while case 1 just casts and stores null. Case 4 parses: setProperty(4, "3") sets
        // DeviceType to 3, and a non-numeric value throws NumberFormatException.
        switch (indx) {
            case 0:     JobResNo = obj.toString();    break;
            case 1:     UpdateItems = (ArrayList <JobCustomFieldUpdateItem>) obj;    break;
            case 2:     DriverId = obj.toString();  break;
            case 3:     DriverPin = obj.toString();   break;
            case 4:     DeviceType = Integer.parseInt(obj.toString());    break;
            case 5:     DeviceId = obj.toString();  break;
            case 6:     SessionToken = obj.toString();  break;
            case 7:     ProviderCode = obj.toString();  break;
        }
    }

    @SuppressWarnings("rawtypes")   // SUPPRESS THE WARNING ON THIS METHOD
    @Override
    public void getPropertyInfo(int indx, Hashtable ht, PropertyInfo info) {
        switch (indx) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = Property.JobResNo;
                break;
            case 1:
                // Declared only as Serializable rather than as a list or item class; the items
                // themselves come from UpdateItems through getProperty(1).
                info.type = Serializable.class; // ARRAY OF JobCustomFieldUpdateItems
                info.name = Property.UpdateItems;
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = Property.DriverId;
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = Property.DriverPin;
                break;
            case 4:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = Property.DeviceType;
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = Property.DeviceId;
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = Property.SessionToken;
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = Property.ProviderCode;
                break;

        }
    }


    /**
     * Names that getPropertyInfo hands to ksoap2; changing a string changes the SOAP element name
     * sent for that field.
     */
    public static class Property {

        public static final String JobResNo = "JobResNo";
        public static final String UpdateItems = "UpdateItems";
        public static final String DriverId = "DriverId";
        public static final String DriverPin = "DriverPin";

        public static final String DeviceType = "DeviceType";
        public static final String DeviceId = "DeviceId";
        public static final String SessionToken = "SessionToken";
        public static final String ProviderCode = "ProviderCode";

      }
}

/*
 * Carries a device's time-zone description as a ksoap2 KvmSerializable object: local date and
 * time, zone name and abbreviation, GMT and DST offsets in seconds, and a daylight-saving flag.
 * getPropertyInfo names and types indices 0 to 5, getProperty reads them, and setProperty parses
 * incoming values back into the fields, so all three must keep one index order. There are no
 * initializers, so a new instance holds null for the date and strings, 0 for the offsets and false
 * for the flag.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class DeviceTimeZone implements KvmSerializable, Serializable {

    private static final long serialVersionUID = 4898042280108004861L;
    public Date LocalDateTime;
    public String TimeZoneName;
    public String TimeZoneAbbreviation;
    public int GMTOffsetSeconds;
    public boolean IsDaylightSavingTime;
    public int DSTOffsetSeconds;

    @Override
    public Object getProperty(int index) {
        // The int and boolean fields are returned boxed, and an index outside 0 to 5 yields null.
        switch (index) {
            case 0:
                return LocalDateTime;
            case 1:
                return TimeZoneName;
            case 2:
                return TimeZoneAbbreviation;
            case 3:
                return GMTOffsetSeconds;
            case 4:
                return IsDaylightSavingTime;
            case 5:
                return DSTOffsetSeconds;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        return 6;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = Date.class;
                info.name = "LocalDateTime";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "TimeZoneName";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "TimeZoneAbbreviation";
                break;
            case 3:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "GMTOffsetSeconds";
                break;
            case 4:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsDaylightSavingTime";
                break;
            case 5:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "DSTOffsetSeconds";
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
        // Every index parses from value.toString(), so a null value throws NullPointerException.
        // Indices outside 0 to 5 fall through every branch and change nothing.
        if (index == 0) {
            try {
                // A date that fails to parse leaves LocalDateTime unchanged, which is null on a
                // new instance.
                LocalDateTime = com.TorneLix.AffiliatePad.General.fullDateFormatMilitary().parse(
                        value.toString());
            } catch (ParseException e) {
            }
        } else if (index == 1) {
            TimeZoneName = value.toString();
        } else if (index == 2) {
            TimeZoneAbbreviation = value.toString();
        } else if (index == 3) {
            // Integer.valueOf unboxes into the int field, so "-18000" gives -18000. Text that is
            // not an integer throws NumberFormatException.
            GMTOffsetSeconds = Integer.valueOf(value.toString());
        } else if (index == 4) {
            // Only text equal to "true", ignoring case, sets the flag. Any other text, such as "1"
            // or "yes", sets false without an error.
            IsDaylightSavingTime = Boolean.valueOf(value.toString());
        } else if (index == 5) {
            DSTOffsetSeconds = Integer.valueOf(value.toString());
        }
    }

    /**
     * Element names as sent on the wire, identical to those set in getPropertyInfo.
     */
    public static class Property {
        public static final String LocalDateTime = "LocalDateTime";
        public static final String TimeZoneName = "TimeZoneName";
        public static final String TimeZoneAbbreviation = "TimeZoneAbbreviation";
        public static final String GMTOffsetSeconds = "GMTOffsetSeconds";
        public static final String IsDaylightSavingTime = "IsDaylightSavingTime";
        public static final String DSTOffsetSeconds = "DSTOffsetSeconds";
    }
}

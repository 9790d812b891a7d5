/*
 * Carries one device position report as a ksoap2 KvmSerializable object: a coordinate, altitude,
 * horizontal and vertical accuracy, a UTC timestamp, speed, course and a geocoded placemark. The
 * ksoap2 serializer walks indices 0 to getPropertyCount()-1. For each index it asks
 * getPropertyInfo for the element's name and type and getProperty for its value, and when reading
 * a message it calls setProperty with the same indices. All three switches must therefore keep one
 * index order, with the placemark last at index 7. The Property constants repeat the element names
 * for callers that refer to elements by name.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class DeviceLocation implements KvmSerializable, Serializable {

    private static final long serialVersionUID = 4898042280108004861L;
    public Placemark geocodedPlacemark = new Placemark();
    public GeoCoordinate coordinate = null;
    public double altitudeMeters = 0;
    public double horizontalAccuracyMeters = 0;
    public double verticalAccuracyMeters = 0;
    public Date timestampUtc = null;
    public double speedMetersPerSecond = 0;
    public double courseDegrees = 0;

    /**
     * Gives geocodedPlacemark a fresh, empty Placemark, so index 7 is non-null until something
     * else is set. coordinate and timestampUtc stay null and the numeric fields stay 0.
     */
    public DeviceLocation() {
        geocodedPlacemark = new Placemark();
    }

    @Override
    public Object getProperty(int index) {
        // The double fields come back boxed as Double, and an index outside 0 to 7 yields null.
        switch (index) {
            case 0:
                return coordinate;
            case 1:
                return altitudeMeters;
            case 2:
                return horizontalAccuracyMeters;
            case 3:
                return verticalAccuracyMeters;
            case 4:
                return timestampUtc;
            case 5:
                return speedMetersPerSecond;
            case 6:
                return courseDegrees;
            case 7:
                return geocodedPlacemark;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        return 8;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = GeoCoordinate.class;
                info.name = "coordinate";
                break;
            case 1:
                info.type = Float.class;
                info.name = "altitudeMeters";
                break;
            case 2:
                info.type = Float.class;
                info.name = "horizontalAccuracyMeters";
                break;
            case 3:
                info.type = Float.class;
                info.name = "verticalAccuracyMeters";
                break;
            case 4:
                info.type = Date.class;
                info.name = "timestampUtc";
                break;
            case 5:
                info.type = Float.class;
                info.name = "speedMetersPerSecond";
                break;
            case 6:
                info.type = Float.class;
                info.name = "courseDegrees";
                break;
            case 7:
                info.type = Placemark.class;
                info.name = "geocodedPlacemark";
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                coordinate = (GeoCoordinate) value;
                break;
            case 1:
                // Numeric elements arrive as any object and go through toString and Float.valueOf.
                // For example "12.5" becomes 12.5f and is widened to 12.5 in the double field. A
                // null value throws NullPointerException, and non-numeric text throws
                // NumberFormatException.
                altitudeMeters = Float.valueOf(value.toString()).floatValue();
                break;
            case 2:
                horizontalAccuracyMeters = Float.valueOf(value.toString())
                        .floatValue();
                break;
            case 3:
                verticalAccuracyMeters = Float.valueOf(value.toString())
                        .floatValue();
                break;
            case 4:
                // If the text does not parse, the ParseException is swallowed and timestampUtc
                // keeps its previous value, which is null on a new instance.
                try {
                    timestampUtc = com.TorneLix.AffiliatePad.General.fullDateFormatMilitary().parse(
                            value.toString());
                } catch (ParseException e) {

                }
                break;
            case 5:
                speedMetersPerSecond = Float.valueOf(value.toString())
                        .floatValue();
                break;
            case 6:
                courseDegrees = Float.valueOf(value.toString()).floatValue();
                break;
            case 7:
                // Stored as given after the cast, so a value that is not a Placemark throws
                // ClassCastException, and null replaces the default empty placemark.
                geocodedPlacemark = (Placemark) value;
                break;
        }
    }

    public static class Property {
        public static final String coordinate = "coordinate";
        public static final String altitudeMeters = "altitudeMeters";
        public static final String horizontalAccuracyMeters = "horizontalAccuracyMeters";
        public static final String verticalAccuracyMeters = "verticalAccuracyMeters";
        public static final String timestampUtc = "timestampUtc";
        public static final String speedMetersPerSecond = "speedMetersPerSecond";
        public static final String courseDegrees = "courseDegrees";
        public static final String geocodedPlacemark = "geocodedPlacemark";
    }

}

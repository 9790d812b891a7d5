/*
 * A latitude and longitude pair that ksoap2 can map to and from a SOAP element through
 * KvmSerializable's index-based accessors, and that can also go through Java serialization. Index
 * 0 stands for Latitude and index 1 for Longitude in getProperty, getPropertyInfo and setProperty.
 * getPropertyCount returns 2 so that ksoap2 visits only those two slots. The no-argument
 * constructor gives 0, 0.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class GeoCoordinate implements KvmSerializable, Serializable {
    public static class Property {
        public static final String Latitude = "Latitude";
        public static final String Longitude = "Longitude";
    }

    /** Automatically Generated Serial Version UID */
    private static final long serialVersionUID = 508357130306152738L;
    public double Latitude;
    public double Longitude;

    public GeoCoordinate() {
        this.Latitude = 0;
        this.Longitude = 0;
    }

    public GeoCoordinate(double latitude, double longitude) {
        this.Latitude = latitude;
        this.Longitude = longitude;
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return Latitude;
            case 1:
                return Longitude;
        }

        return null;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Latitude";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Longitude";
                break;
            default:
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
        // Parses the text form of value, so "40.5" becomes 40.5. Non-numeric text throws
        // NumberFormatException, and a null value throws NullPointerException.
        switch (index) {
            case 0:
                this.Latitude = Double.valueOf(value.toString());
                break;
            case 1:
                this.Longitude = Double.valueOf(value.toString());
                break;
        }
    }

    @Override
    public int getPropertyCount() {
        return 2;
    }
}

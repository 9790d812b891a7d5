/*
 * Builds the ksoap2 request for the name sign companies list. Unlike the other requests, it does
 * not extend DriverAuthInput and sends a single integer property, DeviceType, at index 0.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class GetNameSignCompaniesListInput implements KvmSerializable {

  public static class Property {
    public static final String DeviceType = "DeviceType";
  }

  /**
   * Copies nothing from the session, so DeviceType stays 0 until the caller sets it.
   */
  public GetNameSignCompaniesListInput() {
  }


  @Override
  public Object getProperty(int arg0) {
    switch (arg0) {
      case 0:
        return DeviceType;
      default:
        return null;
    }
  }

  @Override
  public int getPropertyCount() {
    // Must stay 1 to match the single case in each switch.
    return 1;
  }

  @Override
  @SuppressWarnings("rawtypes")
  public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
    switch (index) {
      case 0:
        info.type = PropertyInfo.INTEGER_CLASS;
        info.name = Property.DeviceType;
        break;
      default:
        break;
    }
  }

  @Override
  public void setProperty(int index, Object value) {
    switch (index) {
      case 0:
        // A null value or non-numeric text throws an exception that this method does not catch.
        DeviceType = Integer.parseInt(value.toString());
        break;
      default:
        break;
    }
  }

  public int DeviceType;
}

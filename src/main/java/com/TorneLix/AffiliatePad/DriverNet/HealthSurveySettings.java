/*
 * Holds the health survey options for ksoap2, mapping three ints and two strings through
 * KvmSerializable. The property index order differs from the field order: 0 surveyFeatureOption, 1
 * requiredBeforePickupMinutes, 2 feedbackId, 3 buttonText, 4 photoOption. getProperty,
 * getPropertyInfo, setProperty and the count of 5 must all follow that order. The constructor
 * supplies defaults that hold until setProperty overwrites them.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class HealthSurveySettings implements KvmSerializable, Serializable {

  public int surveyFeatureOption;
  public int requiredBeforePickupMinutes;
  public int photoOption;
  public String feedbackId;
  public String buttonText;

  /**
   * The defaults are zero for the three option ints, an empty feedbackId and a fixed button label,
   * so no field is null after construction.
   */
  public HealthSurveySettings() {
    surveyFeatureOption = 0;
    requiredBeforePickupMinutes = 0;
    photoOption = 0;
    feedbackId = "";
    buttonText = "Covid-19 Survey";
  }

  public static class Property {

    public static final String surveyFeatureOption = "surveyFeatureOption";
    public static final String requiredBeforePickupMinutes = "requiredBeforePickupMinutes";
    public static final String photoOption = "photoOption";
    public static final String feedbackId = "feedbackId";
    public static final String buttonText = "buttonText";

  }

  @Override
  public Object getProperty(int index) {
      // photoOption sits at index 4, after the two strings, even though it is declared third.
      switch (index) {
          case 0:
              return this.surveyFeatureOption;
          case 1:
              return this.requiredBeforePickupMinutes;
          case 2:
              return this.feedbackId;
          case 3:
              return this.buttonText;
          case 4:
              return this.photoOption;
      }
      return null;
  }

  @Override
  public int getPropertyCount() {
      return 5;
  }

  @Override
  public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
      switch (index) {
          case 0:
              // The three integer slots, 0, 1 and 4, are typed INTEGER_CLASS to match the
              // Integer.parseInt calls in setProperty.
              info.type = PropertyInfo.INTEGER_CLASS;
              info.name = Property.surveyFeatureOption;
              break;
          case 1:
              info.type = PropertyInfo.INTEGER_CLASS;
              info.name = Property.requiredBeforePickupMinutes;
              break;
          case 2:
              info.type = PropertyInfo.STRING_CLASS;
              info.name = Property.feedbackId;
              break;
          case 3:
              info.type = PropertyInfo.STRING_CLASS;
              info.name = Property.buttonText;
              break;
          case 4:
              info.type = PropertyInfo.INTEGER_CLASS;
              info.name = Property.photoOption;
              break;
      }
  }

  @Override
  public void setProperty(int index, Object value) {
      switch (index) {
          case 0:
              // For example, a value of "15" at index 1 sets requiredBeforePickupMinutes to 15,
              // while "15.0" or "" throws NumberFormatException and a null value throws
              // NullPointerException.
              this.surveyFeatureOption = Integer.parseInt(value.toString());
              break;
          case 1:
              this.requiredBeforePickupMinutes = Integer.parseInt(value.toString());
              break;
          case 2:
              this.feedbackId = value.toString();
              break;
          case 3:
              this.buttonText = value.toString();
              break;
          case 4:
              this.photoOption = Integer.parseInt(value.toString());
              break;
      }
  }
}

/*
 * Describes one dispatch status and how it may advance: its code, short and long text, an
 * at-or-past-POB flag, up to four candidate next statuses and an update handling method. An
 * instance is either built by the nine-argument constructor or created empty and filled through
 * setProperty, which parses each element's text. getProperty, getPropertyInfo and setProperty
 * share one index order, from 0 for dispatchStatus to 8 for nextDispatchStatus4th, and
 * getPropertyCount returns 9 to match.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class DispatchStatusConfig implements KvmSerializable, Serializable {

	private static final long serialVersionUID = -1666827854167726617L;

	public int dispatchStatus;

	public String shortDescription;

	public String longDescription;

	public boolean isAtOrPastPOB;

	/**
	 * The default next dispatch status.
	 */
	public int nextDispatchStatusPrimary;

	/**
	 * The alternate next dispatch status.
	 */
	public int nextDispatchStatusAlternate;

	/**
	 * One of the {@link UpdateHandlingMethodOption} values.
	 */
	public int updateHandlingMethod;

	/**
	 * Used to indicate an alternative third dispatch status.
	 */
	public int nextDispatchStatus3rd;

	/**
	 * Used to indicate an alternative fourth dispatch status.
	 */
	public int nextDispatchStatus4th;

	/**
	 * Lets the object be created empty and then filled through setProperty. Until then the ints
	 * are 0, the strings null and isAtOrPastPOB false.
	 */
	public DispatchStatusConfig() {
	}

	/**
	 * Copies all nine values without checks: any int is accepted for the statuses and
	 * updateHandlingMethod, and null strings are kept as they are.
	 */
	public DispatchStatusConfig(int dispatchStatus, String shortDescription,
			String longDescription, boolean isAtOrPastPOB,
			int nextDispatchStatusPrimary, int nextDispatchStatusAlternate,
			int updateHandlingMethod, int nextDispatchStatus3rd,
			int nextDispatchStatus4th) {
		this.dispatchStatus = dispatchStatus;
		this.shortDescription = shortDescription;
		this.longDescription = longDescription;
		this.isAtOrPastPOB = isAtOrPastPOB;
		this.nextDispatchStatusPrimary = nextDispatchStatusPrimary;
		this.nextDispatchStatusAlternate = nextDispatchStatusAlternate;
		this.updateHandlingMethod = updateHandlingMethod;
		this.nextDispatchStatus3rd = nextDispatchStatus3rd;
		this.nextDispatchStatus4th = nextDispatchStatus4th;
	}

	@Override
	public Object getProperty(int index) {
		// The ints and the boolean are returned boxed, and indices outside 0 to 8 give null.
		switch (index) {
		case 0:
			return dispatchStatus;
		case 1:
			return shortDescription;
		case 2:
			return longDescription;
		case 3:
			return isAtOrPastPOB;
		case 4:
			return nextDispatchStatusPrimary;
		case 5:
			return nextDispatchStatusAlternate;
		case 6:
			return updateHandlingMethod;
		case 7:
			return nextDispatchStatus3rd;
		case 8:
			return nextDispatchStatus4th;
		default:
			return null;
		}
	}

	@Override
	public int getPropertyCount() {
		return 9;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "dispatchStatus";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "shortDescription";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "longDescription";
			break;
		case 3:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "isAtOrPastPOB";
			break;
		case 4:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "nextDispatchStatusPrimary";
			break;
		case 5:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "nextDispatchStatusAlternate";
			break;
		case 6:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "updateHandlingMethod";
			break;
		case 7:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "nextDispatchStatus3rd";
			break;
		case 8:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "nextDispatchStatus4th";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Each int element goes through Integer.parseInt(value.toString()), so "7" becomes 7.
			// Text that is not an integer throws NumberFormatException, and a null value throws
			// NullPointerException.
			dispatchStatus = Integer.parseInt(value.toString());
			break;
		case 1:
			shortDescription = value.toString();
			break;
		case 2:
			longDescription = value.toString();
			break;
		case 3:
			// Boolean.parseBoolean accepts only "true", in any case. Every other text gives false
			// rather than an error.
			isAtOrPastPOB = Boolean.parseBoolean(value.toString());
			break;
		case 4:
			nextDispatchStatusPrimary = Integer.parseInt(value.toString());
			break;
		case 5:
			nextDispatchStatusAlternate = Integer.parseInt(value.toString());
			break;
		case 6:
			// The parsed code is stored even when it matches none of the
			// UpdateHandlingMethodOption constants.
			updateHandlingMethod = Integer.parseInt(value.toString());
			break;
		case 7:
			nextDispatchStatus3rd = Integer.parseInt(value.toString());
			break;
		case 8:
			nextDispatchStatus4th = Integer.parseInt(value.toString());
			break;
		}
	}
	
	/**
	 * Holds the int codes 0, 1 and 2 for updateHandlingMethod. It contains nothing but
	 * compile-time constants, so no instance is needed; they are reached as
	 * DispatchStatusConfig.UpdateHandlingMethodOption.Limo and so on.
	 */
	public abstract class UpdateHandlingMethodOption {
        public static final int Default = 0;

        public static final int BlackCar = 1;

        public static final int Limo = 2;
    }

	/**
	 * Wire names for each element. The values match getPropertyInfo even where the constant names
	 * differ in capitalisation.
	 */
	public static class Property {
		public static final String DispatchStatus = "dispatchStatus";
		public static final String ShortDescription = "shortDescription";
		public static final String LongDescription = "longDescription";
		public static final String IsAtOrPastPOB = "isAtOrPastPOB";
		public static final String NextDispatchStatusPrimary = "nextDispatchStatusPrimary";
		public static final String NextDispatchStatusAlternate = "nextDispatchStatusAlternate";
		public static final String UpdateHandlingMethod = "updateHandlingMethod";
		public static final String nextDispatchStatus3rd = "nextDispatchStatus3rd";
		public static final String nextDispatchStatus4th = "nextDispatchStatus4th";
	}

}

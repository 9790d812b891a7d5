/*
 * Holds a reason id and description as a two-element ksoap2 KvmSerializable, with index 0 for the
 * id and 1 for the text in getProperty, getPropertyInfo and setProperty alike. Unlike the other
 * types here, it does not implement java.io.Serializable.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class DisagreeWithChargesReason implements KvmSerializable {

	public int ReasonId;
	public String ReasonDescription;


	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return ReasonId;
		case 1:
			return ReasonDescription;
		default:
			return null;
		}
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "ReasonId";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ReasonDescription";
			break;

		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Integer.parseInt throws NumberFormatException on text that is not an integer, and a
			// null value throws NullPointerException.
			ReasonId = Integer.parseInt(value.toString());
			break;
		case 1:
			ReasonDescription = value.toString();
			break;
		}
	}

	 public static class Property {		 
		  public static final String ReasonId = "ReasonId";
		  public static final String ReasonDescription = "ReasonDescription";
	 }
}

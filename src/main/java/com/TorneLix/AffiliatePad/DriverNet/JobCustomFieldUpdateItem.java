/*
 * Holds one custom-field update as an internal id and a value, and exposes both to the ksoap2
 * serializer as two indexed string properties. getPropertyCount's 2 bounds the indexes;
 * getPropertyInfo, getProperty and setProperty all use the same map, with 0 for InternalId and 1
 * for FieldValue.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class JobCustomFieldUpdateItem implements KvmSerializable {
	public String InternalId;
	public String FieldValue;
	
	public static class Property
	{
		public static final String InternalId = "InternalId";
		public static final String FieldValue = "FieldValue";
	}
	
	@Override
	public Object getProperty(int index) {
		switch(index)
		{
		case 0:
			return InternalId;
		case 1:
			return FieldValue;
		}
		return null;
	}

	@Override
	public void getPropertyInfo(int indx, Hashtable ht, PropertyInfo info) {
		switch(indx)
		{
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "InternalId";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "FieldValue";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch(index)
		{
		case 0:
			// toString is called on the incoming value, so a null value throws
			// NullPointerException.
			this.InternalId = value.toString();
			break;
		case 1:
			this.FieldValue = value.toString();
			break;
		}
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

}

/*
 * Carries a compliance section's option number, heading text and body text as three ksoap2
 * properties, and is Java-serializable so that JobDetailSettings can hold one as its property 3.
 * Index 0 is an integer and indexes 1 and 2 are strings. getProperty, getPropertyInfo and
 * setProperty must keep this index order, and getPropertyCount's 3 must match it.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class JobDetailComplianceSectionSettings implements KvmSerializable, Serializable {

	private static final long serialVersionUID = 5553519743533169784L;
	
	public int complianceSectionOption = 0;
	public String headingText = "";
	public String bodyText = "";
	
	public static class Property
	{
		public static final String complianceSectionOption = "complianceSectionOption";
		public static final String headingText = "headingText";
		public static final String bodyText = "bodyText";
	}

	@Override
	public Object getProperty(int index) {
		switch(index) {
		case 0:
			return complianceSectionOption;
		case 1:
			return headingText;
		case 2:
			return bodyText;
		}
		return null;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable table, PropertyInfo info) {
		switch(index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = Property.complianceSectionOption;
			break;
		case 1: 
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.headingText;
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.bodyText;
			break;
		}
		
	}

	@Override
	public void setProperty(int index, Object value) {
		switch(index) {
		case 0:
			// The value is parsed from its string form, so "2" becomes 2. A non-numeric string
			// throws NumberFormatException and a null value throws NullPointerException; in both
			// cases the field keeps its old value.
			this.complianceSectionOption = Integer.parseInt(value.toString());
			break;
		case 1:
			this.headingText = value.toString();
			break;
		case 2:
			this.bodyText = value.toString();
			break;
		}
		
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

}

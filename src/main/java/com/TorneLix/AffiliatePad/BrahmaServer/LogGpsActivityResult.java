/*
 * Holds only the result code and description for a GPS-activity log call, mapped at indexes 0 and
 * 1 exactly as MethodResultBase maps them. Its overrides and nested Property class repeat the base
 * behaviour without changing it.
 */
package com.TorneLix.AffiliatePad.BrahmaServer;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class LogGpsActivityResult extends MethodResultBase implements KvmSerializable {
	
	public static class Property {
		public static final String ResultCode = "ResultCode";
		public static final String ResultDescription = "ResultDescription";
	}
	
	@Override
	public Object getProperty(int index) {
		switch (index){
		case 0: return ResultCode;
		case 1: return ResultDescription;
		default: return null;
		}
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index){
		case 0: info.type = PropertyInfo.INTEGER_CLASS; info.name = Property.ResultCode; break;
		case 1: info.type = PropertyInfo.STRING_CLASS; info.name = Property.ResultDescription; break;
		default:
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index){
		// A code such as "-1" parses to -1, while non-integer text throws NumberFormatException.
		case 0: ResultCode = Integer.parseInt(value.toString()); break;
		case 1: ResultDescription = value.toString(); break;
		default:
			break;
		}
	}
}

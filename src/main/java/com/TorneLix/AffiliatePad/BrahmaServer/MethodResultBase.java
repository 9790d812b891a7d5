/*
 * Serves as the base for server results: it stores an integer ResultCode and a text
 * ResultDescription and maps them to indexes 0 and 1 for ksoap2. Subclasses that add fields
 * override all four KvmSerializable methods and may place these two at other indexes, as
 * GetProviderInfoResult does with 5 and 6.
 */
package com.TorneLix.AffiliatePad.BrahmaServer;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class MethodResultBase implements KvmSerializable{
	// Information sent by the server
	public int ResultCode;    
	public String ResultDescription;
	
	public static class Property {
		public static final String ResultCode = "ResultCode";
		public static final String ResultDescription = "ResultDescription";
	}
	
	public MethodResultBase() { }

	@Override
	public Object getProperty(int index) {
		switch (index){
		// The int is boxed to an Integer, and an unset code reads as 0.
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
		// Non-integer text throws NumberFormatException and leaves ResultCode unchanged, while the
		// description slot accepts any value's toString.
		case 0: ResultCode = Integer.parseInt(value.toString()); break;
		case 1: ResultDescription = value.toString(); break;
		default:
			break;
		}
	}
}

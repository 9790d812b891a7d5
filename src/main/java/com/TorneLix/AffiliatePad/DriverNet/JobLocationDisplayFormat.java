/*
 * Maps a location's display formatting (an indentation width and two text values) to and from
 * ksoap2's indexed property model. The serializer reads getPropertyCount, then asks
 * getPropertyInfo and getProperty for each index from 0 upward, and parsing feeds values back
 * through setProperty, so indexes 0, 1 and 2 must mean the same field in all three switches.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/*
 * 
 * JobLocationDisplayFormat - The formatting for a location to be displayed.
 * 
 */
public final class JobLocationDisplayFormat implements Serializable, KvmSerializable  {
	
	public static class Property {
		public static final String IndentationWidth = "IndentationWidth";
		public static final String BackgroundColor = "BackgroundColor";
		public static final String ExtraServiceDescription = "ExtraServiceDescription";
	}   
	
	public int IndentationWidth;
	
	public String BackgroundColor;
	
	public String ExtraServiceDescription;
	
	/**
	 * Starts every field at a non-null default, so an instance can be written before any value is
	 * set.
	 */
	public JobLocationDisplayFormat ()
	{
		IndentationWidth = 0;
		
		BackgroundColor = "";
		
		ExtraServiceDescription = "";
	}
	
	@Override
	public int getPropertyCount() {
		return 3;
	}
	
	@Override
	public Object getProperty(int index) {
		
		switch(index)
		{
			case 0:
				return Integer.valueOf(IndentationWidth);
			case 1:
				return BackgroundColor;
			case 2:
				return ExtraServiceDescription;
			default:
				return null;
        }
	}	
	
	
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		
		switch(index)
		{
            case 0:
            	info.type = Integer.class;
            	info.name = Property.IndentationWidth;
            	break;
            case 1:
            	info.type = String.class;
            	info.name = Property.BackgroundColor;
            	break;
            case 2:
            	info.type = String.class;
            	info.name = Property.ExtraServiceDescription;
            	break;
        }		
	}
	
	@Override
	public void setProperty(int index, Object value) {
		
		switch(index)
		{
            case 0:
            	// The incoming value is read through its text form, so "4" becomes 4; text that
            	// isn't a whole number throws NumberFormatException, and a null value throws
            	// NullPointerException.
            	IndentationWidth = Integer.parseInt(value.toString());
            	break;
            case 1:
            	BackgroundColor = value.toString();
            	break;
            case 2:
            	ExtraServiceDescription = value.toString();
            	break;
        }	
	}
	
	
}

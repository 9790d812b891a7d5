/*
 * Holds one row of job statistics, a category code and description with two counts, and exposes it
 * to ksoap2 as four indexed properties. The order 0 CategoryCode, 1 CategoryDescription, 2
 * ResCount, 3 AsapCount is shared by getProperty, getPropertyInfo and setProperty, and
 * getPropertyCount must stay 4 to match. Unknown indexes give null from getProperty and are
 * ignored by the other two methods.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class JobStatsListItem implements KvmSerializable, Serializable {

	private static final long serialVersionUID = 4898042280108004861L;

	public static class Property
	{
		static public final String CategoryCode = "CategoryCode";
		static public final String CategoryDescription = "CategoryDescription";
		static public final String ResCount = "ResCount";
		static public final String AsapCount = "AsapCount";
	}
	
	public String CategoryCode;
	public String CategoryDescription;
	public int ResCount;
	public int AsapCount; // asap count of jobs 	
	
	/**
	 * Strings start non-null and counts start at 0, so an instance that setProperty never touched
	 * still has no null fields.
	 */
	public JobStatsListItem() 
	{
		
		CategoryCode = "";
		CategoryDescription = "";
		ResCount = 0;
		AsapCount = 0;
	}
	
	
	public Object getProperty(int propertyIndex) {
		
	    switch(propertyIndex){
	   
              case 0:
                  return CategoryCode;
              case 1:
                  return CategoryDescription;
              case 2:
            	  return ResCount;
              case 3:
            	  return AsapCount;  
          }
       
       return null;
	}
	   
	
	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
		
		 switch(propertyIndex){
		   
	                case 0:
	                    info.type = String.class;
	                    info.name = Property.CategoryCode;
	                    break;
	                case 1:
	                    info.type = String.class;
	                    info.name = Property.CategoryDescription;
	                    break;
	                case 2:
	                	 info.type = Integer.class;
	                     info.name = Property.ResCount;
	                     break;
	                case 3:
	                	 info.type = Integer.class;
	                     info.name = Property.AsapCount;
	                     break;
		    }
   	}


	public void setProperty(int index, Object value) {
		   
		 switch(index){
	   	   
               case 0:
            	   CategoryCode = value.toString();
                   break;
               case 1:
            	   CategoryDescription = value.toString();
                   break;
               case 2:
           		  // Integer.valueOf returns a boxed Integer that is unboxed into the int field, so
           		  // "7" gives 7; non-numeric text throws NumberFormatException.
           		  ResCount =  Integer.valueOf(value.toString());
                   break;         
               case 3:
           		  AsapCount =  Integer.valueOf(value.toString());
                   break;
		 }
	}


		 
	/**
	 * Must equal the number of cases in the switches above; a larger value would make the
	 * serializer request an index that returns null.
	 */
	public int getPropertyCount() {
		return 4;
	}
		 
}

/*
 * Carries three integer option codes for job offers across a ksoap2 SOAP call. Serialization walks
 * indexes 0 to getPropertyCount()-1, pairing getPropertyInfo (name and type) with getProperty
 * (value), and deserialization calls setProperty with the same indexes. The three switches and the
 * count of 3 must therefore change together.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class JobOfferSettings implements KvmSerializable, Serializable {

	private static final long serialVersionUID = 18378438855438019L;

	static public class Property
	{
				static public final String jobTimesDisplayOption = "jobTimesDisplayOption"; 
				
				static public final String etaPromptOption = "etaPromptOption"; 
				
				static public final String googleDrivingMetricsApiOption = "googleDrivingMetricsApiOption"; 		 	
	}
	
	/**
	 * Each option is an opaque integer code; the constructor sets all three to 0, and nothing here
	 * checks their range.
	 */
	public int jobTimesDisplayOption;
	public int etaPromptOption;
	public int googleDrivingMetricsApiOption;
	
	public JobOfferSettings()
	{
		jobTimesDisplayOption = 0;
		
		etaPromptOption = 0;
		
		googleDrivingMetricsApiOption = 0;		
	} 	
	

	 public Object getProperty(int propertyIndex) {
		     	   	    switch(propertyIndex){
		     	   	
		                    case 0:
		                        // The int is autoboxed to Integer, which fits the INTEGER_CLASS
		                        // type that getPropertyInfo declares for the same index.
		                        return jobTimesDisplayOption;
		                    case 1:
		                        return etaPromptOption;
		                    case 2:
		                    	return googleDrivingMetricsApiOption;
		                }
		             // Any index outside 0 to 2 yields null rather than an exception.
		             return null;
		     }

		     public int getPropertyCount() {
		            return 3;
		     }

		     @SuppressWarnings("rawtypes")
			public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
		    	    
		    	    switch(propertyIndex){
		    	   
		                case 0:
		                    info.type = PropertyInfo.INTEGER_CLASS;
		                    info.name = Property.jobTimesDisplayOption;
		                    break;
		                case 1:
		                    info.type = PropertyInfo.INTEGER_CLASS;
		                    info.name = Property.etaPromptOption;
		                    break;
		                case 2:
		                	 info.type = PropertyInfo.INTEGER_CLASS;
		                     info.name = Property.googleDrivingMetricsApiOption;
		                     break;
		    	    }
		     }


			 /**
			  * Each value is parsed from its string form, so a SOAP primitive holding "2" sets the
			  * field to 2. A null value or non-numeric text throws, and unknown indexes are
			  * ignored.
			  */
			 public void setProperty(int index, Object value) {
				   
				 switch(index){
			   	   
	                case 0:
	                	jobTimesDisplayOption = Integer.parseInt(value.toString());
	                    break;
	                case 1:
	                	etaPromptOption = Integer.parseInt(value.toString());
	                    break;
	                case 2:
	                	googleDrivingMetricsApiOption = Integer.parseInt(value.toString());
	                    break;
				 }
			 }






	
}

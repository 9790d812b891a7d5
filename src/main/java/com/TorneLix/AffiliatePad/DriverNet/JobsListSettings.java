/*
 * Carries three integer display options for the jobs list through ksoap2. The serializer takes
 * getPropertyCount, then for each index from 0 calls getPropertyInfo for the name and type and
 * getProperty for the value, and parsing returns values by index through setProperty. Every switch
 * maps index 0 to jobTimesOnJobSummariesDisplayOption, 1 to accountCodeNameDisplayOption and 2 to
 * lastRefreshTimeDisplayOption, so a new option needs a case in each switch and a higher count.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class JobsListSettings implements KvmSerializable, Serializable {

	private static final long serialVersionUID = 5553519743533169784L;
	
	static public class Property 
	{
		static public final String jobTimesOnJobSummariesDisplayOption = "jobTimesOnJobSummariesDisplayOption";
		
		static public final String accountCodeNameDisplayOption = "accountCodeNameDisplayOption";
		
		static public final String lastRefreshTimeDisplayOption = "lastRefreshTimeDisplayOption";		
	}
	
	public int jobTimesOnJobSummariesDisplayOption;
	public int accountCodeNameDisplayOption;
	public int lastRefreshTimeDisplayOption;
	
 	/**
 	 * All options start at 0, which is what an instance keeps if setProperty is never called for
 	 * that index.
 	 */
 	public JobsListSettings()
 	{
 		jobTimesOnJobSummariesDisplayOption = 0;
 		accountCodeNameDisplayOption = 0;
 		lastRefreshTimeDisplayOption = 0;
 		
 	}
 	
 	
 	 @Override
	     public Object getProperty(int propertyIndex) {
	     	   	    switch(propertyIndex){ 
	     			  				   
	                     case 0:
	                         return jobTimesOnJobSummariesDisplayOption;
	                     case 1:
	                         return accountCodeNameDisplayOption;
	                     case 2:
	                     	return lastRefreshTimeDisplayOption;
	                 }
	              // Reached only for indexes outside 0 to 2, giving null instead of throwing.
	              return null;
	     }
 	 
 	
 	 @Override
	  public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
	    	    
	    	    switch(propertyIndex){
	    	   
	                 case 0:
	                     info.type = PropertyInfo.INTEGER_CLASS;
	                     info.name = Property.jobTimesOnJobSummariesDisplayOption;
	                     break;
	                 case 1:
	                     info.type = PropertyInfo.INTEGER_CLASS;
	                     info.name = Property.accountCodeNameDisplayOption;
	                     break;
	                 case 2:
	                 	 info.type = PropertyInfo.INTEGER_CLASS;
	                     info.name = Property.lastRefreshTimeDisplayOption; 
	                     break;
	    	    }
	     }
 	 

  	 /**
  	  * Values arrive as objects whose text is parsed, so "1" sets the option to 1. Null or
  	  * non-numeric values throw, and indexes past 2 change nothing.
  	  */
  	 @Override
		 public void setProperty(int index, Object value) {
			   
			 switch(index){
		   	   
	                case 0:
	                	jobTimesOnJobSummariesDisplayOption = Integer.parseInt(value.toString());
	                    break;
	                case 1:
	                	accountCodeNameDisplayOption = Integer.parseInt(value.toString());
	                    break;
	                case 2:
	                	lastRefreshTimeDisplayOption = Integer.parseInt(value.toString());
	                    break;
				 }
 		}
 	 
  	
  	 @Override
		 public int getPropertyCount() {
			return 3;
		}
  	 
	
}

package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Settings that go over SOAP via KvmSerializable and can also be stored through Java
 * serialization. Fields start at 0 or empty strings, so reads before any setProperty never return
 * null.
 */
public class TaxiCardSettings implements KvmSerializable, Serializable {
	private static final long serialVersionUID = 1051230720257125534L;
	
	public int taxiCardFeatureOption =  0;
	public String webServiceTestUrl =  "";
	public String webServiceProductionUrl =  "";
	public String companyId = "";

	@Override
	public Object getProperty(int propertyIndex) {
		//!!! If you add properties to this class, update the numbers here...
		switch (propertyIndex) 
		{
		case 0:
			return taxiCardFeatureOption;
		case 1:
			return webServiceTestUrl;
		case 2:
			return webServiceProductionUrl;
		case 3:
			return companyId;
			//!!! Note also, the method getPropertyCount() has also just one, 
			//update it with the total number of properties at bottom of this class	
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		//This needs to be incremented here (and other functions) when new properties added
		return 4;
	}

	/**
	 * Indices outside 0 to 3 leave info unchanged.
	 */
	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
		//This needs to be incremented here (and other functions) when new properties added
		switch (propertyIndex) 
		{
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = Property.taxiCardFeatureOption;
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.webServiceTestUrl;
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.webServiceProductionUrl;
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = Property.companyId;
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		//This needs to be incremented here (and other functions) when new properties added
		switch (index)
		{
		case 0:
			// Text that is not an integer throws NumberFormatException and keeps the current
			// option. A null value throws at every index.
			taxiCardFeatureOption = Integer.parseInt(value.toString());
			break;
		case 1:
			webServiceTestUrl = value.toString();
			break;
		case 2:
			webServiceProductionUrl = value.toString();
			break;
		case 3:
			companyId = value.toString();
			break;
		}        
	}
	
	public static class Property
	{   	
		public static final String taxiCardFeatureOption = "taxiCardFeatureOption";
		public static final String webServiceTestUrl = "webServiceTestUrl";
		public static final String webServiceProductionUrl = "webServiceProductionUrl";
		public static final String companyId = "companyId";
	}
}

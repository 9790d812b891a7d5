/*
 * Address components of one geocoded place, held as eleven strings, from name and ISO country code
 * down to street number and formatted address. Through ksoap2's KvmSerializable, indices 0 to 10
 * map to the fields in declaration order, and all four interface methods must keep that mapping.
 * Every field starts as "", so getProperty returns null only for an index outside 0 to 10 or a
 * field that a caller set to null.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Placemark implements KvmSerializable, Serializable 
{
	private static final long serialVersionUID = -4931309349959910700L;
	
	public static class Property
	{
		public final static String name = "name";
		public final static String ISOcountryCode = "ISOcountryCode";
		public final static String country = "country";
		public final static String postalCode = "postalCode";
		public final static String administrativeArea = "administrativeArea";
		public final static String subAdministrativeArea = "subAdministrativeArea";
		public final static String locality = "locality";
		public final static String subLocality = "subLocality";
		public final static String thoroughfare = "thoroughfare";
		public final static String subThoroughfare = "subThoroughfare";	
		public final static String formattedAddress = "formattedAddress";
	}
    
	/**
	 * The empty-string defaults mean an unfilled placemark serializes empty text rather than
	 * nulls.
	 */
	public String name = "";
	public String ISOcountryCode = "";
	public String country = "";
	public String postalCode = "";
	public String administrativeArea = "";
	public String subAdministrativeArea = "";
	public String locality = "";
	public String subLocality = "";
	public String thoroughfare = "";
	public String subThoroughfare = "";
	public String formattedAddress = "";
	
	@Override
	public Object getProperty(int inx) {
		// Index-to-field lookup used when serializing; for example, index 10 returns
		// formattedAddress and index 11 returns null.
		switch (inx)
		{
			case 0:
				return name;
				
			case 1:
				return ISOcountryCode;
				
			case 2:
				return country;
				
			case 3:
				return postalCode;
				
			case 4:
				return administrativeArea;
				
			case 5:
				return subAdministrativeArea;
				
			case 6:
				return locality;
				
			case 7:
				return subLocality;
				
			case 8:
				return thoroughfare;
				
			case 9:
				return subThoroughfare;			
				
			case 10:
				return formattedAddress;				
			
			default:
				return null;
		}
	}

	@Override
	public int getPropertyCount() {
		// 11 matches indices 0 to 10 above.
		return 11;
	}

	@Override
	public void getPropertyInfo(int inx, Hashtable ht, PropertyInfo info) {
		// Every entry is declared STRING_CLASS because every field is a String. An unknown index
		// leaves info untouched.
		switch (inx)
		{
			case 0:
			{
				info.type = PropertyInfo.STRING_CLASS;
				info.name = Property.name;
				break;
			}
			
			case 1:
			{
				info.type = PropertyInfo.STRING_CLASS;
				info.name = Property.ISOcountryCode;
				break;
			}
			
			case 2:
			{
				info.type = PropertyInfo.STRING_CLASS;
				info.name = Property.country;
				break;
			}
			
			case 3:
			{
				info.type = PropertyInfo.STRING_CLASS;
				info.name = Property.postalCode;
				break;
			}
			
			case 4:
			{
				info.type = PropertyInfo.STRING_CLASS;
				info.name = Property.administrativeArea;
				break;
			}
			
			case 5:
			{
				info.type = PropertyInfo.STRING_CLASS;
				info.name = Property.subAdministrativeArea;
				break;
			}
			
			case 6:
			{
				info.type = PropertyInfo.STRING_CLASS;
				info.name = Property.locality;
				break;
			}
			
			case 7:
			{
				info.type = PropertyInfo.STRING_CLASS;
				info.name = Property.subLocality;
				break;
			}
			
			case 8:
			{
				info.type = PropertyInfo.STRING_CLASS;
				info.name = Property.thoroughfare;
				break;
			}
			
			case 9:
			{
				info.type = PropertyInfo.STRING_CLASS;
				info.name = Property.subThoroughfare;
				break;
			}
			
			case 10:
			{
				info.type = PropertyInfo.STRING_CLASS;
				info.name = Property.formattedAddress;
				break;
			}
		}
	}

	@Override
	public void setProperty(int inx, Object value) {
		// Stores value.toString() as received, so a null value throws NullPointerException. Unlike
		// the NameSignCompany constructor, this does not strip "anyType{}". An index outside 0 to
		// 10 is ignored.
		switch (inx)
		{
			case 0:
			{
				name = value.toString();
				break;
			}
			
			case 1:
			{
				ISOcountryCode = value.toString();
				break;
			}
			
			case 2:
			{
				country = value.toString();
				break;
			}
			
			case 3:
			{
				postalCode = value.toString();
				break;
			}
			
			case 4:
			{
				administrativeArea = value.toString();
				break;
			}
			
			case 5:
			{
				subAdministrativeArea = value.toString();
				break;
			}
			
			case 6:
			{
				locality = value.toString();
				break;
			}
			
			case 7:
			{
				subLocality = value.toString();
				break;
			}
			
			case 8:
			{
				thoroughfare = value.toString();
				break;
			}
			
			case 9:
			{
				subThoroughfare = value.toString();
				break;
			}
			
			case 10:
			{
				formattedAddress = value.toString();
				break;
			}
		}		
	}
}

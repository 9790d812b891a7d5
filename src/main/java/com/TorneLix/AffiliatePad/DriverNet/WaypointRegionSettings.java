/*
 * Exposes a single integer setting through the ksoap2 KvmSerializable interface. Property index 0
 * maps to waypointRegionFeatureOption for reading, for type and name description, and for writing.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class WaypointRegionSettings implements KvmSerializable , Serializable {
	 
	 public static class Property  {
		public final static String waypointRegionFeatureOption = "waypointRegionFeatureOption";
    }

	private static final long serialVersionUID = 8485730058484733889L;
	public int waypointRegionFeatureOption = 0;
    @Override
	public Object getProperty(int which) {
		switch (which) {
		 
		case 0:
			// The int is returned boxed as an Integer; any index other than 0 returns null.
			return this.waypointRegionFeatureOption;
		default:
			return null;
		}
	}
 
	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable ht, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = Property.waypointRegionFeatureOption;
			break;
		
		default:
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// The value is parsed from its text form, so a numeric string or a boxed number both
			// work. Non-numeric text throws NumberFormatException.
			this.waypointRegionFeatureOption = Integer.parseInt(value.toString());
			break;
		
		default:
			break;
		}
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of indices handled in the switches above, which is currently only
		// index 0.
		return 1;
	}
}

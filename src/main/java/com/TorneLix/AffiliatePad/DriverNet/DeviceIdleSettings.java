package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The defaults hold until setProperty overwrites them: 5 minutes, 5 mph and 150 feet (about 45.7
 * m). deviceIdleReportingOption starts at 0.
 */
public class DeviceIdleSettings implements KvmSerializable, Serializable {
	private static final long	serialVersionUID	= 2163101942005550030L;
	public	int deviceIdleReportingOption = 0;
	public	int durationMinimumMinutes = 5;
			/* Minimum amount of time driver needs to record at a specific coordinate, before they 
			 * are considered stationary and the metrics recording device should stop recording 
			 * their coordinates until they move or turn their shift off. */
	public	int speedMaximumMilesPerHour = 5;
			/* Maximum speed in miles per hour a driver needs to be travelling in order to be 
			 * considered idle. */
	public	int trackedLocationRadiusFeet = 150;
			/* Radius in feet around a driver's last position where the driver is considered to 
			 * have not moved, if they are not considered to be stationary yet. */
			
	public static class Property {
		public static final String deviceIdleReportingOption="deviceIdleReportingOption",
			durationMinimumMinutes = "durationMinimumMinutes",
			speedMaximumMilesPerHour = "speedMaximumMilesPerHour",
			trackedLocationRadiusFeet = "trackedLocationRadiusFeet";
	}

	/**
	 * 
	 * Implement KvmSerializable
	 */
	@Override
	public Object getProperty(int propertyIndex) {
		switch (propertyIndex) {
		case 0:
			return deviceIdleReportingOption;
		case 1:
			return durationMinimumMinutes;
		case 2:
			return speedMaximumMilesPerHour;
		case 3:
			return trackedLocationRadiusFeet;
		}
		// An index outside 0-3 returns null. Index order must match getPropertyInfo and
		// setProperty.
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 4;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
		switch (propertyIndex) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = Property.deviceIdleReportingOption;
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = Property.durationMinimumMinutes;
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = Property.speedMaximumMilesPerHour;
			break;
		case 3:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = Property.trackedLocationRadiusFeet;
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// All four fields are parsed from text. Non-numeric input throws NumberFormatException
			// and null throws NullPointerException, and either way the field keeps its previous
			// value.
			deviceIdleReportingOption = Integer.parseInt(value.toString());
			break;
		case 1:
			durationMinimumMinutes = Integer.parseInt(value.toString());
			break;
		case 2:
			speedMaximumMilesPerHour = Integer.parseInt(value.toString());
			break;
		case 3:
			trackedLocationRadiusFeet = Integer.parseInt(value.toString());
			break;
		}
	}
}

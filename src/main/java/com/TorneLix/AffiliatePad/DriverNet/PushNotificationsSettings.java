/*
 * Two integer push-notification settings, exchanged through ksoap2's KvmSerializable as index 0
 * for the options and index 1 for the new-message flag. All four interface methods must keep that
 * order, and both fields default to 0 until setProperty assigns them.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PushNotificationsSettings implements KvmSerializable, Serializable
{
	private static final long serialVersionUID = 1051230720257125534L;
	
	public static class Property
	{
		public final static String pushNotificationsOptions = "pushNotificationsOptions";
		public final static String willPushNewMessages = "willPushNewMessages";
	}
    
	public int pushNotificationsOptions = 0;
	public int willPushNewMessages = 0;
	
	@Override
	public Object getProperty(int inx) {
		// Returns the autoboxed Integer for index 0 or 1, and null for any other index.
		switch (inx)
		{
			case 0:
				return pushNotificationsOptions;
				
			case 1:
				return willPushNewMessages;				
				
			default:
				return null;
		}
	}

	@Override
	public int getPropertyCount() {
		// 2 matches indices 0 and 1 above.
		return 2;
	}

	@Override
	public void getPropertyInfo(int inx, Hashtable ht, PropertyInfo info) {
		switch (inx)
		{
			case 0:
			{
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = Property.pushNotificationsOptions;
				break;
			}
			
			case 1:
			{
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = Property.willPushNewMessages;
				break;
			}			
		}
	}

	@Override
	public void setProperty(int inx, Object value) {
		// Parses value.toString() as an int, so text such as "1" becomes 1. Non-numeric text
		// throws NumberFormatException and a null value throws NullPointerException. Other indices
		// are ignored.
		switch (inx)
		{
			case 0:
			{
				pushNotificationsOptions = Integer.parseInt(value.toString());
				break;
			}
			
			case 1:
			{
				willPushNewMessages = Integer.parseInt(value.toString());
				break;
			}			
		}		
	}	
}

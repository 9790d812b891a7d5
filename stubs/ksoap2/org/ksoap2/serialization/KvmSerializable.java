// Stand-in for the ksoap2 SOAP client library, written for this app: only what the app calls.
package org.ksoap2.serialization;

import java.util.Hashtable;

/**
 * An object the envelope can write and fill property by property: properties are indexed
 * 0..getPropertyCount()-1, and getPropertyInfo gives each one's wire name (and type).
 */
@SuppressWarnings("rawtypes")
public interface KvmSerializable {

    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}

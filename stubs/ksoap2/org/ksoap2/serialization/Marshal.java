// Stand-in for the ksoap2 SOAP client library, written for this app: only what the app calls.
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Converts one Java class to and from element text. register() calls
 * envelope.addMapping(namespace, typeName, javaClass, this); the envelope then writes values of
 * that class through writeInstance (inside their element) and reads elements whose xsi:type is
 * namespace:typeName through readInstance (the parser stands on the element's start tag and
 * must be left on its end tag).
 */
public interface Marshal {

    Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
            throws IOException, XmlPullParserException;

    void writeInstance(XmlSerializer writer, Object instance) throws IOException;

    void register(SoapSerializationEnvelope envelope);
}

/*
 * ksoap2 marshal that maps byte arrays to base64 text. register binds both the XML Schema
 * base64Binary type and the SOAP-encoding base64 type to byte[]. readInstance decodes an element's
 * text, and writeInstance encodes the array back into text.
 */
package com.TorneLix.AffiliatePad;

import java.io.IOException;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MarshalByte implements Marshal {
	static byte[] BA_WORKAROUND = new byte[0];
	/**
	 * The byte[] Class object is taken from an empty array instance so it can be passed to
	 * addMapping.
	 */
	public static Class BYTE_ARRAY_CLASS = BA_WORKAROUND.getClass();
	
	@Override
	public Object readInstance(XmlPullParser parser, String namespace, String name,
			PropertyInfo expected) throws IOException, XmlPullParserException {
		String result = parser.nextText();
		return Base64_GW.decode(result);
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping(envelope.xsd, "base64Binary", BYTE_ARRAY_CLASS, this);
		envelope.addMapping("http://schemas.xmlsoap.org/soap/encoding/", "base64", BYTE_ARRAY_CLASS, this);
	}

	@Override
	public void writeInstance(XmlSerializer writer, Object instance) throws IOException {			
		writer.text(Base64_GW.encodeBytes((byte[]) instance).toString());
	}

}

/*
 * After register is called on an envelope, elements typed as XML Schema dateTime are read by
 * parsing their text with IsoDate. Date values are written back in the same date-time form, so
 * reading and writing share one format.
 */
package com.TorneLix.AffiliatePad;

import java.io.IOException;
import java.util.Date;

import org.kobjects.isodate.IsoDate;
import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * ksoap2 marshal that maps "dateTime" values to java.util.Date through ISO 8601 text.
 */
public class MarshalDate implements Marshal {
	@Override
	public Object readInstance(XmlPullParser parser, String namespace, String name,
			PropertyInfo expected) throws IOException, XmlPullParserException {
		String result = parser.nextText();
		return IsoDate.stringToDate(result, IsoDate.DATE_TIME);
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		// Only the XML Schema dateTime name is bound to Date by this marshal.
		envelope.addMapping(envelope.xsd, "dateTime", Date.class, this);
	}

	@Override
	public void writeInstance(XmlSerializer writer, Object instance) throws IOException {
		writer.text(IsoDate.dateToString((Date)instance, IsoDate.DATE_TIME));

	}

}

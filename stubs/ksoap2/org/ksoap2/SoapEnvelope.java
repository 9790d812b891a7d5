// Stand-in for the ksoap2 SOAP client library, written for this app: only what the app calls.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A SOAP 1.1 envelope: writes v:Envelope / v:Header / v:Body around bodyOut, and reads a
 * response's Body into bodyIn (a SoapFault when the body holds a Fault). What goes inside the
 * body is up to SoapSerializationEnvelope.
 */
public class SoapEnvelope {

    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public final int version;
    public String env = ENV;
    public String enc = ENC;
    public String xsi = XSI;
    public String xsd = XSD;

    /** What the request body holds (set by setOutputSoapObject). */
    public Object bodyOut;
    /** What the response body held, once parsed. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** Writes the whole request document. */
    public void write(XmlSerializer writer) throws IOException {
        writer.startDocument("utf-8", null);
        writer.setPrefix("i", xsi);
        writer.setPrefix("d", xsd);
        writer.setPrefix("v", env);
        writer.startTag(env, "Envelope");
        writer.startTag(env, "Header");
        writer.endTag(env, "Header");
        writer.startTag(env, "Body");
        writeBody(writer);
        writer.endTag(env, "Body");
        writer.endTag(env, "Envelope");
        writer.endDocument();
    }

    /** Writes bodyOut inside v:Body; this base envelope writes nothing. */
    protected void writeBody(XmlSerializer writer) throws IOException {
    }

    /** Reads a whole response document (a namespace-aware parser at its start). */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        parser.nextTag();
        if (!"Envelope".equals(parser.getName())) {
            throw new XmlPullParserException("expected a SOAP Envelope, got " + parser.getName(), parser, null);
        }
        while (nextElementOrEnd(parser) == XmlPullParser.START_TAG) {
            if ("Body".equals(parser.getName())) {
                while (nextElementOrEnd(parser) == XmlPullParser.START_TAG) {
                    if (bodyIn != null) {
                        skipElement(parser);
                    } else if ("Fault".equals(parser.getName()) && env.equals(parser.getNamespace())) {
                        bodyIn = parseFault(parser);
                    } else {
                        parseBody(parser);
                    }
                }
            } else {
                skipElement(parser); // Header and anything else
            }
        }
    }

    /**
     * Reads the element the parser stands on (the Body's child) into bodyIn, leaving the parser on
     * its end tag. This base envelope skips it.
     */
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        skipElement(parser);
    }

    private SoapFault parseFault(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapFault fault = new SoapFault();
        while (nextElementOrEnd(parser) == XmlPullParser.START_TAG) {
            String name = parser.getName();
            String text = readAllText(parser);
            if ("faultcode".equals(name)) fault.faultcode = text;
            else if ("faultstring".equals(name)) fault.faultstring = text;
            else if ("faultactor".equals(name)) fault.faultactor = text;
            else if ("detail".equals(name)) fault.detail = text;
        }
        return fault;
    }

    /**
     * Moves to the next start tag or to the end tag of the current element, passing over text,
     * and returns which.
     */
    protected static int nextElementOrEnd(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG || event == XmlPullParser.END_TAG) return event;
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", parser, null);
            }
        }
    }

    /** From a start tag to its matching end tag, ignoring everything inside. */
    protected static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        readAllText(parser);
    }

    /** From a start tag to its matching end tag; returns all the text inside, trimmed. */
    protected static String readAllText(XmlPullParser parser) throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) depth++;
            else if (event == XmlPullParser.END_TAG) depth--;
            else if (event == XmlPullParser.TEXT) text.append(parser.getText());
            else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", parser, null);
            }
        }
        return text.toString().trim();
    }
}

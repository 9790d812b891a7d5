// Stand-in for the ksoap2 SOAP client library, written for this app: only what the app calls.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Posts an envelope to a URL with java.net.HttpURLConnection and parses the answer back into it.
 * HTTP 2xx and 500 bodies are parsed (SOAP 1.1 faults come with 500); a Fault throws SoapFault;
 * other statuses throw IOException.
 */
public class HttpTransportSE {

    public final String url;
    public final int timeout;
    /** When true, requestDump and responseDump keep the last exchange's XML. */
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeoutMillis) {
        this.url = url;
        this.timeout = timeoutMillis;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = createRequestData(envelope);
        requestDump = debug ? new String(request, StandardCharsets.UTF_8) : null;
        responseDump = null;

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // The content type is text/xml whatever the envelope's SOAP version, whereas ksoap2
            // sends application/soap+xml for SOAP 1.2 envelopes.
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // Unlike ksoap2, which sends the action as given (a null one as two quote marks), this
            // stub wraps an action that is not already quoted in quote marks, so "urn:Get" goes
            // out as "\"urn:Get\"".
            connection.setRequestProperty("SOAPAction", quote(soapAction));
            connection.setRequestProperty("Accept", "text/xml");
            connection.setRequestProperty("User-Agent", "ksoap2-stand-in");
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(request);
            } finally {
                out.close();
            }

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] response = in == null ? new byte[0] : readAll(in);
            if (debug) responseDump = new String(response, StandardCharsets.UTF_8);

            boolean ok = status >= 200 && status < 300;
            if (!ok && status != HttpURLConnection.HTTP_INTERNAL_ERROR) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            try {
                XmlPullParser parser = newParser();
                parser.setInput(new ByteArrayInputStream(response), null);
                envelope.parse(parser);
            } catch (XmlPullParserException e) {
                if (ok) throw e;
                throw new IOException("HTTP request failed, HTTP status: " + status, e);
            }
            if (envelope.bodyIn instanceof SoapFault) throw (SoapFault) envelope.bodyIn;
            if (!ok) throw new IOException("HTTP request failed, HTTP status: " + status);
        } finally {
            connection.disconnect();
        }
    }

    /** The request document as UTF-8 bytes. */
    protected byte[] createRequestData(SoapEnvelope envelope) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        XmlSerializer serializer = newSerializer();
        serializer.setOutput(bytes, "utf-8");
        envelope.write(serializer);
        serializer.flush();
        return bytes.toByteArray();
    }

    private static String quote(String soapAction) {
        if (soapAction == null) return "\"\"";
        if (soapAction.length() >= 2 && soapAction.startsWith("\"") && soapAction.endsWith("\"")) return soapAction;
        return "\"" + soapAction + "\"";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    // The XmlPull implementation: android's own (org.xmlpull.v1.XmlPullParserFactory hands out
    // kxml2's KXmlParser / KXmlSerializer, on a device, under Robolectric and in a plain JVM with
    // android-all on the class path), or kxml2 by class name if the factory fails.

    private static XmlPullParser newParser() throws XmlPullParserException {
        XmlPullParser parser;
        try {
            parser = XmlPullParserFactory.newInstance().newPullParser();
        } catch (XmlPullParserException | RuntimeException e) {
            parser = (XmlPullParser) byName(e, "com.android.org.kxml2.io.KXmlParser", "org.kxml2.io.KXmlParser");
        }
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        return parser;
    }

    private static XmlSerializer newSerializer() throws IOException {
        try {
            return XmlPullParserFactory.newInstance().newSerializer();
        } catch (XmlPullParserException | RuntimeException e) {
            try {
                return (XmlSerializer) byName(e, "com.android.org.kxml2.io.KXmlSerializer", "org.kxml2.io.KXmlSerializer");
            } catch (XmlPullParserException e2) {
                throw new IOException(e2);
            }
        }
    }

    private static Object byName(Exception cause, String... classNames) throws XmlPullParserException {
        for (String name : classNames) {
            try {
                return Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | LinkageError ignored) {
                // try the next one
            }
        }
        throw new XmlPullParserException("no XmlPull implementation: " + cause);
    }
}

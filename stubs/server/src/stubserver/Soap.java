/*
 * Stand-in for the app's back end (BrahmaServer and DriverNet), which can't be had here.
 * SOAP 1.1 as .NET asmx services speak it: reads a request envelope, and
 * writes the <Method>Response/<Method>Result answer or a Fault.
 */
package stubserver;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

final class Soap {
    private Soap() {
    }

    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** A failure answered as a SOAP Fault (HTTP 500). */
    static final class Fault extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;

        Fault(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One parsed request: the method element inside the Body and its namespace. */
    static final class Call {
        final String method;
        final String namespace;
        final Element params;

        Call(String method, String namespace, Element params) {
            this.method = method;
            this.namespace = namespace;
            this.params = params;
        }

        /** Text of the first element with that name anywhere in the request's parameters. */
        String text(String name) {
            return Xml.findText(params, name);
        }

        Element find(String name) {
            return Xml.find(params, name);
        }
    }

    static Document newDocument() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Call parse(byte[] body) throws Fault {
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder b = f.newDocumentBuilder();
            doc = b.parse(new ByteArrayInputStream(body));
        } catch (Exception e) {
            throw new Fault("soap:Client", "Request is not well-formed XML: " + e.getMessage());
        }
        Element env = doc.getDocumentElement();
        if (!"Envelope".equals(Xml.name(env))) {
            throw new Fault("soap:Client", "Request is not a SOAP envelope");
        }
        Element soapBody = Xml.child(env, "Body");
        if (soapBody == null || Xml.children(soapBody).isEmpty()) {
            throw new Fault("soap:Client", "SOAP body holds no method element");
        }
        // The called method is taken from the local name of the body's first element, and its
        // namespace is only kept for the answer; an ASP.NET asmx service by default picks the
        // method from the SOAPAction HTTP header instead.
        Element method = Xml.children(soapBody).get(0);
        String ns = method.getNamespaceURI();
        return new Call(Xml.name(method), ns == null ? "" : ns, method);
    }

    /** A fresh <MethodResult> element (in its own document) for a handler to fill. */
    static Element newResult(Call call) {
        Document doc = newDocument();
        Element result = doc.createElement(call.method + "Result");
        doc.appendChild(result);
        return result;
    }

    /** Adds ResultCode and ResultDescription, the first two children of every answer. */
    static void resultCode(Element result, int code, String description) {
        Xml.add(result, "ResultCode", code);
        Xml.add(result, "ResultDescription", description);
    }

    static String answer(Call call, Element result) {
        StringBuilder sb = new StringBuilder(4096);
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"")
          .append(" xmlns:xsi=\"").append(Xml.XSI).append("\"")
          .append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
        sb.append("<soap:Body>");
        sb.append('<').append(call.method).append("Response xmlns=\"").append(escape(call.namespace, true))
          .append("\">");
        write(sb, result);
        sb.append("</").append(call.method).append("Response>");
        sb.append("</soap:Body></soap:Envelope>");
        return sb.toString();
    }

    static String fault(String code, String message) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body><soap:Fault>"
            + "<faultcode>" + escape(code, false) + "</faultcode>"
            + "<faultstring>" + escape(message == null ? "" : message, false) + "</faultstring>"
            + "<detail/></soap:Fault></soap:Body></soap:Envelope>";
    }

    /** Writes an element without prefixes, so it inherits the response's default namespace. */
    private static void write(StringBuilder sb, Element e) {
        String name = Xml.name(e);
        sb.append('<').append(name);
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            // Only xsi:nil is part of the wire format; data-file attributes stay behind.
            if ("nil".equals(Xml.name(a)) && a.getName().contains(":")) {
                sb.append(" xsi:nil=\"").append(escape(a.getValue(), true)).append('"');
            }
        }
        boolean hasElements = false;
        StringBuilder text = new StringBuilder();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                hasElements = true;
            } else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(n.getNodeValue());
            }
        }
        if (!hasElements && text.length() == 0) {
            sb.append(" />");
            return;
        }
        sb.append('>');
        if (hasElements) {
            for (Element c : Xml.children(e)) {
                write(sb, c);
            }
        } else {
            sb.append(escape(text.toString(), false));
        }
        sb.append("</").append(name).append('>');
    }

    static String escape(String s, boolean attribute) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append(attribute ? "&quot;" : "\""); break;
                case '\r': sb.append("&#xD;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}

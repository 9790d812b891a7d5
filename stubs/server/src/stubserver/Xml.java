/*
 * Stand-in for the app's back end (BrahmaServer and DriverNet), which can't be had here.
 * Small DOM helpers shared by the SOAP layer, the data loader and the method handlers.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class Xml {
    private Xml() {
    }

    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** The element's name without any prefix, for namespace-aware and plain DOMs alike. */
    static String name(Node node) {
        String local = node.getLocalName();
        if (local != null) {
            return local;
        }
        String full = node.getNodeName();
        int colon = full.indexOf(':');
        return colon < 0 ? full : full.substring(colon + 1);
    }

    static List<Element> children(Element parent) {
        List<Element> out = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                out.add((Element) n);
            }
        }
        return out;
    }

    static List<Element> children(Element parent, String name) {
        List<Element> out = new ArrayList<>();
        for (Element e : children(parent)) {
            if (name(e).equals(name)) {
                out.add(e);
            }
        }
        return out;
    }

    /** First direct child with that local name, or null. */
    static Element child(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name(n).equals(name)) {
                return (Element) n;
            }
        }
        return null;
    }

    /** First descendant (document order) with that local name, or null. */
    static Element find(Element root, String name) {
        if (root == null) {
            return null;
        }
        for (Element c : children(root)) {
            if (name(c).equals(name)) {
                return c;
            }
            Element deeper = find(c, name);
            if (deeper != null) {
                return deeper;
            }
        }
        return null;
    }

    static boolean isNil(Element e) {
        String nil = e.getAttributeNS(XSI, "nil");
        if (nil == null || nil.isEmpty()) {
            nil = e.getAttribute("i:nil");
        }
        return "true".equals(nil);
    }

    /** Trimmed text of an element; "" for null, nil or empty elements. */
    static String text(Element e) {
        if (e == null || isNil(e)) {
            return "";
        }
        return e.getTextContent().trim();
    }

    /** Trimmed text of the first direct child with that name; "" when absent. */
    static String text(Element parent, String name) {
        return text(child(parent, name));
    }

    /** Trimmed text of the first descendant with that name; "" when absent. */
    static String findText(Element root, String name) {
        return text(find(root, name));
    }

    /** Appends a new child element holding text (no text node for ""). */
    static Element add(Element parent, String name, Object value) {
        Element e = parent.getOwnerDocument().createElement(name);
        String s = value == null ? "" : value.toString();
        if (!s.isEmpty()) {
            e.setTextContent(s);
        }
        parent.appendChild(e);
        return e;
    }

    /** Appends a deep copy of source (from any document) under parent, renamed when name is given. */
    static Element copy(Element parent, Element source, String name) {
        Element imported = (Element) parent.getOwnerDocument().importNode(source, true);
        if (name != null && !name.equals(name(imported))) {
            imported = (Element) parent.getOwnerDocument().renameNode(imported, null, name);
        }
        parent.appendChild(imported);
        return imported;
    }

    /** Replaces the text of the first direct child with that name, creating the child when absent. */
    static void set(Element parent, String name, Object value) {
        Element e = child(parent, name);
        if (e == null) {
            add(parent, name, value);
            return;
        }
        e.setTextContent(value == null ? "" : value.toString());
    }
}

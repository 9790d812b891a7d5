// Stand-in for the ksoap2 SOAP client library, written for this app: only what the app calls.
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.kobjects.isodate.IsoDate;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Writes bodyOut (a SoapObject, or a mapped KvmSerializable) as document/literal XML and reads the
 * response body into SoapObject / SoapPrimitive values.
 *
 * Writing: null as i:nil="true"; a value whose class has a registered Marshal through it;
 * SoapObject and KvmSerializable as one child per property; java.util.List as one child per item;
 * other values by toString(). With dotNet, a child without its own namespace takes its parent's
 * (the default namespace, so no prefixes); i:type attributes only when implicitTypes is false.
 *
 * Reading: i:nil gives null; an xsi:type naming a registered Marshal or mapped KvmSerializable
 * class gives that; otherwise an element with children gives a SoapObject, one with only text a
 * SoapPrimitive, and an empty one an empty SoapObject named "anyType".
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean implicitTypes;
    public boolean dotNet;

    private static final class Mapping {
        final String namespace;
        final String name;
        final Class clazz;
        final Marshal marshal;

        Mapping(String namespace, String name, Class clazz, Marshal marshal) {
            this.namespace = namespace;
            this.name = name;
            this.clazz = clazz;
            this.marshal = marshal;
        }
    }

    /** By type name (namespace + local name, the local name case-insensitive). */
    private final Map<String, Mapping> byType = new HashMap<String, Mapping>();
    /** By Java class; the first registration for a class is the one used for writing. */
    private final Map<Class, Mapping> byClass = new HashMap<Class, Mapping>();

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
        Mapping m = new Mapping(namespace == null ? "" : namespace, name, clazz, marshal);
        byType.put(typeKey(m.namespace, name), m);
        if (clazz != null && !byClass.containsKey(clazz)) byClass.put(clazz, m);
    }

    public void addMapping(String namespace, String name, Class clazz) {
        addMapping(namespace, name, clazz, null);
    }

    /**
     * The response: the single child of the response body element (the MethodResult), null when
     * it has none, a Vector of them when it has several.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) throw (SoapFault) bodyIn;
        if (!(bodyIn instanceof KvmSerializable)) return bodyIn;
        KvmSerializable body = (KvmSerializable) bodyIn;
        int count = body.getPropertyCount();
        if (count == 0) return null;
        if (count == 1) return body.getProperty(0);
        Vector all = new Vector();
        for (int i = 0; i < count; i++) all.add(body.getProperty(i));
        return all;
    }

    // ---------------------------------------------------------------- writing

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        Object body = bodyOut;
        if (body == null) return;
        String namespace;
        String name;
        if (body instanceof SoapObject) {
            namespace = ((SoapObject) body).getNamespace();
            name = ((SoapObject) body).getName();
        } else {
            Mapping m = byClass.get(body.getClass());
            namespace = m != null ? m.namespace : "";
            name = m != null ? m.name : body.getClass().getSimpleName();
        }
        writeElement(writer, "", namespace == null ? "" : namespace, name, body);
    }

    private void writeElement(XmlSerializer writer, String defaultNamespace, String namespace, String name,
            Object value) throws IOException {
        if (!namespace.equals(defaultNamespace)) writer.setPrefix("", namespace);
        writer.startTag(namespace, name);
        if (value == null) {
            writer.attribute(xsi, "nil", "true");
        } else {
            Mapping m = byClass.get(value.getClass());
            if (!implicitTypes) writeTypeAttribute(writer, value, m);
            if (m != null && m.marshal != null) {
                m.marshal.writeInstance(writer, value);
            } else if (value instanceof SoapObject) {
                SoapObject so = (SoapObject) value;
                for (int i = 0; i < so.getPropertyCount(); i++) {
                    PropertyInfo info = new PropertyInfo();
                    so.getPropertyInfo(i, info);
                    writeElement(writer, namespace, childNamespace(info, namespace), info.name, info.value);
                }
            } else if (value instanceof KvmSerializable) {
                KvmSerializable kvm = (KvmSerializable) value;
                Hashtable table = new Hashtable();
                for (int i = 0; i < kvm.getPropertyCount(); i++) {
                    PropertyInfo info = new PropertyInfo();
                    kvm.getPropertyInfo(i, table, info);
                    writeElement(writer, namespace, childNamespace(info, namespace), info.name, kvm.getProperty(i));
                }
            } else if (value instanceof List) {
                for (Object item : (List) value) {
                    writeElement(writer, namespace, namespace, itemName(item), item);
                }
            } else if (value instanceof Date) { // no Marshal registered for dates
                writer.text(IsoDate.dateToString((Date) value, IsoDate.DATE_TIME));
            } else if (value instanceof byte[]) { // no Marshal registered for byte[]
                writer.text(Base64.getEncoder().encodeToString((byte[]) value));
            } else {
                writer.text(value.toString());
            }
        }
        writer.endTag(namespace, name);
    }

    private String childNamespace(PropertyInfo info, String parentNamespace) {
        if (info.namespace != null) return info.namespace;
        return dotNet ? parentNamespace : "";
    }

    /** Element name of a list item: the XML Schema name of simple values, else the class's name. */
    private String itemName(Object item) {
        String simple = xsdTypeName(item);
        if (simple != null) return simple;
        if (item == null) return "anyType";
        if (item instanceof SoapObject) return ((SoapObject) item).getName();
        Mapping m = byClass.get(item.getClass());
        if (m != null) return m.name;
        return item.getClass().getSimpleName();
    }

    private static String xsdTypeName(Object value) {
        if (value instanceof String) return "string";
        if (value instanceof Integer) return "int";
        if (value instanceof Long) return "long";
        if (value instanceof Boolean) return "boolean";
        if (value instanceof Double) return "double";
        if (value instanceof Float) return "float";
        if (value instanceof Short) return "short";
        if (value instanceof Date) return "dateTime";
        if (value instanceof byte[]) return "base64Binary";
        return null;
    }

    private void writeTypeAttribute(XmlSerializer writer, Object value, Mapping m) throws IOException {
        String typeNamespace;
        String typeName;
        if (m != null) {
            typeNamespace = m.namespace;
            typeName = m.name;
        } else if (xsdTypeName(value) != null) {
            typeNamespace = xsd;
            typeName = xsdTypeName(value);
        } else {
            return;
        }
        String prefix = writer.getPrefix(typeNamespace, true);
        writer.attribute(xsi, "type", prefix == null || prefix.length() == 0 ? typeName : prefix + ":" + typeName);
    }

    // ---------------------------------------------------------------- reading

    @Override
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        Object body = read(parser, null);
        if (body instanceof SoapObject && ((SoapObject) body).getPropertyCount() == 0) {
            body = new SoapObject(namespace, name); // an empty response element, not "anyType"
        }
        bodyIn = body;
    }

    /** Reads the element the parser stands on; leaves the parser on its end tag. */
    private Object read(XmlPullParser parser, PropertyInfo expected) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        String nil = parser.getAttributeValue(xsi, "nil");
        if ("true".equals(nil) || "1".equals(nil)) {
            skipElement(parser);
            return null;
        }
        Mapping m = null;
        String type = parser.getAttributeValue(xsi, "type");
        if (type != null) {
            int colon = type.indexOf(':');
            String typeNamespace = parser.getNamespace(colon < 0 ? "" : type.substring(0, colon));
            m = byType.get(typeKey(typeNamespace == null ? "" : typeNamespace, type.substring(colon + 1)));
        }
        if (m == null && expected != null && expected.type instanceof Class) {
            m = byClass.get(expected.type);
        }
        if (m != null && m.marshal != null) {
            Object value = m.marshal.readInstance(parser, namespace, name, expected);
            while (!(parser.getEventType() == XmlPullParser.END_TAG && name.equals(parser.getName())
                    && namespace.equals(parser.getNamespace()))) {
                parser.next(); // a Marshal that stopped short of the end tag
            }
            return value;
        }
        if (m != null && m.clazz != null && KvmSerializable.class.isAssignableFrom(m.clazz)
                && !SoapObject.class.isAssignableFrom(m.clazz)) {
            KvmSerializable object;
            try {
                object = (KvmSerializable) m.clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("cannot create " + m.clazz.getName(), e);
            }
            readInto(parser, object);
            return object;
        }
        return readUnknown(parser, namespace, name);
    }

    /** Fills a KvmSerializable from the children of the current element, matched by name. */
    private void readInto(XmlPullParser parser, KvmSerializable object) throws IOException, XmlPullParserException {
        Hashtable table = new Hashtable();
        while (nextElementOrEnd(parser) == XmlPullParser.START_TAG) {
            String childName = parser.getName();
            PropertyInfo match = null;
            int index = -1;
            for (int i = 0; i < object.getPropertyCount() && match == null; i++) {
                PropertyInfo info = new PropertyInfo();
                object.getPropertyInfo(i, table, info);
                if (childName.equals(info.name)) {
                    match = info;
                    index = i;
                }
            }
            if (match == null) skipElement(parser);
            else object.setProperty(index, read(parser, match));
        }
    }

    private Object readUnknown(XmlPullParser parser, String namespace, String name)
            throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        SoapObject object = null;
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                if (object == null) object = new SoapObject(namespace, name);
                PropertyInfo info = new PropertyInfo();
                info.name = parser.getName();
                info.namespace = parser.getNamespace();
                info.value = read(parser, null);
                info.type = info.value == null ? PropertyInfo.OBJECT_CLASS : info.value.getClass();
                object.addProperty(info);
            } else if (event == XmlPullParser.TEXT) {
                if (object == null) text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                break;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", parser, null);
            }
        }
        if (object != null) return object;
        if (text.length() == 0) return new SoapObject(xsd, "anyType");
        return new SoapPrimitive(namespace, name, text.toString());
    }

    private static String typeKey(String namespace, String name) {
        return namespace + "#" + (name == null ? "" : name.toLowerCase(Locale.ROOT));
    }
}

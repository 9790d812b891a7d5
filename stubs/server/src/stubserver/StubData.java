/*
 * Stand-in for the app's back end (BrahmaServer and DriverNet), which can't be had here.
 * The server's state: data.xml read into an in-memory DOM (one fresh copy per server instance,
 * never written back), with indexes over its providers, drivers, jobs and packets, the session
 * tokens handed out at sign-in, and BrahmaServer's GPS activity log.
 */
package stubserver;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class StubData {

    /** A <provider> of data.xml. */
    static final class Provider {
        final String code;
        final Element el;
        final Map<String, Driver> drivers = new LinkedHashMap<>();

        Provider(String code, Element el) {
            this.code = code;
            this.el = el;
        }

        /** A direct child section of the <provider> element (ProviderInfo, ProviderSettings, ...). */
        Element section(String name) {
            return Xml.child(el, name);
        }

        String name() {
            return Xml.text(section("ProviderInfo"), "ProviderName");
        }
    }

    /** A <driver> of a provider. */
    static final class Driver {
        final Provider provider;
        final String id;
        final String pin;
        final Element el;

        Driver(Provider provider, Element el) {
            this.provider = provider;
            this.el = el;
            this.id = el.getAttribute("id").trim();
            this.pin = el.getAttribute("pin").trim();
        }
    }

    /** A <job>: its JobDetail and RidePricingDetail elements are the live state of the job. */
    static final class Job {
        final Provider provider;
        final String resNo;
        final String driverId;
        final Element el;

        Job(Provider provider, Element el) {
            this.provider = provider;
            this.el = el;
            this.resNo = Xml.text(Xml.child(el, "JobDetail"), "ResNo");
            this.driverId = el.getAttribute("driver").trim();
        }

        Element detail() {
            return Xml.child(el, "JobDetail");
        }

        Element pricing() {
            return Xml.child(el, "RidePricingDetail");
        }
    }

    /** A <packet>: its packetDetail element is the live state. */
    static final class Packet {
        final Provider provider;
        final String packetId;
        final String driverId;
        final Element el;

        Packet(Provider provider, Element el) {
            this.provider = provider;
            this.el = el;
            this.packetId = Xml.text(Xml.child(el, "packetDetail"), "packetId");
            this.driverId = el.getAttribute("driver").trim();
        }

        Element detail() {
            return Xml.child(el, "packetDetail");
        }
    }

    /** A position a driver reported (GPS updates, waypoint and ETA-tracking reports). */
    static final class Fix {
        final double latitude;
        final double longitude;

        Fix(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    final Document doc;
    final String baseUrl;
    final Map<String, Provider> providers = new LinkedHashMap<>();   // key: upper-case code
    final Map<String, Job> jobs = new LinkedHashMap<>();             // key: ResNo
    final Map<String, Packet> packets = new LinkedHashMap<>();       // key: packetId
    private final Map<Driver, String> sessionTokens = new HashMap<>();
    final List<String> gpsActivityLog = new CopyOnWriteArrayList<>();
    /** Each driver's last reported location. */
    final Map<Driver, Fix> lastLocations = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    StubData(Path dataFile, String baseUrl) throws Exception {
        this.baseUrl = baseUrl;
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setCoalescing(true);
        try (InputStream in = Files.newInputStream(dataFile)) {
            doc = f.newDocumentBuilder().parse(in);
        }
        tidy(doc.getDocumentElement());
        Shapes.completeAll(doc);
        for (Element p : Xml.children(doc.getDocumentElement(), "provider")) {
            Provider provider = new Provider(p.getAttribute("code").trim(), p);
            providers.put(provider.code.toUpperCase(Locale.ROOT), provider);
            for (Element d : Xml.children(Xml.child(p, "drivers"), "driver")) {
                Driver driver = new Driver(provider, d);
                provider.drivers.put(driver.id, driver);
            }
            for (Element j : Xml.children(Xml.child(p, "jobs"), "job")) {
                Job job = new Job(provider, j);
                jobs.put(job.resNo, job);
                Element pricingResNo = Xml.child(job.pricing(), "ResNo");
                if (pricingResNo != null && Xml.text(pricingResNo).isEmpty()) {
                    pricingResNo.setTextContent(job.resNo);
                }
            }
            for (Element k : Xml.children(Xml.child(p, "packets"), "packet")) {
                Packet packet = new Packet(provider, k);
                packets.put(packet.packetId, packet);
            }
        }
    }

    /**
     * Drops comments and the whitespace between elements, trims leaf text, and puts this
     * server's own address where the data says {baseUrl}.
     */
    private void tidy(Element e) {
        boolean hasElements = !Xml.children(e).isEmpty();
        for (Node n = e.getFirstChild(); n != null; ) {
            Node next = n.getNextSibling();
            if (n instanceof Comment || n.getNodeType() == Node.PROCESSING_INSTRUCTION_NODE) {
                e.removeChild(n);
            } else if (n instanceof Element) {
                tidy((Element) n);
            } else if (hasElements && n.getNodeValue().trim().isEmpty()) {
                e.removeChild(n);
            }
            n = next;
        }
        if (!hasElements) {
            String text = e.getTextContent();
            String tidied = text.trim().replace("{baseUrl}", baseUrl);
            if (!tidied.equals(text)) {
                e.setTextContent(tidied);
            }
        }
    }

    Provider provider(String code) {
        return code == null ? null : providers.get(code.trim().toUpperCase(Locale.ROOT));
    }

    /** Lists of airports/airlines: the provider's own when it has one, else the shared list. */
    Element list(Provider provider, String name) {
        Element own = provider == null ? null : provider.section(name);
        return own != null ? own : Xml.child(doc.getDocumentElement(), name);
    }

    /** Starts a new session for the driver and returns its token; earlier tokens stop working. */
    String newSession(Driver driver) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        String token = sb.toString();
        sessionTokens.put(driver, token);
        return token;
    }

    /** Ends the driver's session: its token is refused from then on. */
    void endSession(Driver driver) {
        sessionTokens.remove(driver);
    }

    String sessionToken(Driver driver) {
        return sessionTokens.get(driver);
    }

    /**
     * The driver a request signs in as, or null. The credentials are the request's
     * driverAuthInput element, or else the first element holding a DriverId (the inputs that
     * extend DriverAuthInput carry its fields flat). A driver is accepted with the right PIN or,
     * unless pinOnly, with the session token of its last sign-in. When the request names no
     * ProviderCode, the driver ID is looked up across all providers.
     */
    Driver authenticate(Soap.Call call, boolean pinOnly) {
        Element auth = call.find("driverAuthInput");
        if (auth == null) {
            Element idEl = call.find("DriverId");
            auth = idEl == null ? null : (Element) idEl.getParentNode();
        }
        if (auth == null) {
            return null;
        }
        String id = Xml.text(auth, "DriverId");
        String pin = Xml.text(auth, "DriverPin");
        String token = Xml.text(auth, "SessionToken");
        String code = Xml.text(auth, "ProviderCode");
        if (id.isEmpty()) {
            return null;
        }
        List<Provider> candidates = new ArrayList<>();
        if (!code.isEmpty()) {
            Provider p = provider(code);
            if (p == null) {
                return null;
            }
            candidates.add(p);
        } else {
            candidates.addAll(providers.values());
        }
        for (Provider p : candidates) {
            Driver d = p.drivers.get(id);
            if (d == null) {
                continue;
            }
            if (!pin.isEmpty() && pin.equals(d.pin)) {
                return d;
            }
            String current = sessionTokens.get(d);
            if (!pinOnly && current != null && current.equals(token)) {
                return d;
            }
        }
        return null;
    }

    List<String> gpsActivityLogView() {
        return Collections.unmodifiableList(gpsActivityLog);
    }
}

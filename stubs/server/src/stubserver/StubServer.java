/*
 * Stand-in for the app's back end (BrahmaServer and DriverNet), which can't be had here.
 * A small JDK-only HTTP server on 127.0.0.1 answering the app's SOAP 1.1 calls from in-memory
 * state seeded from a data file (stubs/server/data.xml). Each instance has its own fresh state.
 *
 *   StubServer s = StubServer.start(0, Path.of("stubs/server/data.xml"));  // 0 = a free port
 *   s.brahmaUrl(); s.driverNetUrl(); ... s.stop();
 *
 * Run by itself: java -cp <classes> stubserver.StubServer [port] [dataFile]
 */
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StubServer {

    /** One SOAP method: fills the <MethodResult> element from the call and the state. */
    interface Method {
        void answer(Soap.Call call, Element result) throws Exception;
    }

    public static final String BRAHMA_PATH = "/BrahmaServer/ServerApi.asmx";
    public static final String DRIVERNET_PATH = "/DriverNet/DriverNetApi.asmx";

    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    private final StubData data;
    private final Map<String, Method> brahma = new LinkedHashMap<>();
    private final Map<String, Method> driverNet = new LinkedHashMap<>();
    private volatile boolean verbose;

    private StubServer(int port, Path dataFile) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        try {
            data = new StubData(dataFile, baseUrl);
        } catch (Exception e) {
            http.stop(0);
            throw e;
        }
        new BrahmaMethods(data, driverNetUrl()).register(brahma);
        new DriverNetMethods(data).register(driverNet);
        FlightAndSessionMethods flightAndSession = new FlightAndSessionMethods(data);
        flightAndSession.register(driverNet);
        new PacketMethods(data, new DriverNetMethods(data)).register(driverNet);
        new PricingMethods(data).register(driverNet);
        new RideMethods(data).register(driverNet);
        DeviceMethods device = new DeviceMethods(data);
        device.register(driverNet);
        new JobMethods(new DriverNetMethods(data)).register(driverNet);

        http.createContext(BRAHMA_PATH, ex -> serve(ex, "BrahmaServer", brahma));
        http.createContext(DRIVERNET_PATH, ex -> serve(ex, "DriverNet", driverNet));
        http.createContext(FlightAndSessionMethods.FLIGHT_STATUS_PATH, flightAndSession::flightStatus);
        http.createContext("/maps/api", new GoogleMaps(data)::serve);
        http.createContext("/namesign/", device::image);
        http.createContext("/downloads/", device::download);
        http.createContext("/", ex -> send(ex, 404, "text/plain; charset=utf-8", "Not found: " + ex.getRequestURI()));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
    }

    /** Binds 127.0.0.1:port (0 = a free port), loads dataFile into fresh state and starts serving. */
    public static StubServer start(int port, Path dataFile) throws Exception {
        StubServer s = new StubServer(port, dataFile);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT" */
    public String baseUrl() {
        return baseUrl;
    }

    public String brahmaUrl() {
        return baseUrl + BRAHMA_PATH;
    }

    public String driverNetUrl() {
        return baseUrl + DRIVERNET_PATH;
    }

    /** BrahmaServer LogGpsActivity entries, oldest first, as "PROVIDERCODE|DriverId|UserInfo". */
    public List<String> gpsActivityLog() {
        return data.gpsActivityLogView();
    }

    /** The driver's last reported location as "latitude,longitude", or null when it reported none. */
    public String lastLocation(String providerCode, String driverId) {
        synchronized (data) {
            StubData.Provider p = data.provider(providerCode);
            StubData.Fix fix = p == null ? null : data.lastLocations.get(p.drivers.get(driverId));
            return fix == null ? null : fix.latitude + "," + fix.longitude;
        }
    }

    /** The position the job's last stop ended at, "latitude,longitude" as sent, or null. */
    public String stopEndFix(String resNo) {
        synchronized (data) {
            StubData.Job job = data.jobs.get(resNo);
            return job == null || !job.el.hasAttribute("stopEndFix") ? null : job.el.getAttribute("stopEndFix");
        }
    }

    /** The waypoint ids the driver last reported being in, comma-separated ("" for none), or null. */
    public String currentWaypoints(String providerCode, String driverId) {
        synchronized (data) {
            StubData.Provider p = data.provider(providerCode);
            StubData.Driver d = p == null ? null : p.drivers.get(driverId);
            return d == null || !d.el.hasAttribute("currentWaypointIds") ? null : d.el.getAttribute("currentWaypointIds");
        }
    }

    /** The job's last ETA-tracking report as "resultCode|trackingType|distanceMeters|durationSeconds", or null. */
    public String etaTrackingReport(String resNo) {
        synchronized (data) {
            StubData.Job job = data.jobs.get(resNo);
            Element r = job == null ? null : Xml.child(job.el, "etaTracking");
            return r == null ? null : Xml.text(r, "resultCode") + "|" + Xml.text(r, "trackingType") + "|"
                + Xml.text(r, "distanceMeters") + "|" + Xml.text(r, "durationSeconds");
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void serve(HttpExchange ex, String service, Map<String, Method> methods) throws IOException {
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                send(ex, 200, "text/plain; charset=utf-8",
                    service + " stand-in (SOAP 1.1, POST). Methods: " + String.join(", ", methods.keySet()) + "\n");
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain; charset=utf-8", "POST SOAP 1.1 requests here\n");
                return;
            }
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            Soap.Call call = null;
            try {
                call = Soap.parse(body);
                Method method = methods.get(call.method);
                if (method == null) {
                    throw new Soap.Fault("soap:Client", "Unknown method " + call.method);
                }
                Element result = Soap.newResult(call);
                synchronized (data) {
                    method.answer(call, result);
                }
                log(service, call.method, Xml.text(result, "ResultCode"));
                send(ex, 200, "text/xml; charset=utf-8", Soap.answer(call, result));
            } catch (Soap.Fault f) {
                log(service, call == null ? "?" : call.method, "Fault: " + f.getMessage());
                send(ex, 500, "text/xml; charset=utf-8", Soap.fault(f.code, f.getMessage()));
            } catch (Exception e) {
                log(service, call == null ? "?" : call.method, "Fault: " + e);
                send(ex, 500, "text/xml; charset=utf-8", Soap.fault("soap:Server", e.toString()));
            }
        } finally {
            ex.close();
        }
    }

    private void log(String service, String method, String outcome) {
        if (verbose) {
            System.out.println(service + " " + method + " -> " + outcome);
        }
    }

    static void send(HttpExchange ex, int status, String contentType, String text) throws IOException {
        byte[] bytes = Soap.utf8(text);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Args: [port] [dataFile], defaults 8090 and stubs/server/data.xml. Runs until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        Path dataFile = Path.of(args.length > 1 ? args[1] : "stubs/server/data.xml");
        StubServer s = start(port, dataFile);
        s.verbose = true;
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stand-in back end listening on " + s.baseUrl() + " (data: " + dataFile + ")");
        System.out.println("  BrahmaServer: " + s.brahmaUrl());
        System.out.println("  DriverNet:    " + s.driverNetUrl());
        System.out.print(s.signInSummary());
        System.out.flush();
        new CountDownLatch(1).await();
    }

    /** The data's providers, drivers, PINs, jobs and packets, for people starting the server. */
    private String signInSummary() {
        StringBuilder sb = new StringBuilder();
        for (StubData.Provider p : data.providers.values()) {
            Element info = p.section("ProviderInfo");
            Element settings = p.section("ProviderSettings");
            sb.append("Provider ").append(p.code).append(" - ").append(p.name())
              .append(" (ProviderApiVersion ").append(Xml.text(info, "ProviderApiVersion"))
              .append(", LoginMethodOption ").append(Xml.text(info, "LoginMethodOption"))
              .append(", UpdateJobStatusVersion ").append(Xml.text(settings, "UpdateJobStatusVersion"))
              .append(", SubmitGPSUpdateVersion ").append(Xml.text(settings, "SubmitGPSUpdateVersion"))
              .append(")\n");
            for (StubData.Driver d : p.drivers.values()) {
                sb.append("  driver ").append(d.id).append(" PIN ").append(d.pin).append(" - ")
                  .append(d.el.getAttribute("firstName")).append(' ').append(d.el.getAttribute("lastName")).append('\n');
                for (StubData.Job j : data.jobs.values()) {
                    if (j.provider == p && j.driverId.equals(d.id)) {
                        sb.append("    ResNo ").append(j.resNo).append(" - ").append(j.el.getAttribute("note")).append('\n');
                    }
                }
                for (StubData.Packet k : data.packets.values()) {
                    if (k.provider == p && k.driverId.equals(d.id)) {
                        sb.append("    packet ").append(k.packetId).append(" - ").append(k.el.getAttribute("note")).append('\n');
                    }
                }
            }
        }
        return sb.toString();
    }
}

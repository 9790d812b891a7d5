/*
 * Stand-in for the app's back end, which can't be had here: DriverNet's sign-off methods
 * (SignoffDriver, LogoutDriver2), and the flight-status XML service the flight screen reads at
 * the provider's FlightInfoWebServiceUrl ({baseUrl}/fvgt3xml/fvxml.exe). The flight service
 * answers a GET search (A user, B password, ACID airline code + flight number, DEPAP + DEPDATE or
 * ARRAP + ARRDATE as yyyyMMdd) with the <FlightInfo> XML the app's FlightInfo.java reads, from
 * the <flightStatus> flights of data.xml; a flight it does not know gets an error answer.
 */
package stubserver;

import java.io.IOException;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;

final class FlightAndSessionMethods {
    static final String FLIGHT_STATUS_PATH = "/fvgt3xml/fvxml.exe";

    private final StubData data;

    FlightAndSessionMethods(StubData data) {
        this.data = data;
    }

    void register(Map<String, StubServer.Method> methods) {
        methods.put("SignoffDriver", this::signOff);
        methods.put("LogoutDriver2", this::signOff);
    }

    /**
     * SignoffDriver (driverAuthInput) and LogoutDriver2 (logoutDriverInput holding
     * driverAuthInput, OdometerReading, deviceTimeZone): ends the driver's session, so its token
     * is refused from then on. LogoutDriver2 keeps the odometer reading given.
     */
    private void signOff(Soap.Call call, Element result) {
        StubData.Driver driver = data.authenticate(call, false);
        if (driver == null) {
            Soap.resultCode(result, DriverNetMethods.DRIVER_OR_PIN_INCORRECT, DriverNetMethods.DRIVER_OR_PIN_INCORRECT_TEXT);
            return;
        }
        if (call.method.equals("LogoutDriver2")) {
            driver.el.setAttribute("signedOffOdometerReading", call.text("OdometerReading"));
        }
        data.endSession(driver);
        Soap.resultCode(result, DriverNetMethods.SUCCESS, "Success");
    }

    /** The flight-status service: one flight searched by ACID and departure or arrival airport and day. */
    void flightStatus(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            Document doc = Soap.newDocument();
            Element answer = doc.createElement("FlightInfo");
            doc.appendChild(answer);
            synchronized (data) {
                search(q, answer);
            }
            StubServer.send(ex, 200, "text/xml; charset=utf-8", write(doc));
        } catch (Exception e) {
            StubServer.send(ex, 500, "text/plain; charset=utf-8", e.toString());
        } finally {
            ex.close();
        }
    }

    private void search(Map<String, String> q, Element answer) {
        if (!knownAccount(q.getOrDefault("A", ""), q.getOrDefault("B", ""))) {
            error(answer, "Invalid user name or password");
            return;
        }
        String acid = q.getOrDefault("ACID", "");
        boolean arrival = q.containsKey("ARRAP");
        String airport = q.getOrDefault(arrival ? "ARRAP" : "DEPAP", "");
        String day = q.getOrDefault(arrival ? "ARRDATE" : "DEPDATE", "");
        Element flights = Xml.child(data.doc.getDocumentElement(), "flightStatus");
        for (Element f : flights == null ? List.<Element>of() : Xml.children(flights, "flight")) {
            Element where = Xml.child(f, arrival ? "ArrivalAirport" : "DepartureAirport");
            if (f.getAttribute("acid").equalsIgnoreCase(acid)
                    && Xml.text(where, "AirportCode").equalsIgnoreCase(airport)
                    && f.getAttribute(arrival ? "arrivalDate" : "departureDate").equals(day)) {
                Xml.add(answer, "ResultCode", 0);
                Xml.add(answer, "ResultStatus", "Success");
                Xml.add(answer, "ResultMessage", "1 flight found");
                for (Element c : Xml.children(f)) {
                    Xml.copy(answer, c, null);
                }
                return;
            }
        }
        error(answer, "No flight " + acid + (arrival ? " arriving at " : " departing from ") + airport + " on " + day);
    }

    /** The user name and password of a provider's FlightInfoWebServiceInfo. */
    private boolean knownAccount(String user, String password) {
        for (StubData.Provider p : data.providers.values()) {
            Element info = Xml.find(p.section("ProviderSettings"), "FlightInfoWebServiceInfo");
            if (!user.isEmpty() && user.equals(Xml.text(info, "FlightInfoWebServiceUsername"))
                    && password.equals(Xml.text(info, "FlightInfoWebServicePassword"))) {
                return true;
            }
        }
        return false;
    }

    private static void error(Element answer, String message) {
        Xml.add(answer, "ResultCode", -1);
        Xml.add(answer, "ResultStatus", "Error");
        Xml.add(answer, "ResultMessage", message);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).trim());
            }
        }
        return q;
    }

    private static String write(Document doc) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        StringWriter out = new StringWriter();
        t.transform(new DOMSource(doc), new StreamResult(out));
        return out.toString();
    }
}

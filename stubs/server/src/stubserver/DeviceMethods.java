/*
 * Stand-in for the app's back end (DriverNet and the provider's web server), which can't be had here.
 * What the device reports and fetches: the current jobs (GetCurrentJobs), GPS reports
 * (SubmitGPSUpdate, SubmitGPSUpdate2), waypoint regions (GetWaypointRegions, ReportCurrentWaypoint),
 * ETA tracking (GetEtaTrackingLocation, ReportLocationEtaTracking), and over plain HTTP the
 * name-sign logos (/namesign/*.png) and the offered app build (/downloads/*.apk) that data.xml names.
 * The last location a driver reported is kept in StubData.lastLocations.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;

final class DeviceMethods {
    static final String INVALID_LOCATION_TEXT = "Invalid location";
    static final String UNKNOWN_WAYPOINT_TEXT = "Unknown waypoint";

    /** ResStatus values (DriverNet/Variables.java) of jobs that are no longer the driver's current work. */
    private static final List<String> NOT_CURRENT = Arrays.asList("10", "200", "210", "220", "320");

    /** JobSummary fields copied from the job's own fields of the same name. */
    private static final String[] SUMMARY_FROM_JOB = {
        "AccountCode", "AccountName", "CreditCardSwiped", "DispatchStatus", "DropoffDateTimeActual", "JobEndDateTime",
        "JobNo", "JobStartDateTime", "NameSignText", "NumOfPassengers", "NumOfStops", "PassengerDisputedCharges",
        "PassengerFirstName", "PassengerLastName", "PaymentMethod", "PickupDateTimeScheduled", "PricingIsMandatory",
        "ResNo", "ResStatus", "ResType", "RideIsPriced", "SignatureSubmitted", "VehicleType" };

    /** JobSummary Pickup.../Dropoff... fields and the JobLocation fields they come from. */
    private static final String[][] SUMMARY_FROM_LOCATION = {
        {"AddressCrossStreets", "AddressCrossStreets"}, {"AddressLine2", "AddressLine2"},
        {"AddressOnLocation", "AddressOnLocation"}, {"City", "City"}, {"DispatchZoneCode", "DispatchZoneCode"},
        {"DispatchZoneDesc", "DispatchZoneDesc"}, {"FlightAirlinePK", "FlightAirlinePK"}, {"FlightNo", "FlightNo"},
        {"FlightTime", "FlightTime"}, {"LocationType", "JobLocationType"}, {"RoomNumber", "RoomNumber"},
        {"State", "State"}, {"StreetName", "StreetName"}, {"StreetNo", "StreetNo"}, {"ZipCode", "ZipCode"} };

    private final StubData data;
    private final DriverNetMethods driverNet;

    DeviceMethods(StubData data) {
        this.data = data;
        this.driverNet = new DriverNetMethods(data);
    }

    void register(Map<String, StubServer.Method> methods) {
        methods.put("GetCurrentJobs", this::getCurrentJobs);
        methods.put("SubmitGPSUpdate", this::submitGpsUpdate);
        methods.put("SubmitGPSUpdate2", this::submitGpsUpdate2);
        methods.put("GetWaypointRegions", this::getWaypointRegions);
        methods.put("ReportCurrentWaypoint", this::reportCurrentWaypoint);
        methods.put("GetEtaTrackingLocation", this::getEtaTrackingLocation);
        methods.put("ReportLocationEtaTracking", this::reportLocationEtaTracking);
    }

    /** The driver's jobs that are still to be worked, in the data's order. */
    private List<StubData.Job> currentJobs(StubData.Driver driver) {
        List<StubData.Job> jobs = new ArrayList<>();
        for (StubData.Job job : data.jobs.values()) {
            if (job.provider == driver.provider && job.driverId.equals(driver.id)
                    && !NOT_CURRENT.contains(Xml.text(job.detail(), "ResStatus"))) {
                jobs.add(job);
            }
        }
        return jobs;
    }

    /**
     * GetCurrentJobs (driverAuthInput): a JobSummary for each current job, made from its JobDetail;
     * its NameSignText is "First Last" (the app splits it at the space), the job's "First/Last".
     */
    private void getCurrentJobs(Soap.Call call, Element result) {
        StubData.Driver driver = driverNet.signedIn(call, result);
        if (driver == null) {
            return;
        }
        Soap.resultCode(result, DriverNetMethods.SUCCESS, "Success");
        Element list = Xml.add(result, "JobSummaries", "");
        for (StubData.Job job : currentJobs(driver)) {
            Element detail = job.detail();
            Element summary = Xml.add(list, "JobSummary", "");
            for (String name : SUMMARY_FROM_JOB) {
                Xml.add(summary, name, Xml.text(detail, name));
            }
            for (String end : new String[] {"Pickup", "Dropoff"}) {
                Element location = Xml.child(detail, end);
                for (String[] field : SUMMARY_FROM_LOCATION) {
                    Xml.add(summary, end + field[0], Xml.text(location, field[1]));
                }
                Xml.copy(summary, Xml.child(location, "Coordinate"), end + "Coordinate");
            }
            Xml.set(summary, "NameSignText", Xml.text(detail, "NameSignText").replace('/', ' '));
            Xml.add(summary, "HasNameSignOverride", Xml.child(detail, "NameSignOverride") != null);
            Xml.add(summary, "HasSpecialInstructions", !Xml.text(detail, "SpecialInstructions").isEmpty());
            Xml.add(summary, "NumOfServices", Xml.children(Xml.child(detail, "ExtraServices")).size());
            Shapes.complete(summary, "JobSummary");
        }
        Xml.add(result, "PacketSummaries", "");
    }

    /** Keeps a reported position as the driver's last location; false when it is no place on earth. */
    private boolean keepLocation(StubData.Driver driver, String latitude, String longitude) {
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(latitude);
            lon = Double.parseDouble(longitude);
        } catch (NumberFormatException e) {
            return false;
        }
        if (Math.abs(lat) > 90 || Math.abs(lon) > 180 || (lat == 0 && lon == 0)) {
            return false;
        }
        data.lastLocations.put(driver, new StubData.Fix(lat, lon));
        return true;
    }

    /** Keeps the deviceLocation of a request as the driver's last location. */
    private boolean keepDeviceLocation(StubData.Driver driver, Element deviceLocation) {
        Element coordinate = Xml.child(deviceLocation, "coordinate");
        return keepLocation(driver, Xml.text(coordinate, "Latitude"), Xml.text(coordinate, "Longitude"));
    }

    private static void answerLocation(Element result, boolean kept) {
        if (kept) {
            Soap.resultCode(result, DriverNetMethods.SUCCESS, "Success");
        } else {
            Soap.resultCode(result, DriverNetMethods.GENERIC_FAILURE, INVALID_LOCATION_TEXT);
        }
    }

    /** SubmitGPSUpdate (submitGPSUpdateInput: GPSDateTimeUTC, LatitudeDegrees, LongitudeDegrees, ...). */
    private void submitGpsUpdate(Soap.Call call, Element result) {
        StubData.Driver driver = driverNet.signedIn(call, result);
        if (driver != null) {
            answerLocation(result, keepLocation(driver, call.text("LatitudeDegrees"), call.text("LongitudeDegrees")));
        }
    }

    /** SubmitGPSUpdate2 (submitGPSUpdate2Input: deviceLocation with its geocoded placemark). */
    private void submitGpsUpdate2(Soap.Call call, Element result) {
        StubData.Driver driver = driverNet.signedIn(call, result);
        if (driver != null) {
            answerLocation(result, keepDeviceLocation(driver, call.find("deviceLocation")));
        }
    }

    /** GetWaypointRegions (getWaypointRegionsInput): the provider's waypoint regions. */
    private void getWaypointRegions(Soap.Call call, Element result) {
        StubData.Driver driver = driverNet.signedIn(call, result);
        if (driver == null) {
            return;
        }
        Soap.resultCode(result, DriverNetMethods.SUCCESS, "Success");
        Element regions = driver.provider.section("waypointRegions");
        if (regions == null) {
            Xml.add(result, "waypointRegions", "");
        } else {
            Xml.copy(result, regions, "waypointRegions");
        }
    }

    /**
     * ReportCurrentWaypoint (reportCurrentWaypointInput: deviceLocation, currentWaypointIds,
     * previousWaypointIds): the regions the driver is in now, each one of the provider's.
     */
    private void reportCurrentWaypoint(Soap.Call call, Element result) {
        StubData.Driver driver = driverNet.signedIn(call, result);
        if (driver == null) {
            return;
        }
        List<String> known = new ArrayList<>();
        for (Element region : children(driver.provider.section("waypointRegions"))) {
            known.add(Xml.text(region, "waypointId"));
        }
        List<String> current = new ArrayList<>();
        for (Element id : children(call.find("currentWaypointIds"))) {
            if (!known.contains(Xml.text(id))) {
                Soap.resultCode(result, DriverNetMethods.GENERIC_FAILURE, UNKNOWN_WAYPOINT_TEXT + " " + Xml.text(id));
                return;
            }
            current.add(Xml.text(id));
        }
        driver.el.setAttribute("currentWaypointIds", String.join(",", current));
        keepDeviceLocation(driver, call.find("deviceLocation"));
        Soap.resultCode(result, DriverNetMethods.SUCCESS, "Success");
    }

    /**
     * GetEtaTrackingLocation (getEtaTrackingLocationInput): the place the driver is heading for on
     * the first current job: its pickup (trackingType 1) before the passenger is on board, else its
     * dropoff (trackingType 2); trackingReference is the job's ResNo. With no current job: trackingType
     * 0 and no location.
     */
    private void getEtaTrackingLocation(Soap.Call call, Element result) {
        StubData.Driver driver = driverNet.signedIn(call, result);
        if (driver == null) {
            return;
        }
        Soap.resultCode(result, DriverNetMethods.SUCCESS, "Success");
        List<StubData.Job> jobs = currentJobs(driver);
        if (jobs.isEmpty()) {
            Xml.add(result, "trackingType", 0);
            Xml.add(result, "trackingReference", "");
            return;
        }
        StubData.Job job = jobs.get(0);
        boolean onBoard = isAtOrPastPob(driver.provider, Xml.text(job.detail(), "DispatchStatus"));
        Xml.add(result, "trackingType", onBoard ? 2 : 1);
        Xml.add(result, "trackingReference", job.resNo);
        Xml.copy(result, Xml.child(job.detail(), onBoard ? "Dropoff" : "Pickup"), "location");
    }

    /** Whether the provider's dispatch-status config says the status is at or past passenger on board. */
    private static boolean isAtOrPastPob(StubData.Provider provider, String dispatchStatus) {
        for (Element config : children(provider.section("DispatchStatusConfigs"))) {
            if (Xml.text(config, "dispatchStatus").equals(dispatchStatus)) {
                return Boolean.parseBoolean(Xml.text(config, "isAtOrPastPOB"));
            }
        }
        return false;
    }

    /**
     * ReportLocationEtaTracking (reportLocationEtaTrackingInput: resultCode, trackingType,
     * trackingReference, deviceLocation, metricsToTrackingLocation): kept with the tracked job
     * (the driver's own, else -3) as its etaTracking element, and the location as the driver's last.
     */
    private void reportLocationEtaTracking(Soap.Call call, Element result) {
        StubData.Driver driver = driverNet.signedIn(call, result);
        if (driver == null) {
            return;
        }
        StubData.Job job = driverNet.jobOf(driver, call.text("trackingReference"));
        if (job == null) {
            Soap.resultCode(result, DriverNetMethods.REQUESTED_JOB_NOT_FOUND, DriverNetMethods.REQUESTED_JOB_NOT_FOUND_TEXT);
            return;
        }
        Element old = Xml.child(job.el, "etaTracking");
        if (old != null) {
            job.el.removeChild(old);
        }
        Element report = Xml.add(job.el, "etaTracking", "");
        Xml.add(report, "resultCode", call.text("resultCode"));
        Xml.add(report, "trackingType", call.text("trackingType"));
        Xml.add(report, "distanceMeters", call.text("distanceMeters"));
        Xml.add(report, "durationSeconds", call.text("durationSeconds"));
        keepDeviceLocation(driver, call.find("deviceLocation"));
        Soap.resultCode(result, DriverNetMethods.SUCCESS, "Success");
    }

    /** The child elements, none for a missing element. */
    private static List<Element> children(Element parent) {
        return parent == null ? new ArrayList<>() : Xml.children(parent);
    }

    /** GET /namesign/NAME.png: a small logo for a name the data's image URLs use, in the company's colours. */
    void image(HttpExchange ex) throws IOException {
        try {
            byte[] png;
            synchronized (data) {
                Element named = namedBy(ex);
                if (named == null) {
                    send(ex, 404, "text/plain; charset=utf-8", Soap.utf8("Not found: " + ex.getRequestURI()));
                    return;
                }
                png = logo(named, ex.getRequestURI().getPath().contains("portrait"));
            }
            send(ex, 200, "image/png", png);
        } finally {
            ex.close();
        }
    }

    /** GET /downloads/NAME.apk: the app build an appUpdateDetails of the data offers. */
    void download(HttpExchange ex) throws IOException {
        try {
            Element named;
            synchronized (data) {
                named = namedBy(ex);
            }
            if (named == null || !Xml.name(named).equals("AppDownloadUrl")) {
                send(ex, 404, "text/plain; charset=utf-8", Soap.utf8("Not found: " + ex.getRequestURI()));
                return;
            }
            String version = Xml.text((Element) named.getParentNode(), "CurrentAppVersionNumber");
            send(ex, 200, "application/vnd.android.package-archive",
                Soap.utf8("AffiliatePad build " + version + " (stand-in package)\n"));
        } finally {
            ex.close();
        }
    }

    /** The first data element whose text is this request's own URL, or null. */
    private Element namedBy(HttpExchange ex) {
        String url = data.baseUrl + ex.getRequestURI().getPath();
        NodeList all = data.doc.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            if (Xml.children(e).isEmpty() && url.equals(Xml.text(e))) {
                return e;
            }
        }
        return null;
    }

    /** A landscape or portrait PNG: the company's background with a band of its company-text colour. */
    private static byte[] logo(Element named, boolean portrait) throws IOException {
        Element company = (Element) named.getParentNode();
        String prefix = Xml.name(company).equals("ProviderSettings") ? "NameSign" : "";
        int width = portrait ? 48 : 96;
        int height = portrait ? 96 : 48;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(colour(Xml.text(company, prefix + "BackgroundColor"), Color.WHITE));
        g.fillRect(0, 0, width, height);
        g.setColor(colour(Xml.text(company, prefix + "CompanyTextColor"), Color.BLACK));
        g.fillRect(width / 8, height / 3, width * 3 / 4, height / 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Color colour(String hex, Color otherwise) {
        try {
            return new Color(Integer.parseInt(hex.replace("#", ""), 16));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

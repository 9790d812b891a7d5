/*
 * Stand-in for the app's back end (DriverNet), which can't be had here.
 * DriverNet's ride-over and stop methods: SetRideComplete (a new dropoff zip, city/state or
 * location), GetAirportsList, GetAirlinesList, SubmitStopBeginBlackCar (an existing stop or a new
 * one) and SubmitStopEndBlackCar (the stop's wait time priced at the job's hourly rate).
 */
package stubserver;

import java.time.Duration;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

final class RideMethods {
    /** DriverNet/Variables.java DispatchStatus values. */
    static final int STOP_BEGIN = 140;
    static final int STOP_END = 150;
    static final int COMPLETED = 180;

    private final StubData data;
    private final DriverNetMethods driverNet;

    RideMethods(StubData data) {
        this.data = data;
        this.driverNet = new DriverNetMethods(data);
    }

    void register(Map<String, StubServer.Method> methods) {
        methods.put("SetRideComplete", this::setRideComplete);
        methods.put("GetAirportsList", (call, result) -> list(call, result, "airportsList"));
        methods.put("GetAirlinesList", (call, result) -> list(call, result, "airlinesList"));
        methods.put("SubmitStopBeginBlackCar", this::submitStopBegin);
        methods.put("SubmitStopEndBlackCar", this::submitStopEnd);
    }

    private static int status(StubData.Job job) {
        return Integer.parseInt(Xml.text(job.detail(), "DispatchStatus"));
    }

    private static void answerJob(Element result, StubData.Job job) {
        Soap.resultCode(result, DriverNetMethods.SUCCESS, "Success");
        Xml.copy(result, job.detail(), "JobDetail");
        Xml.copy(result, job.pricing(), "RidePricingDetail");
    }

    /**
     * SetRideComplete (setRideCompleteInput: ResNo, DropoffZipCode, deviceLocation,
     * odometerReading, the driver's fields, and in SetRideCompleteInput a DropoffLocation). The
     * dropoff takes the new zip (or "City ST") and then the new location; the job is completed.
     */
    private void setRideComplete(Soap.Call call, Element result) {
        StubData.Job job = driverNet.signedInJob(call, result, "ResNo");
        if (job == null) {
            return;
        }
        if (status(job) >= COMPLETED && status(job) != 200) {
            Soap.resultCode(result, DriverNetMethods.GENERIC_FAILURE, "Res # " + job.resNo + " is already complete.");
            return;
        }
        Element dropoff = Xml.child(job.detail(), "Dropoff");
        String zip = call.text("DropoffZipCode");
        if (zip.matches("\\d{5}")) {
            Xml.set(dropoff, "ZipCode", zip);
        } else if (!zip.isEmpty() && !zip.equals(Xml.text(dropoff, "ZipCode"))) {
            String cityState = zip.replace(",", " ").trim();
            int space = cityState.lastIndexOf(' ');
            Xml.set(dropoff, "City", space < 0 ? cityState : cityState.substring(0, space).trim());
            Xml.set(dropoff, "State", space < 0 ? "" : cityState.substring(space + 1));
        }
        Element location = call.find("DropoffLocation");
        if (location != null && !Xml.isNil(location)) {
            for (Element field : Xml.children(location)) {
                String name = Xml.name(field);
                if (name.equals("Coordinate")) {
                    if (!Xml.isNil(field)) {
                        Element coordinate = Xml.child(dropoff, "Coordinate");
                        Xml.set(coordinate, "Latitude", Xml.text(field, "Latitude"));
                        Xml.set(coordinate, "Longitude", Xml.text(field, "Longitude"));
                    }
                } else if (!name.equals("LocationIndex") && Xml.children(field).isEmpty()) {
                    Xml.set(dropoff, name, Xml.text(field));
                }
            }
        }
        Xml.set(job.detail(), "DispatchStatus", COMPLETED);
        Xml.set(job.detail(), "DropoffDateTimeActual", now());
        job.el.setAttribute("odometerAtDropoff", call.text("odometerReading"));
        answerJob(result, job);
        Xml.add(result, "BackofficeErrorCode", "");
        Xml.add(result, "BackofficeErrorMessage", "");
    }

    /** GetAirportsList / GetAirlinesList: the provider's own list, else the shared one. */
    private void list(Soap.Call call, Element result, String name) {
        StubData.Driver driver = driverNet.signedIn(call, result);
        if (driver == null) {
            return;
        }
        Element list = data.list(driver.provider, name);
        Soap.resultCode(result, DriverNetMethods.SUCCESS, "Success");
        Xml.copy(result, list, name);
        if (name.equals("airportsList")) {
            Xml.add(result, "defaultAirportCodeIATA", list.getAttribute("default"));
        }
    }

    /**
     * SubmitStopBeginBlackCar (stopBeginBlackCarInput: jobResNo, stopLocation, GPS fix,
     * OdometerReading): a stop of the job (same LocationIndex) is begun at the fix's time; any
     * other location becomes a new stop before the dropoff. The job is then at a stop.
     */
    private void submitStopBegin(Soap.Call call, Element result) {
        StubData.Job job = driverNet.signedInJob(call, result, "jobResNo");
        if (job == null) {
            return;
        }
        Element given = call.find("stopLocation");
        Element stops = Xml.child(job.detail(), "Stops");
        Element stop = null;
        String index = Xml.text(given, "LocationIndex");
        for (Element s : Xml.children(stops)) {
            if (!index.equals("0") && Xml.text(s, "LocationIndex").equals(index)) {
                stop = s;
            }
        }
        if (stop == null) {
            Element dropoff = Xml.child(job.detail(), "Dropoff");
            stop = Xml.copy(stops, given, "JobLocation");
            for (Element field : Xml.children(stop)) {
                if (Xml.isNil(field)) {
                    stop.replaceChild(stop.getOwnerDocument().createElement(Xml.name(field)), field);
                }
            }
            Xml.set(stop, "LocationIndex", Xml.text(dropoff, "LocationIndex"));
            Xml.set(dropoff, "LocationIndex", Integer.parseInt(Xml.text(dropoff, "LocationIndex")) + 1);
            Xml.set(job.detail(), "NumOfStops", Xml.children(stops).size());
            Shapes.complete(stop, "JobLocation");
        }
        Xml.set(stop, "LocationStartTime", time(call.text("GPSDateTimeUTC")));
        Xml.set(stop, "LocationEndtime", "");
        Xml.set(job.detail(), "DispatchStatus", STOP_BEGIN);
        job.el.setAttribute("odometerAtStop", call.text("OdometerReading"));
        Soap.resultCode(result, DriverNetMethods.SUCCESS, "Success");
    }

    /**
     * SubmitStopEndBlackCar (stopEndBlackCarInput: jobResNo, GPS fix): ends the begun stop at the
     * fix's time and position, bills its whole minutes at VehicleHourlyRate and adds them to the
     * invoice.
     */
    private void submitStopEnd(Soap.Call call, Element result) {
        StubData.Job job = driverNet.signedInJob(call, result, "jobResNo");
        if (job == null) {
            return;
        }
        Element stop = null;
        for (Element s : Xml.children(Xml.child(job.detail(), "Stops"))) {
            if (!Xml.text(s, "LocationStartTime").isEmpty() && Xml.text(s, "LocationEndtime").isEmpty()) {
                stop = s;
            }
        }
        if (status(job) != STOP_BEGIN || stop == null) {
            Soap.resultCode(result, DriverNetMethods.GENERIC_FAILURE, "Res # " + job.resNo + " is not at a stop.");
            return;
        }
        String end = time(call.text("GPSDateTimeUTC"));
        long minutes = Math.max(0, Duration.between(OffsetDateTime.parse(Xml.text(stop, "LocationStartTime")),
            OffsetDateTime.parse(end)).toMinutes());
        Xml.set(stop, "LocationEndtime", end);
        job.el.setAttribute("stopEndFix", call.text("LatitudeDegrees") + "," + call.text("LongitudeDegrees"));
        Xml.set(stop, "ActualWTMinutes", minutes);
        Xml.set(stop, "BilledWTMinutes", minutes);
        Element p = job.pricing();
        double charge = Math.round(minutes * number(p, "VehicleHourlyRate") / 60 * 100) / 100.0;
        Xml.set(p, "WaitTimeAtStopsMinutesActual", (long) number(p, "WaitTimeAtStopsMinutesActual") + minutes);
        Xml.set(p, "WaitTimeAtStopsMinutesBilled", (long) number(p, "WaitTimeAtStopsMinutesBilled") + minutes);
        for (String total : new String[] { "WaitTimeAtStopChg", "InvoiceTotal", "BalanceDue" }) {
            Xml.set(p, total, String.format(Locale.ROOT, "%.2f", number(p, total) + charge));
        }
        Xml.set(job.detail(), "DispatchStatus", STOP_END);
        answerJob(result, job);
    }

    private static double number(Element parent, String name) {
        String text = Xml.text(parent, name);
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    /** The request's UTC time as New York local time (the data's form); now when absent. */
    private static String time(String utc) {
        OffsetDateTime t = utc.isEmpty() ? OffsetDateTime.now() : OffsetDateTime.parse(utc);
        return t.withOffsetSameInstant(ZoneOffset.ofHours(-5)).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    private static String now() {
        return time("");
    }
}

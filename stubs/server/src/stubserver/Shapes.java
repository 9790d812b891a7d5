/*
 * Stand-in for the app's back end (BrahmaServer and DriverNet), which can't be had here.
 * The element shapes of the objects the server answers with, taken from the app's DriverNet
 * classes (their Property names, in their order). data.xml only has to hold the values that
 * matter; at load every shaped element is completed here, in order, with the defaults .NET would
 * send (empty element for an empty string or an unset date, 0, false, -1 for "no next status"),
 * so handlers can copy stored elements straight into answers.
 *
 * Entry syntax: "Name" empty text; "Name=v" default text v; "Name@Shape" nested object;
 * "Name*Shape" list whose items are Shape elements; "Name*" list kept as written;
 * a leading "?" makes the entry optional (left out when the data has none).
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class Shapes {
    private Shapes() {
    }

    static final Map<String, String[]> SHAPES = new HashMap<>();

    /** Element names in data.xml that hold a shaped object, and their shape. */
    static final Map<String, String> ROOTS = new LinkedHashMap<>();

    static {
        // DriverNet/Job.java (Property order)
        SHAPES.put("Job", new String[] {
            "JobNo=0", "ResNo", "PassengerFirstName", "PassengerLastName", "ProfileId", "DispatchStatus=0",
            "DispatchDateTimeActualGMT", "DispatchDateTimeActualLocal", "PickupDateTimeScheduled",
            "JobStartDateTime", "JobEndDateTime", "DropoffDateTimeActual", "DriverEta", "NumOfPassengers=1",
            "NumOfStops=0", "AccountName", "AccountCode", "PaymentMethod=0", "CreditCardType=0", "CreditCardCode",
            "CreditCardExpDate", "CreditCardNumberEnding", "FlatRateRaw=0", "AccountDriverNotes",
            "PassengerDriverNotes", "SpecialInstructions", "Pickup@JobLocation", "Dropoff@JobLocation",
            "Stops*JobLocation", "ExtraServices*JobExtraService", "PricingIsMandatory=false", "RideIsPriced=false",
            "SignatureSubmitted=false", "CreditCardSwiped=false", "PassengerDisputedCharges=false", "VehicleType",
            "ResType=R", "EmailAddress", "ExtraPassengers*JobExtraPassenger", "SuppressPricingOnServiceAck=false",
            "ChangedFieldIdsList", "PassengerPhoneNumber", "CallerPhoneNumber", "VehicleNumber", "ResStatus=20",
            "DocumentItems*JobDocumentItem", "JobCustomFields*JobCustomField", "GratuityHandlingMethod=0",
            "isExtraDriver=false", "RunType", "PaymentMethodCode", "CurrencySymbol=$", "CurrencyCode=USD",
            "CellPhoneNumber", "ShowCollectVoucherFromPassenger=false", "BackofficePaymentMethodCode",
            "?NameSignOverride@NameSignCompany", "NameSignText", "healthSurveyCompleted=false",
            "ServiceAckDisplayOption=0" });
        // DriverNet/JobLocation.java
        SHAPES.put("JobLocation", new String[] {
            "LocationIndex=0", "AddressLine2", "AddressOnLocation", "City", "DispatchZoneCode", "DispatchZoneDesc",
            "FlightAirlinePK", "FlightTime", "FlightNo", "FlightCity", "JobLocationType=0", "State", "StreetName",
            "StreetNo", "Directions", "ZoneMDTArea", "ZipCode", "LandmarkName", "AddressCrossStreets",
            "PassengerFirstName", "PassengerLastName", "RoomNumber", "PhoneNumber", "ActualWTMinutes=0",
            "BilledWTMinutes=0", "LocationStartTime", "LocationEndtime", "Coordinate@GeoCoordinate", "PhaseName",
            "CountryCode=US", "DisplayFormat@JobLocationDisplayFormat" });
        SHAPES.put("GeoCoordinate", new String[] { "Latitude=0", "Longitude=0" });
        SHAPES.put("JobLocationDisplayFormat", new String[] {
            "IndentationWidth=0", "BackgroundColor", "ExtraServiceDescription" });
        SHAPES.put("JobExtraService", new String[] { "ServiceNumber=0", "ExtraServiceCode", "ExtraServiceDescription" });
        SHAPES.put("JobExtraPassenger", new String[] { "PassengerNumber=0", "FirstName", "LastName" });
        SHAPES.put("JobDocumentItem", new String[] {
            "InternalId", "DisplayId", "DisplayName", "DisplayDescription", "DocumentType=0", "ItemData" });
        SHAPES.put("JobCustomField", new String[] {
            "InternalId", "FieldValue", "EditOption=0", "PickListOption=0", "DisplayName",
            "pickListItems*JobCustomFieldPickListItem" });
        SHAPES.put("JobCustomFieldPickListItem", new String[] { "ItemKey", "ItemValue" });
        // DriverNet/NameSignCompany.java
        SHAPES.put("NameSignCompany", new String[] {
            "CompanyId=0", "CompanyName", "LandscapeImageUrl", "PortraitImageUrl", "ButtonTextColor",
            "CompanyTextColor", "PassengerTextColor", "BackgroundColor" });
        // DriverNet/RidePricingDetail.java
        SHAPES.put("RidePricingDetail", new String[] {
            "ResNo", "VoucherNo", "VoucherTotal=0.00", "FuelSurcharge=0.00", "STCCharge=0.00", "WorkCompTax=0.00",
            "BalanceDue=0.00", "AcctSvcChg=0.00", "ParkingBilled=0.00", "TollsBilled=0.00", "GratuityBilled=0.00",
            "GratuityBase=0.00", "GratuityPercent=0", "StopChgTotal=0.00", "SalesTax=0.00", "OtherCharges=0.00",
            "AccountDiscount=0.00", "WaitTimeAtPUChg=0.00", "WaitTimeAtStopChg=0.00", "InvoiceTotal=0.00",
            "WaitTimeAtPUMinutesBilled=0", "WaitTimeAtStopsMinutesActual=0", "MeetGreetChg=0.00",
            "WaitTimeAtStopsMinutesBilled=0", "WaitTimeAtPUMinutesActual=0", "BaseCharge=0.00",
            "VehicleHourlyRate=0.00", "HourlyRideMinutesRequested=0", "MiscChg1PaidByCompany=0.00",
            "MiscChg1PaidByDriver=0.00" });
        // DriverNet/DispatchStatusConfig.java
        SHAPES.put("DispatchStatusConfig", new String[] {
            "dispatchStatus=0", "shortDescription", "longDescription", "isAtOrPastPOB=false",
            "nextDispatchStatusPrimary=-1", "nextDispatchStatusAlternate=-1", "updateHandlingMethod=0",
            "nextDispatchStatus3rd=-1", "nextDispatchStatus4th=-1" });
        // DriverNet/PacketDetail.java and JobSummary.java
        SHAPES.put("PacketDetail", new String[] {
            "packetId", "packetType=0", "packetResStatus=20", "packetDispatchStatus=0", "packetHasChanged=false",
            "numberOfJobs=0", "numberOfPassengers=0", "numberOfChildren=0", "numberOfBags=0", "startDateTime",
            "endDateTime", "startLocation@JobLocation", "endLocation@JobLocation", "possibleStatusUpdates*",
            "jobSummaries*JobSummary" });
        SHAPES.put("JobSummary", new String[] {
            "AccountCode", "AccountName", "CreditCardSwiped=false", "DispatchStatus=0", "DropoffAddressCrossStreets",
            "DropoffAddressLine2", "DropoffAddressOnLocation", "DropoffCity", "DropoffCoordinate@GeoCoordinate",
            "DropoffDateTimeActual", "DropoffDispatchZoneCode", "DropoffDispatchZoneDesc", "DropoffFlightAirlinePK",
            "DropoffFlightNo", "DropoffFlightTime", "DropoffLocationType=0", "DropoffRoomNumber", "DropoffState",
            "DropoffStreetName", "DropoffStreetNo", "DropoffZipCode", "HasNameSignOverride=false",
            "HasSpecialInstructions=false", "JobEndDateTime", "JobNo=0", "JobStartDateTime", "NameSignText",
            "NumOfPassengers=1", "NumOfServices=0", "NumOfStops=0", "PassengerDisputedCharges=false",
            "PassengerFirstName", "PassengerLastName", "PaymentMethod=0", "PickupAddressCrossStreets",
            "PickupAddressLine2", "PickupAddressOnLocation", "PickupCity", "PickupCoordinate@GeoCoordinate",
            "PickupDateTimeScheduled", "PickupDispatchZoneCode", "PickupDispatchZoneDesc", "PickupFlightAirlinePK",
            "PickupFlightNo", "PickupFlightTime", "PickupLocationType=0", "PickupRoomNumber", "PickupState",
            "PickupStreetName", "PickupStreetNo", "PickupZipCode", "PricingIsMandatory=false", "ResHasChanged=false",
            "ResNo", "ResStatus=20", "ResType=R", "RideIsPriced=false", "SignatureSubmitted=false", "VehicleType" });
        // DriverNet/Airport.java, Airline.java, WaypointRegion.java, PolygonRegion.java
        SHAPES.put("Airport", new String[] {
            "airportCodeIATA", "airportName", "city", "stateCode", "countryCodeISO=US", "coordinate@GeoCoordinate",
            "dDistance=0" });
        SHAPES.put("Airline", new String[] { "airlineCodeIATA", "airlineName" });
        SHAPES.put("WaypointRegion", new String[] {
            "waypointId=0", "waypointTitle", "waypointDescription", "fillColor", "strokeColor", "selectionOrder=0",
            "coordinates*GeoCoordinate" });
        SHAPES.put("PolygonRegion", new String[] {
            "indexInList=0", "regionType=0", "regionName", "fillColor", "strokeColor", "selectionOrder=0",
            "bookInCode", "coordinates*GeoCoordinate" });

        ROOTS.put("JobDetail", "Job");
        ROOTS.put("RidePricingDetail", "RidePricingDetail");
        ROOTS.put("packetDetail", "PacketDetail");
        ROOTS.put("DispatchStatusConfig", "DispatchStatusConfig");
        ROOTS.put("NameSignCompany", "NameSignCompany");
        ROOTS.put("Airport", "Airport");
        ROOTS.put("Airline", "Airline");
        ROOTS.put("WaypointRegion", "WaypointRegion");
        ROOTS.put("PolygonRegion", "PolygonRegion");
    }

    /** Completes every shaped element of a data document in place. */
    static void completeAll(Document doc) {
        for (Map.Entry<String, String> root : ROOTS.entrySet()) {
            org.w3c.dom.NodeList found = doc.getElementsByTagName(root.getKey());
            List<Element> list = new ArrayList<>();
            for (int i = 0; i < found.getLength(); i++) {
                list.add((Element) found.item(i));
            }
            for (Element e : list) {
                complete(e, root.getValue());
            }
        }
    }

    /** Puts el's children in the shape's order, adding defaults for the missing ones. */
    static void complete(Element el, String shape) {
        String[] spec = SHAPES.get(shape);
        if (spec == null) {
            throw new IllegalArgumentException("No shape " + shape);
        }
        Document doc = el.getOwnerDocument();
        List<Element> present = Xml.children(el);
        List<Element> ordered = new ArrayList<>();
        for (String entry : spec) {
            boolean optional = entry.startsWith("?");
            String e = optional ? entry.substring(1) : entry;
            String name;
            String nested = null;
            String listOf = null;
            String dflt = "";
            int at = e.indexOf('@');
            int star = e.indexOf('*');
            int eq = e.indexOf('=');
            if (at > 0) {
                name = e.substring(0, at);
                nested = e.substring(at + 1);
            } else if (star > 0) {
                name = e.substring(0, star);
                listOf = e.substring(star + 1);
            } else if (eq > 0) {
                name = e.substring(0, eq);
                dflt = e.substring(eq + 1);
            } else {
                name = e;
            }
            Element c = null;
            for (Element p : present) {
                if (Xml.name(p).equals(name)) {
                    c = p;
                    break;
                }
            }
            if (c != null) {
                present.remove(c);
            } else {
                if (optional) {
                    continue;
                }
                c = doc.createElement(name);
                if (nested == null && listOf == null && !dflt.isEmpty()) {
                    c.setTextContent(dflt);
                }
            }
            if (nested != null) {
                complete(c, nested);
            } else if (listOf != null && !listOf.isEmpty()) {
                for (Element item : Xml.children(c)) {
                    complete(item, listOf);
                }
            }
            ordered.add(c);
        }
        ordered.addAll(present); // anything the shape doesn't know stays, after the known elements
        for (Node n = el.getFirstChild(); n != null; ) {
            Node next = n.getNextSibling();
            el.removeChild(n);
            n = next;
        }
        for (Element c : ordered) {
            el.appendChild(c);
        }
    }
}

/*
 * Stand-in for the app's back end (BrahmaServer and DriverNet), which can't be had here.
 * DriverNet's packet methods: GetPacketDetail, AcceptPacketOffer, RejectPacketOffer and
 * UpdatePacketStatus, on the <packet> elements of data.xml. A packet whose packetDispatchStatus
 * is 100 (DispatchedAwaitingDriverAck) is an offer to its driver; accepting it makes it 110 and
 * its rides Accepted, rejecting it makes it 108 and takes the packet and its rides off the
 * driver. The next statuses a packet can take are those its provider's DispatchStatusConfigs
 * give the packet's status.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

final class PacketMethods {
    static final int DISPATCHED_AWAITING_DRIVER_ACK = 100;
    static final int DRIVER_REJECTED = 108;
    static final int DRIVER_ACKNOWLEDGED = 110;
    static final int RES_UNASSIGNED = 10;
    static final String GENERIC_FAILURE_TEXT = "Generic Failure";

    private final StubData data;
    private final DriverNetMethods driverNet;

    PacketMethods(StubData data, DriverNetMethods driverNet) {
        this.data = data;
        this.driverNet = driverNet;
    }

    void register(Map<String, StubServer.Method> methods) {
        methods.put("GetPacketDetail", this::getPacketDetail);
        methods.put("AcceptPacketOffer", this::acceptPacketOffer);
        methods.put("RejectPacketOffer", this::rejectPacketOffer);
        methods.put("UpdatePacketStatus", this::updatePacketStatus);
    }

    /** getPacketDetailInput {packetId, flat DriverAuthInput}: the packet with its rides' live status. */
    private void getPacketDetail(Soap.Call call, Element result) {
        StubData.Packet packet = packetOf(call, result);
        if (packet != null) {
            answer(result, packet);
        }
    }

    /** acceptPacketOfferInput {packetId, deviceLocation, flat DriverAuthInput}: an open offer only. */
    private void acceptPacketOffer(Soap.Call call, Element result) {
        StubData.Packet packet = openOffer(call, result);
        if (packet == null) {
            return;
        }
        setStatus(packet, DRIVER_ACKNOWLEDGED);
        for (StubData.Job job : jobs(packet)) {
            Xml.set(job.detail(), "DispatchStatus", DRIVER_ACKNOWLEDGED);
        }
        answer(result, packet);
    }

    /** rejectPacketOfferInput {packetId, flat DriverAuthInput}: the packet and its rides leave the driver. */
    private void rejectPacketOffer(Soap.Call call, Element result) {
        StubData.Packet packet = openOffer(call, result);
        if (packet == null) {
            return;
        }
        setStatus(packet, DRIVER_REJECTED);
        packet.el.setAttribute("driver", "");
        for (StubData.Job job : jobs(packet)) {
            Xml.set(job.detail(), "DispatchStatus", DRIVER_REJECTED);
            Xml.set(job.detail(), "ResStatus", RES_UNASSIGNED);
        }
        Soap.resultCode(result, DriverNetMethods.SUCCESS, "Success");
    }

    /**
     * driverAuthInput and updatePacketStatusInput {packetId, newPacketDispatchStatus,
     * deviceLocation, flat DriverAuthInput}: a status of the packet's possibleStatusUpdates is
     * stored; any other is refused.
     */
    private void updatePacketStatus(Soap.Call call, Element result) {
        StubData.Packet packet = packetOf(call, result);
        if (packet == null) {
            return;
        }
        String status = call.text("newPacketDispatchStatus");
        boolean possible = false;
        for (Element next : Xml.children(Xml.child(packet.detail(), "possibleStatusUpdates"))) {
            possible |= Xml.text(next).equals(status);
        }
        if (!possible) {
            Soap.resultCode(result, DriverNetMethods.GENERIC_FAILURE, "Packet " + packet.packetId
                + " can't take status " + status + " from status " + Xml.text(packet.detail(), "packetDispatchStatus"));
            return;
        }
        setStatus(packet, Integer.parseInt(status));
        Soap.resultCode(result, DriverNetMethods.SUCCESS, "Success");
    }

    /** The signed-in driver's packet named in the request, or null after writing the refusal. */
    private StubData.Packet packetOf(Soap.Call call, Element result) {
        StubData.Driver driver = driverNet.signedIn(call, result);
        if (driver == null) {
            return null;
        }
        StubData.Packet packet = data.packets.get(call.text("packetId"));
        if (packet == null || packet.provider != driver.provider || !packet.el.getAttribute("driver").equals(driver.id)) {
            Soap.resultCode(result, DriverNetMethods.REQUESTED_JOB_NOT_FOUND, DriverNetMethods.REQUESTED_JOB_NOT_FOUND_TEXT);
            return null;
        }
        return packet;
    }

    /** As packetOf, for a packet still offered to the driver; one answered already gets Generic Failure. */
    private StubData.Packet openOffer(Soap.Call call, Element result) {
        StubData.Packet packet = packetOf(call, result);
        if (packet != null && !Xml.text(packet.detail(), "packetDispatchStatus").equals(String.valueOf(DISPATCHED_AWAITING_DRIVER_ACK))) {
            Soap.resultCode(result, DriverNetMethods.GENERIC_FAILURE, GENERIC_FAILURE_TEXT);
            return null;
        }
        return packet;
    }

    /** Stores the status and the next statuses the provider's config gives it. */
    private static void setStatus(StubData.Packet packet, int status) {
        Xml.set(packet.detail(), "packetDispatchStatus", status);
        Element possible = Xml.child(packet.detail(), "possibleStatusUpdates");
        while (possible.getFirstChild() != null) {
            possible.removeChild(possible.getFirstChild());
        }
        for (Element config : Xml.children(packet.provider.section("DispatchStatusConfigs"), "DispatchStatusConfig")) {
            if (Xml.text(config, "dispatchStatus").equals(String.valueOf(status))) {
                for (String next : new String[] {"nextDispatchStatusPrimary", "nextDispatchStatusAlternate",
                        "nextDispatchStatus3rd", "nextDispatchStatus4th"}) {
                    if (!Xml.text(config, next).equals("-1")) {
                        Xml.add(possible, "int", Xml.text(config, next));
                    }
                }
            }
        }
    }

    /** The rides of the packet (jobs whose packet attribute names it). */
    private List<StubData.Job> jobs(StubData.Packet packet) {
        List<StubData.Job> list = new ArrayList<>();
        for (StubData.Job job : data.jobs.values()) {
            if (job.el.getAttribute("packet").equals(packet.packetId)) {
                list.add(job);
            }
        }
        return list;
    }

    /** 999 with the packet, each ride's DispatchStatus and ResStatus read from the ride itself. */
    private void answer(Element result, StubData.Packet packet) {
        Soap.resultCode(result, DriverNetMethods.SUCCESS, "Success");
        Element copy = Xml.copy(result, packet.detail(), "packetDetail");
        for (Element summary : Xml.children(Xml.child(copy, "jobSummaries"), "JobSummary")) {
            StubData.Job job = data.jobs.get(Xml.text(summary, "ResNo"));
            if (job != null) {
                Xml.set(summary, "DispatchStatus", Xml.text(job.detail(), "DispatchStatus"));
                Xml.set(summary, "ResStatus", Xml.text(job.detail(), "ResStatus"));
            }
        }
    }
}

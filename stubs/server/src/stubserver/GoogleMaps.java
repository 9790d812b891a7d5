/*
 * Stand-in for Google's Maps web services (Geocoding and Directions APIs), which can't be had
 * here: GET {base}/geocode/json?address=..&key=.. and {base}/directions/json?origin=..&destination=..
 * &key=.., answered in Google's JSON form from the <places> of data.xml. The key must be one of the
 * providers' Google keys (else REQUEST_DENIED); an address no place matches gets ZERO_RESULTS.
 * A place matches when every word of the address is a word of the place's address or aliases.
 * A route's length is the great-circle distance times 1.3, driven at 25 km/h.
 */
package stubserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;

final class GoogleMaps {
    private final StubData data;

    GoogleMaps(StubData data) {
        this.data = data;
    }

    void serve(HttpExchange ex) throws IOException {
        try {
            Map<String, String> query = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            String path = ex.getRequestURI().getPath();
            String json;
            synchronized (data) {
                if (!keys().contains(query.getOrDefault("key", ""))) {
                    json = "{\"status\":\"REQUEST_DENIED\",\"error_message\":\"The provided API key is invalid.\",\"results\":[],\"routes\":[]}";
                } else if (path.endsWith("/geocode/json")) {
                    json = geocode(query.getOrDefault("address", ""));
                } else if (path.endsWith("/directions/json")) {
                    json = directions(query.getOrDefault("origin", ""), query.getOrDefault("destination", ""));
                } else {
                    json = "{\"status\":\"INVALID_REQUEST\",\"error_message\":\"Unknown service " + path + "\"}";
                }
            }
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            ex.close();
        }
    }

    /** Every provider's Google*ApiKey and googleDirectionsApiSettings apiKey. */
    private Set<String> keys() {
        Set<String> keys = new HashSet<>();
        for (StubData.Provider p : data.providers.values()) {
            for (Element e : Xml.children(p.section("ProviderInfo"))) {
                if (Xml.name(e).startsWith("Google") && Xml.name(e).endsWith("ApiKey") && !Xml.text(e).isEmpty()) {
                    keys.add(Xml.text(e));
                }
            }
            String directions = Xml.text(Xml.child(p.section("ProviderSettings"), "googleDirectionsApiSettings"), "apiKey");
            if (!directions.isEmpty()) {
                keys.add(directions);
            }
        }
        return keys;
    }

    private static Set<String> words(String text) {
        Set<String> words = new HashSet<>(Arrays.asList(text.toLowerCase(Locale.ROOT).split("[^a-z0-9]+")));
        words.remove("");
        return words;
    }

    /** The places whose address (or aliases) hold every word of the address, in data order. */
    private List<Element> places(String address) {
        List<Element> found = new ArrayList<>();
        Set<String> asked = words(address);
        asked.remove("usa");
        for (Element place : Xml.children(Xml.child(data.doc.getDocumentElement(), "places"), "place")) {
            Set<String> known = words(Xml.text(place, "address") + " " + Xml.text(place, "aliases"));
            if (!asked.isEmpty() && known.containsAll(asked)) {
                found.add(place);
            }
        }
        return found;
    }

    private String geocode(String address) {
        List<Element> found = places(address);
        if (found.isEmpty()) {
            return "{\"results\":[],\"status\":\"ZERO_RESULTS\"}";
        }
        StringBuilder sb = new StringBuilder("{\"results\":[");
        for (Element place : found) {
            if (sb.charAt(sb.length() - 1) == '}') {
                sb.append(',');
            }
            // Each result holds only formatted_address, geometry and types, and location_type is
            // ROOFTOP for every place; Google's geocoding results also carry address_components
            // and place_id, which this stub never sends.
            sb.append("{\"formatted_address\":").append(quote(Xml.text(place, "address")))
              .append(",\"geometry\":{\"location\":").append(latLng(place))
              .append(",\"location_type\":\"ROOFTOP\"},\"types\":[").append(quote(place.getAttribute("type"))).append("]}");
        }
        return sb.append("],\"status\":\"OK\"}").toString();
    }

    /** "lat,lng" as given, or the first place an address matches; null when neither. */
    private double[] point(String text) {
        String[] parts = text.split(",");
        if (parts.length == 2 && parts[0].trim().matches("-?[0-9.]+") && parts[1].trim().matches("-?[0-9.]+")) {
            return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) };
        }
        List<Element> found = places(text);
        if (found.isEmpty()) {
            return null;
        }
        Element c = Xml.child(found.get(0), "location");
        return new double[] { Double.parseDouble(Xml.text(c, "lat")), Double.parseDouble(Xml.text(c, "lng")) };
    }

    private String directions(String origin, String destination) {
        double[] from = point(origin);
        double[] to = point(destination);
        if (from == null || to == null) {
            return "{\"routes\":[],\"status\":\"ZERO_RESULTS\"}";
        }
        double dLat = Math.toRadians(to[0] - from[0]);
        double dLng = Math.toRadians(to[1] - from[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
            + Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(to[0])) * Math.pow(Math.sin(dLng / 2), 2);
        long meters = Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)) * 1.3);
        long seconds = Math.round(meters / (25000.0 / 3600));
        String leg = "{\"distance\":{\"text\":\"" + String.format(Locale.ROOT, "%.1f mi", meters / 1609.344)
            + "\",\"value\":" + meters + "},\"duration\":{\"text\":\"" + Math.max(1, Math.round(seconds / 60.0))
            + " mins\",\"value\":" + seconds + "},\"start_location\":{\"lat\":" + from[0] + ",\"lng\":" + from[1]
            + "},\"end_location\":{\"lat\":" + to[0] + ",\"lng\":" + to[1] + "}}";
        // The single leg has no steps or start and end addresses, and the route has no
        // overview_polyline and an empty summary; Google's Directions answers carry all of these.
        return "{\"routes\":[{\"legs\":[" + leg + "],\"summary\":\"\"}],\"status\":\"OK\"}";
    }

    private static String latLng(Element place) {
        Element c = Xml.child(place, "location");
        return "{\"lat\":" + Xml.text(c, "lat") + ",\"lng\":" + Xml.text(c, "lng") + "}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}

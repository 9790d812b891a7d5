/*
 * Fetches a flight-status XML document over HTTP and fills the public fields in a single
 * pull-parser pass. parse() keeps three cursors: the airport section last opened, the DateTime
 * list last opened, and the DateTime entry being filled. Container elements only move these
 * cursors. Every other start tag's text goes to read(), which stores it by element name in a
 * top-level field, the current airport or the current time entry. The same child names under
 * departure and arrival land in different objects only because of these cursors. Until parse()
 * runs, the fields keep their initial values.
 */
package com.TorneLix.AffiliatePad;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * One flight's status from the provider's flight-status service. parse() fetches the search URL and
 * reads its XML answer:
 * <pre>
 * &lt;FlightInfo&gt;
 *   &lt;ResultCode/&gt; &lt;ResultStatus/&gt; &lt;ResultMessage/&gt; &lt;FlightStatus/&gt;
 *   &lt;IsOperatorAvailable/&gt; &lt;OperatorAirlineName/&gt; &lt;OperatorFlightNumber/&gt;
 *   &lt;DepartureAirport&gt; AirportCode CityName StateId CountryId Terminal Gate &lt;/DepartureAirport&gt;
 *   &lt;DepartureDateTime&gt; &lt;DateTime&gt; Type Time TimeZone &lt;/DateTime&gt; ... &lt;/DepartureDateTime&gt;
 *   &lt;ArrivalAirport&gt; ... &lt;/ArrivalAirport&gt; &lt;ArrivalDateTime&gt; ... &lt;/ArrivalDateTime&gt;
 * &lt;/FlightInfo&gt;
 * </pre>
 * An element left out, or left empty, leaves its field null.
 */
public class FlightInfo {

	public static class DateTime implements Serializable {
		private static final long serialVersionUID = 1L;
		public String Type;
		public String Time;
		public String TimeZone;
	}

	public static class Airport {
		public String AirportCode;
		public String CityName;
		public String StateId;
		public String CountryId;
		public String Terminal;
		public String Gate;
	}

	private final String url;

	public String ResultCode;
	public String ResultStatus;
	public String ResultMessage;
	public String FlightStatus;
	public boolean IsOperatorAvailable;
	public String OperatorAirlineName;
	public String OperatorFlightNumber;
	public Airport DepartureAirport = new Airport();
	public Airport ArrivalAirport = new Airport();
	public ArrayList<DateTime> DepartureDateTime = new ArrayList<DateTime>();
	public ArrayList<DateTime> ArrivalDateTime = new ArrayList<DateTime>();

	public FlightInfo(String url) {
		this.url = url;
	}

	public void parse() throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// try-with-resources closes the stream, and the finally block disconnects, also when
		// parsing throws.
		try (InputStream in = connection.getInputStream()) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			Airport airport = null;
			ArrayList<DateTime> times = null;
			DateTime time = null;
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// This check comes before the start-tag filter below, which skips every end tag.
				// It ends the current DateTime entry.
				if (event == XmlPullParser.END_TAG && "DateTime".equals(parser.getName())) {
					time = null;
				}
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String name = parser.getName();
				switch (name) {
					case "DepartureAirport": airport = DepartureAirport; break;
					case "ArrivalAirport": airport = ArrivalAirport; break;
					case "DepartureDateTime": times = DepartureDateTime; break;
					case "ArrivalDateTime": times = ArrivalDateTime; break;
					// Each DateTime start tag creates a new entry and adds it to the list chosen
					// by the last DepartureDateTime or ArrivalDateTime tag. Three DateTime
					// children therefore give three entries in that list.
					case "DateTime": time = new DateTime(); times.add(time); break;
					case "FlightInfo": break;
					// nextText moves the parser to the element's end tag, so each text-only
					// element is consumed whole here.
					default: read(name, text(parser), airport, time);
				}
			}
		} finally {
			connection.disconnect();
		}
	}

	private static String text(XmlPullParser parser) throws Exception {
		String text = parser.nextText().trim();
		// Text that is only whitespace becomes null, the same as a missing element.
		return text.isEmpty() ? null : text;
	}

	/**
	 * Names that no case matches fall through the switch and are dropped.
	 */
	private void read(String name, String value, Airport airport, DateTime time) {
		switch (name) {
			case "ResultCode": ResultCode = value; break;
			case "ResultStatus": ResultStatus = value; break;
			case "ResultMessage": ResultMessage = value; break;
			case "FlightStatus": FlightStatus = value; break;
			// parseBoolean gives true only for "true" in any letter case. Null or any other text
			// gives false.
			case "IsOperatorAvailable": IsOperatorAvailable = Boolean.parseBoolean(value); break;
			case "OperatorAirlineName": OperatorAirlineName = value; break;
			case "OperatorFlightNumber": OperatorFlightNumber = value; break;
			case "AirportCode": airport.AirportCode = value; break;
			case "CityName": airport.CityName = value; break;
			case "StateId": airport.StateId = value; break;
			case "CountryId": airport.CountryId = value; break;
			case "Terminal": airport.Terminal = value; break;
			case "Gate": airport.Gate = value; break;
			case "Type": time.Type = value; break;
			case "Time": time.Time = value; break;
			case "TimeZone": time.TimeZone = value; break;
		}
	}
}

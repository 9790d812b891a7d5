/*
 * Sends an UpdateJobStatusInput through General.CreateSoapRequest to a local HttpServer, which
 * records the request body and answers with a fixed envelope. The answer's dateTime is the
 * request's jobStatusDateTimeUtc sent back as sent, so the test checks that a date survives
 * marshalling both ways. It also checks the request's field values and its method element in the
 * service namespace. On the way back, an empty element, a base64 element and a nested object must
 * come through.
 */
package com.TorneLix.AffiliatePad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.TorneLix.AffiliatePad.DriverNet.DeviceLocation;
import com.TorneLix.AffiliatePad.DriverNet.UpdateJobStatusInput;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * General.CreateSoapRequest through stubs/ksoap2: an Input class written into the envelope, and
 * the answer read back, with MarshalDate and MarshalByte in both directions.
 */
@RunWith(RobolectricTestRunner.class)
public class SoapCallTest {

	private HttpServer server;
	private String request;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which the test reads back through getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// Takes the date text from the request as written, so the Stamp sent back is the
			// client's own serialisation.
			String stamp = between(request, "jobStatusDateTimeUtc");
			String answer = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
					+ " xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\">"
					+ "<soap:Body><UpdateJobStatus2Response xmlns=\"urn:x\"><UpdateJobStatus2Result>"
					+ "<ResultCode>999</ResultCode><ResultDescription/>"
					+ "<Stamp i:type=\"d:dateTime\">" + stamp + "</Stamp>"
					+ "<Photo i:type=\"d:base64Binary\">AQID/w==</Photo>"
					+ "<Location><LatitudeDegrees>40.5</LatitudeDegrees></Location>"
					+ "</UpdateJobStatus2Result></UpdateJobStatus2Response></soap:Body></soap:Envelope>";
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static String between(String xml, String element) {
		// Captures the text of the first element with that name, with attributes allowed but no
		// child tags; it returns "" when none matches.
		Matcher m = Pattern.compile("<" + element + "[^>]*>([^<]*)</" + element + ">").matcher(xml);
		return m.find() ? m.group(1) : "";
	}

	@Test
	public void inputIsWrittenAndAnswerReadBack() throws Exception {
		UpdateJobStatusInput input = new UpdateJobStatusInput();
		input.DriverId = "D1";
		input.jobResNo = "R100";
		input.newJobStatus = 120;
		input.deviceLocation = new DeviceLocation();
		input.jobStatusDateTimeUtc = new Date(1797417000123L);
		PropertyInfo pi = new PropertyInfo();
		pi.type = UpdateJobStatusInput.class;
		pi.name = "updateJobStatusInput";
		pi.setValue(input);

		SoapObject result = General.CreateSoapRequest(null, "urn:x", "http://127.0.0.1:" + server.getAddress().getPort() + "/",
				"UpdateJobStatus2", "", null, true, true, true, pi);

		assertEquals("R100", between(request, "jobResNo"));
		assertEquals("120", between(request, "newJobStatus"));
		assertEquals("D1", between(request, "DriverId"));
		assertTrue(request.contains("<UpdateJobStatus2 xmlns=\"urn:x\""));
		assertEquals("999", result.getProperty("ResultCode").toString());
		// ksoap2 reads the empty ResultDescription element as the primitive whose text is
		// "anyType{}".
		assertEquals("anyType{}", result.getProperty("ResultDescription").toString());
		// The date comes back equal to the millisecond it was sent with.
		assertEquals(new Date(1797417000123L), result.getProperty("Stamp"));
		// The base64 Photo must come back as a byte array, not as text.
		assertArrayEquals(new byte[] {1, 2, 3, -1}, (byte[]) result.getProperty("Photo"));
		assertEquals("40.5", ((SoapObject) result.getProperty("Location")).getProperty("LatitudeDegrees").toString());
	}
}

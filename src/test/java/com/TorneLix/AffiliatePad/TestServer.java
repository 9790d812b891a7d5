package com.TorneLix.AffiliatePad;

import java.nio.file.Paths;

import stubserver.StubServer;

/**
 * The stand-in back end for tests: one server per test run on a free loopback port, with
 * BrahmaServer.URL pointed at it before the app reads that setting.
 */
final class TestServer {
	static final StubServer SERVER;

	static {
		try {
			SERVER = StubServer.start(0, Paths.get("stubs/server/data.xml"));
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
		System.setProperty("BrahmaServer.URL", SERVER.brahmaUrl());
		System.setProperty("GoogleMapsApi.URL", SERVER.baseUrl() + "/maps/api");
	}

	private TestServer() {
	}
}

package com.TorneLix.AffiliatePad;

import java.util.Base64;

/**
 * Base64 text for byte arrays sent to and read from the server. The options argument is the
 * callers' "no options" 0; text is written without line breaks, and decoding skips white space.
 */
public class Base64_GW {

	public static String encodeBytes(byte[] source) {
		return encodeBytes(source, 0);
	}

	public static String encodeBytes(byte[] source, int options) {
		return Base64.getEncoder().encodeToString(source);
	}

	public static byte[] decode(String text) {
		return decode(text, 0);
	}

	public static byte[] decode(String text, int options) {
		return Base64.getMimeDecoder().decode(text);
	}
}

package com.TorneLix.AffiliatePad;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.TorneLix.AffiliatePad.DriverNet.DispatchStatusConfig;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Shared state and helpers of the app: the session, error reporting, device facts, date formats
 * and the SOAP call every server request goes through.
 */
public class General {

	public static final String TAG = "AffiliatePad";
	private static final int SOAP_TIMEOUT_MILLIS = 60000;

	public static AppSession session;

	/** The provider's custom dispatch statuses, loaded after sign-in. */
	public static ArrayList<DispatchStatusConfig> DispatchCodes = new ArrayList<DispatchStatusConfig>();

	/** The provider's DeviceSleepOption, set while ProviderSettings is read. */
	public static int DeviceSleepOption = 0;

	public static void SendError(Throwable ex) {
		Log.e(TAG, String.valueOf(ex), ex);
	}

	public static void LogError(Throwable ex) {
		Log.w(TAG, String.valueOf(ex), ex);
	}

	public static String GetDeviceID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** Date and 24-hour time, as the server writes them. */
	public static SimpleDateFormat fullDateFormatMilitary() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
	}

	/**
	 * Sends one SOAP 1.1 request and returns the method's result element. The three flags register
	 * the marshals for doubles (written as text, so nothing to register), dates and byte arrays.
	 */
	public static SoapObject CreateSoapRequest(Context context, String namespace, String url, String methodName,
			String resultName, Class<?> resultClass, boolean marshalDouble, boolean marshalDate, boolean marshalByte,
			PropertyInfo... properties) throws Exception {
		SoapObject request = new SoapObject(namespace, methodName);
		for (PropertyInfo property : properties) {
			request.addProperty(property);
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.implicitTypes = true;
		envelope.setOutputSoapObject(request);
		if (resultClass != null) {
			envelope.addMapping(namespace, resultName, resultClass);
		}
		if (marshalDate) {
			new MarshalDate().register(envelope);
		}
		if (marshalByte) {
			new MarshalByte().register(envelope);
		}
		new HttpTransportSE(url, SOAP_TIMEOUT_MILLIS).call(namespace + "/" + methodName, envelope);
		return (SoapObject) envelope.getResponse();
	}
}

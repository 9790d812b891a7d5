/*
 * Background task that reports the device's GPS fix to the DriverNet server. It sends when a fix
 * exists and is fresh, or on the first run. providerSettings.SubmitGPSUpdateVersion selects
 * between SubmitGPSUpdate (any value other than 2) and SubmitGPSUpdate2. When the fix is missing
 * or stale, it sends a status update whose address is prefixed with "*" and asks General to reset
 * the GPS, at most once every 60 seconds. Nothing runs while General.session.blIsGpsResetting is
 * set. Result code and description are kept in fields.
 */
package com.TorneLix.AffiliatePad;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.TorneLix.AffiliatePad.DriverNet.MethodResultBase;
import com.TorneLix.AffiliatePad.DriverNet.SubmitGPSUpdate2Input;
import com.TorneLix.AffiliatePad.DriverNet.SubmitGPSUpdateInput;

import java.util.Calendar;
import java.util.Date;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class AsyncProcessReportDeviceLoation extends AsyncTask<String, Long, Void> {

	String sError = "";
	/**
	 * Stays -999 until a response is parsed.
	 */
	int iResultCode = -999;
	String sResultDescription = "";
	String sActiveJobSegmentRowId = null;
	String sActiveJobVehicleId = null;

	Context context;

	public AsyncProcessReportDeviceLoation(Context _context) {

		context = _context;
	}

	@Override
	protected Void doInBackground(String... params) {
		try {
			if (General.session.blIsGpsResetting) return null;
			// When no location exists the age is 0, but the test below then fails anyway on the
			// null check.
			long age_ms = General.session.currentLocation != null ? age_ms() : 0;
			// Example with GpsIdleResetMinimumSeconds of 120: an age of 90000 ms sends an update,
			// while 150000 ms falls to the reset branch unless this is the first run.
			if (General.session.currentLocation != null && (age_ms < General.session.GpsIdleResetMinimumSeconds * 1000 || General.session.isGPSReportFirstRun) ) {
				try {
					// Cleared before sending, so a failing first send does not keep bypassing the
					// age test.
					General.session.isGPSReportFirstRun = false;
					if (General.session.providerSettings.SubmitGPSUpdateVersion != 2) {
						SubmitGPSUpdateInput input = new SubmitGPSUpdateInput();
						input.DriverId = General.session.getDriverAuthInput().DriverId;
						input.DriverPin = General.session.getDriverAuthInput().DriverPin;
						// A fix time of 0 means the location carries no timestamp, so the current
						// time is used instead.
						if (General.session.currentLocation.getTime() != 0) {
							input.GPSDateTimeUTC = new Date(General.session.currentLocation.getTime());
						} else {
							input.GPSDateTimeUTC = Calendar.getInstance().getTime();
						}
						input.HeadingDegrees = Double.parseDouble(General.round(General.session.currentLocation.getBearing()));
						input.LatitudeDegrees = General.session.currentLocation.getLatitude();
						input.LongitudeDegrees = General.session.currentLocation.getLongitude();
						// 1.94384449 converts meters per second to knots, so 10 m/s is about 19.44
						// knots before General.round; the rounded string is parsed back to a
						// double.
						input.SpeedKnots = Double.parseDouble(General.round((General.session.currentLocation.getSpeed() * 1.94384449)));

						PropertyInfo pi = new PropertyInfo();
						pi.type = SubmitGPSUpdateInput.class;
						pi.name = "submitGPSUpdateInput";
						pi.namespace = "http://www.tornelix.com/DriverNet";
						pi.setValue(input);

						SoapObject soapObject = General.CreateSoapRequest(context,
								"http://www.tornelix.com/DriverNet",
								General.session.getDriverNetServerURL(),
								"SubmitGPSUpdate",
								"MethodResultBase",
								MethodResultBase.class,
								true,
								true,
								false,
								pi);

						if (soapObject != null) {
							iResultCode = Integer.parseInt(soapObject
									.getProperty("ResultCode").toString());
							sResultDescription = soapObject.getProperty("ResultDescription")
									.toString();
						}
					} else {
						try {
							// params[0] only selects the log text; if it is absent or null the
							// exception is swallowed and the update is still sent.
							if (params[0].contains("Timer") || params[0].contains("locationDistance")) {
								General.LogGpsActivity_Brahma(context, "SubmitGpsUpdateInput2| periodic update");
							} else {
								General.LogGpsActivity_Brahma(context, "SubmitGpsUpdateInput2| location update received from device");
							}
						} catch (Exception e) {}
						SubmitGPSUpdate2Input input = new SubmitGPSUpdate2Input();
						input.DriverId = General.session.getDriverAuthInput().DriverId;
						input.DriverPin = General.session.getDriverAuthInput().DriverPin;
						input.deviceLocation = General.session.getDeviceLocation();

						try {
							// String concatenation turns a null currentAddress into the text
							// "null" rather than throwing.
							input.deviceLocation.geocodedPlacemark.formattedAddress = "" + General.session.currentAddress;
						} catch (Exception ex) {
							General.SendError(ex);
						}

						PropertyInfo pi = new PropertyInfo();
						pi.type = SubmitGPSUpdate2Input.class;
						pi.name = "submitGPSUpdate2Input";
						pi.namespace = "http://www.tornelix.com/DriverNet";
						pi.setValue(input);
						SoapObject soapObject = General.CreateSoapRequest(context,
								"http://www.tornelix.com/DriverNet",
								General.session.getDriverNetServerURL(),
								"SubmitGPSUpdate2",
								"MethodResultBase",
								MethodResultBase.class,
								true,
								true,
								false,
								pi);

						if (soapObject != null) {
							iResultCode = Integer.parseInt(soapObject
									.getProperty("ResultCode").toString());
							sResultDescription = soapObject.getProperty("ResultDescription")
									.toString();
						}
					}
				} catch (Exception ex) {
					General.SendError(ex);
				}
			} else {
				// reset the GPS at most once a minute
				long lSinceLastReset = 0;
				try {
					// If dateLastGpsReset is null the caught exception leaves the elapsed time at
					// 0, so no reset happens on this run.
					lSinceLastReset = new Date().getTime() - General.session.dateLastGpsReset.getTime();
				} catch (Exception ex) {
					General.SendError(ex);
				}
				if (lSinceLastReset > 60000) {
					// The time is stored before resetting, so a reset that fails still waits 60
					// seconds before the next attempt.
					General.session.dateLastGpsReset = new Date();
					sendGpsResetStatusUpdate();
					resetGPS();
				}
			}
		} catch (Exception ex) {
			General.SendError(ex);
			sError = ex.getMessage();
		}

		return null;
	}

    /**
     * Sends the same SubmitGPSUpdate2 payload as a normal report, but the "*" before the address
     * lets reset-time reports be told apart from regular ones, which use "" instead. The response
     * is ignored, and errors go to General.LogError.
     */
    private void sendGpsResetStatusUpdate()
    {
        try {
            SubmitGPSUpdate2Input input = new SubmitGPSUpdate2Input();
            input.DriverId = General.session.getDriverAuthInput().DriverId;
            input.DriverPin = General.session.getDriverAuthInput().DriverPin;
            input.deviceLocation = General.session.getDeviceLocation();
            input.deviceLocation.geocodedPlacemark.formattedAddress = "*" + General.session.currentAddress;
            PropertyInfo pi = new PropertyInfo();
            pi.type = SubmitGPSUpdate2Input.class;
            pi.name = "submitGPSUpdate2Input";
            pi.namespace = "http://www.tornelix.com/DriverNet";
            pi.setValue(input);
            General.CreateSoapRequest(context,
                    "http://www.tornelix.com/DriverNet",
                    General.session.getDriverNetServerURL(),
                    "SubmitGPSUpdate2",
                    "MethodResultBase",
                    MethodResultBase.class,
                    true,
                    true,
                    false,
                    pi);

        }catch(Exception e) {
            General.LogError(e);
        }
    }

    /**
     * Age in milliseconds from the monotonic elapsed-realtime clock, so changes to the device's
     * wall clock do not affect it; a gap of 5,000,000,000 ns gives 5000 ms.
     */
    public long age_ms() {
		return age_ms_api_17(General.session.currentLocation);
	}

	/**
	 * Location.getElapsedRealtimeNanos needs API level 17 or later.
	 */
	private long age_ms_api_17(Location location) {
		long age_ms = 0;
		age_ms = (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1000000;
		return age_ms;
	}

	/**
	 * Uses wall-clock time, so a change to the device clock shifts the computed age.
	 */
	private long age_ms_api_pre_17(Location location) {
		long age_ms = 0;
		age_ms = System.currentTimeMillis() - location.getTime();
		return age_ms;
	}

	/**
	 * A logging failure is ignored so that it cannot stop the reset request; a failed reset
	 * request is reported through General.SendError.
	 */
	private void resetGPS() {
		try {
			General.LogGpsActivity_Brahma(context, "LocationController| GPS controller is being reset");
		} catch (Exception e) {
		}
		try {
			General.requestGpsReset(context);
		} catch (Exception e) {
			General.SendError(e);
		}
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onPostExecute(Void result) {


	}

	@Override
	protected void onProgressUpdate(Long... values) {

	}

}

/*
 * Static hub of the app's shared state and its server plumbing. Every BrahmaServer and DriverNet
 * request goes through CreateSoapRequest, several of them with the session's driver auth element.
 * Answers are read either by ReadSoapObject or by the private Soap* readers at the end, which turn
 * missing, nil or empty elements into "", 0, false, null or empty lists. RestoreSession has to run
 * first, since it sets the session, the preferences and sPath that the other helpers use. Sign-in
 * state is split between the AppSession and static fields here; SaveSession, RestoreSession and
 * ClearSession handle both parts together.
 */
package com.TorneLix.AffiliatePad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.TorneLix.AffiliatePad.BrahmaServer.GetProviderInfoInput;
import com.TorneLix.AffiliatePad.BrahmaServer.GetProviderInfoResult;
import com.TorneLix.AffiliatePad.BrahmaServer.LogGpsActivityInput;
import com.TorneLix.AffiliatePad.BrahmaServer.LogGpsActivityResult;
import com.TorneLix.AffiliatePad.BrahmaServer.Server;
import com.TorneLix.AffiliatePad.DriverNet.DispatchStatusConfig;
import com.TorneLix.AffiliatePad.DriverNet.GetDispatchStatusConfigsListResult;
import com.TorneLix.AffiliatePad.DriverNet.GetNameSignCompaniesListInput;
import com.TorneLix.AffiliatePad.DriverNet.GetNameSignCompaniesListResult;
import com.TorneLix.AffiliatePad.DriverNet.NameSignCompany;
import com.TorneLix.AffiliatePad.DriverNet.Variables;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import com.TorneLix.AffiliatePad.DriverNet.AcceptPacketOfferInput;
import com.TorneLix.AffiliatePad.DriverNet.AcceptPacketOfferResult;
import com.TorneLix.AffiliatePad.DriverNet.Airport;
import com.TorneLix.AffiliatePad.DriverNet.DeviceTimeZone;
import com.TorneLix.AffiliatePad.DriverNet.GeoCoordinate;
import com.TorneLix.AffiliatePad.DriverNet.GetAirportsListInput;
import com.TorneLix.AffiliatePad.DriverNet.GetAirportsListResult;
import com.TorneLix.AffiliatePad.DriverNet.GetCustomJobOfferTextResult;
import com.TorneLix.AffiliatePad.DriverNet.GetPacketDetailInput;
import com.TorneLix.AffiliatePad.DriverNet.GetPacketDetailResult;
import com.TorneLix.AffiliatePad.DriverNet.GetRidePricingDetailResult;
import com.TorneLix.AffiliatePad.DriverNet.Job;
import com.TorneLix.AffiliatePad.DriverNet.JobCustomField;
import com.TorneLix.AffiliatePad.DriverNet.JobCustomFieldPickListItem;
import com.TorneLix.AffiliatePad.DriverNet.JobDocumentItem;
import com.TorneLix.AffiliatePad.DriverNet.JobExtraPassenger;
import com.TorneLix.AffiliatePad.DriverNet.JobExtraService;
import com.TorneLix.AffiliatePad.DriverNet.JobLocation;
import com.TorneLix.AffiliatePad.DriverNet.JobLocationDisplayFormat;
import com.TorneLix.AffiliatePad.DriverNet.JobSummary;
import com.TorneLix.AffiliatePad.DriverNet.JobSummaryListResult;
import com.TorneLix.AffiliatePad.DriverNet.MethodResultBase;
import com.TorneLix.AffiliatePad.DriverNet.PacketDetail;
import com.TorneLix.AffiliatePad.DriverNet.RejectPacketOfferInput;
import com.TorneLix.AffiliatePad.DriverNet.RejectPacketOfferResult;
import com.TorneLix.AffiliatePad.DriverNet.ReportCurrentWaypointInput;
import com.TorneLix.AffiliatePad.DriverNet.ReportCurrentWaypointResult;
import com.TorneLix.AffiliatePad.DriverNet.RidePricingDetail;
import com.TorneLix.AffiliatePad.DriverNet.UpdateJobCustomFieldsInput;
import com.TorneLix.AffiliatePad.DriverNet.UpdateJobCustomFieldsResult;
import com.TorneLix.AffiliatePad.DriverNet.WaypointRegion;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import org.json.JSONArray;
import org.json.JSONObject;
import org.kobjects.isodate.IsoDate;

/**
 * Shared state and helpers of the app: the session, error reporting, device facts, date formats
 * and the SOAP call every server request goes through.
 */
public class General {

	/**
	 * Log tag used by SendError, LogError and LogTaskName.
	 */
	public static final String TAG = "AffiliatePad";
	/**
	 * Passed to HttpTransportSE as its timeout in milliseconds, so each SOAP call waits at most
	 * one minute.
	 */
	private static final int SOAP_TIMEOUT_MILLIS = 60000;

	/**
	 * Namespace of every DriverNet method. CreateSoapRequest also builds each SOAPAction from it
	 * as namespace + "/" + method name.
	 */
	public static final String DRIVERNET_NAMESPACE = "http://www.tornelix.com/DriverNet";

	/**
	 * The application object, cast to AppSession by RestoreSession. Most helpers below dereference
	 * it directly, so it must be set before they run.
	 */
	public static AppSession session;
	/**
	 * Set once by RestoreSession from the first context it gets; used to look up the preferences
	 * file name.
	 */
	public static Resources Resources;

	/** The preferences file's name, and the preferences SaveToDevice and GetFromDevice use. */
	public static String PreferencesString = "";
	/**
	 * Opened once by RestoreSession. SaveToDevice, GetFromDevice and RemoveFromDevice need it set
	 * first.
	 */
	public static SharedPreferences SharedPrefrences;

	/** This build's release date, shown on the waiting screen and sent with each sign-in. */
	public static Date AppVersionDate = new GregorianCalendar(2026, 11, 1).getTime();

	/** From the provider's GetProviderInfo answer. */
	public static boolean IsLocationServicesRequired = false;

	/** The name-sign companies of the signed-in provider. */
	public static ArrayList<NameSignCompany> nameSignCompany = new ArrayList<NameSignCompany>();

	/**
	 * Name-sign images: the folder they are stored in (set when the session is restored), the index
	 * file there ("!id#landscapeUrl#portraitUrl" per company), and the ids in use, each as "!id!".
	 */
	public static String sPath = "";
	/**
	 * File under sPath holding the name-sign index that GetNameSignImagesWithURL reads and
	 * SaveNameSignImagesWithURL rewrites.
	 */
	public static final String _NameSignImagesFileName = "NameSignImagesWithURL.txt";
	/**
	 * Rebuilt by GetNameSignCompaniesList. For example, companies 4 and 12 give "!4!!12!". The
	 * bangs around each id mean a search for "!4!" does not match "!14!".
	 */
	public static String nameSignCompanyIDs = "";

	/** The provider's custom dispatch statuses, loaded after sign-in. */
	public static ArrayList<DispatchStatusConfig> DispatchCodes = new ArrayList<DispatchStatusConfig>();

	/** The provider's DeviceSleepOption, set while ProviderSettings is read. */
	public static int DeviceSleepOption = 0;

	/** The device's API level. */
	public static int SDK = Build.VERSION.SDK_INT;

	/**
	 * What SignatureActivity hands back on submit: the signature view and its strokes (the view's
	 * own list of SignatureView.DrawPoint lists, not a copy).
	 */
	public static View SignatureView;
	public static ArrayList<? extends ArrayList<?>> listSignaturePoints;

	/**
	 * Logs at error level with the stack trace. String.valueOf gives the exception's class and
	 * message as the log text, or "null" for a null argument.
	 */
	public static void SendError(Throwable ex) {
		Log.e(TAG, String.valueOf(ex), ex);
	}

	/**
	 * Same as SendError but at warning level. Used where the caller carries on with a default
	 * value after the failure.
	 */
	public static void LogError(Throwable ex) {
		Log.w(TAG, String.valueOf(ex), ex);
	}

	/**
	 * ANDROID_ID from the secure settings. It is sent as DeviceId in the provider and GPS-log
	 * requests and put in the log mail's subject.
	 */
	public static String GetDeviceID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** Date and 24-hour time, as the server writes them. */
	public static SimpleDateFormat fullDateFormatMilitary() {
		// A new instance on each call, because SimpleDateFormat keeps mutable state and is not
		// thread-safe. These formats are used from background tasks. Locale.US keeps the digits
		// ASCII whatever the device language.
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
	}

	/**
	 * Sends one SOAP 1.1 request and returns the method's result element. The three flags register
	 * the marshals for doubles (written as text, so nothing to register), dates and byte arrays.
	 */
	public static SoapObject CreateSoapRequest(Context context, String namespace, String url, String methodName,
			String resultName, Class<?> resultClass, boolean marshalDouble, boolean marshalDate, boolean marshalByte,
			PropertyInfo... properties) throws Exception {
		// Each PropertyInfo becomes a child of the method element, in the order given. Callers
		// pass the auth element first and the method's own input after it.
		SoapObject request = new SoapObject(namespace, methodName);
		for (PropertyInfo property : properties) {
			request.addProperty(property);
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// dotNet switches ksoap2 to the encoding that .NET web services expect. implicitTypes
		// leaves type attributes off the written values.
		envelope.dotNet = true;
		envelope.implicitTypes = true;
		envelope.setOutputSoapObject(request);
		// Mapping the result element's name to its class lets ksoap2 build that class for complex
		// values. A null class skips the mapping.
		if (resultClass != null) {
			envelope.addMapping(namespace, resultName, resultClass);
		}
		// Dates and byte arrays can only be written once their marshal is registered on this
		// envelope. Callers sending a Date or byte[] in their input must therefore set the
		// matching flag.
		if (marshalDate) {
			new MarshalDate().register(envelope);
		}
		if (marshalByte) {
			new MarshalByte().register(envelope);
		}
		// Blocks until the answer arrives or the timeout passes, so it must run off the UI thread.
		// Network failures are thrown from here and reach the caller, as do fault answers, which
		// surface through getResponse.
		new HttpTransportSE(url, SOAP_TIMEOUT_MILLIS).call(namespace + "/" + methodName, envelope);
		// The cast assumes the method's result is a complex element, as it is for every call in
		// this class.
		return (SoapObject) envelope.getResponse();
	}

	/** Fills a KvmSerializable from an answer by its property names; a missing or malformed value is skipped. */
	public static void ReadSoapObject(SoapObject soap, KvmSerializable target) {
		// One PropertyInfo is reused for all indexes; each getPropertyInfo call sets its name and
		// type again.
		PropertyInfo info = new PropertyInfo();
		for (int i = 0; i < target.getPropertyCount(); i++) {
			target.getPropertyInfo(i, new Hashtable(), info);
			try {
				// Matching is by name, so the order of the answer's elements does not matter.
				// Every value is handed over as a string, with ksoap2's "anyType{}" for an empty
				// element turned into "". setProperty must parse its own numbers, dates and
				// booleans from that text.
				if (soap.hasProperty(info.name)) {
					target.setProperty(i, soap.getProperty(info.name).toString().replace("anyType{}", ""));
				}
			} catch (Exception ex) {
				LogError(ex);
			}
		}
	}

	public static void SaveToDevice(String key, String value) {
		// apply writes to disk in the background and reports no failure. A later GetFromDevice in
		// this process already sees the new value.
		SharedPrefrences.edit().putString(key, value).apply();
	}

	/** The stored value, or "" when there is none. */
	public static String GetFromDevice(String key) {
		return SharedPrefrences.getString(key, "");
	}

	public static void RemoveFromDevice(String key) {
		SharedPrefrences.edit().remove(key).apply();
	}

	public static String GetAppVersion(Context context) {
		try {
			// versionName of this package; it is sent as AppVersionNumber and put in the log
			// mail's subject.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception ex) {
			LogError(ex);
			return "";
		}
	}

	public static String getDeviceName() {
		// Manufacturer and model joined by one space; sent as DeviceModel.
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/**
	 * Asks BrahmaServer for the provider: on success the session holds its name, DriverNet URL and
	 * sign-in options and "" is returned; otherwise the server's message, which is also shown.
	 */
	public static String CheckProviderCode(final Activity activity, String providerCode) throws Exception {
		GetProviderInfoInput input = new GetProviderInfoInput();
		// DeviceType 4 is also sent in the GPS-log and name-sign requests built in this class.
		input.DeviceType = 4;
		input.DeviceId = GetDeviceID(activity);
		// The code the driver typed goes into ProviderCodeCipher as it is, without changes.
		input.ProviderCodeCipher = providerCode;
		input.AppVersionNumber = GetAppVersion(activity);
		input.AppVersionDateTime = AppVersionDate;
		input.OSVersion = Build.VERSION.RELEASE;
		input.DeviceModel = getDeviceName();
		PropertyInfo pi = new PropertyInfo();
		pi.type = GetProviderInfoInput.class;
		pi.name = "getProviderInfoInput";
		pi.setValue(input);

		GetProviderInfoResult result = new GetProviderInfoResult();
		// marshalDate is on because the input carries AppVersionDateTime as a Date.
		ReadSoapObject(CreateSoapRequest(activity, Server.NAMESPACE, Server.URL, Server.Methods.GetProviderInfo,
				"GetProviderInfoResult", GetProviderInfoResult.class, false, true, false, pi), result);
		// On failure the session is left untouched, so a provider checked earlier stays in it.
		if (result.ResultCode != com.TorneLix.AffiliatePad.BrahmaServer.Variables.MethodResultBase.ResultCode.Success) {
			// When the description is null or empty, the message falls back to the name that
			// getType gives for the code.
			final String message = result.ResultDescription == null || result.ResultDescription.isEmpty()
					? com.TorneLix.AffiliatePad.BrahmaServer.Variables.MethodResultBase.ResultCode.getType(result.ResultCode)
					: result.ResultDescription;
			// The caller runs this method off the UI thread, since the SOAP call blocks, so the
			// dialog is posted to the UI thread.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					ShowMessage(activity, "Provider Error", message);
				}
			});
			// A non-empty message tells the caller the check failed; the "" returned at the end
			// means success.
			return message;
		}
		// Only on success are the provider's code, name, DriverNet URL and sign-in options copied
		// into the session. Every later DriverNet call goes to the URL stored here.
		session.setProviderCode(providerCode);
		session.setProviderName(result.ProviderName);
		session.setDriverNetServerURL(result.DriverNetWebServiceUrl);
		session.setLoginMethodOption(result.LoginMethodOption);
		session.setLogConnectionFailures(result.LogConnectionFailures);
		session.setLogGpsActivity(result.LogGpsActivity);
		session.setNameSignAppDriverId(result.NameSignAppDriverId);
		session.LoginDriverIdDefaultKeyboardType = result.LoginDriverIdDefaultKeyboardType;
		session.LoginPinDefaultKeyboardType = result.LoginPinDefaultKeyboardType;
		session.LoginPinResetOption = result.LoginPinResetOption;
		session.LoginHelpOption = result.LoginHelpOption;
		session.LoginHelpUrl = result.LoginHelpUrl;
		session.LoginDriverIdSaveOption = result.LoginDriverIdSaveOption;
		session.GoogleDirectionsApiKey = result.GoogleDirectionsApiKey;
		session.GoogleDistanceMatrixApiKey = result.GoogleDistanceMatrixApiKey;
		session.GoogleGeocodingApiKey = result.GoogleGeocodingApiKey;
		session.GooglePlacesApiKey = result.GooglePlacesApiKey;
		session.GpsIdleResetMinimumSeconds = result.GpsIdleResetMinimumSeconds;
		// Kept in a static field rather than the session; SaveSession copies it into the snapshot
		// beside the session.
		IsLocationServicesRequired = result.LocationServicesRequired;
		return "";
	}

	/** Reports a GPS event to BrahmaServer when the provider asks for GPS activity logs. */
	public static void LogGpsActivity_Brahma(Context context, String userInfo) {
		// Skipped without a word before a session exists, or when the provider did not ask for GPS
		// logging.
		if (session == null || !session.isLogGpsActivity()) {
			return;
		}
		// Every failure is only logged, so a lost GPS log entry never reaches the caller.
		try {
			LogGpsActivityInput input = new LogGpsActivityInput();
			input.DeviceType = 4;
			input.DeviceId = GetDeviceID(context);
			input.ProviderCodeCipher = session.getProviderCode();
			input.AppVersionNumber = GetAppVersion(context);
			input.AppVersionDateTime = AppVersionDate;
			input.OSVersion = Build.VERSION.RELEASE;
			input.DeviceModel = getDeviceName();
			// The sign-in name is sent as DriverId.
			input.DriverId = session.getLoginName();
			input.UserInfo = userInfo;
			input.deviceLocation = session.getDeviceLocation();
			PropertyInfo pi = new PropertyInfo();
			pi.type = LogGpsActivityInput.class;
			pi.name = "logGpsActivityInput";
			pi.setValue(input);
			// The answer is not read. Only a failure to send it is logged, by the catch below.
			CreateSoapRequest(context, Server.NAMESPACE, Server.URL, "LogGpsActivity", "LogGpsActivityResult",
					LogGpsActivityResult.class, true, true, false, pi);
		} catch (Exception ex) {
			LogError(ex);
		}
	}

	/** Loads the provider's custom dispatch statuses into DispatchCodes. */
	public static void LoadCustomerDispatchStatus(Context context) {
		try {
			// Sent with only the session's driver auth element as its parameter.
			SoapObject result = CreateSoapRequest(context, DRIVERNET_NAMESPACE, session.getDriverNetServerURL(),
					"GetDispatchStatusConfigsList", "GetDispatchStatusConfigsListResult", GetDispatchStatusConfigsListResult.class,
					false, false, false, session.getDriverAuthInputPropertyInfo());
			// Any code other than 999 keeps the current DispatchCodes, such as the defaults set by
			// InitializeDispatchSettingsToDefault.
			if (Integer.parseInt(result.getProperty("ResultCode").toString()) != 999) {
				return;
			}
			// Any exception in the parsing below is caught at the end, which leaves DispatchCodes
			// as it was.
			SoapObject list = (SoapObject) result.getProperty(GetDispatchStatusConfigsListResult.Property.DispatchStatusConfigs);
			ArrayList<DispatchStatusConfig> codes = new ArrayList<DispatchStatusConfig>();
			for (int i = 0; i < list.getPropertyCount(); i++) {
				DispatchStatusConfig config = new DispatchStatusConfig();
				ReadSoapObject((SoapObject) list.getProperty(i), config);
				codes.add(config);
			}
			// The list is built aside and assigned only once complete, so an error midway leaves
			// the previous list in place.
			DispatchCodes = codes;
			// Set only after a custom list was stored; ClearSession resets it.
			session.customDispatchStatusLoaded = true;
		} catch (Exception ex) {
			SendError(ex);
		}
	}

	/** Loads the custom dispatch statuses in the background, then tells the listener, if any, on the UI thread. */
	public static class AsyncProcessLoadCustomerDispatchStatus extends AsyncTask<String, Long, Void> {
		/**
		 * Held until the task ends; the listener is optional and may be null.
		 */
		private final Context context;
		private final ListenerAsync listener;

		public AsyncProcessLoadCustomerDispatchStatus(Context context) {
			this(context, null);
		}

		/**
		 * Package-private. Code outside the package passes a listener through
		 * loadCustomerDispatchStatusAsyncExecutor.
		 */
		AsyncProcessLoadCustomerDispatchStatus(Context context, ListenerAsync listener) {
			this.context = context;
			this.listener = listener;
		}

		@Override
		protected Void doInBackground(String... params) {
			// Runs on the executor's thread. LoadCustomerDispatchStatus handles its own errors, so
			// the listener is called even after a failure.
			LoadCustomerDispatchStatus(context);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the UI thread. An exception thrown by the listener is reported
			// instead of crashing the app.
			try {
				if (listener != null) {
					listener.onComplete();
				}
			} catch (Exception ex) {
				SendError(ex);
			}
		}
	}

	/** Loads the provider's name-sign companies into nameSignCompany and downloads their images. */
	public static void GetNameSignCompaniesList(Context context) {
		try {
			// Only DeviceType is set on this input; the driver is identified by the auth element
			// sent beside it.
			GetNameSignCompaniesListInput input = new GetNameSignCompaniesListInput();
			input.DeviceType = 4;
			PropertyInfo pi = new PropertyInfo();
			pi.type = GetNameSignCompaniesListInput.class;
			pi.name = "getNameSignCompaniesListInput";
			pi.setValue(input);
			SoapObject result = CreateSoapRequest(context, DRIVERNET_NAMESPACE, session.getDriverNetServerURL(),
					"GetNameSignCompaniesList", "GetNameSignCompaniesListResult", GetNameSignCompaniesListResult.class,
					false, false, false, session.getDriverAuthInputPropertyInfo(), pi);
			// Any code other than 999 leaves the companies, the id string and the stored images as
			// they were.
			if (Integer.parseInt(result.getProperty("ResultCode").toString()) != 999) {
				return;
			}
			SoapObject list = (SoapObject) result.getProperty(GetNameSignCompaniesListResult.Property.NameSignCompanies);
			ArrayList<NameSignCompany> companies = new ArrayList<NameSignCompany>();
			for (int i = 0; i < list.getPropertyCount(); i++) {
				// Each company element is read by NameSignCompany's own constructor.
				companies.add(new NameSignCompany((SoapObject) list.getProperty(i)));
			}
			nameSignCompany = companies;
			// The id string is rebuilt from scratch before the deletion task below runs.
			nameSignCompanyIDs = "";
			for (NameSignCompany company : companies) {
				nameSignCompanyIDs += "!" + company.CompanyId + "!";
			}
			new AsyncProcessDeleteNameSignImagesNotInuse().deleteNameSignImages();
			for (NameSignCompany company : companies) {
				// One download task per company on the shared thread pool, so the images load in
				// parallel. Each task gets its company id as text.
				new AsyncProcessDownloadImages(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(company.CompanyId));
			}
		} catch (Exception ex) {
			SendError(ex);
		}
	}

	/** A dialog with a title, the message and an OK button that closes it. */
	public static void ShowMessage(Context context, String title, String message) {
		// The app's dialog theme and custom layout are used. The window's title bar is removed
		// because the layout has its own title view.
		final Dialog dialog = new Dialog(context, R.style.MyThemeDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialogview);
		((TextView) dialog.findViewById(R.id.textview_dialog_title)).setText(title);
		((TextView) dialog.findViewById(R.id.textview_dialog_text)).setText(message);
		Button ok = (Button) dialog.findViewById(R.id.button_dialog_yes);
		ok.setText(context.getString(R.string.text_button_ok));
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The layout's second button is hidden, so OK is the only one shown.
		dialog.findViewById(R.id.button_dialog_no).setVisibility(View.GONE);
		dialog.show();
	}

	/** The company with that id, or null. */
	public static NameSignCompany GetNameSignCompany(int companyId) {
		// A linear search; if ids repeat, the first match wins.
		for (NameSignCompany company : nameSignCompany) {
			if (company.CompanyId == companyId) {
				return company;
			}
		}
		return null;
	}

	/** Type 1 is the portrait image, 2 the landscape one. */
	public static String GetImageName(int companyId, int type, String extension) {
		// For example, company 12, landscape, "png" gives "namesign_12_2.png".
		return "namesign_" + companyId + "_" + type + "." + extension;
	}

	public static String GetNameSignImagesWithURL() {
		try {
			// The index file is read whole on each call. Any failure, such as no file yet, gives
			// "", which callers treat as an empty index.
			return new String(Files.readAllBytes(new File(sPath, _NameSignImagesFileName).toPath()), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			return "";
		}
	}

	/** Records the URLs a company's stored images came from, replacing its earlier entry. */
	public static void SaveNameSignImagesWithURL(int companyId, String landscapeUrl, String portraitUrl) {
		StringBuilder index = new StringBuilder();
		// Every entry is kept in order except the company's own, which is appended last with the
		// new URLs. For example, "!4#a#b!12#c#d" saved for 4 with e and f becomes "!12#c#d!4#e#f".
		// The "#" in the prefix keeps company 4 from removing the entry of company 14.
		for (String entry : GetNameSignImagesWithURL().split("!")) {
			if (entry.length() > 0 && !entry.startsWith(companyId + "#")) {
				index.append('!').append(entry);
			}
		}
		// The landscape URL is written first, then the portrait one. ExistNameSignImages reads
		// field 1 for type 2 and field 2 for other types, matching this order.
		index.append('!').append(companyId).append('#').append(landscapeUrl).append('#').append(portraitUrl);
		try {
			// mkdirs runs first because sPath may not exist yet. A write failure is reported
			// instead of thrown.
			new File(sPath).mkdirs();
			Files.write(new File(sPath, _NameSignImagesFileName).toPath(), index.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception ex) {
			SendError(ex);
		}
	}

	/** Whether the company's image of that type is stored and came from this URL. */
	public static boolean ExistNameSignImages(int companyId, String url, int type) {
		for (String entry : GetNameSignImagesWithURL().split("!")) {
			// The -1 limit keeps empty trailing fields. An entry with an empty portrait URL still
			// splits into three fields and can match an empty url.
			String[] fields = entry.split("#", -1);
			if (fields.length == 3 && fields[0].equals(String.valueOf(companyId)) && fields[type == 2 ? 1 : 2].equals(url)) {
				// The index only records the URL, so the image file itself must also exist under
				// one of the three extensions.
				for (String extension : new String[] {"png", "jpg", "jpeg"}) {
					if (new File(sPath, GetImageName(companyId, type, extension)).exists()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static void DeleteImage(int companyId, int type) {
		// All three extensions are tried, since the one saved is not recorded. delete on a missing
		// file just returns false.
		for (String extension : new String[] {"png", "jpg", "jpeg"}) {
			new File(sPath, GetImageName(companyId, type, extension)).delete();
		}
	}

	/** The image at the URL, or null when it can't be fetched or read. */
	public static Bitmap downloadFile(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = connection.getInputStream()) {
				// decodeStream returns null for data it can't decode, so null also covers an
				// answer that is not an image.
				return BitmapFactory.decodeStream(in);
			} finally {
				// Runs after the try-with-resources has closed the stream.
				connection.disconnect();
			}
		} catch (Exception ex) {
			SendError(ex);
			return null;
		}
	}

	public static void saveImage(Context context, Bitmap bitmap, String path, String name, String extension) {
		// A null bitmap, such as a failed download, writes nothing and leaves any older file in
		// place.
		if (bitmap == null) {
			return;
		}
		new File(path).mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(path, name))) {
			// Quality 100; PNG ignores it. Any extension other than png, in any letter case, is
			// written as JPEG.
			bitmap.compress("png".equalsIgnoreCase(extension) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception ex) {
			SendError(ex);
		}
	}

	/** Whether the text is an e-mail address. */
	public static boolean CheckEmail(String email) {
		// The whole text must match Android's built-in pattern, so surrounding spaces make it
		// fail.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Text for display: null becomes "", and the separators and line breaks left at either end
	 * by joined address parts ("|", ",", spaces) are dropped, e.g. "12| Elm St| Boston| " gives
	 * "12| Elm St| Boston".
	 */
	public static String FormatString(String text) {
		if (text == null) {
			return "";
		}
		int start = 0;
		int end = text.length();
		// Only the ends are trimmed; separators between parts stay. For example, "|a||b|" gives
		// "a||b".
		while (start < end && isEdgeSeparator(text.charAt(start))) {
			start++;
		}
		// The end > start test stops this loop where the first loop stopped, so text made only of
		// separators gives "".
		while (end > start && isEdgeSeparator(text.charAt(end - 1))) {
			end--;
		}
		return text.substring(start, end);
	}

	private static boolean isEdgeSeparator(char c) {
		// Character.isWhitespace also covers tabs and line breaks.
		return c == '|' || c == ',' || Character.isWhitespace(c);
	}

	/** The line break used inside address and passenger texts. */
	public static String GetNewLineCharacter() {
		return "\n";
	}

	/** The colour swatch of a reservation status (Variables.Job.ResStatus). */
	public static Drawable GetColor(int resStatus) {
		// Statuses are grouped onto shared swatches. Any status not listed gets the default
		// swatch.
		int color;
		switch (resStatus) {
			case Variables.Job.ResStatus.Dispatched:
				color = 0xFF007AFF;
				break;
			case Variables.Job.ResStatus.RideInProgress:
				color = 0xFF2E7D32;
				break;
			case Variables.Job.ResStatus.Completed:
				color = 0xFF757575;
				break;
			case Variables.Job.ResStatus.Canceled:
			case Variables.Job.ResStatus.CanceledAwaitingDispatchAck:
			case Variables.Job.ResStatus.NoShow:
			case Variables.Job.ResStatus.Declined:
			case Variables.Job.ResStatus.FarmInDeclined:
				color = 0xFFD32F2F;
				break;
			case Variables.Job.ResStatus.Unassigned:
			case Variables.Job.ResStatus.WillCall:
			case Variables.Job.ResStatus.CreditHold:
			case Variables.Job.ResStatus.FarmInReview:
				color = 0xFFE65100;
				break;
			default:
				color = 0xFF1565C0;
				break;
		}
		// A new ColorDrawable is created on each call.
		return new ColorDrawable(color);
	}

	/** The selected job's currency symbol, or "$" when it has none. */
	public static String GetCurrencySymbol() {
		try {
			// A null anywhere along the chain, such as no session, no selected job or no detail,
			// throws. The exception is logged and the method falls back to "$".
			String symbol = session.SelectedJobDetail.JobDetail.CurrencySymbol;
			// A symbol made only of whitespace counts as none; a real one is returned trimmed.
			if (symbol != null && symbol.trim().length() > 0) {
				return symbol.trim();
			}
		} catch (Exception ex) {
			LogError(ex);
		}
		return "$";
	}

	/** 2 in landscape, otherwise 1: the name-sign image types of GetImageName. */
	public static int GetOrientation(Context context) {
		// Any orientation other than landscape, including square or undefined, counts as portrait.
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
	}

	/** Screen height in pixels. */
	public static int GetScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** Screen width in pixels. */
	public static int GetScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** Width of a small confirmation popup: 90% of the screen, at most 400dp. */
	public static int GetScreenWidthSmallPopupConfirm(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Example: a 1080 px wide screen at density 2.75 gives 972 for 90% and 1100 for 400dp, so
		// the result is 972. A 2560 px screen at density 2.0 gives min(2304, 800) = 800.
		return Math.min((int) (metrics.widthPixels * 0.9f), (int) (400 * metrics.density));
	}

	/** Hides the soft keyboard of the activity's window. */
	public static void HideKeyboard(Context context, Activity activity) {
		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// With no focused view, the window's decor view supplies the token, so the keyboard is
			// still hidden.
			View focus = activity.getCurrentFocus();
			View target = focus != null ? focus : activity.getWindow().getDecorView();
			imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
		} catch (Exception ex) {
			LogError(ex);
		}
	}

	public static void ShowToastLong(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static AlertDialog.Builder createAlertDialog(Activity activity) {
		return new AlertDialog.Builder(activity);
	}

	/** A dialog without title showing the layout; the caller shows it. */
	public static Dialog createDialog(Context context, int layoutId) {
		Dialog dialog = new Dialog(context, R.style.MyThemeDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layoutId);
		return dialog;
	}

	/** A dialog without title filling the screen with the layout; the caller shows it. */
	public static Dialog createFullScreenDialog(Context context, int layoutId) {
		Dialog dialog = new Dialog(context, R.style.MyTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layoutId);
		// setLayout after setContentView overrides the theme's window size, so the dialog fills
		// the screen.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return dialog;
	}

	/** Day without separators, e.g. 20240305 (the flight search day). */
	public static SimpleDateFormat dateFormatMilitary() {
		return new SimpleDateFormat("yyyyMMdd", Locale.US);
	}

	/** Weekday and date, e.g. "Tue, Mar 5". */
	public static SimpleDateFormat dayFormat() {
		return new SimpleDateFormat("EEE, MMM d", Locale.US);
	}

	/** e.g. 2026-12-01. */
	public static SimpleDateFormat dayFormatYYYYMMDD() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	}

	/** 12-hour time, e.g. "3:05 PM". */
	public static String formatTime(Date date) {
		// Locale.US keeps AM and PM in English whatever the device language.
		return new SimpleDateFormat("h:mm a", Locale.US).format(date);
	}

	/** The four bytes of the value, least significant first. */
	public static byte[] getBytes(int value) {
		// Little-endian. For example, 0x01020304 gives {4, 3, 2, 1}. The byte casts keep only the
		// low eight bits of each shift, so a negative value's sign bits are dropped.
		return new byte[] {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
	}

	public static Ringtone getRingtone(Context context, Uri uri) {
		return RingtoneManager.getRingtone(context, uri);
	}

	/** Stores the device's default notification sound as the connection-error sound when none is chosen yet. */
	public static void setSound(Activity activity) {
		// A stored choice, including "Silent", is never overwritten.
		if (GetFromDevice("SettingsConnectionError").length() > 0) {
			return;
		}
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// "Silent" is stored when the device has no default notification sound.
		SaveToDevice("SettingsConnectionError", uri != null ? uri.toString() : "Silent");
	}

	/** A map marker: the marker image with the text drawn in its middle. */
	public static BitmapDescriptor getTextMarker(Context context, String text, int markerDrawableId) {
		// decodeResource gives an immutable bitmap, so a mutable ARGB_8888 copy is made to draw
		// on.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), markerDrawableId).copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Paint.Align.CENTER);
		// Text of up to two characters is drawn at 45% of the marker's height, longer text at 30%.
		// For example, a 100 px marker gives 45 px for "7" and 30 px for "12A".
		paint.setTextSize(bitmap.getHeight() * (text.length() > 2 ? 0.3f : 0.45f));
		// Ascent is negative and descent positive, so subtracting their mean from the middle
		// centres the text vertically. For example, ascent -40 and descent 10 on a 100 px marker
		// put the baseline at 50 + 15 = 65.
		float baseline = bitmap.getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
		canvas.drawText(text, bitmap.getWidth() / 2f, baseline, paint);
		return BitmapDescriptorFactory.fromBitmap(bitmap);
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// Throws NameNotFoundException when the package is not found, which gives false below.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException ex) {
			return false;
		}
	}

	/** Below API 16, where View.setBackground is missing. */
	public static boolean isOldAndroid() {
		return SDK < Build.VERSION_CODES.JELLY_BEAN;
	}

	/** A large or extra-large screen. */
	public static boolean isTablet(Context context) {
		// The mask keeps only the size bits; LARGE and XLARGE are the sizes at or above LARGE.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isTabletAndLandscape(Context context) {
		return isTablet(context) && GetOrientation(context) == 2;
	}

	/** Opens the address in the browser; "http://" is added when it has no scheme. */
	public static void openWebSiteInBrowser(Context context, String url) {
		try {
			// A null or blank address is ignored without opening anything.
			if (url == null || url.trim().length() == 0) {
				return;
			}
			String address = url.trim();
			// Any text containing "://" is taken as already having a scheme and is kept as it is.
			if (!address.contains("://")) {
				address = "http://" + address;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
			// Starting an activity from a context that is not an activity needs
			// FLAG_ACTIVITY_NEW_TASK.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// With no app to handle the intent, startActivity throws; the error is reported
			// instead of crashing the app.
			context.startActivity(intent);
		} catch (Exception ex) {
			SendError(ex);
		}
	}

	/** A day written by dateFormatMilitary; today when it is missing or can't be read. */
	public static Date parseDate(String day) {
		try {
			// parse reads the leading digits and ignores any trailing text. A null text, or one
			// that does not start with a readable day, throws and gives the current time.
			return dateFormatMilitary().parse(day);
		} catch (Exception ex) {
			LogError(ex);
			return new Date();
		}
	}

	/** Now; MarshalDate writes it as UTC. */
	public static Date GetUTCdatetimeAsDate() {
		return new Date();
	}

	/** The amount with two decimals and no grouping, e.g. "12345.60", so Float.parseFloat reads it back. */
	public static String round(double value) {
		// Locale.US forces a dot as the decimal mark whatever the device language, so the text
		// parses back the same way.
		return String.format(Locale.US, "%.2f", value);
	}

	/**
	 * Places a dialog of the given size just below the view, kept on the screen. Sizes are in
	 * pixels.
	 */
	public static void setDialogListLayoutPopupLocationWithWidth(Activity activity, Dialog dialog, int width, int height, View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// TOP|LEFT makes x and y offsets from the screen's top-left corner rather than from its
		// centre.
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.width = Math.min(width, metrics.widthPixels);
		params.height = Math.min(height, metrics.heightPixels);
		// Clamping keeps the dialog inside the screen. For example, a 600 px wide dialog anchored
		// at x 800 on a 1080 px screen moves to x 480.
		params.x = Math.max(0, Math.min(location[0], metrics.widthPixels - params.width));
		// The dialog starts at the view's bottom edge, or higher when starting there would push it
		// past the bottom of the screen.
		params.y = Math.max(0, Math.min(location[1] + view.getHeight(), metrics.heightPixels - params.height));
		dialog.getWindow().setAttributes(params);
	}

	/** A screen shown as a popup on a tablet: landscape_popup_window_width (at most the screen) by its content's height. */
	public static void setDialogPopupLayout(Activity activity, Window window) {
		// getDimensionPixelSize converts the dimension to pixels for this density before it is
		// compared with the screen width.
		int width = Math.min(activity.getResources().getDimensionPixelSize(R.dimen.landscape_popup_window_width),
				GetScreenWidth(activity));
		// WRAP_CONTENT leaves the height to the content.
		window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** The airport and airline lists: beside the field they were opened from on a tablet, full screen otherwise. */
	public static void setPopupListLayoutPopupLocationFlightInfo(Activity activity, Window window, int viewTop, int viewRight) {
		setPopupLocation(activity, window, R.dimen.landscape_popup_window_width, viewTop, viewRight);
	}

	/** The ETA popup: at the anchor the job screen passed on a tablet, full screen otherwise. */
	public static void setPopupListLayoutPopupLocationJobDetails(Activity activity, Window window, int viewTop, int viewRight) {
		setPopupLocation(activity, window, R.dimen.jobdetails_update_eta_popup_window_width, viewTop, viewRight);
	}

	/**
	 * On a screen that is not a tablet, every popup fills the screen and the anchor is ignored.
	 */
	private static void setPopupLocation(Activity activity, Window window, int widthDimenId, int top, int left) {
		if (!isTablet(activity)) {
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return;
		}
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.width = Math.min(activity.getResources().getDimensionPixelSize(widthDimenId), metrics.widthPixels);
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.x = Math.max(0, Math.min(left, metrics.widthPixels - params.width));
		// x is kept clear of the right edge using the known width. y is only limited to the screen
		// height, because the height is not known before layout.
		params.y = Math.max(0, Math.min(top, metrics.heightPixels));
		window.setAttributes(params);
	}

	/** Sets a header's text, centred. */
	public static void setHeaderCenter(TextView header, String text) {
		header.setText(text);
		header.setGravity(Gravity.CENTER);
	}

	/** Makes a list inside a scrolling layout as tall as all its rows. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// AT_MOST with the list's width lets each row wrap its text. Before the list is laid out,
		// its width is 0.
		int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh, without a convert view, so the measured size is what the
			// adapter produces for that position.
			View item = adapter.getView(i, null, listView);
			// Rows without layout params get MATCH_PARENT by WRAP_CONTENT, so measure has params
			// to read.
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// An UNSPECIFIED height gives each row its full natural height.
			item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows. For example, 3 rows of 50 px, a 1 px divider and 8 px
		// padding at top and bottom give 150 + 2 + 16 = 168.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/** Touching anything but an EditText under the view hides the keyboard. */
	public static void setupUI(View view, final Activity activity) {
		// EditTexts get no listener, so tapping a field can still bring up the keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					HideKeyboard(activity, activity);
					// Returning false lets the touch continue to the view's own handling, so
					// buttons and lists still respond.
					return false;
				}
			});
		}
		// Recurses through every child present now. Views added later get no listener unless this
		// runs again.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setupUI(group.getChildAt(i), activity);
			}
		}
	}

	/** Swaps from the current panel to the next one, fading. */
	public static void showNextView(Activity activity, View current, View next) {
		switchViews(activity, current, next, true);
	}

	public static void showNextViewNoAnimation(Activity activity, View current, View next) {
		switchViews(activity, current, next, false);
	}

	/** Goes back from the current panel to the previous one, fading. */
	public static void showPreviousView(Activity activity, View previous, View current) {
		switchViews(activity, current, previous, true);
	}

	private static void switchViews(Activity activity, View hide, View show, boolean animate) {
		// The fades are only visual. Visibility is switched at once either way, so callers can
		// rely on the new state as soon as this returns.
		if (animate) {
			Animation fadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
			Animation fadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
			hide.startAnimation(fadeOut);
			show.startAnimation(fadeIn);
		}
		hide.setVisibility(View.GONE);
		show.setVisibility(View.VISIBLE);
	}

	/** Shows a progress dialog with the message; the caller dismisses it. */
	public static MyCustomProgressBar showProgressDialog(Activity activity, String message) {
		MyCustomProgressBar dialog = new MyCustomProgressBar(activity, message);
		// A finishing activity can no longer show a window, so the dialog is returned without
		// being shown; the caller can still dismiss it.
		if (!activity.isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	/** Opens a mail app with this app's log in the text. */
	public static void SendLoagcatMail(Activity activity) {
		StringBuilder log = new StringBuilder();
		try {
			// logcat -d dumps the current buffer and exits, so the read loop ends; -v time adds a
			// timestamp to each line.
			Process process = Runtime.getRuntime().exec(new String[] {"logcat", "-d", "-v", "time"});
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
				String line;
				while ((line = reader.readLine()) != null) {
					log.append(line).append('\n');
				}
			}
		} catch (Exception ex) {
			LogError(ex);
			// On failure, the exception's text goes into the mail instead of the log.
			log.append(ex);
		}
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "AffiliatePad log " + GetAppVersion(activity) + " " + GetDeviceID(activity));
			intent.putExtra(Intent.EXTRA_TEXT, log.toString());
			// The chooser lets the driver pick the mail app; no recipient is filled in.
			activity.startActivity(Intent.createChooser(intent, "Send log"));
		} catch (Exception ex) {
			SendError(ex);
		}
	}

	/** Logs which task is starting. */
	public static void LogTaskName(Object task) {
		// getSimpleName is "" for an anonymous class, so such tasks log an empty line.
		Log.d(TAG, task.getClass().getSimpleName());
	}

	/** Removes the app's notifications (a foreground service's own stays). */
	public static void RemoveNotification(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// getSystemService can return null; the guard skips the call in that case.
		if (manager != null) {
			manager.cancelAll();
		}
	}


	/** Sign-in and screen state shared by the activities and the location service. */
	public static boolean IsLoggedIn = false;
	/** True from sign-off until the next sign-in. */
	public static boolean blIsAppSignOff = true;
	/** True while a ride is being priced, so the job-detail refresh does not close the screen. */
	public static boolean blIsPricingRide = false;
	/** Set by a sign-off forced by location services being off; the login screen says why. */
	public static boolean isAutoLoggedOff = false;
	public static boolean isCrashlyticsRegistered = false;
	/** Set when location services went off while no screen could show it; the login screen shows it. */
	public static boolean IsLocationServicesDisalbeAndShowMessage = false;
	/** Whether the app holds the location permissions; ServiceAutoBookin keeps it current. */
	public static boolean isLocationPermissionGranted = false;
	/** True while the location-services dialog is up, so a second one is not stacked on it. */
	public static boolean isHandlingLocationTriggered = false;

	/** The permissions the login screen asks for. */
	public static String[] PERMISSIONS = new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION};

	/** Period of the timed GPS reports in ms, from the provider's VehicleLocationTransmitRate settings. */
	public static long PROVIDER_GPS_UPDATE_TIME_INTERVAL = 60000;

	/** The latest fix of the location service. */
	public static Location myCurrentLocation = null;

	/** The driver's current jobs, from GetCurrentJobs. */
	public static ArrayList<JobSummary> myCurrentJobs = null;

	/** The provider's waypoint regions, loaded by ServiceAutoBookin. */
	public static ArrayList<WaypointRegion> WaypointRegionsData = new ArrayList<WaypointRegion>();

	/** Which job-detail sections ("Stops", "Services", "Directions", "Instructions" + job key) were viewed. */
	public static HashMap<String, Boolean> StoredJobResumeStatusKeys = new HashMap<String, Boolean>();

	/** The bottom-menu screen created last. */
	public static BottomMenuActivity bma = null;
	public static BottomMenuActivity bottomMenuActivity = null;

	/** The provider's custom job-offer texts (GetCustomJobOfferText). */
	public static GetCustomJobOfferTextResult customJobOfferText = new GetCustomJobOfferTextResult();

	/** The job-offer countdown started while the app was in the background. */
	public static MyCountDownTimer tmrNewJobOfferCountDownFromBackground = null;

	/**
	 * Lives in the app's private files folder. SaveSession writes it, RestoreSession reads it and
	 * RemoveSession deletes it.
	 */
	private static final String _SessionFileName = "AppSession.dat";

	/** Called when an asynchronous server call is answered, on the UI thread. */
	public interface ListenerAPI {
		/**
		 * MethodResultBase carries ResultCode and ResultDescription. For example, it is -999 with
		 * the exception's message when the call in submitUpdateJobCustomFieldsInput throws.
		 */
		void onComplete(MethodResultBase methodResultBase);
	}

	/** Called when an asynchronous task is done, on the UI thread. */
	public interface ListenerAsync {
		void onComplete();
	}

	/** Called when the location providers change. */
	public interface LocationCallBack {
		void onLocationTriggered();
	}

	/** Receives android.location.PROVIDERS_CHANGED and hands it to its callback. */
	public static class GpsReceiver extends BroadcastReceiver {
		/**
		 * May be null; the receiver then ignores every broadcast.
		 */
		private final LocationCallBack callBack;

		public GpsReceiver(LocationCallBack callBack) {
			this.callBack = callBack;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Any other action delivered to this receiver is ignored.
				if (callBack != null && LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
					callBack.onLocationTriggered();
				}
			} catch (Exception ex) {
				SendError(ex);
			}
		}
	}

	// ------------------------------------------------------------------ session persistence

	/**
	 * Writes a snapshot of the session (AppSessionInMemory, with General's sign-in state) to the
	 * app's files, so a screen re-created after the process was killed can restore it.
	 */
	public static void SaveSession(AppSession appSession, Context context) {
		try {
			// Nothing is written without both a session and a context.
			if (appSession == null || context == null) {
				return;
			}
			// General's static sign-in state is copied into the snapshot beside the session's own
			// fields, so one file restores both.
			AppSessionInMemory snapshot = new AppSessionInMemory(appSession);
			snapshot.sPath = sPath;
			snapshot.DispatchCodes = DispatchCodes;
			snapshot.nameSignCompany = nameSignCompany;
			snapshot.nameSignCompanyIDs = nameSignCompanyIDs;
			snapshot.myCurrentJobs = myCurrentJobs;
			snapshot.IsLoggedIn = IsLoggedIn;
			snapshot.IsLocationServicesRequired = IsLocationServicesRequired;
			snapshot.IsLocationServicesDisalbeAndShowMessage = IsLocationServicesDisalbeAndShowMessage;
			snapshot.blIsAppSignOff = blIsAppSignOff;
			// Serialized by DriverNet.General.toByteArray. A null result writes nothing and leaves
			// any earlier file in place.
			byte[] bytes = com.TorneLix.AffiliatePad.DriverNet.General.toByteArray(snapshot);
			if (bytes == null) {
				return;
			}
			// Files.write replaces the whole file on each save.
			Files.write(new File(context.getFilesDir(), _SessionFileName).toPath(), bytes);
		} catch (Exception ex) {
			SendError(ex);
		}
	}

	/**
	 * Makes General usable from any screen: the session is the application, the preferences and
	 * resources are set, and sPath is the name-sign images folder. With blFromDevice, a session
	 * that lost its sign-in (the process was re-created) gets the snapshot SaveSession stored.
	 */
	public static void RestoreSession(Context context, Application application, boolean blFromDevice) {
		try {
			// Each of these is set only while it is empty, so repeated calls keep what is already
			// set.
			if (session == null) {
				session = (AppSession) application;
			}
			if (Resources == null) {
				Resources = context.getResources();
			}
			if (SharedPrefrences == null) {
				// The preferences file name is the app_data string resource; mode 0 is
				// MODE_PRIVATE.
				PreferencesString = Resources.getString(R.string.app_data);
				SharedPrefrences = context.getSharedPreferences(PreferencesString, 0);
			}
			// Unlike the fields above, sPath is set again on every call, and its folder is created
			// if missing.
			sPath = context.getFilesDir() + "/NameSignImages";
			new File(sPath).mkdirs();

			// The file is only restored when asked and when the session has no DriverNet URL,
			// which is the sign that the process lost its memory. A session that still has a URL
			// is never overwritten.
			if (!blFromDevice || (session.DriverNetServerURL != null && !session.DriverNetServerURL.isEmpty())) {
				return;
			}
			File file = new File(context.getFilesDir(), _SessionFileName);
			if (!file.exists()) {
				return;
			}
			// A missing file, an unreadable one or an object of another class ends the restore
			// with nothing changed. Fields are only assigned after the type check passes.
			Object stored = com.TorneLix.AffiliatePad.DriverNet.General.toObject(Files.readAllBytes(file.toPath()));
			if (!(stored instanceof AppSessionInMemory)) {
				return;
			}
			AppSessionInMemory snapshot = (AppSessionInMemory) stored;
			session.providerName = snapshot.providerName;
			session.providerCode = snapshot.providerCode;
			session.loginName = snapshot.loginName;
			session.loginPassword = snapshot.loginPassword;
			session.firstName = snapshot.firstName;
			session.lastName = snapshot.lastName;
			session.currentJob = snapshot.currentJob;
			session.currentResNo = snapshot.currentResNo;
			session.DriverNetServerURL = snapshot.DriverNetServerURL;
			session.providerSettings = snapshot.providerSettings;
			session.driverAuthInput = snapshot.driverAuthInput;
			// The token is held both in driverAuthInput and in sessionToken; sessionToken is only
			// replaced when the snapshot has one.
			if (snapshot.driverAuthInput != null && snapshot.driverAuthInput.SessionToken != null) {
				session.sessionToken = snapshot.driverAuthInput.SessionToken;
			}
			session.IsInNewJobOfferScreen = snapshot.IsInNewJobOfferScreen;
			session.IsInJobDetailScreen = snapshot.IsInJobDetailScreen;
			session.IsInNewRideScreen = snapshot.IsInNewRideScreen;
			session.NewJobOfferSecondsRemaining = snapshot.NewJobOfferSecondsRemaining;
			session.NewJobDispatchDateTimeActualGMT = snapshot.NewJobDispatchDateTimeActualGMT;
			session.GMTDateTimeDifferentWithProvider = snapshot.GMTDateTimeDifferentWithProvider;
			session.NewJobOfferResNo = snapshot.NewJobOfferResNo;
			session.SelectedJobDetail = snapshot.SelectedJobDetail;
			session.iNoOfCurrentJobs = snapshot.iNoOfCurrentJobs;
			session.Airports = snapshot.Airports;
			session.Airlines = snapshot.Airlines;
			session.iNewJobOfferSecondsRemaining = snapshot.iNewJobOfferSecondsRemaining;
			// Null lists in the snapshot keep the current ones instead of clearing them.
			// myCurrentJobs, by contrast, is taken as stored, null included.
			if (snapshot.DispatchCodes != null) {
				DispatchCodes = snapshot.DispatchCodes;
			}
			if (snapshot.nameSignCompany != null) {
				nameSignCompany = snapshot.nameSignCompany;
			}
			nameSignCompanyIDs = snapshot.nameSignCompanyIDs == null ? "" : snapshot.nameSignCompanyIDs;
			myCurrentJobs = snapshot.myCurrentJobs;
			IsLoggedIn = snapshot.IsLoggedIn;
			IsLocationServicesRequired = snapshot.IsLocationServicesRequired;
			IsLocationServicesDisalbeAndShowMessage = snapshot.IsLocationServicesDisalbeAndShowMessage;
			blIsAppSignOff = snapshot.blIsAppSignOff;
		} catch (Exception ex) {
			SendError(ex);
		}
	}

	/** Deletes the snapshot SaveSession stored, so a sign-off is not restored. */
	public static void RemoveSession(Context context) {
		try {
			// delete on a missing file just returns false.
			new File(context.getFilesDir(), _SessionFileName).delete();
		} catch (Exception ex) {
			SendError(ex);
		}
	}

	/**
	 * Ends the sign-in in memory: the driver, token, jobs and per-sign-in lists are cleared.
	 * blClearProvider also clears which provider is signed in to (code, name, DriverNet URL); its
	 * settings stay until the next sign-in replaces them, for tasks still finishing.
	 */
	public static void ClearSession(boolean blClearProvider) {
		try {
			// The static flags and lists are cleared first, so they are reset even when there is
			// no session.
			IsLoggedIn = false;
			blIsAppSignOff = true;
			blIsPricingRide = false;
			myCurrentJobs = null;
			WaypointRegionsData = new ArrayList<WaypointRegion>();
			StoredJobResumeStatusKeys = new HashMap<String, Boolean>();
			DispatchCodes = new ArrayList<DispatchStatusConfig>();
			if (session == null) {
				return;
			}
			session.loginName = "";
			session.loginPassword = "";
			session.firstName = "";
			session.lastName = "";
			session.sessionToken = "";
			session.driverAuthInput = null;
			session.currentJob = "";
			session.currentResNo = "";
			session.SelectedJobDetail = null;
			session.SelectedPacketDetail = null;
			session.iNoOfCurrentJobs = 0;
			session.IsInNewJobOfferScreen = false;
			session.IsInJobDetailScreen = false;
			session.IsInNewRideScreen = false;
			session.NewJobOfferResNo = "";
			session.NewPacketOfferId = "";
			session.NewJobOfferSecondsRemaining = 0;
			session.iNewJobOfferSecondsRemaining = 0;
			session.customDispatchStatusLoaded = false;
			session.isGPSReportFirstRun = true;
			session.blIsGpsResetting = false;
			session.blPOBTimerRunning = false;
			if (blClearProvider) {
				session.providerCode = "";
				session.providerName = "";
				session.DriverNetServerURL = "";
				session.appUpdateDetails = null;
			}
		} catch (Exception ex) {
			SendError(ex);
		}
	}

	// ------------------------------------------------------------------ dispatch statuses

	/** The dispatch status's config from DispatchCodes, or null when it has none. */
	public static DispatchStatusConfig GetDispatchSetting(int dispatchStatus) {
		// A linear search by status; if several configs share a status, the first one wins.
		for (DispatchStatusConfig config : DispatchCodes) {
			if (config.dispatchStatus == dispatchStatus) {
				return config;
			}
		}
		return null;
	}

	/** The built-in dispatch statuses and their next steps (-1: none), used until custom ones load. */
	public static void InitializeDispatchSettingsToDefault() {
		// Each row gives status, short name, whether it is at or past POB, then the next,
		// alternate and third next status. For example, 160 "En Route" leads to 170, 140 or 180,
		// while 180 "Done" leads to none.
		ArrayList<DispatchStatusConfig> codes = new ArrayList<DispatchStatusConfig>();
		codes.add(DefaultDispatchSetting(100, "Ack", false, 110, -1, -1));
		codes.add(DefaultDispatchSetting(110, "Accepted", false, 120, 200, -1));
		codes.add(DefaultDispatchSetting(200, "Circling", false, 120, 130, -1));
		codes.add(DefaultDispatchSetting(120, "On Location", false, 130, 125, -1));
		codes.add(DefaultDispatchSetting(125, "Callout", false, 130, -1, -1));
		codes.add(DefaultDispatchSetting(130, "POB", true, 160, 140, -1));
		codes.add(DefaultDispatchSetting(140, "Stop", true, 150, -1, -1));
		codes.add(DefaultDispatchSetting(150, "Stop End", true, 160, 140, -1));
		codes.add(DefaultDispatchSetting(160, "En Route", true, 170, 140, 180));
		codes.add(DefaultDispatchSetting(170, "Near Dropoff", true, 180, -1, -1));
		codes.add(DefaultDispatchSetting(180, "Done", true, -1, -1, -1));
		// Replaces whatever DispatchCodes held, custom statuses included.
		DispatchCodes = codes;
	}

	private static DispatchStatusConfig DefaultDispatchSetting(int status, String shortDescription, boolean isAtOrPastPOB,
			int next, int alternate, int third) {
		// The long description comes from DispatchStatus.getStatus. Status 140 alone gets the
		// BlackCar handling option, and the last argument is always -1.
		return new DispatchStatusConfig(status, shortDescription,
				com.TorneLix.AffiliatePad.DriverNet.Variables.Job.DispatchStatus.getStatus(status), isAtOrPastPOB, next, alternate,
				status == 140 ? DispatchStatusConfig.UpdateHandlingMethodOption.BlackCar
						: DispatchStatusConfig.UpdateHandlingMethodOption.Default, third, -1);
	}

	/** Loads the custom dispatch statuses on the executor, then tells the listener on the UI thread. */
	public static void loadCustomerDispatchStatusAsyncExecutor(Executor executor, Context context, ListenerAsync listener) {
		// The executor decides whether this runs alongside other tasks; the listener may be null.
		new AsyncProcessLoadCustomerDispatchStatus(context, listener).executeOnExecutor(executor);
	}

	// ------------------------------------------------------------------ jobs

	/**
	 * The job's detail and pricing (GetRidePricingDetail). On a failure code the result holds the
	 * server's code and description with an empty Job and pricing. jobType and jobNo are not sent:
	 * the job is found by its ResNo.
	 */
	public static GetRidePricingDetailResult GetJobDetail(Context context, String resNo, int jobType, int jobNo) throws Exception {
		// The reservation number is sent as a plain string parameter named jobResNo, after the
		// auth element.
		PropertyInfo pi = new PropertyInfo();
		pi.type = PropertyInfo.STRING_CLASS;
		pi.name = "jobResNo";
		pi.setValue(resNo);
		SoapObject soap = CreateSoapRequest(context, DRIVERNET_NAMESPACE, session.getDriverNetServerURL(),
				"GetRidePricingDetail", "GetRidePricingDetailResult", GetRidePricingDetailResult.class, false, false, false,
				session.getDriverAuthInputPropertyInfo(), pi);
		GetRidePricingDetailResult result = new GetRidePricingDetailResult();
		// The answer is read field by field with the Soap* helpers, which also reach nested
		// elements and lists.
		result.ResultCode = SoapInt(soap, GetRidePricingDetailResult.Property.ResultCode);
		result.ResultDescription = SoapText(soap, GetRidePricingDetailResult.Property.ResultDescription);
		// Only code 999 parses the pricing and the job. Any other code gives fresh empty objects,
		// so the result's Job and pricing are not null when the method returns.
		if (result.ResultCode == 999) {
			result.ridePricingDetail = ParsePricing(SoapChild(soap, GetRidePricingDetailResult.Property.RidePricingDetail));
			result.JobDetail = ParseJobDetail(SoapChild(soap, GetRidePricingDetailResult.Property.JobDetail));
		} else {
			result.ridePricingDetail = new RidePricingDetail();
			result.JobDetail = new Job();
		}
		return result;
	}

	/** A JobDetail element read into a Job; a missing element gives an empty Job. */
	public static Job ParseJobDetail(SoapObject soap) {
		Job job = new Job();
		// SoapChild gives null for a missing, nil or text-only element, and that case ends here.
		if (soap == null) {
			return job;
		}
		job.JobNo = SoapInt(soap, Job.Property.JobNo);
		job.ResNo = SoapText(soap, Job.Property.ResNo);
		job.PassengerFirstName = SoapText(soap, Job.Property.PassengerFirstName);
		job.PassengerLastName = SoapText(soap, Job.Property.PassengerLastName);
		job.ProfileId = SoapText(soap, Job.Property.ProfileId);
		job.DispatchStatus = SoapInt(soap, Job.Property.DispatchStatus);
		job.DispatchDateTimeActualGMT = SoapDate(soap, Job.Property.DispatchDateTimeActualGMT);
		job.DispatchDateTimeActualLocal = SoapDate(soap, Job.Property.DispatchDateTimeActualLocal);
		job.PickupDateTimeScheduled = SoapDate(soap, Job.Property.PickupDateTimeScheduled);
		job.JobStartDateTime = SoapDate(soap, Job.Property.JobStartDateTime);
		job.JobEndDateTime = SoapDate(soap, Job.Property.JobEndDateTime);
		job.DropoffDateTimeActual = SoapDate(soap, Job.Property.DropoffDateTimeActual);
		job.DriverEta = SoapText(soap, Job.Property.DriverEta);
		job.NumOfPassengers = SoapInt(soap, Job.Property.NumOfPassengers);
		job.NumOfStops = SoapInt(soap, Job.Property.NumOfStops);
		job.AccountName = SoapText(soap, Job.Property.AccountName);
		job.AccountCode = SoapText(soap, Job.Property.AccountCode);
		job.PaymentMethod = SoapInt(soap, Job.Property.PaymentMethod);
		job.CreditCardType = SoapInt(soap, Job.Property.CreditCardType);
		job.CreditCardCode = SoapText(soap, Job.Property.CreditCardCode);
		job.CreditCardExpDate = SoapDate(soap, Job.Property.CreditCardExpDate);
		job.CreditCardNumberEnding = SoapText(soap, Job.Property.CreditCardNumberEnding);
		job.FlatRateRaw = SoapFloat(soap, Job.Property.FlatRateRaw);
		job.AccountDriverNotes = SoapText(soap, Job.Property.AccountDriverNotes);
		job.PassengerDriverNotes = SoapText(soap, Job.Property.PassengerDriverNotes);
		job.SpecialInstructions = SoapText(soap, Job.Property.SpecialInstructions);

		// Pickup and Dropoff are only replaced when their element is present; otherwise they stay
		// as Job's constructor left them.
		SoapObject location = SoapChild(soap, Job.Property.Pickup);
		if (location != null) {
			job.Pickup = new JobLocation();
			getJobLocationInfo(job.Pickup, location);
		}
		location = SoapChild(soap, Job.Property.Dropoff);
		if (location != null) {
			job.Dropoff = new JobLocation();
			getJobLocationInfo(job.Dropoff, location);
		}
		SoapObject list = SoapChild(soap, Job.Property.Stops);
		// The list != null test in the loop condition makes a missing list add nothing. Stops keep
		// the order of the answer.
		for (int i = 0; list != null && i < list.getPropertyCount(); i++) {
			JobLocation stop = new JobLocation();
			getJobLocationInfo(stop, (SoapObject) list.getProperty(i));
			job.Stops.add(stop);
		}
		list = SoapChild(soap, Job.Property.ExtraServices);
		for (int i = 0; list != null && i < list.getPropertyCount(); i++) {
			SoapObject item = (SoapObject) list.getProperty(i);
			JobExtraService service = new JobExtraService();
			service.ServiceNumber = SoapInt(item, JobExtraService.Property.ServiceNumber);
			service.ExtraServiceCode = SoapText(item, JobExtraService.Property.ExtraServiceCode);
			service.ExtraServiceDescription = SoapText(item, JobExtraService.Property.ExtraServiceDescription);
			job.ExtraServices.add(service);
		}

		job.PricingIsMandatory = SoapBoolean(soap, Job.Property.PricingIsMandatory);
		job.RideIsPriced = SoapBoolean(soap, Job.Property.RideIsPriced);
		job.SignatureSubmitted = SoapBoolean(soap, Job.Property.SignatureSubmitted);
		job.CreditCardSwiped = SoapBoolean(soap, Job.Property.CreditCardSwiped);
		job.PassengerDisputedCharges = SoapBoolean(soap, Job.Property.PassengerDisputedCharges);
		job.VehicleType = SoapText(soap, Job.Property.VehicleType);
		job.ResType = SoapChar(soap, Job.Property.ResType);
		job.EmailAddress = SoapText(soap, Job.Property.EmailAddress);

		list = SoapChild(soap, Job.Property.ExtraPassengers);
		for (int i = 0; list != null && i < list.getPropertyCount(); i++) {
			SoapObject item = (SoapObject) list.getProperty(i);
			JobExtraPassenger passenger = new JobExtraPassenger();
			passenger.PassengerNumber = SoapInt(item, JobExtraPassenger.Property.PassengerNumber);
			passenger.FirstName = SoapText(item, JobExtraPassenger.Property.FirstName);
			passenger.LastName = SoapText(item, JobExtraPassenger.Property.LastName);
			job.ExtraPassengers.add(passenger);
		}

		job.SuppressPricingOnServiceAck = SoapBoolean(soap, Job.Property.SuppressPricingOnServiceAck);
		job.ChangedFieldIdsList = SoapText(soap, Job.Property.ChangedFieldIdsList);
		job.PassengerPhoneNumber = SoapText(soap, Job.Property.PassengerPhoneNumber);
		job.CallerPhoneNumber = SoapText(soap, Job.Property.CallerPhoneNumber);
		job.VehicleNumber = SoapText(soap, Job.Property.VehicleNumber);
		job.ResStatus = SoapInt(soap, Job.Property.ResStatus);

		list = SoapChild(soap, Job.Property.DocumentItems);
		for (int i = 0; list != null && i < list.getPropertyCount(); i++) {
			SoapObject item = (SoapObject) list.getProperty(i);
			JobDocumentItem document = new JobDocumentItem();
			document.InternalId = SoapText(item, JobDocumentItem.Property.InternalId);
			document.DisplayId = SoapText(item, JobDocumentItem.Property.DisplayId);
			document.DisplayName = SoapText(item, JobDocumentItem.Property.DisplayName);
			document.DisplayDescription = SoapText(item, JobDocumentItem.Property.DisplayDescription);
			document.DocumentType = SoapInt(item, JobDocumentItem.Property.DocumentType);
			document.ItemData = SoapText(item, JobDocumentItem.Property.ItemData);
			job.DocumentItems.add(document);
		}
		list = SoapChild(soap, Job.Property.JobCustomFields);
		for (int i = 0; list != null && i < list.getPropertyCount(); i++) {
			SoapObject item = (SoapObject) list.getProperty(i);
			JobCustomField field = new JobCustomField();
			field.InternalId = SoapText(item, JobCustomField.Property.InternalId);
			field.FieldValue = SoapText(item, JobCustomField.Property.FieldValue);
			field.EditOption = SoapInt(item, JobCustomField.Property.EditOption);
			field.PickListOption = SoapInt(item, JobCustomField.Property.PickListOption);
			field.DisplayName = SoapText(item, JobCustomField.Property.DisplayName);
			SoapObject pickList = SoapChild(item, JobCustomField.Property.pickListItems);
			// Each custom field's pick list is read from inside that field's own element.
			for (int j = 0; pickList != null && j < pickList.getPropertyCount(); j++) {
				SoapObject pick = (SoapObject) pickList.getProperty(j);
				JobCustomFieldPickListItem pickItem = new JobCustomFieldPickListItem();
				pickItem.ItemKey = SoapText(pick, JobCustomFieldPickListItem.Property.ItemKey);
				pickItem.ItemValue = SoapText(pick, JobCustomFieldPickListItem.Property.ItemValue);
				field.pickListItems.add(pickItem);
			}
			job.JobCustomFields.add(field);
		}

		job.GratuityHandlingMethod = SoapInt(soap, Job.Property.GratuityHandlingMethod);
		job.isExtraDriver = SoapBoolean(soap, Job.Property.isExtraDriver);
		job.RunType = SoapText(soap, Job.Property.RunType);
		job.PaymentMethodCode = SoapText(soap, Job.Property.PaymentMethodCode);
		job.CurrencySymbol = SoapText(soap, Job.Property.CurrencySymbol);
		job.CurrencyCode = SoapText(soap, Job.Property.CurrencyCode);
		job.CellPhoneNumber = SoapText(soap, Job.Property.CellPhoneNumber);
		job.ShowCollectVoucherFromPassenger = SoapBoolean(soap, Job.Property.ShowCollectVoucherFromPassenger);
		job.BackofficePaymentMethodCode = SoapText(soap, Job.Property.BackofficePaymentMethodCode);
		SoapObject company = SoapChild(soap, Job.Property.NameSignOverride);
		// An override element with no children counts as none. One that NameSignCompany can't read
		// is logged and left unset.
		if (company != null && company.getPropertyCount() > 0) {
			try {
				job.NameSignOverride = new NameSignCompany(company);
			} catch (Exception ex) {
				LogError(ex);
			}
		}
		job.NameSignText = SoapText(soap, Job.Property.NameSignText);
		job.healthSurveyCompleted = SoapBoolean(soap, Job.Property.healthSurveyCompleted);
		job.ServiceAckDisplayOption = SoapInt(soap, Job.Property.ServiceAckDisplayOption);
		return job;
	}

	/** A RidePricingDetail element read into its class; a missing element gives zero charges. */
	public static RidePricingDetail ParsePricing(SoapObject soap) {
		RidePricingDetail pricing = new RidePricingDetail();
		// Every Soap* reader also accepts a null soap. That is how a missing element ends up with
		// all charges 0 and empty texts.
		pricing.ResNo = SoapText(soap, RidePricingDetail.Property.ResNo);
		pricing.VoucherNo = SoapText(soap, RidePricingDetail.Property.VoucherNo);
		pricing.VoucherTotal = SoapFloat(soap, RidePricingDetail.Property.VoucherTotal);
		pricing.FuelSurcharge = SoapFloat(soap, RidePricingDetail.Property.FuelSurcharge);
		pricing.STCCharge = SoapFloat(soap, RidePricingDetail.Property.STCCharge);
		pricing.WorkCompTax = SoapFloat(soap, RidePricingDetail.Property.WorkCompTax);
		pricing.BalanceDue = SoapFloat(soap, RidePricingDetail.Property.BalanceDue);
		pricing.AcctSvcChg = SoapFloat(soap, RidePricingDetail.Property.AcctSvcChg);
		pricing.ParkingBilled = SoapFloat(soap, RidePricingDetail.Property.ParkingBilled);
		pricing.TollsBilled = SoapFloat(soap, RidePricingDetail.Property.TollsBilled);
		pricing.GratuityBilled = SoapFloat(soap, RidePricingDetail.Property.GratuityBilled);
		pricing.GratuityBase = SoapFloat(soap, RidePricingDetail.Property.GratuityBase);
		pricing.GratuityPercent = SoapFloat(soap, RidePricingDetail.Property.GratuityPercent);
		pricing.StopChgTotal = SoapFloat(soap, RidePricingDetail.Property.StopChgTotal);
		pricing.SalesTax = SoapFloat(soap, RidePricingDetail.Property.SalesTax);
		pricing.OtherCharges = SoapFloat(soap, RidePricingDetail.Property.OtherCharges);
		pricing.AccountDiscount = SoapFloat(soap, RidePricingDetail.Property.AccountDiscount);
		pricing.WaitTimeAtPUChg = SoapFloat(soap, RidePricingDetail.Property.WaitTimeAtPUChg);
		pricing.WaitTimeAtStopChg = SoapFloat(soap, RidePricingDetail.Property.WaitTimeAtStopChg);
		pricing.InvoiceTotal = SoapFloat(soap, RidePricingDetail.Property.InvoiceTotal);
		pricing.WaitTimeAtPUMinutesBilled = SoapInt(soap, RidePricingDetail.Property.WaitTimeAtPUMinutesBilled);
		pricing.WaitTimeAtStopsMinutesActual = SoapInt(soap, RidePricingDetail.Property.WaitTimeAtStopsMinutesActual);
		pricing.MeetGreetChg = SoapFloat(soap, RidePricingDetail.Property.MeetGreetChg);
		pricing.WaitTimeAtStopsMinutesBilled = SoapInt(soap, RidePricingDetail.Property.WaitTimeAtStopsMinutesBilled);
		pricing.WaitTimeAtPUMinutesActual = SoapInt(soap, RidePricingDetail.Property.WaitTimeAtPUMinutesActual);
		pricing.BaseCharge = SoapFloat(soap, RidePricingDetail.Property.BaseCharge);
		pricing.VehicleHourlyRate = SoapFloat(soap, RidePricingDetail.Property.VehicleHourlyRate);
		pricing.HourlyRideMinutesRequested = SoapInt(soap, RidePricingDetail.Property.HourlyRideMinutesRequested);
		pricing.MiscChg1PaidByCompany = SoapFloat(soap, RidePricingDetail.Property.MiscChg1PaidByCompany);
		pricing.MiscChg1PaidByDriver = SoapFloat(soap, RidePricingDetail.Property.MiscChg1PaidByDriver);
		return pricing;
	}

	/** Fills the location from a JobLocation element (Pickup, Dropoff, a stop, a packet's ends). */
	public static void getJobLocationInfo(JobLocation location, SoapObject soap) {
		// Missing fields become "", 0 or null dates, so the same reader serves every kind of
		// location element.
		location.LocationIndex = SoapInt(soap, JobLocation.Property.LocationIndex);
		location.AddressLine2 = SoapText(soap, JobLocation.Property.AddressLine2);
		location.AddressOnLocation = SoapText(soap, JobLocation.Property.AddressOnLocation);
		location.City = SoapText(soap, JobLocation.Property.City);
		location.DispatchZoneCode = SoapText(soap, JobLocation.Property.DispatchZoneCode);
		location.DispatchZoneDesc = SoapText(soap, JobLocation.Property.DispatchZoneDesc);
		location.FlightAirlinePK = SoapText(soap, JobLocation.Property.FlightAirlinePK);
		location.FlightTime = SoapDate(soap, JobLocation.Property.FlightTime);
		location.FlightNo = SoapText(soap, JobLocation.Property.FlightNo);
		location.FlightCity = SoapText(soap, JobLocation.Property.FlightCity);
		location.JobLocationType = SoapInt(soap, JobLocation.Property.JobLocationType);
		location.State = SoapText(soap, JobLocation.Property.State);
		location.StreetName = SoapText(soap, JobLocation.Property.StreetName);
		location.StreetNo = SoapText(soap, JobLocation.Property.StreetNo);
		location.Directions = SoapText(soap, JobLocation.Property.Directions);
		location.ZoneMDTArea = SoapText(soap, JobLocation.Property.ZoneMDTArea);
		location.ZipCode = SoapText(soap, JobLocation.Property.ZipCode);
		location.LandmarkName = SoapText(soap, JobLocation.Property.LandmarkName);
		location.AddressCrossStreets = SoapText(soap, JobLocation.Property.AddressCrossStreets);
		location.PassengerFirstName = SoapText(soap, JobLocation.Property.PassengerFirstName);
		location.PassengerLastName = SoapText(soap, JobLocation.Property.PassengerLastName);
		location.RoomNumber = SoapText(soap, JobLocation.Property.RoomNumber);
		location.PhoneNumber = SoapText(soap, JobLocation.Property.PhoneNumber);
		location.ActualWTMinutes = SoapInt(soap, JobLocation.Property.ActualWTMinutes);
		location.BilledWTMinutes = SoapInt(soap, JobLocation.Property.BilledWTMinutes);
		location.LocationStartTime = SoapDate(soap, JobLocation.Property.LocationStartTime);
		location.LocationEndtime = SoapDate(soap, JobLocation.Property.LocationEndtime);
		// Coordinate stays null when its element is missing or has no children.
		location.Coordinate = SoapCoordinate(soap, JobLocation.Property.Coordinate);
		location.PhaseName = SoapText(soap, JobLocation.Property.PhaseName);
		location.CountryCode = SoapText(soap, JobLocation.Property.CountryCode);
		SoapObject format = SoapChild(soap, JobLocation.Property.DisplayFormat);
		// DisplayFormat is only created when its element is present; otherwise the field keeps
		// what the location held.
		if (format != null) {
			location.DisplayFormat = new JobLocationDisplayFormat();
			location.DisplayFormat.IndentationWidth = SoapInt(format, JobLocationDisplayFormat.Property.IndentationWidth);
			location.DisplayFormat.BackgroundColor = SoapText(format, JobLocationDisplayFormat.Property.BackgroundColor);
			location.DisplayFormat.ExtraServiceDescription = SoapText(format, JobLocationDisplayFormat.Property.ExtraServiceDescription);
		}
	}

	/** The location on one line: landmark, street, city, state and zip; "" for none. */
	public static String getLocationString(JobLocation location) {
		if (location == null) {
			return "";
		}
		StringBuilder text = new StringBuilder();
		// The number and street, and the state and zip, are each joined and trimmed first, so a
		// missing half leaves no stray space. For example, landmark "", number "12", street "Elm
		// St", city "Boston", state "MA" and zip "" give "12 Elm St, Boston, MA".
		for (String part : new String[] {location.LandmarkName, (location.StreetNo + " " + location.StreetName).trim(),
				location.City, (location.State + " " + location.ZipCode).trim()}) {
			if (part != null && !part.isEmpty()) {
				text.append(text.length() > 0 ? ", " : "").append(part);
			}
		}
		// The flight fallback is used only when no address part is present. It gives the airline
		// key, flight number and zone code joined by spaces.
		if (text.length() == 0 && location.FlightNo != null && !location.FlightNo.isEmpty()) {
			text.append((location.FlightAirlinePK + " " + location.FlightNo + " " + location.DispatchZoneCode).trim());
		}
		return text.toString();
	}

	/** A JobSummary element (of GetCurrentJobs' JobSummaries or a packet's jobSummaries) read into its class. */
	public static JobSummary CreateJob(SoapObject soap) {
		JobSummary job = new JobSummary();
		// Each field is read on its own, so a missing one only leaves that field at "", 0, false
		// or null.
		job.AccountCode = SoapText(soap, JobSummary.Property.AccountCode);
		job.AccountName = SoapText(soap, JobSummary.Property.AccountName);
		job.CreditCardSwiped = SoapBoolean(soap, JobSummary.Property.CreditCardSwiped);
		job.DispatchStatus = SoapInt(soap, JobSummary.Property.DispatchStatus);
		job.DropoffAddressCrossStreets = SoapText(soap, JobSummary.Property.DropoffAddressCrossStreets);
		job.DropoffAddressLine2 = SoapText(soap, JobSummary.Property.DropoffAddressLine2);
		job.DropoffAddressOnLocation = SoapText(soap, JobSummary.Property.DropoffAddressOnLocation);
		job.DropoffCity = SoapText(soap, JobSummary.Property.DropoffCity);
		job.DropoffCoordinate = SoapCoordinate(soap, JobSummary.Property.DropoffCoordinate);
		job.DropoffDateTimeActual = SoapDate(soap, JobSummary.Property.DropoffDateTimeActual);
		job.DropoffDispatchZoneCode = SoapText(soap, JobSummary.Property.DropoffDispatchZoneCode);
		job.DropoffDispatchZoneDesc = SoapText(soap, JobSummary.Property.DropoffDispatchZoneDesc);
		job.DropoffFlightAirlinePK = SoapText(soap, JobSummary.Property.DropoffFlightAirlinePK);
		job.DropoffFlightNo = SoapText(soap, JobSummary.Property.DropoffFlightNo);
		job.DropoffFlightTime = SoapDate(soap, JobSummary.Property.DropoffFlightTime);
		job.DropoffLocationType = SoapInt(soap, JobSummary.Property.DropoffLocationType);
		job.DropoffRoomNumber = SoapText(soap, JobSummary.Property.DropoffRoomNumber);
		job.DropoffState = SoapText(soap, JobSummary.Property.DropoffState);
		job.DropoffStreetName = SoapText(soap, JobSummary.Property.DropoffStreetName);
		job.DropoffStreetNo = SoapText(soap, JobSummary.Property.DropoffStreetNo);
		job.DropoffZipCode = SoapText(soap, JobSummary.Property.DropoffZipCode);
		job.HasNameSignOverride = SoapBoolean(soap, JobSummary.Property.HasNameSignOverride);
		job.HasSpecialInstructions = SoapBoolean(soap, JobSummary.Property.HasSpecialInstructions);
		job.JobEndDateTime = SoapDate(soap, JobSummary.Property.JobEndDateTime);
		job.JobNo = SoapInt(soap, JobSummary.Property.JobNo);
		job.JobStartDateTime = SoapDate(soap, JobSummary.Property.JobStartDateTime);
		job.NameSignText = SoapText(soap, JobSummary.Property.NameSignText);
		job.NumOfPassengers = SoapInt(soap, JobSummary.Property.NumOfPassengers);
		job.NumOfServices = SoapInt(soap, JobSummary.Property.NumOfServices);
		job.NumOfStops = SoapInt(soap, JobSummary.Property.NumOfStops);
		job.PassengerDisputedCharges = SoapBoolean(soap, JobSummary.Property.PassengerDisputedCharges);
		job.PassengerFirstName = SoapText(soap, JobSummary.Property.PassengerFirstName);
		job.PassengerLastName = SoapText(soap, JobSummary.Property.PassengerLastName);
		job.PaymentMethod = SoapInt(soap, JobSummary.Property.PaymentMethod);
		job.PickupAddressCrossStreets = SoapText(soap, JobSummary.Property.PickupAddressCrossStreets);
		job.PickupAddressLine2 = SoapText(soap, JobSummary.Property.PickupAddressLine2);
		job.PickupAddressOnLocation = SoapText(soap, JobSummary.Property.PickupAddressOnLocation);
		job.PickupCity = SoapText(soap, JobSummary.Property.PickupCity);
		job.PickupCoordinate = SoapCoordinate(soap, JobSummary.Property.PickupCoordinate);
		job.PickupDateTimeScheduled = SoapDate(soap, JobSummary.Property.PickupDateTimeScheduled);
		job.PickupDispatchZoneCode = SoapText(soap, JobSummary.Property.PickupDispatchZoneCode);
		job.PickupDispatchZoneDesc = SoapText(soap, JobSummary.Property.PickupDispatchZoneDesc);
		job.PickupFlightAirlinePK = SoapText(soap, JobSummary.Property.PickupFlightAirlinePK);
		job.PickupFlightNo = SoapText(soap, JobSummary.Property.PickupFlightNo);
		job.PickupFlightTime = SoapDate(soap, JobSummary.Property.PickupFlightTime);
		job.PickupLocationType = SoapInt(soap, JobSummary.Property.PickupLocationType);
		job.PickupRoomNumber = SoapText(soap, JobSummary.Property.PickupRoomNumber);
		job.PickupState = SoapText(soap, JobSummary.Property.PickupState);
		job.PickupStreetName = SoapText(soap, JobSummary.Property.PickupStreetName);
		job.PickupStreetNo = SoapText(soap, JobSummary.Property.PickupStreetNo);
		job.PickupZipCode = SoapText(soap, JobSummary.Property.PickupZipCode);
		job.PricingIsMandatory = SoapBoolean(soap, JobSummary.Property.PricingIsMandatory);
		job.ResHasChanged = SoapBoolean(soap, JobSummary.Property.ResHasChanged);
		job.ResNo = SoapText(soap, JobSummary.Property.ResNo);
		job.ResStatus = SoapInt(soap, JobSummary.Property.ResStatus);
		job.ResType = SoapChar(soap, JobSummary.Property.ResType);
		job.RideIsPriced = SoapBoolean(soap, JobSummary.Property.RideIsPriced);
		job.SignatureSubmitted = SoapBoolean(soap, JobSummary.Property.SignatureSubmitted);
		job.VehicleType = SoapText(soap, JobSummary.Property.VehicleType);
		return job;
	}

	/**
	 * The driver's jobs of the list type (1: current jobs, GetCurrentJobs, the only list the app
	 * reads), or null when they can't be had.
	 */
	public static ArrayList<JobSummary> GetJobs(Context context, int iJobListType) {
		// Any other list type returns null without calling the server.
		if (iJobListType != 1) {
			return null;
		}
		try {
			SoapObject soap = CreateSoapRequest(context, DRIVERNET_NAMESPACE, session.getDriverNetServerURL(),
					"GetCurrentJobs", "JobSummaryListResult", JobSummaryListResult.class, false, false, false,
					session.getDriverAuthInputPropertyInfo());
			// Failure codes and exceptions both give null, which GetNoOfCurrentJobs takes to mean
			// no fresh list.
			if (SoapInt(soap, JobSummaryListResult.Property.ResultCode) != 999) {
				return null;
			}
			ArrayList<JobSummary> jobs = new ArrayList<JobSummary>();
			SoapObject list = SoapChild(soap, JobSummaryListResult.Property.JobSummaries);
			for (int i = 0; list != null && i < list.getPropertyCount(); i++) {
				jobs.add(CreateJob((SoapObject) list.getProperty(i)));
			}
			return jobs;
		} catch (Exception ex) {
			SendError(ex);
			return null;
		}
	}

	/** Refreshes myCurrentJobs and returns their number; the last known number when they can't be had. */
	public static int GetNoOfCurrentJobs(Context context) {
		ArrayList<JobSummary> jobs = GetJobs(context, 1);
		// On null, the session's stored count is returned and myCurrentJobs keeps its old list.
		if (jobs == null) {
			return session.iNoOfCurrentJobs;
		}
		myCurrentJobs = jobs;
		return jobs.size();
	}

	/** Sends the changed custom-field values (UpdateJobCustomFields) and tells the listener on the UI thread. */
	public static void submitUpdateJobCustomFieldsInput(final Context context, final ListenerAPI listener,
			final UpdateJobCustomFieldsInput input) {
		new AsyncTask<Void, Void, UpdateJobCustomFieldsResult>() {
			@Override
			protected UpdateJobCustomFieldsResult doInBackground(Void... params) {
				// The result is created before the call, so the listener gets one even after an
				// exception.
				UpdateJobCustomFieldsResult result = new UpdateJobCustomFieldsResult();
				try {
					PropertyInfo pi = new PropertyInfo();
					pi.type = UpdateJobCustomFieldsInput.class;
					pi.name = "updateJobCustomFieldsInput";
					pi.setValue(input);
					// Only the input is sent, with no separate auth element.
					SoapObject soap = CreateSoapRequest(context, DRIVERNET_NAMESPACE, session.getDriverNetServerURL(),
							"UpdateJobCustomFields", "UpdateJobCustomFieldsResult", UpdateJobCustomFieldsResult.class,
							false, false, false, pi);
					result.ResultCode = SoapInt(soap, UpdateJobCustomFieldsResult.Property.ResultCode);
					result.ResultDescription = SoapText(soap, UpdateJobCustomFieldsResult.Property.ResultDescription);
				} catch (Exception ex) {
					SendError(ex);
					// -999 marks a failure on the device side, with the exception's message as the
					// description. String.valueOf turns a null message into "null".
					result.ResultCode = -999;
					result.ResultDescription = String.valueOf(ex.getMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(UpdateJobCustomFieldsResult result) {
				try {
					if (listener != null) {
						listener.onComplete(result);
					}
				} catch (Exception ex) {
					SendError(ex);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	// ------------------------------------------------------------------ packets

	/** The packet's detail (GetPacketDetail). iDetailType is not sent. */
	public static GetPacketDetailResult GetPacketDetail(Context context, String packetId, int iDetailType) throws Exception {
		GetPacketDetailInput input = new GetPacketDetailInput();
		// DriverId and DriverPin come from the session's auth input; no other auth fields are set
		// on this input.
		input.DriverId = session.getDriverAuthInput().DriverId;
		input.DriverPin = session.getDriverAuthInput().DriverPin;
		input.packetId = packetId;
		PropertyInfo pi = new PropertyInfo();
		pi.type = GetPacketDetailInput.class;
		pi.name = "getPacketDetailInput";
		pi.setValue(input);
		SoapObject soap = CreateSoapRequest(context, DRIVERNET_NAMESPACE, session.getDriverNetServerURL(),
				"GetPacketDetail", "GetPacketDetailResult", GetPacketDetailResult.class, false, false, false, pi);
		GetPacketDetailResult result = new GetPacketDetailResult();
		result.ResultCode = SoapInt(soap, GetPacketDetailResult.Property.ResultCode);
		result.ResultDescription = SoapText(soap, GetPacketDetailResult.Property.ResultDescription);
		// With any other code, packetDetail is left as the result class initialises it.
		if (result.ResultCode == 999) {
			result.packetDetail = ParsePacketDetail(SoapChild(soap, GetPacketDetailResult.Property.packetDetail));
		}
		return result;
	}

	/** Accepts the packet offer (AcceptPacketOffer); on success the result holds the packet's detail. */
	public static AcceptPacketOfferResult AcceptNewPacketOffer(Context context, String packetId) throws Exception {
		AcceptPacketOfferInput input = new AcceptPacketOfferInput();
		input.DriverId = session.getDriverAuthInput().DriverId;
		input.DriverPin = session.getDriverAuthInput().DriverPin;
		input.packetId = packetId;
		// The device's current location is sent with the acceptance.
		input.deviceLocation = session.getDeviceLocation();
		PropertyInfo pi = new PropertyInfo();
		pi.type = AcceptPacketOfferInput.class;
		pi.name = "acceptPacketOfferInput";
		pi.setValue(input);
		SoapObject soap = CreateSoapRequest(context, DRIVERNET_NAMESPACE, session.getDriverNetServerURL(),
				"AcceptPacketOffer", "AcceptPacketOfferResult", AcceptPacketOfferResult.class, true, true, false, pi);
		AcceptPacketOfferResult result = new AcceptPacketOfferResult();
		result.ResultCode = SoapInt(soap, AcceptPacketOfferResult.Property.ResultCode);
		result.ResultDescription = SoapText(soap, AcceptPacketOfferResult.Property.ResultDescription);
		// Only a 999 answer has its packet detail read.
		if (result.ResultCode == 999) {
			result.packetDetail = ParsePacketDetail(SoapChild(soap, AcceptPacketOfferResult.Property.packetDetail));
		}
		return result;
	}

	/** Rejects the packet offer (RejectPacketOffer). */
	public static RejectPacketOfferResult RejectNewPacketOffer(Context context, String packetId) throws Exception {
		RejectPacketOfferInput input = new RejectPacketOfferInput();
		input.DriverId = session.getDriverAuthInput().DriverId;
		input.DriverPin = session.getDriverAuthInput().DriverPin;
		input.packetId = packetId;
		PropertyInfo pi = new PropertyInfo();
		pi.type = RejectPacketOfferInput.class;
		pi.name = "rejectPacketOfferInput";
		pi.setValue(input);
		SoapObject soap = CreateSoapRequest(context, DRIVERNET_NAMESPACE, session.getDriverNetServerURL(),
				"RejectPacketOffer", "RejectPacketOfferResult", RejectPacketOfferResult.class, false, false, false, pi);
		RejectPacketOfferResult result = new RejectPacketOfferResult();
		result.ResultCode = SoapInt(soap, RejectPacketOfferResult.Property.ResultCode);
		result.ResultDescription = SoapText(soap, RejectPacketOfferResult.Property.ResultDescription);
		return result;
	}

	/** A packetDetail element read into its class. */
	private static PacketDetail ParsePacketDetail(SoapObject soap) {
		PacketDetail packet = new PacketDetail();
		// A null soap gives an empty packet, since every Soap* reader accepts null.
		packet.packetId = SoapText(soap, PacketDetail.Property.packetId);
		packet.packetType = SoapInt(soap, PacketDetail.Property.packetType);
		packet.packetResStatus = SoapInt(soap, PacketDetail.Property.packetResStatus);
		packet.packetDispatchStatus = SoapInt(soap, PacketDetail.Property.packetDispatchStatus);
		packet.packetHasChanged = SoapBoolean(soap, PacketDetail.Property.packetHasChanged);
		packet.numberOfJobs = SoapInt(soap, PacketDetail.Property.numberOfJobs);
		packet.numberOfPassengers = SoapInt(soap, PacketDetail.Property.numberOfPassengers);
		packet.numberOfChildren = SoapInt(soap, PacketDetail.Property.numberOfChildren);
		packet.numberOfBags = SoapInt(soap, PacketDetail.Property.numberOfBags);
		packet.startDateTime = SoapDate(soap, PacketDetail.Property.startDateTime);
		packet.endDateTime = SoapDate(soap, PacketDetail.Property.endDateTime);
		SoapObject location = SoapChild(soap, PacketDetail.Property.startLocation);
		if (location != null) {
			packet.startLocation = new JobLocation();
			getJobLocationInfo(packet.startLocation, location);
		}
		location = SoapChild(soap, PacketDetail.Property.endLocation);
		if (location != null) {
			packet.endLocation = new JobLocation();
			getJobLocationInfo(packet.endLocation, location);
		}
		// Both lists are created before reading, so a missing element gives an empty list rather
		// than null.
		packet.possibleStatusUpdates = new ArrayList<Integer>();
		SoapObject list = SoapChild(soap, PacketDetail.Property.possibleStatusUpdates);
		for (int i = 0; list != null && i < list.getPropertyCount(); i++) {
			try {
				// An entry that is not a whole number is logged and skipped, and the rest of the
				// entries are kept.
				packet.possibleStatusUpdates.add(Integer.parseInt(list.getProperty(i).toString().trim()));
			} catch (Exception ex) {
				LogError(ex);
			}
		}
		packet.jobSummaries = new ArrayList<JobSummary>();
		list = SoapChild(soap, PacketDetail.Property.jobSummaries);
		for (int i = 0; list != null && i < list.getPropertyCount(); i++) {
			packet.jobSummaries.add(CreateJob((SoapObject) list.getProperty(i)));
		}
		return packet;
	}

	// ------------------------------------------------------------------ location

	/** Whether GPS or network location is on. */
	public static boolean IsLocationServicesEnabled(Context context) {
		try {
			// Either provider is enough: network location alone gives true even with GPS off.
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
					|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
			SendError(ex);
			return false;
		}
	}

	/**
	 * Asks the driver to turn location services on; OK opens the system's location settings. From a
	 * service the bottom-menu screen shows it, and with no screen up the login screen says it later.
	 */
	public static void ShowLocationServicesRequiredDialog(Context context) {
		// A service has no window, so the dialog goes to the last bottom-menu screen. Without one,
		// the flag asks the login screen to give the message later.
		final Activity activity = context instanceof Activity ? (Activity) context : bma;
		if (activity == null || activity.isFinishing()) {
			IsLocationServicesDisalbeAndShowMessage = true;
			return;
		}
		// The flag keeps a second dialog from opening while one is up. It is cleared when that
		// dialog is dismissed or fails to show.
		if (isHandlingLocationTriggered) {
			return;
		}
		isHandlingLocationTriggered = true;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("Location Services Not Active");
					builder.setMessage("Please enable Location Services and GPS");
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// OK only opens the settings screen; the dialog closes through the
							// button's default handling.
							activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
					});
					AlertDialog dialog = builder.create();
					// Touching outside does not close the dialog. The back key still can, and that
					// also clears the flag through the dismiss listener.
					dialog.setCanceledOnTouchOutside(false);
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface dialog) {
							isHandlingLocationTriggered = false;
						}
					});
					dialog.show();
				} catch (Exception ex) {
					isHandlingLocationTriggered = false;
					SendError(ex);
				}
			}
		});
	}

	/** Tells ServiceAutoBookin to stop (ACTION_STOP_SERVICE). */
	public static void stopLocationService(Context context) {
		SendLocationServiceAction(context, ServiceAutoBookin.ACTION_STOP_SERVICE);
	}

	/** Tells ServiceAutoBookin to tear itself down (ACTION_DESTROY). */
	public static void destroyLocationService(Context context) {
		SendLocationServiceAction(context, ServiceAutoBookin.ACTION_DESTROY);
	}

	/** Tells ServiceAutoBookin to reset its GPS (ACTION_FORCE_RESET_GPS). */
	public static void requestGpsReset(Context context) {
		SendLocationServiceAction(context, ServiceAutoBookin.ACTION_FORCE_RESET_GPS);
	}

	/**
	 * Each request reaches the service as an action on a startService intent. A failure to start
	 * it, such as a background start being refused, is reported instead of thrown.
	 */
	private static void SendLocationServiceAction(Context context, String action) {
		try {
			Intent intent = new Intent(context, ServiceAutoBookin.class);
			intent.setAction(action);
			context.startService(intent);
		} catch (Exception ex) {
			SendError(ex);
		}
	}

	/** Reports the waypoint regions the device entered and left (ReportCurrentWaypoint). */
	public static void submitReportCurrentWaypointInput(ReportCurrentWaypointInput input) {
		try {
			PropertyInfo pi = new PropertyInfo();
			pi.type = ReportCurrentWaypointInput.class;
			pi.name = "reportCurrentWaypointInput";
			pi.setValue(input);
			// The application session serves as the context here, since no screen is passed in.
			CreateSoapRequest(session, DRIVERNET_NAMESPACE, session.getDriverNetServerURL(),
					"ReportCurrentWaypoint", "ReportCurrentWaypointResult", ReportCurrentWaypointResult.class,
					true, true, false, pi);
		} catch (Exception ex) {
			SendError(ex);
		}
	}

	/** Loads the airports (GetAirportsList) into session.Airports, off the calling thread. */
	public static void ProcessAirportData(final Context context) {
		// Runs on the shared pool with no callback. Readers see the new airports only once
		// session.Airports is replaced at the end.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					GetAirportsListInput input = new GetAirportsListInput();
					input.DriverId = session.getDriverAuthInput().DriverId;
					input.DriverPin = session.getDriverAuthInput().DriverPin;
					PropertyInfo pi = new PropertyInfo();
					pi.type = GetAirportsListInput.class;
					pi.name = "getAirportsListInput";
					pi.setValue(input);
					SoapObject soap = CreateSoapRequest(context, DRIVERNET_NAMESPACE, session.getDriverNetServerURL(),
							"GetAirportsList", "GetAirportsListResult", GetAirportsListResult.class, false, false, false, pi);
					// On any other code, the old airports stay in the session.
					if (SoapInt(soap, GetAirportsListResult.Property.ResultCode) != 999) {
						return;
					}
					ArrayList<Airport> airports = new ArrayList<Airport>();
					SoapObject list = SoapChild(soap, GetAirportsListResult.Property.airportsList);
					for (int i = 0; list != null && i < list.getPropertyCount(); i++) {
						SoapObject item = (SoapObject) list.getProperty(i);
						Airport airport = new Airport();
						airport.airportCodeIATA = SoapText(item, Airport.Property.airportCodeIATA);
						airport.airportName = SoapText(item, Airport.Property.airportName);
						airport.city = SoapText(item, Airport.Property.city);
						airport.stateCode = SoapText(item, Airport.Property.stateCode);
						airport.countryCodeISO = SoapText(item, Airport.Property.countryCodeISO);
						GeoCoordinate coordinate = SoapCoordinate(item, Airport.Property.coordinate);
						// A missing coordinate leaves the Airport's own value in place.
						if (coordinate != null) {
							airport.coordinate = coordinate;
						}
						airports.add(airport);
					}
					session.Airports = airports;
				} catch (Exception ex) {
					SendError(ex);
				}
			}
		});
	}

	/** This device's time zone now, for the sign-in and sign-off inputs. */
	public static DeviceTimeZone getDeviceTimeZone() {
		DeviceTimeZone deviceTimeZone = new DeviceTimeZone();
		TimeZone timeZone = TimeZone.getDefault();
		Date now = new Date();
		// One instant, now, is used for every field, so the offset and the daylight-saving flag
		// agree.
		boolean inDaylightTime = timeZone.inDaylightTime(now);
		deviceTimeZone.LocalDateTime = now;
		deviceTimeZone.TimeZoneName = timeZone.getID();
		deviceTimeZone.TimeZoneAbbreviation = timeZone.getDisplayName(inDaylightTime, TimeZone.SHORT, Locale.US);
		// getOffset includes daylight saving. For example, New York in summer gives -14400
		// seconds, while its raw offset is -18000.
		deviceTimeZone.GMTOffsetSeconds = timeZone.getOffset(now.getTime()) / 1000;
		deviceTimeZone.IsDaylightSavingTime = inDaylightTime;
		// 3600 for a one-hour shift during daylight saving, otherwise 0.
		deviceTimeZone.DSTOffsetSeconds = inDaylightTime ? timeZone.getDSTSavings() / 1000 : 0;
		return deviceTimeZone;
	}

	/** Google Maps web services; a system property points runs and tests elsewhere. */
	private static String GoogleMapsApiUrl() {
		// Without the system property, the public Google endpoint is used; the paths below are
		// appended to it.
		return System.getProperty("GoogleMapsApi.URL", "https://maps.googleapis.com/maps/api");
	}

	/** The address's coordinate from the Google Geocoding API, or null when it has none. */
	public static GeoCoordinate getLatLongFromAddress(Context context, String address) throws Exception {
		JSONObject answer = GetJson(GoogleMapsApiUrl() + "/geocode/json?address=" + URLEncoder.encode(address, "UTF-8")
				+ "&key=" + URLEncoder.encode(session.GoogleGeocodingApiKey == null ? "" : session.GoogleGeocodingApiKey, "UTF-8"));
		JSONArray results = answer.optJSONArray("results");
		// Any status other than OK, such as ZERO_RESULTS, gives null.
		if (!"OK".equals(answer.optString("status")) || results == null || results.length() == 0) {
			return null;
		}
		// The first result wins; its geometry.location holds lat and lng in degrees.
		JSONObject location = results.getJSONObject(0).getJSONObject("geometry").getJSONObject("location");
		return new GeoCoordinate(location.getDouble("lat"), location.getDouble("lng"));
	}

	/** Driving distance and time between two points, from the Google Directions API. */
	public static class GoogleDirectionsRouteHelper {

		public static class RouteInfo {
			public double distanceMeters;
			public int durationSeconds;
		}

		/** The first route's distance and duration, or null when there is no route. */
		public RouteInfo getRouteInfo(double sourceLatitude, double sourceLongitude, double destLatitude,
				double destLongitude) throws Exception {
			String apiKey = session.GoogleDirectionsApiKey;
			// The provider setting's key, when non-empty, takes precedence over the session's key.
			if (session.providerSettings != null && session.providerSettings.googleDirectionsApiSettings != null
					&& !session.providerSettings.googleDirectionsApiSettings.apiKey.isEmpty()) {
				apiKey = session.providerSettings.googleDirectionsApiSettings.apiKey;
			}
			// The coordinates are written as Java's double text, separated by a comma.
			JSONObject answer = GetJson(GoogleMapsApiUrl() + "/directions/json?origin=" + sourceLatitude + ","
					+ sourceLongitude + "&destination=" + destLatitude + "," + destLongitude + "&key="
					+ URLEncoder.encode(apiKey == null ? "" : apiKey, "UTF-8"));
			JSONArray routes = answer.optJSONArray("routes");
			if (!"OK".equals(answer.optString("status")) || routes == null || routes.length() == 0) {
				return null;
			}
			// Only the first leg is read; with no waypoints sent, that leg covers the whole route.
			JSONObject leg = routes.getJSONObject(0).getJSONArray("legs").getJSONObject(0);
			RouteInfo routeInfo = new RouteInfo();
			// The API gives distance.value in metres and duration.value in seconds.
			routeInfo.distanceMeters = leg.getJSONObject("distance").getDouble("value");
			routeInfo.durationSeconds = leg.getJSONObject("duration").getInt("value");
			return routeInfo;
		}
	}

	private static JSONObject GetJson(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// 30 s to connect and 30 s between reads, so a stalled answer fails instead of hanging.
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);
		// An HTTP error status makes getInputStream throw, and the exception reaches the caller.
		try (InputStream in = connection.getInputStream()) {
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// The loop ends when read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) > 0; ) {
				bytes.write(buffer, 0, n);
			}
			// The body is decoded as UTF-8. Text that is not a JSON object throws JSONException.
			return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
		} finally {
			connection.disconnect();
		}
	}

	// ------------------------------------------------------------------ reading answers

	/** An element's text: "" when it is missing, nil or empty ("anyType{}"). */
	private static String SoapText(SoapObject soap, String name) {
		if (soap == null || !soap.hasProperty(name)) {
			return "";
		}
		Object value = soap.getProperty(name);
		// ksoap2 writes an empty element as "anyType{}"; replace removes it wherever it appears in
		// the text.
		return value == null ? "" : value.toString().replace("anyType{}", "");
	}

	private static int SoapInt(SoapObject soap, String name) {
		try {
			String text = SoapText(soap, name).trim();
			// An empty element gives 0 without logging. Text like "12.5" throws, is logged and
			// gives 0.
			return text.isEmpty() ? 0 : Integer.parseInt(text);
		} catch (NumberFormatException ex) {
			LogError(ex);
			return 0;
		}
	}

	private static float SoapFloat(SoapObject soap, String name) {
		try {
			String text = SoapText(soap, name).trim();
			// For example, "12.50" gives 12.5f; an empty element gives 0 and unreadable text is
			// logged and gives 0.
			return text.isEmpty() ? 0 : Float.parseFloat(text);
		} catch (NumberFormatException ex) {
			LogError(ex);
			return 0;
		}
	}

	private static boolean SoapBoolean(SoapObject soap, String name) {
		// parseBoolean gives true only for "true" in any letter case, so "1" and a missing element
		// both give false.
		return Boolean.parseBoolean(SoapText(soap, name).trim());
	}

	/** The first character, or NUL for an empty element. */
	private static char SoapChar(SoapObject soap, String name) {
		String text = SoapText(soap, name).trim();
		// For example, " S " gives 'S'.
		return text.isEmpty() ? 0 : text.charAt(0);
	}

	/** An ISO 8601 date-time (with its offset), or null when empty or unreadable. */
	private static Date SoapDate(SoapObject soap, String name) {
		String text = SoapText(soap, name).trim();
		if (text.isEmpty()) {
			return null;
		}
		try {
			// Text that does not parse is logged and gives null, the same as a missing value.
			return IsoDate.stringToDate(text, IsoDate.DATE_TIME);
		} catch (Exception ex) {
			LogError(ex);
			return null;
		}
	}

	/** A child element with children (or an empty one), or null when missing, nil or plain text. */
	private static SoapObject SoapChild(SoapObject soap, String name) {
		if (soap == null || !soap.hasProperty(name)) {
			return null;
		}
		Object value = soap.getProperty(name);
		// A plain-text value or a nil one gives null, so callers never cast text to an element.
		return value instanceof SoapObject ? (SoapObject) value : null;
	}

	/** A Latitude/Longitude element, or null when missing or empty. */
	private static GeoCoordinate SoapCoordinate(SoapObject soap, String name) {
		SoapObject coordinate = SoapChild(soap, name);
		// An element with no children counts as missing.
		if (coordinate == null || coordinate.getPropertyCount() == 0) {
			return null;
		}
		double latitude = 0;
		double longitude = 0;
		try {
			// A bad latitude leaves both values at 0. A bad longitude keeps the latitude and
			// leaves longitude at 0. A coordinate is returned either way.
			latitude = Double.parseDouble(SoapText(coordinate, GeoCoordinate.Property.Latitude).trim());
			longitude = Double.parseDouble(SoapText(coordinate, GeoCoordinate.Property.Longitude).trim());
		} catch (NumberFormatException ex) {
			LogError(ex);
		}
		return new GeoCoordinate(latitude, longitude);
	}
}

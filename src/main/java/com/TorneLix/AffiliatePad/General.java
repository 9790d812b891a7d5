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

/**
 * Shared state and helpers of the app: the session, error reporting, device facts, date formats
 * and the SOAP call every server request goes through.
 */
public class General {

	public static final String TAG = "AffiliatePad";
	private static final int SOAP_TIMEOUT_MILLIS = 60000;

	public static final String DRIVERNET_NAMESPACE = "http://www.tornelix.com/DriverNet";

	public static AppSession session;
	public static Resources Resources;

	/** The preferences file's name, and the preferences SaveToDevice and GetFromDevice use. */
	public static String PreferencesString = "";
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
	public static final String _NameSignImagesFileName = "NameSignImagesWithURL.txt";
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

	/** Fills a KvmSerializable from an answer by its property names; a missing or malformed value is skipped. */
	public static void ReadSoapObject(SoapObject soap, KvmSerializable target) {
		PropertyInfo info = new PropertyInfo();
		for (int i = 0; i < target.getPropertyCount(); i++) {
			target.getPropertyInfo(i, new Hashtable(), info);
			try {
				if (soap.hasProperty(info.name)) {
					target.setProperty(i, soap.getProperty(info.name).toString().replace("anyType{}", ""));
				}
			} catch (Exception ex) {
				LogError(ex);
			}
		}
	}

	public static void SaveToDevice(String key, String value) {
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
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception ex) {
			LogError(ex);
			return "";
		}
	}

	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/**
	 * Asks BrahmaServer for the provider: on success the session holds its name, DriverNet URL and
	 * sign-in options and "" is returned; otherwise the server's message, which is also shown.
	 */
	public static String CheckProviderCode(final Activity activity, String providerCode) throws Exception {
		GetProviderInfoInput input = new GetProviderInfoInput();
		input.DeviceType = 4;
		input.DeviceId = GetDeviceID(activity);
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
		ReadSoapObject(CreateSoapRequest(activity, Server.NAMESPACE, Server.URL, Server.Methods.GetProviderInfo,
				"GetProviderInfoResult", GetProviderInfoResult.class, false, true, false, pi), result);
		if (result.ResultCode != com.TorneLix.AffiliatePad.BrahmaServer.Variables.MethodResultBase.ResultCode.Success) {
			final String message = result.ResultDescription == null || result.ResultDescription.isEmpty()
					? com.TorneLix.AffiliatePad.BrahmaServer.Variables.MethodResultBase.ResultCode.getType(result.ResultCode)
					: result.ResultDescription;
			activity.runOnUiThread(new Runnable() {
				public void run() {
					ShowMessage(activity, "Provider Error", message);
				}
			});
			return message;
		}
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
		IsLocationServicesRequired = result.LocationServicesRequired;
		return "";
	}

	/** Reports a GPS event to BrahmaServer when the provider asks for GPS activity logs. */
	public static void LogGpsActivity_Brahma(Context context, String userInfo) {
		if (session == null || !session.isLogGpsActivity()) {
			return;
		}
		try {
			LogGpsActivityInput input = new LogGpsActivityInput();
			input.DeviceType = 4;
			input.DeviceId = GetDeviceID(context);
			input.ProviderCodeCipher = session.getProviderCode();
			input.AppVersionNumber = GetAppVersion(context);
			input.AppVersionDateTime = AppVersionDate;
			input.OSVersion = Build.VERSION.RELEASE;
			input.DeviceModel = getDeviceName();
			input.DriverId = session.getLoginName();
			input.UserInfo = userInfo;
			input.deviceLocation = session.getDeviceLocation();
			PropertyInfo pi = new PropertyInfo();
			pi.type = LogGpsActivityInput.class;
			pi.name = "logGpsActivityInput";
			pi.setValue(input);
			CreateSoapRequest(context, Server.NAMESPACE, Server.URL, "LogGpsActivity", "LogGpsActivityResult",
					LogGpsActivityResult.class, true, true, false, pi);
		} catch (Exception ex) {
			LogError(ex);
		}
	}

	/** Loads the provider's custom dispatch statuses into DispatchCodes. */
	public static void LoadCustomerDispatchStatus(Context context) {
		try {
			SoapObject result = CreateSoapRequest(context, DRIVERNET_NAMESPACE, session.getDriverNetServerURL(),
					"GetDispatchStatusConfigsList", "GetDispatchStatusConfigsListResult", GetDispatchStatusConfigsListResult.class,
					false, false, false, session.getDriverAuthInputPropertyInfo());
			if (Integer.parseInt(result.getProperty("ResultCode").toString()) != 999) {
				return;
			}
			SoapObject list = (SoapObject) result.getProperty(GetDispatchStatusConfigsListResult.Property.DispatchStatusConfigs);
			ArrayList<DispatchStatusConfig> codes = new ArrayList<DispatchStatusConfig>();
			for (int i = 0; i < list.getPropertyCount(); i++) {
				DispatchStatusConfig config = new DispatchStatusConfig();
				ReadSoapObject((SoapObject) list.getProperty(i), config);
				codes.add(config);
			}
			DispatchCodes = codes;
			session.customDispatchStatusLoaded = true;
		} catch (Exception ex) {
			SendError(ex);
		}
	}

	public static class AsyncProcessLoadCustomerDispatchStatus extends AsyncTask<String, Long, Void> {
		private final Context context;

		public AsyncProcessLoadCustomerDispatchStatus(Context context) {
			this.context = context;
		}

		@Override
		protected Void doInBackground(String... params) {
			LoadCustomerDispatchStatus(context);
			return null;
		}
	}

	/** Loads the provider's name-sign companies into nameSignCompany and downloads their images. */
	public static void GetNameSignCompaniesList(Context context) {
		try {
			GetNameSignCompaniesListInput input = new GetNameSignCompaniesListInput();
			input.DeviceType = 4;
			PropertyInfo pi = new PropertyInfo();
			pi.type = GetNameSignCompaniesListInput.class;
			pi.name = "getNameSignCompaniesListInput";
			pi.setValue(input);
			SoapObject result = CreateSoapRequest(context, DRIVERNET_NAMESPACE, session.getDriverNetServerURL(),
					"GetNameSignCompaniesList", "GetNameSignCompaniesListResult", GetNameSignCompaniesListResult.class,
					false, false, false, session.getDriverAuthInputPropertyInfo(), pi);
			if (Integer.parseInt(result.getProperty("ResultCode").toString()) != 999) {
				return;
			}
			SoapObject list = (SoapObject) result.getProperty(GetNameSignCompaniesListResult.Property.NameSignCompanies);
			ArrayList<NameSignCompany> companies = new ArrayList<NameSignCompany>();
			for (int i = 0; i < list.getPropertyCount(); i++) {
				companies.add(new NameSignCompany((SoapObject) list.getProperty(i)));
			}
			nameSignCompany = companies;
			for (NameSignCompany company : companies) {
				new AsyncProcessDownloadImages(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(company.CompanyId));
			}
		} catch (Exception ex) {
			SendError(ex);
		}
	}

	/** A dialog with a title, the message and an OK button that closes it. */
	public static void ShowMessage(Context context, String title, String message) {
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
		dialog.findViewById(R.id.button_dialog_no).setVisibility(View.GONE);
		dialog.show();
	}

	/** The company with that id, or null. */
	public static NameSignCompany GetNameSignCompany(int companyId) {
		for (NameSignCompany company : nameSignCompany) {
			if (company.CompanyId == companyId) {
				return company;
			}
		}
		return null;
	}

	/** Type 1 is the portrait image, 2 the landscape one. */
	public static String GetImageName(int companyId, int type, String extension) {
		return "namesign_" + companyId + "_" + type + "." + extension;
	}

	public static String GetNameSignImagesWithURL() {
		try {
			return new String(Files.readAllBytes(new File(sPath, _NameSignImagesFileName).toPath()), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			return "";
		}
	}

	/** Records the URLs a company's stored images came from, replacing its earlier entry. */
	public static void SaveNameSignImagesWithURL(int companyId, String landscapeUrl, String portraitUrl) {
		StringBuilder index = new StringBuilder();
		for (String entry : GetNameSignImagesWithURL().split("!")) {
			if (entry.length() > 0 && !entry.startsWith(companyId + "#")) {
				index.append('!').append(entry);
			}
		}
		index.append('!').append(companyId).append('#').append(landscapeUrl).append('#').append(portraitUrl);
		try {
			new File(sPath).mkdirs();
			Files.write(new File(sPath, _NameSignImagesFileName).toPath(), index.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception ex) {
			SendError(ex);
		}
	}

	/** Whether the company's image of that type is stored and came from this URL. */
	public static boolean ExistNameSignImages(int companyId, String url, int type) {
		for (String entry : GetNameSignImagesWithURL().split("!")) {
			String[] fields = entry.split("#", -1);
			if (fields.length == 3 && fields[0].equals(String.valueOf(companyId)) && fields[type == 2 ? 1 : 2].equals(url)) {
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
		for (String extension : new String[] {"png", "jpg", "jpeg"}) {
			new File(sPath, GetImageName(companyId, type, extension)).delete();
		}
	}

	/** The image at the URL, or null when it can't be fetched or read. */
	public static Bitmap downloadFile(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = connection.getInputStream()) {
				return BitmapFactory.decodeStream(in);
			} finally {
				connection.disconnect();
			}
		} catch (Exception ex) {
			SendError(ex);
			return null;
		}
	}

	public static void saveImage(Context context, Bitmap bitmap, String path, String name, String extension) {
		if (bitmap == null) {
			return;
		}
		new File(path).mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(path, name))) {
			bitmap.compress("png".equalsIgnoreCase(extension) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception ex) {
			SendError(ex);
		}
	}

	/** Whether the text is an e-mail address. */
	public static boolean CheckEmail(String email) {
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
		while (start < end && isEdgeSeparator(text.charAt(start))) {
			start++;
		}
		while (end > start && isEdgeSeparator(text.charAt(end - 1))) {
			end--;
		}
		return text.substring(start, end);
	}

	private static boolean isEdgeSeparator(char c) {
		return c == '|' || c == ',' || Character.isWhitespace(c);
	}

	/** The line break used inside address and passenger texts. */
	public static String GetNewLineCharacter() {
		return "\n";
	}

	/** The colour swatch of a reservation status (Variables.Job.ResStatus). */
	public static Drawable GetColor(int resStatus) {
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
		return new ColorDrawable(color);
	}

	/** The selected job's currency symbol, or "$" when it has none. */
	public static String GetCurrencySymbol() {
		try {
			String symbol = session.SelectedJobDetail.JobDetail.CurrencySymbol;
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
		return Math.min((int) (metrics.widthPixels * 0.9f), (int) (400 * metrics.density));
	}

	/** Hides the soft keyboard of the activity's window. */
	public static void HideKeyboard(Context context, Activity activity) {
		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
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
		return new SimpleDateFormat("h:mm a", Locale.US).format(date);
	}

	/** The four bytes of the value, least significant first. */
	public static byte[] getBytes(int value) {
		return new byte[] {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
	}

	public static Ringtone getRingtone(Context context, Uri uri) {
		return RingtoneManager.getRingtone(context, uri);
	}

	/** Stores the device's default notification sound as the connection-error sound when none is chosen yet. */
	public static void setSound(Activity activity) {
		if (GetFromDevice("SettingsConnectionError").length() > 0) {
			return;
		}
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		SaveToDevice("SettingsConnectionError", uri != null ? uri.toString() : "Silent");
	}

	/** A map marker: the marker image with the text drawn in its middle. */
	public static BitmapDescriptor getTextMarker(Context context, String text, int markerDrawableId) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), markerDrawableId).copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(bitmap.getHeight() * (text.length() > 2 ? 0.3f : 0.45f));
		float baseline = bitmap.getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
		canvas.drawText(text, bitmap.getWidth() / 2f, baseline, paint);
		return BitmapDescriptorFactory.fromBitmap(bitmap);
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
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
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isTabletAndLandscape(Context context) {
		return isTablet(context) && GetOrientation(context) == 2;
	}

	/** Opens the address in the browser; "http://" is added when it has no scheme. */
	public static void openWebSiteInBrowser(Context context, String url) {
		try {
			if (url == null || url.trim().length() == 0) {
				return;
			}
			String address = url.trim();
			if (!address.contains("://")) {
				address = "http://" + address;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (Exception ex) {
			SendError(ex);
		}
	}

	/** A day written by dateFormatMilitary; today when it is missing or can't be read. */
	public static Date parseDate(String day) {
		try {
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
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.width = Math.min(width, metrics.widthPixels);
		params.height = Math.min(height, metrics.heightPixels);
		params.x = Math.max(0, Math.min(location[0], metrics.widthPixels - params.width));
		params.y = Math.max(0, Math.min(location[1] + view.getHeight(), metrics.heightPixels - params.height));
		dialog.getWindow().setAttributes(params);
	}

	/** A screen shown as a popup on a tablet: landscape_popup_window_width (at most the screen) by its content's height. */
	public static void setDialogPopupLayout(Activity activity, Window window) {
		int width = Math.min(activity.getResources().getDimensionPixelSize(R.dimen.landscape_popup_window_width),
				GetScreenWidth(activity));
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
		int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/** Touching anything but an EditText under the view hides the keyboard. */
	public static void setupUI(View view, final Activity activity) {
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					HideKeyboard(activity, activity);
					return false;
				}
			});
		}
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
		if (!activity.isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	/** Opens a mail app with this app's log in the text. */
	public static void SendLoagcatMail(Activity activity) {
		StringBuilder log = new StringBuilder();
		try {
			Process process = Runtime.getRuntime().exec(new String[] {"logcat", "-d", "-v", "time"});
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
				String line;
				while ((line = reader.readLine()) != null) {
					log.append(line).append('\n');
				}
			}
		} catch (Exception ex) {
			LogError(ex);
			log.append(ex);
		}
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "AffiliatePad log " + GetAppVersion(activity) + " " + GetDeviceID(activity));
			intent.putExtra(Intent.EXTRA_TEXT, log.toString());
			activity.startActivity(Intent.createChooser(intent, "Send log"));
		} catch (Exception ex) {
			SendError(ex);
		}
	}

	/** Logs which task is starting. */
	public static void LogTaskName(Object task) {
		Log.d(TAG, task.getClass().getSimpleName());
	}

	/** Removes the app's notifications (a foreground service's own stays). */
	public static void RemoveNotification(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null) {
			manager.cancelAll();
		}
	}
}

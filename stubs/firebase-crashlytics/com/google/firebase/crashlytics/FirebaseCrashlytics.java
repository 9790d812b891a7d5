// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics.FirebaseCrashlytics).
// A plain stand-in written for this app: the real library isn't available here. Nothing is sent
// anywhere; everything is written to android.util.Log under the tag "Crashlytics".
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/** The crash reporter: keeps the custom keys and logs each recorded exception with them. */
public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private boolean collectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.i(TAG, "collection " + (enabled ? "enabled" : "disabled"));
    }

    /** Keeps key = value (a null value is kept as "null") for the reports that follow. */
    public synchronized void setCustomKey(String key, String value) {
        if (key == null) {
            return;
        }
        customKeys.put(key, String.valueOf(value));
        Log.d(TAG, "custom key " + key + " = " + value);
    }

    /** Logs the throwable as a non-fatal report, with the custom keys; null is ignored. */
    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "recordException called with null; ignored");
            return;
        }
        String keys;
        boolean enabled;
        synchronized (this) {
            keys = customKeys.toString();
            enabled = collectionEnabled;
        }
        Log.e(TAG, "non-fatal exception" + (enabled ? "" : " (collection disabled)") + ", keys " + keys,
                throwable);
    }
}

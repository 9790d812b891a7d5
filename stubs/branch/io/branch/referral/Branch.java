// Stand-in for the Branch deep-link SDK (io.branch.referral.Branch).
// A plain stand-in written for this app: the real library isn't available here. No Branch
// server is asked anything: a session's parameters are read from the link the activity was
// opened with.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.WeakHashMap;

/**
 * The deep-link service. initSession hands the listener the link's own parameters:
 * <ul>
 * <li>opened with a link (a data Uri): each query parameter of the Uri as a string value, plus
 *     "~referring_link" (the whole link) and "+clicked_branch_link": true;</li>
 * <li>opened without a link: just "+clicked_branch_link": false.</li>
 * </ul>
 * The listener is called posted to the main looper, never inside initSession. A session is
 * started once per activity and intent: asking again for the same activity, the same Intent
 * object and the same link (as LoginActivity does from both onStart and onResume) calls the
 * listener with a BranchError ("session already initialized") and the latest parameters, so the
 * link is acted on once. A recreated activity or a new intent starts a new session.
 */
public class Branch {

    /** Called once per initSession with the session's parameters, or with an error. */
    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    private static final String TAG = "BranchSDK";
    private static Branch instance;
    private static volatile boolean loggingEnabled;

    /** The intent and link each live activity's session was started for. */
    private static final class Session {
        final Intent intent;
        final Uri data;

        Session(Intent intent, Uri data) {
            this.intent = intent;
            this.data = data;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final WeakHashMap<Activity, Session> sessions = new WeakHashMap<>();
    private JSONObject latestParams = new JSONObject();

    private Branch() {
    }

    /** The one Branch instance; the key is not checked (nothing is asked of a server). */
    public static synchronized Branch getAutoInstance(Context context, String branchKey) {
        if (context == null) {
            throw new NullPointerException("context must not be null");
        }
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    /** The one Branch instance. */
    public static synchronized Branch getInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    /** Logs each session's parameters under the tag "BranchSDK". */
    public static void enableLogging() {
        loggingEnabled = true;
    }

    /** Starts a session for the activity's own intent data, with no listener. */
    public boolean initSession(Activity activity) {
        Uri data = activity != null && activity.getIntent() != null ? activity.getIntent().getData() : null;
        return initSession(null, data, activity);
    }

    /**
     * Starts a session for data (the link the activity was opened with, or null) and calls
     * listener, posted to the main looper, with its parameters; see the class comment.
     */
    public boolean initSession(final BranchReferralInitListener listener, Uri data, Activity activity) {
        final boolean again;
        synchronized (this) {
            Intent intent = activity != null ? activity.getIntent() : null;
            Session previous = activity != null ? sessions.get(activity) : null;
            again = previous != null && previous.intent == intent
                    && (previous.data == null ? data == null : previous.data.equals(data));
            if (!again && activity != null) {
                sessions.put(activity, new Session(intent, data));
            }
        }

        if (again) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (loggingEnabled) {
                        Log.d(TAG, "session already initialized for this activity and intent");
                    }
                    if (listener != null) {
                        listener.onInitFinished(getLatestReferringParams(), new BranchError(
                                "Session already initialized for this activity and intent"));
                    }
                }
            });
            return true;
        }

        final JSONObject params = paramsFor(data);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (Branch.this) {
                    latestParams = params;
                }
                if (loggingEnabled) {
                    Log.d(TAG, "session initialized: " + params);
                }
                if (listener != null) {
                    listener.onInitFinished(copy(params), null);
                }
            }
        });
        return true;
    }

    /** The parameters of the latest session delivered (empty before any); a copy. */
    public JSONObject getLatestReferringParams() {
        synchronized (this) {
            return copy(latestParams);
        }
    }

    private static JSONObject paramsFor(Uri data) {
        JSONObject params = new JSONObject();
        try {
            if (data == null) {
                params.put("+clicked_branch_link", false);
                return params;
            }
            if (data.isHierarchical()) {
                for (String name : data.getQueryParameterNames()) {
                    String value = data.getQueryParameter(name);
                    params.put(name, value == null ? "" : value);
                }
            }
            params.put("~referring_link", data.toString());
            params.put("+clicked_branch_link", true);
        } catch (JSONException e) {
            // put only throws for a null key or a non-finite number; neither happens here.
            throw new IllegalStateException(e);
        }
        return params;
    }

    private static JSONObject copy(JSONObject source) {
        try {
            return new JSONObject(source.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

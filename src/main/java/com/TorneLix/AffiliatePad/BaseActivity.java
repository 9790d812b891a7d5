package com.TorneLix.AffiliatePad;

import android.app.Activity;

/**
 * Base of LoginActivity, the waiting screen. It adds nothing to Activity: LoginActivity sets up
 * its own header, release info and session.
 */
public class BaseActivity extends Activity {
}

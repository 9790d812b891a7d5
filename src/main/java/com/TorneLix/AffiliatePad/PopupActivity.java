package com.TorneLix.AffiliatePad;

import android.app.Activity;

/**
 * Base of the screens shown as popups (signature, ride over, pricing, service acknowledgement,
 * feedback, custom fields, name-sign pickers). It adds nothing to Activity: each popup sets its
 * theme and title feature before setContentView, then sizes its own window through
 * General.setDialogPopupLayout.
 */
public class PopupActivity extends Activity {
}

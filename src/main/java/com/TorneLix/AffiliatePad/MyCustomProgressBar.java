package com.TorneLix.AffiliatePad;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The wait dialog of the app's background tasks: a spinning ProgressBar beside the message. It
 * can't be cancelled; the task that opened it dismisses it.
 */
public class MyCustomProgressBar extends Dialog {

	public MyCustomProgressBar(Context context, String message) {
		super(context, R.style.MyThemeDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		text.setPadding(padding, 0, 0, 0);
		layout.addView(text);
		setContentView(layout);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
}

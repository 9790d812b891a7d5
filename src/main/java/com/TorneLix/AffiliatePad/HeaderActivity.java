package com.TorneLix.AffiliatePad;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Base of the screens with a header bar (BottomMenuActivity and its tab screens). Those screens
 * call setContentView before super.onCreate, so the header is set up here on the views their
 * layout has already inflated. Map screens that cannot extend this class call setHeader
 * themselves after their setContentView.
 */
public class HeaderActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(this);
    }

    /**
     * Sets up the header bar of the activity's current layout: a heading (txvHeading) left
     * without a title of its own shows the provider's name. A layout without a heading, or a
     * session not yet restored, is left as it is.
     */
    public static void setHeader(Activity activity) {
        try {
            TextView txvHeading = (TextView) activity.findViewById(R.id.txvHeading);
            if (txvHeading != null && txvHeading.getText().length() == 0 && General.session != null) {
                String providerName = General.session.getProviderName();
                if (providerName != null) {
                    txvHeading.setText(providerName.replace("anyType{}", ""));
                }
            }
        } catch (Exception ex) {
            General.SendError(ex);
        }
    }
}

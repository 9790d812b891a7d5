/*
 * Shows an HTML job document passed in the launching intent inside a WebView, with a heading also
 * taken from the intent. onCreate sets up the view and its settings, onStart loads the document's
 * htmlRaw and title each time the screen starts, and the Refresh button only closes the screen.
 */
package com.TorneLix.AffiliatePad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.TorneLix.AffiliatePad.DriverNet.JobDocumentDetailHtml;

public class JobDocumentItemHtmlActivity extends Activity {

    //region Fields

    TextView txvHeading;
    WebView wvDocumentHtml;
    JobDocumentDetailHtml documentHtml;
    Button btnRefresh;

    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            setContentView(R.layout.job_document_item_html);
            super.onCreate(savedInstanceState);

            //region Initialize Components
            txvHeading = (TextView) findViewById(R.id.txvHeading);
            btnRefresh = (Button) findViewById(R.id.btnRefresh);
            wvDocumentHtml = (WebView) findViewById(R.id.wvDocumentHtml);
            // Pinch zoom stays on without on-screen buttons, and the wide viewport plus overview
            // mode start the page scaled to the screen width.
            wvDocumentHtml.getSettings().setBuiltInZoomControls(true);
            wvDocumentHtml.getSettings().setDisplayZoomControls(false);
            wvDocumentHtml.getSettings().setJavaScriptEnabled(true);
            wvDocumentHtml.getSettings().setDomStorageEnabled(true);
            wvDocumentHtml.getSettings().setLoadWithOverviewMode(true);
            wvDocumentHtml.getSettings().setUseWideViewPort(true);
            wvDocumentHtml.getSettings().setBuiltInZoomControls(true);
            wvDocumentHtml.getSettings().setDisplayZoomControls(false);
            wvDocumentHtml.getSettings().setSupportZoom(true);
            wvDocumentHtml.getSettings().setDefaultTextEncodingName("utf-8");
            wvDocumentHtml.getSettings().setPluginState(WebSettings.PluginState.ON);
            //endregion
            attachEvents();
        } catch (Exception ex) {
            General.SendError(ex);
        }

    }

    protected void onStart() {
        super.onStart();
        try {
            Bundle extras = getIntent().getExtras();

            // The documentHtml extra must hold a JobDocumentDetailHtml. A missing extra or bundle
            // throws, is reported, and leaves the view blank.
            documentHtml = (JobDocumentDetailHtml) extras.get("documentHtml");
            wvDocumentHtml.loadDataWithBaseURL("", documentHtml.htmlRaw, "text/html", "utf-8", "");

            // The heading is set only when the layout provides txvHeading.
            if(txvHeading!=null)
            {
                txvHeading.setText(extras.getString("title"));
            }
        } catch (Exception ex) {

            General.SendError(ex);
            ex.printStackTrace();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStop() {
        super.onStop();
    }

    private void attachEvents() {
        // Refresh only closes this screen; it does not reload the document.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

}

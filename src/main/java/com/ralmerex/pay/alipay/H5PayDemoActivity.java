/*
 * Shows the URL from the "url" extra in a JavaScript-enabled WebView. Every navigation the page
 * attempts is diverted to an H5PayUrlLoader running on a new thread, together with a PayTask built
 * for this activity.
 */
package com.ralmerex.pay.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;

public class H5PayDemoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new H5PayHost());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    class H5PayHost extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A fresh thread and PayTask are created for every navigation.
            new Thread(new H5PayUrlLoader(this, new PayTask(H5PayDemoActivity.this), url, view)).start();
            // Returning true stops the WebView from loading the URL itself.
            return true;
        }
    }
}

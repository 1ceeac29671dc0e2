/*
 * Keeps navigation inside the preview WebView: every requested URL is loaded into the same view,
 * and returning true stops default handling.
 */
package com.ralmerex.store;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class StorePreviewWebViewClient extends WebViewClient {
    final StorePreviewActivity activity;

    StorePreviewWebViewClient(StorePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}

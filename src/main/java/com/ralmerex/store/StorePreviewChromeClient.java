/*
 * Copies the page title into the activity title and keeps the progress bar visible while a page
 * loads, hiding it at 100.
 */
package com.ralmerex.store;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 通过内部浏览器，处理相关操作的类(标题，进度)
 */
class StorePreviewChromeClient extends WebChromeClient {
	final StorePreviewActivity activity;
	StorePreviewChromeClient(StorePreviewActivity activity){
		this.activity = activity;
	}
	@Override
	public void onReceivedTitle(WebView view, String title) {
		activity.titleView.setText(title);
		super.onReceivedTitle(view, title);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setVisibility(View.VISIBLE);
		// The progress value is multiplied by 100, so 45 becomes 4500.
		activity.setProgress(newProgress * 100);
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		}
	}
	
}

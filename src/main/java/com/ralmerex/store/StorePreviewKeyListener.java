/*
 * Handles the back key for the preview WebView: a back press steps back through the page history
 * while there is history left.
 */
package com.ralmerex.store;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

/**
 * 处理当前页面监听物理返回键，控制WebView的返回
 */
class StorePreviewKeyListener implements OnKeyListener{
	final StorePreviewActivity activity;
	StorePreviewKeyListener(StorePreviewActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK && activity.webView.canGoBack()) {
			activity.webView.goBack();
			return true;
		}
		// Returning false lets the activity handle back normally once no history is left, and lets
		// other keys pass through.
		return false;
	}
	
}

/*
 * Previews the store page in a WebView. Without a urlStr extra it opens the store page for the
 * current user id; with one it opens that URL and clears the title. Settings turn on JavaScript
 * and DOM storage, and downloads are handed to an outside app. Once the content is ready, the page
 * client, the chrome client and the back-key listener are attached.
 */
package com.ralmerex.store;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.ralmerex.util.PrefUtils;
import com.ralmerex.myview.SmoothProgressBar;
import com.example.online.BaseFragmentActivity;
import com.example.online.R;

/**
 * 店铺页面预览活动类
 */
public class StorePreviewActivity extends BaseFragmentActivity {
	/**
	 * These are package-visible because the chrome client reads progressBar and the key listener
	 * reads webView from this activity.
	 */
	WebView webView;
	SmoothProgressBar progressBar;
	private String url;
	@Override
	protected void initLayout() {
		setContentView(R.layout.aty_store_preview);
	}

	@Override
	protected void initTitleBar() {
		backButton.setVisibility(View.VISIBLE);
		webView = (WebView)findViewById(R.id.webView);
		progressBar = (SmoothProgressBar) findViewById(R.id.progress);
		url = getIntent().getStringExtra("urlStr");
		if (TextUtils.isEmpty(url)) {
			webView.loadUrl("http://wx.shop.example/?mid="+PrefUtils.getUserId());
		}else {
			titleView.setText("");
			webView.loadUrl(url);
		}
		webView.getSettings().setLoadWithOverviewMode(true);// 适应屏幕
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setDownloadListener(new ExternalDownloadListener());
	}
	@Override
	protected void onContentReady() {
		webView.setWebViewClient(new StorePreviewWebViewClient(this));
		webView.setWebChromeClient(new StorePreviewChromeClient(this));
		webView.setOnKeyListener(new StorePreviewKeyListener(this));
	}
	/**
	 * 针对通过外部浏览器下载链接在浏览器中点击后产生的事件监听
	 */
	private class ExternalDownloadListener implements  DownloadListener{
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Each download link is passed to whatever app handles ACTION_VIEW for it, instead of
			// being fetched inside the WebView.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
	
}

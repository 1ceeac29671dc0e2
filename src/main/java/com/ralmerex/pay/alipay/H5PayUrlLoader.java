/*
 * Runnable that hands a URL to the Alipay PayTask.h5Pay call with a true flag and loads the
 * resulting a() value into the given WebView.
 */
package com.ralmerex.pay.alipay;

import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;

class H5PayUrlLoader implements Runnable {
   private final PayTask payTask;
   private final String url;
   private final WebView webView;
   final H5PayDemoActivity.H5PayHost host;

   H5PayUrlLoader( final H5PayDemoActivity.H5PayHost host, final PayTask payTask, final String url, final WebView webView) {
      this.host = host;
      this.payTask = payTask;
      this.url = url;
      this.webView = webView;
   }

   @Override
   public void run() {
      // 交给支付宝 H5 支付处理，并加载其返回的地址
      final com.alipay.sdk.j.a_2 h5Pay = this.payTask.h5Pay(this.url, true);
      // A null or empty a() value skips loading, so the WebView stays on its current page.
      if (!TextUtils.isEmpty(h5Pay.a())) {
         // WebView methods must run on the UI thread, so the load is posted through the WebView
         // rather than called directly from run().
         this.webView.post(new Runnable() {
            @Override
            public void run() {
               webView.loadUrl(h5Pay.a());
            }
         });
      }
   }
}

/*
 * Robolectric test that opens the H5 pay page with a url extra and checks that the WebView loads
 * that page. It then checks that the client intercepts a pay link. After a short sleep and
 * draining the main looper, the WebView must still show the original page.
 */
package com.ralmerex.pay.alipay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class H5PayDemoActivityTest {

    @Test
    public void pageOpensAndAnUnpaidH5PayLeavesIt() throws Exception {
        H5PayDemoActivity a = Robolectric.buildActivity(H5PayDemoActivity.class,
                new Intent().putExtra("url", "http://wx.shop.example/pay")).setup().get();
        // The WebView is read as the first child of the content frame, so the activity must make
        // it its whole content view.
        WebView web = (WebView) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://wx.shop.example/pay", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://pay.example/h5pay"));
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("http://wx.shop.example/pay", shadowOf(web).getLastLoadedUrl());
    }
}

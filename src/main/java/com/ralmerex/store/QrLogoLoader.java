/*
 * Runnable that downloads the shop logo into logoBitmap and then signals the handler whether or
 * not the download worked. QrHandler then decides what to do by checking whether the bitmap is
 * null.
 */
package com.ralmerex.store;

import android.graphics.BitmapFactory;

import com.ralmerex.util.AppUtils;

import java.io.InputStream;
import java.net.URL;

class QrLogoLoader implements Runnable {
    final GeneralizeActivity activity;

    QrLogoLoader(GeneralizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try (InputStream in = new URL(net.tsz.afinal.FinalHttp.target(activity.logoUrl)).openStream()) {
            // BitmapFactory returns null for data it cannot decode, which QrHandler treats like a
            // failed download.
            activity.logoBitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            AppUtils.log(e.toString());
        }
        activity.handler.sendEmptyMessage(0);
    }
}

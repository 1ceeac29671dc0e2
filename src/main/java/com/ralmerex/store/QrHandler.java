/*
 * Main-thread handler that builds the share QR code when the logo loader signals. It encodes the
 * current user's share link together with the logo, stores the result in qrBitmap and shows it. If
 * no logo was loaded, it does nothing.
 */
package com.ralmerex.store;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.WriterException;
import com.ralmerex.util.PrefUtils;

class QrHandler extends Handler {
    final GeneralizeActivity activity;

    QrHandler(GeneralizeActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.logoBitmap == null) {
            return;
        }
        try {
            activity.qrBitmap = activity.qrCreator.createQrCodeWithLogo("http://wx.shop.example/?mid=" + PrefUtils.getUserId()
                    + "&isshare=1", activity.logoBitmap);
            activity.qrImage.setImageBitmap(activity.qrBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}

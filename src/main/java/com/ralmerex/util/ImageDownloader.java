/*
 * Saves each URL's image to the system gallery on a new background thread, one after another, then
 * toasts how many of the total were stored. A URL that fails to load or insert is logged and
 * skipped, so three URLs with one failure report 2/3. Only the application context is kept, so the
 * thread holds no reference to the caller.
 */
package com.ralmerex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.InputStream;
import java.net.URL;

public class ImageDownloader {
    private final Context context;

    public ImageDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void downloadToAlbum(final String[] urls) {
        new Thread(() -> {
            int saved = 0;
            for (String url : urls) {
                try (InputStream in = new URL(net.tsz.afinal.FinalHttp.target(url)).openStream()) {
                    Bitmap b = BitmapFactory.decodeStream(in);
                    if (MediaStore.Images.Media.insertImage(context.getContentResolver(), b, url, null) != null) saved++;
                } catch (Exception e) {
                    AppUtils.log(e.toString());
                }
            }
            AppUtils.showToast("已保存" + saved + "/" + urls.length + "张图片到相册");
        }).start();
    }
}

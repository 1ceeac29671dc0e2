/*
 * Loads network images into ImageViews through a shared in-memory cache, and also resolves a
 * content Uri to a file path and undoes EXIF rotation. displayImage serves cache hits at once.
 * Misses are decoded on a shared three-thread pool and handed back through a main-thread Handler,
 * which caches the bitmap and applies it only if the view still waits for that request. The pool
 * and the cache are static, so all instances share them.
 */
package com.ralmerex.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import com.example.online.R;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    /**
     * Sized in bytes at one eighth of the maximum heap, with each entry weighed by getByteCount: a
     * 256 MB heap gives a 32 MB cache.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the latest requested url for each view. Views are held weakly, so forgotten views can
     * be collected.
     */
    private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
    /**
     * Controls only whether the loading placeholder is set; downloads run either way.
     */
    public boolean loadImages = true;

    public void displayImage(ImageView view, String url) {
        displayImage(view, url, 0, R.drawable.img_tpjzsb);
    }

    public void displayImage(final ImageView view, final String url, int loadingRes, final int failRes) {
        Bitmap cached = url == null ? null : CACHE.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (loadImages && loadingRes != 0) view.setImageResource(loadingRes);
        pending.put(view, url);
        POOL.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(net.tsz.afinal.FinalHttp.target(url)).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                AppUtils.log(e.toString());
            }
            final Bitmap b = bitmap;
            handler.post(() -> {
                if (b != null) CACHE.put(url, b);
                // The bitmap is cached even when no view uses it. It is applied only while the
                // view's pending entry is still this same url reference, so a view re-bound by a
                // later displayImage call ignores older results.
                if (pending.get(view) != url) return;
                pending.remove(view);
                if (b != null) view.setImageBitmap(b);
                else if (failRes != 0) view.setImageResource(failRes);
            });
        });
    }

    public void pause() {
        CACHE.evictAll();
    }

    public void clear() {
        // Dropping the pending entries stops in-flight results for non-null urls from being
        // applied to their views.
        pending.clear();
        pause();
    }

    public String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // Any Uri that is not a file Uri is looked up in the MediaStore DATA column. With no
        // cursor or no row the result is null, and the cursor is closed in both cases.
        Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        String path = c != null && c.moveToFirst() ? c.getString(0) : null;
        if (c != null) c.close();
        return path;
    }

    public int readPictureDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
            }
        } catch (Exception e) {
            AppUtils.log(e.toString());
        }
        // Orientations other than the three rotations, and files that cannot be read, give 0.
        return 0;
    }

    public Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix m = new Matrix();
        m.postRotate(degree);
        // Returns a new filtered bitmap. A 90 or 270 degree rotation swaps the sides, so 400×300
        // becomes 300×400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }
}

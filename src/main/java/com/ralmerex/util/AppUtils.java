/*
 * Static helpers built on an application Context and a main-thread Handler that init sets once.
 * They cover toasts from any thread, view inflation, resource lookup, price formatting,
 * connectivity checks, the first IPv4 address and the device ANDROID_ID. init must run before any
 * other method, because both fields stay null until then.
 */
package com.ralmerex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class AppUtils {
    private static Context context;
    private static Handler handler;

    public static void init(Context c) {
        // Keeps the application context, so the static field does not hold on to the calling
        // activity.
        context = c.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
    }

    public static Context getContext() {
        return context;
    }

    public static void log(String msg) {
        Log.d("online", String.valueOf(msg));
    }

    public static void showToast(final String msg) {
        // On the main thread the toast is shown at once. From any other thread it is re-posted to
        // the main looper and shown there.
        if (Looper.myLooper() == Looper.getMainLooper()) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        else handler.post(() -> showToast(msg));
    }

    public static void showToast(int resId) {
        showToast(context.getString(resId));
    }

    public static View inflate(int layoutId) {
        return inflate(context, layoutId);
    }

    public static View inflate(Context c, int layoutId) {
        return View.inflate(c, layoutId, null);
    }

    public static String[] getStringArray(int resId) {
        return context.getResources().getStringArray(resId);
    }

    public static String formatPrice(double value) {
        // BigDecimal.valueOf starts from the shortest decimal string, so rounding works on the
        // printed digits: 2.345 becomes "2.35" and 3 becomes "3.00".
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // False when there is no active network or when the active one is not yet connected.
        return info != null && info.isConnected();
    }

    public static String getIpAddress() {
        try {
            for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces()))
                for (InetAddress a : Collections.list(n.getInetAddresses()))
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) return a.getHostAddress();
        } catch (Exception e) {
            log(e.toString());
        }
        return null;
    }

    public static String getClientId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

// Stand-in HTTP client over HttpURLConnection: get async GET, getSync sync GET, post async POST (form body); every request goes to the api.base system property.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "FinalHttp");
        t.setDaemon(true);
        return t;
    });
    private int timeout = 15000;

    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void get(String url, String auth, AjaxParams params, AjaxCallBack<Object> cb) {
        async(url, auth, params, false, cb);
    }

    public void getSync(String url, String auth, AjaxParams params, AjaxCallBack<Object> cb) {
        cb.onStart();
        Object[] r = send(url, auth, params, false);
        deliver(cb, r);
    }

    public void post(String url, AjaxParams params, AjaxCallBack<Object> cb) {
        post(url, null, params, cb);
    }

    public void post(String url, String auth, AjaxParams params, AjaxCallBack<Object> cb) {
        async(url, auth, params, true, cb);
    }

    private void async(String url, String auth, AjaxParams params, boolean post, AjaxCallBack<Object> cb) {
        Handler main = new Handler(Looper.getMainLooper());
        if (Looper.myLooper() == Looper.getMainLooper()) cb.onStart();
        else main.post(cb::onStart);
        POOL.execute(() -> {
            Object[] r = send(url, auth, params, post);
            main.post(() -> deliver(cb, r));
        });
    }

    private static void deliver(AjaxCallBack<Object> cb, Object[] r) {
        int status = (Integer) r[0];
        if (status >= 200 && status < 300) cb.onSuccess(r[1]);
        else cb.onFailure(status, r[1]);
    }

    public static String target(String url) throws Exception {
        URI u = new URI(url);
        String base = System.getProperty("api.base", "http://127.0.0.1:8089");
        if (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        return base + u.getRawPath() + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery());
    }

    private Object[] send(String url, String auth, AjaxParams params, boolean post) {
        try {
            String q = params == null ? "" : params.toString();
            String t = target(url);
            if (!post && !q.isEmpty()) t += (t.contains("?") ? "&" : "?") + q;
            HttpURLConnection con = (HttpURLConnection) new URL(t).openConnection();
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            if (auth != null && !auth.isEmpty())
                con.setRequestProperty("Authorization", auth.startsWith("Bearer ") ? auth : "Bearer " + auth);
            if (post) {
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream os = con.getOutputStream()) {
                    os.write(q.getBytes("UTF-8"));
                }
            }
            int status = con.getResponseCode();
            InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
                in.close();
            }
            return new Object[]{status, bo.toString("UTF-8")};
        } catch (Exception e) {
            // In this stub any failure becomes status 0 with an empty body, so onFailure receives
            // (0, ""), whereas afinal hands the Throwable to onFailure.
            return new Object[]{0, ""};
        }
    }
}

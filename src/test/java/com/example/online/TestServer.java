/*
 * Shared test fixture around a single ShopServer per JVM. start launches the server lazily and
 * publishes its address, and reset restores its database and the app's static state before a test.
 * settle waits out background threads after a test, and waitUntil polls the main looper for
 * asynchronous results.
 */
package com.example.online;

import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.ralmerex.myview.LoadingDialog;
import com.ralmerex.util.AppManager;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.tsz.afinal.FinalHttp;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public final class TestServer {
    /**
     * Created on the first call to start and never stopped, so every test in the JVM shares it.
     */
    private static ShopServer server;

    private TestServer() {
    }

    public static synchronized ShopServer start() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port, and port() reports the one chosen.
                server = ShopServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        // Set on every call, not only on first start, so the api.base property always names the
        // running server.
        System.setProperty("api.base", "http://127.0.0.1:" + server.port());
        return server;
    }

    static void reset() throws Exception {
        // Calling start guarantees the server exists before its database is reset; the lock is the
        // server object itself.
        synchronized (start()) {
            server.db.reset();
        }
        // Sets the answers the PayTask and WXAPIFactory test hooks return, so an earlier test
        // cannot leave them changed.
        PayTask.answerForTest("6001");
        WXAPIFactory.answerForTest(-2);
        // Static state survives between tests, so the back press flag, the private AppManager
        // activity list and the static loading dialog are cleared here by hand, the last two
        // through reflection.
        MainActivity.backPressedOnce = false;
        ((List<?>) field(AppManager.class, "activities").get(AppManager.getInstance())).clear();
        field(LoadingDialog.class, "dialog").set(null, null);
    }

    static void settle() throws Exception {
        // One 10 s budget covers both the thread joins and the wait on the HTTP pool.
        long end = System.currentTimeMillis() + 10000;
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().startsWith("Thread-")) t.join(Math.max(1, end - System.currentTimeMillis()));
        // Reads the private static pool behind FinalHttp and waits until none of its tasks is
        // running.
        ThreadPoolExecutor http = (ThreadPoolExecutor) field(FinalHttp.class, "POOL").get(null);
        while (http.getActiveCount() > 0 && System.currentTimeMillis() < end) Thread.sleep(10);
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    public static void waitUntil(BooleanSupplier condition) {
        // Idles the main looper before every check so callbacks posted from other threads can run,
        // and fails the test after about 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

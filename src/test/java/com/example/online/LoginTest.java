/*
 * Robolectric tests for login, the main tabs, the update check and the two update download
 * services, all run against the in-process ShopServer. The static helpers type, started and toast
 * are shared with AccountTest. started waits for and consumes the next activity intent, so a test
 * can build that activity from it. Each test starts with an empty versions table, so the update
 * check finds nothing unless a test adds a row.
 */
package com.example.online;

import static com.example.online.TestServer.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralmerex.service.DownloadUpdateService;
import com.ralmerex.service.DownloadWifiService;
import com.ralmerex.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The shared server, set again in each setUp.
     */
    ShopServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        // Clearing versions keeps the update check from blocking login.
        // forcedUpdateDownloadsAndBlocksLogin adds its own row after this runs.
        server.db.t("versions").clear();
        // Grants these permissions up front so the app's permission checks pass during the tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Polls with peek so nothing is consumed while waiting, then takes the intent and checks its
     * target class before returning it.
     */
    static Intent started(Activity a, Class<?> cls) {
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    static String toast() {
        // Robolectric keeps the text of the most recent toast, so each call sees only the latest
        // message.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Builds a fresh login screen for every attempt, so text typed earlier never carries over.
     */
    private LoginActivity typed(String user, String pwd) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.etUserName, user);
        type(a, R.id.etPassword, pwd);
        a.findViewById(R.id.btnLogin).performClick();
        return a;
    }

    /**
     * A blank user name, then a blank password, then full credentials with no network each produce
     * their own toast.
     */
    @Test
    public void emptyFieldsAndNoNetworkToastAsWritten() {
        typed("", "");
        assertEquals("请输入用户名！", toast());
        typed("shop01", "");
        assertEquals("请输入密码！", toast());
        // The active network is removed only before the third attempt, after the two field checks
        // have run.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        typed("shop01", "123456");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.not_network), toast());
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        LoginActivity a = typed("shop01", "wrong1");
        // The error text comes from the server's reply, so the test waits for the asynchronous
        // toast and then checks that no screen was started.
        waitUntil(() -> "用户名或密码错误".equals(toast()));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void logsInAndReachesEachTab() {
        // The intent login starts is used to build MainActivity, and the saved password must be
        // the MD5 hash rather than the typed text.
        MainActivity m = Robolectric.buildActivity(MainActivity.class, started(typed("shop01", "123456"), MainActivity.class)).setup().get();
        assertEquals(ShopServer.md5("123456"), PrefUtils.getString("password"));
        // Adds one cart row for user 1 at price 199 with quantity 2, which the cart tab shows as
        // the total 2 × 199 = ￥398.00.
        server.db.insert("carts", "cart_id", JsonParser.parseString("{user_id:1,goods_id:1,product_id:1,cprice:199,nums:2}").getAsJsonObject());
        // The three arrays are indexed by tab: the button to click, a view proving the tab has
        // loaded, and its expected text, where null means only the view's presence is checked.
        int[] buttons = {R.id.btnHome, R.id.btnCategory, R.id.btnShop, R.id.btnCart, R.id.btnSet};
        int[] shown = {R.id.llMyAssets, R.id.parentList, R.id.tvShopName, R.id.tvTotal, R.id.tvAccount};
        String[] text = {null, null, "优选小店", "￥398.00", "shop01"};
        for (int i = 0; i < 5; i++) {
            m.findViewById(buttons[i]).performClick();
            BaseFragment f = m.fragmentFactory.getFragment(i);
            int tab = i;
            waitUntil(() -> f.getView() != null && f.getView().findViewById(shown[tab]) != null);
            assertEquals(m.tabNames[i], m.titleView.getText().toString());
            assertTrue(m.findViewById(buttons[i]).isSelected());
            // The add button is visible only on the first tab.
            assertEquals(i == 0, m.addButton.getVisibility() == View.VISIBLE);
            if (text[i] != null) assertEquals(text[i], ((TextView) f.getView().findViewById(shown[i])).getText().toString());
        }
        // The first back press shows a toast and keeps the activity open; the second press
        // finishes it. TestServer.reset clears the flag that records the first press.
        m.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        assertFalse(m.isFinishing());
        m.onBackPressed();
        assertTrue(m.isFinishing());
    }

    @Test
    public void savedAccountLogsInOnceNoUpdateIsFound() {
        // With a saved user name and hashed password, the login screen logs in by itself when it
        // opens, with no click.
        PrefUtils.putString("userName", "shop01");
        PrefUtils.putString("password", ShopServer.md5("123456"));
        started(Robolectric.buildActivity(LoginActivity.class).setup().get(), MainActivity.class);
    }

    @Test
    public void forcedUpdateDownloadsAndBlocksLogin() {
        JsonObject v = new JsonObject();
        // A versionCode of 99 is above the installed one, so the check reports an update; state 1
        // is what this test treats as a forced update.
        v.addProperty("versionCode", 99);
        v.addProperty("state", 1);
        server.db.t("versions").add(v);
        // The fields are left empty because this screen is built only so its startup update check
        // runs.
        LoginActivity a = typed("", "");
        waitUntil(() -> shadowOf(a).peekNextStartedService() != null);
        Intent s = shadowOf(a).getNextStartedService();
        assertEquals(DownloadUpdateService.class.getName(), s.getComponent().getClassName());
        // The download URL points at the server's Appdload path.
        assertTrue(s.getStringExtra("url").endsWith("/Home/Appdload"));
        typed("shop01", "123456");
        a.findViewById(R.id.btnLogin).performClick();
        // Once the forced update has been found, pressing login shows the update toast instead of
        // logging in.
        assertEquals("请先完成版本更新再登录！", toast());
    }

    private Intent download(Class<? extends android.app.Service> service) {
        // Starts the service directly with the local download URL, waits for the activity it
        // starts through the application, and returns that intent.
        Intent i = new Intent().putExtra("url", "http://127.0.0.1:" + server.port() + "/Home/Appdload");
        Robolectric.buildService(service, i).create().startCommand(0, 1);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void updateServiceDownloadsTheFileAndOpensTheInstaller() {
        Intent install = download(DownloadUpdateService.class);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer intent points at the saved file, whose length must match the 50000 bytes
        // the server serves.
        assertEquals(50000, new File(install.getData().getPath()).length());
    }

    @Test
    public void wifiDownloadOffersTheFileItSaved() {
        Intent offer = download(DownloadWifiService.class);
        // The Wi-Fi service opens UpdateDialogActivity with the saved path rather than going
        // straight to the installer.
        assertEquals(UpdateDialogActivity.class.getName(), offer.getComponent().getClassName());
        String path = offer.getStringExtra("file_path");
        assertEquals(50000, new File(path).length());
        UpdateDialogActivity d = Robolectric.buildActivity(UpdateDialogActivity.class, offer).setup().get();
        // Confirming the dialog starts an activity whose data is the same saved file.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals(path, shadowOf(d).getNextStartedActivity().getData().getPath());
    }

    @Test
    public void updateServiceBoundAndUnboundWithoutADownloadStops() {
        // Binding and unbinding with no download in progress must let the service be destroyed
        // without error.
        Robolectric.buildService(DownloadUpdateService.class).create().bind().unbind().destroy();
    }

    @Test
    public void wifiDownloadStopsAndOffersNothingOnceTheServiceIsDestroyed() throws Exception {
        Intent i = new Intent().putExtra("url", "http://127.0.0.1:" + server.port() + "/Home/Appdload");
        // The service is destroyed right after its start command, while the download may still be
        // running.
        Robolectric.buildService(DownloadWifiService.class, i).create().startCommand(0, 1).destroy();
        // Waits for the download threads to end before checking, so a late offer would still show
        // up in the assertion.
        TestServer.settle();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}

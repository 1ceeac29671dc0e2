/*
 * Robolectric tests for the shop owner's screens reached from ShopFragment. shopTab() starts the
 * test server, logs in as shop01 through a raw GET to the token endpoint, attaches the fragment to
 * a bare FragmentActivity and waits for the shop name view. Each test clicks a tab entry, takes
 * the intent it started and opens the target screen with it. Tests that change user 1 in server.db
 * may put fields back before returning.
 */
package com.ralmerex.store;

import static com.example.online.TestServer.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.online.BaseActivity;
import com.example.online.R;
import com.example.online.TestServer;
import com.google.gson.JsonObject;
import com.ralmerex.set.DepartmentsActivity;
import com.ralmerex.tab.ShopFragment;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.PrefUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {
    ShopServer server;
    ShopFragment tab;

    /**
     * Synchronous GET on the API host with the stored token. It returns null when the callback
     * never reports success.
     */
    public static String get(String path) {
        String[] body = new String[1];
        new FinalHttp().getSync("http://api.shop.example" + path, PrefUtils.getToken(), null, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                body[0] = t.toString();
            }
        });
        return body[0];
    }

    public static ShopFragment shopTab() {
        TestServer.start();
        // The password goes in plain text here, unlike the MD5 form used by the settings tests'
        // login helper.
        JsonUtils.parseLoginInfo(get("/token?grant_type=password&username=shop01&password=123456"));
        ShopFragment f = new ShopFragment();
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, f).commitNow();
        f.reload();
        // The shop views appear only after reload's server data arrives, hence the wait.
        waitUntil(() -> f.getView().findViewById(R.id.tvShopName) != null);
        return f;
    }

    public static <T extends BaseActivity> ActivityController<T> open(Class<T> c, Intent i) {
        ActivityController<T> ac = Robolectric.buildActivity(c, i).setup();
        waitUntil(() -> ac.get().loadPage.state == 5);
        return ac;
    }

    /**
     * Returns the intent that the click started, or null if it started none.
     */
    public static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Before
    public void setUp() {
        tab = shopTab();
        // shopTab() has already started the server; the tests rely on this second call handing
        // back the running server whose db the app reads.
        server = TestServer.start();
    }

    @Test
    public void shopSettingsSaveNameAndAlbumLogoAndTheTabShowsThem() throws Exception {
        // u is the live row the app changes, so a deep copy keeps the original name and logo to
        // write back at the end.
        JsonObject u = server.db.find("users", "userId", 1), before = u.deepCopy();
        StoreSetActivity a = open(StoreSetActivity.class, click(tab.getActivity(), R.id.rlShopSet)).get();
        assertEquals("优选小店", text(a, R.id.etShopName));
        a.findViewById(R.id.rlAvatar).performClick();
        ArrayList<View> album = new ArrayList<View>();
        // The album option of the avatar dialog is found by its visible text.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(album, "相册", View.FIND_VIEWS_WITH_TEXT);
        album.get(0).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The picked image is a real 400×300 JPEG in the cache directory, returned as a file Uri
        // through the pending pick request.
        File f = new File(a.getCacheDir(), "logo.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        a.shopNameInput.setText("新店名");
        a.findViewById(R.id.btnSave).performClick();
        waitUntil(a::isFinishing);
        assertTrue(u.get("shopLogo").getAsString().contains("/upload/logo_1_"));
        // The tab must show the new name, so saving has to refresh the shop fragment.
        waitUntil(() -> "新店名".equals(((TextView) tab.getView().findViewById(R.id.tvShopName)).getText().toString()));
        u.add("shopName", before.get("shopName"));
        u.add("shopLogo", before.get("shopLogo"));
    }

    @Test
    public void shopSettingsShowsTheCameraPhotoWhenRecreatedDuringCapture() throws Exception {
        ActivityController<StoreSetActivity> c = open(StoreSetActivity.class, click(tab.getActivity(), R.id.rlShopSet));
        shadowOf(c.get().getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // After this call, imagePath names the file the camera would write, and the test writes
        // the photo there itself.
        c.get().requestCameraPermission();
        try (FileOutputStream out = new FileOutputStream(c.get().imagePath)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // recreate() rebuilds the activity as on a configuration change, so the new instance must
        // bring back imagePath from saved state to find the photo.
        StoreSetActivity a = c.recreate().get();
        waitUntil(() -> a.loadPage.state == 5);
        a.onActivityResult(StoreSetActivity.REQUEST_CAMERA, Activity.RESULT_OK, null);
        Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.ivAvatar)).getDrawable()).getBitmap();
        // The 400×300 photo is shown at 200×150, half size in each dimension.
        assertEquals(200, shown.getWidth());
        assertEquals(150, shown.getHeight());
    }

    @Test
    public void previewLoadsTheShopPageAndFollowsLinksInside() {
        WebView web = Robolectric.buildActivity(StorePreviewActivity.class, click(tab.getActivity(), R.id.llStorePreview)).setup().get().webView;
        assertEquals("http://wx.shop.example/?mid=1", shadowOf(web).getLastLoadedUrl());
        // A link on the shop host is loaded in the same WebView: the client returns true, and the
        // URL becomes the last loaded one.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://wx.shop.example/x"));
        assertEquals("http://wx.shop.example/x", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void promotionShowsQrSharesAndSavesTheImage() {
        GeneralizeActivity a = Robolectric.buildActivity(GeneralizeActivity.class, click(tab.getActivity(), R.id.llGeneralize)).setup().get();
        assertEquals("优选小店", a.shopName);
        assertNotNull(a.qrBitmap);
        a.findViewById(R.id.btnShare).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // An output stream is registered for the first image Uri that a gallery insert is expected
        // to get, so the saved bytes land in gallery.
        shadowOf(a.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        a.findViewById(R.id.btnSaveImg).performClick();
        assertEquals("二维码已保存到相册", ShadowToast.getTextOfLatestToast());
        assertTrue(gallery.size() > 0);
    }

    @Test
    public void reportShowsTheServerFigures() {
        ReportActivity a = open(ReportActivity.class, click(tab.getActivity(), R.id.llReport)).get();
        // The expected figures come from the same report endpoint, so the test follows whatever
        // the seed data holds.
        JsonObject r = JsonUtils.fromJson(get("/api/Report/GetShopstats?user_id=1"), JsonObject.class);
        assertEquals("昨天访问量：" + r.get("yestoday_flow").getAsString(), text(a, R.id.tvYestodayFlow));
        assertEquals("今天订单金额：￥" + r.get("today_amount").getAsString(), text(a, R.id.tvTodayAmount));
    }

    @Test
    public void aprofitShowsKeepsTwoDecimalsAndSaves() {
        AprofitActivity a = open(AprofitActivity.class, click(tab.getActivity(), R.id.llAprofit)).get();
        JsonObject u = server.db.find("users", "userId", 1);
        assertEquals(u.get("aprofit_first").getAsDouble() + "", text(a, R.id.etNumber1));
        a.secondInput.setText("12.345");
        // Typing 12.345 keeps two decimals by dropping the third rather than rounding up, giving
        // 12.34.
        assertEquals("12.34", text(a, R.id.etNumber2));
        a.firstInput.setText("5");
        a.findViewById(R.id.btnSave).performClick();
        waitUntil(a::isFinishing);
        assertEquals(12.34, u.get("aprofit_second").getAsDouble(), 0.001);
    }

    @Test
    public void employeesListByDepartmentAddWithPickedDepartmentAndEdit() {
        ActivityController<EmployeesAdminActivity> ac = open(EmployeesAdminActivity.class, click(tab.getActivity(), R.id.llMyEmployee));
        EmployeesAdminActivity admin = ac.get();
        // Group 0 must be 销售部, the department that the picker's first row returns later.
        assertEquals("销售部", admin.adapter.getGroup(0).getDept_name());
        int staff = admin.adapter.getChildrenCount(0);
        ActivityController<EmployeeEditActivity> ec = open(EmployeeEditActivity.class, click(admin, R.id.ibAdd));
        EmployeeEditActivity e = ec.get();
        ((TextView) e.findViewById(R.id.etRealName)).setText("新员工");
        ((TextView) e.findViewById(R.id.etMobile)).setText("13911112222");
        ((TextView) e.findViewById(R.id.etPassword)).setText("123456");
        e.findViewById(R.id.rlDept).performClick();
        DepartmentsActivity d = open(DepartmentsActivity.class, shadowOf(e).getNextStartedActivityForResult().intent).get();
        // Picking row 0 returns to the edit screen through an intent, and ec.newIntent delivers it
        // there.
        d.onItemClick(null, null, 0, 0);
        ec.newIntent(shadowOf(d).getNextStartedActivity());
        assertEquals("销售部", text(e, R.id.tvDept));
        e.findViewById(R.id.btnSave).performClick();
        waitUntil(e::isFinishing);
        JsonObject added = server.db.find("users", "mobile", "13911112222");
        // The picked 销售部 is stored as dept_id 1.
        assertEquals(1, added.get("dept_id").getAsInt());
        ac.newIntent(shadowOf(e).getNextStartedActivity());
        waitUntil(() -> admin.adapter.getChildrenCount(0) == staff + 1);
        // The new employee is expected as the last child of group 0, at index staff.
        admin.onChildClick(null, null, 0, staff, 0);
        EmployeeEditActivity edit = open(EmployeeEditActivity.class, shadowOf(admin).getNextStartedActivity()).get();
        assertEquals("新员工", text(edit, R.id.etRealName));
        ((TextView) edit.findViewById(R.id.etMobile)).setText("13911113333");
        edit.findViewById(R.id.btnSave).performClick();
        waitUntil(edit::isFinishing);
        // added is the live row, so the edit updates it in place.
        assertEquals("13911113333", added.get("mobile").getAsString());
    }
}

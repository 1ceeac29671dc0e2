/*
 * Drives the goods detail screen, GoodsInfoActivity, under Robolectric against the in-process
 * TestServer and checks what each kind of user can see and do on it. login fetches a token before
 * any screen opens, so JsonUtils.parseLoginInfo has already run when the activity starts loading.
 * open then blocks until the page's loadPage.state reaches 5, so each assertion sees loaded data.
 * The helpers login, open and find are static and are reused by the other test classes in this
 * package and in home.
 */
package com.ralmerex.goods;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.example.online.BaseActivity;
import com.example.online.R;
import com.example.online.TestServer;
import com.google.gson.JsonObject;
import com.ralmerex.home.AddGoodsActivity;
import com.ralmerex.util.JsonUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsInfoTest {
    /**
     * Requests a password-grant token for the given user with the fixed password "123456". getSync
     * runs the callback before it returns, so the login info is parsed by the time the server is
     * handed back. Only onSuccess is overridden. The tests depend on every TestServer.start() call
     * reaching the same server and db, since they write through one call and read through another.
     */
    public static ShopServer login(String user) {
        ShopServer server = TestServer.start();
        AjaxParams p = new AjaxParams();
        p.put("grant_type", "password");
        p.put("username", user);
        p.put("password", "123456");
        new FinalHttp().getSync("http://api.shop.example/token", null, p, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                JsonUtils.parseLoginInfo(t.toString());
            }
        });
        return server;
    }

    /**
     * setup() drives the activity through create, start and resume. waitUntil then polls until
     * loadPage.state equals 5, so callers never see a half-loaded page.
     */
    public static <T extends BaseActivity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        TestServer.waitUntil(() -> a.loadPage.state == 5);
        return a;
    }

    /**
     * This is a depth-first, pre-order search that returns the first TextView, including
     * subclasses such as Button, whose whole text equals the given text. It returns null when no
     * view matches. The loop condition rechecks instanceof ViewGroup, so a leaf view never enters
     * the loop. For example, given a dialog's decor view and the text "确定", it returns the confirm
     * button wherever it is nested.
     */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static GoodsInfoActivity goods(String user, int id) {
        login(user);
        return open(GoodsInfoActivity.class, new Intent().putExtra("goods_id", id));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so repeated calls walk through the
     * started activities in order. If the click started nothing, i is null and the assertion fails
     * with a NullPointerException rather than a clean message.
     */
    static Intent next(GoodsInfoActivity a, int click, Class<?> cls) {
        a.findViewById(click).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * This compares with the latest toast only, so a matching toast left over from earlier in the
     * same test also satisfies the wait.
     */
    static void waitToast(String text) {
        TestServer.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void detailByBarcodeHidesPricesUntilToggledAndShowsComplaintsAndPictures() {
        login("buyer02");
        // This opens the screen by barcode instead of by goods_id. The price stays GONE until
        // tvDeng is clicked.
        GoodsInfoActivity a = open(GoodsInfoActivity.class, new Intent().putExtra("barcode", "6901234567892"));
        assertEquals("智能手机X", text(a, R.id.tvGoodsName));
        assertEquals("16", text(a, R.id.tvStockValue));
        assertEquals(View.GONE, a.findViewById(R.id.tvPriceValue).getVisibility());
        a.findViewById(R.id.tvDeng).performClick();
        assertEquals("1999.00", text(a, R.id.tvPriceValue));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvPriceValue).getVisibility());
        GridView complaints = (GridView) a.findViewById(R.id.gridViewComplaints);
        // The complaints grid fills after the page is already loaded, so the test waits separately
        // for its adapter to hold exactly one row.
        TestServer.waitUntil(() -> complaints.getAdapter() != null && complaints.getAdapter().getCount() == 1);
        ((ViewGroup) a.findViewById(R.id.ad)).getChildAt(0).performClick();
        // Tapping the first banner child must pass the activity's own imageUrls array as "pics" to
        // the started screen.
        assertArrayEquals(a.imageUrls, shadowOf(a).getNextStartedActivity().getStringArrayExtra("pics"));
    }

    @Test
    public void reservedGoodsCountDownAndCannotBeBought() {
        // Goods 4 is reserved. The countdown text must match the hours:mm:ss pattern, and
        // add-to-cart must be disabled.
        GoodsInfoActivity a = goods("buyer02", 4);
        String first = text(a, R.id.tvTime);
        assertTrue(first, first.matches("剩余待定时间：\\d+:\\d\\d:\\d\\d"));
        assertEquals("商品被待定啦~", text(a, R.id.tvShixiao));
        assertFalse(a.findViewById(R.id.btnAddCart).isEnabled());
        // Idling the main looper for 3 seconds of virtual time must change the countdown text, so
        // the timer has to tick on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals(first, text(a, R.id.tvTime));
    }

    @Test
    public void addToCartAsksTheQuantityFromTheMinimumAndStoresIt() {
        // The minimum purchase for goods 7 is 2. The quantity dialog starts at that minimum, and
        // one btnAdd click raises it to 3. That is why the newest carts row must hold nums 3.
        GoodsInfoActivity a = goods("buyer02", 7);
        assertEquals("(2件起售)", text(a, R.id.tvMinbuy));
        a.findViewById(R.id.btnAddCart).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("2", ((TextView) d.findViewById(R.id.tvNumber)).getText().toString());
        d.findViewById(R.id.btnAdd).performClick();
        d.findViewById(R.id.btnOk).performClick();
        waitToast("添加购物车成功");
        List<JsonObject> carts = TestServer.start().db.t("carts");
        JsonObject c = carts.get(carts.size() - 1);
        assertEquals(7, c.get("goods_id").getAsInt());
        assertEquals(3, c.get("nums").getAsInt());
    }

    @Test
    public void buyerBuysNowButCannotShareUnagentedGoods() {
        GoodsInfoActivity a = goods("buyer02", 2);
        // Buy-now hands the price of goods 2, 259.0, to OrderSubmitActivity as "amount".
        assertEquals(259.0, next(a, R.id.btnShop, OrderSubmitActivity.class).getDoubleExtra("amount", 0), 0.001);
        a.findViewById(R.id.btnShare).performClick();
        // The share dialog appears only after a server round trip, so the test waits for a dialog
        // with a tvTitle before it reads the title.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle) != null);
        assertEquals("分享失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void agentFavouritesSharesCopiesAndDownloadsWithTheShopLink() {
        // shop01 maps to user_id 1, as the favorites check shows. For this user, sharing goods 2
        // offers an AlertDialog whose item 0 completes the share.
        GoodsInfoActivity a = goods("shop01", 2);
        a.findViewById(R.id.btnCollection).performClick();
        waitToast("商品收藏成功");
        assertTrue(TestServer.start().db.t("favorites").stream().anyMatch(f -> f.get("goods_id").getAsInt() == 2 && f.get("user_id").getAsInt() == 1));
        a.findViewById(R.id.btnShare).performClick();
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        waitToast("分享成功");
        ClipboardManager cm = a.getSystemService(ClipboardManager.class);
        a.findViewById(R.id.ivCopy).performClick();
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().startsWith("商品名称：女士雪纺长裙"));
        // The storage permission is granted before the download click, so the download runs with
        // that permission already present. Its result is observed through clipboard text that ends
        // with the purchase prompt.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.btnDownLoad).performClick();
        TestServer.waitUntil(() -> cm.getPrimaryClip().getItemAt(0).getText().toString().endsWith("感兴趣点击链接进行购买"));
    }

    @Test
    public void ownGoodsCannotBeBoughtButOpenEditorVideoAndComplaint() {
        // Goods 1 belongs to shop01, so buying is refused. Edit, the video area and the complaint
        // entry in the ibMore popup all stay available.
        GoodsInfoActivity a = goods("shop01", 1);
        assertEquals("不能购买自己的商品~", text(a, R.id.tvShixiao));
        next(a, R.id.btnEdit, AddGoodsActivity.class);
        assertEquals("http://video.shop.example/g1.mp4", next(a, R.id.rlImg, PlayerActivity.class).getStringExtra("video_url"));
        a.findViewById(R.id.ibMore).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llTs).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(PublishedEvaluationActivity.class.getName(), i.getComponent().getClassName());
        // The complaint screen receives the goods' supplier id as the string "1".
        assertEquals("1", i.getStringExtra("supplier_id"));
    }
}

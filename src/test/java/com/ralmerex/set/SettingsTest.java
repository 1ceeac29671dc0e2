/*
 * Robolectric tests for the profile, address, about, password, favourites and subscription
 * screens. Each runs as shop01 after setUp logs in against the server started by the field
 * initializer. post() and login() call the HTTP API synchronously through FinalHttp. start() and
 * open() build an activity and wait until its loadPage reaches state 5, which these tests treat as
 * loaded. Tests edit server rows directly through server.db and put some back at the end, such as
 * user 2's password.
 */
package com.ralmerex.set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.online.BaseActivity;
import com.example.online.R;
import com.example.online.TestServer;
import com.google.gson.JsonObject;
import com.ralmerex.goods.GoodsInfoActivity;
import com.ralmerex.myview.wheelcity.WheelAddressView;
import com.ralmerex.service.DownloadUpdateService;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.PrefUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    ShopServer server = TestServer.start();

    @Before
    public void setUp() {
        login("shop01", "123456");
    }

    /**
     * Parameters come from alternating key and value arguments, so kv must have even length; an
     * odd count throws ArrayIndexOutOfBoundsException. The one-element array lets the anonymous
     * callback hand back the body. The result stays null when onSuccess is never called, which
     * login() reads as failure.
     */
    public static String post(String url, String token, String... kv) {
        AjaxParams p = new AjaxParams();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        String[] out = {null};
        new FinalHttp().getSync(url, token, p, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                out[0] = t.toString();
            }
        });
        return out[0];
    }

    /**
     * The password is sent MD5-hashed. On success the token reply is parsed into the app's login
     * info; tests later read the token with PrefUtils.getToken().
     */
    public static boolean login(String user, String pwd) {
        String t = post("http://api.store.example/token", null, "grant_type", "password", "username", user, "password", ShopServer.md5(pwd));
        if (t != null) JsonUtils.parseLoginInfo(t);
        return t != null;
    }

    JsonObject user(int id) {
        return server.db.find("users", "userId", id);
    }

    static <T extends BaseActivity> ActivityController<T> start(Class<T> c, Intent i) {
        ActivityController<T> a = Robolectric.buildActivity(c, i).setup();
        // Page data arrives asynchronously from the server, so the activity is only returned once
        // it reports state 5.
        TestServer.waitUntil(() -> a.get().loadPage.state == 5);
        return a;
    }

    static <T extends BaseActivity> T open(Class<T> c) {
        return start(c, null).get();
    }

    static void save(Activity a) {
        a.findViewById(R.id.btnSave).performClick();
    }

    static String text(Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(Activity root, int id, String s) {
        ((EditText) root.findViewById(id)).setText(s);
    }

    /**
     * The main looper is drained so that a dialog shown from a posted task exists before the
     * latest dialog is read.
     */
    static Dialog click(Activity root, int id) {
        root.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void profileEditsSexBirthdayRegionAndFieldsAndReloadsThem() {
        UserInfoActivity a = open(UserInfoActivity.class);
        // Choosing item 2 of the sex list is expected to reload as 女 below.
        shadowOf((ListView) click(a, R.id.rlSex).findViewById(R.id.listView)).performItemClick(2);
        Dialog d = click(a, R.id.rlBirthday);
        ((WheelAddressView) d.findViewById(R.id.year)).setCurrentItem(90);
        d.findViewById(android.R.id.button1).performClick();
        d = click(a, R.id.rlAddress);
        ((WheelAddressView) d.findViewById(R.id.wheelcity_country)).setCurrentItem(3);
        d.findViewById(android.R.id.button1).performClick();
        type(a, R.id.etQq, "778899");
        type(a, R.id.etWeixin, "wx778899");
        save(a);
        // Polling the stored qq field confirms the save reached the server before a new screen
        // reloads the profile.
        TestServer.waitUntil(() -> "778899".equals(user(1).get("qq").getAsString()));
        // A fresh activity reads every field back from the server, so the asserts test persistence
        // rather than the first screen's state.
        UserInfoActivity b = open(UserInfoActivity.class);
        assertEquals("女", text(b, R.id.tvSex));
        assertEquals("1990-05-20", text(b, R.id.tvBirthday));
        assertEquals("浙江省杭州市上城区", text(b, R.id.tvAddress));
        assertEquals("778899", text(b, R.id.etQq));
        assertEquals("wx778899", text(b, R.id.etWeixin));
    }

    @Test
    public void addressesAddWithChecksThenSetDefaultEditAndDelete() {
        ActivityController<AddressAdminActivity> c = start(AddressAdminActivity.class, null);
        AddressAdminActivity a = c.get();
        // n is user 1's address count before the add, so the new address is expected at adapter
        // position n.
        int n = server.db.where("addresses", x -> x.get("user_id").getAsInt() == 1).size();
        a.findViewById(R.id.ibAdd).performClick();
        AddressEditActivity e = start(AddressEditActivity.class, shadowOf(a).getNextStartedActivity()).get();
        // The empty form is rejected first, then a three-digit mobile, each with its toast, before
        // a valid form is saved.
        save(e);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(e, R.id.etRealName, "赵六");
        type(e, R.id.etMobile, "123");
        save(e);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(e, R.id.etMobile, "13900001111");
        // Confirming the region dialog without moving the wheels keeps the default province,
        // asserted as 北京市 below.
        click(e, R.id.rlAddress).findViewById(android.R.id.button1).performClick();
        type(e, R.id.etAddr, "长安街1号");
        save(e);
        TestServer.waitUntil(() -> e.isFinishing());
        JsonObject added = server.db.find("addresses", "mobile", "13900001111");
        assertEquals("北京市", added.get("province").getAsString());
        // Handing the edit screen's next intent to the list activity makes it reload; the test
        // then waits for the count to grow by one.
        c.newIntent(shadowOf(e).getNextStartedActivity());
        TestServer.waitUntil(() -> a.addressAdapter.getCount() == n + 1);
        a.addressAdapter.getView(n, null, null).findViewById(R.id.cbDefault).performClick();
        // added is the live server row, so its fields can be polled after each action.
        TestServer.waitUntil(() -> added.get("is_default").getAsInt() == 1);
        a.addressAdapter.getView(n, null, null).findViewById(R.id.tvEdit).performClick();
        AddressEditActivity f = start(AddressEditActivity.class, shadowOf(a).getNextStartedActivity()).get();
        assertEquals("赵六", text(f, R.id.etRealName));
        type(f, R.id.etAddr, "长安街2号");
        save(f);
        TestServer.waitUntil(() -> "长安街2号".equals(added.get("addr").getAsString()));
        // button1 is the dialog's positive button; confirming it deletes the address on the
        // server.
        click(f, R.id.btnDelete).findViewById(android.R.id.button1).performClick();
        TestServer.waitUntil(() -> server.db.find("addresses", "mobile", "13900001111") == null);
    }

    @Test
    public void aboutShowsVersionAndQrChecksForUpdateAndShares() {
        // A version row with versionCode 2 is seeded so the update check finds a build to download
        // and starts DownloadUpdateService; the table is cleared afterwards so sharing runs
        // without it.
        server.db.t("versions").add(JsonUtils.fromJson("{versionCode:2,state:0}", JsonObject.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("当前版本1.0", text(a, R.id.tvVersion));
        assertNotNull(a.qrBitmap);
        a.findViewById(R.id.rlUpdate).performClick();
        // peek leaves the intent queued, so the next line can still take it.
        TestServer.waitUntil(() -> shadowOf(a).peekNextStartedService() != null);
        Intent s = shadowOf(a).getNextStartedService();
        assertEquals(DownloadUpdateService.class.getName(), s.getComponent().getClassName());
        assertTrue(s.getStringExtra("url").endsWith("/Home/Appdload"));
        server.db.t("versions").clear();
        click(a, R.id.ibShare);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestServer.waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void passwordsAreCheckedByTheServerAndThenTakenByLoginAndBalancePay() {
        // Switches from shop01 to buyer02 (user 2), whose login password this test changes and
        // resets at the end.
        login("buyer02", "123456");
        ModifypwdActivity m = open(ModifypwdActivity.class);
        type(m, R.id.etOldPwd, "000000");
        type(m, R.id.etNewPwd, "654321");
        type(m, R.id.etRePwd, "654321");
        save(m);
        // The wrong old password is refused by the server rather than the form, which is why the
        // toast is polled.
        TestServer.waitUntil(() -> "登录密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(m, R.id.etOldPwd, "123456");
        save(m);
        TestServer.waitUntil(() -> m.isFinishing());
        // After the change the old password must fail and the new one succeed; the second login
        // also refreshes the token used below.
        assertFalse(login("buyer02", "123456"));
        assertTrue(login("buyer02", "654321"));
        PaymentPwdActivity p = open(PaymentPwdActivity.class);
        type(p, R.id.etOldPwd, "654321");
        type(p, R.id.etNewPwd, "112233");
        type(p, R.id.etRePwd, "112233");
        save(p);
        TestServer.waitUntil(() -> p.isFinishing());
        String t = PrefUtils.getToken(), api = "http://api.shop.example/api/Orders/";
        // Creates an order with Money=1 for user 2 and reads its id from the reply's data field to
        // build the MoneyPay URL.
        String pay = api + "MoneyPay?orderId=" + JsonUtils.fromJson(post(api + "Add?userId=2&Money=1", t), JsonObject.class).get("data").getAsString();
        assertTrue(post(pay + "&cash_pwd=123456", t).contains("支付密码错误"));
        assertTrue(post(pay + "&cash_pwd=112233", t).contains("付款成功"));
        // Resets user 2's login password so that later tests can still log in as buyer02 with
        // 123456.
        user(2).addProperty("password", ShopServer.md5("123456"));
    }

    @Test
    public void favouritesListTheGoodsAddedAndOpenThem() {
        // The favourite is added straight through the API as shop01 and is then expected as the
        // list's last item.
        post("http://api.shop.example/api/Favorite/AddFromJson", PrefUtils.getToken(),
                "goods_id", "3", "product_id", "0", "goods_name", "收藏商品", "cprice", "9.9");
        CollectionActivity a = open(CollectionActivity.class);
        int last = a.adapter.getCount() - 1;
        // Adapter items are display strings that begin with the goods name.
        assertTrue(a.adapter.getItem(last).startsWith("收藏商品"));
        shadowOf(a.listView).performItemClick(last);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(3, i.getIntExtra("goods_id", 0));
    }

    @Test
    public void subscriptionsPriceInviteCodesAndDistributorsWorkOnTheServerData() {
        SubscribesActivity s = open(SubscribesActivity.class);
        int row = 0;
        while (!s.adapter.getItem(row).endsWith("未代理")) row++;
        // Copied into an effectively final local so that the lambda below can use it.
        int r = row;
        shadowOf(s.listView).performItemClick(row);
        // The click changes the subscription on the server and the list reloads, so both the
        // loaded state and the new 已代理 label are awaited.
        TestServer.waitUntil(() -> s.loadPage.state == 5 && s.adapter.getItem(r).endsWith("已代理"));
        PriceSetActivity p = open(PriceSetActivity.class);
        type(p, R.id.etPrice, "15");
        save(p);
        // has() is checked first so that getAsDouble is never called on a field that is still
        // missing while the save is pending.
        TestServer.waitUntil(() -> user(1).has("markup") && user(1).get("markup").getAsDouble() == 15);
        assertTrue(text(open(PriceSetActivity.class), R.id.etPrice).startsWith("15"));
        InviteCodeAdminActivity c = open(InviteCodeAdminActivity.class);
        int codes = c.adapter.getCount();
        c.findViewById(R.id.ibAdd).performClick();
        TestServer.waitUntil(() -> c.loadPage.state == 5 && c.adapter.getCount() == codes + 1);
        // The new code is the row at the old count, that is, appended last, and the check API must
        // accept it.
        String code = c.rows.get(codes).get("invite_code").getAsString();
        assertTrue(post("http://api.shop.example/api/Users/CheckInviteCode?invite_code=" + code, null).contains("Success"));
        // inviter_id is set only while DistrosActivity loads, so user 2 appears as shop01's
        // distributor; it is removed right after so other tests see the seed row.
        user(2).addProperty("inviter_id", 1);
        DistrosActivity d = open(DistrosActivity.class);
        user(2).remove("inviter_id");
        assertEquals("李买家  13800000002", d.adapter.getItem(0));
    }
}

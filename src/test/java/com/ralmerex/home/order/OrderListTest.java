/*
 * Tests the order list tabs of PlateformOrderActivity against the test server while logged in as a
 * supplier account. Orders are inserted directly into the db with addOrder. A tab is opened from a
 * stored type and a pager position, and rows are located by order number so their buttons can be
 * clicked. Results are checked in the db through cstate and on screen through state. The last test
 * checks that tab fragments unregister their broadcast receivers when the activity is destroyed.
 */
package com.ralmerex.home.order;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.online.R;
import com.example.online.TestServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralmerex.home.PlateformOrderActivity;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.myview.PullableListView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    /**
     * Counter shared by every inserted order. Each insert takes the next value as item id and
     * order-number suffix, so numbers stay unique. Being static, it keeps growing across tests in
     * the same JVM.
     */
    static int nextItem = 9000;
    ShopServer server;

    /**
     * Starts the server, then logs in synchronously with a password grant, so the login info is
     * stored before any activity loads.
     */
    @Before
    public void login() {
        server = TestServer.start();
        AjaxParams p = new AjaxParams();
        p.put("grant_type", "password");
        p.put("username", "supplier05");
        p.put("password", "e14fcd72fc01736928c70c08a0328de5");
        new FinalHttp().getSync("http://api.store.example/token", null, p, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                JsonUtils.parseLoginInfo(t.toString());
            }
        });
    }

    /**
     * Inserts an order with buyer as user_id, seller as sales_id and the given cstate, plus one
     * item priced 10, and returns the stored object keyed by order_id. Example: the first call in
     * a run uses 9001, giving order number T9001 and goods name 测试商品9001.
     */
    public static JsonObject addOrder(ShopServer server, int buyer, int seller, int cstate) {
        int item = ++nextItem;
        return server.db.insert("orders", "order_id", JsonParser.parseString("{order_sn:'T" + item + "',user_id:" + buyer
                + ",supplier_id:0,distributor_id:0,sales_id:" + seller + ",store_id:0,order_type:'goods',cstate:" + cstate
                + ",amount:10,ship_name:'赵测试',ship_mobile:'139',ship_area:'广东省',ship_addr:'测试路1号',create_time:'2030-" + item + "',items:[{item_id:" + item + ",goods_id:0,product_id:0,goods_name:'测试商品" + item + "',price:10,nums:1}]}").getAsJsonObject());
    }

    /**
     * Stores type before building the activity so the tabs see it on their first load; position
     * chooses the starting tab. Returns the first attached fragment of class tab once its page
     * reaches state 5. findFirst().get() throws if no such fragment is attached.
     */
    static <T> T open(int type, int position, Class<T> tab) {
        PrefUtils.putInt("type", type);
        PlateformOrderActivity a = Robolectric.buildActivity(PlateformOrderActivity.class,
                new Intent().putExtra("position", position)).setup().get();
        Object f = a.getSupportFragmentManager().getFragments().stream().filter(tab::isInstance).findFirst().get();
        TestServer.waitUntil(() -> ((LoadPageHelper) ((android.support.v4.app.Fragment) f).getView()).state == 5);
        return tab.cast(f);
    }

    /**
     * Returns -1 when the row no longer exists, which is how the tests detect deletion.
     */
    public static int cstate(ShopServer server, JsonObject order) {
        JsonObject o = server.db.find("orders", "order_id", order.get("order_id").getAsInt());
        return o == null ? -1 : o.get("cstate").getAsInt();
    }

    /**
     * Builds each row from the adapter and matches on the end of tvOrderSn, because the label has
     * text before the number. Returns null when no row matches.
     */
    static View row(PullableListView list, JsonObject order) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (((TextView) v.findViewById(R.id.tvOrderSn)).getText().toString().endsWith(order.get("order_sn").getAsString())) return v;
        }
        return null;
    }

    /**
     * Works like waitUntil but advances the main looper 100 ms per poll so delayed posts run.
     */
    static void waitDelayed(java.util.function.BooleanSupplier done) {
        TestServer.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /**
     * Presses the positive button of the latest dialog, which is the confirmation shown for
     * receive and deliver.
     */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void allTabPagesLoadsMoreAndRefreshes() {
        List<JsonObject> mine = server.db.where("orders", o -> o.get("user_id").getAsInt() == 5);
        // Tops buyer 5 up to at least 17 orders so that loading more has to go past the 15-row
        // first page.
        for (int i = mine.size(); i < 17; i++) addOrder(server, 5, 0, 1);
        int total = server.db.where("orders", o -> o.get("user_id").getAsInt() == 5).size();
        OrderAllFragment f = open(-1, 0, OrderAllFragment.class);
        assertEquals(15, f.listView.getAdapter().getCount());
        f.onLoadMore(f.listView);
        waitDelayed(() -> f.orders.size() == total);
        // One load more shows at most 30 rows, two pages: with 17 orders it shows 17.
        assertEquals(Math.min(total, 30), f.listView.getAdapter().getCount());
        assertEquals("已经加载完全部订单", ShadowToast.getTextOfLatestToast());
        f.onRefresh(f.refreshLayout);
        // Refresh drops back to page 1 with a 15-row first page.
        TestServer.waitUntil(() -> f.orders.size() == 15 && f.currentPage == 1);
        assertEquals(15, f.listView.getAdapter().getCount());
    }

    @Test
    public void buyerCancelsDeletesAndReceivesAndTheListFollows() {
        JsonObject unpaid = addOrder(server, 5, 0, 0), done = addOrder(server, 5, 0, 3), shipped = addOrder(server, 5, 0, 2);
        OrderAllFragment f = open(-1, 0, OrderAllFragment.class);
        row(f.listView, unpaid).findViewById(R.id.btnCancel).performClick();
        TestServer.waitUntil(() -> cstate(server, unpaid) == 4 && "已取消".equals(state(f.listView, unpaid)));
        row(f.listView, done).findViewById(R.id.btnDelete).performClick();
        // Delete removes the order from the db and from the list, while other rows stay.
        TestServer.waitUntil(() -> cstate(server, done) == -1 && row(f.listView, done) == null && row(f.listView, shipped) != null);
        row(f.listView, shipped).findViewById(R.id.btnReceive).performClick();
        confirm();
        TestServer.waitUntil(() -> cstate(server, shipped) == 3 && "已完成".equals(state(f.listView, shipped)));
        // Changes the db directly and sends the all-orders broadcast. The tab reloads and shows
        // the new state without any click.
        server.db.find("orders", "order_id", unpaid.get("order_id").getAsInt()).addProperty("cstate", 3);
        f.getActivity().sendBroadcast(new Intent("czy.ACTION_ORDER_ALL"));
        TestServer.waitUntil(() -> "已完成".equals(state(f.listView, unpaid)));
    }

    @Test
    public void sellerDeliversFromTheDeliverTab() {
        JsonObject sold = addOrder(server, 2, 5, 1), other = addOrder(server, 2, 5, 1);
        // Type -4 with position 2 opens the deliver tab, where the ship button reuses the
        // btnAfterSales id.
        DeliverWaitOrderFragment f = open(-4, 2, DeliverWaitOrderFragment.class);
        TextView deliver = (TextView) row(f.listView, sold).findViewById(R.id.btnAfterSales);
        assertEquals("发货", deliver.getText().toString());
        deliver.performClick();
        confirm();
        TestServer.waitUntil(() -> cstate(server, sold) == 2 && row(f.listView, sold) == null && row(f.listView, other) != null);
    }

    @Test
    public void completedTabDeletesThroughItsOwnCallbacks() {
        JsonObject done = addOrder(server, 5, 0, 3), kept = addOrder(server, 5, 0, 3);
        FinishedOrderFragment f = open(-1, 4, FinishedOrderFragment.class);
        row(f.listView, done).findViewById(R.id.btnDelete).performClick();
        TestServer.waitUntil(() -> cstate(server, done) == -1 && row(f.listView, done) == null && row(f.listView, kept) != null);
    }

    @Test
    public void receivingTheLastAwaitedOrderEmptiesTheTab() {
        // Detaches store 5 from existing orders so the receive tab holds only the new order.
        // Receiving it must then leave the tab empty.
        server.db.where("orders", o -> o.get("store_id").getAsInt() == 5).forEach(o -> o.addProperty("store_id", 0));
        JsonObject shipped = addOrder(server, 5, 0, 2);
        shipped.addProperty("store_id", 5);
        ReceiveWaitOrderFragment f = open(-5, 3, ReceiveWaitOrderFragment.class);
        row(f.listView, shipped).findViewById(R.id.btnReceive).performClick();
        confirm();
        TestServer.waitUntil(() -> cstate(server, shipped) == 3 && ((LoadPageHelper) f.getView()).state == 4);
        assertEquals("暂无相关订单~", ((TextView) f.getView().findViewById(R.id.tvEmpty)).getText().toString());
    }

    @Test
    public void orderTabsLetGoOfTheirReceiversWithTheirPages() {
        ActivityController<PlateformOrderActivity> c = Robolectric.buildActivity(PlateformOrderActivity.class, new Intent()).setup();
        // Visiting the receipt tab and then all gives two tabs created views, and so two
        // registered receivers.
        c.get().findViewById(R.id.tvReceipt).performClick();
        c.get().findViewById(R.id.tvAll).performClick();
        OrderAllFragment f = (OrderAllFragment) c.get().getSupportFragmentManager().getFragments().get(0);
        // Any state other than 1 counts as loaded enough for receivers to exist.
        TestServer.waitUntil(() -> ((LoadPageHelper) f.getView()).state != 1);
        assertEquals(2, receivers());
        c.destroy();
        // Destroying the activity must remove every receiver registered for the order actions.
        assertEquals(0, receivers());
    }

    /**
     * Counts receivers registered on the application for the five order broadcast actions.
     */
    static int receivers() {
        int n = 0;
        for (String action : new String[]{"czy.ACTION_ORDER_ALL", "czy.ACTION_PAYMENT_WAIT", "czy.ACTION_DELIVER_WAIT", "czy.ACTION_RECEIVED_WAIT", "czy.ACTION_ORDER_FINISH"})
            n += shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).size();
        return n;
    }

    /**
     * State label of the order's row, or null when the row is gone.
     */
    static String state(PullableListView list, JsonObject order) {
        View v = row(list, order);
        return v == null ? null : ((TextView) v.findViewById(R.id.tvState)).getText().toString();
    }
}

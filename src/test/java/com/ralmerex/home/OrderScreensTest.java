/*
 * Exercises the order screens outside the list tabs: the admin entry that switches to store
 * orders, the order detail with cancel, the after-sales form and the shipment form. Login and
 * order creation reuse OrderListTest, so orders are inserted straight into the server's db. The
 * tests then read back the db fields the screens change. open supplies the extras these screens
 * read: order_id, the first item's item_id, a cstate and the action to broadcast.
 */
package com.ralmerex.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.online.BaseActivity;
import com.example.online.R;
import com.example.online.TestServer;
import com.google.gson.JsonObject;
import com.ralmerex.home.order.OrderListTest;
import com.ralmerex.model.Address;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
    ShopServer server;

    /**
     * Logs in through OrderListTest's setup on a throwaway instance, then keeps the server from
     * TestServer.start for db access here.
     */
    @Before
    public void login() {
        new OrderListTest().login();
        server = TestServer.start();
    }

    /**
     * Opens the screen for the given order's first item and waits until loadPage.state is 5.
     */
    static <T extends BaseActivity> T open(Class<T> cls, JsonObject order, int cstate) {
        T a = Robolectric.buildActivity(cls, new Intent().putExtra("order_id", order.get("order_id").getAsInt())
                .putExtra("item_id", order.getAsJsonArray("items").get(0).getAsJsonObject().get("item_id").getAsInt())
                .putExtra("cstate", cstate).putExtra("action", "czy.ACTION_PAYMENT_WAIT")).setup().get();
        TestServer.waitUntil(() -> a.loadPage.state == 5);
        return a;
    }

    /**
     * Text of the view with the given id under root. It throws if the view is missing or is not a
     * TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that visits children in order and returns the first TextView whose text
     * equals text exactly, or null. It reaches dialog rows and list rows that have no id.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void adminOpensStoreOrdersAndThePopupSwitchesToSold() {
        Activity admin = Robolectric.buildActivity(OrderAdminActivity.class).setup().get();
        admin.findViewById(R.id.rlStoreOrder).performClick();
        Intent next = shadowOf(admin).getNextStartedActivity();
        // Opening store orders stores -2 under "type" before the order screen is built.
        assertEquals(-2, PrefUtils.getInt("type", 0));
        // Order with buyer 2, seller 5 and cstate 1, which the test expects to find once the list
        // switches to the sold orders.
        JsonObject sold = OrderListTest.addOrder(server, 2, 5, 1);
        PlateformOrderActivity a = Robolectric.buildActivity(PlateformOrderActivity.class, next).setup().get();
        assertEquals("店铺订单", text(a.getWindow().getDecorView(), R.id.tvOrder));
        a.findViewById(R.id.llOrder).performClick();
        assertTrue(a.orderTypePopup.isShowing());
        ListView types = (ListView) a.orderTypePopup.getContentView().findViewById(R.id.listView);
        // Picking the second popup entry stores type -4 and relabels the header. The wait then
        // finds the sold order's number among the visible rows.
        types.performItemClick(null, 1, 1);
        assertEquals(-4, PrefUtils.getInt("type", 0));
        assertEquals("我卖出的订单", a.orderText.getText().toString());
        TestServer.waitUntil(() -> find(a.getWindow().getDecorView(), "订单号：" + sold.get("order_sn").getAsString()) != null);
    }

    @Test
    public void detailShowsItemsAddressAndStateAndCancels() {
        JsonObject unpaid = OrderListTest.addOrder(server, 5, 0, 0);
        OrderInfoActivity a = open(OrderInfoActivity.class, unpaid, 0);
        View root = a.getWindow().getDecorView();
        // An order inserted with cstate 0 shows as awaiting payment, and the address line joins
        // ship_area and ship_addr.
        assertEquals("待付款", text(root, R.id.tvState));
        assertEquals("广东省测试路1号", text(root, R.id.tvAddress));
        assertTrue(((TextView) ((LinearLayout) root.findViewById(R.id.llItems)).getChildAt(0)).getText().toString().startsWith("测试商品"));
        root.findViewById(R.id.btnCancel).performClick();
        // Cancel sets cstate 4 in the db and finishes the screen. The broadcast check confirms the
        // action passed in the intent is the one sent.
        TestServer.waitUntil(() -> OrderListTest.cstate(server, unpaid) == 4 && a.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "czy.ACTION_PAYMENT_WAIT".equals(i.getAction())));
    }

    @Test
    public void afterSalesPicksRepairAndSubmits() {
        JsonObject paid = OrderListTest.addOrder(server, 5, 0, 1);
        AfterSalesActivity a = open(AfterSalesActivity.class, paid, 1);
        a.saleMatterView.performClick();
        // The matter picker is a dialog; its row is found by label.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "返修").performClick();
        assertEquals("返修", a.saleMatterView.getText().toString());
        ((EditText) a.findViewById(R.id.etContent)).setText("屏幕坏了");
        a.findViewById(R.id.btnSubmit).performClick();
        TestServer.waitUntil(a::isFinishing);
        JsonObject as = server.db.find("aftersales", "order_id", paid.get("order_id").getAsInt());
        // The chosen matter is stored as ctype 2 together with the typed content.
        assertEquals(2, as.get("ctype").getAsInt());
        assertEquals("屏幕坏了", as.get("content").getAsString());
    }

    @Test
    public void shipmentTakesThePickedAddressAndDate() {
        JsonObject paid = OrderListTest.addOrder(server, 5, 0, 1);
        // Clears any saved address so the form depends only on what the intent delivers.
        PrefUtils.remove("address");
        ActivityController<SubmitShipmentActivity> c = Robolectric.buildActivity(SubmitShipmentActivity.class, new Intent()
                .putExtra("order_id", paid.get("order_id").getAsInt())
                .putExtra("item_id", paid.getAsJsonArray("items").get(0).getAsJsonObject().get("item_id").getAsInt())).setup();
        SubmitShipmentActivity a = c.get();
        TestServer.waitUntil(() -> a.loadPage.state == 5);
        Address picked = JsonUtils.fromJson("{realname:'孙收货',mobile:'137',province:'广东省',city:'深圳市',area:'福田区',addr:'福华路3号',zip:'518000'}", Address.class);
        // Delivering an address through newIntent acts like a picker result, and the name is shown
        // at once.
        c.newIntent(new Intent(a, SubmitShipmentActivity.class).putExtra("address", picked));
        assertEquals("孙收货", text(a.getWindow().getDecorView(), R.id.tvRealName));
        a.findViewById(R.id.rlTime).performClick();
        // Confirming the date dialog with its positive button writes the date in yyyy-MM-dd form.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        String day = a.timeText.getText().toString();
        assertTrue(day.matches("\\d{4}-\\d{2}-\\d{2}"));
        a.findViewById(R.id.btnSave).performClick();
        TestServer.waitUntil(a::isFinishing);
        JsonObject o = server.db.find("orders", "order_id", paid.get("order_id").getAsInt());
        // Saving moves the order to cstate 2 and stores the name, the joined province, city and
        // area, and the date.
        assertEquals(2, o.get("cstate").getAsInt());
        assertEquals("孙收货", o.get("ship_name").getAsString());
        assertEquals("广东省深圳市福田区", o.get("ship_area").getAsString());
        assertEquals(day, o.get("ship_time").getAsString());
    }
}

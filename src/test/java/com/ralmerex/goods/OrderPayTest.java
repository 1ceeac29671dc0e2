/*
 * Exercises OrderPayActivity's four payment routes: balance with a payment password, PayTask,
 * WXAPIFactory through WXPayEntryActivity, and offline payment. Every test calls open(), which
 * logs in as shop01, inserts a fresh unpaid order of amount 50 and sets payFlag to "orderpay". A
 * successful payment is then recognised by paidAndOrdersOpen: a success toast,
 * PlateformOrderActivity started next, and payFlag cleared. The order and user JsonObjects are the
 * db's own rows, so changes the server makes to them are visible to the assertions.
 */
package com.ralmerex.goods;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.example.online.R;
import com.example.online.TestServer;
import com.example.online.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralmerex.home.PlateformOrderActivity;
import com.ralmerex.util.PrefUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {
    /**
     * Both fields are set by open(), and tests call it before using them.
     */
    ShopServer server;
    JsonObject order;

    OrderPayActivity open() {
        server = GoodsInfoTest.login("shop01");
        // db.insert assigns order_id and returns the stored row, so later reads of order see
        // server-side updates such as cstate and pay_type.
        order = server.db.insert("orders", "order_id", JsonParser.parseString("{order_sn:'P1',user_id:1,supplier_id:0,distributor_id:0,"
                + "sales_id:0,store_id:0,order_type:'goods',cstate:0,amount:50,create_time:'2030-01-01',items:[]}").getAsJsonObject());
        PrefUtils.putString("payFlag", "orderpay");
        // The price extra 50.0 matches the order's amount of 50.
        return GoodsInfoTest.open(OrderPayActivity.class, new Intent().putExtra("price", 50.0).putExtra("order_id", order.get("order_id").getAsInt()));
    }

    static void waitToast(String text) {
        TestServer.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * This takes a plain Activity because the WX route ends in WXPayEntryActivity rather than in
     * OrderPayActivity.
     */
    static void paidAndOrdersOpen(android.app.Activity a) {
        waitToast("订单付款成功");
        assertEquals(PlateformOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", PrefUtils.getString("payFlag"));
    }

    @Test
    public void balanceTakesThePaymentPasswordAndMarksTheOrderPaid() {
        OrderPayActivity a = open();
        // User 1 gets the md5 of "888888" as the payment password and a balance of 1000. Paying 50
        // should leave 1000 − 50 = 950.
        JsonObject user = server.db.find("users", "userId", 1);
        user.addProperty("cash_pwd", ShopServer.md5("888888"));
        user.addProperty("money", 1000);
        for (String pwd : new String[]{"111111", "888888"}) {
            a.findViewById(R.id.rlYuePay).performClick();
            View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((EditText) ((ViewGroup) GoodsInfoTest.find(popup, "请输入支付密码").getParent()).getChildAt(1)).setText(pwd);
            GoodsInfoTest.find(popup, "确定").performClick();
            // Only the wrong password expects the error toast. The correct one falls through to
            // the success checks after the loop.
            if (pwd.startsWith("1")) waitToast("支付密码错误");
        }
        paidAndOrdersOpen(a);
        assertEquals(1, order.get("cstate").getAsInt());
        assertEquals(950.0, user.get("money").getAsDouble(), 0.001);
    }

    @Test
    public void alipayAnswersUnpaidUntilTheTestPays() {
        OrderPayActivity a = open();
        a.findViewById(R.id.rlAlipay).performClick();
        // The first attempt must fail before answerForTest("9000") lets the second attempt pay.
        waitToast("支付失败");
        PayTask.answerForTest("9000");
        try {
            a.findViewById(R.id.rlAlipay).performClick();
            paidAndOrdersOpen(a);
        } finally {
            // The finally block resets the answer to "6001" even when an assertion fails, so later
            // tests do not start with "9000".
            PayTask.answerForTest("6001");
        }
    }

    @Test
    public void wechatResultComesBackUnpaidUntilTheTestPays() {
        OrderPayActivity a = open();
        try {
            // The first round answers -2 and must fail; the second answers 0 and must pay. Both
            // rounds reuse the same order and activity.
            for (int code : new int[]{-2, 0}) {
                WXAPIFactory.answerForTest(code);
                a.findViewById(R.id.rlWxPay).performClick();
                // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity
                // can still hand it to WXPayEntryActivity.
                TestServer.waitUntil(() -> order.has("prepay_id") && shadowOf(a).peekNextStartedActivity() != null);
                WXPayEntryActivity w = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
                if (code != 0) waitToast("支付失败！");
                else paidAndOrdersOpen(w);
                // Removing prepay_id stops the next round's wait from passing on the previous
                // round's value.
                order.remove("prepay_id");
            }
        } finally {
            WXAPIFactory.answerForTest(-2);
        }
    }

    @Test
    public void offlinePaymentIsConfirmedFirstThenRecorded() {
        OrderPayActivity a = open();
        a.findViewById(R.id.rlOtherPay).performClick();
        // The confirm dialog must be accepted before anything is recorded.
        GoodsInfoTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitToast("请于30分钟内完成订单，超时将自动取消订单");
        // The offline route sets pay_type to "offline" and cstate to 1.
        assertEquals("offline", order.get("pay_type").getAsString());
        assertEquals(1, order.get("cstate").getAsInt());
    }
}

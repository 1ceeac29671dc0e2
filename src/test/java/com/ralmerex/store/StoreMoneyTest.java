/*
 * Robolectric tests for the coupon list and the own-payment and recharge screens, logged in
 * through MoneyTest.login(), which returns the test server. Coupon counts are checked against
 * server.db. Payments are checked through the order they create and the payFlag preference they
 * leave.
 */
package com.ralmerex.store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.online.R;
import com.example.online.TestServer;
import com.ralmerex.goods.OrderPayActivity;
import com.ralmerex.home.MoneyTest;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class StoreMoneyTest {
    ShopServer server;

    @Before
    public void setUp() {
        server = MoneyTest.login();
    }

    @Test
    public void couponPagesListUsedAndUnusedCoupons() {
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class).setup().get();
        for (int page = 0; page < 2; page++) {
            a.findViewById(page == 0 ? R.id.btnUsed : R.id.btnUnUsed).performClick();
            // Page 0 (used) counts rows with is_used 1, and page 1 counts rows with is_used 0.
            int used = 1 - page;
            long expected = server.db.where("coupons", c -> c.get("user_id").getAsInt() == 1
                    && c.get("is_used").getAsInt() == used).size();
            LoadPageHelper p = (LoadPageHelper) a.getSupportFragmentManager().getFragments().get(page).getView();
            // State 1 is treated as loading. Afterwards 4 means an empty page and 5 a filled list;
            // for example, zero unused coupons expects 4.
            TestServer.waitUntil(() -> p.state != 1);
            assertEquals(expected == 0 ? 4 : 5, p.state);
            if (expected > 0)
                assertEquals(expected, ((ListView) p.getChildAt(p.getChildCount() - 1)).getAdapter().getCount());
        }
        // The last click was on the unused tab, so that tab stays selected.
        assertTrue(a.unusedButton.isSelected());
    }

    @Test
    public void ownPaymentAndRechargeCreateTheOrderAndOpenThePayScreen() {
        MyPayActivity pay = Robolectric.buildActivity(MyPayActivity.class).setup().get();
        TestServer.waitUntil(() -> pay.loadPage.state == 5);
        pay.priceInput.setText("12.345");
        // Input beyond two decimals is cut: 12.345 becomes 12.34, and that is the price passed to
        // the pay screen.
        assertEquals("12.34", pay.priceInput.getText().toString());
        ((EditText) pay.findViewById(R.id.etIntro)).setText("货款");
        pay.findViewById(R.id.btnPay).performClick();
        TestServer.waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(12.34, next.getDoubleExtra("price", 0), 0.001);
        assertEquals("货款", server.db.find("orders", "order_id", next.getIntExtra("order_id", 0)).get("intro").getAsString());
        // payFlag records which screen began the payment: mypay here and myRecharge for the
        // recharge below.
        assertEquals("mypay", PrefUtils.getString("payFlag"));

        MyRechargeActivity recharge = Robolectric.buildActivity(MyRechargeActivity.class).setup().get();
        TestServer.waitUntil(() -> recharge.loadPage.state == 5);
        recharge.priceInput.setText("50");
        recharge.findViewById(R.id.btnPay).performClick();
        TestServer.waitUntil(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        next = shadowOf(recharge).getNextStartedActivity();
        assertEquals(50, server.db.find("orders", "order_id", next.getIntExtra("order_id", 0)).get("amount").getAsDouble(), 0.001);
        assertEquals("myRecharge", PrefUtils.getString("payFlag"));
    }
}

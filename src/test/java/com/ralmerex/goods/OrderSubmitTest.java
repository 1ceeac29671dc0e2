/*
 * Tests order submission and address selection. The main test builds an order from cart products,
 * shows the goods list, switches on delivery with an address and freight, and applies a coupon
 * through CouponSelectActivity. It then submits and checks the stored order, coupon, cart and
 * payFlag. The coupon choice comes back through ActivityController.newIntent, because the coupon
 * screen starts OrderSubmitActivity again instead of returning a result.
 */
package com.ralmerex.goods;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.online.R;
import com.example.online.TestServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralmerex.model.Address;
import com.ralmerex.model.ProductModel;
import com.ralmerex.set.CartActivityTest;
import com.ralmerex.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OrderSubmitTest {

    /**
     * Every item gets goods_id 1, unit price 199 and cate_id 21. store_num carries the quantity,
     * so quantities 2 and 1 make 199 × 3 = 597, the amount passed in.
     */
    static ProductModel product(int id, int nums) {
        ProductModel p = new ProductModel();
        p.setGoods_id(1);
        p.setProduct_id(id);
        p.setCprice(199);
        p.setStore_num(nums);
        p.setCate_id(21);
        return p;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void addressFreightAndCouponGoIntoTheOrderAndPaymentOpens() {
        JsonObject cart = CartActivityTest.cart(1, 2);
        ShopServer server = CartActivityTest.server;
        // The nanoTime suffix keeps mcpn_code unique across runs, so the later search finds
        // exactly this coupon. It takes 10 off, has no minimum amount and does not expire within
        // the test.
        JsonObject coupon = server.db.insert("coupons", "coupon_id", JsonParser.parseString(
                "{user_id:2,mcpn_code:'T-" + System.nanoTime() + "',pmt_moeny:10,min_amount:0,is_used:0,end_time:'2099-12-31'}").getAsJsonObject());
        // The "children" preference lists cate_id 21, the category product() gives every item.
        PrefUtils.putString("children", "[{\"cate_id\":21}]");
        ArrayList<ProductModel> products = new ArrayList<ProductModel>();
        products.add(product(1, 2));
        products.add(product(2, 1));
        ActivityController<OrderSubmitActivity> c = Robolectric.buildActivity(OrderSubmitActivity.class, new Intent()
                .putExtra("source", 1).putExtra("amount", 597.0).putExtra("products", products)).setup();
        OrderSubmitActivity a = c.get();
        // The coupon count shows up separately from the page load, so the test waits for both.
        TestServer.waitUntil(() -> a.loadPage.state == 5 && a.couponCountText.getVisibility() == View.VISIBLE);
        a.findViewById(R.id.rlGoods).performClick();
        OrderGoodsActivity goods = GoodsInfoTest.open(OrderGoodsActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals(2, ((ListView) goods.findViewById(R.id.listView)).getAdapter().getCount());

        // The toggle reveals the address block, and the default address's realname is shown in it.
        // Choosing rbDfh raises the total from 597 to 603.00, which is 6 more.
        a.findViewById(R.id.mToggleButton).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlAddress).getVisibility());
        assertEquals(a.address.getRealname(), text(a.loadPage, R.id.tvRealName));
        a.findViewById(R.id.rbDfh).performClick();
        assertEquals("603.00", a.totalPriceText.getText().toString());

        a.findViewById(R.id.rlCoupon).performClick();
        CouponSelectActivity select = GoodsInfoTest.open(CouponSelectActivity.class, shadowOf(a).getNextStartedActivity());
        int mine = 0;
        while (!select.coupons.get(mine).getMcpn_code().equals(coupon.get("mcpn_code").getAsString())) mine++;
        ((ListView) select.findViewById(R.id.lvCoupon)).performItemClick(null, mine, mine);
        select.findViewById(R.id.btnOk).performClick();
        // Delivering the coupon screen's started intent as a new intent is how the choice reaches
        // this activity. The total becomes 603 − 10 = 593.
        c.newIntent(shadowOf(select).getNextStartedActivity());
        assertEquals("593.00", a.totalPriceText.getText().toString());
        assertEquals("-￥10.00", text(a.loadPage, R.id.tvCouponPrice));

        // Submitting finishes the screen and starts payment with the new order_id. That row must
        // hold 593 and the chosen ship_name, the coupon must be marked used, the cart row must be
        // gone, and payFlag must be "orderpay".
        a.submitButton.performClick();
        TestServer.waitUntil(() -> a.isFinishing());
        Intent pay = shadowOf(a).getNextStartedActivity();
        JsonObject order = server.db.find("orders", "order_id", pay.getIntExtra("order_id", 0));
        assertEquals(593.0, order.get("amount").getAsDouble(), 0.001);
        assertEquals(a.address.getRealname(), order.get("ship_name").getAsString());
        assertEquals(1, coupon.get("is_used").getAsInt());
        assertFalse(server.db.t("carts").contains(cart));
        assertEquals("orderpay", PrefUtils.getString("payFlag"));
    }

    @Test
    public void addressSelectAddsEditsAndHandsTheChosenAddressBack() {
        ShopServer server = GoodsInfoTest.login("buyer02");
        // The flag -5 opens the list in picking mode. Its row count must equal user 2's addresses
        // in the db.
        AddressSelectActivity a = GoodsInfoTest.open(AddressSelectActivity.class, new Intent().putExtra("flag", -5));
        ListView list = (ListView) a.findViewById(R.id.lvAddress);
        assertEquals(server.db.where("addresses", x -> x.get("user_id").getAsInt() == 2).size(), list.getAdapter().getCount());
        a.findViewById(R.id.ibAdd).performClick();
        // Add starts the editor with flag -3, and editing a row starts it with flag -2.
        assertEquals(-3, shadowOf(a).getNextStartedActivity().getIntExtra("flag", 0));
        list.getChildAt(0).findViewById(R.id.tvEdit).performClick();
        assertEquals(-2, shadowOf(a).getNextStartedActivity().getIntExtra("flag", 0));
        // Picking a row starts a screen with flag "address" and the chosen Address, then finishes.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals("address", back.getStringExtra("flag"));
        assertEquals(a.addresses.get(0).getRealname(), ((Address) back.getSerializableExtra("address")).getRealname());
        assertTrue(a.isFinishing());
    }
}

package com.ralmerex.set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.online.R;
import com.example.online.TestServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralmerex.goods.GoodsInfoTest;
import com.ralmerex.goods.OrderSubmitActivity;
import com.ralmerex.model.ProductModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {

    public static JsonObject addCart(ShopServer server, int user, int product, int nums) {
        server.db.t("carts").removeIf(c -> c.get("user_id").getAsInt() == user);
        return server.db.insert("carts", "cart_id", JsonParser.parseString("{user_id:" + user + ",goods_id:1,product_id:" + product
                + ",product_sn:'G0001-" + product + "',goods_name:'夹克',cprice:199,nums:" + nums + "}").getAsJsonObject());
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static CartActivity open(ShopServer server) {
        return GoodsInfoTest.open(CartActivity.class, new Intent());
    }

    @Test
    public void rowsSelectAllAndSettleOpenOrderSubmitWithTheChosenItems() {
        ShopServer server = GoodsInfoTest.login("buyer02");
        addCart(server, 2, 1, 2);
        server.db.insert("carts", "cart_id", JsonParser.parseString("{user_id:2,goods_id:1,product_id:2,cprice:199,nums:1}").getAsJsonObject());
        CartActivity a = open(server);
        ListView list = (ListView) a.findViewById(R.id.lvCart);
        assertEquals(2, list.getAdapter().getCount());
        list.getChildAt(0).findViewById(R.id.cbCheck).performClick();
        assertEquals("￥398.00", a.totalText.getText().toString());
        assertEquals("结算(2)", a.settleButton.getText().toString());
        a.checkAllBox.performClick();
        assertEquals("￥597.00", a.totalText.getText().toString());
        assertEquals("结算(3)", a.settleButton.getText().toString());
        a.settleButton.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderSubmitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(597.0, next.getDoubleExtra("amount", 0), 0.001);
        assertEquals(2, ((List<ProductModel>) next.getSerializableExtra("products")).get(0).getStore_num());
    }

    @Test
    public void quantityDialogClampsTypedValuesSavesAndDeleteAsksFirst() {
        ShopServer server = GoodsInfoTest.login("buyer02");
        JsonObject cart = addCart(server, 2, 1, 2);
        int stock = server.db.find("goods", "goods_id", 1).getAsJsonArray("products").get(0).getAsJsonObject().get("store_num").getAsInt();
        CartActivity a = open(server);
        View row = ((ListView) a.findViewById(R.id.lvCart)).getChildAt(0);
        row.findViewById(R.id.tvNumber).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText edit = (EditText) dialog.findViewById(R.id.etNumber);
        edit.setText("999");
        assertEquals("" + stock, edit.getText().toString());
        TestServer.waitUntil(() -> ("库存紧张，最多只能买" + stock + "件哦~").equals(ShadowToast.getTextOfLatestToast()));
        edit.setText("0");
        assertEquals("1", edit.getText().toString());
        dialog.findViewById(R.id.btnAdd).performClick();
        dialog.findViewById(R.id.btnAdd).performClick();
        dialog.findViewById(R.id.btnReduce).performClick();
        assertEquals("2", edit.getText().toString());
        edit.setText("5");
        dialog.findViewById(R.id.btnOk).performClick();
        TestServer.waitUntil(() -> "5".equals(text(row, R.id.tvNumber)));
        assertEquals(5, cart.get("nums").getAsInt());
        row.findViewById(R.id.tvDelete).performClick();
        assertFalse(server.db.t("carts").isEmpty());
        GoodsInfoTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        TestServer.waitUntil(() -> server.db.find("carts", "cart_id", cart.get("cart_id").getAsInt()) == null && a.loadPage.state == 4);
    }
}

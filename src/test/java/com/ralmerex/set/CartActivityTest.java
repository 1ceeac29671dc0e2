/*
 * Robolectric tests for the cart screen, run against the in-process shop server kept in the static
 * server field. cart() seeds cart rows for user 2; on product 1 it logs in as buyer02 and clears
 * that user's earlier rows, so each test must call cart(1, ...) first. One test drives row and
 * select-all checks through the total, the settle count and the order-submit intent. The other
 * drives the quantity dialog's clamping, its save and the confirmed delete.
 */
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
    public static ShopServer server;

    /**
     * Every row is priced at cprice 199. The returned object is later compared by reference with
     * table rows and read after saving, so the test relies on it being the stored row itself.
     */
    public static JsonObject cart(int product, int nums) {
        if (product == 1) (server = GoodsInfoTest.login("buyer02")).db.t("carts").removeIf(c -> c.get("user_id").getAsInt() == 2);
        return server.db.insert("carts", "cart_id", JsonParser.parseString("{user_id:2,goods_id:1,product_id:" + product
                + ",cprice:199,nums:" + nums + "}").getAsJsonObject());
    }

    static CartActivity open() {
        return GoodsInfoTest.open(CartActivity.class, new Intent());
    }

    @Test
    public void rowsSelectAllAndSettleOpenOrderSubmitWithTheChosenItems() {
        cart(1, 2);
        cart(2, 1);
        CartActivity a = open();
        ListView list = (ListView) a.findViewById(R.id.lvCart);
        // Checking the first row alone gives ￥398.00 (2 × 199) and 结算(2), so the settle count
        // follows quantities, not rows.
        list.getChildAt(0).findViewById(R.id.cbCheck).performClick();
        assertEquals("￥398.00", a.totalText.getText().toString());
        assertEquals("结算(2)", a.settleButton.getText().toString());
        // Select-all adds the second row: 398 + 199 = 597 over 3 pieces.
        a.checkAllBox.performClick();
        assertEquals("￥597.00", a.totalText.getText().toString());
        assertEquals("结算(3)", a.settleButton.getText().toString());
        a.settleButton.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(597.0, next.getDoubleExtra("amount", 0), 0.001);
        // Two cart rows become two products even though three pieces are bought.
        assertEquals(2, ((List<ProductModel>) next.getSerializableExtra("products")).size());
    }

    @Test
    public void quantityDialogClampsTypedValuesSavesAndDeleteAsksFirst() {
        JsonObject cart = cart(1, 2);
        int stock = server.db.find("goods", "goods_id", 1).getAsJsonArray("products").get(0).getAsJsonObject().get("store_num").getAsInt();
        ListView list = (ListView) open().findViewById(R.id.lvCart);
        View row = list.getChildAt(0);
        TextView number = (TextView) row.findViewById(R.id.tvNumber);
        number.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText edit = (EditText) dialog.findViewById(R.id.etNumber);
        // A value above stock is rewritten to the stock of the first product, read above, and a
        // toast follows; the toast is polled because it may arrive later.
        edit.setText("999");
        assertEquals("" + stock, edit.getText().toString());
        TestServer.waitUntil(() -> ("库存紧张，最多只能买" + stock + "件哦~").equals(ShadowToast.getTextOfLatestToast()));
        // Zero is raised to the minimum of 1; then +1, +1, −1 gives 2.
        edit.setText("0");
        assertEquals("1", edit.getText().toString());
        dialog.findViewById(R.id.btnAdd).performClick();
        dialog.findViewById(R.id.btnAdd).performClick();
        dialog.findViewById(R.id.btnReduce).performClick();
        assertEquals("2", edit.getText().toString());
        edit.setText("5");
        dialog.findViewById(R.id.btnOk).performClick();
        // Both the row label and the stored cart row must reach 5, since the save goes through the
        // server.
        TestServer.waitUntil(() -> "5".equals(number.getText().toString()) && cart.get("nums").getAsInt() == 5);
        row.findViewById(R.id.tvDelete).performClick();
        GoodsInfoTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The row must be gone from the table by identity, and the adapter must be empty, since
        // the user had only this one cart row.
        TestServer.waitUntil(() -> server.db.t("carts").stream().noneMatch(c -> c == cart) && list.getAdapter().getCount() == 0);
    }
}

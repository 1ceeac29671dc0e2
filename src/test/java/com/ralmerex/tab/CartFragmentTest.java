package com.ralmerex.tab;

import static org.junit.Assert.*;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.online.R;
import com.example.online.TestServer;
import com.google.gson.JsonObject;
import com.ralmerex.goods.GoodsInfoTest;
import com.ralmerex.set.CartActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {

    @Test
    public void tabListsTheCartAndTheQuantityDialogSavesTheNewCount() {
        ShopServer server = GoodsInfoTest.login("buyer02");
        JsonObject cart = CartActivityTest.addCart(server, 2, 1, 2);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CartFragment f = new CartFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        TestServer.waitUntil(() -> f.getView().findViewById(R.id.lvCart) != null);
        TextView total = (TextView) f.getView().findViewById(R.id.tvTotal);
        assertEquals("￥398.00", total.getText().toString());
        View row = ((ListView) f.getView().findViewById(R.id.lvCart)).getChildAt(0);
        row.findViewById(R.id.tvNumber).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.btnAdd).performClick();
        assertEquals("3", ((EditText) dialog.findViewById(R.id.etNumber)).getText().toString());
        dialog.findViewById(R.id.btnOk).performClick();
        TestServer.waitUntil(() -> "￥597.00".equals(total.getText().toString()));
        assertEquals(3, cart.get("nums").getAsInt());
        assertEquals("3", ((TextView) row.findViewById(R.id.tvNumber)).getText().toString());
    }
}

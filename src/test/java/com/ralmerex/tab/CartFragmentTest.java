/*
 * Robolectric test of the cart tab. It adds a CartFragment to a bare FragmentActivity over a cart
 * seeded through CartActivityTest.cart, waits for the list, then works the first row's quantity
 * dialog. It checks the stock cap on the add button, and that confirming a new count updates both
 * the shown total and the server's cart.
 */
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
import com.ralmerex.set.CartActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {

    @Test
    public void tabListsTheCartAndTheQuantityDialogSavesTheNewCount() {
        JsonObject cart = CartActivityTest.cart(1, 2);
        CartFragment f = new CartFragment();
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, f).commitNow();
        // Loading may finish after commitNow, so the test polls until the list exists before it
        // reads any view.
        TestServer.waitUntil(() -> f.getView().findViewById(R.id.lvCart) != null);
        TextView total = (TextView) f.getView().findViewById(R.id.tvTotal);
        assertEquals("￥398.00", total.getText().toString());
        ((ListView) f.getView().findViewById(R.id.lvCart)).getChildAt(0).findViewById(R.id.tvNumber).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText count = (EditText) dialog.findViewById(R.id.etNumber);
        count.setText("20");
        dialog.findViewById(R.id.btnAdd).performClick();
        // Pressing add at 20 leaves 20 and shows the stock toast, so 20 is the cap for this row.
        assertEquals("20", count.getText().toString());
        assertEquals("库存紧张，最多只能买20件哦~", ShadowToast.getTextOfLatestToast());
        count.setText("2");
        dialog.findViewById(R.id.btnAdd).performClick();
        dialog.findViewById(R.id.btnOk).performClick();
        // Setting 2 and pressing add should give 3, and OK saves it. The wait ends only when the
        // total is ￥199.00 above the first ￥398.00 and the server cart's nums reads 3.
        TestServer.waitUntil(() -> "￥597.00".equals(total.getText().toString()) && cart.get("nums").getAsInt() == 3);
    }
}

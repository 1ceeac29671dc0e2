package com.ralmerex.tab;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralmerex.util.AppUtils;
import com.ralmerex.model.Cart;

/**
 * Plus button of the cart quantity dialog. It writes the parsed count into the adapter's shared
 * quantity field.
 */
class CartIncreaseListener implements View.OnClickListener {
    final CartFragment.CartAdapter adapter;
    private final EditText quantityInput;
    private final Cart cart;

    CartIncreaseListener(CartFragment.CartAdapter adapter, EditText quantityInput, Cart cart) {
        this.adapter = adapter;
        this.quantityInput = quantityInput;
        this.cart = cart;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(quantityInput.getText())) {
            // Integer.valueOf throws on text that isn't a whole number. Only empty text is
            // skipped.
            adapter.quantity = Integer.valueOf(quantityInput.getText().toString());
            // store_num is the stock left beside the cart's saved count. Example: store_num 3 and
            // 2 in the cart give max 5, so the count goes up to 5, and then only the message shows.
            int max = cart.getStore_num() + cart.getNums();
            if (max > adapter.quantity) {
                adapter.quantity++;
                quantityInput.setText("" + adapter.quantity);
            } else {
                AppUtils.showToast("库存紧张，最多只能买" + max + "件哦~");
            }
        }
    }
}

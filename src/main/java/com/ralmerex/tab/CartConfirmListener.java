/*
 * Handles the confirm button of the cart quantity dialog. Empty input does nothing and leaves the
 * dialog open. Otherwise it hides the keyboard, closes the dialog and parses the number. A count
 * of 0 removes the cart line through the fragment. A count that differs from the saved count
 * updates the line. An unchanged count only closes the dialog.
 */
package com.ralmerex.tab;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmerex.model.Cart;

class CartConfirmListener implements View.OnClickListener {
    final CartFragment.CartAdapter adapter;
    private final EditText quantityInput;
    private final Dialog dialog;
    private final Cart cart;
    private final TextView quantityView;

    CartConfirmListener(CartFragment.CartAdapter adapter, EditText quantityInput, Dialog dialog, Cart cart, TextView quantityView) {
        this.adapter = adapter;
        this.quantityInput = quantityInput;
        this.dialog = dialog;
        this.cart = cart;
        this.quantityView = quantityView;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(quantityInput.getText().toString())) {
            adapter.inputMethodManager.hideSoftInputFromWindow(quantityInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            dialog.dismiss();
            int nums = Integer.valueOf(quantityInput.getText().toString());
            if (nums == 0) {
                adapter.fragment.deleteCart(cart);
            } else if (nums != cart.getNums()) {
                // The old line total is stored before updateCartNums runs. Example: 2 items at
                // price 15 store 30 as previousItemAmount.
                adapter.fragment.previousItemAmount = cart.getNums() * cart.getCprice();
                adapter.fragment.updateCartNums(nums, cart, quantityView);
            }
        }
    }
}

package com.ralmerex.set;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmerex.model.Cart;
import com.ralmerex.util.AppUtils;

/**
 * Clamps typed quantity to between 1 and the quantityView number plus getStore_num. Empty text is
 * left alone while typing.
 */
class QuantityTextWatcher implements TextWatcher {
	final CartActivity.CartAdapter adapter;
	private final EditText quantityEdit;
	private final TextView quantityView;
	private final Cart cart;

	QuantityTextWatcher(CartActivity.CartAdapter adapter, EditText quantityEdit, TextView quantityView, Cart cart) {
		this.adapter = adapter;
		this.quantityEdit = quantityEdit;
        this.quantityView = quantityView;
        this.cart = cart;
	}

	@Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    
    @Override
    public void afterTextChanged(Editable s) {
    	if (!TextUtils.isEmpty(quantityEdit.getText().toString())) {
    		int savedQuantity = Integer.valueOf(quantityView.getText().toString());
    		adapter.quantity = savedQuantity;
        	// setText re-runs this watcher. The new value is in range, so the second pass changes
        	// nothing.
        	if (Integer.valueOf(quantityEdit.getText().toString()) == 0) {
        		quantityEdit.setText("1");
        		adapter.quantity = 1;
        	}
			// Example: quantityView shows 2 and getStore_num is 5, so the limit is 7, and typing 9
			// becomes 7 with a toast.
			int store = adapter.quantity + cart.getStore_num();
        	if (Integer.valueOf(quantityEdit.getText().toString()) > store) {
        		quantityEdit.setText(store+"");
        		AppUtils.showToast("库存紧张，最多只能买" + store + "件哦~");
        		adapter.quantity = store;
        	}
        }
    }
}

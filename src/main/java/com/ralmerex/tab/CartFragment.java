/*
 * Cart tab that lists the user's carts with a total price and lets quantities be edited and items
 * deleted, while hiding the cbAll, btnSettle and per-row cbCheck views. getPageState fetches carts
 * through CartActivity.fetchCarts and runs showCarts on the UI thread. createSuccessView also
 * calls showCarts, which rebuilds the total from the loaded list. Quantity edits adjust that total
 * in steps through previousItemAmount, while a deletion reloads the whole page.
 */
package com.ralmerex.tab;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.online.BaseFragment;
import com.example.online.R;
import com.ralmerex.model.Cart;
import com.ralmerex.myview.ConfirmDialog;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.set.CartActivity;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.ImageLoader;
import com.ralmerex.util.MoneyUtil;

import java.util.List;

public class CartFragment extends BaseFragment {
    /**
     * Old line total of the cart being edited. updateCartNums subtracts it from amount, so it must
     * equal cprice × old nums of that cart before the edit completes.
     */
    double previousItemAmount;
    /**
     * Running total shown in totalText. showCarts rebuilds it from scratch, and updateCartNums
     * adjusts it per edit.
     */
    private double amount;
    private List<Cart> loaded;
    private TextView totalText;
    private final CartAdapter adapter = new CartAdapter();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reload();
    }

    @Override
    protected View createSuccessView() {
        View view = AppUtils.inflate(R.layout.aty_cart);
        view.findViewById(R.id.cbAll).setVisibility(View.GONE);
        view.findViewById(R.id.btnSettle).setVisibility(View.GONE);
        totalText = (TextView) view.findViewById(R.id.tvTotal);
        ((ListView) view.findViewById(R.id.lvCart)).setAdapter(adapter);
        showCarts();
        return view;
    }

    @Override
    protected LoadPageHelper.LoadState getPageState() {
        loaded = CartActivity.fetchCarts(getActivity());
        // A null list means the fetch failed. It is checked before showCarts is queued, because
        // showCarts iterates the list.
        if (loaded == null) return LoadPageHelper.LoadState.ERROR;
        // showCarts touches the adapter and views, so it goes through runOnUiThread, which posts
        // it when called off the UI thread.
        getActivity().runOnUiThread(this::showCarts);
        return loaded.isEmpty() ? LoadPageHelper.LoadState.EMPTY : LoadPageHelper.LoadState.SUCCESS;
    }

    private void showCarts() {
        adapter.carts = loaded;
        adapter.notifyDataSetChanged();
        // The total is reset and then summed with MoneyUtil.add. For example, carts at 12.5 × 2
        // and 3 × 1 give 28, shown as ￥28.00.
        amount = 0;
        for (Cart cart : loaded) amount = MoneyUtil.add(amount, cart.getCprice() * cart.getNums());
        // totalText stays null until createSuccessView has inflated the layout, so an earlier call
        // only rebinds the list.
        if (totalText != null) totalText.setText("￥" + AppUtils.formatPrice(amount));
    }

    void deleteCart(Cart cart) {
        // Passes reload as the completion action, so after a delete the list and total are fetched
        // again rather than patched.
        CartActivity.postDelete(getActivity(), cart, this::reload);
    }

    void updateCartNums(final int nums, final Cart cart, final TextView numText) {
        CartActivity.postEdit(getActivity(), cart, nums, () -> {
            numText.setText("" + nums);
            // Swaps the old line amount for the new one: a total of 28 with an old line of 25
            // (12.5 × 2) edited to 3 gives 28 − 25 + 37.5 = 40.5.
            amount = MoneyUtil.add(MoneyUtil.subtract(amount, previousItemAmount), nums * cart.getCprice());
            totalText.setText("￥" + AppUtils.formatPrice(amount));
        });
    }

    class CartAdapter extends BaseAdapter {
        final CartFragment fragment = CartFragment.this;
        /**
         * Scratch value for the reduce button; it holds the last parsed quantity before it is
         * decremented.
         */
        int quantity;
        InputMethodManager inputMethodManager;
        List<Cart> carts;
        private final ImageLoader imageLoader = new ImageLoader();

        @Override
        public int getCount() {
            return carts == null ? 0 : carts.size();
        }

        @Override
        public Object getItem(int position) {
            return carts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view and listener is rebound on each call. The lambdas
            // capture this position's cart, so a reused row never acts on an earlier item.
            View view = convertView != null ? convertView : AppUtils.inflate(R.layout.item_cart);
            final Cart cart = carts.get(position);
            final TextView numText = (TextView) view.findViewById(R.id.tvNumber);
            view.findViewById(R.id.cbCheck).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.tvGoodsName)).setText(cart.getGoods_name());
            ((TextView) view.findViewById(R.id.tvPrice)).setText("￥" + AppUtils.formatPrice(cart.getCprice()));
            numText.setText("" + cart.getNums());
            imageLoader.displayImage((android.widget.ImageView) view.findViewById(R.id.ivPic), cart.getGoods_image());
            numText.setOnClickListener(v -> showQuantityDialog(numText, cart));
            // Deletion asks for confirmation first and calls deleteCart only after it is
            // confirmed.
            view.findViewById(R.id.tvDelete).setOnClickListener(v -> new ConfirmDialog(getActivity()).builder()
                    .setMessage("确定删除该商品？").setOnConfirmListener(b -> deleteCart(cart)).show());
            return view;
        }

        /**
         * Builds a new modal on each tap, seeded with the cart's current nums. Add and confirm are
         * handled by CartIncreaseListener and CartConfirmListener, which receive this adapter, the
         * input and the cart.
         */
        void showQuantityDialog(TextView numText, Cart cart) {
            View view = AppUtils.inflate(R.layout.dialog_cart_num);
            final EditText edit = (EditText) view.findViewById(R.id.etNumber);
            final Dialog dialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
            dialog.setContentView(view);
            edit.setText("" + cart.getNums());
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            view.findViewById(R.id.btnReduce).setOnClickListener(v -> {
                // Decrements only when the field is non-empty and above 1, so the value never
                // drops below 1: "3" becomes "2", while "1" stays.
                if (!TextUtils.isEmpty(edit.getText()) && (quantity = Integer.valueOf(edit.getText().toString())) > 1)
                    edit.setText("" + --quantity);
            });
            view.findViewById(R.id.btnAdd).setOnClickListener(new CartIncreaseListener(this, edit, cart));
            // Cancel only dismisses the dialog; no edit is posted and the row text is left as it
            // was.
            view.findViewById(R.id.btnCanl).setOnClickListener(v -> dialog.dismiss());
            view.findViewById(R.id.btnOk).setOnClickListener(new CartConfirmListener(this, edit, dialog, cart, numText));
            dialog.show();
        }
    }
}

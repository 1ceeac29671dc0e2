/*
 * Shows the user's cart and keeps a running total of the selected lines. It lets the user change
 * quantities, delete lines and send the selection to order submission. Loading goes through
 * getLoadPageState, which fetches synchronously and then posts showCarts to the UI thread.
 * showCarts resets the selection whenever new data arrives. selectedCarts and subtotal are shared
 * state: every path that changes the selection or a quantity also adjusts subtotal through
 * MoneyUtil and then calls showTotals. Server edits and deletes go through resultCallback, which
 * changes local data only after a "Success" reply.
 */
package com.ralmerex.set;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.online.BaseActivity;
import com.example.online.R;
import com.ralmerex.goods.GoodsInfoActivity;
import com.ralmerex.goods.OrderSubmitActivity;
import com.ralmerex.model.Cart;
import com.ralmerex.model.ProductModel;
import com.ralmerex.model.ResultMessage;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.myview.LoadingDialog;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.ImageLoader;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.MoneyUtil;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.util.SessionUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class CartActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String CART_URL = "https://api.mall.example/api/Cart/";
    /**
     * Cart lines currently ticked; subtotal must always equal the sum of cprice × nums over this
     * list.
     */
    List<Cart> selectedCarts = new ArrayList<Cart>();
    double subtotal;
    /**
     * Only read here: updateQuantity subtracts it as the line amount before the edit.
     */
    double previousItemAmount;
    CheckBox checkAllBox;
    TextView totalText;
    Button settleButton;
    /**
     * Latest list from the server, or null when a fetch failed.
     */
    private List<Cart> loaded;
    private final CartAdapter adapter = new CartAdapter();
    /**
     * Any "czy.ACTION_CART" broadcast asks the load page to show again.
     */
    private final BroadcastReceiver cartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            loadPage.show();
        }
    };

    /**
     * Blocking fetch of the cart list. Returns null on any failure, and the parsed list on
     * success.
     */
    public static List<Cart> fetchCarts(final Context context) {
        // The callback cannot assign a local variable, so it drops the result into this holder
        // list instead.
        final List<List<Cart>> result = new ArrayList<List<Cart>>();
        AjaxParams params = new AjaxParams();
        params.put("user_id", PrefUtils.getUserId());
        new FinalHttp().getSync(CART_URL + "GetList", PrefUtils.getToken(), params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                result.add(JsonUtils.parseCartList(t.toString()));
            }

            @Override
            public void onFailure(int errorNo, Object msg) {
                // A 401 hands the context to SessionUtils. Other failures only leave the result
                // empty.
                if (errorNo == 401) SessionUtils.onUnauthorized(context);
            }
        });
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * Sends the new quantity. Only after a successful reply does it update the local cart and run
     * done.
     */
    public static void postEdit(Context context, final Cart cart, final int nums, final Runnable done) {
        AjaxParams params = new AjaxParams();
        params.put("cart_id", "" + cart.getCart_id());
        params.put("nums", "" + nums);
        new FinalHttp().post(CART_URL + "Edit", PrefUtils.getToken(), params, resultCallback(context, () -> {
            // Stock is adjusted by the change in quantity before nums is overwritten, since it
            // needs the old value. For example, store 10, nums 2 and new 5 give 10 + 2 - 5 = 7.
            cart.setStore_num(cart.getStore_num() + cart.getNums() - nums);
            cart.setNums(nums);
            done.run();
        }));
    }

    public static void postDelete(Context context, Cart cart, Runnable done) {
        // The cart id travels in the query string, so no form parameters are sent.
        new FinalHttp().post(CART_URL + "Delete?cart_id=" + cart.getCart_id(), PrefUtils.getToken(), null, resultCallback(context, done));
    }

    /**
     * Shared handler for edit and delete. It shows a loading dialog for the request's duration and
     * runs done only when the reply type is exactly "Success". Any other reply shows its content
     * as a toast.
     */
    private static AjaxCallBack<Object> resultCallback(final Context context, final Runnable done) {
        return new AjaxCallBack<Object>() {
            @Override
            public void onStart() {
                LoadingDialog.show(context);
            }

            @Override
            public void onSuccess(Object t) {
                LoadingDialog.dismiss();
                ResultMessage message = JsonUtils.fromJson(t, ResultMessage.class);
                if ("Success".equals(message.getType())) done.run();
                else AppUtils.showToast(message.getContent());
            }

            @Override
            public void onFailure(int errorNo, Object msg) {
                LoadingDialog.dismiss();
                // After a 401, the network-error toast is still shown as well.
                if (errorNo == 401) SessionUtils.onUnauthorized(context);
                AppUtils.showToast(R.string.abnormal_network);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; both must stay, or the receiver leaks or the
        // unregister throws.
        registerReceiver(cartReceiver, new IntentFilter("czy.ACTION_CART"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(cartReceiver);
        super.onDestroy();
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.aty_model);
    }

    @Override
    protected void initTitleBar() {
        titleView.setText("购物车");
        saveButton.setText("刷新");
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(new CartRefreshClickListener(this));
    }

    @Override
    protected View createContentView() {
        // Returns the view that initViewsFrom has already wired.
        View view = AppUtils.inflate(R.layout.aty_cart);
        initViewsFrom(view);
        return view;
    }

    @Override
    protected void initViewsFrom(View view) {
        ListView listView = (ListView) view.findViewById(R.id.lvCart);
        checkAllBox = (CheckBox) view.findViewById(R.id.cbAll);
        totalText = (TextView) view.findViewById(R.id.tvTotal);
        settleButton = (Button) view.findViewById(R.id.btnSettle);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        checkAllBox.setOnClickListener(this);
        settleButton.setOnClickListener(this);
        // May run before anything is loaded; the adapter then holds null and getCount reports 0.
        showCarts();
    }

    /**
     * Runs fetchCarts synchronously. UI work is posted through runOnUiThread, so this method can
     * be invoked off the main thread.
     */
    @Override
    protected LoadPageHelper.LoadState getLoadPageState() {
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
            return LoadPageHelper.LoadState.ERROR;
        }
        loaded = fetchCarts(context);
        if (loaded == null) return LoadPageHelper.LoadState.ERROR;
        // Adapter and view changes are posted to the UI thread rather than done here.
        runOnUiThread(this::showCarts);
        return loaded.isEmpty() ? LoadPageHelper.LoadState.EMPTY : LoadPageHelper.LoadState.SUCCESS;
    }

    @Override
    protected View createFooterView() {
        View view = AppUtils.inflate(R.layout.loadpage_empty);
        ((TextView) view.findViewById(R.id.tvEmpty)).setText("购物车还是空的");
        return view;
    }

    /**
     * New data always clears the selection and the subtotal, so totals never refer to lines from
     * an older list.
     */
    private void showCarts() {
        adapter.carts = loaded;
        selectedCarts.clear();
        subtotal = 0;
        adapter.notifyDataSetChanged();
        // totalText is null until initViewsFrom has run, so the checkbox and totals are only
        // touched once the views exist.
        if (totalText != null) {
            checkAllBox.setChecked(false);
            showTotals();
        }
    }

    private void showTotals() {
        int count = 0;
        // The count adds up quantities, not lines. Lines of 2 and 3 show "结算(5)".
        for (Cart cart : selectedCarts) count += cart.getNums();
        totalText.setText("￥" + AppUtils.formatPrice(subtotal));
        settleButton.setText("结算(" + count + ")");
    }

    void removeCart(Cart cart) {
        // The line amount is subtracted only if the line was selected. For example, cprice 12.5
        // with nums 2 takes 25 off subtotal.
        if (selectedCarts.remove(cart)) subtotal = MoneyUtil.subtract(subtotal, cart.getCprice() * cart.getNums());
        adapter.carts.remove(cart);
        adapter.notifyDataSetChanged();
        showTotals();
        // When the last line goes, the load page is shown again.
        if (adapter.carts.isEmpty()) loadPage.show();
    }

    void deleteCart(final Cart cart) {
        // The line leaves the list only after the server reports success.
        postDelete(this, cart, () -> removeCart(cart));
    }

    void updateQuantity(final int quantity, final Cart cart, final TextView quantityView) {
        postEdit(this, cart, quantity, () -> {
            quantityView.setText("" + quantity);
            if (selectedCarts.contains(cart)) {
                // The subtotal swaps the old line amount for the new one. With subtotal 50,
                // previousItemAmount 20, cprice 10 and quantity 3, the result is 50 - 20 + 30 =
                // 60.
                subtotal = MoneyUtil.add(MoneyUtil.subtract(subtotal, previousItemAmount), quantity * cart.getCprice());
                showTotals();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(this, GoodsInfoActivity.class).putExtra("goods_id", adapter.carts.get(position).getGoods_id()));
    }

    @Override
    public void onClick(View v) {
        // The select-all checkbox rebuilds the whole selection from scratch; unchecking leaves it
        // empty with a subtotal of 0.
        if (v == checkAllBox) {
            selectedCarts.clear();
            subtotal = 0;
            if (checkAllBox.isChecked()) {
                for (Cart cart : adapter.carts) {
                    selectedCarts.add(cart);
                    subtotal = MoneyUtil.add(subtotal, cart.getCprice() * cart.getNums());
                }
            }
            // The rows are rebound so each row checkbox reflects selectedCarts again.
            adapter.notifyDataSetChanged();
            showTotals();
        } else if (selectedCarts.isEmpty()) {
            AppUtils.showToast("请选择要结算的商品");
        } else {
            ArrayList<ProductModel> products = new ArrayList<ProductModel>();
            for (Cart cart : selectedCarts) {
                ProductModel product = new ProductModel();
                product.setGoods_name(cart.getGoods_name());
                product.setGoods_id(cart.getGoods_id());
                product.setProduct_id(cart.getProduct_id());
                product.setCprice(cart.getCprice());
                product.setCost_price(cart.getCost_price());
                // The product's store_num carries the cart quantity here, not stock.
                product.setStore_num(cart.getNums());
                product.setGoods_image(cart.getGoods_image());
                product.setSupplier_id(cart.getSupplier_id());
                product.setProduct_sn(cart.getProduct_sn());
                product.setCate_id(cart.getCate_id());
                products.add(product);
            }
            // Source 1 goes with the selected products, and the current subtotal goes as the
            // amount.
            startActivity(new Intent(this, OrderSubmitActivity.class).putExtra("source", 1)
                    .putExtra("amount", subtotal).putExtra("products", products));
        }
    }

    /**
     * Binds cart lines to rows and builds the quantity dialog. quantity is the working value
     * shared by the dialog's listeners and is seeded from the cart when the dialog opens.
     */
    class CartAdapter extends BaseAdapter {
        final CartActivity activity = CartActivity.this;
        final Context context = CartActivity.this;
        List<Cart> carts;
        int quantity;
        private final ImageLoader imageLoader = new ImageLoader();

        @Override
        public int getCount() {
            // A null list counts as empty, which covers binding before the first load.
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
            if (convertView == null) {
                convertView = AppUtils.inflate(R.layout.item_cart);
                // The holder is stored under a keyed tag, so the plain tag on the same view can
                // hold the Cart.
                convertView.setTag(R.id.cbCheck, new CartViewHolder(convertView));
            }
            CartViewHolder holder = (CartViewHolder) convertView.getTag(R.id.cbCheck);
            Cart cart = carts.get(position);
            // Each clickable part carries the row's Cart, so listeners act on the line currently
            // bound, not the one the view was built for.
            holder.itemView.setTag(cart);
            holder.checkBox.setTag(cart);
            holder.deleteView.setTag(cart);
            holder.nameText.setText(cart.getGoods_name());
            holder.priceText.setText("￥" + AppUtils.formatPrice(cart.getCprice()));
            holder.numberText.setText("" + cart.getNums());
            imageLoader.displayImage(holder.image, cart.getGoods_image());
            // The old listener is removed first. Otherwise setChecked on a reused row would fire
            // it with another line's position.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(selectedCarts.contains(cart));
            // Fresh listeners are created on every bind so they capture the current position and
            // holder.
            holder.checkBox.setOnCheckedChangeListener(new CartCheckedChangeListener(this, position, holder));
            holder.numberText.setOnClickListener(new CartItemClickListener(this, holder));
            holder.deleteView.setOnClickListener(new DeleteCartItemListener(this, holder));
            return convertView;
        }

        /**
         * The dialog's controls all share edit, so typing and the plus and minus buttons work on
         * the same text. The confirm listener receives the cart and the row's quantity view.
         */
        void showQuantityDialog(TextView quantityView, Cart cart) {
            View view = AppUtils.inflate(R.layout.dialog_cart_num);
            EditText edit = (EditText) view.findViewById(R.id.etNumber);
            Dialog dialog = new Dialog(CartActivity.this, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            quantity = cart.getNums();
            edit.setText("" + quantity);
            edit.addTextChangedListener(new QuantityTextWatcher(this, edit, quantityView, cart));
            view.findViewById(R.id.btnReduce).setOnClickListener(new DecreaseQuantityListener(this, edit));
            view.findViewById(R.id.btnAdd).setOnClickListener(new IncreaseQuantityListener(this, edit, cart));
            view.findViewById(R.id.btnCanl).setOnClickListener(new DismissDialogListener(this, dialog));
            view.findViewById(R.id.btnOk).setOnClickListener(new QuantityEditConfirmListener(this, edit, dialog, cart, quantityView));
            // The dismiss listener is given the input method manager and the edit field.
            dialog.setOnDismissListener(new HideKeyboardOnDismissListener(this,
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE), edit));
            dialog.show();
        }

        /**
         * Caches the row's child lookups so findViewById runs once per inflated row.
         */
        class CartViewHolder {
            final View itemView;
            final CompoundButton checkBox;
            final View deleteView;
            final ImageView image;
            final TextView nameText, priceText, numberText;

            CartViewHolder(View view) {
                itemView = view;
                checkBox = (CompoundButton) view.findViewById(R.id.cbCheck);
                deleteView = view.findViewById(R.id.tvDelete);
                image = (ImageView) view.findViewById(R.id.ivPic);
                nameText = (TextView) view.findViewById(R.id.tvGoodsName);
                priceText = (TextView) view.findViewById(R.id.tvPrice);
                numberText = (TextView) view.findViewById(R.id.tvNumber);
            }
        }
    }
}

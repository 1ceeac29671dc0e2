/*
 * Builds an order-confirmation screen from the products and pre-discount amount passed in the
 * launching Intent, and posts the order to the server. initViewsFrom reads the extras and shows
 * either a single-product row or a horizontal image strip. It then decides whether the delivery
 * section is visible by matching product category ids against a category list cached in
 * preferences, requests the available coupons and draws the address block. Coupon and address
 * choices arrive through onNewIntent, which updates the shared amount fields and the cached
 * address. submitOrder packs those fields, the selected coupons, optional shipping data and a
 * per-product item list into one request.
 */
package com.ralmerex.goods;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.ImageLoader;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.MoneyUtil;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.goods.adapter.ProductImageAdapter;
import com.ralmerex.model.Address;
import com.ralmerex.model.Category;
import com.ralmerex.model.Coupon;
import com.ralmerex.model.ProductModel;
import com.ralmerex.myview.HorizontalListView;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.set.AddressEditActivity;
import com.example.online.BaseActivity;
import com.example.online.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSubmitActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView mobileText;/* 电话 */
    private TextView defaultText;/* 默认 */
    private TextView addressText;/* 地址 */

    TextView freightText;/* 运费 */
    TextView totalPriceText;/* 合计 */
    TextView noCouponText;/* 未使用优惠券 */
    TextView couponCountText;/* 可用优惠券 */

    Address address;
    List<Address> addressList;
    List<Coupon> coupons;

    Button submitButton;/* 提交 */

    private TextView newAddressText;/* 添加收货地址 */
    private TextView realNameText;/* 姓名 */
    private TextView couponPriceText;/* 优惠券 */
    private TextView pmtAmountText;/* 优惠金额 */
    private TextView pmtNameText;/* 优惠名称 */
    private TextView goodsPriceText;/* 商品总价 */
    private EditText introEdit;/* 订单备注 */

    /**
     * Read from the "source" extra, defaulting to 0, and sent unchanged as ordermode.
     */
    private int orderSource;
    /**
     * Sum of the selected coupons' amounts; onNewIntent adds it back to finalAmount and
     * payedAmount before recomputing, so a new selection replaces the previous discount instead of
     * stacking on it.
     */
    private double pmtAmount;/* 优惠金额(优惠) */
    private double itemAmount;/* 订单金额（无优惠） */
    /**
     * Sum of store_num over all products; for example, quantities 2 and 3 give 5.
     */
    private int itemNum;/* 商品总数量 */
    /**
     * finalAmount and payedAmount are the only amounts that coupons change; itemAmount and
     * orderAmount keep the value of the "amount" extra.
     */
    private double finalAmount;/* 最终需要支付的费用（会根据优惠价格变化） */
    double orderAmount;/* 订单金额 */
    double payedAmount;/* 本次支付金额（会根据优惠价格变化） */
    private ImageView productImage;/* 商品图片 */
    private TextView productSnText, goodsNameText, priceText, numberText;/* 商品：编号，名称，价格，数量 */
    private TextView totalText;/* 共*件 */

    private RelativeLayout couponLayout;/* 优惠券选择 */
    private RelativeLayout goodsLayout, singleProductLayout, addressLayout;/* 商品，单个商品，收货地址 */
    private HorizontalListView goodsListView;/* 商品列表 */
    private ProductImageAdapter productAdapter;// 商品的adapter
    /**
     * Replaced in initViewsFrom by the "products" extra, so this initial empty list is what
     * remains only if that code is skipped.
     */
    private List<ProductModel> products = new ArrayList<ProductModel>();

    /**
     * Passed as the "flag" extra to both address screens opened from the address row.
     */
    private final int addressFlag = -5;// 请求收货地址管理的标记
    private LinearLayout deliveryLayout;// 配送方式选择
    private ToggleButton toggleButton;//是否送货
    /*是否需要送货*/
    int isDelivery = 0;
    /**
     * 1 when the toggle is checked and 0 otherwise; submitOrder adds the ship_* fields only for 1.
     */
    private int deliveryType;// 配送方式，1快递，0上门自取
    /*运费*/
    double shippingCost = 0;

    /**
     * Set by refreshAddressView; it decides whether the address row opens the edit screen or the
     * select screen.
     */
    private boolean addressMissing;// 是否缺少收货地址

    boolean firstLoad = true;

    @Override
    protected void initTitleBar() {
        titleView.setText("提交订单");
    }

    @Override
    protected View createContentView() {
        View view = AppUtils.inflate(R.layout.aty_order_submit);// 父布局view
        // All views are wired here, and the coupon request is started, before the view is returned
        // to the base class.
        initViewsFrom(view);
        return view;
    }

    @Override
    protected void initViewsFrom(View view) {
        deliveryLayout = (LinearLayout) view.findViewById(R.id.llDfh);
        //配送方式
        toggleButton = (ToggleButton) view.findViewById(R.id.mToggleButton);
        toggleButton.setOnCheckedChangeListener(this);
        // 添加收货地址
        newAddressText = (TextView) view.findViewById(R.id.tvNewAdd);
        realNameText = (TextView) view.findViewById(R.id.tvRealName);
        mobileText = (TextView) view.findViewById(R.id.tvMobile);
        defaultText = (TextView) view.findViewById(R.id.tvDefault);
        addressText = (TextView) view.findViewById(R.id.tvAddress);
        addressLayout = (RelativeLayout) view.findViewById(R.id.rlAddress);
        addressLayout.setOnClickListener(this);
        // 单个商品
        singleProductLayout = (RelativeLayout) view.findViewById(R.id.rlSingleProudct);
        productImage = (ImageView) view.findViewById(R.id.ivPic);
        goodsNameText = (TextView) view.findViewById(R.id.tvGoodsName);
        priceText = (TextView) view.findViewById(R.id.tvPrice);
        numberText = (TextView) view.findViewById(R.id.tvNumber);
        productSnText = (TextView) view.findViewById(R.id.tvProductSn);

        // 查看的商品
        goodsLayout = (RelativeLayout) view.findViewById(R.id.rlGoods);
        goodsListView = (HorizontalListView) view.findViewById(R.id.lvGoods);
        totalText = (TextView) view.findViewById(R.id.tvTotal);

        // All order data comes from Intent extras; the four amounts below share the same "amount"
        // key, so with 100.0 each starts at 100.0.
        orderSource = getIntent().getIntExtra("source", 0);
        /* 优惠前订单的总金额 */
        itemAmount = getIntent().getDoubleExtra("amount", 0.0);
        orderAmount = getIntent().getDoubleExtra("amount", 0.0);
        finalAmount = getIntent().getDoubleExtra("amount", 0.0);
        payedAmount = getIntent().getDoubleExtra("amount", 0.0);
        // The unchecked cast expects a List of ProductModel. The loop below needs a non-null list,
        // and the single-product branch reads element 0, so at least one product must be passed.
        products = (List<ProductModel>) getIntent().getSerializableExtra("products");
        for (int i = 0; i < products.size(); i++) {
            itemNum += products.get(i).getStore_num();
        }

        // With two or more products, the single-product row is hidden and an item count plus an
        // image strip are shown; otherwise the strip is hidden and the first product's name, code,
        // price, quantity and image fill the single row.
        if (products.size() > 1) {// 多个商品
            singleProductLayout.setVisibility(View.GONE);
            totalText.setText("共" + itemNum + "件");
            productAdapter = new ProductImageAdapter(this);
            productAdapter.setProducts(products);
            goodsListView.setAdapter(productAdapter);
        } else {// 一件商品
            goodsLayout.setVisibility(View.GONE);
            goodsNameText.setText(products.get(0).getGoods_name());
            productSnText.setText("编码：" + products.get(0).getProduct_sn());
            priceText.setText("￥" + AppUtils.formatPrice(products.get(0).getCprice()));
            numberText.setText("X" + products.get(0).getStore_num());
            ImageLoader imageLoader = new ImageLoader();
            // An empty image URL falls back to a bundled drawable instead of calling the loader.
            if (!TextUtils.isEmpty(products.get(0).getGoods_image())) {
                imageLoader.displayImage(productImage, products.get(0).getGoods_image());
            } else {
                productImage.setImageResource(R.drawable.icon_tpjzsb_s);
            }
        }

        // The delivery section stays visible only if at least one product's cate_id equals a
        // cate_id in the cached "children" list; break leaves only the inner loop, so the outer
        // loop still checks every product. An empty or unparsable cache keeps it hidden.
        boolean isContain = false;// 都不包含就隐藏配送方式
        List<Category> children = JsonUtils.parseCategoryList(PrefUtils.getString("children"));
        if (children != null && children.size() > 0) {
            for (int i = 0; i < products.size(); i++) {
                AppUtils.log(">>>>" + products.get(i).getCate_id());
                for (int j = 0; j < children.size(); j++) {
                    if (products.get(i).getCate_id() == children.get(j).getCate_id()) {
                        isContain = true;
                        break;
                    }
                }
            }
        }
        if (isContain == false) {
            deliveryLayout.setVisibility(View.GONE);
        }

        // 配送方式
        RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg_main);
        RadioButton prepayButton = (RadioButton) view.findViewById(R.id.rbDfh);
        // The radio group's changes are handled by PrepayCheckListener, which receives this
        // activity and the prepay button.
        RadioGroup.OnCheckedChangeListener prepayCheckListener = new PrepayCheckListener(this, prepayButton);
        rg.setOnCheckedChangeListener(prepayCheckListener);

        // 商品小计
        goodsPriceText = (TextView) view.findViewById(R.id.tvGoodsPrice);
        // The subtotal shows orderAmount with a currency sign, while the total below shows
        // payedAmount without one.
        goodsPriceText.setText("￥" + AppUtils.formatPrice(orderAmount));
        // 运费
        freightText = (TextView) view.findViewById(R.id.tvFreight);
        // The freight text starts at zero here, independent of the shippingCost field.
        freightText.setText("+￥0.00");

        // 合计
        totalPriceText = (TextView) view.findViewById(R.id.tvTotalPrice);
        totalPriceText.setText("" + AppUtils.formatPrice(payedAmount));

        // 提交订单
        submitButton = (Button) view.findViewById(R.id.btnSubOrder);
        submitButton.setOnClickListener(this);
        goodsLayout.setOnClickListener(this);

        // 订单备注
        introEdit = (EditText) view.findViewById(R.id.etIntro);

        // 优惠券
        couponLayout = (RelativeLayout) view.findViewById(R.id.rlCoupon);
        couponLayout.setOnClickListener(this);
        couponCountText = (TextView) view.findViewById(R.id.tvCouponSize);
        noCouponText = (TextView) view.findViewById(R.id.tvUnCoupon);
        couponPriceText = (TextView) view.findViewById(R.id.tvCouponPrice);
        pmtNameText = (TextView) view.findViewById(R.id.tvPmtName);
        pmtAmountText = (TextView) view.findViewById(R.id.tvPmtAmout);

        // 获取可用的优惠券列表
        fetchAvailableCoupons();

        // 更新收货地址view
        refreshAddressView();
    }

    /**
     * 更新收货地址view
     */
    private void refreshAddressView() {
        // There are three outcomes. A null address or one with an empty real name shows the
        // add-address prompt and sets addressMissing to true. Otherwise name, phone and address
        // are filled in and addressMissing becomes false.
        if (address == null) {
            newAddressText.setVisibility(View.VISIBLE);
            realNameText.setVisibility(View.GONE);
            mobileText.setVisibility(View.GONE);
            defaultText.setVisibility(View.GONE);
            addressText.setVisibility(View.GONE);
            addressMissing = true;
        } else {
            if (!TextUtils.isEmpty(address.getRealname())) {

                realNameText.setText(address.getRealname());
                mobileText.setText(address.getMobile());
                // The default tag appears only when is_default equals exactly 1.
                if (address.getIs_default() == 1) {
                    defaultText.setVisibility(View.VISIBLE);
                } else {
                    defaultText.setVisibility(View.GONE);
                }
                // Non-empty parts are joined with no separator in the order province, city, area,
                // street; for example, province "A", an empty city, area "B" and street "C" give
                // "ABC".
                String addressValue = "";
                if (!TextUtils.isEmpty(address.getProvince())) {
                    addressValue = address.getProvince();
                }
                if (!TextUtils.isEmpty(address.getCity())) {
                    addressValue += address.getCity();
                }
                if (!TextUtils.isEmpty(address.getArea())) {
                    addressValue += address.getArea();
                }
                if (!TextUtils.isEmpty(address.getAddr())) {
                    addressValue += address.getAddr();
                }
                addressText.setText(addressValue);

                newAddressText.setVisibility(View.GONE);
                realNameText.setVisibility(View.VISIBLE);
                mobileText.setVisibility(View.VISIBLE);
                addressText.setVisibility(View.VISIBLE);
                addressMissing = false;
            } else {
                newAddressText.setVisibility(View.VISIBLE);
                realNameText.setVisibility(View.GONE);
                mobileText.setVisibility(View.GONE);
                defaultText.setVisibility(View.GONE);
                addressText.setVisibility(View.GONE);
                addressMissing = true;
            }

        }
    }

    @Override
    protected LoadPageHelper.LoadState getLoadPageState() {
        // Loads the address saved in preferences. When there is none, fetchAddressList requests
        // the list from the server. SUCCESS is returned in both cases, so the page shows without
        // waiting for an address.
        address = PrefUtils.getAddress();
        // 用户收货地址，没有需要去添加
        if (address == null) {
            fetchAddressList();
        }
        return LoadPageHelper.LoadState.SUCCESS;
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.aty_model);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlAddress:// 收货地址
                // Both address screens are started with startActivity rather than for a result and
                // receive the same flag. A missing or incomplete address opens the edit screen,
                // and any other address opens the select screen.
                if (addressMissing) {
                    Intent intent = new Intent(OrderSubmitActivity.this, AddressEditActivity.class);
                    intent.putExtra("flag", addressFlag);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(OrderSubmitActivity.this, AddressSelectActivity.class);
                    intent.putExtra("flag", addressFlag);
                    startActivity(intent);
                }
                break;
            case R.id.rlCoupon:// 优惠券
                // The coupon screen opens only when the coupon list is non-empty, and it receives
                // the list itself so that the selection flags can be set there.
                if (coupons != null && coupons.size() > 0) {
                    Intent intent = new Intent(OrderSubmitActivity.this, CouponSelectActivity.class);
                    intent.putExtra("coupons", (Serializable) coupons);
                    startActivity(intent);
                }
                break;
            case R.id.btnSubOrder:// 提交订单
                submitOrder();
                break;
            case R.id.rlGoods:
                // Opens a screen listing all products, passing the same list this activity
                // received.
                Intent intent = new Intent(OrderSubmitActivity.this, OrderGoodsActivity.class);
                intent.putExtra("products", (Serializable) products);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 获取收货地址列表
     */
    final void fetchAddressList() {
        AjaxParams params = new AjaxParams();
        params.put("user_id", "" + PrefUtils.getUserId());
        AppUtils.log(">>>" + params.toString());
        // The list is requested through getSync with the stored token, and AddressListCallback
        // handles the reply.
        new FinalHttp().getSync("https://api.shop.example/api/UsersAddr/GetList", PrefUtils.getToken(), params, new AddressListCallback(this));
    }

    /**
     * 获取优惠券
     */
    private void fetchAvailableCoupons() {
        // Without a network, only a toast is shown and no coupon request is made, so coupons stay
        // null and the coupon row does nothing when tapped.
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
        } else {
            AjaxParams params = new AjaxParams();
            params.put("user_id", PrefUtils.getUserId());
            // The quantity and amount are sent as strings, so doubles appear in Java's default
            // format, such as "100.0".
            params.put("item_num", "" + itemNum);
            params.put("item_amount", "" + itemAmount);

            // One JSON object is built per product, and ttlprice is store_num times cprice; for
            // example, 3 × 12.5 gives 37.5. A JSONException stops the loop, but the partly built
            // array is still sent.
            JSONArray jaItemList = new JSONArray();
            try {
                for (int i = 0; i < products.size(); i++) {
                    JSONObject joItem = new JSONObject();

                    joItem.put("product_sn", products.get(i).getProduct_sn());
                    joItem.put("product_name", products.get(i).getGoods_name());
                    joItem.put("goods_id", products.get(i).getGoods_id());
                    joItem.put("product_id", products.get(i).getProduct_id());
                    if (products.size() == 0) {
                        joItem.put("supplier_id", PrefUtils.getUserId());
                    } else {
                        joItem.put("supplier_id", products.get(i).getSupplier_id());
                    }
                    joItem.put("cost_price", products.get(i).getCost_price());
                    joItem.put("cprice", products.get(i).getCprice());
                    joItem.put("nums", products.get(i).getStore_num());
                    joItem.put("ttlprice", products.get(i).getStore_num() * products.get(i).getCprice());

                    jaItemList.put(joItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("itemlist", jaItemList.toString());
            AppUtils.log(">>>" + params.getParamString());
            // The reply is handled by CouponListCallback, which receives this activity.
            new FinalHttp().post("https://api.shop.example/api/Orders/AvailableCouponList", PrefUtils.getToken(), params, new CouponListCallback(this));
        }

    }

    /**
     * 订单的提交
     */
    public void submitOrder() {
        // The button is disabled first to block repeated taps, and every early exit in this method
        // enables it again.
        submitButton.setEnabled(false);
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
            submitButton.setEnabled(true);
        } else {
            AjaxParams params = new AjaxParams();
            params.put("user_id", PrefUtils.getUserId());

            // ordermode carries the source extra, and is_prepay, pmt_type and prepay_amount below
            // are fixed values sent the same way on every order.
            params.put("ordermode", "" + orderSource);
            /*是否为预售*/
            params.put("is_prepay", "0");
            params.put("item_num", "" + itemNum);
            params.put("item_amount", "" + itemAmount);
            params.put("order_amount", "" + orderAmount);
            params.put("final_amount", "" + finalAmount);
            params.put("pmt_type", "3");
            // mcpn_code_list is added only when a coupon list exists. It holds only coupons
            // flagged as selected, so it can be an empty array.
            if (coupons != null && coupons.size() > 0) {
                JSONArray couponArray = new JSONArray();
                try {
                    for (int i = 0; i < coupons.size(); i++) {
                        if (coupons.get(i).isSelect()) {
                            JSONObject jo = new JSONObject();
                            jo.put("mcpn_code", coupons.get(i).getMcpn_code());
                            jo.put("coupon_id", "" + coupons.get(i).getCoupon_id());
                            couponArray.put(jo);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.put("mcpn_code_list", couponArray.toString());
            }
            // pmtAmount, payedAmount and finalAmount reflect the latest coupon selection handled
            // in onNewIntent.
            params.put("pmt_amount", "" + pmtAmount);
            params.put("prepay_amount", "0");
            params.put("payed_amount", "" + payedAmount);
            params.put("intro", "" + introEdit.getText().toString());
            params.put("shipping_cost", "" + shippingCost);
            params.put("is_delivery", "" + isDelivery);
            // Courier delivery needs an address; with none, the toast is shown and the order is
            // not sent. Pickup skips both the check and the ship_* fields.
            if (deliveryType == 1) {// 快递
                if (address == null) {
                    submitButton.setEnabled(true);
                    AppUtils.showToast("请先添加收货地址");
                    return;
                }
                params.put("ship_name", "" + address.getRealname());
                // The area is the province, city and area joined directly, unlike the display
                // text, which skips empty parts.
                params.put("ship_area", address.getProvince() + address.getCity() + address.getArea());
                params.put("ship_addr", "" + address.getAddr());
                params.put("ship_zip", "" + address.getZip());
                params.put("ship_mobile", "" + address.getMobile());
            }

            // The item list is built the same way as in the coupon request, so both requests
            // describe the products identically.
            JSONArray jaItemList = new JSONArray();
            try {
                for (int i = 0; i < products.size(); i++) {
                    JSONObject joItem = new JSONObject();

                    joItem.put("product_sn", products.get(i).getProduct_sn());
                    joItem.put("product_name", products.get(i).getGoods_name());
                    joItem.put("goods_id", products.get(i).getGoods_id());
                    joItem.put("product_id", products.get(i).getProduct_id());
                    if (products.size() == 0) {
                        joItem.put("supplier_id", PrefUtils.getUserId());
                    } else {
                        joItem.put("supplier_id", products.get(i).getSupplier_id());
                    }
                    joItem.put("cost_price", products.get(i).getCost_price());
                    joItem.put("cprice", products.get(i).getCprice());
                    joItem.put("nums", products.get(i).getStore_num());
                    joItem.put("ttlprice", products.get(i).getStore_num() * products.get(i).getCprice());

                    jaItemList.put(joItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("itemlist", jaItemList.toString());
            AppUtils.log(">>>" + params.getParamString());
            // The order is posted with the stored token, and SubmitOrderCallback handles the
            // reply.
            new FinalHttp().post("https://api.shop.example/api/Orders/Add", PrefUtils.getToken(), params, new SubmitOrderCallback(this));
        }
    }

    /**
     * 传回来的值,优惠券，地址
     */
    @Override
    protected void onNewIntent(Intent intent) {
        AppUtils.log(">>>onNewIntent");
        // An absent or empty string "flag" marks a coupon selection; any other value marks an
        // address selection.
        String flag = intent.getStringExtra("flag");

        if (TextUtils.isEmpty(flag)) {// 优惠券
            coupons = (List<Coupon>) intent.getSerializableExtra("coupons");

            // 优惠前的金额，重新计算，减去之前的优惠
            finalAmount = MoneyUtil.add(finalAmount, pmtAmount);
            payedAmount = MoneyUtil.add(payedAmount, pmtAmount);
            // 优惠券的面额，有可能为0
            pmtAmount = 0;

            if (coupons != null) {
                for (int i = 0; i < coupons.size(); i++) {
                    if (coupons.get(i).isSelect()) {
                        // Only coupons flagged as selected count toward the discount, and their
                        // amounts are added with MoneyUtil.
                        pmtAmount = MoneyUtil.add(pmtAmount, coupons.get(i).getPmt_moeny());
                    }
                }
                // The discount lines are shown only for a positive total; a zero total, or a null
                // list, shows the "unused" text and leaves the amounts at their undiscounted
                // values.
                if (pmtAmount > 0) {
                    couponPriceText.setText("-￥" + AppUtils.formatPrice(pmtAmount));
                    pmtAmountText.setText("-￥" + AppUtils.formatPrice(pmtAmount));

                    // 减少优惠之后的金额
                    finalAmount = MoneyUtil.subtract(finalAmount, pmtAmount);
                    payedAmount = MoneyUtil.subtract(payedAmount, pmtAmount);

                    couponPriceText.setVisibility(View.VISIBLE);
                    noCouponText.setVisibility(View.GONE);
                    pmtNameText.setVisibility(View.VISIBLE);
                    pmtAmountText.setVisibility(View.VISIBLE);
                } else {// 没有优惠
                    couponPriceText.setVisibility(View.GONE);
                    noCouponText.setText("未使用");
                    noCouponText.setVisibility(View.VISIBLE);
                    pmtNameText.setVisibility(View.GONE);
                    pmtAmountText.setVisibility(View.GONE);
                }
            } else {
                couponPriceText.setVisibility(View.GONE);
                noCouponText.setText("未使用");
                noCouponText.setVisibility(View.VISIBLE);
                pmtNameText.setVisibility(View.GONE);
                pmtAmountText.setVisibility(View.GONE);
            }

            // The total is redrawn in every coupon case, because the discount that was added back
            // has to be shown even when no new coupon applies.
            totalPriceText.setText("" + AppUtils.formatPrice(payedAmount));
        } else {// 地址
            // The address is saved to preferences and the block is redrawn only when the Intent
            // carries one; a null address leaves the screen as it was.
            address = (Address) intent.getSerializableExtra("address");
            if (address != null) {
                PrefUtils.saveAddress(address);
                refreshAddressView();
            }
        }

        super.onNewIntent(intent);
    }

    @Override
    protected View createFooterView() {
        return AppUtils.inflate(R.layout.loadpage_empty);
    }

    /**
     * 配送方式，快递还是上门自取
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means courier delivery and shows the address row; unchecked means pickup and
        // hides it.
        if (isChecked) {// 快递
            deliveryType = 1;// 快递
            addressLayout.setVisibility(View.VISIBLE);
        } else {// 上门自取
            deliveryType = 0;
            addressLayout.setVisibility(View.GONE);
        }
    }
}

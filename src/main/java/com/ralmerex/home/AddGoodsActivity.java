/*
 * Screen for adding a goods item or editing an existing one, chosen by the goods_id extra, where 0
 * means add. In edit mode getLoadPageState fetches the product and then the category tree in
 * order, and initViewsFrom fills the form from the loaded product; in add mode loading succeeds at
 * once. The category is picked in CategoryActivity and comes back through onActivityResult. The
 * save button posts the form to the Add or Edit endpoint and broadcasts two goods actions on
 * success.
 */
package com.ralmerex.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.online.BaseActivity;
import com.example.online.R;
import com.ralmerex.model.Category;
import com.ralmerex.model.Product;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.myview.LoadingDialog;
import com.ralmerex.store.ResultCallback;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.PrefUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class AddGoodsActivity extends BaseActivity implements View.OnClickListener {
    private EditText nameInput, priceInput, storeInput, barcodeInput;
    private TextView cateText;
    /**
     * goodsId 0 means a new item; cateId 0 means no category has been chosen yet and blocks
     * saving; parentCateId goes to CategoryActivity together with cateId.
     */
    private int goodsId, cateId, parentCateId;
    private String cateName;
    /**
     * Set only by the edit-mode load; stays null when adding or when the fetch fails.
     */
    private Product product;

    @Override
    public void initContentView() {
        setContentView(R.layout.aty_model);
    }

    @Override
    protected void initTitleBar() {
        // Read here because the title depends on it; getLoadPageState and onClick use the stored
        // value afterwards.
        goodsId = getIntent().getIntExtra("goods_id", 0);
        titleView.setText(goodsId == 0 ? "添加商品" : "编辑商品");
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);
    }

    @Override
    protected View createContentView() {
        View view = AppUtils.inflate(R.layout.aty_add_goods);
        initViewsFrom(view);
        return view;
    }

    @Override
    protected void initViewsFrom(View view) {
        nameInput = (EditText) view.findViewById(R.id.etGoodsName);
        cateText = (TextView) view.findViewById(R.id.tvCate);
        priceInput = (EditText) view.findViewById(R.id.etPrice);
        storeInput = (EditText) view.findViewById(R.id.etStoreNum);
        barcodeInput = (EditText) view.findViewById(R.id.etBarcode);
        cateText.setOnClickListener(this);
        // The barcode extra fills the field first; when editing, the product's own barcode below
        // overwrites it.
        barcodeInput.setText(getIntent().getStringExtra("barcode"));
        // product is non-null only after a successful edit-mode load, so a new item starts with a
        // blank form apart from the barcode, and cateId stays 0 until a category is picked.
        if (product != null) {
            cateId = product.getCate_id();
            cateText.setText(cateName);
            nameInput.setText(product.getGoods_name());
            priceInput.setText(product.getSaleprice() + "");
            storeInput.setText(product.getStore_num() + "");
            barcodeInput.setText(product.getBarcode());
        }
    }

    @Override
    protected View createFooterView() {
        return AppUtils.inflate(R.layout.loadpage_empty);
    }

    @Override
    protected LoadPageHelper.LoadState getLoadPageState() {
        // A new item needs nothing from the server, so the page counts as loaded immediately.
        if (goodsId == 0) {
            return LoadPageHelper.LoadState.SUCCESS;
        }
        AjaxParams params = new AjaxParams();
        params.put("goods_id", goodsId + "");
        // The next request and the return value both read product right after this call, so this
        // depends on getSync running the request and its callback before it returns.
        new FinalHttp().getSync("https://api.shop.example/api/Goods/GetEntity", PrefUtils.getToken(), params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                product = JsonUtils.fromJson(t, Product.class);
            }
        });
        new FinalHttp().getSync("https://api.shop.example/api/Category/GetList", PrefUtils.getToken(), null, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                // Walks every parent's children looking for the product's category id; a match
                // records the child's name for the label and the parent's id for reopening the
                // picker. If product is null nothing matches and cateName stays null.
                for (Category parent : JsonUtils.parseCategoryList(t.toString()))
                    for (Category child : parent.getChildren())
                        if (product != null && child.getCate_id() == product.getCate_id()) {
                            cateName = child.getCate_name();
                            parentCateId = parent.getCate_id();
                        }
            }
        });
        // Success depends only on the product; a failed category lookup still shows the form, just
        // without a category name.
        return product != null ? LoadPageHelper.LoadState.SUCCESS : LoadPageHelper.LoadState.ERROR;
    }

    @Override
    public void onClick(View v) {
        // The category label opens the picker on the current ids with request code 1; the only
        // other view using this listener is the save button, which goes to the branches below.
        if (v == cateText) {
            startActivityForResult(new Intent(this, CategoryActivity.class).putExtra("cate_id", cateId).putExtra("parentcateid", parentCateId), 1);
        } else if (TextUtils.isEmpty(nameInput.getText()) || cateId == 0) {
            AppUtils.showToast("请填写商品名称并选择分类");
        } else {
            AjaxParams params = new AjaxParams();
            // goods_id is sent in both modes, as 0 for a new item.
            params.put("user_id", PrefUtils.getUserId());
            params.put("goods_id", goodsId + "");
            params.put("goods_name", nameInput.getText().toString());
            params.put("cate_id", cateId + "");
            params.put("saleprice", priceInput.getText().toString());
            params.put("store_num", storeInput.getText().toString());
            params.put("barcode", barcodeInput.getText().toString());
            LoadingDialog.show(this);
            // goodsId chooses the Add or Edit endpoint; the two broadcasts go out only when the
            // post succeeds.
            new FinalHttp().post("https://api.shop.example/api/Goods/" + (goodsId == 0 ? "Add" : "Edit"), PrefUtils.getToken(), params,
                    new ResultCallback(this) {
                        @Override
                        protected void onSuccess() {
                            sendBroadcast(new Intent("czy.ACTION_GOODS_EDIT"));
                            sendBroadcast(new Intent("czy.ACTION_GOODS_INFO"));
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK, which ChildItemClickListener sets when a child category is tapped,
        // carries data, so a cancelled picker keeps the current category. requestCode is not
        // checked because this screen starts only one activity for a result.
        if (resultCode == RESULT_OK) {
            cateId = data.getIntExtra("cate_id", 0);
            parentCateId = data.getIntExtra("parentcateid", 0);
            cateText.setText(data.getStringExtra("cate_name"));
        }
    }
}

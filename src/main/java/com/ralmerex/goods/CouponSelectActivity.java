/*
 * Lists coupons handed over in the "coupons" extra so the user can pick one and confirm with the
 * OK button. Nothing is fetched, so the load state is always SUCCESS. The footer carries the
 * message shown when no coupon matches. Selection and confirmation are handled by the item and
 * submit listeners, which work on the shared coupons and couponAdapter fields.
 */
package com.ralmerex.goods;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmerex.util.AppUtils;
import com.ralmerex.goods.adapter.CouponAdapter;
import com.ralmerex.model.Coupon;
import com.ralmerex.myview.LoadPageHelper;
import com.example.online.BaseActivity;
import com.example.online.R;

import java.util.List;

/**
 * 选择可用优惠券
 */
public class CouponSelectActivity extends BaseActivity {
    private ListView couponList;
    CouponAdapter couponAdapter;
    private AdapterView.OnItemClickListener itemClickListener = new CouponItemClickListener(this);
    List<Coupon> coupons;

    @Override
    public void initContentView() {
        setContentView(R.layout.aty_model);
    }

    @Override
    protected void initTitleBar() {
        titleView.setText("可用优惠券");
    }

    @Override
    protected View createContentView() {
        View contentView = AppUtils.inflate(R.layout.aty_select_coupon);
        initViewsFrom(contentView);
        return contentView;
    }

    @Override
    protected void initViewsFrom(View contentView) {
        couponList = (ListView) contentView.findViewById(R.id.lvCoupon);
        couponAdapter = new CouponAdapter(this);
        // 读取优惠券信息
        coupons = (List<Coupon>) getIntent().getSerializableExtra("coupons");
        couponAdapter.setData(coupons);
        couponList.setAdapter(couponAdapter);
        couponList.setOnItemClickListener(itemClickListener);
        // 完成按钮
        contentView.findViewById(R.id.btnOk).setOnClickListener(new CouponSubmitClickListener(this));
    }

    @Override
    protected LoadPageHelper.LoadState getLoadPageState() {
        // The data already arrived with the intent, so there is never an empty or error state to
        // report here.
        return LoadPageHelper.LoadState.SUCCESS;
    }

    @Override
    protected View createFooterView() {
        View footerView = AppUtils.inflate(R.layout.loadpage_empty);
        TextView textView = (TextView) footerView.findViewById(R.id.tvEmpty);
        textView.setText("您没有符合条件的优惠券~");
        return footerView;
    }

}

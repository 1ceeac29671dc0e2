/*
 * Toggles a coupon's selected flag when its row is tapped in the coupon list. It then hands the
 * whole list back to the adapter and refreshes it, so the row redraws.
 */
package com.ralmerex.goods;

import android.view.View;
import android.widget.AdapterView;

/**
 * 优惠券点击事件处理
 *
 */
class CouponItemClickListener implements AdapterView.OnItemClickListener {

    final CouponSelectActivity activity;

    CouponItemClickListener(CouponSelectActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position indexes straight into activity.coupons, so the adapter rows must stay in the
        // same order as that list.
        if (activity.coupons.get(position).isSelect()) {
            activity.coupons.get(position).setSelect(false);
        }else{
            activity.coupons.get(position).setSelect(true);
        }
        activity.couponAdapter.setData(activity.coupons);
        activity.couponAdapter.notifyDataSetChanged();
    }
}

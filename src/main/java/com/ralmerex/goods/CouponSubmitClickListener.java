/*
 * On confirm, opens the order submission screen with the full coupon list, selected or not, and
 * closes the coupon picker.
 */
package com.ralmerex.goods;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

/**
 * 优惠券确定提交订单 按钮点击事件处理
 *
 */
class CouponSubmitClickListener implements View.OnClickListener{

    final CouponSelectActivity activity;

    CouponSubmitClickListener(CouponSelectActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(activity,OrderSubmitActivity.class);
        // The list is cast to Serializable to fit in the intent. The cast throws at runtime if the
        // list's concrete type does not implement it.
        intent.putExtra("coupons",(Serializable)activity.coupons);
        activity.startActivity(intent);
        activity.finish();
        
    }
    
}

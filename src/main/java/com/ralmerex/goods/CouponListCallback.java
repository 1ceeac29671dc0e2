/*
 * Loads the coupons usable for the order in OrderSubmitActivity and stores them in
 * activity.coupons. When there is at least one coupon, it updates the coupon label and shows how
 * many are available.
 */
package com.ralmerex.goods;

import android.view.View;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.tsz.afinal.http.AjaxCallBack;

class CouponListCallback extends AjaxCallBack<Object> {
    final OrderSubmitActivity activity;

    CouponListCallback(OrderSubmitActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart() {
        AppUtils.log(">>>开始");
        super.onStart();
    }

    /**
     * A failure re-enables the submit button; a 401 also opens the login screen.
     */
    @Override
    public void onFailure(int errorNo, Object strMsg) {
        // Re-enables the submit button so the user can try again; this handler does not call
        // super.onFailure.
        activity.submitButton.setEnabled(true);
        AppUtils.log("返回code：" + errorNo);
        if (errorNo == 401)
            SessionUtils.onUnauthorized(activity.context);
    }

    @Override
    public void onSuccess(Object result) {
        if (result != null) {
            AppUtils.log("返回结果：" + result.toString());
            activity.coupons = JsonUtils.parseCouponList(result.toString());
            // A null or empty list leaves both views as they were. Three coupons show "未使用" and
            // "3张可用".
            if (activity.coupons != null && activity.coupons.size() > 0) {
                activity.noCouponText.setText("未使用");
                activity.couponCountText.setVisibility(View.VISIBLE);
                activity.couponCountText.setText(activity.coupons.size()
                        + "张可用");
            }
        }
        super.onSuccess(result);
    }
}

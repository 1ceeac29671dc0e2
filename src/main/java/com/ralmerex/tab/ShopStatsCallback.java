/*
 * Parses the shop figures response into the fragment's report. A null body leaves the previous
 * report in place. Failures are logged, and a 401 is passed to SessionUtils.onUnauthorized.
 */
package com.ralmerex.tab;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;
import com.ralmerex.model.Report;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Stores the shop figures that createSuccessView reads. It never touches loadState.
 */
class ShopStatsCallback extends AjaxCallBack<Object> {
    final ShopFragment shopFragment;

    ShopStatsCallback(ShopFragment shopFragment) {
        this.shopFragment = shopFragment;
    }

    @Override
    public void onFailure(int errorNo, Object strMsg) {
        AppUtils.log("返回code：" + errorNo);
        if (errorNo == 401)
            SessionUtils.onUnauthorized(shopFragment.getActivity());
    }

    @Override
    public void onSuccess(Object t) {
        if (t != null) {
            // report is read only when createSuccessView builds the view, so a value set later
            // does not change counters already shown.
            shopFragment.report = JsonUtils.fromJson(t, Report.class);
            AppUtils.log("返回结果：" + t.toString());
        }
    }
}

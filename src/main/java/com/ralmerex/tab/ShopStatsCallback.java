package com.ralmerex.tab;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;
import com.ralmerex.model.Report;

import net.afinal.f.a_2;

/**
 * Stores the shop figures that createSuccessView reads. It never touches loadState.
 */
class ShopStatsCallback extends a_2<Object> {
    final ShopFragment shopFragment;

    ShopStatsCallback(ShopFragment shopFragment) {
        this.shopFragment = shopFragment;
    }

    @Override
    public void a(int errorNo, Object strMsg) {
        AppUtils.log("返回code：" + errorNo);
        // 401 is the only code with extra handling.
        if (errorNo == 401)
            SessionUtils.onUnauthorized(shopFragment.getActivity());
    }

    @Override
    public void a(Object t) {
        if (t != null) {
            shopFragment.report = JsonUtils.fromJson(t, Report.class);
            AppUtils.log("返回结果：" + t.toString());
        }
    }
}

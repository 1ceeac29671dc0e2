/*
 * Parses the response into AprofitActivity.aprofit. On failure it acts only on a 401, through the
 * session handler, and neither path sets a load state.
 */
package com.ralmerex.store;

import com.ralmerex.model.Aprofit;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.tsz.afinal.http.AjaxCallBack;

class LoadAprofitCallback extends AjaxCallBack<Object> {
    final AprofitActivity activity;

    LoadAprofitCallback(AprofitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorNo, Object msg) {
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(activity);
        }
    }

    @Override
    public void onSuccess(Object t) {
        activity.aprofit = JsonUtils.fromJson(t, Aprofit.class);
    }
}

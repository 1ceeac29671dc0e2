package com.ralmerex.store;

import com.ralmerex.model.Aprofit;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.afinal.f.a_2;

class LoadAprofitCallback extends a_2<Object> {
    final AprofitActivity activity;

    LoadAprofitCallback(AprofitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int errorNo, Object msg) {
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(activity);
        }
    }

    @Override
    public void a(Object t) {
        activity.aprofit = JsonUtils.fromJson(t, Aprofit.class);
    }
}

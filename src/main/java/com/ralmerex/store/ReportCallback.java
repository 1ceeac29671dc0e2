package com.ralmerex.store;

import com.ralmerex.model.Report;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.afinal.f.a_2;

class ReportCallback extends a_2<Object> {
    final ReportActivity activity;

    ReportCallback(ReportActivity activity) {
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
        activity.report = JsonUtils.fromJson(t, Report.class);
    }
}

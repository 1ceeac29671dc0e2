/*
 * Turns a report response into activity.report through JsonUtils.fromJson, which leaves it null
 * when the body fails to parse. A 401 failure goes to SessionUtils.onUnauthorized, and any other
 * failure is ignored.
 */
package com.ralmerex.store;

import com.ralmerex.model.Report;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.tsz.afinal.http.AjaxCallBack;

class ReportCallback extends AjaxCallBack<Object> {
    final ReportActivity activity;

    ReportCallback(ReportActivity activity) {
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
        activity.report = JsonUtils.fromJson(t, Report.class);
    }
}

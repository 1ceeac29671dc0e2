/*
 * Receives the filter attributes for GoodsActivity's category, caches the raw response per
 * category with the day of month it was stored, and loads the list into the filter popup, creating
 * the popup the first time.
 */
package com.ralmerex.home;

import com.ralmerex.model.Attr;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.util.SessionUtils;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.Calendar;
import java.util.List;

class SearchAttrsCallback extends AjaxCallBack<Object> {
    final GoodsActivity activity;

    SearchAttrsCallback(GoodsActivity activity) {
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
        List<Attr> list = t == null ? null : JsonUtils.parseAttrs(t.toString());
        // A null body or a parse that yields null leaves the cache and filters untouched.
        if (list == null) {
            return;
        }
        PrefUtils.putString("cateId_" + activity.cateId, t.toString());
        // Only the day of month (1-31) is stored as the cache time.
        PrefUtils.putInt("cateId_" + activity.cateId + "_time", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // The list is replaced in place, so anything holding attrs sees the new values.
        activity.attrs.clear();
        activity.attrs.addAll(list);
        if (activity.filterPopup != null) {
            activity.filterAdapter.setData(activity.attrs);
        } else {
            activity.createFilterPopup();
        }
        // When pendingReload is set, the goods list is refreshed now that attributes exist.
        if (activity.pendingReload) {
            activity.onRefresh(activity.refreshLayout);
        }
    }
}

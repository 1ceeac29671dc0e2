/*
 * Parses the category tree for CategoryActivity and sets its loadState: 3 on failure, 4 with a
 * toast when the reply is null or yields no categories, and 5 when at least one category arrived.
 * A 401 also runs the session handler.
 */
package com.ralmerex.home;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.tsz.afinal.http.AjaxCallBack;

class CategoriesCallback extends AjaxCallBack<Object> {
    final CategoryActivity activity;

    CategoriesCallback(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorNo, Object msg) {
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(activity);
        }
        activity.loadState = 3;
    }

    @Override
    public void onSuccess(Object t) {
        activity.categories = t == null ? null : JsonUtils.parseCategoryList(t.toString());
        activity.loadState = activity.categories != null && activity.categories.size() > 0 ? 5 : 4;
        if (activity.loadState == 4) {
            AppUtils.showToast("暂无分类");
        }
    }
}

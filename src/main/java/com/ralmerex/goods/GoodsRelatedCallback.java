/*
 * Fills the related-goods grid on the detail screen from a list reply. The body is parsed into
 * activity.complaints. A non-empty list gets a fresh GoodsAdapter bound to the grid; an empty or
 * unparsed list hides the grid. Errors only log the code and, on 401, pass to the session handler,
 * so the grid keeps its previous state.
 */
package com.ralmerex.goods;

import android.view.View;
import android.widget.ScrollView;

import com.ralmerex.goods.adapter.GoodsAdapter;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.tsz.afinal.http.AjaxCallBack;

class GoodsRelatedCallback extends AjaxCallBack<Object> {

    final GoodsInfoActivity activity;

    GoodsRelatedCallback(GoodsInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorNo, Object strMsg) {
        AppUtils.log("返回code：" + errorNo);
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(activity.context);
        }
    }

    @Override
    public void onSuccess(Object t) {
        // A null body leaves both the grid and the list field untouched.
        if (t != null) {
            AppUtils.log("返回结果：" + t.toString());
            activity.complaints = JsonUtils.parseComplaintList(t.toString());

            if (activity.complaints != null
                    && activity.complaints.size() != 0) {
                // A new adapter is built for each reply, so a repeated load replaces the earlier
                // rows instead of adding to them.
                activity.complaintsAdapter = new GoodsAdapter(activity);
                activity.complaintsAdapter.setData(activity.complaints);
                activity.complaintsGridView
                        .setAdapter(activity.complaintsAdapter);
                // Once the grid has content, the detail scroll view is moved back to the top.
                activity.detailScrollView.fullScroll(ScrollView.FOCUS_UP);
            } else {
                activity.complaintsGridView.setVisibility(View.GONE);
            }
        }
    }
}

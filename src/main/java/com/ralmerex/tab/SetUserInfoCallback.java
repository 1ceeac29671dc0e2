/*
 * Callback for SetFragment's user-info request. A non-null response body is logged, bound to
 * MusUsersEntity and stored in fragment.user. Failure codes are logged before they are handled.
 */
package com.ralmerex.tab;

import com.ralmerex.model.MusUsersEntity;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.tsz.afinal.http.AjaxCallBack;

class SetUserInfoCallback extends AjaxCallBack<Object> {
    final SetFragment fragment;

    SetUserInfoCallback(SetFragment fragment) {this.fragment = fragment;}

    @Override
    public void onFailure(int errorNo, Object t) {
        AppUtils.log("返回code：" + errorNo);
        // A 401 goes to the session handler; any other code only shows a toast, and fragment.user
        // is left unchanged.
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(fragment.getActivity());
        } else {
            AppUtils.showToast("数据异常，获取店铺信息失败");
        }
    }

    @Override
    public void onSuccess(Object t) {
        // A null result keeps the previous user in place.
        if (t != null) {
            AppUtils.log("返回结果：" + t.toString());
            // fromJson returns null for a body it cannot parse, so a malformed response still
            // replaces fragment.user with null.
            MusUsersEntity user = JsonUtils.fromJson(t, MusUsersEntity.class);
            fragment.user = user;

        } else {
            AppUtils.showToast("数据不存在！");
        }
    }
}

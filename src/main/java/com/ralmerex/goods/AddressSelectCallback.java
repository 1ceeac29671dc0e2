/*
 * Handles the first load of AddressSelectActivity's list. It stores the parsed addresses in
 * activity.addresses and records the outcome in activity.loadState.
 */
package com.ralmerex.goods;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;
import com.example.online.R;

import net.tsz.afinal.http.AjaxCallBack;

class AddressSelectCallback extends AjaxCallBack<Object> {
    final AddressSelectActivity activity;

    AddressSelectCallback(AddressSelectActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * A 401 opens the login screen but does not fetch again; the network-error toast is shown for
     * every code.
     */
    @Override
    public void onFailure(int errorNo, Object strMsg) {
        if (errorNo == 401)
            SessionUtils.onUnauthorized(activity.context);
        // 网络错误
        AppUtils.showToast(R.string.abnormal_network);
        super.onFailure(errorNo, strMsg);
    }

    @Override
    public void onSuccess(Object result) {
        // loadState starts at 5 and is overwritten with 4, with a data-not-found toast, when the
        // body is null or parses to a null or empty list. For example, a reply holding an empty
        // JSON array ends with loadState 4.
        activity.loadState = 5;
        if (result != null) {
            AppUtils.log("返回结果：" + result.toString());
            activity.addresses = JsonUtils.parseAddressList(result.toString());
            if (activity.addresses != null
                    && activity.addresses.size() != 0) {
                AppUtils.log("返回：" + activity.addresses.size());
            } else {
                activity.loadState = 4;
                AppUtils.showToast("数据不存在！");
            }
        } else {
            activity.loadState = 4;
            AppUtils.showToast("数据不存在！");
        }
        super.onSuccess(result);
    }
}

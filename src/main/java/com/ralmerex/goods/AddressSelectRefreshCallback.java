/*
 * Handles a reload of AddressSelectActivity's list. The parsed addresses replace the adapter's
 * data, the list is redrawn and the outcome is kept in activity.loadState.
 */
package com.ralmerex.goods;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;
import com.example.online.R;

import net.tsz.afinal.http.AjaxCallBack;

class AddressSelectRefreshCallback extends AjaxCallBack<Object> {
    final AddressSelectActivity activity;

    AddressSelectRefreshCallback(AddressSelectActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * As on the initial load, a 401 opens the login screen.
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
        activity.loadState = 5;
        if (result != null) {
            AppUtils.log("返回结果：" + result.toString());
            activity.addresses = JsonUtils.parseAddressList(result.toString());
            // Unlike the first load, an empty list still reaches the adapter, so the list view
            // empties, and no toast is shown. Only a null body or a null parse result sets
            // loadState to 4.
            if (activity.addresses != null) {
                activity.addressAdapter.setData(activity.addresses);
                activity.addressAdapter.notifyDataSetChanged();
                AppUtils.log("返回：" + activity.addresses.size());
            } else {
                activity.loadState = 4;
            }
        } else {
            activity.loadState = 4;
        }
        super.onSuccess(result);
    }
}

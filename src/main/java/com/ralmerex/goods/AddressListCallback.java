/*
 * Handles the reply to OrderSubmitActivity's address list request. On success it stores the parsed
 * list on the activity and picks the address the order will use. On a 401 it opens the login
 * screen and re-runs fetchAddressList once, with activity.firstLoad as the one-shot guard.
 */
package com.ralmerex.goods;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.tsz.afinal.http.AjaxCallBack;

class AddressListCallback extends AjaxCallBack<Object> {
    final OrderSubmitActivity activity;

    AddressListCallback(OrderSubmitActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorNo, Object strMsg) {
        // On 401 the login screen opens and the list is fetched again once; clearing firstLoad stops
        // a second 401 from retrying again.
        if (errorNo == 401 && activity.firstLoad) {
            SessionUtils.onUnauthorized(activity.context);
            activity.firstLoad = false;
            activity.fetchAddressList();
        }
        super.onFailure(errorNo, strMsg);
    }

    @Override
    public void onSuccess(Object result) {
        if (result != null) {
            AppUtils.log("返回结果：" + result.toString());
            activity.addressList = JsonUtils.parseAddressList(result.toString());
            if (activity.addressList != null && activity.addressList.size() != 0) {
                // 默认地址
                for (int i = 0; i < activity.addressList.size(); i++) {
                    if (activity.addressList.get(i).getIs_default() == 1) {
                        activity.address = activity.addressList.get(i);
                        break;
                    }
                }

                // 第一个地址
                if (activity.address == null) {
                    activity.address = activity.addressList.get(0);
                }
                AppUtils.log("返回：" + activity.addressList.size());
            }
        }
        super.onSuccess(result);
    }
}

/*
 * Ends the first user info request for ShopFragment. Success sets loadState to 5 before parsing,
 * so a null body still counts as success with userInfo unchanged. Failure passes a 401 to
 * SessionUtils.onUnauthorized, then sets 3, which getPageState maps to ERROR.
 */
package com.ralmerex.tab;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;
import com.ralmerex.model.MusUsersEntity;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Callback for the initial user info load. It sets the loadState that getPageState turns into a
 * state.
 */
class UserInfoCallback extends AjaxCallBack<Object> {
    final ShopFragment shopFragment;

    UserInfoCallback(ShopFragment shopFragment) {
        this.shopFragment = shopFragment;
    }

    @Override
    public void onFailure(int errorNo, Object strMsg) {
        AppUtils.log("返回code：" + errorNo);
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(shopFragment.getActivity());
        }
        shopFragment.loadState = 3;
    }

    @Override
    public void onSuccess(Object t) {
        shopFragment.loadState = 5;
        if (t != null) {
            AppUtils.log("返回结果：" + t.toString());
            shopFragment.userInfo = JsonUtils.fromJson(t, MusUsersEntity.class);
        }
    }
}

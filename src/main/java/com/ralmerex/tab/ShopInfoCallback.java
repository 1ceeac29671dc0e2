/*
 * Handles the response to refreshUserInfo. A loading dialog shows from onStart and is dismissed on
 * both outcomes. On success, the JSON becomes the fragment's userInfo; when it parses, the user
 * name, the shop name and any non-empty logo are written straight into the header views. A 401
 * failure goes to SessionUtils.onUnauthorized, and other failures are only logged.
 */
package com.ralmerex.tab;

import android.text.TextUtils;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.ImageLoader;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;
import com.ralmerex.model.MusUsersEntity;
import com.ralmerex.myview.LoadingDialog;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Callback for refreshes after a shop edit. It never touches loadState.
 */
class ShopInfoCallback extends AjaxCallBack<Object> {
    final ShopFragment shopFragment;

    ShopInfoCallback(ShopFragment shopFragment) {
        this.shopFragment = shopFragment;
    }

    @Override
    public void onStart() {
        LoadingDialog.show(shopFragment.getActivity());
        super.onStart();
    }

    @Override
    public void onFailure(int errorNo, Object strMsg) {
        LoadingDialog.dismiss();
        AppUtils.log("返回code：" + errorNo);
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(shopFragment.getActivity());
        }
    }

    @Override
    public void onSuccess(Object t) {
        LoadingDialog.dismiss();
        if (t != null) {
            AppUtils.log("返回结果：" + t.toString());
            shopFragment.userInfo = JsonUtils.fromJson(t, MusUsersEntity.class);
            if (shopFragment.userInfo != null) {
                shopFragment.userNameText.setText(shopFragment.userInfo.getUserName());
                // Unlike createSuccessView, this shows the shop name as returned, with no fallback
                // to the user name when it is empty.
                shopFragment.shopNameText.setText(shopFragment.userInfo.getShopName());
                if (!TextUtils.isEmpty(shopFragment.userInfo.getShopLogo())) {
                    new ImageLoader().displayImage(shopFragment.shopLogoView, shopFragment.userInfo.getShopLogo());
                }
            }
        }
    }
}

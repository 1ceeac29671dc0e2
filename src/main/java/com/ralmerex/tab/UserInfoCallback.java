package com.ralmerex.tab;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;
import com.ralmerex.model.MusUsersEntity;

import net.afinal.f.a_2;

/**
 * Callback for the initial user info load. It sets the loadState that getPageState turns into a
 * state.
 */
class UserInfoCallback extends a_2<Object> {
    final ShopFragment shopFragment;

    UserInfoCallback(ShopFragment shopFragment) {
        this.shopFragment = shopFragment;
    }

    @Override
    public void a(int errorNo, Object strMsg) {
        AppUtils.log("返回code：" + errorNo);
        // 401 is the only code with extra handling.
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(shopFragment.getActivity());
        }
        // 3 maps to ERROR in getPageState.
        shopFragment.loadState = 3;
    }

    @Override
    public void a(Object t) {
        // Success is set even for a null body, which leaves userInfo as it was.
        shopFragment.loadState = 5;
        if (t != null) {
            AppUtils.log("返回结果：" + t.toString());
            shopFragment.userInfo = JsonUtils.fromJson(t, MusUsersEntity.class);
        }
    }
}

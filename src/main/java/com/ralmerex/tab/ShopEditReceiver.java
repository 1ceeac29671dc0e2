/*
 * Receives the shop-edit broadcast that ShopFragment registers it for. For that action only, it
 * has the fragment fetch user info again through refreshUserInfo, which updates the header without
 * reloading the page.
 */
package com.ralmerex.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShopEditReceiver extends BroadcastReceiver {
    final ShopFragment shopFragment;

    ShopEditReceiver(ShopFragment shopFragment) {
        this.shopFragment = shopFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action.equals("czy.ACTION_SHOP_EDIT")) {
            shopFragment.refreshUserInfo();
        }
    }
}

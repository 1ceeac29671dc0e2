/*
 * On a "Success" result, broadcasts czy.ACTION_SHOP_EDIT before ResultCallback finishes the
 * activity.
 */
package com.ralmerex.store;

import android.content.Intent;

class ShopSaveCallback extends ResultCallback {
    ShopSaveCallback(StoreSetActivity activity) {
        super(activity);
    }

    @Override
    protected void onSuccess() {
        activity.sendBroadcast(new Intent("czy.ACTION_SHOP_EDIT"));
    }
}

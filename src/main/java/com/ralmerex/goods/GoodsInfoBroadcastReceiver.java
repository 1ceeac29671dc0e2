/*
 * Reloads the goods detail page when it receives the "czy.ACTION_GOODS_INFO" action. Any other
 * delivered action is ignored without a response.
 */
package com.ralmerex.goods;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 广播监听
class GoodsInfoBroadcastReceiver extends BroadcastReceiver {

    final GoodsInfoActivity activity;

    GoodsInfoBroadcastReceiver(GoodsInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("czy.ACTION_GOODS_INFO")) {
            activity.refreshGoods();
        }
    }
}

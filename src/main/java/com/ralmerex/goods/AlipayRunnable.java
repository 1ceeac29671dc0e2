/*
 * Runs the Alipay payment on the worker thread started by AlipayOrderCallback. It sends the result
 * string to OrderPayActivity's handler under ALIPAY_RESULT, so the result is processed on that
 * handler's thread.
 */
package com.ralmerex.goods;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayRunnable implements Runnable {
    final AlipayOrderCallback callback;
    private final String orderInfo;

    AlipayRunnable(AlipayOrderCallback callback, String orderInfo) {
        this.callback = callback;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(callback.activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(orderInfo, true);

        Message msg = new Message();
        msg.what = OrderPayActivity.ALIPAY_RESULT;
        msg.obj = result;
        callback.activity.handler.sendMessage(msg);
    }
}

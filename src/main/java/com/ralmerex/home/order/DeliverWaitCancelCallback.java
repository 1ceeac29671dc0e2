/*
 * Handles the reply to a cancel-order request sent by DeliverWaitOrderFragment. A loading dialog
 * shows while the request runs and is dismissed on every outcome. A reply of type Success reloads
 * the fragment's orders and shows the server's message. A reply of any other type, a null result
 * or a network failure ends in a toast instead.
 */
package com.ralmerex.home.order;

import com.ralmerex.model.ResultMessage;
import com.ralmerex.myview.LoadingDialog;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;
import com.example.online.R;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 取消订单回调
 */
class DeliverWaitCancelCallback extends AjaxCallBack<Object> {

    final DeliverWaitOrderFragment fragment;

    DeliverWaitCancelCallback(DeliverWaitOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        LoadingDialog.show(this.fragment.getActivity());
        super.onStart();
    }

    @Override
    public void onFailure(int errorNo, Object strMsg) {
        LoadingDialog.dismiss();
        // A 401 status also calls the session handler, and the generic network toast is still
        // shown after it.
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(this.fragment.getActivity());
        }
        AppUtils.showToast(R.string.abnormal_network);
        super.onFailure(errorNo, strMsg);
    }

    @Override
    public void onSuccess(Object result) {
        LoadingDialog.dismiss();
        if (result != null) {
            AppUtils.log("返回结果：" + result.toString());
            ResultMessage resultMessage = JsonUtils.fromJson(result, ResultMessage.class);
            // Only the exact type string Success counts; every other type gets the fixed failure
            // toast.
            if (resultMessage.getType().equals("Success")) {
                fragment.refreshOrders();
                AppUtils.showToast(resultMessage.getContent());
            } else {
                AppUtils.showToast("取消订单失败！");
            }
        } else {
            AppUtils.showToast("取消订单失败！");
        }
        super.onSuccess(result);
    }
}

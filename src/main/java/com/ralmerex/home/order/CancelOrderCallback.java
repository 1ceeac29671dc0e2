package com.ralmerex.home.order;

import com.ralmerex.util.SessionUtils;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.model.ResultMessage;
import com.ralmerex.myview.LoadingDialog;
import com.example.online.R;
import net.afinal.f.a_2;

class CancelOrderCallback extends a_2<Object> {
    final ReceiveWaitOrderFragment fragment;

    CancelOrderCallback(ReceiveWaitOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        LoadingDialog.show(fragment.getActivity());
        super.a();
    }

    @Override
    public void a(int errorNo, Object strMsg) {
        LoadingDialog.dismiss();
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(fragment.getActivity());
        }
        AppUtils.showToast(R.string.abnormal_network);
        super.a(errorNo, strMsg);
    }

    @Override
    public void a(Object t) {
        LoadingDialog.dismiss();
        if (t != null) {
            AppUtils.log("返回结果：" + t.toString());
            ResultMessage message = JsonUtils.fromJson(t, ResultMessage.class);
            if (message.getType().equals("Success")) {
                fragment.refreshOrders();
                AppUtils.showToast(message.getContent());
            } else {
                AppUtils.showToast("取消订单失败！");
            }
        } else {
            AppUtils.showToast("取消订单失败！");
        }
        super.a(t);
    }
}

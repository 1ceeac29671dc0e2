package com.ralmerex.home.order;

import com.ralmerex.model.ResultMessage;
import com.ralmerex.myview.LoadingDialog;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;
import com.example.online.R;

import net.afinal.f.a_2;

/**
 * 发货
 */
class DeliverOrderCallback extends a_2<Object> {

    final DeliverWaitOrderFragment fragment;

    DeliverOrderCallback(DeliverWaitOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        LoadingDialog.show(this.fragment.getActivity());
        super.a();
    }

    @Override
    public void a(int errorNo, Object strMsg) {
        LoadingDialog.dismiss();
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(this.fragment.getActivity());
        }
        AppUtils.showToast(R.string.abnormal_network);
        super.a(errorNo, strMsg);
    }

    @Override
    public void a(Object result) {
        LoadingDialog.dismiss();
        if (result != null) {
            AppUtils.log("返回结果：" + result.toString());
            ResultMessage msg = JsonUtils.fromJson(result, ResultMessage.class);
            AppUtils.showToast(msg.getContent());
            if (msg.getType().equals("Success")) {
                fragment.refreshOrders();
            }
        } else {
            AppUtils.showToast("订单发货失败！");
        }
        super.a(result);
    }
}

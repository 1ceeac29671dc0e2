package com.ralmerex.home;


import com.example.online.R;
import com.ralmerex.model.ResultMessage;
import com.ralmerex.myview.LoadingDialog;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.afinal.f.a_2;

class SubmitAfterSalesCallback extends a_2<Object> {

    final AfterSalesActivity activity;

    SubmitAfterSalesCallback(AfterSalesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        LoadingDialog.show(activity);
        super.a();
    }

    @Override
    public void a(int errorNo, Object strMsg) {
        LoadingDialog.dismiss();
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(activity);
        }
        AppUtils.showToast(R.string.abnormal_network);
        super.a(errorNo, strMsg);
    }

    @Override
    public void a(Object result) {
        LoadingDialog.dismiss();
        ResultMessage message = JsonUtils.fromJson(result, ResultMessage.class);
        AppUtils.showToast(message.getContent());
        if ("Success".equals(message.getType())) {
            ShipResultCallback.notifyOrderLists(activity);
            activity.finish();
        }
        super.a(result);
    }
}

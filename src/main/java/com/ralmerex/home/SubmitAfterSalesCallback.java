/*
 * Handles the after-sales submission for AfterSalesActivity the same way ShipResultCallback
 * handles shipping: a dialog during the request, a toast on failure, and on 'Success' it
 * broadcasts the order-list actions and closes the screen.
 */
package com.ralmerex.home;


import com.example.online.R;
import com.ralmerex.model.ResultMessage;
import com.ralmerex.myview.LoadingDialog;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.tsz.afinal.http.AjaxCallBack;

class SubmitAfterSalesCallback extends AjaxCallBack<Object> {

    final AfterSalesActivity activity;

    SubmitAfterSalesCallback(AfterSalesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // LoadingDialog.dismiss takes no activity, so this show is paired with the dismiss at the
        // start of both outcomes.
        LoadingDialog.show(activity);
        super.onStart();
    }

    @Override
    public void onFailure(int errorNo, Object strMsg) {
        LoadingDialog.dismiss();
        // A 401 is reported to SessionUtils before the generic toast.
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(activity);
        }
        AppUtils.showToast(R.string.abnormal_network);
        super.onFailure(errorNo, strMsg);
    }

    @Override
    public void onSuccess(Object result) {
        LoadingDialog.dismiss();
        ResultMessage message = JsonUtils.fromJson(result, ResultMessage.class);
        AppUtils.showToast(message.getContent());
        if ("Success".equals(message.getType())) {
            // Reuses the shipment broadcasts, so the same three order lists are notified.
            ShipResultCallback.notifyOrderLists(activity);
            activity.finish();
        }
        super.onSuccess(result);
    }
}

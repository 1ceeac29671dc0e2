/*
 * Handles the ship-submission request for SubmitShipmentActivity: a loading dialog covers the
 * request, failures show a network toast, and a 'Success' reply notifies the order lists and
 * closes the screen.
 */
package com.ralmerex.home;

import android.app.Activity;
import android.content.Intent;

import com.example.online.R;
import com.ralmerex.model.ResultMessage;
import com.ralmerex.myview.LoadingDialog;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.tsz.afinal.http.AjaxCallBack;

class ShipResultCallback extends AjaxCallBack<Object> {

    final SubmitShipmentActivity activity;

    ShipResultCallback(SubmitShipmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Broadcasts the all, awaiting-delivery and awaiting-receipt list actions;
     * SubmitAfterSalesCallback reuses it.
     */
    static void notifyOrderLists(Activity activity) {
        for (String action : new String[]{"czy.ACTION_ORDER_ALL", "czy.ACTION_DELIVER_WAIT", "czy.ACTION_RECEIVED_WAIT"}) {
            activity.sendBroadcast(new Intent(action));
        }
    }

    @Override
    public void onStart() {
        // Shown before the request starts; both outcomes dismiss it first.
        LoadingDialog.show(activity);
        super.onStart();
    }

    @Override
    public void onFailure(int errorNo, Object strMsg) {
        LoadingDialog.dismiss();
        // A 401 also goes to SessionUtils, and the network toast still shows.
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
        // The server message is shown whether or not the type is 'Success'.
        AppUtils.showToast(message.getContent());
        if ("Success".equals(message.getType())) {
            notifyOrderLists(activity);
            activity.finish();
        }
        super.onSuccess(result);
    }
}

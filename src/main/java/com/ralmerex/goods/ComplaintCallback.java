/*
 * Submits a complaint from PublishedEvaluationActivity, with a loading dialog shown from onStart
 * until the request ends. A Success reply broadcasts three order actions, closes the screen and
 * confirms with a toast. Any other reply shows the complaint-failed toast.
 */
package com.ralmerex.goods;

import android.content.Intent;

import com.ralmerex.model.ResultMessage;
import com.ralmerex.myview.LoadingDialog;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;
import com.example.online.R;

import net.tsz.afinal.http.AjaxCallBack;

class ComplaintCallback extends AjaxCallBack<Object> {
    final PublishedEvaluationActivity activity;

    ComplaintCallback(PublishedEvaluationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart() {
        LoadingDialog.show(activity);
        super.onStart();
    }

    /**
     * Shows the network-error toast on every failure, after opening the login screen for 401.
     */
    @Override
    public void onFailure(int errorNo, Object strMsg) {
        LoadingDialog.dismiss();
        if (errorNo == 401)
            SessionUtils.onUnauthorized(activity.context);
        // 网络错误
        AppUtils.showToast(R.string.abnormal_network);
        super.onFailure(errorNo, strMsg);
    }

    @Override
    public void onSuccess(Object result) {
        LoadingDialog.dismiss();
        if (result != null) {
            AppUtils.log("返回结果：" + result.toString());
            // The parsed ResultMessage's type string alone decides the outcome; its other fields
            // are not read here.
            ResultMessage message = JsonUtils.fromJson(result,
                    ResultMessage.class);
            if (message.getType().equals("Success")) {
                // ACTION_ORDER_ALL, ACTION_DELIVER_WAIT and ACTION_RECEIVED_WAIT are sent before
                // finish(), so they go out while the activity is still open.
                activity.sendBroadcast(new Intent("czy.ACTION_ORDER_ALL"));
                activity.sendBroadcast(new Intent("czy.ACTION_DELIVER_WAIT"));
                activity.sendBroadcast(new Intent("czy.ACTION_RECEIVED_WAIT"));
                activity.finish();
                AppUtils.showToast("投诉已提交");
            } else {
                AppUtils.showToast("投诉失败");
            }
        } else {
            AppUtils.showToast("投诉失败");
        }
        super.onSuccess(result);
    }
}

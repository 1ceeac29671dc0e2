/*
 * Shared callback for requests that answer with a ResultMessage. Both outcomes dismiss the loading
 * dialog first. A success toasts the message content, and only type "Success" runs the onSuccess()
 * hook and then finishes the activity. onError defaults to a network-error toast and still runs
 * after a 401 has been passed to SessionUtils.
 */
package com.ralmerex.store;

import android.app.Activity;

import com.example.online.R;
import com.ralmerex.model.ResultMessage;
import com.ralmerex.myview.LoadingDialog;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.tsz.afinal.http.AjaxCallBack;

public class ResultCallback extends AjaxCallBack<Object> {
    protected final Activity activity;

    public ResultCallback(Activity activity) {
        this.activity = activity;
    }

    protected void onSuccess() {
    }

    protected void onSuccess(ResultMessage msg) {
        // The hook runs before finish(), so subclasses can still use the activity inside it.
        onSuccess();
        activity.finish();
    }

    protected void onError(Object body) {
        AppUtils.showToast(R.string.abnormal_network);
    }

    @Override
    public void onFailure(int errorNo, Object msg) {
        LoadingDialog.dismiss();
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(activity);
        }
        onError(msg);
    }

    @Override
    public void onSuccess(Object t) {
        LoadingDialog.dismiss();
        ResultMessage msg = JsonUtils.fromJson(t, ResultMessage.class);
        AppUtils.showToast(msg.getContent());
        if ("Success".equals(msg.getType())) {
            onSuccess(msg);
        }
    }
}

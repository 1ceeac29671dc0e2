/*
 * Handles the send-code reply for ResetPasswordActivity. A loading dialog covers the request; on
 * "Success" the code link is disabled and greyed, and the shared countdown task is posted again
 * starting from the activity's current countdown value.
 */
package com.example.online;

import com.ralmerex.model.ResultMessage;
import com.ralmerex.myview.LoadingDialog;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.tsz.afinal.http.AjaxCallBack;

class SendCodeCallback extends AjaxCallBack<Object> {

	final ResetPasswordActivity activity;

	SendCodeCallback(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		LoadingDialog.show(activity.context);
		AppUtils.log(">>>开始");
		super.onStart();
	}

	@Override
	public void onFailure(int errorNo, Object strMsg) {
		LoadingDialog.dismiss();
		AppUtils.log("返回code：" + errorNo);
		// A 401 goes to SessionUtils; every failure then shows the generic network toast.
		if (errorNo == 401) {
			SessionUtils.onUnauthorized(activity.context);
		}
		AppUtils.showToast(R.string.abnormal_network);
	}

	@Override
	public void onSuccess(Object t) {
		LoadingDialog.dismiss();

		// A null body only dismisses the dialog, with no toast.
		if (t != null) {
			AppUtils.log("返回结果：" + t.toString());
			ResultMessage mes = JsonUtils.fromJson(t,
					ResultMessage.class);
			if ("Success".equals(mes.getType())) {
				AppUtils.showToast("验证码已获取");
				activity.smsVerifyText.setText(activity.countdown + "秒后重发");
				activity.smsVerifyText.setClickable(false);
				activity.smsVerifyText
						.setBackgroundResource(R.drawable.bg_xiangray);
				// Posts the same countdownTask instance that initViewsFrom posts.
				activity.handler.postDelayed(activity.countdownTask, 1000);
			} else {
				AppUtils.showToast("获取验证码失败！");
			}
		}
		super.onSuccess(t);
	}
}

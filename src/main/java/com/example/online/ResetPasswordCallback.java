/*
 * Handles the password reset reply: the save button cannot be clicked while the request runs and
 * is restored afterwards. On "Success" the user name is saved, LoginActivity is started and
 * AppManager finishes all the activities it tracks.
 */
package com.example.online;

import android.content.Intent;

import com.ralmerex.model.ResultMessage;
import com.ralmerex.util.AppManager;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.util.SessionUtils;

import net.tsz.afinal.http.AjaxCallBack;

class ResetPasswordCallback extends AjaxCallBack<Object> {

	final ResetPasswordActivity activity;

	ResetPasswordCallback(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.saveButton.setClickable(false);
		AppUtils.log(">>>开始");
		super.onStart();
	}

	@Override
	public void onFailure(int errorNo, Object strMsg) {
		activity.saveButton.setClickable(true);
		AppUtils.log("返回code：" + errorNo);
		// A 401 also goes to SessionUtils before the generic network toast.
		if (errorNo == 401) {
			SessionUtils.onUnauthorized(activity.context);
		}
		AppUtils.showToast(R.string.abnormal_network);
	}

	@Override
	public void onSuccess(Object t) {
		activity.saveButton.setClickable(true);

		if (t != null) {
			AppUtils.log("返回结果：" + t.toString());
			ResultMessage mes = JsonUtils.fromJson(t,
					ResultMessage.class);
			// The server's content text is shown whether or not the reset succeeded.
			AppUtils.showToast(mes.getContent());
			if ("Success".equals(mes.getType())) {
				PrefUtils.putString("userName",
						activity.userName);
				Intent mIntent = new Intent(activity.context,
						LoginActivity.class);
				activity.startActivity(mIntent);
				AppManager.getInstance().finishAllActivity();
			}

		}
		super.onSuccess(t);
	}
}

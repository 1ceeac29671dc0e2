/*
 * Handles the forgot-password request: while it runs, the next-step button is disabled and a
 * loading dialog is shown, and both are undone on either outcome. A "Success" reply opens
 * ResetPasswordActivity with the typed user name.
 */
package com.example.online;

import android.content.Intent;

import com.ralmerex.model.ResultMessage;
import com.ralmerex.myview.LoadingDialog;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;

import net.tsz.afinal.http.AjaxCallBack;

class ForgetPasswordCallback extends AjaxCallBack<Object> {

	final ForgetPasswordActivity activity;

	ForgetPasswordCallback(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.nextStepButton.setEnabled(false);
		AppUtils.log(">>>开始");
		LoadingDialog.show(activity.context);
		super.onStart();
	}

	/**
	 * Every HTTP failure shows the no-network message, whatever errorNo is.
	 */
	@Override
	public void onFailure(int errorNo, Object strMsg) {
		activity.nextStepButton.setEnabled(true);
		LoadingDialog.dismiss();
		AppUtils.log("返回code：" + errorNo);
		AppUtils.showToast(R.string.not_network);
	}

	@Override
	public void onSuccess(Object t) {
		activity.nextStepButton.setEnabled(true);
		LoadingDialog.dismiss();

		// A null body skips navigation; any type other than "Success" shows the server's content
		// text as a toast.
		if (t != null) {
			ResultMessage mess = JsonUtils.fromJson(t,
					ResultMessage.class);

			if ("Success".equals(mess.getType())) {
				Intent mIntent = new Intent(activity.context,
						ResetPasswordActivity.class);
				// ResetPasswordActivity reads this "user_name" extra for its send-code and reset
				// requests.
				mIntent.putExtra("user_name", activity.userNameEdit.getText()
						.toString());
				activity.startActivity(mIntent);
			} else {
				AppUtils.showToast(mess.getContent());
			}
		}
		super.onSuccess(t);
	}
}

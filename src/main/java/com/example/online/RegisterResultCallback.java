/*
 * Handles the HTTP response to the registration submitted from RegisterInfoActivity. The next-step
 * button is disabled when the request starts and enabled again on failure or success, so a second
 * submit can't start while one is pending. On a Success type it saves the phone number as
 * userName, starts LoginActivity and finishes all activities. Any other type shows the server's
 * content as a toast.
 */
package com.example.online;

import android.content.Intent;

import com.ralmerex.util.AppManager;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.model.ResultMessage;

class RegisterResultCallback extends net.tsz.afinal.http.AjaxCallBack<Object>{

	final RegisterInfoActivity activity;

	RegisterResultCallback(RegisterInfoActivity registerInfoActivity) {
		this.activity = registerInfoActivity;
	}

	@Override
	public void onStart() {
		activity.btnNextStep.setEnabled(false);
		AppUtils.log(">>>\u5f00\u59cb");
		super.onStart();
	}

	@Override
	public void onFailure(int errorNo, Object strMsg) {
		activity.btnNextStep.setEnabled(true);
		AppUtils.log("\u8fd4\u56decode\uff1a" + errorNo);
		AppUtils.showToast("\u6570\u636e\u5f02\u5e38\uff0c\u6ce8\u518c\u5931\u8d25");
	}

	@Override
	public void onSuccess(Object obj) {
		activity.btnNextStep.setEnabled(true);
		// A null body skips parsing but still reaches super.onSuccess.
		if (obj != null) {
			AppUtils.log("\u8fd4\u56de\u7ed3\u679c\uff1a" + obj.toString());
			ResultMessage resultMessage = JsonUtils.fromJson(obj, ResultMessage.class);
			if ("Success".equals(resultMessage.getType())) {
				AppUtils.showToast("\u6210\u529f\u6ce8\u518c");
				// userName is read from etMobile when the response arrives, not when the request
				// was sent.
				PrefUtils.putString("userName", activity.etMobile.getText().toString());
				Intent intent = new Intent(activity.context, LoginActivity.class);
				activity.startActivity(intent);
				//关闭所有Activity
				AppManager.getInstance().finishAllActivity();
			} else {
				// The empty-string prefix turns a null content into the text null instead of
				// passing null to showToast.
				AppUtils.showToast("" + resultMessage.getContent());
			}
		}
		super.onSuccess(obj);
	}
}

/*
 * Handles the response to RegisterActivity's invite-code check. A loading dialog is shown when the
 * request starts and dismissed on both failure and success. A Success type opens
 * RegisterInfoActivity with the entered invite code as the invite_code extra. Other types show the
 * server's content as a toast, and network failures show the not_network string.
 */
package com.example.online;

import android.content.Intent;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.model.ResultMessage;
import com.ralmerex.myview.LoadingDialog;

class RegisterSubmitCallback extends net.tsz.afinal.http.AjaxCallBack<Object>{

	final RegisterActivity activity;

	RegisterSubmitCallback(RegisterActivity registerActivity) {
		this.activity = registerActivity;
	}

	@Override
	public void onStart() {
		AppUtils.log(">>>\u5f00\u59cb");
		LoadingDialog.show(activity.context);
		super.onStart();
	}

	@Override
	public void onFailure(int errorNo, Object strMsg) {
		LoadingDialog.dismiss();
		AppUtils.log("\u8fd4\u56decode\uff1a" + errorNo);
		AppUtils.showToast(R.string.not_network);
	}

	@Override
	public void onSuccess(Object obj) {
		LoadingDialog.dismiss();
		// A null body only dismisses the dialog; no screen is opened and no toast is shown.
		if (obj != null) {
			ResultMessage resultMessage = JsonUtils.fromJson(obj, ResultMessage.class);
			if ("Success".equals(resultMessage.getType())) {//验证成功跳转下一步 
				Intent intent = new Intent(activity.context, RegisterInfoActivity.class);
				intent.putExtra("invite_code", activity.etInviteCode.getText().toString());
				activity.startActivity(intent);
			} else {
				AppUtils.showToast(resultMessage.getContent());
			}
		}
		super.onSuccess(obj);
	}
}

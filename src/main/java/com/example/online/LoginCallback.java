/*
 * Handles the login request: a loading dialog covers the call and a toast reports failure. On
 * success the reply is parsed, the user is logged in to Ntalker chat, the user name and password
 * are stored in preferences, and MainActivity replaces LoginActivity.
 */
package com.example.online;

import android.content.Intent;
import android.text.TextUtils;

import cn.xiaoneng.uiapi.Ntalker;

import com.ralmerex.model.LoginInfo;
import com.ralmerex.myview.LoadingDialog;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.PrefUtils;

import net.tsz.afinal.http.AjaxCallBack;

class LoginCallback extends AjaxCallBack<Object> {

	final LoginActivity activity;

	LoginCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {

		AppUtils.log(">>>开始");
		LoadingDialog.show(activity.context);
		super.onStart();
	}

	@Override
	public void onFailure(int status, Object strMsg) {
		LoadingDialog.dismiss();
		// An empty failure message falls back to the generic network toast; otherwise the text
		// goes to JsonUtils to be shown as an error.
		if (TextUtils.isEmpty((String) strMsg)) {
			AppUtils.showToast(R.string.abnormal_network);
		} else {
			JsonUtils.showErrorMessage((String) strMsg);
		}
		super.onFailure(status, strMsg);
	}

	@Override
	public void onSuccess(Object t) {
		AppUtils.log(">>>成功...." + t.toString());
		LoginInfo bean = JsonUtils.parseLoginInfo(t.toString());
		// The chat display name joins level name, real name and mobile with underscores.
		Ntalker.getInstance().login(bean.getUserId(),
				bean.getLev_name() + "_" + bean.getRealName() + "_"
						+ bean.getMobile(), 0);// 登陆交流
		LoadingDialog.dismiss();
		PrefUtils.putString("userName", activity.userName);
		PrefUtils.putString("password", activity.password);
		// Finishing LoginActivity means Back from MainActivity does not return to the login
		// screen.
		activity.startActivity(new Intent(activity.context, MainActivity.class));
		activity.finish();

		super.onSuccess(t);
	}
}

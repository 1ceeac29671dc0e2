package com.ralmerex.set;

import com.ralmerex.model.ResultMessage;
import com.ralmerex.myview.LoadingDialog;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.afinal.f.a_2;

class EditUserCallback extends a_2<Object> {
	final android.app.Activity activity;

	EditUserCallback(android.app.Activity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int errorNo, Object strMsg) {
		LoadingDialog.dismiss();
		if (errorNo == 401)
			SessionUtils.onUnauthorized(activity);
		JsonUtils.showErrorMessage(String.valueOf(strMsg));
	}

	@Override
	public void a(Object t) {
		LoadingDialog.dismiss();
		ResultMessage msg = JsonUtils.fromJson(t, ResultMessage.class);
		AppUtils.showToast(msg.getContent());
		if ("Success".equals(msg.getType()))
			onSuccess(msg);
	}

	void onSuccess(ResultMessage msg) {
		activity.finish();
	}
}

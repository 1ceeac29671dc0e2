package com.example.online;

import android.content.Intent;
import android.text.TextUtils;

import cn.xiaoneng.uiapi.Ntalker;

import com.ralmerex.model.LoginInfo;
import com.ralmerex.myview.LoadingDialog;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.PrefUtils;

import net.afinal.f.a_2;

class LoginCallback extends a_2<Object> {

	final LoginActivity activity;

	LoginCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {

		AppUtils.log(">>>开始");
		LoadingDialog.show(activity.context);
		super.a();
	}

	@Override
	public void a(int status, Object strMsg) {
		LoadingDialog.dismiss();
		if (TextUtils.isEmpty((String) strMsg)) {
			AppUtils.showToast(R.string.abnormal_network);
		} else {
			JsonUtils.showErrorMessage((String) strMsg);
		}
		super.a(status, strMsg);
	}

	@Override
	public void a(Object t) {
		AppUtils.log(">>>成功...." + t.toString());
		LoginInfo bean = JsonUtils.parseLoginInfo(t.toString());
		Ntalker.getInstance().login(bean.getUserId(),
				bean.getLev_name() + "_" + bean.getRealName() + "_"
						+ bean.getMobile(), 0);// 登陆交流
		LoadingDialog.dismiss();
		PrefUtils.putString("userName", activity.userName);
		PrefUtils.putString("password", activity.password);
		activity.startActivity(new Intent(activity.context, MainActivity.class));
		activity.finish();

		super.a(t);
	}
}

package com.ralmerex.home;

import android.content.Intent;

import com.example.online.R;
import com.ralmerex.model.ResultMessage;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;

import net.afinal.f.a_2;

class AddBankCallback extends a_2<Object> {
	final BankEditActivity activity;

	AddBankCallback(BankEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int errorNo, Object strMsg) {
		AppUtils.showToast(R.string.abnormal_network);
	}

	@Override
	public void a(Object result) {
		ResultMessage message = JsonUtils.fromJson(result, ResultMessage.class);
		AppUtils.showToast(message.getContent());
		if ("Success".equals(message.getType())) {
			activity.startActivity(new Intent(activity, BankSelectActivity.class));
			activity.finish();
		}
	}
}

package com.ralmerex.home;

import com.ralmerex.model.TransactionDetail;
import com.ralmerex.util.JsonUtils;

import net.afinal.f.a_2;

class TransactionDetailCallback extends a_2<Object> {
	final TransactionDetailActivity activity;

	TransactionDetailCallback(TransactionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int errorNo, Object strMsg) {
		activity.loadState = 3;
	}

	@Override
	public void a(Object result) {
		activity.detail = JsonUtils.fromJson(result, TransactionDetail.class);
		activity.loadState = activity.detail == null ? 4 : 5;
	}
}

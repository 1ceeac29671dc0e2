/*
 * Parses a transaction detail into TransactionDetailActivity and records the outcome in loadState:
 * 3 on failure, 4 when parsing yields null, 5 when a detail was read.
 */
package com.ralmerex.home;

import com.ralmerex.model.TransactionDetail;
import com.ralmerex.util.JsonUtils;

import net.tsz.afinal.http.AjaxCallBack;

class TransactionDetailCallback extends AjaxCallBack<Object> {
	final TransactionDetailActivity activity;

	TransactionDetailCallback(TransactionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int errorNo, Object strMsg) {
		activity.loadState = 3;
	}

	@Override
	public void onSuccess(Object result) {
		activity.detail = JsonUtils.fromJson(result, TransactionDetail.class);
		activity.loadState = activity.detail == null ? 4 : 5;
	}
}

/*
 * Fills BankSelectActivity's bank list from a response and records the outcome in its loadState: 3
 * on failure or unparsable data, 4 when the list is empty, 5 otherwise.
 */
package com.ralmerex.home;

import com.ralmerex.util.JsonUtils;

import net.tsz.afinal.http.AjaxCallBack;

class LoadBanksCallback extends AjaxCallBack<Object> {
	final BankSelectActivity activity;

	LoadBanksCallback(BankSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int errorNo, Object strMsg) {
		activity.loadState = 3;
	}

	@Override
	public void onSuccess(Object result) {
		activity.banks = JsonUtils.parseBankList(String.valueOf(result));
		activity.loadState = activity.banks == null ? 3 : activity.banks.isEmpty() ? 4 : 5;
	}
}

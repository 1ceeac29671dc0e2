/*
 * Refreshes BankSelectActivity after a reload: replaces the bank list, feeds it to the adapter and
 * shows the page as empty (4) for a null or empty list, else 5.
 */
package com.ralmerex.home;

import com.ralmerex.util.JsonUtils;

import net.tsz.afinal.http.AjaxCallBack;

class ReloadBanksCallback extends AjaxCallBack<Object> {
	final BankSelectActivity activity;

	ReloadBanksCallback(BankSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		activity.banks = JsonUtils.parseBankList(String.valueOf(result));
		activity.bankAdapter.setBanks(activity.banks);
		activity.loadPage.state = activity.banks == null || activity.banks.isEmpty() ? 4 : 5;
		activity.loadPage.showPage();
	}
}

package com.ralmerex.home;

import com.ralmerex.util.JsonUtils;

import net.afinal.f.a_2;

class ReloadBanksCallback extends a_2<Object> {
	final BankSelectActivity activity;

	ReloadBanksCallback(BankSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(Object result) {
		activity.banks = JsonUtils.parseBankList(String.valueOf(result));
		activity.bankAdapter.setBanks(activity.banks);
		activity.loadPage.state = activity.banks == null || activity.banks.isEmpty() ? 4 : 5;
		activity.loadPage.showPage();
	}
}

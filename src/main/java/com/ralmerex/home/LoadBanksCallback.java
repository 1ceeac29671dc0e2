package com.ralmerex.home;

import com.ralmerex.util.JsonUtils;

import net.afinal.f.a_2;

class LoadBanksCallback extends a_2<Object> {
	final BankSelectActivity activity;

	LoadBanksCallback(BankSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int errorNo, Object strMsg) {
		activity.loadState = 3;
	}

	@Override
	public void a(Object result) {
		activity.banks = JsonUtils.parseBankList(String.valueOf(result));
		activity.loadState = activity.banks == null ? 3 : activity.banks.isEmpty() ? 4 : 5;
	}
}

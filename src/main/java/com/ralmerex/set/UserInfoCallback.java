package com.ralmerex.set;

import com.ralmerex.model.MusUsersEntity;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.afinal.f.a_2;

class UserInfoCallback extends a_2<Object> {
	final UserInfoActivity activity;

	UserInfoCallback(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int errorNo, Object strMsg) {
		if (errorNo == 401)
			SessionUtils.onUnauthorized(activity);
		activity.loadState = 3;
	}

	@Override
	public void a(Object t) {
		activity.userInfo = JsonUtils.fromJson(t, MusUsersEntity.class);
		activity.loadState = activity.userInfo == null ? 4 : 5;
	}
}

/*
 * Parses the user profile into UserInfoActivity.userInfo and sets its loadState. It sets 3 on
 * failure (after any 401 handling), 4 when parsing yields null, and 5 otherwise.
 */
package com.ralmerex.set;

import com.ralmerex.model.MusUsersEntity;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.tsz.afinal.http.AjaxCallBack;

class UserInfoCallback extends AjaxCallBack<Object> {
	final UserInfoActivity activity;

	UserInfoCallback(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int errorNo, Object strMsg) {
		if (errorNo == 401)
			SessionUtils.onUnauthorized(activity);
		activity.loadState = 3;
	}

	@Override
	public void onSuccess(Object t) {
		activity.userInfo = JsonUtils.fromJson(t, MusUsersEntity.class);
		activity.loadState = activity.userInfo == null ? 4 : 5;
	}
}

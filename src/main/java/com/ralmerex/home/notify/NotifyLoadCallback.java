/*
 * Callback for the synchronous first-page notification request. It parses the reply into
 * fragment.notifies and records a numeric code in fragment.loadState (3 failure, 4 empty, 5 data)
 * that NotifyFragment.getPageState turns into a page state.
 */
package com.ralmerex.home.notify;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.model.Notifys;

import net.tsz.afinal.http.AjaxCallBack;

class NotifyLoadCallback extends AjaxCallBack<Object> {
	final NotifyFragment fragment;

	NotifyLoadCallback(NotifyFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int errorNo, Object strMsg) {
		fragment.loadState = 3;
		AppUtils.showToast("数据异常");
		super.onFailure(errorNo, strMsg);
	}

	@Override
	public void onSuccess(Object result) {
		if (result != null) {
			AppUtils.log("返回结果：" + result.toString());
			Notifys n = JsonUtils.fromJson(result.toString(), Notifys.class);
			// If parsing yields null, notifies is not overwritten, so the emptiness test below
			// decides the final code and may override this 4.
			if (n == null) {
				fragment.loadState = 4;
			} else {
				fragment.notifies = n.getRows();
			}
			// Whenever this runs it settles loadState: any non-empty list gives 5, a null or
			// zero-size list gives 4.
			if (fragment.notifies == null||fragment.notifies.size()<=0) {
				fragment.loadState = 4;
			} else {
				AppUtils.log("size>>>" + fragment.notifies.size());
				fragment.loadState = 5;
			}
		}
	}
}

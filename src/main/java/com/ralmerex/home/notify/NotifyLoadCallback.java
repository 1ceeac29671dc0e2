package com.ralmerex.home.notify;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.model.Notifys;

import net.afinal.f.a_2;

class NotifyLoadCallback extends a_2<Object> {
	final NotifyFragment fragment;

	NotifyLoadCallback(NotifyFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void a(int errorNo, Object strMsg) {
		fragment.loadState = 3;
		AppUtils.showToast("数据异常");
		super.a(errorNo, strMsg);
	}

	@Override
	public void a(Object result) {
		if (result != null) {
			AppUtils.log("返回结果：" + result.toString());
			Notifys n = JsonUtils.fromJson(result.toString(), Notifys.class);
			if (n == null) {
				fragment.loadState = 4;
			} else {
				fragment.notifies = n.getRows();
			}
			if (fragment.notifies == null||fragment.notifies.size()<=0) {
				fragment.loadState = 4;
			} else {
				AppUtils.log("size>>>" + fragment.notifies.size());
				fragment.loadState = 5;
			}
		}
	}
}

/*
 * Handles replies to fetchNotifies for both pull-to-refresh and load-more, using fragment.loadMode
 * to pick the view to close. Refresh replies replace the fragment's list at once; load-more
 * replies are passed to NotifyLoadMoreHandler after a delay.
 */
package com.ralmerex.home.notify;

import android.os.Handler;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.model.Notifys;

import net.tsz.afinal.http.AjaxCallBack;

class NotifyRefreshCallback extends AjaxCallBack<Object> {

	final NotifyFragment fragment;

	NotifyRefreshCallback(NotifyFragment fragment) {
		super();
		this.fragment = fragment;
	}

	// loadMode: -1 下拉刷新, -2 加载更多
	@Override
	public void onFailure(int errorNo, Object strMsg) {
		// Only the view that started the request is closed; a refresh failure reports code 1 to
		// the pull layout.
		if (fragment.loadMode == fragment.modeRefresh) {
			fragment.refreshLayout.refreshFinish(1);
		}
		if (fragment.loadMode == fragment.modeLoadMore) {
			fragment.listView.finishLoadMore();
		}
		// Undoes the page change made by onRefresh or onLoadMore so the next attempt asks for the
		// same page again.
		fragment.pageNumber = fragment.lastPageNumber;
		AppUtils.showToast("数据异常");
		super.onFailure(errorNo, strMsg);
	}

	@Override
	public void onSuccess(Object result) {
		if (fragment.loadMode == fragment.modeRefresh) {
			// The refresh header closes with code 0 before the reply is checked, so it also closes
			// when the result is null.
			fragment.refreshLayout.refreshFinish(0);
		}
		if (result == null) {
			AppUtils.showToast("数据不存在！");
			return;
		}
		AppUtils.log("返回结果：" + result.toString());
		if (fragment.loadMode == fragment.modeLoadMore) {
			// Appending is deferred by 1500 ms through NotifyLoadMoreHandler, which also closes
			// the load-more footer then.
			Handler handler = new NotifyLoadMoreHandler(this, result);
			handler.sendEmptyMessageDelayed(0, 1500);
		} else {
			Notifys n = JsonUtils.fromJson(result.toString(), Notifys.class);
			// A refresh replaces the whole list; a parse failure leaves notifies null and falls
			// into the empty branch.
			fragment.notifies = n == null ? null : n.getRows();
			if (fragment.notifies != null && fragment.notifies.size() != 0) {
				if (fragment.notifies.size() >= fragment.pageSize)
					fragment.listView.setHasMoreData(true);
				else
					fragment.listView.setHasMoreData(false);
				AppUtils.log("返回：" + fragment.notifies.size());
				fragment.adapter.setData(fragment.notifies);
			} else {
				// An empty refresh sets code 4 and asks the base fragment to redraw, so the empty
				// view replaces the list.
				fragment.loadState = 4;
				fragment.showLoadPageState();
				AppUtils.showToast("没有消息");
			}
		}
	}
}

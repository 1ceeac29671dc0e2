/*
 * Applies a load-more reply to NotifyFragment on the main looper after the delay set by
 * NotifyRefreshCallback. It parses the stored result, appends rows to the fragment's list and
 * updates the has-more flag, or rolls the page number back when nothing new arrived.
 */
package com.ralmerex.home.notify;

import android.os.Handler;
import android.os.Message;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.model.Notify;
import com.ralmerex.model.Notifys;

import java.util.List;

class NotifyLoadMoreHandler extends Handler {

	final NotifyRefreshCallback callback;
	private final Object result;

	NotifyLoadMoreHandler(NotifyRefreshCallback callback, Object result) {
		super();
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void handleMessage(Message msg) {
		// The footer is closed first so it stops spinning whatever the reply contains.
		callback.fragment.listView.finishLoadMore();
		Notifys ns = JsonUtils.fromJson(result.toString(), Notifys.class);
		List<Notify> list = ns == null ? null : ns.getRows();
		if (list == null || list.size() == 0) {
			callback.fragment.listView.setHasMoreData(false);
			// No new rows means the page did not exist, so pageNumber returns to the value saved
			// before it was incremented.
			callback.fragment.pageNumber = callback.fragment.lastPageNumber;
			AppUtils.showToast("已经加载完全部消息");
		} else {
			callback.fragment.notifies.addAll(list);
			callback.fragment.adapter.setData(callback.fragment.notifies);
			// A full page, for example 15 rows with pageSize 15, may be followed by another; 7
			// rows means this was the last one.
			if (list.size() >= callback.fragment.pageSize)
				callback.fragment.listView.setHasMoreData(true);
			else {
				callback.fragment.listView.setHasMoreData(false);
				AppUtils.showToast("已经加载完全部消息");
			}
		}
	}

}

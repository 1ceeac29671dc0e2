/*
 * Paged notification list with pull-to-refresh and load-more. The first page is fetched by
 * getPageState through a synchronous request whose NotifyLoadCallback writes notifies and
 * loadState on this fragment, which are then mapped to a page state. Later pages and refreshes go
 * through fetchNotifies with NotifyRefreshCallback, which reads loadMode to tell the two apart and
 * restores pageNumber from lastPageNumber on failure. Callbacks reach straight into these
 * package-private fields, so their names and meaning must stay in step.
 */
package com.ralmerex.home.notify;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralmerex.adapter.NotifyAdapter;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.model.Notify;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.myview.PullToRefreshLayout;
import com.ralmerex.myview.PullableListView;
import com.example.online.BaseFragment;
import com.example.online.R;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 消息通知
 */
public class NotifyFragment extends BaseFragment implements
		PullToRefreshLayout.OnRefreshListener, PullableListView.OnLoadListener {
	/**
	 * pageNumber starts at 1; lastPageNumber holds the page before the latest change so callbacks
	 * can roll back; loadMode holds modeRefresh or modeLoadMore for the request in flight.
	 */
	int pageNumber = 1, pageSize = 15, lastPageNumber, loadMode;
	PullToRefreshLayout refreshLayout;
	PullableListView listView;

	List<Notify> notifies;
	NotifyAdapter adapter;
	final int modeRefresh = -1, modeLoadMore = -2;

	public NotifyFragment() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts the base fragment's load cycle once the activity exists, which leads to
		// getPageState and then a view factory.
		reload();
	}

	@Override
	protected View createSuccessView() {
		View view = AppUtils.inflate(R.layout.fragment_message_xtxx);
		refreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);

		listView = (PullableListView) view.findViewById(R.id.content_view);
		// 设置初始状态
		listView.setOnLoadListener(this);
		// A first page that came back full, for example 15 rows with pageSize 15, may have more
		// behind it; a shorter or absent list turns load-more off.
		if (notifies != null && notifies.size() >= pageSize)
			listView.setHasMoreData(true);
		else
			listView.setHasMoreData(false);

		adapter = new NotifyAdapter(getActivity());

		adapter.setData(notifies);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		return view;
	}

	@Override
	protected LoadPageHelper.LoadState getPageState() {
		LoadPageHelper.LoadState state;
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			state = LoadPageHelper.LoadState.ERROR;
		} else {
			AjaxParams params = new AjaxParams();
			params.put("page_index", pageNumber + "");
			params.put("page_size", pageSize + "");
			params.put("user_id", PrefUtils.getUserId() + "");
			AppUtils.log(">>>" + params.toString());
			// The state below is read right after this call, so it relies on NotifyLoadCallback
			// having set loadState before getSync returns; the request sends the current
			// pageNumber, which is 1 on the first load.
			new FinalHttp().getSync("https://api.shop.example/api/Notify/GetList", PrefUtils.getToken(), params,
					new NotifyLoadCallback(this));
			// 5: 有数据, 4: 无数据, 其他: 出错
			state = loadState == 5 ? LoadPageHelper.LoadState.SUCCESS
					: loadState == 4 ? LoadPageHelper.LoadState.EMPTY : LoadPageHelper.LoadState.ERROR;
		}
		return state;
	}

	/**
	 * Asynchronous counterpart of the first-page request; the callback applies the rows according
	 * to loadMode, which the caller must set beforehand.
	 */
	private void fetchNotifies() {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
		} else {
			AjaxParams params = new AjaxParams();
			params.put("page_index", pageNumber + "");
			params.put("page_size", pageSize + "");
			params.put("user_id", PrefUtils.getUserId() + "");
			AppUtils.log(">>>" + params.toString());
			new FinalHttp().get("https://api.shop.example/api/Notify/GetList", PrefUtils.getToken(), params,
					new NotifyRefreshCallback(this));
		}
	}

	@Override
	protected View createEmptyView() {
		View view = AppUtils.inflate(R.layout.loadpage_empty);
		TextView tv = (TextView) view.findViewById(R.id.tvEmpty);
		tv.setText("暂无消息~");
		return view;
	}

	@Override
	public void onLoadMore(PullableListView pullableView) {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			// Without a network no request is made, so the footer is closed here and pageNumber is
			// left unchanged.
			listView.finishLoadMore();
		} else {
			// Save the current page before advancing, e.g. 2 becomes 3 with lastPageNumber 2, so
			// an empty or failed reply can restore 2.
			lastPageNumber = pageNumber;
			pageNumber++;
			loadMode = modeLoadMore;
			fetchNotifies();
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			// Closes the pull header with code 1, the same code NotifyRefreshCallback uses on
			// failure, 0 being its success code.
			pullToRefreshLayout.refreshFinish(1);
		} else {
			lastPageNumber = pageNumber;
			// A refresh always asks for page 1 again; lastPageNumber keeps the old page in case
			// the request fails.
			pageNumber = 1;
			loadMode = modeRefresh;
			fetchNotifies();
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new NotifyItemClickListener(
			this);

}

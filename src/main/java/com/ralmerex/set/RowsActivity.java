/*
 * Base screen for simple lists loaded from the server. Subclasses supply a title, an endpoint and
 * a row formatter. Loading does a GET with the user id and token, keeps each array element as a
 * JsonObject in rows, and maps loadState 5, 4 and any other value to success, empty and error.
 * showRows turns rows into display strings for the OptionAdapter, and post sends a change and then
 * reloads the whole page on success.
 */
package com.ralmerex.set;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.online.BaseActivity;
import com.example.online.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralmerex.goods.adapter.OptionAdapter;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.util.SessionUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

abstract class RowsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Starts empty so that showRows works before any load. After each fetch the whole list is
	 * replaced rather than changed in place, and subclasses index it by list position.
	 */
	List<JsonObject> rows = new ArrayList<>();
	OptionAdapter adapter;
	ListView listView;

	abstract String title();

	abstract String url();

	/**
	 * Formats one element of the response array as the display text for its row.
	 */
	abstract String row(JsonObject o);

	@Override
	public void initContentView() {
		setContentView(R.layout.aty_model);
	}

	@Override
	protected void initTitleBar() {
		titleView.setText(title());
	}

	@Override
	protected View createContentView() {
		View view = AppUtils.inflate(R.layout.aty_set_list);
		initViewsFrom(view);
		return view;
	}

	@Override
	protected void initViewsFrom(View view) {
		listView = (ListView) view.findViewById(R.id.listView);
		adapter = new OptionAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Draws whatever rows currently holds, which is empty unless a load has already finished.
		showRows();
	}

	void showRows() {
		// Lines match rows by index, and item click handlers rely on this through
		// rows.get(position).
		String[] lines = new String[rows.size()];
		for (int i = 0; i < lines.length; i++)
			lines[i] = row(rows.get(i));
		adapter.setData(lines);
	}

	@Override
	protected LoadPageHelper.LoadState getLoadPageState() {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			return LoadPageHelper.LoadState.ERROR;
		}
		AjaxParams params = new AjaxParams();
		params.put("user_id", PrefUtils.getUserId());
		new FinalHttp().getSync(url(), PrefUtils.getToken(), params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(int errorNo, Object strMsg) {
				if (errorNo == 401)
					SessionUtils.onUnauthorized(RowsActivity.this);
				loadState = 3;
			}

			@Override
			public void onSuccess(Object t) {
				List<JsonObject> list = new ArrayList<>();
				// The response must be a JSON array of objects; any other shape makes
				// getAsJsonArray or getAsJsonObject throw.
				for (JsonElement e : JsonParser.parseString(t.toString()).getAsJsonArray())
					list.add(e.getAsJsonObject());
				// The list is assigned only once it is fully built, so a parse error partway
				// through leaves the previous rows in place.
				rows = list;
				loadState = list.isEmpty() ? 4 : 5;
			}
		});
		// adapter is null until initViewsFrom has run. Once it exists, the fresh rows are redrawn
		// through runOnUiThread.
		if (adapter != null)
			runOnUiThread(this::showRows);
		// For example, an empty array gives loadState 4 and EMPTY, and a failed request gives 3
		// and ERROR.
		return loadState == 5 ? LoadPageHelper.LoadState.SUCCESS
				: loadState == 4 ? LoadPageHelper.LoadState.EMPTY : LoadPageHelper.LoadState.ERROR;
	}

	@Override
	protected View createFooterView() {
		return AppUtils.inflate(R.layout.loadpage_empty);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * params may be null, as the invite screen passes. On success loadPage.show() loads the page
	 * again, so the list reflects the change.
	 */
	void post(String url, AjaxParams params) {
		new FinalHttp().post(url, PrefUtils.getToken(), params, new EditUserCallback(this) {
			@Override
			protected void onSuccess(com.ralmerex.model.ResultMessage msg) {
				loadPage.show();
			}
		});
	}
}

/*
 * Handles the search box's keyboard actions. The keyboard is hidden on any action; the search
 * action or an Enter key event runs the same checks and GoodsActivity launch as the search button.
 */
package com.example.online;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ralmerex.home.GoodsActivity;
import com.ralmerex.util.AppManager;
import com.ralmerex.util.AppUtils;

class SearchEditorActionListener implements OnEditorActionListener {

	final SearchActivity activity;

	SearchEditorActionListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		InputMethodManager imManager = (InputMethodManager) activity.searchEdit
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);

		// This runs before the action is checked, so every editor action hides the keyboard, not
		// only searches.
		imManager.hideSoftInputFromWindow(activity.getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		AppUtils.log(">>>actionId" + actionId);
		// event is null for plain IME actions, so the Enter test checks it first; either
		// IME_ACTION_SEARCH or an Enter key event starts the search.
		if (((actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))) {
			AppUtils.log(">>>搜索");
			activity.keyword = activity.searchEdit.getText().toString();
			if (TextUtils.isEmpty(activity.keyword)) {
				AppUtils.showToast("请输入搜索内容");
				// Returning true marks the action as handled even when the search is refused.
				return true;
			}
			if (!AppUtils.isNetworkAvailable()) {
				AppUtils.showToast(R.string.not_network);
				return true;
			}

			AppManager.getInstance().finishActivity(GoodsActivity.class);
			activity.startActivity(new Intent(activity,
					GoodsActivity.class).putExtra("strSearch",
					activity.keyword));
			activity.finish();
			return true;
		}
		// Other actions return false, so the editor's default handling still runs.
		return false;

	}

}

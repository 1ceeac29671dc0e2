/*
 * On a tap of the search button, copies the box text into the activity's keyword and shows a toast
 * if it is empty or there is no network. Otherwise it finishes any GoodsActivity, opens a new one
 * for that keyword and closes the search screen.
 */
package com.example.online;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.ralmerex.home.GoodsActivity;
import com.ralmerex.util.AppManager;
import com.ralmerex.util.AppUtils;

class SearchClickListener implements OnClickListener {

	final SearchActivity activity;

	SearchClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.keyword = activity.searchEdit.getText().toString();
		if (TextUtils.isEmpty(activity.keyword)) {
			AppUtils.showToast("请输入搜索内容");
			return;
		}
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			return;
		}
		AppManager.getInstance().finishActivity(GoodsActivity.class);
		activity.startActivity(new Intent(activity,
				GoodsActivity.class).putExtra("strSearch",
				activity.keyword));
		activity.finish();
	}

}

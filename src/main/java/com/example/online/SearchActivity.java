/*
 * Search screen whose title bar shows a search box in place of the title, prefilled from the
 * "strSearch" extra. The search button and the keyboard's search action go to two listeners that
 * check the keyword and open GoodsActivity.
 */
package com.example.online;

import android.text.TextUtils;
import android.view.View;

import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.util.AppUtils;

public class SearchActivity extends BaseActivity {

	@Override
	public void initContentView() {
		setContentView(R.layout.aty_model);
	}

	@Override
	protected void initViewsFrom(View view) {

	}

	@Override
	protected View createContentView() {
		View root=AppUtils.inflate(R.layout.aty_search);
		initViewsFrom(root);
		return root;
	}

	/**
	 * Shared with both listeners, which overwrite it with the typed text before searching.
	 */
	String keyword;

	@Override
	protected void initTitleBar() {
		keyword = getIntent().getStringExtra("strSearch");
		searchButton.setVisibility(View.VISIBLE);
		searchEdit.setVisibility(View.VISIBLE);
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(
				this));
		if (!TextUtils.isEmpty(keyword)) {

			searchEdit.setText(keyword);

			// Puts the cursor after the prefilled text, e.g. the keyword "shoes" gives position 5.
			searchEdit.setSelection(keyword.length());
		}
		backButton.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.GONE);
		searchButton.setOnClickListener(new SearchClickListener(this));
	}

	@Override
	protected View createFooterView() {
		return null;
	}

	@Override
	protected LoadPageHelper.LoadState getLoadPageState() {
		return LoadPageHelper.LoadState.SUCCESS;
	}

}

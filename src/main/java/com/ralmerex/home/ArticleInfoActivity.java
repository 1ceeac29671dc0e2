/*
 * Shows a system article as plain text: once the content area is ready, a new TextView holding the
 * intent's title and content on two lines is added to the layout_view container.
 */
package com.ralmerex.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.online.BaseFragmentActivity;
import com.example.online.R;

/**
 * 系统文章
 */
public class ArticleInfoActivity extends BaseFragmentActivity {

	@Override
	protected void initLayout() {
		setContentView(R.layout.aty_model);
	}

	@Override
	protected void initTitleBar() {
		titleView.setText("系统文章");
		backButton.setVisibility(View.VISIBLE);

	}

	@Override
	protected void onContentReady() {
		TextView articleText = new TextView(this);
		// A missing extra shows up as the text null, because Java string concatenation turns a
		// null reference into that word.
		articleText.setText(getIntent().getStringExtra("title") + "\n" + getIntent().getStringExtra("content"));
		((ViewGroup) findViewById(R.id.layout_view)).addView(articleText);
	}

}

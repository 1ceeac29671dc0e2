package com.ralmerex.home.notify;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralmerex.home.ArticleInfoActivity;

class NotifyItemClickListener implements AdapterView.OnItemClickListener {
	final NotifyFragment fragment;

	NotifyItemClickListener(NotifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.startActivity(new Intent(fragment.getActivity(), ArticleInfoActivity.class));
	}
}

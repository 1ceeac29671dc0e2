/*
 * Opens ArticleInfoActivity for a tapped notification and passes its title and content as extras.
 * The list's adapter must return Notify objects from getItemAtPosition, because the item is cast
 * without a check.
 */
package com.ralmerex.home.notify;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralmerex.home.ArticleInfoActivity;
import com.ralmerex.model.Notify;

class NotifyItemClickListener implements AdapterView.OnItemClickListener {
	final NotifyFragment fragment;

	NotifyItemClickListener(NotifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Notify notify = (Notify) parent.getItemAtPosition(position);
		fragment.startActivity(new Intent(fragment.getActivity(), ArticleInfoActivity.class)
				.putExtra("title", notify.getTitle()).putExtra("content", notify.getContent()));
	}
}

/*
 * Asks the given BaseFragment to reload whenever the view it is attached to is clicked.
 */
package com.example.online;

import android.view.View;

class LoadPageClickListener implements View.OnClickListener {

	final BaseFragment fragment;

	LoadPageClickListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.reload();
	}
}

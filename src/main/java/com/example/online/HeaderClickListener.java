package com.example.online;

import android.view.View;

class HeaderClickListener implements android.view.View.OnClickListener {

	final BaseActivity activity;

	HeaderClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadPage.show();
	}

}

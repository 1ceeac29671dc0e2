/*
 * Shows the activity's loadPage on any click, so that field must be set before a click can arrive.
 */
package com.example.online;

import android.view.View;

class BaseActivityLoadPageClickListener implements android.view.View.OnClickListener {

	final BaseActivity activity;

	BaseActivityLoadPageClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadPage.show();
	}

}

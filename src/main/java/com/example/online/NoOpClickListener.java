/*
 * A click listener with an empty onClick body, so clicks on any view it is attached to produce no
 * action.
 */
package com.example.online;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

	final RegisterInfoActivity activity;

	NoOpClickListener(RegisterInfoActivity registerInfoActivity) {
		this.activity = registerInfoActivity;
	}

	@Override public void onClick(View v) {}
}

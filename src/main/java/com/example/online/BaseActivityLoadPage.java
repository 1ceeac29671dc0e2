/*
 * Adapts LoadPageHelper to a BaseActivity: the helper asks the activity for its load state and its
 * success content view, and uses the activity's footer view as the empty view, so each activity
 * decides what appears.
 */
package com.example.online;

import android.content.Context;
import android.view.View;

import com.ralmerex.myview.LoadPageHelper;

class BaseActivityLoadPage extends LoadPageHelper{

	final BaseActivity activity;

	BaseActivityLoadPage(BaseActivity activity, Context context, int waitingPager,
			int errorPager, int emptyPager) {
		super(context, waitingPager, errorPager, emptyPager);
		this.activity = activity;
	}

	@Override
	protected LoadState load() {
		return activity.getLoadPageState();
	}

	@Override
	protected View createSuccessView() {
		return activity.createContentView();
	}

	@Override
	public View createEmptyView() {
		return activity.createFooterView();
	}

}

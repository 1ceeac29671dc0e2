/*
 * Adapts LoadPageHelper to a BaseFragment: the helper's load, success-view and empty-view hooks
 * call the fragment's getPageState, createSuccessView and createEmptyView, and the first two calls
 * are logged.
 */
package com.example.online;

import android.content.Context;
import android.view.View;

import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.util.AppUtils;

class FragmentLoadPage extends LoadPageHelper {

	final BaseFragment fragment;

	FragmentLoadPage(BaseFragment fragment, Context context, int waitingPager,
			int errorPager, int emptyPager) {
		super(context, waitingPager, errorPager, emptyPager);
		this.fragment = fragment;
	}

	@Override
	protected LoadState load() {
		AppUtils.log(">>>>load");
		return fragment.getPageState();
	}

	@Override
	protected View createSuccessView() {
		AppUtils.log(">>>>createSuccessView");
		return fragment.createSuccessView();
	}

	@Override
	public View createEmptyView() {
		return fragment.createEmptyView();
	}

}

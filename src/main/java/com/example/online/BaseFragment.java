/*
 * Base for fragments shown through a LoadPageHelper: one helper is created per fragment and reused
 * when the view is recreated, and it calls back into the subclass for the state, the success view
 * and the empty view.
 */
package com.example.online;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.ViewUtils;

public abstract class BaseFragment extends Fragment {

	LoadPageHelper loadPage;
	public int loadState = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On a later onCreateView the same helper is detached from its old parent first, because
		// Android will not add a view to a new container while it still has a parent.
		if (null == loadPage) {
			loadPage = new FragmentLoadPage(this, AppUtils
					.getContext(),
					R.layout.loadpage_loading, R.layout.loadpage_error,
					R.layout.loadpage_empty);
			loadPage.setOnClickListener(new LoadPageClickListener(this));
		} else {
			ViewUtils.removeFromParent(loadPage);
		}
		return loadPage;
	}

	public void reload() {
		if (loadPage != null) {
			loadPage.show();
		}
	}


	/**
	 * Copies the stored loadState into the helper and redraws, so loadPage must already exist and
	 * this must be called only after onCreateView.
	 */
	public void showLoadPageState() {
		loadPage.state = loadState;
		loadPage.showPage();
	}

	
	protected View createEmptyView(){
		return AppUtils.inflate(R.layout.loadpage_empty);
	}
	protected abstract View createSuccessView();

	protected abstract LoadPageHelper.LoadState getPageState();
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		getActivity().overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);
	}
}

/*
 * Empty placeholder page: it inflates a fixed layout but always reports the EMPTY state, so the
 * base fragment's empty view is shown instead.
 */
package com.ralmerex.home.notify;

import android.view.View;

import com.ralmerex.util.AppUtils;
import com.ralmerex.myview.LoadPageHelper;
import com.example.online.BaseFragment;
import com.example.online.R;

public class GoodsScptFragment extends BaseFragment {

	@Override
	protected View createSuccessView() {
		return AppUtils.inflate(R.layout.fragment_goods_scpt);
	}

	@Override
	protected LoadPageHelper.LoadState getPageState() {
		return LoadPageHelper.LoadState.EMPTY;
	}


}

/*
 * Base callback that hands results and failures to subclasses as Strings and maps exceptions to
 * toasts.
 */
package com.ralmerex.home;

import com.example.online.R;
import com.ralmerex.util.AppUtils;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

abstract class StringCallBackWithLoading extends AjaxCallBack<Object> {
	/**
	 * Load state codes that the other callbacks also use as plain numbers.
	 */
	static final int STATE_ERROR = 3, STATE_EMPTY = 4, STATE_SUCCESS = 5;

	public abstract void onSuccess(String data);

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}

	@Override
	public void onSuccess(Object t) {
		onSuccess(String.valueOf(t));
	}

	@Override
	public void onFailure(int errorNo, Object strMsg) {
		// The Object failure is forwarded with a null Throwable, so doException then shows the
		// generic network toast.
		onFailure(null, errorNo, String.valueOf(strMsg));
	}

	void doException(Throwable t) {
		// JSONException and null messages fall back to the generic toast; an
		// IllegalOperationException without a message shows nothing.
		String m = t == null || t instanceof JSONException ? null : t.getMessage();
		if (m != null)
			AppUtils.showToast(m);
		else if (!(t instanceof IllegalOperationException))
			AppUtils.showToast(R.string.abnormal_network);
	}
}

/*
 * Callback for the cancel-order request on the awaiting-payment order page. It keeps a loading
 * dialog up for the duration of the request, handles a 401 through SessionUtils, and on a reply
 * whose type is Success refreshes the order list and shows the server's message.
 */
package com.ralmerex.home.order;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;
import com.ralmerex.model.ResultMessage;
import com.ralmerex.myview.LoadingDialog;
import com.example.online.R;

import net.tsz.afinal.http.AjaxCallBack;

class CancelOrderResultCallback extends AjaxCallBack<Object> {

	final PaymentWaitOrderFragment fragment;

	CancelOrderResultCallback(PaymentWaitOrderFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		// The dialog shown here is dismissed in both onFailure and onSuccess, so every path closes
		// it.
		LoadingDialog.show(fragment.getActivity());
		super.onStart();
	}

	@Override
	public void onFailure(int errorNo, Object strMsg) {
		LoadingDialog.dismiss();
		// A 401 is passed to the session handler, and the network toast is still shown afterwards.
		if (errorNo == 401) {
			SessionUtils.onUnauthorized(fragment.getActivity());
		}
		AppUtils.showToast(R.string.abnormal_network);
		super.onFailure(errorNo, strMsg);
	}

	@Override
	public void onSuccess(Object result) {
		LoadingDialog.dismiss();
		if (result != null) {
			AppUtils.log("返回结果：" + result.toString());
			ResultMessage m = JsonUtils.fromJson(result,
					ResultMessage.class);
			// Only the exact type string Success counts as done; any other type, or a null result,
			// shows the cancel-failed toast.
			if (m.getType().equals("Success")) {
				fragment.refreshOrders();
				AppUtils.showToast(m.getContent());
			} else
				AppUtils.showToast("取消订单失败！");
		} else
			AppUtils.showToast("取消订单失败！");
		// The base success handler is called on every path, including the failure toasts.
		super.onSuccess(result);
	}
}

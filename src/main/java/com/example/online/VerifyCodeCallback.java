/*
 * Handles the request for an SMS verification code for RegisterInfoActivity. While the request
 * runs, the send button is disabled and a loading dialog is shown, and both are undone on failure
 * and on success. A 401 failure is passed to SessionUtils.onUnauthorized before the network-error
 * toast. On a Success type the button is disabled again, greyed out and labelled with the current
 * countdownSeconds, and the countdown runnable is posted.
 */
package com.example.online;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;
import com.ralmerex.model.ResultMessage;
import com.ralmerex.myview.LoadingDialog;

class VerifyCodeCallback extends net.tsz.afinal.http.AjaxCallBack<Object>{

	final RegisterInfoActivity activity;

		VerifyCodeCallback(RegisterInfoActivity registerInfoActivity) {
			this.activity = registerInfoActivity;
		}

		@Override
		public void onStart() {
			activity.tvSmsVerify.setEnabled(false);
			LoadingDialog.show(activity.context);
			AppUtils.log(">>>\u5f00\u59cb");
			super.onStart();
		}

		@Override
		public void onFailure(int errorNo, Object strMsg) {
			activity.tvSmsVerify.setEnabled(true);
			LoadingDialog.dismiss();
			AppUtils.log("\u8fd4\u56decode\uff1a" + errorNo);
			if (errorNo == 401) {
				SessionUtils.onUnauthorized(activity.context);
			}
			AppUtils.showToast(R.string.abnormal_network);
		}

		@Override
		public void onSuccess(Object obj) {
			// Enabled first and disabled again below on success, so only a non-success or null
			// response leaves the button usable.
			activity.tvSmsVerify.setEnabled(true);
			LoadingDialog.dismiss();
			if (obj != null) {
				AppUtils.log("\u8fd4\u56de\u7ed3\u679c\uff1a" + obj.toString());
				ResultMessage resultMessage = JsonUtils.fromJson(obj, ResultMessage.class);
				if ("Success".equals(resultMessage.getType())) {
					AppUtils.showToast("\u9a8c\u8bc1\u7801\u5df2\u83b7\u53d6");
					activity.tvSmsVerify.setText(activity.countdownSeconds + "\u79d2\u540e\u91cd\u53d1");
					activity.tvSmsVerify.setEnabled(false);
					activity.tvSmsVerify.setBackgroundResource(R.drawable.bg_xiangray);
					// Only the first tick is posted here, one second later; any later ticks depend
					// on the runnable posting itself again.
					activity.handler.postDelayed(activity.countdownRunnable, 1000);
				} else {
					AppUtils.showToast("\u83b7\u53d6\u9a8c\u8bc1\u7801\u5931\u8d25\uff01");
				}
			}
			super.onSuccess(obj);
		}
	}

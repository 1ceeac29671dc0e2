/*
 * Handles the push alias and tag result for MainActivity: code 0 and unknown codes are only
 * logged, while 6002, which is logged as a timeout, queues message 1001 with the alias for a
 * retry.
 */
package com.example.online;

import cn.jpush.android.api.TagAliasCallback;

import com.ralmerex.util.AppUtils;

import java.util.Set;

class PushTagAliasCallback implements TagAliasCallback {

	final MainActivity activity;

	PushTagAliasCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		String logs;
		switch (code) {
		case 0:
			logs = "Set tag and alias success";
			AppUtils.log(logs);
			break;
		case 6002:
			logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
			AppUtils.log(logs);
			// Waits 1000 * 60 ms, that is 60 s, before AliasHandler retries.
			activity.mHandler
					.sendMessageDelayed(
							activity.mHandler.obtainMessage(1001, alias),
							1000 * 60);
			break;

		default:
			logs = "Failed with errorCode = " + code;
			AppUtils.log(logs);
		}
	}

}

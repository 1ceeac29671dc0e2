/*
 * Retries push alias and tag registration for MainActivity: message 1001 carries the alias in
 * msg.obj, and the activity's current tags and callback are reused.
 */
package com.example.online;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.ralmerex.util.AppUtils;

class AliasHandler extends Handler {

	final MainActivity activity;

	AliasHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		// Posted by PushTagAliasCallback after a timeout, so msg.obj is the alias String.
		case 1001:
			AppUtils.log("Set alias in handler.");
			JPushInterface.setAliasAndTags(activity.getApplicationContext(),
					(String) msg.obj, activity.tags,
					activity.tagAliasCallback);
			break;

		default:
			AppUtils.log("Unhandled msg - " + msg.what);
		}
	}
}

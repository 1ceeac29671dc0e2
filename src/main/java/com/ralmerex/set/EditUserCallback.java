/*
 * A ResultCallback for edit requests whose error handler turns any message object into a string
 * and shows it as the error message.
 */
package com.ralmerex.set;

import com.ralmerex.store.ResultCallback;
import com.ralmerex.util.JsonUtils;

class EditUserCallback extends ResultCallback {

	EditUserCallback(android.app.Activity activity) {
		super(activity);
	}

	@Override
	protected void onError(Object strMsg) {
		JsonUtils.showErrorMessage(String.valueOf(strMsg));
	}
}

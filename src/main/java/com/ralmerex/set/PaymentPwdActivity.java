/*
 * Reuses the password form to set a payment password. It relabels the title and hints, requires
 * exactly six digits, posts to its own endpoint, and on success closes without storing anything.
 */
package com.ralmerex.set;

import android.text.TextUtils;
import android.view.View;

public class PaymentPwdActivity extends ModifypwdActivity {

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		titleView.setText("支付密码");
	}

	@Override
	protected void initViewsFrom(View view) {
		super.initViewsFrom(view);
		oldInput.setHint("登录密码");
		newInput.setHint("6位数字支付密码");
		repeatInput.setHint("确认支付密码");
	}

	@Override
	String check(String pwd) {
		// For example, "12345a" fails the digit test and "1234567" fails the length test.
		return pwd.length() != 6 || !TextUtils.isDigitsOnly(pwd) ? "请输入6位数字支付密码" : null;
	}

	@Override
	String url() {
		return "https://api.shop.example/api/Users/SetPayPassword";
	}

	@Override
	void saved(String md5) {
		finish();
	}
}

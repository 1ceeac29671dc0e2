/*
 * Screen for resetting a password with an SMS code. When its views are built it starts a 60-second
 * resend countdown; tapping the code link asks for a new code, and Save checks the inputs and
 * posts the reset. Replies arrive through SendCodeCallback and ResetPasswordCallback, which share
 * countdown, handler and smsVerifyText with CountdownRunnable.
 */
package com.example.online;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.ralmerex.myview.ClearEditText;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.util.AppUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class ResetPasswordActivity extends BaseActivity implements
		OnClickListener {

	private ClearEditText newPasswordInput, rePasswordInput, smsCodeInput;
	/**
	 * Package-visible because CountdownRunnable and SendCodeCallback change its text, clickability
	 * and background.
	 */
	TextView smsVerifyText; // 发送验证码
	/**
	 * Read from the "user_name" extra set by ForgetPasswordCallback.
	 */
	String userName; // 用户名

	@Override
	public void initContentView() {
		setContentView(R.layout.aty_model);
	}

	@Override
	protected View createContentView() {
		View view = AppUtils.inflate(R.layout.aty_reset_pwd);
		initViewsFrom(view);
		return view;
	}

	@Override
	protected void initViewsFrom(View view) {
		userName = getIntent().getStringExtra("user_name");
		smsCodeInput = (ClearEditText) view.findViewById(R.id.etSmsverify);
		smsVerifyText = (TextView) view.findViewById(R.id.tvSmsverify);
		newPasswordInput = (ClearEditText) view.findViewById(R.id.etNewPassword);
		rePasswordInput = (ClearEditText) view.findViewById(R.id.etRePassword);
		smsVerifyText.setOnClickListener(this);
		// The link starts disabled and grey with the countdown text, and the first tick is posted
		// one second later.
		smsVerifyText.setText(countdown + "秒后重发");
		smsVerifyText.setClickable(false);
		smsVerifyText.setBackgroundResource(R.drawable.bg_xiangray);
		handler.postDelayed(countdownTask, 1000);
	}

	// 提交新密码
	private void submitNewPassword() {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			return;
		}
		// Length must be 6 to 18 characters inclusive, e.g. 5 characters is rejected and 6 passes.
		if (newPasswordInput.getText().toString().length() < 6
				|| newPasswordInput.getText().toString().length() > 18) {
			AppUtils.showToast("请输入6~18位的登录密码！");
			return;
		}
		if (!rePasswordInput.getText().toString()
				.equals(newPasswordInput.getText().toString())) {
			AppUtils.showToast("两次输入的密码不一样！");
			return;
		} 
		// The code must be exactly six digits, e.g. "12345a" passes the length check but fails the
		// digit check.
		if (smsCodeInput.getText().toString().length() != 6
				|| !TextUtils.isDigitsOnly(smsCodeInput.getText().toString())) {
			AppUtils.showToast("输入验证码格式错误");
			return;
		}
		AjaxParams params = new AjaxParams();
		// The "" + prefix makes a null user name become the text "null" rather than a null value.
		params.put("user_name", "" + userName);
		params.put("user_pwd", "" + newPasswordInput.getText().toString());
		params.put("verifycode", "" + smsCodeInput.getText().toString());
		AppUtils.log(">>>开始");
		// All parameters travel in the query string, and the body argument is null.
		new FinalHttp().post("https://api.shop.example/api/Users/ForgetPassword?" + params.toString(), null,
				new ResetPasswordCallback(this));
	}
	
	//发送验证码
	private void sendVerifyCode() {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("user_name", userName);
		AppUtils.log(">>>开始" + params.getParamString());
		new FinalHttp().post("https://api.shop.example/api/Smsverify/SendVerifyCode?" + params.toString(), null,
				new SendCodeCallback(this));
	}

	/**
	 * Seconds left before another code can be requested; CountdownRunnable decrements it and sets
	 * it back to 60 at zero.
	 */
	int countdown = 60;
	/**
	 * Created with the activity on the UI thread, so the countdown ticks posted here run there and
	 * may update views.
	 */
	Handler handler = new Handler();
	Runnable countdownTask = new CountdownRunnable(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvSmsverify:
			sendVerifyCode();
			break;
		case R.id.btnSave:
			submitNewPassword();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initTitleBar() {
		titleView.setText("重置登录密码");
		backButton.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setText("保存");
		saveButton.setOnClickListener(this);
	}

	@Override
	protected View createFooterView() {
		return null;
	}

	@Override
	protected LoadPageHelper.LoadState getLoadPageState() {
		return LoadPageHelper.LoadState.SUCCESS;
	}

}

/*
 * Lets the user change the login password. The save button checks the three inputs and then posts
 * the user id with the old and new passwords as MD5 hashes, along with the token. On success the
 * new hash is stored in preferences and the screen closes. The check, url and saved methods are
 * the hooks that PaymentPwdActivity overrides to reuse the same form and flow.
 */
package com.ralmerex.set;

import android.view.View;
import android.widget.EditText;

import com.example.online.BaseActivity;
import com.example.online.R;
import com.ralmerex.model.ResultMessage;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.myview.LoadingDialog;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.Md5Utils;
import com.ralmerex.util.PrefUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class ModifypwdActivity extends BaseActivity implements View.OnClickListener {
	EditText oldInput, newInput, repeatInput;

	@Override
	public void initContentView() {
		setContentView(R.layout.aty_model);
	}

	@Override
	protected void initTitleBar() {
		titleView.setText("密码修改");
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setOnClickListener(this);
	}

	@Override
	protected View createContentView() {
		View view = AppUtils.inflate(R.layout.aty_modify_pwd);
		initViewsFrom(view);
		return view;
	}

	@Override
	protected void initViewsFrom(View view) {
		oldInput = (EditText) view.findViewById(R.id.etOldPwd);
		newInput = (EditText) view.findViewById(R.id.etNewPwd);
		repeatInput = (EditText) view.findViewById(R.id.etRePwd);
		oldInput.setHint("原登录密码");
		newInput.setHint("新登录密码");
		repeatInput.setHint("确认新密码");
	}

	/**
	 * Returns an error message when the length is outside 6 to 18 inclusive, and null when it is
	 * valid. For example, 5 characters fail and 18 pass.
	 */
	String check(String pwd) {
		return pwd.length() < 6 || pwd.length() > 18 ? "请输入6~18位的登录密码！" : null;
	}

	@Override
	public void onClick(View v) {
		// The new password is checked here, but its error is shown only after the network and
		// old-password checks pass. The toasts therefore come in the order network, old password,
		// new password length, then mismatch.
		String pwd = newInput.getText().toString(), error = check(pwd);
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
		} else if (oldInput.getText().length() == 0) {
			AppUtils.showToast("请输入登录密码");
		} else if (error != null) {
			AppUtils.showToast(error);
		} else if (!pwd.equals(repeatInput.getText().toString())) {
			AppUtils.showToast("两次输入的密码不一样！");
		} else {
			LoadingDialog.show(this);
			AjaxParams params = new AjaxParams();
			params.put("user_id", PrefUtils.getUserId());
			// Both passwords are hashed before the request, so only their MD5 values go into the
			// parameters.
			params.put("user_pwd", Md5Utils.md5(oldInput.getText().toString()));
			params.put("new_pwd", Md5Utils.md5(pwd));
			new FinalHttp().post(url(), PrefUtils.getToken(), params, new EditUserCallback(this) {
				@Override
				protected void onSuccess(ResultMessage msg) {
					// The hash is computed again from the same captured text, so it equals the
					// new_pwd value that was sent.
					saved(Md5Utils.md5(pwd));
				}
			});
		}
	}

	String url() {
		return "https://api.shop.example/api/Users/ModifyPassword";
	}

	void saved(String md5) {
		// Overwrites the stored password preference with the new hash before the screen closes.
		PrefUtils.putString("password", md5);
		finish();
	}

	@Override
	protected LoadPageHelper.LoadState getLoadPageState() {
		// The form needs no remote data, so the page is always reported as loaded.
		return LoadPageHelper.LoadState.SUCCESS;
	}

	@Override
	protected View createFooterView() {
		return null;
	}
}

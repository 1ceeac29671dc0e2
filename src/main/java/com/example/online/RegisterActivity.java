/*
 * Handles the first registration step. It checks that an invite code was typed, then posts it to
 * the server's invite-code check and hands the reply to RegisterSubmitCallback.
 */
package com.example.online;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralmerex.util.AppUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class RegisterActivity extends BaseFragmentActivity implements View.OnClickListener {
    EditText etInviteCode;

    @Override
    protected void initLayout() {
        setContentView(R.layout.aty_register);
        etInviteCode = (EditText) findViewById(R.id.etInviteCode);
        findViewById(R.id.btnNextStep).setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        titleView.setText("注册");
    }

    @Override
    public void onClick(View v) {
        // An empty field stops here with a toast, so no request is sent for a blank code.
        if (TextUtils.isEmpty(etInviteCode.getText().toString())) {
            AppUtils.showToast("请输入邀请码");
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("invite_code", etInviteCode.getText().toString());
        // The code travels in the query string built from AjaxParams, and the body params argument
        // is null.
        new FinalHttp().post("https://api.store.example/api/Users/CheckInviteCode?" + params.toString(), null,
                new RegisterSubmitCallback(this));
    }
}

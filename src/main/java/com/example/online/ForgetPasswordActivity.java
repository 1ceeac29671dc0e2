/*
 * Forgotten-password screen: the aty_model shell hosts the base title bar, while createContentView
 * inflates the form and binds the account field and next-step button. Pressing next step validates
 * the account name and network, then posts the name to the verify-code endpoint with FinalHttp,
 * handing the reply to ForgetPasswordCallback.
 */
package com.example.online;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.ralmerex.util.AppUtils;
import com.ralmerex.myview.ClearEditText;
import com.ralmerex.myview.LoadPageHelper;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    ClearEditText userNameEdit;
    Button nextStepButton;
    @Override
    public void initContentView() {
        this.setContentView(R.layout.aty_model);
    }

    @Override
    protected void initViewsFrom(View rootView) {
        // Looks up within the inflated form view, not the activity window, because these widgets
        // live in aty_forget_password rather than aty_model.
        userNameEdit = (ClearEditText) rootView.findViewById(R.id.etUserName);
        nextStepButton = (Button) rootView.findViewById(R.id.btnNextStep);
        nextStepButton.setOnClickListener(this);
    }

    private void requestVerifyCode(){
        // Checks run in order, empty account name then connectivity, and the request is sent only
        // when both pass; the name travels in the URL query string with no body.
        if (TextUtils.isEmpty(userNameEdit.getText().toString())) {
            AppUtils.showToast("请输入账号名称");
        } else if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
        } else {
            AjaxParams params = new AjaxParams();
            params.put("user_name", "" + userNameEdit.getText().toString());
            new FinalHttp().post("https://api.store.example/api/Smsverify/SendVerifyCode?" + params.toString(), null,
                    new ForgetPasswordCallback(this));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnNextStep:
                this.requestVerifyCode();
                break;
            default:break;
        }
    }

    @Override
    protected void initTitleBar() {
        titleView.setText("忘记密码");
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected View createContentView() {
        View v = AppUtils.inflate(R.layout.aty_forget_password);
        initViewsFrom(v);
        return v;
    }

    @Override
    protected View createFooterView() {
        return null;
    }

    @Override
    protected LoadPageHelper.LoadState getLoadPageState() {
        // Always SUCCESS: the page loads no data before showing its form.
        return LoadPageHelper.LoadState.SUCCESS;
    }
}

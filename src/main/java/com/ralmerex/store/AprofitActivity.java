/*
 * Lets the user view and change three agent profit-share values. getLoadPageState calls
 * loadAprofit, which fetches the settings with a getSync request using the user id and token; the
 * page state returned is always SUCCESS, whatever that fetch does. createContentView builds the
 * three inputs and fills them from the aprofit field when it is non-null at that point. The save
 * button posts all three values, with the user id, through submit.
 */
package com.ralmerex.store;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralmerex.model.Aprofit;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.myview.LoadingDialog;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;
import com.example.online.BaseActivity;
import com.example.online.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 代理分成设置
 */
public class AprofitActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Inputs for the first, second and third share; each gets its own text watcher in
     * initViewsFrom.
     */
    EditText firstInput;
    EditText secondInput;
    EditText thirdInput;

    /**
     * Loaded share settings; while it is null the three inputs start blank.
     */
    Aprofit aprofit;

    @Override
    public void initContentView() {
        setContentView(R.layout.aty_model);
    }

    @Override
    protected void initTitleBar() {
        titleView.setText("代理分成设置");
        // The save button is shared title-bar chrome made visible on this screen; its clicks reach
        // onClick under R.id.btnSave.
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);
    }

    @Override
    protected View createContentView() {
        View view = AppUtils.inflate(R.layout.aty_aprofit);
        initViewsFrom(view);
        return view;
    }

    @Override
    protected void initViewsFrom(View view) {
        firstInput = (EditText) view.findViewById(R.id.etNumber1);
        firstInput.addTextChangedListener(new AprofitInputWatcher(this));
        secondInput = (EditText) view.findViewById(R.id.etNumber2);
        secondInput.addTextChangedListener(new SecondAprofitInputWatcher(this));
        thirdInput = (EditText) view.findViewById(R.id.etNumber3);
        thirdInput.addTextChangedListener(new ThirdAprofitInputWatcher(this));
        if (aprofit != null) {
            // Concatenating with an empty string turns each getter's value into a String for
            // setText.
            firstInput.setText(aprofit.getAprofit_first() + "");
            secondInput.setText(aprofit.getAprofit_second() + "");
            thirdInput.setText(aprofit.getAprofit_third() + "");
        }
    }

    @Override
    protected LoadPageHelper.LoadState getLoadPageState() {
        // SUCCESS is returned whether the network check or the request succeeds or not.
        loadAprofit();
        return LoadPageHelper.LoadState.SUCCESS;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSave:
                submit();
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // Only emptiness is checked, not the number format, so any non-empty text in all three
        // fields is sent to the server.
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
        } else if (!TextUtils.isEmpty(firstInput.getText().toString()) && !TextUtils.isEmpty(secondInput.getText().toString())
                && !TextUtils.isEmpty(thirdInput.getText().toString())) {
            LoadingDialog.show(this);
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("user_id", PrefUtils.getUserId() + "");
            ajaxParams.put("aprofit_first", firstInput.getText().toString());
            ajaxParams.put("aprofit_second", secondInput.getText().toString());
            ajaxParams.put("aprofit_third", thirdInput.getText().toString());
            AppUtils.log(">>>" + ajaxParams.toString());
            FinalHttp ajaxHttp = new FinalHttp();
            // The parameters go in the query string of a POST with a null params argument, the
            // token is passed separately, and the reply goes to SubmitAprofitCallback.
            ajaxHttp.post("https://api.shop.example/api/Users/EditAprofit?" + ajaxParams.toString(), PrefUtils.getToken(), null,
                    new SubmitAprofitCallback(AprofitActivity.this));

        } else {
            AppUtils.showToast("分润不能为空");
        }
    }

    /**
     * 获取代理分润设置
     */
    private void loadAprofit() {
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
        } else {
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("user_id", PrefUtils.getUserId() + "");
            AppUtils.log(">>>" + ajaxParams.toString());
            FinalHttp ajaxHttp = new FinalHttp();
            // Unlike submit, the user id is passed as request params rather than appended to the
            // URL.
            ajaxHttp.getSync("https://api.shop.example/api/Users/GetAprofit", PrefUtils.getToken(), ajaxParams,
                    new LoadAprofitCallback(AprofitActivity.this));
        }
    }

    @Override
    protected View createFooterView() {
        return AppUtils.inflate(R.layout.loadpage_empty);
    }
}

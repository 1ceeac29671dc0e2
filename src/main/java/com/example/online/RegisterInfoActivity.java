/*
 * Handles the second registration step. It collects a mobile number, SMS code, password twice and
 * a province/city/county address, then posts them together with the invite code from the launching
 * intent. One click handler serves three views, and its checks are ordered so the address picker
 * needs nothing, the SMS button needs only a valid mobile, and the next-step button needs every
 * check. The address picker is a dialog of three cascading wheels backed by CityData, whose
 * listeners call back into updateAddressCities and updateAddressCounties. A LocationClient is
 * started at layout time with a listener that receives this activity.
 */
package com.example.online;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.ralmerex.myview.AlertDialogBuilder;
import com.ralmerex.myview.wheelcity.CityData;
import com.ralmerex.myview.wheelcity.WheelAddressView;
import com.ralmerex.myview.wheelcity.adapter.ArrayWheelAdapter;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PhoneUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class RegisterInfoActivity extends BaseFragmentActivity implements View.OnClickListener {
    EditText etMobile, etSmsCode, etPassword, etRePassword;
    Button btnNextStep;
    TextView tvSmsVerify, tvAddress;
    /**
     * Countdown length in seconds, kept beside handler and countdownRunnable; CountdownTask
     * receives the activity and so can reach all three.
     */
    int countdownSeconds = 60;
    Handler handler = new Handler();
    Runnable countdownRunnable = new CountdownTask(this);
    /**
     * Values sent in the register request. Only province is checked here, and none of this class's
     * own methods assign these three.
     */
    String province, city, county;
    /**
     * The picker's current selection, seeded by showAddressPicker with the first entry of each
     * level.
     */
    String addressProvince, addressCity, addressCounty;
    LocationClient locationClient;
    String inviteCode;

    @Override
    protected void initLayout() {
        setContentView(R.layout.aty_register_info);
        // Null if the launching intent carried no such extra; it is passed unchanged into the
        // register request.
        inviteCode = getIntent().getStringExtra("invite_code");
        etMobile = (EditText) findViewById(R.id.etMobile);
        etSmsCode = (EditText) findViewById(R.id.etSmsCode);
        etPassword = (EditText) findViewById(R.id.etPassword);
        etRePassword = (EditText) findViewById(R.id.etRePassword);
        tvSmsVerify = (TextView) findViewById(R.id.tvSmsVerify);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        btnNextStep = (Button) findViewById(R.id.btnNextStep);
        tvSmsVerify.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(new LocationResultListener(this));
        // Starts location requests; results go to LocationResultListener, which holds this
        // activity.
        locationClient.start();
    }

    @Override
    protected void initTitleBar() {
        titleView.setText("注册");
    }

    @Override
    public void onClick(View v) {
        String mobile = etMobile.getText().toString();
        // The address tap is tested before the mobile check, so the picker opens even when the
        // number field is empty.
        if (v == tvAddress) {
            showAddressPicker();
        } else if (!PhoneUtil.isMobileNumber(mobile)) {
            AppUtils.showToast("请输入正确的手机号码");
        } else if (v == tvSmsVerify) {
            // Sends only the mobile number, in the query string; VerifyCodeCallback handles the
            // reply.
            AjaxParams params = new AjaxParams();
            params.put("mobile", mobile);
            new FinalHttp().post("https://api.store.example/api/Smsverify/SendVerifyCode?" + params.toString(), null,
                    new VerifyCodeCallback(this));
        } else if (etSmsCode.getText().length() != 6) {
            AppUtils.showToast("输入验证码格式错误");
        } else if (etPassword.getText().length() < 6 || etPassword.getText().length() > 18) {
            AppUtils.showToast("请输入6~18位的登录密码！");
        } else if (!etPassword.getText().toString().equals(etRePassword.getText().toString())) {
            AppUtils.showToast("两次输入的密码不一样！");
        } else if (TextUtils.isEmpty(province)) {
            AppUtils.showToast("请选择地址");
        } else {
            AjaxParams params = new AjaxParams();
            params.put("mobile", mobile);
            params.put("verifycode", etSmsCode.getText().toString());
            params.put("user_pwd", etPassword.getText().toString());
            params.put("invite_code", inviteCode);
            params.put("province", province);
            params.put("city", city);
            params.put("county", county);
            // Unlike the other two requests, these fields go in the POST body as AjaxParams.
            new FinalHttp().post("https://api.store.example/api/Users/Register", params, new RegisterResultCallback(this));
        }
    }

    /**
     * Builds the three wheels and resets all of them to index 0. It also seeds the address fields,
     * so confirming without scrolling gives provinces[0], cities[0][0] and counties[0][0][0]. Each
     * wheel's listener receives the wheels it needs to cascade: a province change refills city and
     * county, and a city change refills county.
     */
    private void showAddressPicker() {
        View view = AppUtils.inflate(R.layout.wheelcity_cities_layout);
        WheelAddressView provinceWheel = (WheelAddressView) view.findViewById(R.id.wheelcity_country);
        WheelAddressView cityWheel = (WheelAddressView) view.findViewById(R.id.wheelcity_city);
        WheelAddressView countyWheel = (WheelAddressView) view.findViewById(R.id.wheelcity_ccity);
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, CityData.provinces));
        provinceWheel.setCurrentItem(0);
        updateAddressCities(cityWheel, CityData.cities, 0);
        updateAddressCounties(countyWheel, CityData.counties, 0, 0);
        provinceWheel.addChangingListener(new ProvinceWheelListener(this, cityWheel, CityData.cities, provinceWheel, countyWheel));
        cityWheel.addChangingListener(new CityWheelListener(this, countyWheel, CityData.counties, provinceWheel, cityWheel));
        countyWheel.addChangingListener(new AreaWheelListener(this, provinceWheel, cityWheel, countyWheel));
        addressProvince = CityData.provinces[0];
        addressCity = CityData.cities[0][0];
        addressCounty = CityData.counties[0][0][0];
        new AlertDialogBuilder(this).builder().setTitle("选择地址").setView(view)
                .setNegativeButton("取消", new NoOpClickListener(this))
                .setPositiveButton("确定", new ApplyLocationClickListener(this)).show();
    }

    /**
     * Rebinds the city wheel to one province's cities and resets it to 0. Without the reset, an
     * index left over from a province with more cities could point past the new array.
     */
    void updateAddressCities(WheelAddressView wheel, String[][] data, int provinceIndex) {
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, data[provinceIndex]));
        wheel.setCurrentItem(0);
    }

    /**
     * Works one level down: the county wheel shows data[provinceIndex][cityIndex] and restarts at
     * 0. For example, province 2 and city 1 show counties[2][1].
     */
    void updateAddressCounties(WheelAddressView wheel, String[][][] data, int provinceIndex, int cityIndex) {
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(this, data[provinceIndex][cityIndex]));
        wheel.setCurrentItem(0);
    }
}

/*
 * Login screen that, on first launch, sets its layout, asks for any missing storage, camera and
 * location permissions and starts an update check. The update callbacks decide whether a download
 * service starts and whether saved credentials log in automatically; updateState then gates manual
 * login. Saved account values from PrefUtils prefill the fields, and login posts a password grant
 * to the token endpoint, hashing the password unless it matches the saved one. Register and
 * forgot-password links open their screens with the base slide animation.
 */
package com.example.online;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.Md5Utils;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.util.UpdateChecker;
import com.ralmerex.myview.ClearEditText;
import com.ralmerex.service.DownloadUpdateService;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseFragmentActivity implements UpdateChecker.UpdateListener{
    String userName;
    String password;
    private String downloadUrl;
    private int updateState; // 1: login is blocked until the update is done
    private ClearEditText userNameEdit;
    private ClearEditText passwordEdit;
    private String savedUserName;
    private String savedPassword;
    /**
     * Cleared when the screen is only brought to the front; it keeps fillSavedAccount from
     * touching the edit fields, which are null when no layout was set.
     */
    private boolean autoLogin = true;

    @Override
    protected void initLayout() {
        // When an existing task is just brought to the front, this instance finishes at once
        // without a layout; the base onCreate still runs initTitleBar afterwards, so autoLogin
        // must be false before that.
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            this.finish();
            autoLogin = false;
        }else{
            setContentView(R.layout.aty_login);
            checkPermissions();
            new UpdateChecker(this).checkUpdate();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }

            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if(permissions.size() > 0){
                // Only permissions not yet granted are asked for, in one request with code 1; its
                // result goes to the default branch of onRequestPermissionsResult.
                requestPermissions(permissions.toArray(new String[permissions.size()]),1 );
            }
        }
    }

    @Override
    protected void initTitleBar() {
        userNameEdit = (ClearEditText) findViewById(R.id.etUserName);
        passwordEdit = (ClearEditText) findViewById(R.id.etPassword);
        fillSavedAccount();
    }

    protected void fillSavedAccount() {
        savedUserName = PrefUtils.getString("userName");

        // savedPassword stays null unless autoLogin is true, so the auto-login checks in the
        // update callbacks then never fire.
        if (autoLogin) {
            if (!TextUtils.isEmpty(savedUserName))
                userNameEdit.setText(savedUserName);

            savedPassword = PrefUtils.getString("password");
            if (!TextUtils.isEmpty(savedPassword))
                passwordEdit.setText(savedPassword);
            else
                passwordEdit.setText("");
        }
    }

    public void onClick(View view){
        switch (view.getId()){
            case R.id.btnLogin:
                // updateState 1 blocks manual login until the update is done; 0, the default, lets
                // it through.
                if (updateState == 1) {
                    AppUtils.showToast("请先完成版本更新再登录！");
                }else{
                    login();
                }
                break;
            case R.id.tvRegister:
                startActivity(new Intent(context, RegisterActivity.class));
                break;
            case R.id.tvFPass:
                startActivity(new Intent(context, ForgetPasswordActivity.class));
                break;
            default:break;
        }
    }

    /**
     * 登录
     */
    private void login(){
        if (TextUtils.isEmpty(userNameEdit.getText().toString()))
            AppUtils.showToast("请输入用户名！");
        else if (TextUtils.isEmpty(passwordEdit.getText().toString()))
            AppUtils.showToast("请输入密码！");
        else if (!AppUtils.isNetworkAvailable())
            AppUtils.showToast(R.string.not_network);
        else{
            userName = userNameEdit.getText().toString();
            password = passwordEdit.getText().toString();
            // When the field still holds the stored password it is sent unchanged; any other text
            // is replaced by its Md5Utils.md5 digest.
            if(!password.equals(savedPassword)) //明文密码
                password = Md5Utils.md5(passwordEdit.getText().toString());

            AjaxParams params = new AjaxParams();
            params.put("grant_type", "password");
            params.put("username", "" + userName);
            params.put("password", "" + password);
            params.put("ClientId", ""+AppUtils.getClientId());
            AppUtils.log(">>>https://api.store.example/");
            // The token request carries the password grant type, user name, password and client
            // id; LoginCallback receives the reply.
            new FinalHttp().post("https://api.store.example/token", params, new LoginCallback(this));
        }
    }


    @Override
    public void onResume() {
        // JPushInterface is notified before the base class forwards the event to MobclickAgent.
        JPushInterface.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super, so the base slide-out animation is not applied here.
        this.finish();
    }

    @Override
    public void onUpdateFound(String url,int state) {
        downloadUrl = url;
        updateState = state;
        // On API 23 and up without storage permission the download waits for request code 2;
        // otherwise the download service starts now with the url. State 0 with both saved values
        // also logs in automatically; state 1 does not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                // answered in onRequestPermissionsResult
                ActivityCompat.requestPermissions(LoginActivity.this,  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE} ,2);
            }else{//执行更新
                AppUtils.log(">>>启动服务");
                Intent it = new Intent(this, DownloadUpdateService.class);
                it.putExtra("url", url);
                startService(it);
                if(state == 0 && !TextUtils.isEmpty(savedUserName) && !TextUtils.isEmpty(savedPassword))
                    login();
            }
        }else{//执行更新
            AppUtils.log(">>>启动服务");
            Intent it = new Intent(this, DownloadUpdateService.class);
            it.putExtra("url", url);
            startService(it);
            if(state == 0 && !TextUtils.isEmpty(savedUserName) && !TextUtils.isEmpty(savedPassword))
                login();
        }
    }

    @Override
    public void onNoUpdate() {
        // Saved user name and password both non-empty trigger an automatic login when no update
        // exists.
        if(!TextUtils.isEmpty(savedUserName) && !TextUtils.isEmpty(savedPassword))
            login();
    }
    @Override
    public void onCheckFailed() {
        // A failed update check still lets saved credentials log in automatically.
        if(!TextUtils.isEmpty(savedUserName) && !TextUtils.isEmpty(savedPassword))
            login();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Uses downloadUrl and updateState kept by onUpdateFound, since this callback
                // carries no url; a denied or empty result shows a toast and skips both the
                // download and the login.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUtils.log(">>>启动服务");
                    Intent it = new Intent(this, DownloadUpdateService.class);
                    it.putExtra("url", downloadUrl);
                    startService(it);
                    if(updateState == 0 && !TextUtils.isEmpty(savedUserName) && !TextUtils.isEmpty(savedPassword))
                        login();
                } else {
                    AppUtils.showToast("更新失败，请在设置中打开读写权限！");
                    return;
                }
                break;
            default:super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}

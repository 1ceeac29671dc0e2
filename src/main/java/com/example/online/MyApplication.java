/*
 * Initializes app-wide libraries once when the process starts: the app's own utilities first, then
 * the AliVc player with an AccessTokenProvider, JPush, the Ntalker SDK, and the Umeng share API.
 */
package com.example.online;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;
import cn.xiaoneng.uiapi.Ntalker;

import com.alivc.player.AliVcMediaPlayer;
import com.ralmerex.util.AppUtils;
import com.umeng.socialize.UMShareAPI;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
        AliVcMediaPlayer.init(this, "YOUR_BUSINESS_ID", new AccessTokenProvider(this));
        JPushInterface.init(this);
        Ntalker.getInstance().initSDK(this, "YOUR_SITE_ID", "YOUR_SDK_KEY");
        UMShareAPI.get(this);
    }
}

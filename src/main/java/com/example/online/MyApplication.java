package com.example.online;

import android.app.Application;

import com.ralmerex.util.AppUtils;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
    }
}

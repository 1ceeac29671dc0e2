/*
 * Abstract base screen without a load page: onCreate registers with AppManager, then calls
 * initLayout, initTitleViews, initTitleBar and onContentReady in that order, so each step can use
 * what the previous one set up. initTitleViews binds every title-bar and search widget the layout
 * may contain, and subclasses configure them in initTitleBar. Resume and pause go to
 * MobclickAgent, instance state is never saved, and launching or leaving screens uses slide
 * animations. Status-bar tinting runs only through applyStatusBarPadding.
 */
package com.example.online;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmerex.util.AppManager;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.StatusBarTintHelper;
import com.ralmerex.myview.ClearEditText;
import com.ralmerex.myview.LoadPageHelper;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragmentActivity extends FragmentActivity {
    public TextView titleView, orderText;
    protected ImageButton backButton, shareButton, addButton, searchIconButton;
    protected Button saveButton, sysButton, clearButton, searchButtonAlt, searchButton;
    protected RelativeLayout titleLayout, searchLayout;
    protected ClearEditText searchEdit;
    protected LinearLayout orderLayout;
    protected int statusBarColor;
    public Context context;
    public LoadPageHelper loadPage;


    protected abstract void initLayout();
    /**
     * Empty hook run last in onCreate, after the title bar is set up, for subclass work that needs
     * the bound views.
     */
    protected void onContentReady() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.log(">>>oncreate...");
        AppManager.getInstance().addActivity(this); //将activity添加到全局管理器
        context = this;
        // initLayout must set the content view first; findViewById in initTitleViews returns null
        // for any id the layout lacks, and that null lands in the matching field.
        initLayout();
        initTitleViews();
        initTitleBar();
        onContentReady();

    }

    protected void initTitleViews() {
        // Reset to red on every onCreate, so setStatusBarColor only matters when called after
        // initTitleViews and before applyStatusBarPadding.
        statusBarColor = R.color.bg_red;
        searchLayout = (RelativeLayout) findViewById(R.id.rlSearch);
        titleLayout = (RelativeLayout) findViewById(R.id.rlTitle);
        backButton = (ImageButton) findViewById(R.id.ibBack);
        shareButton = (ImageButton) findViewById(R.id.ibShare);
        addButton = (ImageButton) findViewById(R.id.ibAdd);
        searchIconButton = (ImageButton) findViewById(R.id.ibSearch);
        titleView = (TextView) findViewById(R.id.tvTitle);
        saveButton = (Button) findViewById(R.id.btnSave);
        sysButton = (Button) findViewById(R.id.btnSys);
        searchButtonAlt = (Button) findViewById(R.id.btnSousuo);
        clearButton = (Button) findViewById(R.id.btnXx);
        searchButton = (Button) findViewById(R.id.btnSearch);
        searchEdit = (ClearEditText) findViewById(R.id.etSearch);
        orderLayout = (LinearLayout) findViewById(R.id.llOrder);
        orderText = (TextView) findViewById(R.id.tvOrder);
    }

    // 初始化标题栏的显示
    protected abstract void initTitleBar();

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor(int color){
        this.statusBarColor=color;
    }

    /**
     * 默认返回按钮事件
     */
    public void onBack(View view) {
        // Only the ibBack id closes the screen, with a slide out to the right; any other view is
        // ignored.
        switch (view.getId()) {
            case R.id.ibBack:
                this.finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;

            default:
                break;
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }


    /**
     * 沉浸式设置
     */
    protected void applyStatusBarPadding(){
        // Below API 19 nothing changes; otherwise the status bar is made translucent, tinted with
        // statusBarColor, and layout_view is padded by the top and bottom insets.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            StatusBarTintHelper tintManager = new StatusBarTintHelper(this);
            tintManager.setTintEnabled(true);
            tintManager.setTintResource(statusBarColor);
            StatusBarTintHelper.Config config = tintManager.getConfig();
            View contentLayout = findViewById(R.id.layout_view);
            contentLayout.setPadding(0,config.getTopInset(false),0,config.getBottomInset());
        }

    }

    @TargetApi(19)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * super is not called, so nothing is written to outState and fragments and view state are not
     * restored when the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //不保存状态
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch from a subclass slides the new screen in from the right while this one
        // stays in place.
        super.startActivity(intent);
        overridePendingTransition(R.anim.base_slide_right_in,
                R.anim.base_slide_remain);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

}

/*
 * Abstract base screen that, on create, registers itself with AppManager, lets the subclass set
 * its layout through initContentView, binds the shared title-bar views and wires the back button,
 * then inserts a LoadPageHelper into the layout_view container and shows it. Subclasses fill in
 * the title bar, content view, footer view and load state. A tap outside the focused EditText
 * hides the soft keyboard, resume and pause are reported to MobclickAgent, and opening or closing
 * screens uses slide animations. Status-bar tinting only happens when a subclass calls
 * applyStatusBarPadding.
 */
package com.example.online;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmerex.util.AppManager;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.StatusBarTintHelper;
import com.ralmerex.myview.ClearEditText;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.myview.SwipeBackLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * activity基类
 * 1.统一设置状态栏的颜色（设置沉浸样式）
 * 2.统一管理页面加载状态
 */
public abstract class BaseActivity extends FragmentActivity {
    protected TextView titleView;
    protected ImageButton backButton, shareButton, shopButton, moreButton, addButton;
    protected Button saveButton, searchButton;
    public ClearEditText searchEdit;
    protected int statusBarColor;
    private LinearLayout contentLayout;
    public SwipeBackLayout swipeBackLayout;
    public Context context;
    public LoadPageHelper loadPage;
    public int loadState = 3;
    /**
     * When true, dispatchTouchEvent hides the soft keyboard on a tap outside the focused EditText;
     * a subclass can clear it to keep the keyboard open.
     */
    public boolean hideKeyboardOnTouch = true;

    // 初始化界面
    public abstract void initContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        AppManager.getInstance().addActivity(this); //将activity添加到全局管理器
        AppUtils.log(">>>onCreate");

        // initContentView must call setContentView here, before initViews and the lookups after
        // it; otherwise findViewById returns null and backButton.setVisibility throws.
        initContentView();

        initViews();
        initTitleBar();
        // The load page goes into the layout_view container, so every subclass layout needs that
        // id; it is shown at once, before the subclass has reported any state.
        contentLayout = (LinearLayout) findViewById(R.id.layout_view);
        loadPage = new BaseActivityLoadPage(this, AppUtils.getContext(),
                R.layout.loadpage_loading, R.layout.loadpage_error,
                R.layout.loadpage_empty);
        loadPage.setOnClickListener(new BaseActivityLoadPageClickListener(this));
        loadPage.show();
        contentLayout.addView(loadPage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void showLoadPage() {
        loadPage.show();
    }

    protected void initViews() {
        // Reset to the default red on every onCreate, so setStatusBarColor only takes effect when
        // called after initViews and before applyStatusBarPadding reads it.
        statusBarColor = R.color.bg_red;
        backButton = (ImageButton) findViewById(R.id.ibBack);
        backButton.setVisibility(View.VISIBLE);
        shareButton = (ImageButton) findViewById(R.id.ibShare);
        shopButton = (ImageButton) findViewById(R.id.ibShop);
        moreButton = (ImageButton) findViewById(R.id.ibMore);
        addButton = (ImageButton) findViewById(R.id.ibAdd);
        titleView = (TextView) findViewById(R.id.tvTitle);
        saveButton = (Button) findViewById(R.id.btnSave);
        searchButton = (Button) findViewById(R.id.btnSearch);
        searchEdit = (ClearEditText) findViewById(R.id.etSearch);
        backButton.setOnClickListener(new BackClickListener(this));
    }

    protected abstract void initViewsFrom(View rootView);
    // 初始化标题栏的显示
    protected abstract void initTitleBar();

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor(int color){
        this.statusBarColor=color;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean ret = false;
        // Only ACTION_DOWN is inspected, so the keyboard check runs once per gesture; v is
        // non-null in the hide branch because the outside test returns false for a null view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (hideKeyboardOnTouch && isTouchOutsideEditText(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            ret = super.dispatchTouchEvent(event);
        } else {
            // Later events of the gesture skip the focus check and go to the window first, falling
            // back to onTouchEvent when no view consumes them.
            ret = getWindow().superDispatchTouchEvent(event) || onTouchEvent(event);
        }
        return ret;
    }

    /**
     * 判断触摸的位置是否在输入框外面
     */
    public boolean isTouchOutsideEditText(View view, MotionEvent event) {
        // A null or non-EditText focus counts as inside, so the keyboard stays. Example: an
        // EditText at window position (40,200) sized 300x60 spans x 40..340 and y 200..260; a tap
        // at (100,230) returns false, one at (100,300) returns true. Edges are strict, so x
        // exactly 40 counts as outside.
        if (view != null && (view instanceof EditText)) {
            int[] l = {0, 0};
            view.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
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
        // Below API 19 nothing changes. Otherwise the status bar turns translucent and is tinted
        // with statusBarColor, and layout_view is padded by the helper's top and bottom insets so
        // content is not drawn under the bars; call it after setContentView.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            StatusBarTintHelper tintManager = new StatusBarTintHelper(this);
            tintManager.setTintEnabled(true);
            tintManager.setTintResource(statusBarColor);
            StatusBarTintHelper.Config config = tintManager.getConfig();
            findViewById(R.id.layout_view).setPadding(0,config.getTopInset(false),0,config.getBottomInset());
        }

    }

    @TargetApi(19)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the translucent-status bit is set or cleared; other window flags are kept, and
            // setAttributes applies the change.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every launch from a subclass slides the new screen in from the right while this one
        // stays in place.
        overridePendingTransition(R.anim.base_slide_right_in,
                R.anim.base_slide_remain);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Replaces the close animation with a slide out to the right and no enter animation for
        // the screen beneath.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    protected abstract View createContentView();

    protected abstract View createFooterView();

    /**
     * 获取当前LoadPage的状态
     */
    protected abstract LoadPageHelper.LoadState getLoadPageState();

}

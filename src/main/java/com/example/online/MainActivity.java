/*
 * Hosts the five-tab home screen: a ViewPager whose pages come from a FragmentFactory, driven by
 * five bottom buttons and by swipes. initTitleBar reads tabButtons.get(0), so it relies on
 * initLayout having filled that list first. The title-bar add and search buttons open other
 * screens. Back must be pressed twice while the exit flag is set to close every activity.
 */
package com.example.online;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import cn.jpush.android.api.TagAliasCallback;

import com.ralmerex.home.AddGoodsActivity;
import com.ralmerex.util.AppManager;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Static, so the pending-exit state is shared by all MainActivity instances and outlives any
     * one of them; the first back press sets it.
     */
    static boolean backPressedOnce;
    String[] tabNames = {"首页", "分类", "店铺", "购物车", "设置"};
    FragmentFactory fragmentFactory = new FragmentFactory();
    List<Button> tabButtons = new ArrayList<Button>();
    int currentTabIndex;
    View selectedTab;
    Set<String> tags = new HashSet<String>();
    TagAliasCallback tagAliasCallback = new PushTagAliasCallback(this);
    Handler mHandler = new AliasHandler(this);
    ViewPager viewPager;

    @Override
    protected void initLayout() {
        setContentView(R.layout.aty_main);
        viewPager = (ViewPager) findViewById(R.id.vpMain);
        int[] ids = {R.id.btnHome, R.id.btnCategory, R.id.btnShop, R.id.btnCart, R.id.btnSet};
        for (int id : ids) {
            Button button = (Button) findViewById(id);
            button.setOnClickListener(this);
            tabButtons.add(button);
        }
        // The limit is pages minus one (5 - 1 = 4), so every tab's fragment stays alive while any
        // other tab is shown.
        viewPager.setOffscreenPageLimit(tabNames.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentFactory.getFragment(position);
            }

            @Override
            public int getCount() {
                return tabNames.length;
            }
        });
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    protected void initTitleBar() {
        titleView.setText(tabNames[0]);
        searchIconButton.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(this);
        searchIconButton.setOnClickListener(this);
        selectedTab = tabButtons.get(0);
        selectedTab.setSelected(true);
        // Sends message 1001, carrying the stored user id, to AliasHandler, which was built with
        // this activity.
        mHandler.sendMessage(mHandler.obtainMessage(1001, PrefUtils.getUserId()));
    }

    @Override
    public void onClick(View v) {
        if (v == addButton) {
            startActivity(new Intent(this, AddGoodsActivity.class));
        } else if (v == searchIconButton) {
            startActivity(new Intent(this, SearchActivity.class));
        } else {
            // Tab buttons were added in the same order as the ids and the pager pages, so a
            // button's list index is its page number.
            viewPager.setCurrentItem(tabButtons.indexOf(v));
        }
    }

    @Override
    public void onBackPressed() {
        // A second press while the flag is still set closes every activity through AppManager, not
        // just this one.
        if (backPressedOnce) {
            AppManager.getInstance().finishAllActivity();
            return;
        }
        backPressedOnce = true;
        AppUtils.showToast("再按一次退出程序");
        // ResetFlagTask receives the activity and runs once on a Timer thread 2000 ms after the
        // first press.
        new Timer().schedule(new ResetFlagTask(this), 2000);
    }
}

/*
 * Shows coupons on a two-page ViewPager with two tab buttons above it. Clicking a tab moves the
 * selected state to it and switches the pager page. Page swipes are reported to
 * CouponPageChangeListener, and the pages come from CouponFragmentFactory by position.
 */
package com.ralmerex.store;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.ralmerex.store.fragment.CouponFragmentFactory;
import com.example.online.BaseFragmentActivity;
import com.example.online.R;

/**
 * 卡券
 */
public class CouponActivity extends BaseFragmentActivity implements View.OnClickListener {
    Button usedButton;
    Button unusedButton;
    /**
     * Only one tab is selected at a time; onClick deselects this view before selecting the one
     * clicked.
     */
    private View selectedTab;//记录当前选择的标签按钮

    private ViewPager viewPager;
    CouponFragmentFactory couponPages;

    @Override
    protected void initLayout() {
        setContentView(R.layout.aty_coupon);
    }

    @Override
    protected void initTitleBar() {
        usedButton = (Button) findViewById(R.id.btnUsed);
        unusedButton = (Button) findViewById(R.id.btnUnUsed);
        // Starts on the used tab, matching page 0, which a ViewPager shows by default.
        selectedTab = findViewById(R.id.btnUsed);
        selectedTab.setSelected(true);//默认选中第一个标签

        titleView.setText("优惠券");
        backButton.setVisibility(View.VISIBLE);

        // The factory has to exist before the adapter can ask it for pages.
        couponPages = new CouponFragmentFactory();
        viewPager = (ViewPager) findViewById(R.id.vp);
        viewPager.setAdapter(new CouponPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new CouponPageChangeListener(this));
    }

    @Override
    protected void onContentReady() {
        // Tab listeners are attached only once the content is ready, then the base class's
        // handling runs.
        usedButton.setOnClickListener(this);
        unusedButton.setOnClickListener(this);
        super.onContentReady();
    }

    @Override
    public void onClick(View view) {
        selectedTab.setSelected(false);
        selectedTab = view;
        selectedTab.setSelected(true);
        // btnUsed maps to page 0 and btnUnUsed to page 1; any other view id only moves the
        // selection.
        switch (view.getId()) {
            case R.id.btnUsed:
                viewPager.setCurrentItem(0);
                break;
            case R.id.btnUnUsed:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    private class CouponPagerAdapter extends FragmentPagerAdapter {
        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return couponPages.createFragment(position);
        }

        @Override
        public int getCount() {
            // Fixed at two pages, one per tab, so getItem only sees positions 0 and 1.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No page titles; the tab buttons act as the labels.
            return null;
        }
    }
}

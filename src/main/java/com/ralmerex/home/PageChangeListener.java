/*
 * Keeps PlateformOrderActivity's tab highlight and currentIndex in step with the pager, moving the
 * selection from the old tab to the new one and reloading the fragment for the page now shown.
 */
package com.ralmerex.home;

import android.support.v4.view.ViewPager;

import com.example.online.BaseFragment;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final PlateformOrderActivity activity;

    PageChangeListener(PlateformOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectedTab.setSelected(false);
        activity.selectedTab = activity.tabs.get(position);
        activity.selectedTab.setSelected(true);
        activity.currentIndex = position;
        BaseFragment fragment = activity.fragmentFactory.getFragment(position);
        fragment.reload();
    }
}

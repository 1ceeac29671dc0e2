package com.example.online;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Keeps the title, the add/search buttons, the fragment and the tab highlight in step with the
 * page. pos indexes tabNames, the fragments and tabButtons, so all three need the same page count.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener{

	final MainActivity activity;

	PageChangeListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onPageSelected(int pos) {
		super.onPageSelected(pos);
		activity.titleView.setText(activity.tabNames[pos]);
	
		// Page 0 shows the add button; every other page shows the search button instead.
		if(pos==0){
			activity.searchIconButton.setVisibility(View.GONE);
			activity.addButton.setVisibility(View.VISIBLE);
		}else{
			activity.searchIconButton.setVisibility(View.VISIBLE);
			activity.addButton.setVisibility(View.GONE);
		}
		activity.fragmentFactory.getFragment(pos).reload();
		
		activity.tabButtons.get(activity.currentTabIndex).setSelected(false);
		activity.tabButtons.get(pos).setSelected(true);
		activity.selectedTab = activity.tabButtons.get(pos);
		activity.currentTabIndex = pos;
		
	}
}

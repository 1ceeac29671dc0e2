package com.example.online;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

/**
 * Keeps the title, the add/filter buttons, the fragment and the tab highlight in step with the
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
		activity.titleText.setText(activity.tabNames[pos]);
	
		// Page 0 shows the add button; every other page shows the filter button instead.
		if(pos==0){
			activity.filterButton.setVisibility(View.GONE);
			activity.addButton.setVisibility(View.VISIBLE);
		}else{
			activity.filterButton.setVisibility(View.VISIBLE);
			activity.addButton.setVisibility(View.GONE);
		}
		activity.fragmentFactory.getFragment(pos).reload();
		
		((Button) activity.tabButtons.get(activity.currentTabIndex)).setSelected(false);
		((Button) activity.tabButtons.get(pos)).setSelected(true);
		activity.selectedTab = (View) activity.tabButtons.get(pos);
		activity.currentTabIndex = pos;
		
	}
}

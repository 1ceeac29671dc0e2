/*
 * Keeps the buttons in step with swipes: page 0 acts as a click on usedButton, and any other page
 * as a click on unusedButton.
 */
package com.ralmerex.store;

import android.support.v4.view.ViewPager;

class CouponPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final CouponActivity activity;

	CouponPageChangeListener(CouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.onClick(position == 0 ? activity.usedButton : activity.unusedButton);
	}
}

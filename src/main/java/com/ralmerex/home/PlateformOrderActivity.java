/*
 * Shows a swipeable pager of five order pages, with a row of five tab views kept in step with it
 * and a dropdown popup listing order categories. initTitleBar wires the tabs first, reads the
 * starting page from the "position" extra, stores it under "order_type" in prefs, then builds the
 * pager and the popup. Tab clicks and the header click all arrive in onClick. selectedTab and
 * currentIndex hold the highlighted tab and the current page between clicks.
 */
package com.ralmerex.home;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralmerex.adapter.OrderTypeAdapter;
import com.ralmerex.util.AppUtils;
import com.ralmerex.home.order.OrderFragmentFactory;
import com.ralmerex.util.PrefUtils;
import com.example.online.BaseFragmentActivity;
import com.example.online.R;

import java.util.ArrayList;
import java.util.List;

public class PlateformOrderActivity extends BaseFragmentActivity implements
		OnClickListener {
	
	ViewPager viewPager;
	OrderFragmentFactory fragmentFactory;
	private TextView tabAll;
	private TextView tabPayment;
	private TextView tabDeliver;
	private TextView tabReceipt;
	private TextView tabComplete;
	/**
	 * Index of the page on screen, from 0 to 4. It is also an index into tabs, so both must stay
	 * in the same order.
	 */
	int currentIndex;
	/**
	 * The only tab marked selected. onClick clears it before selecting the clicked tab, so exactly
	 * one tab is highlighted at a time.
	 */
	View selectedTab;
	/**
	 * Filled by initTabs in pager order, so list index equals page position. Its size is the
	 * pager's page count.
	 */
	List<TextView> tabs = new ArrayList<TextView>();
	private boolean firstLoad=true;
	int orderType;
	PopupWindow orderTypePopup;
	OrderTypeAdapter popupAdapter;
	/**
	 * Labels shown as rows of the popup list. The first entry is also the default header text.
	 */
	String[] tabTitles = { "我购买的订单", "我卖出的订单", "我的店铺订单", "分销商的订单", "我的园区订单"};
	@Override
	protected void initLayout() {
		setContentView(R.layout.aty_platform_order);
	}

	@Override
	protected void initTitleBar() {
		titleView.setVisibility(View.GONE);
		orderLayout.setVisibility(View.VISIBLE);
		orderLayout.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		searchIconButton.setVisibility(View.VISIBLE);
		// Must run before the adapter is set and before tabs.get below, because both rely on tabs
		// already holding the five views.
		initTabs();
		// Must be 0 to 4, since it is used directly as an index into tabs. A missing extra gives
		// page 0.
		currentIndex=getIntent().getIntExtra("position", 0);
		PrefUtils.putInt("order_type", currentIndex);
		// Uses the caller's "title" extra when present; otherwise falls back to the first popup
		// label.
		orderText.setText(getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : tabTitles[0]);
		fragmentFactory = new OrderFragmentFactory();
		viewPager = (ViewPager) findViewById(R.id.vpPurchar);
		viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		// Highlights the starting tab before jumping the pager to the same index, so tab and page
		// agree from the start.
		selectedTab = tabs.get(currentIndex);
		selectedTab.setSelected(true);
		viewPager.setCurrentItem(currentIndex);
		initPopup();
	}

	private void initPopup() {
		View popupView = AppUtils.inflate(R.layout.pop_price);
		// The window is created only when none exists; a later call reuses it.
		if (orderTypePopup == null) {
			orderTypePopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		orderTypePopup.setAnimationStyle(R.style.menuAnimBottom);
		ListView listView = (ListView) popupView.findViewById(R.id.listView);
		popupAdapter = new OrderTypeAdapter(this);
		popupAdapter.setData(tabTitles);
		listView.setAdapter(popupAdapter);
		listView.setOnItemClickListener(popupItemClickListener);
		orderTypePopup.setFocusable(true);
		orderTypePopup.setOutsideTouchable(true);
		// A non-null background is what lets a PopupWindow close on an outside touch or the back
		// key, together with the two flags above; color 0 keeps it transparent.
		ColorDrawable dw = new ColorDrawable(0);
		orderTypePopup.setBackgroundDrawable(dw);
		orderTypePopup.setOnDismissListener(new PopupDismissListener(this));
	}
	
	/**
	 * Created as a field initializer, so it already exists when initPopup attaches it to the list.
	 */
	private OnItemClickListener popupItemClickListener = new PopupItemClickListener(this);

	@Override
	protected void onContentReady() {
		// The search icon gets its own listener here instead of going through onClick.
		searchIconButton.setOnClickListener(new OrderButtonClickListener(this));
	}

	class OrderPagerAdapter extends FragmentPagerAdapter {

		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when it holds no fragment for the position;
			// after that the FragmentManager keeps and reuses the fragment.
			return fragmentFactory.getFragment(position);
		}

		@Override
		public int getCount() {
			// Follows the tab list, so adding a tab also adds a page.
			return tabs.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Returns no title, because the tab row above the pager acts as the page labels.
			return null;

		}

	}
	
	@Override
	public void onClick(View v) {
		// Each tab case follows the same steps: clear the old highlight, select the clicked view,
		// move the pager, then record the index. For example, tapping tvDeliver shows page 2.
		switch (v.getId()) {
		case R.id.tvAll:
			selectedTab.setSelected(false);
			selectedTab = v;
			selectedTab.setSelected(true);
			viewPager.setCurrentItem(0);
			currentIndex = 0;
			break;
		case R.id.tvPayment:
			selectedTab.setSelected(false);
			selectedTab = v;
			selectedTab.setSelected(true);
			viewPager.setCurrentItem(1);
			currentIndex = 1;
			break;

		case R.id.tvDeliver:
			selectedTab.setSelected(false);
			selectedTab = v;
			selectedTab.setSelected(true);
			viewPager.setCurrentItem(2);
			currentIndex = 2;
			break;
		case R.id.tvReceipt:
			selectedTab.setSelected(false);
			selectedTab = v;
			selectedTab.setSelected(true);
			viewPager.setCurrentItem(3);
			currentIndex = 3;
			break;
		case R.id.tvComplete:
			selectedTab.setSelected(false);
			selectedTab = v;
			selectedTab.setSelected(true);
			viewPager.setCurrentItem(4);
			currentIndex = 4;
			break;
		case R.id.llOrder:
			// The category popup opens only when the network is available; otherwise a toast is
			// shown.
			if (AppUtils.isNetworkAvailable()) {
				int[] location = new int[2];
				// The clicked view's screen x becomes the horizontal offset of a dropdown anchored
				// to orderLayout. The header text stays marked selected while the popup is open.
				v.getLocationOnScreen(location);
				orderText.setSelected(true);
				orderTypePopup.showAsDropDown(orderLayout, location[0], 0);
			} else {
				AppUtils.showToast(R.string.not_network);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Looks up the five tab views, routes their clicks to onClick, and adds them in pager order.
	 */
	private void initTabs() {
		tabAll = (TextView) findViewById(R.id.tvAll);
		tabPayment = (TextView) findViewById(R.id.tvPayment);
		tabDeliver = (TextView) findViewById(R.id.tvDeliver);
		tabReceipt = (TextView) findViewById(R.id.tvReceipt);
		tabComplete = (TextView) findViewById(R.id.tvComplete);
		tabAll.setOnClickListener(this);
		tabPayment.setOnClickListener(this);
		tabDeliver.setOnClickListener(this);
		tabReceipt.setOnClickListener(this);
		tabComplete.setOnClickListener(this);
		tabs.add(tabAll);
		tabs.add(tabPayment);
		tabs.add(tabDeliver);
		tabs.add(tabReceipt);
		tabs.add(tabComplete);
	}
}

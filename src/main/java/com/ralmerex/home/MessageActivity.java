/*
 * Hosts three message tabs as buttons above a ViewPager, keeping the selected button, the current
 * page and selectedIndex in step whether the user taps a button or swipes. Each page's fragment
 * comes from MessageFragmentFactory. A page is asked to reload when it becomes visible unless its
 * loadState is 5.
 */
package com.ralmerex.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.ralmerex.home.notify.MessageFragmentFactory;
import com.example.online.BaseFragmentActivity;
import com.example.online.R;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseFragmentActivity implements View.OnClickListener {

	private Button systemMsgButton, goodsButton, expiryButton;
	List<Button> tabButtons = new ArrayList<Button>();
	private ViewPager viewPager;
	MessageFragmentFactory fragmentFactory;
	int selectedIndex;
	View selectedTab;

	@Override
	protected void initLayout() {
		setContentView(R.layout.aty_message);
	}

	@Override
	protected void initTitleBar() {
		// initTabs must run before the adapter is set, because getCount returns tabButtons.size()
		// and would be 0 otherwise.
		initTabs();
		selectedTab = findViewById(R.id.btnXtxx);
		selectedTab.setSelected(true);
		titleView.setText("消息管理");
		backButton.setVisibility(View.VISIBLE);
		fragmentFactory = new MessageFragmentFactory();
		viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectedTab.setSelected(false);
				selectedTab = tabButtons.get(position);
				selectedTab.setSelected(true);
				selectedIndex = position;
				// A page whose fragment's loadState is not 5 gets reload() every time it is shown,
				// so a failed page retries when it is swiped back to.
				if (fragmentFactory.create(position).loadState != 5)
					fragmentFactory.create(position).reload();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
		});

	}

	private class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentFactory.create(position);
		}

		@Override
		public int getCount() {
			return tabButtons.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// No titles are returned; the three buttons act as the tab labels.
			return null;
		}

	}

	@Override
	public void onClick(View v) {
		selectedTab.setSelected(false);
		selectedTab = v;
		selectedTab.setSelected(true);
		switch (v.getId()) {
		case R.id.btnXtxx: // 系统消息
			// When the page actually changes, ViewPager also calls onPageSelected, which selects
			// the same button again and may trigger a reload.
			viewPager.setCurrentItem(0);
			selectedIndex = 0;
			break;
		case R.id.btnGoods: // 商品消息
			viewPager.setCurrentItem(1);
			selectedIndex = 1;
			break;
		case R.id.btnGqxx:
			viewPager.setCurrentItem(2);
			selectedIndex = 2;
			break;
		}
	}

	private void initTabs() {
		systemMsgButton = (Button) findViewById(R.id.btnXtxx);
		goodsButton = (Button) findViewById(R.id.btnGoods);
		expiryButton = (Button) findViewById(R.id.btnGqxx);
		systemMsgButton.setOnClickListener(this);
		goodsButton.setOnClickListener(this);
		expiryButton.setOnClickListener(this);
		tabButtons.add(systemMsgButton);
		tabButtons.add(goodsButton);
		tabButtons.add(expiryButton);
	}
}

/*
 * On click, copies the activity's addressProvince, addressCity and addressCounty into its
 * province, city and county fields, then shows the three in tvAddress joined with no separator.
 */
package com.example.online;

import android.view.View;

class ApplyLocationClickListener implements View.OnClickListener {

	final RegisterInfoActivity activity;

		ApplyLocationClickListener(RegisterInfoActivity registerInfoActivity) {
			this.activity = registerInfoActivity;
		}

		@Override public void onClick(View v) {
			activity.province = activity.addressProvince;
			activity.city = activity.addressCity;
			activity.county = activity.addressCounty;
			activity.tvAddress.setText(activity.province + activity.city + activity.county);
		}
	}

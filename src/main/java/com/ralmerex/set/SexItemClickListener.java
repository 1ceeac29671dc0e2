/*
 * Handles a choice in the sex action sheet. It stores the row position as the activity's sex
 * value, shows the matching label from sexs and dismisses the sheet.
 */
package com.ralmerex.set;

import android.view.View;
import android.widget.AdapterView;

import com.ralmerex.myview.ActionSheet;

class SexItemClickListener implements AdapterView.OnItemClickListener {
	final UserInfoActivity activity;
	private final ActionSheet sheet;
	private final String[] sexs;

	SexItemClickListener(UserInfoActivity activity, ActionSheet sheet, String[] sexs) {
		this.activity = activity;
		this.sheet = sheet;
		this.sexs = sexs;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position itself is the stored code, so sexs must be ordered to match it; for
		// example, position 1 stores 1 and shows sexs[1].
		activity.sex = position;
		activity.sexView.setText(sexs[position]);
		sheet.dismiss();
	}
}

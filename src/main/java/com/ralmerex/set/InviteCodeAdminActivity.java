/*
 * Shows invite codes on the shared RowsActivity screen. It also turns on the title bar's add
 * button, which posts a request for a new code with no parameters.
 */
package com.ralmerex.set;

import android.view.View;

import com.google.gson.JsonObject;

public class InviteCodeAdminActivity extends RowsActivity implements View.OnClickListener {

	@Override
	String title() {
		return "邀请码管理";
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(this);
	}

	@Override
	String url() {
		return "https://api.shop.example/api/Users/GetInviteCodes";
	}

	@Override
	String row(JsonObject o) {
		// An is_used value of 1 shows the code as used, and any other value, such as 0, shows it
		// as unused.
		return o.get("invite_code").getAsString() + (o.get("is_used").getAsInt() == 1 ? "  已使用" : "  未使用");
	}

	@Override
	public void onClick(View v) {
		// RowsActivity.post runs the page load again on success, so the new code appears once the
		// list has been fetched again.
		post("https://api.shop.example/api/Users/AddInviteCode", null);
	}
}

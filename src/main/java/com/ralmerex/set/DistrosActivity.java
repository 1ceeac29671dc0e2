/*
 * Lists the records returned by its endpoint on the shared RowsActivity screen, showing each one
 * as its realname and mobile fields joined by two spaces.
 */
package com.ralmerex.set;

import com.google.gson.JsonObject;

public class DistrosActivity extends RowsActivity {

	@Override
	String title() {
		return "分销体系";
	}

	@Override
	String url() {
		return "https://api.shop.example/api/Users/GetDistros";
	}

	@Override
	String row(JsonObject o) {
		return o.get("realname").getAsString() + "  " + o.get("mobile").getAsString();
	}
}

/*
 * Lists goods with their agency state on the shared RowsActivity screen. Tapping a row posts the
 * opposite is_subscribe value for that goods id, and the list then reloads.
 */
package com.ralmerex.set;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;

import net.tsz.afinal.http.AjaxParams;

public class SubscribesActivity extends RowsActivity {

	@Override
	String title() {
		return "商品代理";
	}

	@Override
	String url() {
		return "https://api.shop.example/api/Subscribe/GetList";
	}

	@Override
	String row(JsonObject o) {
		return o.get("goods_name").getAsString() + (o.get("is_subscribe").getAsInt() == 1 ? "  已代理" : "  未代理");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes rows directly, which holds because showRows builds the lines in the
		// same order.
		JsonObject o = rows.get(position);
		AjaxParams params = new AjaxParams();
		params.put("goods_id", o.get("goods_id").getAsString());
		// An is_subscribe of 1 sends "0", and any other value sends "1".
		params.put("is_subscribe", o.get("is_subscribe").getAsInt() == 1 ? "0" : "1");
		post("https://api.shop.example/api/Subscribe/Edit", params);
	}
}

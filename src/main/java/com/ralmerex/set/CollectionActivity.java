/*
 * A RowsActivity showing favourites: each row is the goods name and price. Tapping a row opens
 * that goods' detail screen.
 */
package com.ralmerex.set;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.ralmerex.goods.GoodsInfoActivity;

public class CollectionActivity extends RowsActivity {

	@Override
	String title() {
		return "我的收藏";
	}

	@Override
	String url() {
		return "https://api.shop.example/api/Favorite/GetList";
	}

	@Override
	String row(JsonObject o) {
		// Both fields must be present in every row object, or get returns null and the call
		// throws.
		return o.get("goods_name").getAsString() + "  ￥" + o.get("cprice").getAsString();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads goods_id from the stored row at the tapped position.
		startActivity(new Intent(this, GoodsInfoActivity.class).putExtra("goods_id", rows.get(position).get("goods_id").getAsInt()));
	}
}

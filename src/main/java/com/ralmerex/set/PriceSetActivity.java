/*
 * Edits the user's markup ratio. Loading fetches the user profile and keeps its markup field in
 * markup, using "0" when the field is absent; the input is then prefilled from that value. Saving
 * puts the user id and the entered text into a JSON object and sends it as a single Json parameter
 * to the edit endpoint.
 */
package com.ralmerex.set;

import android.view.View;
import android.widget.EditText;

import com.example.online.BaseActivity;
import com.example.online.R;
import com.google.gson.JsonObject;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.myview.LoadingDialog;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.PrefUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class PriceSetActivity extends BaseActivity implements View.OnClickListener {
	EditText priceInput;
	/**
	 * Written by getLoadPageState and read by initViewsFrom, so the input shows the fetched value
	 * only if the load ran before the views were built.
	 */
	String markup;

	@Override
	public void initContentView() {
		setContentView(R.layout.aty_model);
	}

	@Override
	protected void initTitleBar() {
		titleView.setText("价格设置");
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setOnClickListener(this);
	}

	@Override
	protected View createContentView() {
		View view = AppUtils.inflate(R.layout.aty_price_set);
		initViewsFrom(view);
		return view;
	}

	@Override
	protected void initViewsFrom(View view) {
		priceInput = (EditText) view.findViewById(R.id.etPrice);
		priceInput.setText(markup);
	}

	@Override
	protected LoadPageHelper.LoadState getLoadPageState() {
		// The key here is UserId, not the user_id used by the row screens.
		AjaxParams params = new AjaxParams();
		params.put("UserId", PrefUtils.getUserId());
		new FinalHttp().getSync("https://api.shop.example/api/Users/GetUserInfo", PrefUtils.getToken(), params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				JsonObject user = JsonUtils.fromJson(t, JsonObject.class);
				markup = user.has("markup") ? user.get("markup").getAsString() : "0";
				// Only the success path writes loadState, and the return below treats any value
				// other than 5 as an error.
				loadState = 5;
			}
		});
		return loadState == 5 ? LoadPageHelper.LoadState.SUCCESS : LoadPageHelper.LoadState.ERROR;
	}

	@Override
	public void onClick(View v) {
		String value = priceInput.getText().toString();
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			return;
		}
		// Only empty input is rejected; the text is sent exactly as entered.
		if (value.isEmpty()) {
			AppUtils.showToast("请输入加价比例");
			return;
		}
		LoadingDialog.show(this);
		JsonObject json = new JsonObject();
		json.addProperty("userId", PrefUtils.getUserId());
		json.addProperty("markup", value);
		AjaxParams params = new AjaxParams();
		// The edit endpoint takes all fields as one serialized JSON string, for example
		// {"userId":…,"markup":"10"}.
		params.put("Json", json.toString());
		// EditUserCallback shows any error. No success action is added, so the screen stays open
		// after saving.
		new FinalHttp().post("https://api.shop.example/api/Users/Edit", PrefUtils.getToken(), params, new EditUserCallback(this));
	}

	@Override
	protected View createFooterView() {
		return null;
	}
}

/*
 * Lists the user's delivery addresses and lets the user add, edit, delete or mark one as default.
 * The first load happens in getLoadPageState: loadAddresses sends GetList with getSync, and the
 * inherited loadState is read right after it returns. Later refreshes go through reloadAddresses.
 * Row actions arrive through the AddressListAdapter.AddressActionListener callbacks. Edit opens
 * AddressEditActivity with flag -1 and the Address as a serializable extra. Delete and set-default
 * post to the server and hand the affected Address to their callbacks.
 */
package com.ralmerex.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.model.Address;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.set.adapter.AddressListAdapter;
import com.example.online.BaseActivity;
import com.example.online.R;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 地址管理控制器
 */
public class AddressAdminActivity extends BaseActivity implements AddressListAdapter.AddressActionListener {

	private ListView addressList;
	/**
	 * Package-visible, so the callback classes in this package can reach it; initViewsFrom passes
	 * this reference to the adapter.
	 */
	List<Address> addresses;
	AddressListAdapter addressAdapter;
	/**
	 * AddressEditActivity treats -1 as edit mode: it shows the delete button and fills the form
	 * from the "address" extra.
	 */
	private final int editFlag = -1;

	@Override
	public void initContentView() {
		setContentView(R.layout.aty_model);
	}
	
	@Override
	protected void initTitleBar() {
		titleView.setText("管理收货地址");
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(new AddAddressClickListener(this));
	}

	@Override
	protected View createContentView() {
		final View parentView = AppUtils.inflate(R.layout.aty_address_admin);
		initViewsFrom(parentView);
		return parentView;
	}

	@Override
	protected void initViewsFrom(View parentView) {
		addressList = (ListView) parentView.findViewById(R.id.lvAddress);
		addressAdapter = new AddressListAdapter(this);
		addressAdapter.setData(addresses);
		addressList.setAdapter(addressAdapter);
		addressList.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected LoadPageHelper.LoadState getLoadPageState() {
		// Offline returns ERROR without sending a request. Otherwise loadState is read as soon as
		// loadAddresses returns. A value of 5 maps to SUCCESS, 4 to EMPTY, and any other value to
		// ERROR.
		LoadPageHelper.LoadState initState;
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			initState = LoadPageHelper.LoadState.ERROR;
		} else {
			loadAddresses();
			if (loadState == 5) {
				initState = LoadPageHelper.LoadState.SUCCESS;
			} else if (loadState == 4) {
				initState = LoadPageHelper.LoadState.EMPTY;
			} else {
				initState = LoadPageHelper.LoadState.ERROR;
			}
		}
		
		return initState;
	}
	
	private void loadAddresses() {
		AjaxParams params = new AjaxParams();
		// Concatenating with "" turns the numeric id into text, so 42 is sent as "42".
		params.put("user_id", "" + PrefUtils.getUserId());
		AppUtils.log(">>>" + params.toString());
		// getLoadPageState reads loadState as soon as this returns, so it relies on getSync having
		// finished the request and its callback by then.
		new FinalHttp().getSync("https://api.mall.example/api/UsersAddr/GetList",
				PrefUtils.getToken(), params, new LoadAddressesCallback(this));
	}
	
	/**
	 * This sends the same GetList request as loadAddresses, but through FinalHttp.a and
	 * ReloadAddressesCallback.
	 */
	public void reloadAddresses() {
		AjaxParams params = new AjaxParams();
		params.put("user_id", "" + PrefUtils.getUserId());
		AppUtils.log(">>>" + params.toString());
		// Nothing reads loadState after this call; the result is handled only by
		// ReloadAddressesCallback.
		new FinalHttp().get("https://api.mall.example/api/UsersAddr/GetList",
				PrefUtils.getToken(), params, new ReloadAddressesCallback(this));
	}
	
	/*
	 * 删除地址回调
	 */
	@Override
	public void onDeleteAddress(Address address) {
		deleteAddress(address);
	}
	
	private void deleteAddress( Address addr) {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
		} else {
			// addr_id travels in the query string with a null body; the Address goes to
			// DeleteAddressCallback together with this activity.
			new FinalHttp().post("https://api.mall.example/api/UsersAddr/Delete?addr_id=" +  addr.getAddr_id(),
					PrefUtils.getToken(), null, new DeleteAddressCallback(this, addr));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// State 5 is the value getLoadPageState maps to SUCCESS. Any other state shows the load
		// page again, and a successful list is refreshed instead; super runs after either branch.
		if (loadState != 5) {
			loadPage.show();
		} else {
			reloadAddresses();
		}
		super.onNewIntent(intent);
	}

	/*
	 * 编辑地址回调
	 */
	@Override
	public void onEditAddress(Address entity) {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
		} else {
			Intent intent = new Intent(this, AddressEditActivity.class);
			// Flag -1 selects edit mode; putSerializable requires Address to be Serializable.
			intent.putExtra("flag", editFlag);
			Bundle bundle = new Bundle();
			bundle.putSerializable("address", entity);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	/*
	 *  设为默认地址回调
	 */
	@Override
	public void onSetDefault(Address address) {
		setDefaultAddress(address);
	}
	
	private void setDefaultAddress(Address address) {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
		}  else {
			AjaxParams params = new AjaxParams();
			params.put("addr_id", "" + address.getAddr_id());
			// is_default is taken from the Address as passed in, so the caller decides which value
			// is sent.
			params.put("is_default", "" + address.getIs_default());
			new FinalHttp().post("https://api.mall.example/api/UsersAddr/Edit",
					PrefUtils.getToken(), params, new SetDefaultCallback(this, address));
		}
	}
	
	/**
	 * Field initializers run during construction, so this listener exists before initViewsFrom
	 * attaches it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AddressItemClickListener(this);

	@Override
	protected View createFooterView() {
		// Used as the empty-list footer; the hint text is clickable, and the tap goes to
		// AddAddressFromEmptyListener.
		final View footerView = AppUtils.inflate(R.layout.loadpage_empty);
		final TextView emptyText = (TextView) footerView
				.findViewById(R.id.tvEmpty);
		emptyText.setText("暂未添加收货地址，点击去添加~");
		emptyText.setOnClickListener(new AddAddressFromEmptyListener(this));
		return footerView;
	}
	
}

/*
 * Shows the signed-in user's shipping addresses in a list and opens the address editor when one is
 * chosen. For the first load, the base screen calls getLoadPageState. That method fetches the list
 * synchronously with the user id and token, then maps the shared loadState to a page state: 5 is
 * success, 4 is empty, and anything else is an error. When the activity is brought back through
 * onNewIntent, it either refreshes in the background or shows the load page again. The "flag"
 * extra read in initTitleBar is kept in selectFlag for the listeners.
 */
package com.ralmerex.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.goods.adapter.AddressAdapter;
import com.ralmerex.model.Address;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.set.AddressEditActivity;
import com.example.online.BaseActivity;
import com.example.online.R;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 选择收货地址列表，点击条目可进入地址编辑
 */
public class AddressSelectActivity extends BaseActivity implements
        AddressAdapter.AddressSelectListener {
    private ListView addressList;
    AddressAdapter addressAdapter;
    List<Address> addresses;
    int selectFlag;
    /**
     * Negative values sent as the "flag" extra to the next screen; editAddress sends
     * editAddressFlag to AddressEditActivity.
     */
    private final int editAddressFlag = -0x02;
    final int newAddressFlag = -0x03;
    final int orderSubmitFlag = -0x05;
    final int submitShipmentFlag = -0x06;

    /**
     * Built when the field is initialised, so the listener holds this activity from construction
     * onwards.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AddressSelectItemListener(this);

    @Override
    public void initContentView() {
        setContentView(R.layout.aty_model);
    }

    @Override
    protected void initTitleBar() {
        // Read here rather than in onCreate-style setup; a missing "flag" extra gives 0.
        selectFlag = getIntent().getIntExtra("flag", 0);
        titleView.setText("选择收货地址");
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(new AddressAddClickListener(this));
    }

    @Override
    protected View createContentView() {
        View contentView = AppUtils.inflate(R.layout.aty_address_admin);
        initViewsFrom(contentView);
        return contentView;
    }

    @Override
    protected void initViewsFrom(View view) {
        addressList = (ListView) view.findViewById(R.id.lvAddress);
        addressAdapter = new AddressAdapter(this);
        // The adapter gets whatever addresses holds at this moment, which may still be null here.
        addressAdapter.setData(addresses);
        addressList.setAdapter(addressAdapter);
        addressList.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected LoadPageHelper.LoadState getLoadPageState() {
        LoadPageHelper.LoadState state;
        // Without a network no request is made; the page goes straight to ERROR after the toast.
        if (AppUtils.isNetworkAvailable() == false) {
            AppUtils.showToast(R.string.not_network);
            state = LoadPageHelper.LoadState.ERROR;
        } else {
            // getSync runs the request before returning, which is why loadState can be checked
            // right after this call.
            loadAddressList();
            // 5: 加载成功, 4: 无数据
            if (loadState == 5) {
                state = LoadPageHelper.LoadState.SUCCESS;
            } else {
                if (loadState == 4) {
                    state = LoadPageHelper.LoadState.EMPTY;
                } else {
                    state = LoadPageHelper.LoadState.ERROR;
                }
            }
        }
        return state;
    }

    /**
     * 查询收货地址列表
     */
    private void loadAddressList() {
        String url = "https://api.shop.example/api/UsersAddr/GetList";
        AjaxParams params = new AjaxParams();
        // Concatenating with an empty string turns the user id into the string form AjaxParams
        // stores.
        params.put("user_id", "" + PrefUtils.getUserId());
        AppUtils.log(">>>" + params.toString());
        FinalHttp ajax = new FinalHttp();
        ajax.getSync(url, PrefUtils.getToken(), params, new AddressSelectCallback(this));
    }

    /**
     * 刷新地址列表
     */
    public void reloadAddressList() {
        AjaxParams params = new AjaxParams();
        params.put("user_id", "" + PrefUtils.getUserId());
        AppUtils.log(">>>" + params.toString());
        FinalHttp ajax = new FinalHttp();
        // Asynchronous request to the same list endpoint; the refresh callback updates the list in
        // place instead of going through the load page.
        ajax.get("https://api.shop.example/api/UsersAddr/GetList", PrefUtils.getToken(), params, new AddressSelectRefreshCallback(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (AppUtils.isNetworkAvailable() == false) {
            AppUtils.showToast(R.string.not_network);
            return;
        }
        AppUtils.log(">>>>onNewIntent");
        // If the first load never reached state 5, the whole load page is shown again to rerun
        // getLoadPageState; otherwise only the list is refreshed.
        if (loadState != 5) {
            loadPage.show();
        } else {
            reloadAddressList();
        }
        super.onNewIntent(intent);
    }

    @Override
    public void editAddress(Address addr) {
        // Checked before starting the editor, so no edit screen opens while offline.
        if (AppUtils.isNetworkAvailable() == false) {
            AppUtils.showToast(R.string.not_network);
            return;
        }
        Intent prevIntent = new Intent(this, AddressEditActivity.class);
        prevIntent.putExtra("flag", editAddressFlag);
        Bundle extras = new Bundle();
        // The Address travels as a Serializable under the "address" key inside the extras bundle.
        extras.putSerializable("address", addr);
        prevIntent.putExtras(extras);
        startActivity(prevIntent);
    }

    @Override
    protected View createFooterView() {
        return AppUtils.inflate(R.layout.loadpage_empty);
    }
}

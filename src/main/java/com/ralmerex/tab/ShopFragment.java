/*
 * Builds the shop dashboard. When online, getPageState fetches user info and then shop figures.
 * UserInfoCallback stores userInfo and sets loadState, and ShopStatsCallback stores report.
 * createSuccessView then fills the header and four counters from those fields and wires every tile
 * to onClick. onClick opens the order list after writing order_type and type to preferences, or
 * one of the store, asset and settings screens, with two gated by the clayer preference. A
 * receiver registered in onActivityCreated and removed in onDestroy lets ShopEditReceiver call
 * refreshUserInfo, which reloads the header through ShopInfoCallback.
 */
package com.ralmerex.tab;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.ImageLoader;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.home.AddGoodsActivity;
import com.ralmerex.home.GoodsStoreActivity;
import com.ralmerex.home.MyAssetsActivity;
import com.ralmerex.home.PlateformOrderActivity;
import com.ralmerex.model.MusUsersEntity;
import com.ralmerex.model.Report;
import com.ralmerex.myview.LoadPageHelper.LoadState;
import com.ralmerex.set.CollectionActivity;
import com.ralmerex.set.DistrosActivity;
import com.ralmerex.set.InviteCodeAdminActivity;
import com.ralmerex.store.AprofitActivity;
import com.ralmerex.store.EmployeesAdminActivity;
import com.ralmerex.store.GeneralizeActivity;
import com.ralmerex.store.MyPayActivity;
import com.ralmerex.store.MyRechargeActivity;
import com.ralmerex.store.ReportActivity;
import com.ralmerex.store.StorePreviewActivity;
import com.ralmerex.store.StoreSetActivity;
import com.example.online.BaseFragment;
import com.example.online.R;
import com.zxing.MipcaActivityCapture;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class ShopFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Package-private because ShopInfoCallback writes the refreshed name, shop name and logo into
     * these views directly.
     */
    ImageView shopLogoView;
    TextView userNameText;
    TextView shopNameText;

    /**
     * These layouts are kept only to attach click listeners in createSuccessView.
     */
    private LinearLayout generalizeLayout;
    private LinearLayout departmentLayout;
    private LinearLayout rechargeLayout;
    private LinearLayout storePreviewLayout;
    private LinearLayout allOrdersLayout;
    private LinearLayout pendingPayLayout;
    private LinearLayout pendingShipLayout;
    private LinearLayout pendingReceiveLayout;
    private LinearLayout completedLayout;
    private LinearLayout myAssetsLayout;
    private LinearLayout goodsAddLayout;
    private LinearLayout productLayout;
    private LinearLayout employeeLayout;
    private LinearLayout collectionLayout;
    private LinearLayout distroLayout;
    private LinearLayout inviteLayout;
    private LinearLayout systemLayout;
    private RelativeLayout shopSetLayout;

    private TextView todayFlowText;
    private TextView todayOrderText;
    private TextView yesterdayFlowText;
    private TextView yesterdayOrderText;
    private View rootView;
    /**
     * Shop figures set by ShopStatsCallback. When it is null, createSuccessView leaves the four
     * counters with the text from the layout.
     */
    Report report;
    /**
     * Made with the fragment, registered in onActivityCreated and unregistered in onDestroy.
     */
    private BroadcastReceiver shopEditReceiver = new ShopEditReceiver(this);

    /**
     * Set by UserInfoCallback on the first load and replaced by ShopInfoCallback after an edit.
     * While null, the header keeps its layout text, the assets tile only shows a toast, and the
     * settings and generalize tiles open without extras.
     */
    MusUsersEntity userInfo;

    @Override
    public View createSuccessView() {

        // The view is inflated again on each call, so the header and counters reflect userInfo and
        // report as they are at that moment.
        rootView = AppUtils.inflate(R.layout.fragment_main_shop);

        shopLogoView = (ImageView) rootView.findViewById(R.id.ivShopLogo);
        shopNameText = (TextView) rootView.findViewById(R.id.tvShopName);
        userNameText = (TextView) rootView.findViewById(R.id.tvUserName);

        if (userInfo != null) {
            userNameText.setText(userInfo.getUserName());
            if (!TextUtils.isEmpty(userInfo.getShopName())) {
                shopNameText.setText(userInfo.getShopName());
            } else {
                // With no shop name, the user name with a fixed suffix is shown instead.
                shopNameText.setText(userInfo.getUserName() + "的店铺");
            }
            if (!TextUtils.isEmpty(userInfo.getShopLogo())) {
                // The logo is only loaded when the URL is non-empty; otherwise the layout's
                // default image stays.
                new ImageLoader().displayImage(shopLogoView, userInfo.getShopLogo());
            }
        }

        shopSetLayout = (RelativeLayout) rootView.findViewById(R.id.rlShopSet);
        shopSetLayout.setOnClickListener(this);

        yesterdayFlowText = (TextView) rootView.findViewById(R.id.tvYestodayFlow);
        todayFlowText = (TextView) rootView.findViewById(R.id.tvTodayFlow);
        yesterdayOrderText = (TextView) rootView.findViewById(R.id.tvYestodayOtder);
        todayOrderText = (TextView) rootView.findViewById(R.id.tvTodayOrder);
        // Each counter shows "0" when its field is null or empty, as TextUtils.isEmpty treats both
        // alike, and otherwise the server's text unchanged.
        if (report != null) {
            if (TextUtils.isEmpty(report.getYestoday_flow())) {
                yesterdayFlowText.setText("0");
            } else {
                yesterdayFlowText.setText(report.getYestoday_flow());
            }
            if (TextUtils.isEmpty(report.getToday_flow())) {
                todayFlowText.setText("0");
            } else {
                todayFlowText.setText(report.getToday_flow());
            }
            if (TextUtils.isEmpty(report.getYestoday_order())) {
                yesterdayOrderText.setText("0");
            } else {
                yesterdayOrderText.setText(report.getYestoday_order());
            }
            if (TextUtils.isEmpty(report.getToday_order())) {
                todayOrderText.setText("0");
            } else {
                todayOrderText.setText(report.getToday_order());
            }
        }

        generalizeLayout = (LinearLayout) rootView.findViewById(R.id.llGeneralize);
        generalizeLayout.setOnClickListener(this);
        // These two tiles have no fields; their listeners are attached directly on the found
        // views.
        rootView.findViewById(R.id.llReport).setOnClickListener(this);
        rootView.findViewById(R.id.llAprofit).setOnClickListener(this);

        allOrdersLayout = (LinearLayout) rootView.findViewById(R.id.llAll);
        allOrdersLayout.setOnClickListener(this);

        pendingPayLayout = (LinearLayout) rootView.findViewById(R.id.llDfk);
        pendingPayLayout.setOnClickListener(this);

        pendingShipLayout = (LinearLayout) rootView.findViewById(R.id.llDfh);
        pendingShipLayout.setOnClickListener(this);

        pendingReceiveLayout = (LinearLayout) rootView.findViewById(R.id.llDsh);
        pendingReceiveLayout.setOnClickListener(this);

        completedLayout = (LinearLayout) rootView.findViewById(R.id.llYwc);
        completedLayout.setOnClickListener(this);

        myAssetsLayout = (LinearLayout) rootView.findViewById(R.id.llMyAssets);
        myAssetsLayout.setOnClickListener(this);

        goodsAddLayout = (LinearLayout) rootView.findViewById(R.id.llGoodsAdd);
        goodsAddLayout.setOnClickListener(this);

        collectionLayout = (LinearLayout) rootView.findViewById(R.id.llCollection);
        collectionLayout.setOnClickListener(this);

        systemLayout = (LinearLayout) rootView.findViewById(R.id.llSys);
        systemLayout.setOnClickListener(this);

        inviteLayout = (LinearLayout) rootView.findViewById(R.id.llYqm);
        inviteLayout.setOnClickListener(this);

        productLayout = (LinearLayout) rootView.findViewById(R.id.llProduct);
        productLayout.setOnClickListener(this);

        distroLayout = (LinearLayout) rootView.findViewById(R.id.llDistro);
        distroLayout.setOnClickListener(this);

        departmentLayout = (LinearLayout) rootView.findViewById(R.id.llDepartment);
        departmentLayout.setOnClickListener(this);

        rechargeLayout = (LinearLayout) rootView.findViewById(R.id.llRecharge);
        rechargeLayout.setOnClickListener(this);

        storePreviewLayout = (LinearLayout) rootView.findViewById(R.id.llStorePreview);
        storePreviewLayout.setOnClickListener(this);

        employeeLayout = (LinearLayout) rootView.findViewById(R.id.llMyEmployee);
        employeeLayout.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        // Registration here and unregistration in onDestroy must stay paired; the receiver is
        // active from now until the fragment is destroyed.
        registerShopReceiver();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public LoadState getPageState() {
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
            return LoadState.ERROR;
        } else {
            // Only UserInfoCallback sets loadState, so a failed stats request still gives SUCCESS
            // when user info loaded, and the counters are then left unfilled.
            requestUserInfo();
            requestShopStats();
        }
        // loadState is read right after the request returns. UserInfoCallback sets 5 on success,
        // which means SUCCESS, and 3 on failure, which means ERROR.
        if (loadState == 5) {
            return LoadState.SUCCESS;
        } else if (loadState == 4) {
            return LoadState.EMPTY;
        } else {
            return LoadState.ERROR;
        }
    }

    /**
     * Same endpoint and parameters as refreshUserInfo, but uses getSync with UserInfoCallback,
     * which feeds loadState instead of updating views.
     */
    private void requestUserInfo() {
        AjaxParams params = new AjaxParams();
        params.put("UserId", "" + PrefUtils.getUserId());
        AppUtils.log(">>>" + params.toString());
        FinalHttp ajaxHttp = new FinalHttp();
        ajaxHttp.getSync("https://api.shop.example/api/Users/GetUserInfo", PrefUtils.getToken(), params, new UserInfoCallback(
                this));
    }

    /**
     * Called by ShopEditReceiver. It uses get rather than getSync, and ShopInfoCallback then shows
     * a loading dialog and updates the header views in place.
     */
    final void refreshUserInfo() {
        AjaxParams params = new AjaxParams();
        params.put("UserId", "" + PrefUtils.getUserId());
        AppUtils.log(">>>" + params.toString());
        FinalHttp ajaxHttp = new FinalHttp();
        ajaxHttp.get("https://api.shop.example/api/Users/GetUserInfo", PrefUtils.getToken(), params, new ShopInfoCallback(
                this));
    }

    private void requestShopStats() {
        AjaxParams params = new AjaxParams();
        // This endpoint takes the id under the key user_id, while the user info endpoint takes
        // UserId.
        params.put("user_id", "" + PrefUtils.getUserId());
        AppUtils.log(">>>" + params.toString());
        FinalHttp ajaxHttp = new FinalHttp();
        ajaxHttp.getSync("https://api.shop.example/api/Report/GetShopstats", PrefUtils.getToken(), params, new ShopStatsCallback(
                this));
    }

    @Override
    public void onClick(View v) {
        // One network check guards every tile, so no screen opens while offline.
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
            return;
        }
        switch (v.getId()) {
            case R.id.llAll:
                // The five order tiles write order_type 0 to 4 and type -1 before opening
                // PlateformOrderActivity. Tiles 1 to 4 also pass the same number as the position
                // extra, while the all-orders tile passes none. Example: llDsh writes order_type 3
                // and position 3.
                PrefUtils.putInt("order_type", 0);
                PrefUtils.putInt("type", -1);
                startActivity(new Intent(getActivity(), PlateformOrderActivity.class));
                break;
            case R.id.llDfk:
                PrefUtils.putInt("order_type", 1);
                PrefUtils.putInt("type", -1);
                // Declared in this case and reused by later cases, since a switch shares one scope
                // across its cases.
                Intent intent = new Intent(getActivity(), PlateformOrderActivity.class);
                intent.putExtra("position", 1);
                startActivity(intent);
                break;
            case R.id.llDfh:
                PrefUtils.putInt("order_type", 2);
                PrefUtils.putInt("type", -1);
                intent = new Intent(getActivity(), PlateformOrderActivity.class);
                intent.putExtra("position", 2);
                startActivity(intent);
                break;
            case R.id.llDsh:
                PrefUtils.putInt("order_type", 3);
                PrefUtils.putInt("type", -1);
                intent = new Intent(getActivity(), PlateformOrderActivity.class);
                intent.putExtra("position", 3);
                startActivity(intent);
                break;
            case R.id.llYwc:
                PrefUtils.putInt("order_type", 4);
                PrefUtils.putInt("type", -1);
                intent = new Intent(getActivity(), PlateformOrderActivity.class);
                intent.putExtra("position", 4);
                startActivity(intent);
                break;
            case R.id.llMyAssets:
                if (userInfo == null) {
                    AppUtils.showToast("暂时无法支付");
                } else {
                    startActivity(new Intent(getActivity(), MyAssetsActivity.class));
                }
                break;
            case R.id.llGoodsAdd:
                startActivity(new Intent(getActivity(), AddGoodsActivity.class));
                break;
            case R.id.llDepartment:
                startActivity(new Intent(getActivity(), MyPayActivity.class));
                break;
            case R.id.llProduct:
                startActivity(new Intent(getActivity(), GoodsStoreActivity.class));
                break;
            case R.id.llStorePreview:
                startActivity(new Intent(getActivity(), StorePreviewActivity.class));
                break;
            case R.id.llRecharge:
                startActivity(new Intent(getActivity(), MyRechargeActivity.class));
                break;
            case R.id.llCollection:
                startActivity(new Intent(getActivity(), CollectionActivity.class));
                break;
            case R.id.llSys:
                // The scan screen is opened with the flag value goodsInfo.
                intent = new Intent(getActivity(), MipcaActivityCapture.class);
                intent.putExtra("flag", "goodsInfo");
                startActivity(intent);
                break;
            case R.id.llYqm:
                // A clayer value of 3 blocks this tile and the distro tile with a toast. Putting
                // the literal first keeps a null preference from throwing.
                if ("3".equals(PrefUtils.getString("clayer"))) {
                    AppUtils.showToast("您没有此权限");
                    return;
                } else {
                    startActivity(new Intent(getActivity(), InviteCodeAdminActivity.class));
                }
                break;
            case R.id.llDistro:
                if ("3".equals(PrefUtils.getString("clayer"))) {
                    AppUtils.showToast("您没有此权限");
                    return;
                } else {
                    startActivity(new Intent(getActivity(), DistrosActivity.class));
                }
                break;
            case R.id.llReport:
                startActivity(new Intent(getActivity(), ReportActivity.class));
                break;
            case R.id.llAprofit:
                startActivity(new Intent(getActivity(), AprofitActivity.class));
                break;
            case R.id.llMyEmployee:
                startActivity(new Intent(getActivity(), EmployeesAdminActivity.class));
                break;
            case R.id.rlShopSet:
                // The shop name and logo extras are passed only when userInfo has loaded;
                // otherwise the screen opens without them.
                if (userInfo == null) {
                    startActivity(new Intent(getActivity(), StoreSetActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), StoreSetActivity.class).putExtra("shop_name", userInfo.getShopName()).putExtra("logo",
                            userInfo.getShopLogo()));
                }
                break;
            case R.id.llGeneralize:
                if (userInfo == null) {
                    startActivity(new Intent(getActivity(), GeneralizeActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), GeneralizeActivity.class).putExtra("shop_name", userInfo.getShopName()).putExtra("logo",
                            userInfo.getShopLogo()));
                }
                break;
        }
    }

    public void registerShopReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("czy.ACTION_SHOP_EDIT");
        // Registers on the host activity, so the fragment must be attached when this runs.
        getActivity().registerReceiver(shopEditReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // relies on registerShopReceiver having run.
        getActivity().unregisterReceiver(shopEditReceiver);
        super.onDestroy();
    }
}

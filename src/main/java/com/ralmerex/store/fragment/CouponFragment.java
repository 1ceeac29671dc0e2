/*
 * Page listing coupons for one is_used state taken from the fragment arguments. getPageState
 * fetches them for the stored user and token, and its result decides between the error, empty and
 * list views. createSuccessView then wraps the fetched list in a CouponAdapter.
 */
package com.ralmerex.store.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.online.BaseFragment;
import com.ralmerex.goods.adapter.CouponAdapter;
import com.ralmerex.model.Coupon;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.PrefUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.util.List;

public class CouponFragment extends BaseFragment {
    List<Coupon> coupons;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        reload();
        return view;
    }

    @Override
    protected View createSuccessView() {
        ListView listView = new ListView(getActivity());
        CouponAdapter adapter = new CouponAdapter(getActivity());
        adapter.setData(coupons);
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    protected LoadPageHelper.LoadState getPageState() {
        // Cleared first, so a failed request reports ERROR instead of reusing the previous list.
        coupons = null;
        AjaxParams params = new AjaxParams();
        params.put("user_id", PrefUtils.getUserId());
        // Needs the arguments set by CouponFragmentFactory; without them getArguments() returns
        // null.
        params.put("is_used", getArguments().getInt("is_used") + "");
        new FinalHttp().getSync("https://api.shop.example/api/Coupon/GetList", PrefUtils.getToken(), params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                coupons = JsonUtils.parseCouponList(String.valueOf(result));
            }
        });
        // coupons is read right after getSync returns, so the state depends on the callback having
        // run by then: null gives ERROR and an empty list gives EMPTY.
        return coupons == null ? LoadPageHelper.LoadState.ERROR
                : coupons.isEmpty() ? LoadPageHelper.LoadState.EMPTY : LoadPageHelper.LoadState.SUCCESS;
    }
}

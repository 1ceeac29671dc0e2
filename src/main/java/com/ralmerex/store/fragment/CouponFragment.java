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

import net.afinal.d_2;
import net.afinal.f.a_2;
import net.afinal.f.b_2;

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
        coupons = null;
        b_2 params = new b_2();
        params.a("user_id", PrefUtils.getUserId());
        params.a("is_used", getArguments().getInt("is_used") + "");
        new d_2().b("https://api.shop.example/api/Coupon/GetList", PrefUtils.getToken(), params, new a_2<Object>() {
            @Override
            public void a(Object result) {
                coupons = JsonUtils.parseCouponList(String.valueOf(result));
            }
        });
        return coupons == null ? LoadPageHelper.LoadState.ERROR
                : coupons.isEmpty() ? LoadPageHelper.LoadState.EMPTY : LoadPageHelper.LoadState.SUCCESS;
    }
}

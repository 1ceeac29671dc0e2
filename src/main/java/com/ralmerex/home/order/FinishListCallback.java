package com.ralmerex.home.order;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.afinal.f.a_2;

class FinishListCallback extends a_2<Object> {

    final FinishedOrderFragment fragment;

    FinishListCallback(FinishedOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int errorNo, Object strMsg) {
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(this.fragment.getActivity());
        }
        this.fragment.loadState = 3;
        super.a(errorNo, strMsg);
    }

    @Override
    public void a(Object result) {
        this.fragment.loadState = 5;
        if (result != null) {
            AppUtils.log("返回结果：" + result.toString());
            this.fragment.orders = JsonUtils.parseOrders(result.toString());
            if (this.fragment.orders != null
                    && this.fragment.orders.size() > 0) {
                AppUtils.log("返回：" + this.fragment.orders.size());
            } else {
                this.fragment.loadState = 4;
            }
        } else {
            this.fragment.loadState = 4;
        }
        super.a(result);
    }
}

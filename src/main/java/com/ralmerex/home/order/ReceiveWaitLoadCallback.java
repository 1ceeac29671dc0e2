package com.ralmerex.home.order;

import com.ralmerex.util.SessionUtils;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import net.afinal.f.a_2;

class ReceiveWaitLoadCallback extends a_2<Object> {
    final ReceiveWaitOrderFragment fragment;

    ReceiveWaitLoadCallback(ReceiveWaitOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int errorNo, Object strMsg) {
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(fragment.getActivity());
        }
        fragment.loadState = 3;
        super.a(errorNo, strMsg);
    }

    @Override
    public void a(Object t) {
        fragment.loadState = 5;
        if (t != null) {
            AppUtils.log("返回结果：" + t.toString());
            fragment.orders = JsonUtils.parseOrders(t.toString());
            if (fragment.orders != null && fragment.orders.size() > 0) {
                AppUtils.log("返回：" + fragment.orders.size());
            } else {
                fragment.loadState = 4;
            }
        } else {
            fragment.loadState = 4;
        }
        super.a(t);
    }
}

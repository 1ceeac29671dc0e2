/*
 * Shows one order's details: it fetches the order during page loading, maps the outcome to a load
 * state, then builds the content view from the parsed OrderInfo. Order and item ids and an
 * optional broadcast action come from the launching intent and are kept in fields for loading,
 * display and cancelling. The cancel button, shown only for state 0, posts a cancel request and on
 * a 'Success' reply broadcasts the caller's action and closes the screen.
 */
package com.ralmerex.home;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.online.BaseActivity;
import com.example.online.R;
import com.ralmerex.model.Order;
import com.ralmerex.model.OrderInfo;
import com.ralmerex.model.ResultMessage;
import com.ralmerex.myview.LoadPageHelper.LoadState;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.util.SessionUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class OrderInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Labels indexed by the order's cstate value; states outside 0..4 show an empty label.
     */
    static final String[] STATES = {"待付款", "待发货", "待收货", "已完成", "已取消"};
    private OrderInfo orderInfo;
    /**
     * Both default to 0 when the extra is missing; itemId 0 means every item line is listed.
     */
    private int orderId, itemId;
    /**
     * Intent action broadcast after a successful cancel; null skips the broadcast.
     */
    private String action;

    @Override
    public void initContentView() {
        setContentView(R.layout.aty_model);
    }

    @Override
    protected void initTitleBar() {
        orderId = getIntent().getIntExtra("order_id", 0);
        itemId = getIntent().getIntExtra("item_id", 0);
        action = getIntent().getStringExtra("action");
        titleView.setText("订单详情");
    }

    @Override
    protected LoadState getLoadPageState() {
        // Without a network no request is made and the page shows the error state.
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
            return LoadState.ERROR;
        }
        AjaxParams params = new AjaxParams();
        params.put("user_id", PrefUtils.getUserId() + "");
        params.put("order_id", orderId + "");
        // Preset to 3 so a failed request, whose callback never touches loadState, maps to ERROR.
        loadState = 3;
        // loadState is read right after this call, so the callback's update only counts if it has
        // run by then.
        new FinalHttp().getSync("https://api.shop.example/api/Orders/GetEntity", PrefUtils.getToken(), params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(int errorNo, Object strMsg) {
                // A 401 passes the expired session to SessionUtils; loadState stays 3 either way.
                if (errorNo == 401) {
                    SessionUtils.onUnauthorized(OrderInfoActivity.this);
                }
            }

            @Override
            public void onSuccess(Object result) {
                orderInfo = JsonUtils.fromJson(result, OrderInfo.class);
                // A null parse gives 4 (EMPTY), a parsed order 5 (SUCCESS).
                loadState = orderInfo == null ? 4 : 5;
            }
        });
        // 5 maps to SUCCESS, 4 to EMPTY, anything else (the preset 3) to ERROR.
        return loadState == 5 ? LoadState.SUCCESS : loadState == 4 ? LoadState.EMPTY : LoadState.ERROR;
    }

    @Override
    protected View createContentView() {
        View view = AppUtils.inflate(R.layout.aty_order_info);
        // Views are filled right after inflating, so orderInfo must already be loaded at this
        // point.
        initViewsFrom(view);
        return view;
    }

    @Override
    protected void initViewsFrom(View view) {
        // The state drives both the status label and whether the cancel button is shown.
        int state = orderInfo.getCstate();
        ((TextView) view.findViewById(R.id.tvOrderSn)).setText("订单号：" + orderInfo.getOrder_sn());
        ((TextView) view.findViewById(R.id.tvState)).setText(state >= 0 && state < STATES.length ? STATES[state] : "");
        ((TextView) view.findViewById(R.id.tvRealName)).setText(orderInfo.getShip_name() + "  " + orderInfo.getShip_mobile());
        ((TextView) view.findViewById(R.id.tvAddress)).setText(orderInfo.getShip_area() + orderInfo.getShip_addr());
        ((TextView) view.findViewById(R.id.tvAmount)).setText("￥" + orderInfo.getAmount());
        // Item lines are added as plain TextViews of the form name, " x" count, price; with itemId
        // 0 all items are listed, otherwise only the matching one.
        LinearLayout items = (LinearLayout) view.findViewById(R.id.llItems);
        for (Order item : orderInfo.getItems()) {
            if (itemId == 0 || item.getItem_id() == itemId) {
                TextView text = new TextView(this);
                text.setText(item.getGoods_name() + " x" + item.getNums() + "  ￥" + item.getPrice());
                items.addView(text);
            }
        }
        View cancel = view.findViewById(R.id.btnCancel);
        // Only state 0 offers cancelling.
        cancel.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids travel in the query string with a null body; the token is passed separately.
        new FinalHttp().post("https://api.shop.example/api/Orders/Cancel?user_id=" + PrefUtils.getUserId() + "&order_id=" + orderId,
                PrefUtils.getToken(), null, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(int errorNo, Object strMsg) {
                // Any failure, including a 401, only shows the network toast here.
                AppUtils.showToast(R.string.abnormal_network);
            }

            @Override
            public void onSuccess(Object result) {
                ResultMessage message = JsonUtils.fromJson(result, ResultMessage.class);
                // The server's message is shown whatever the outcome; only type 'Success'
                // broadcasts and closes.
                AppUtils.showToast(message.getContent());
                if ("Success".equals(message.getType())) {
                    if (action != null) {
                        sendBroadcast(new Intent(action));
                    }
                    finish();
                }
            }
        });
    }

    @Override
    protected View createFooterView() {
        return AppUtils.inflate(R.layout.loadpage_empty);
    }
}

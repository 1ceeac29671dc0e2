/*
 * Order list adapter: each row shows the order number, status label, goods and amount, plus action
 * buttons whose visibility depends on the order state and on whether the saved type marks a
 * seller. Clicks are passed with the row's order to the OrderActionListener.
 */
package com.ralmerex.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.online.R;
import com.ralmerex.model.Order;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

    /**
     * Indexed by cstate; values outside 0..4 show no label.
     */
    private static final String[] STATES = {"待付款", "待发货", "待收货", "已完成", "已取消"};
    private final OrderActionListener listener;
    private List<Order> orders;

    public OrderAdapter(OrderActionListener listener) {
        this.listener = listener;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = AppUtils.inflate(R.layout.item_order);
        }
        final Order order = orders.get(position);
        int state = order.getCstate();
        // Type -4 is the code PopupItemClickListener stores for its second entry; it switches the
        // row to the seller button set.
        boolean seller = PrefUtils.getInt("type", -1) == -4;
        ((TextView) view.findViewById(R.id.tvOrderSn)).setText("订单号：" + order.getOrder_sn());
        ((TextView) view.findViewById(R.id.tvState)).setText(state >= 0 && state < STATES.length ? STATES[state] : "");
        ((TextView) view.findViewById(R.id.tvGoodsName)).setText(order.getGoods_name() + " x" + order.getNums());
        ((TextView) view.findViewById(R.id.tvPrice)).setText("￥" + order.getAmount());
        Button button = (Button) view.findViewById(R.id.btnCancel);
        // State 0 can be cancelled; states 3 and above can be deleted.
        button.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        // Listeners are reset on every bind so recycled rows act on their current order.
        button.setOnClickListener(v -> listener.onCancelOrder(order));
        button = (Button) view.findViewById(R.id.btnDelete);
        button.setVisibility(state >= 3 ? View.VISIBLE : View.GONE);
        button.setOnClickListener(v -> listener.onDeleteOrder(order));
        button = (Button) view.findViewById(R.id.btnShip);
        // Ship and receive buttons appear only for non-seller rows, at states 1 and 2.
        button.setVisibility(state == 1 && !seller ? View.VISIBLE : View.GONE);
        button.setOnClickListener(v -> listener.onApplyShip(order));
        button = (Button) view.findViewById(R.id.btnReceive);
        button.setVisibility(state == 2 && !seller ? View.VISIBLE : View.GONE);
        button.setOnClickListener(v -> listener.onConfirmReceive(order));
        button = (Button) view.findViewById(R.id.btnAfterSales);
        // Sellers see this button labelled for shipping at state 1; others see the after-sales
        // label at states 1 to 3, e.g. a buyer at state 3 sees it while a seller does not.
        button.setText(seller ? "发货" : "申请售后");
        button.setVisibility((seller ? state == 1 : state >= 1 && state <= 3) ? View.VISIBLE : View.GONE);
        // Both labels call onAfterSales; the listener decides what a seller's click means.
        button.setOnClickListener(v -> listener.onAfterSales(order));
        return view;
    }

    public interface OrderActionListener {
        void onDeleteOrder(Order order);

        void onCancelOrder(Order order);

        void onApplyShip(Order order);

        void onConfirmReceive(Order order);

        void onAfterSales(Order order);
    }
}

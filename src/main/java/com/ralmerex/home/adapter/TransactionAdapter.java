/*
 * Shows transaction details as two-line rows: the intro on top, and below it a signed amount
 * followed by the creation time. setData keeps the caller's list as it is and refreshes; until it
 * is called, getCount reports zero.
 */
package com.ralmerex.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralmerex.model.TransactionDetail;
import com.ralmerex.util.AppUtils;

import java.util.List;

public class TransactionAdapter extends BaseAdapter {
    private final Context context;
    private List<TransactionDetail> data;

    public TransactionAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<TransactionDetail> data) {
        // Only the reference is stored, not a copy, so changes the caller makes to this list show
        // after the next notifyDataSetChanged.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null data counts as an empty list, so no rows are requested before setData.
        return data == null ? 0 : data.size();
    }

    @Override
    public TransactionDetail getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : AppUtils.inflate(context, android.R.layout.simple_list_item_2);
        // A nonzero import money is shown as income with a plus sign; otherwise explode money is
        // shown with a minus. For example, import 0 and explode 12.5 gives "-￥", then
        // formatPrice(12.5), two spaces and the creation time.
        TransactionDetail detail = data.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(detail.getIntro());
        ((TextView) view.findViewById(android.R.id.text2)).setText((detail.getImport_money() != 0 ? "+￥" + AppUtils.formatPrice(detail.getImport_money())
                : "-￥" + AppUtils.formatPrice(detail.getExplode_money())) + "  " + detail.getCreate_time());
        return view;
    }
}

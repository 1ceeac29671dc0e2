/*
 * Shows each coupon as a row with its formatted amount after a yuan sign, its code, and a checkbox
 * that mirrors the coupon's select flag. setData only stores the list and does not redraw, so new
 * data appears after a later notifyDataSetChanged or when the adapter is attached again.
 */
package com.ralmerex.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.online.R;
import com.ralmerex.model.Coupon;
import com.ralmerex.util.AppUtils;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private final Context context;
    private List<Coupon> coupons;

    public CouponAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Coupon getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : AppUtils.inflate(context, R.layout.item_coupon);
        // The checkbox is set from the model on every call, so a recycled row never keeps the
        // previous coupon's tick; no listener is attached here, so the box itself does not write
        // back to the coupon.
        Coupon coupon = coupons.get(position);
        ((TextView) view.findViewById(R.id.tvPrice)).setText("￥" + AppUtils.formatPrice(coupon.getPmt_moeny()));
        ((TextView) view.findViewById(R.id.tvCode)).setText(coupon.getMcpn_code());
        ((CheckBox) view.findViewById(R.id.cbSelect)).setChecked(coupon.isSelect());
        return view;
    }
}

/*
 * Lists bank names as plain one-line rows, using the platform's simple list row. setBankNames
 * swaps the array and redraws; a null array shows nothing.
 */
package com.ralmerex.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralmerex.util.AppUtils;

public class BankNameAdapter extends BaseAdapter {
    private final Context context;
    private String[] bankNames;

    public BankNameAdapter(Context context) {
        this.context = context;
    }

    public void setBankNames(String[] bankNames) {
        this.bankNames = bankNames;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bankNames == null ? 0 : bankNames.length;
    }

    @Override
    public String getItem(int position) {
        return bankNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of the platform row layout is a TextView, so the new or recycled view can be
        // cast directly and just have its text replaced.
        TextView view = (TextView) (convertView != null ? convertView : AppUtils.inflate(context, android.R.layout.simple_list_item_1));
        view.setText(bankNames[position]);
        return view;
    }
}

/*
 * Backs a single-choice list of plain strings, one item_single_choice row each; the adapter keeps
 * no selection of its own.
 */
package com.ralmerex.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.online.R;

public class OptionAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts as an empty array so getCount works before setData. setData must be given a non-null
     * array, because getCount reads its length without a null check.
     */
    private String[] options = {};

    public OptionAdapter(Context context) {
        this.context = context;
    }

    public void setData(String[] options) {
        this.options = options;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return options.length;
    }

    @Override
    public String getItem(int position) {
        return options[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_single_choice, null);
        ((TextView) view.findViewById(R.id.tvName)).setText(options[position]);
        return view;
    }
}

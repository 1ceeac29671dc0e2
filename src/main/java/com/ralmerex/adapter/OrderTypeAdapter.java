/*
 * Shows a plain string array as one-line rows using the platform's simple_list_item_1 layout.
 */
package com.ralmerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class OrderTypeAdapter extends BaseAdapter {

    private final Context context;
    private String[] data;

    public OrderTypeAdapter(Context context) {
        this.context = context;
    }

    public void setData(String[] data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The root of simple_list_item_1 is a TextView, so the cast holds. Inflating against
        // parent with attach set to false gives the row the list's layout params without adding it
        // to the parent.
        TextView text = (TextView) (view != null ? view : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        text.setText(data[position]);
        return text;
    }
}

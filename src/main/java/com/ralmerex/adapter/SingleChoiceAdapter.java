/*
 * Adapter for a string list in which the row at one position is highlighted.
 */
package com.ralmerex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.online.R;

public class SingleChoiceAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts as an empty array, so getCount returns 0 before setItems is called.
     */
    private String[] items = new String[0];
    /**
     * Defaults to 0, so the first row shows as selected until setSelectedPosition is called; a
     * position past the end highlights nothing.
     */
    private int selectedPosition;

    public SingleChoiceAdapter(Context context) {
        this.context = context;
    }

    public void setItems(String[] items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row, so moving from 0 to 2 clears the old highlight and sets the new one in
     * one pass.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public String getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_single_choice, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tvName);
        name.setText(items[position]);
        name.setSelected(position == selectedPosition);
        return convertView;
    }
}

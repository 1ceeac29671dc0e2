/*
 * Shows complaint counts in a text grid, each cell reading a complaint-type label followed by the
 * total in brackets. The label is looked up in the fixed TYPES table using the complaint's ctype.
 */
package com.ralmerex.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.online.R;
import com.ralmerex.model.Complaint;

import java.util.List;

public class GoodsAdapter extends BaseAdapter {
    /**
     * Position in this array is the type code, so reordering it changes which label each ctype
     * gets.
     */
    private static final String[] TYPES = {"价格太高", "价格太低", "描述不符", "其他"};
    private final Context context;
    private List<Complaint> complaints;

    public GoodsAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Complaint> complaints) {
        this.complaints = complaints;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return complaints == null ? 0 : complaints.size();
    }

    @Override
    public Complaint getItem(int position) {
        return complaints.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_grid_text, null);
        }
        Complaint c = complaints.get(position);
        // Codes outside the table give an empty label instead of throwing: ctype 1 with ttl 5
        // reads TYPES[1] followed by "(5)", while ctype 4 or -1 reads only "(5)".
        String type = c.getCtype() >= 0 && c.getCtype() < TYPES.length ? TYPES[c.getCtype()] : "";
        ((TextView) convertView.findViewById(R.id.tvName)).setText(type + "(" + c.getTtl() + ")");
        return convertView;
    }
}

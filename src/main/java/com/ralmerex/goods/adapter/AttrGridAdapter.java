/*
 * Feeds a grid with one text cell per attribute, showing its name and value joined by a full-width
 * colon. The caller hands over the list through setData, which also redraws; until then the count
 * is zero and no cell is built.
 */
package com.ralmerex.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.online.R;
import com.ralmerex.model.AttrValue;

import java.util.List;

public class AttrGridAdapter extends BaseAdapter {
    private final Context context;
    private List<AttrValue> attrs;

    public AttrGridAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AttrValue> attrs) {
        this.attrs = attrs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never asks getItem or getView for a
        // position before setData has run.
        return attrs == null ? 0 : attrs.size();
    }

    @Override
    public AttrValue getItem(int position) {
        return attrs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing cell is inflated; a recycled one is reused, and its text is overwritten
        // below either way.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_grid_text, null);
        }
        AttrValue attr = attrs.get(position);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(attr.getAttr_name() + "：" + attr.getAttr_value());
        return convertView;
    }
}

/*
 * Lists attributes, one row each, holding the attribute's name followed by a row of tappable value
 * labels. Selection lives in each AttrValue rather than in the views, so a recycled row redraws
 * the right state. A tap flips that flag, updates the label and reports the value to the listener
 * given at construction.
 */
package com.ralmerex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.online.R;
import com.ralmerex.model.Attr;
import com.ralmerex.model.AttrValue;

import java.util.List;

public class AttrFilterAdapter extends BaseAdapter {
    public interface OnValueClickListener {
        void onValueClick(AttrValue value);
    }

    private final Context context;
    private final OnValueClickListener listener;
    private List<Attr> attrs;

    public AttrFilterAdapter(Context context, OnValueClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list by reference; a null list reads as zero rows.
     */
    public void setData(List<Attr> attrs) {
        this.attrs = attrs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return attrs == null ? 0 : attrs.size();
    }

    @Override
    public Attr getItem(int position) {
        return attrs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_attr_filter, null);
        }
        Attr attr = attrs.get(position);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(attr.getAttr_name());
        LinearLayout values = (LinearLayout) convertView.findViewById(R.id.llValues);
        // A recycled row still holds the labels of the attribute it showed before, so they are
        // cleared before this attribute's values are added.
        values.removeAllViews();
        if (attr.getAttrValues() != null) {
            for (final AttrValue value : attr.getAttrValues()) {
                final TextView tv = (TextView) View.inflate(context, R.layout.item_attr_value, null);
                tv.setText(value.getAttr_value());
                tv.setSelected(value.isSelect());
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The model is flipped first, so the label and the listener both see the
                        // new state.
                        value.setSelect(!value.isSelect());
                        tv.setSelected(value.isSelect());
                        listener.onValueClick(value);
                    }
                });
                values.addView(tv);
            }
        }
        return convertView;
    }
}

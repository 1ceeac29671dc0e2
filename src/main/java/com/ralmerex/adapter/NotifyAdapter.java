/*
 * Lists Notify items in the item_notify row and writes title, content and creation time into the
 * row on every bind.
 */
package com.ralmerex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.online.R;
import com.ralmerex.model.Notify;

import java.util.List;

public class NotifyAdapter extends BaseAdapter {
    private final Context context;
    private List<Notify> notifies;

    public NotifyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference; a null list means zero rows.
     */
    public void setData(List<Notify> notifies) {
        this.notifies = notifies;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notifies == null ? 0 : notifies.size();
    }

    @Override
    public Notify getItem(int position) {
        return notifies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_notify, null);
        // Fetched once and used for all three fields, each of which overwrites whatever a recycled
        // row held.
        Notify n = getItem(position);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(n.getTitle());
        ((TextView) view.findViewById(R.id.tvContent)).setText(n.getContent());
        ((TextView) view.findViewById(R.id.tvTime)).setText(n.getCreate_time());
        return view;
    }
}

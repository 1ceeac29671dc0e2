/*
 * Lists MessageXt items using the notification row layout and fills only each row's title and
 * time.
 */
package com.ralmerex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.online.R;
import com.ralmerex.model.MessageXt;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private final Context context;
    private List<MessageXt> messages;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list by reference and redraws; a null list shows no rows.
     */
    public void setData(List<MessageXt> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public MessageXt getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, since each bind rewrites both fields it sets; the
        // layout's tvContent is not touched here.
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_notify, null);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(getItem(position).getTitle());
        ((TextView) view.findViewById(R.id.tvTime)).setText(getItem(position).getDate());
        return view;
    }
}

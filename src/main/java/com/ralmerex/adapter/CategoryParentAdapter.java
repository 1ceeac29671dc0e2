/*
 * Shows category names in a list and highlights one row, chosen by category id rather than by
 * position.
 */
package com.ralmerex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.online.R;
import com.ralmerex.model.Category;

import java.util.List;

public class CategoryParentAdapter extends BaseAdapter {
    private final Context context;
    private List<Category> categories;
    /**
     * Compared with each category's id; if no category has this id, no row is highlighted.
     */
    private int selectedCateId;

    public CategoryParentAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list and the selected id are set together, and the list is kept by reference, so one
     * notify redraws both.
     */
    public void setData(List<Category> categories, int selectedCateId) {
        this.categories = categories;
        this.selectedCateId = selectedCateId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Category getItem(int position) {
        return categories.get(position);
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
        name.setText(categories.get(position).getCate_name());
        // For example, selectedCateId 12 marks only the row whose getCate_id() is 12, wherever it
        // sits in the list.
        name.setSelected(categories.get(position).getCate_id() == selectedCateId);
        return convertView;
    }
}

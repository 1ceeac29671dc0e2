/*
 * Category list adapter that, when built with an ImageLoader, uses a grid-cell layout with a
 * picture; otherwise it behaves exactly like CategoryParentAdapter.
 */
package com.ralmerex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.online.R;
import com.ralmerex.util.ImageLoader;

public class CategoryChildAdapter extends CategoryParentAdapter {
    public CategoryChildAdapter(Context context) {
        super(context);
    }

    private ImageLoader imageLoader;

    public CategoryChildAdapter(Context context, ImageLoader imageLoader) {
        super(context);
        this.imageLoader = imageLoader;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (imageLoader != null) {
            // Inflating here makes the parent skip its own null check and fill tvName and the
            // selection inside this grid layout. With a loader, any view passed in is assumed to
            // be a grid cell.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_category_grid, null);
            }
            imageLoader.displayImage((ImageView) convertView.findViewById(R.id.ivPic), getItem(position).getCate_image());
        }
        return super.getView(position, convertView, parent);
    }
}

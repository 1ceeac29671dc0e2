/*
 * Shows one image cell per advert picture, loading each picture's url into the cell's ImageView.
 * The caller supplies the ImageLoader, so several adapters can share one. setData swaps the list
 * and redraws.
 */
package com.ralmerex.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.online.R;
import com.ralmerex.model.AdverImage;
import com.ralmerex.util.ImageLoader;

import java.util.List;

public class ImageListAdapter extends BaseAdapter {
    private final Context context;
    private final ImageLoader imageLoader;
    private List<AdverImage> images;

    public ImageListAdapter(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    public void setData(List<AdverImage> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public AdverImage getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_image, null);
        }
        // Every call loads the picture again, recycled cells included, so each cell asks for the
        // url of its own position rather than keeping an older picture.
        imageLoader.displayImage((ImageView) convertView.findViewById(R.id.ivPic), images.get(position).getImg());
        return convertView;
    }
}

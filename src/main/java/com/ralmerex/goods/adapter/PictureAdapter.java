/*
 * Supplies full-size pictures to a Gallery, one MyImageView per url, loaded through an ImageLoader
 * the caller provides. urls starts empty; setUrls replaces it and redraws, and it must not be
 * given null because getCount reads the length directly.
 */
package com.ralmerex.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.ralmerex.myview.MyImageView;
import com.ralmerex.util.ImageLoader;

public class PictureAdapter extends BaseAdapter {
    private final Context context;
    private final ImageLoader imageLoader;
    private String[] urls = new String[0];

    public PictureAdapter(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public String getItem(int position) {
        return urls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call and convertView is ignored, so each page gets its own
        // image view, with Gallery layout params that fill the gallery.
        MyImageView view = new MyImageView(context);
        view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageLoader.displayImage(view, urls[position]);
        return view;
    }
}

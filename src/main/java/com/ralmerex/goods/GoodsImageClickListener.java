/*
 * Opens the picture viewer at the tapped slide of the product image carousel. It passes the whole
 * imageUrls array, so the viewer can page across all the images.
 */
package com.ralmerex.goods;

import android.content.Intent;
import android.os.Bundle;

import com.ralmerex.myview.MyImgScroll;

class GoodsImageClickListener implements MyImgScroll.ImageClickListener {

    final GoodsInfoActivity activity;

    GoodsImageClickListener(GoodsInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onImageClick(int position) {
        // Taps that arrive before imageUrls has been filled open nothing.
        if (activity.imageUrls != null) {
            Intent intent = new Intent(activity, PictureViewActivity.class);
            intent.putExtra("position", position);
            Bundle bundle = new Bundle();
            bundle.putStringArray("pics", activity.imageUrls);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}

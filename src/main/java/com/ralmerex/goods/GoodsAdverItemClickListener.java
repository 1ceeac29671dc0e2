/*
 * Opens the full-screen picture viewer for a tapped advert image. It passes that single image URL
 * as a one-element "pics" array.
 */
package com.ralmerex.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

// 广告点击
class GoodsAdverItemClickListener implements AdapterView.OnItemClickListener {

    final GoodsInfoActivity activity;

    GoodsAdverItemClickListener(GoodsInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int location,
            long l) {

        Intent intent = new Intent(activity, PictureViewActivity.class);
        // location indexes appImages directly, so the advert list must show entries in that list's
        // order. No "position" extra is sent, and the viewer receives only this one picture.
        String[] pics = new String[] { activity.appImages.get(location).getImg() };

        Bundle bundle = new Bundle();
        bundle.putStringArray("pics", pics);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}

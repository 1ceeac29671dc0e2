/*
 * Closes the picture viewer when any picture is tapped.
 */
package com.ralmerex.goods;

import android.view.View;
import android.widget.AdapterView;

import com.example.online.R;

class PictureItemClickListener implements AdapterView.OnItemClickListener {
    final PictureViewActivity activity;

    PictureItemClickListener(PictureViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long id) {
        activity.finish();
        // No enter animation is used; the viewer leaves with the slide-right-out animation.
        activity.overridePendingTransition(0,
                R.anim.base_slide_right_out);
    }
}

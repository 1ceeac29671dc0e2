/*
 * Keeps the row of page dots in PictureViewActivity in step with the gallery selection. Exactly
 * one dot is focused, and its index is held in activity.initialPosition.
 */
package com.ralmerex.goods;

import android.view.View;
import android.widget.AdapterView;

import com.example.online.R;

class DotSelectedListener implements AdapterView.OnItemSelectedListener {
    final PictureViewActivity activity;

    DotSelectedListener(PictureViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                               long id) {
        // initialPosition must index an existing child of dotLayout. Moving from 0 to 2 resets dot
        // 0 to normal, focuses dot 2 and stores 2.
        activity.dotLayout.getChildAt(activity.initialPosition)
                .findViewById(R.id.ad_item_v)
                .setBackgroundResource(R.drawable.dot_normal);
        activity.dotLayout.getChildAt(position)
                .findViewById(R.id.ad_item_v)
                .setBackgroundResource(R.drawable.dot_focused);
        activity.initialPosition = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
}

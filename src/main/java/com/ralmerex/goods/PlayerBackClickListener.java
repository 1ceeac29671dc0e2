/*
 * Closes PlayerActivity when the back view is clicked.
 */
package com.ralmerex.goods;

import android.view.View;

class PlayerBackClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    PlayerBackClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

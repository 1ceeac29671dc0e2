/*
 * Dialog button handler that dismisses the dialog and then asks PlayerActivity to retry playback.
 */
package com.ralmerex.goods;

import android.content.DialogInterface;

class PlayerRetryListener implements DialogInterface.OnClickListener {
    final PlayerActivity activity;

    PlayerRetryListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.retry();
    }
}

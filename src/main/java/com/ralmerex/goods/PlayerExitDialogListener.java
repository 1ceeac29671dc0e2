/*
 * Dialog button handler that dismisses the dialog and then closes PlayerActivity.
 */
package com.ralmerex.goods;

import android.content.DialogInterface;

class PlayerExitDialogListener implements DialogInterface.OnClickListener {
    final PlayerActivity activity;

    PlayerExitDialogListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}

/*
 * Hides PlayerActivity's controls when run, by calling showControls(false).
 */
package com.ralmerex.goods;

class PlayerHideControlsRunnable implements Runnable {
    final PlayerActivity activity;

    PlayerHideControlsRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showControls(false);
    }
}

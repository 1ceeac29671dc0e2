/*
 * Updates PlayerActivity's progress display once a second while playback is running.
 */
package com.ralmerex.goods;

class PlayerProgressRunnable implements Runnable {
    final PlayerActivity activity;

    PlayerProgressRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.player != null && activity.player.isPlaying()) {
            activity.updateProgress(activity.player.getCurrentPosition());
        }
        // Reposts itself every 1000 ms whether or not the player is playing, so the loop continues
        // until it is removed from activity.handler.
        activity.handler.postDelayed(this, 1000);

    }
}

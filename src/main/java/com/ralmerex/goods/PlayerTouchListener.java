/*
 * Turns raw touches on the player view into play, pause and show-controls actions. Touches go to
 * the gesture detector first. lastTouchTime, set on press, measures how long the finger stayed
 * down.
 */
package com.ralmerex.goods;

import android.view.MotionEvent;
import android.view.View;

class PlayerTouchListener implements View.OnTouchListener {
    final PlayerActivity activity;
    private long lastTouchTime;

    PlayerTouchListener(PlayerActivity activity) {
        this.activity = activity;
        lastTouchTime = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean ret = true;
        // 将事件传递给GestureDetector
        if (!activity.gestureDetector.onTouchEvent(event)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastTouchTime = System.currentTimeMillis();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // A release while paused with a known duration resumes playback, whatever the
                // press length.
                if (activity.player != null && !activity.player.isPlaying()
                        && activity.player.getDuration() > 0) {
                    // 如果是暂停，当结束触控时应该恢复播放
                    activity.startPlayer();
                    ret = false;
                } else if (System.currentTimeMillis() - lastTouchTime > 200) {
                    activity.showControls(true);
                    activity.handler.postDelayed(activity.hideControlsRunnable, 3000);
                } else {
                    // A shorter tap while playing pauses, as long as the duration is known. The
                    // method returns true only for a press and for the show-controls case.
                    if (activity.player != null && activity.player.getDuration() > 0) {
                        activity.pausePlayer();
                    }
                    ret = false;
                }
            } else {
                ret = false;
            }
        }
        return ret;
    }
}

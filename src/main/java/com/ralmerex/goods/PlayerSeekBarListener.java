/*
 * Keeps the time label in step with the seek bar and seeks the player when the user lets go. While
 * the user drags, it turns off activity.updateProgressEnabled so the drag is not overwritten.
 */
package com.ralmerex.goods;

import android.widget.SeekBar;

class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlayerActivity activity;

    PlayerSeekBarListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Treats progress as milliseconds and rounds to the nearest second. For example, 125400
        // becomes 125 seconds, which is min 2 and second 5, shown as 02:05.
        int inSecond = (int) (progress / 1000.0f + 0.5f);
        int min = inSecond / 60;
        int second = inSecond % 60;
        String mm = min < 10 ? "0" + min : "" + min;
        String ss = second < 10 ? "0" + second : "" + second;
        activity.positionText.setText(mm + ":" + ss);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Turned back on in onStopTrackingTouch after the seek.
        activity.updateProgressEnabled = false;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // Seeks to the value the user released on, in the same units as the seek bar's progress;
        // this needs a non-null player.
        activity.player.seekTo(progress);
        activity.updateProgressEnabled = true;
    }
}

/*
 * Runs PlayerActivity's player operations on the handler's thread, chosen by msg.what. 1
 * initialises the player, 2 shows player info, 3 pauses, 4 starts, 5 sets the volume and 6 seeks.
 * Unknown codes are ignored.
 */
package com.ralmerex.goods;

import android.os.Handler;
import android.os.Message;

class PlayerHandler extends Handler {
    final PlayerActivity activity;

    PlayerHandler(PlayerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.initPlayer();
                break;
            case 2:
                activity.showPlayerInfo();
                break;
            case 3:
                activity.pausePlayer();
                break;
            case 4:
                activity.startPlayer();
                break;
            case 5:
                // Codes 5 and 6 read the volume or seek position from msg.arg1. They use
                // activity.player directly, so they need a player to exist.
                activity.player.setVolume(msg.arg1);
                break;
            case 6:
                activity.player.seekTo(msg.arg1);
                break;
        }
    }
}

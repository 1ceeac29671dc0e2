/*
 * Watches connectivity changes for PlayerActivity and tracks in activity.wifiConnected whether
 * Wi-Fi was in use. When playback moves from Wi-Fi to mobile data, it saves the playback position,
 * tears down the player and calls onSwitchToMobile.
 */
package com.ralmerex.goods;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

class NetworkChangeReceiver extends BroadcastReceiver {
    final PlayerActivity activity;

    NetworkChangeReceiver(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager conn = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean gprsOn = gprs != null && gprs.isConnected();
        boolean wifiOn = wifi != null && wifi.isConnected();
        Log.d("PlayerActivity", "mobile " + gprsOn
                + " wifi " + wifiOn);
        // Records Wi-Fi as connected the first time it is seen up; nothing here resets the flag
        // except the switch below.
        if (!activity.wifiConnected && wifiOn) {
            activity.wifiConnected = true;
        }
        // Acts only on a move from Wi-Fi to mobile. If both networks are down, nothing happens and
        // wifiConnected stays true.
        if (activity.wifiConnected && gprsOn && !wifiOn) {
            activity.wifiConnected = false;
            // reconnect
            if (activity.player != null) {
                // The position is saved before the player is stopped and destroyed. Setting player
                // to null lets other code see that no player exists.
                activity.lastPosition = activity.player.getCurrentPosition();
                activity.player.releaseVideoSurface();
                activity.player.stop();
                activity.player.destroy();
                activity.player = null;
            }
            activity.onSwitchToMobile();
        }
    }
}

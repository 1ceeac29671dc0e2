// Stand-in for the location SDK's client: there is no positioning here, so start() reports "no fix" (62) and the manual picker is used; stop() stops.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
    private BDLocationListener listener;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (started && listener != null) listener.onReceiveLocation(new BDLocation(62));
        });
    }

    public void stop() {
        started = false;
    }
}

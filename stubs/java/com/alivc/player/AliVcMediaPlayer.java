// Stand-in for the video player SDK's player: keeps play/pause, position, volume and surface state, decodes nothing; every source plays as a one-minute clip whose position follows the clock.
package com.alivc.player;

import android.content.Context;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceView;

public class AliVcMediaPlayer {
    private String url;
    private boolean playing;
    private static final int DURATION = 60000;
    private int position, volume;
    private long startedAt;
    private Surface surface;
    static AccessKeyCallback accessKeyCallback;

    public static void init(Context context, String businessId, AccessKeyCallback callback) {
        accessKeyCallback = callback;
    }

    /**
     * This stub ignores the context and the view, so no frame is ever drawn, unlike the SDK's
     * player, which renders video into that view.
     */
    public AliVcMediaPlayer(Context context, SurfaceView view) {
    }

    public void prepareAndPlay(String url) {
        this.url = url;
        position = 0;
        startedAt = SystemClock.uptimeMillis();
        playing = true;
    }

    public void play() {
        if (!playing) startedAt = SystemClock.uptimeMillis();
        playing = url != null;
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public void stop() {
        playing = false;
        position = 0;
    }

    public void destroy() {
        stop();
        url = null;
        surface = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getCurrentPosition() {
        return playing ? (int) Math.min(DURATION, position + SystemClock.uptimeMillis() - startedAt) : position;
    }

    public int getDuration() {
        return url == null ? 0 : DURATION;
    }

    public void seekTo(int position) {
        this.position = position;
        startedAt = SystemClock.uptimeMillis();
    }

    /**
     * This stub only stores the volume, while the SDK applies it to the audio.
     */
    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
    }

    public void setSurfaceChanged() {
    }

    public void releaseVideoSurface() {
        surface = null;
    }
}

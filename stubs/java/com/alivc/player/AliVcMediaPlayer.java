// Stand-in for the video player SDK's player: keeps play/pause, position, volume and surface state, decodes nothing (duration 0).
package com.alivc.player;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceView;

public class AliVcMediaPlayer {
    private String url;
    private boolean playing;
    private int position, volume;
    private Surface surface;
    static AccessKeyCallback accessKeyCallback;

    public static void init(Context context, String businessId, AccessKeyCallback callback) {
        accessKeyCallback = callback;
    }

    public AliVcMediaPlayer(Context context, SurfaceView view) {
    }

    public void prepareAndPlay(String url) {
        this.url = url;
        position = 0;
        playing = true;
    }

    public void play() {
        playing = url != null;
    }

    public void pause() {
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
        return position;
    }

    public int getDuration() {
        return 0;
    }

    public void seekTo(int position) {
        this.position = position;
    }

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

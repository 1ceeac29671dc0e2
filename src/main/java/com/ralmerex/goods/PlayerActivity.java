/*
 * Plays the video URL from the launching intent fullscreen with AliVcMediaPlayer on a SurfaceView.
 * Helper classes receive the activity and call back into its package-level methods: the surface
 * callback, touch, seek bar, back button, network receiver and a Handler. The progress runnable is
 * posted at creation, and the connectivity receiver registered here is removed in onDestroy.
 */
package com.ralmerex.goods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alivc.player.AliVcMediaPlayer;
import com.example.online.R;

public class PlayerActivity extends Activity {
    interface SurfaceListener {
        void onSurfaceCreated();
    }

    AliVcMediaPlayer player;
    boolean wifiConnected;
    int lastPosition;
    TextView decoderTypeText;
    TextView positionText;
    boolean updateProgressEnabled = true;
    SurfaceView surfaceView;
    SurfaceListener surfaceListener;
    GestureDetector gestureDetector;
    Handler handler = new PlayerHandler(this);
    Runnable hideControlsRunnable = new PlayerHideControlsRunnable(this);
    private final Runnable progressRunnable = new PlayerProgressRunnable(this);
    private final BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);
    private SeekBar seekBar;
    private View controls;
    private String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal must be requested before setContentView, which is why these window calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.aty_player);
        // Read before any player exists; initPlayer passes it to prepareAndPlay.
        videoUrl = getIntent().getStringExtra("video_url");
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        decoderTypeText = (TextView) findViewById(R.id.tvDecoder);
        positionText = (TextView) findViewById(R.id.tvPosition);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        controls = findViewById(R.id.llControls);
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener());
        surfaceView.getHolder().addCallback(new PlayerSurfaceCallback(this));
        surfaceView.setOnTouchListener(new PlayerTouchListener(this));
        seekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this));
        findViewById(R.id.ibBack).setOnClickListener(new PlayerBackClickListener(this));
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        handler.post(progressRunnable);
    }

    /**
     * Builds a fresh player on the surface on each call and starts playback, then jumps to any
     * earlier position kept in lastPosition. Finally it sends message 2 to PlayerHandler.
     */
    void initPlayer() {
        player = new AliVcMediaPlayer(this, surfaceView);
        player.prepareAndPlay(videoUrl);
        // Zero means start from the beginning, so no seek is issued.
        if (lastPosition > 0) {
            player.seekTo(lastPosition);
        }
        handler.sendEmptyMessage(2);
    }

    void showPlayerInfo() {
        runOnUiThread(new DecoderTypeRunnable(this));
    }

    /**
     * Pausing shows the controls and startPlayer hides them, so the control bar tracks the play
     * state.
     */
    void pausePlayer() {
        player.pause();
        showControls(true);
    }

    void startPlayer() {
        player.play();
        showControls(false);
    }

    void showControls(boolean show) {
        controls.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * When updateProgressEnabled is false the bar is left unchanged. Otherwise its max is reset to
     * the player's duration on every call, so a duration of 120000 and a position of 30000 put the
     * thumb at a quarter.
     */
    void updateProgress(int position) {
        if (updateProgressEnabled) {
            seekBar.setMax(player.getDuration());
            seekBar.setProgress(position);
        }
    }

    /**
     * Replays by building a new player, so playback resumes from lastPosition whenever it is above
     * 0.
     */
    void retry() {
        initPlayer();
    }

    void onSwitchToMobile() {
        new AlertDialog.Builder(this).setMessage("当前为移动网络，是否继续播放？")
                .setPositiveButton("继续播放", new PlayerRetryListener(this))
                .setNegativeButton("退出", new PlayerExitDialogListener(this)).show();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, so no queued runnable reaches
        // the player after it is destroyed below.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(networkReceiver);
        if (player != null) {
            player.stop();
            player.destroy();
            // The field is cleared so the null check above skips a second teardown.
            player = null;
        }
        super.onDestroy();
    }
}

/*
 * Ties PlayerActivity's player to the lifetime of its drawing surface. On creation, the surface is
 * attached to the existing player, or a new player is made through initPlayer. Size changes are
 * passed on, and on destruction only the surface is released, while the player is kept for the
 * next creation.
 */
package com.ralmerex.goods;

import android.util.Log;
import android.view.SurfaceHolder;

class PlayerSurfaceCallback implements SurfaceHolder.Callback {
    final PlayerActivity activity;

    PlayerSurfaceCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
        holder.setKeepScreenOn(true);
        if (activity.player != null) {
            // An existing player, kept after a surfaceDestroyed, gets the new surface instead of
            // being rebuilt.
            activity.player.setVideoSurface(activity.surfaceView.getHolder().getSurface());
        } else {
            activity.initPlayer();
        }

        // The listener is told after the player has its surface.
        if (null != activity.surfaceListener) {
            activity.surfaceListener.onSurfaceCreated();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("PlayerActivity", "onSurfaceChanged is valid ? "
                + holder.getSurface().isValid());
        if (activity.player != null) {
            activity.player.setSurfaceChanged();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (activity.player != null) {
            // Only the surface is released here; the player itself is not stopped or destroyed.
            activity.player.releaseVideoSurface();
        }
    }
}

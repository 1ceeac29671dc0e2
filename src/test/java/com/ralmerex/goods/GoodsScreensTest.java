/*
 * Covers three screens reached from goods detail: the picture viewer, the video player and the
 * complaint form. The picture test serves an image from the TestServer and checks paging, dots,
 * saving and closing. The player test fires the surface callbacks by hand and then drives play,
 * pause, seek and back. The complaint test reuses GoodsInfoTest.login and GoodsInfoTest.open and
 * reads the stored row back from the server db.
 */
package com.ralmerex.goods;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.example.online.R;
import com.example.online.TestServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralmerex.myview.PicGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsScreensTest {
    @Test
    public void picturesSwipeWithDotsLongPressSavesAndTapCloses() {
        // The picture URL points at the running TestServer's /upload path. The matching uploads
        // row is added before the activity is built.
        String pic = "http://127.0.0.1:" + TestServer.start().port() + "/upload/p.jpg";
        TestServer.start().db.t("uploads").add(new Gson().fromJson("{name:'p.jpg',data:'AAEC'}", JsonObject.class));
        PictureViewActivity a = Robolectric.buildActivity(PictureViewActivity.class,
                new Intent().putExtra("pics", new String[]{pic, pic, pic}).putExtra("position", 1)).setup().get();
        PicGallery gallery = (PicGallery) a.findViewById(R.id.pic_gallery);
        // The vb layout holds one dot per picture, so three pictures give 3 children.
        assertEquals(3, ((LinearLayout) a.findViewById(R.id.vb)).getChildCount());
        // The "position" extra of 1 makes the gallery start on the middle picture.
        assertEquals(1, gallery.getSelectedItemPosition());
        gallery.setSelection(2);
        // Idling lets the selection listener run, and that listener is what moves initialPosition
        // to 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, a.initialPosition);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The long-press listener is called directly with position 2 and id 2, which saves the
        // selected picture.
        gallery.getOnItemLongClickListener().onItemLongClick(gallery, gallery.getSelectedView(), 2, 2);
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing.
        TestServer.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到"));
        gallery.performItemClick(gallery.getSelectedView(), 2, 2);
        assertTrue(a.isFinishing());
    }

    @Test
    public void playerPlaysPausesSeeksAndGoesBack() {
        PlayerActivity a = Robolectric.buildActivity(PlayerActivity.class,
                new Intent().putExtra("video_url", "http://video.shop.example/g1.mp4")).setup().get();
        // The fake surface holder does not call its callbacks itself. Each registered callback
        // gets surfaceCreated by hand, and that is what starts playback.
        for (SurfaceHolder.Callback cb : shadowOf(a.surfaceView).getFakeSurfaceHolder().getCallbacks())
            cb.surfaceCreated(a.surfaceView.getHolder());
        assertTrue(a.player.isPlaying());
        // Switching to a mobile network and broadcasting the connectivity change must leave
        // playback running.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.player.isPlaying());
        // Each tap toggles playback: the first pauses it and the second resumes it.
        tap(a.surfaceView);
        assertFalse(a.player.isPlaying());
        tap(a.surfaceView);
        assertTrue(a.player.isPlaying());
        SeekBar seek = (SeekBar) a.findViewById(R.id.seekBar);
        // Progress is in milliseconds. 45400 is shown as "00:45" because the 0.4 second remainder
        // is dropped, not rounded.
        seek.setMax(60000);
        seek.setProgress(45400);
        assertEquals("00:45", a.positionText.getText().toString());
        // A fresh listener bound to the activity seeks the player to the bar's progress, 45400,
        // when tracking stops.
        new PlayerSeekBarListener(a).onStopTrackingTouch(seek);
        assertEquals(45400, a.player.getCurrentPosition());
        assertEquals("SoftDecoder", a.decoderTypeText.getText().toString());
        a.findViewById(R.id.ibBack).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * Sends a down and an up at (1,1) with zero times. Idling then runs whatever the touch
     * handling posted to the main looper.
     */
    private static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void complaintOfTypeOtherIsStored() {
        ShopServer server = GoodsInfoTest.login("buyer02");
        PublishedEvaluationActivity a = GoodsInfoTest.open(PublishedEvaluationActivity.class,
                new Intent().putExtra("goods_id", 2).putExtra("supplier_id", "5"));
        a.findViewById(R.id.tvType).performClick();
        // The type picker dialog is searched by visible text. Choosing "其他" must reveal etContent
        // for a free-text reason.
        GoodsInfoTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "其他").performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.etContent).getVisibility());
        ((EditText) a.findViewById(R.id.etContent)).setText("图片与实物不符");
        a.findViewById(R.id.btnSubmit).performClick();
        TestServer.waitUntil(a::isFinishing);
        assertEquals("投诉已提交", ShadowToast.getTextOfLatestToast());
        List<JsonObject> all = server.db.t("complaints");
        JsonObject c = all.get(all.size() - 1);
        // A complaint of the "其他" kind is stored with ctype 3, and the typed text is stored as
        // intro.
        assertEquals(3, c.get("ctype").getAsInt());
        assertEquals("图片与实物不符", c.get("intro").getAsString());
    }
}

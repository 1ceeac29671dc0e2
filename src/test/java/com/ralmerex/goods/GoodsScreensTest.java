package com.ralmerex.goods;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.online.R;
import com.example.online.TestServer;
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
    public void picturesOpenAtThePositionWithDotsAndTapCloses() {
        String[] pics = {"http://img.shop.example/a.jpg", "http://img.shop.example/b.jpg", "http://img.shop.example/c.jpg"};
        PictureViewActivity a = Robolectric.buildActivity(PictureViewActivity.class,
                new Intent().putExtra("pics", pics).putExtra("position", 1)).setup().get();
        PicGallery gallery = (PicGallery) a.findViewById(R.id.pic_gallery);
        LinearLayout dots = (LinearLayout) a.findViewById(R.id.vb);
        assertEquals(3, dots.getChildCount());
        assertEquals(1, gallery.getSelectedItemPosition());
        gallery.setSelection(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, a.initialPosition);
        gallery.performItemClick(gallery.getSelectedView(), 2, 2);
        assertTrue(a.isFinishing());
    }

    @Test
    public void playerPlaysPausesSeeksAndGoesBack() {
        PlayerActivity a = Robolectric.buildActivity(PlayerActivity.class,
                new Intent().putExtra("video_url", "http://video.shop.example/g1.mp4")).setup().get();
        for (SurfaceHolder.Callback cb : shadowOf(a.surfaceView).getFakeSurfaceHolder().getCallbacks())
            cb.surfaceCreated(a.surfaceView.getHolder());
        assertTrue(a.player.isPlaying());
        a.handler.sendEmptyMessage(3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(a.player.isPlaying());
        SeekBar seek = (SeekBar) a.findViewById(R.id.seekBar);
        seek.setMax(200000);
        seek.setProgress(125400);
        assertEquals("02:05", a.positionText.getText().toString());
        new PlayerSeekBarListener(a).onStopTrackingTouch(seek);
        assertEquals(125400, a.player.getCurrentPosition());
        assertEquals("SoftDecoder", a.decoderTypeText.getText().toString());
        a.findViewById(R.id.ibBack).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void complaintOfTypeOtherIsStored() {
        ShopServer server = GoodsInfoTest.login("buyer02");
        PublishedEvaluationActivity a = GoodsInfoTest.open(PublishedEvaluationActivity.class,
                new Intent().putExtra("goods_id", 2).putExtra("supplier_id", "5"));
        a.findViewById(R.id.tvType).performClick();
        GoodsInfoTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "其他").performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.etContent).getVisibility());
        ((EditText) a.findViewById(R.id.etContent)).setText("图片与实物不符");
        a.findViewById(R.id.btnSubmit).performClick();
        TestServer.waitUntil(a::isFinishing);
        assertEquals("投诉已提交", ShadowToast.getTextOfLatestToast());
        List<JsonObject> all = server.db.t("complaints");
        JsonObject c = all.get(all.size() - 1);
        assertEquals(3, c.get("ctype").getAsInt());
        assertEquals("图片与实物不符", c.get("intro").getAsString());
    }
}

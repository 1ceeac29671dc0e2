// Stand-in for the share SDK's share builder: open() lists the platforms and hands the chosen one to the board listener; share() reports the share as sent, since no other app is there.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] list = {};
    private ShareBoardlistener board;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String title, text, targetUrl;
    private UMImage media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.list = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener board) {
        this.board = board;
        return this;
    }

    public void open() {
        String[] names = new String[list.length];
        for (int i = 0; i < list.length; i++) names[i] = list[i].name();
        // This stub lists enum names such as WEIXIN_CIRCLE in a plain dialog, unlike the Umeng
        // share board, which shows labelled platform icons.
        new AlertDialog.Builder(activity).setItems(names, (d, which) -> {
            if (board != null) board.onclick(new SnsPlatform(names[which]), list[which]);
        }).show();
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public void share() {
        // This stub ignores title, text, targetUrl and media and never calls onError or onCancel,
        // while Umeng actually sends the content.
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onResult(platform));
    }
}

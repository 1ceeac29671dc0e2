/*
 * Shares the shop on the platform chosen from the share board. The shop name is used as both title
 * and text. The target is a share link carrying the current user id and a share flag, and the logo
 * URL is attached as the image. Results go to the activity's shareListener.
 */
package com.ralmerex.store;

import com.ralmerex.util.PrefUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

class BoardClickListener implements ShareBoardlistener {
    final GeneralizeActivity activity;

    BoardClickListener(GeneralizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media) {
        new ShareAction(activity).setPlatform(media).setCallback(activity.shareListener)
                .withTitle(activity.shopName).withText(activity.shopName)
                .withTargetUrl("http://wx.shop.example/?mid=" + PrefUtils.getUserId() + "&isshare=1")
                .withMedia(new UMImage(activity, activity.logoUrl)).share();
    }
}

/*
 * Runs when the user picks a platform on the share board, and shares the current product through
 * the share SDK. Every branch shares the product's default image and a product page link. The link
 * carries the goods id, the current user id from PrefUtils and an isshare flag of 1. Every branch
 * reports the outcome to activity.shareListener. Only the title and text differ by platform.
 */
package com.ralmerex.goods;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 商品分享面板选择监听
 *
 */
class GoodsShareBoardListener implements ShareBoardlistener{

    final GoodsInfoActivity activity;

    GoodsShareBoardListener(GoodsInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        // The image URL is read from the loaded product, so activity.product must be set before
        // the share board can be used. One UMImage is built from it and reused by whichever branch
        // runs.
        String url = activity.product.getImg_default();
        AppUtils.log("url>>>" + url);
        UMImage image = new UMImage(
                activity, url);
        // WeChat Moments shares get the product name as both title and text. The next branch, for
        // WeChat friends, uses the name as title and a fixed praise line as text.
        if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {// 微信朋友圈分享
            // 并设置分享标题内容等
            new ShareAction(activity)
                    .setPlatform(share_media)
                    .setCallback(activity.shareListener)
                    .withTitle(activity.product.getGoods_name())
                    .withText(activity.product.getGoods_name())
                    .withTargetUrl(
                            "http://wx.mall.example/Goods/Item?id="
                                    + activity.product.getGoods_id()
                                    + "&mid="
                                    + PrefUtils.getUserId()
                                    + "&isshare="
                                    + 1)
                    .withMedia(image).share();
        } else if (share_media == SHARE_MEDIA.WEIXIN) {
            // 微信好友分享
            new ShareAction(activity)
                    .setPlatform(share_media)
                    .setCallback(activity.shareListener)
                    .withTitle(activity.product.getGoods_name())
                    .withText("这件商品真不错！")
                    .withTargetUrl(
                            "http://wx.mall.example/Goods/Item?id="
                                    + activity.product.getGoods_id()
                                    + "&mid="
                                    + PrefUtils.getUserId()
                                    + "&isshare="
                                    + 1)
                    .withMedia(image).share();
        } else {
            // Every other platform gets no title, only the product name as text, with the same
            // link and image.
            new ShareAction(activity)
                    .setPlatform(share_media)
                    .setCallback(activity.shareListener)
                    .withText(activity.product.getGoods_name())
                    .withTargetUrl(
                            "http://wx.mall.example/Goods/Item?id="
                                    + activity.product.getGoods_id()
                                    + "&mid="
                                    + PrefUtils.getUserId()
                                    + "&isshare="
                                    + 1)
                    .withMedia(image).share();
        }
    }

}

/*
 * Receives share outcomes from the share SDK and shows one toast for each: success, failure or
 * cancel. No outcome changes any state on the goods detail screen.
 */
package com.ralmerex.goods;

import com.ralmerex.util.AppUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 商品分享监听
 *
 */
class GoodsShareListener implements UMShareListener{

    final GoodsInfoActivity activity;

    GoodsShareListener(GoodsInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        AppUtils.showToast("分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        AppUtils.showToast("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        AppUtils.showToast("分享取消");
    }
}

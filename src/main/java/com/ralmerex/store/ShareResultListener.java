/*
 * Answers UMShare callbacks with one fixed toast each for success, failure and cancellation. The
 * platform and the throwable are not passed on to the user.
 */
package com.ralmerex.store;

import com.ralmerex.util.AppUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {
    final GeneralizeActivity activity;

    ShareResultListener(GeneralizeActivity activity) {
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

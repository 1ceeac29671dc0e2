/*
 * Umeng share callback that only shows a toast for success, failure or cancel; the platform
 * argument and the throwable are not used.
 */
package com.ralmerex.set;

import com.ralmerex.util.AppUtils;
import com.umeng.socialize.UMShareListener;

class ShareListener implements UMShareListener {
	final AboutActivity activity;

	ShareListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
		AppUtils.showToast("分享成功");
	}

	@Override
	public void onError(com.umeng.socialize.bean.SHARE_MEDIA share_media, Throwable throwable) {
		AppUtils.showToast("分享失败");
	}

	@Override
	public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
		AppUtils.showToast("分享取消");
	}
}

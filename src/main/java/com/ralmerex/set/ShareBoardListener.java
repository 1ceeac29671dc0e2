/*
 * Starts a share on the platform picked from the share board. The share uses the about screen's
 * title, text and download link, and results go to its shareListener.
 */
package com.ralmerex.set;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

class ShareBoardListener implements ShareBoardlistener {
	final AboutActivity activity;

	ShareBoardListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media) {
		new ShareAction(activity).setPlatform(media).setCallback(activity.shareListener)
				.withTitle(activity.shareTitle).withText(activity.shareContent)
				.withTargetUrl(activity.appDownloadUrl).share();
	}
}

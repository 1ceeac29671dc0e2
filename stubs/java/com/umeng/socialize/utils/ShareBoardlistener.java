// Stand-in for the share board's click listener (the code implements it as a(SnsPlatform, SHARE_MEDIA)).
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void a(SnsPlatform snsPlatform, SHARE_MEDIA media);
}

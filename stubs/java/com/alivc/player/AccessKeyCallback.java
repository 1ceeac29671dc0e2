// Stand-in for the video player SDK's access key provider.
package com.alivc.player;

public interface AccessKeyCallback {
    AccessKey getAccessToken();
}

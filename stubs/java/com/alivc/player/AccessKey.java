// Stand-in for the video player SDK's access key pair.
package com.alivc.player;

public class AccessKey {
    private final String accessKeyId, accessKeySecret;

    public AccessKey(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }
}

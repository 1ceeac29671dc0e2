// Stand-in for the video player SDK's decoder query: there is no hardware decoder here (1 = software).
package com.alivc.player;

public class NDKCallback {
    public static int getDecoderType() {
        return 1;
    }
}

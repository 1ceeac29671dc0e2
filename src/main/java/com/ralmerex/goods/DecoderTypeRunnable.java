/*
 * When run, shows which decoder the player reports: a value of 0 from NDKCallback.getDecoderType
 * shows HardDeCoder, and any other value shows SoftDecoder.
 */
package com.ralmerex.goods;

import com.alivc.player.NDKCallback;

class DecoderTypeRunnable implements Runnable {
    final PlayerActivity activity;

    DecoderTypeRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.decoderTypeText
                .setText(NDKCallback.getDecoderType() == 0 ? "HardDeCoder"
                        : "SoftDecoder");
    }
}

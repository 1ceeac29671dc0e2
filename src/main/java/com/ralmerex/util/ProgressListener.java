/*
 * Single-method callback that receives a long count of downloaded bytes.
 */
package com.ralmerex.util;

public interface ProgressListener {
    void onProgress(long downloadedBytes);
}

/*
 * Receives the bytes written so far and the total during an upload.
 */
package com.common.net.listener;

public interface ProgressListener {
    void onProgress(long written, long total);
}

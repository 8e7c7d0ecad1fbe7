/* Stand-in for the first ad SDK (an ad service, not rebuilt): only what this library calls. */
package com.bytedance.sdk.openadsdk;

/**
 * Steps of the download that a click on a download-type ad starts.
 */
public interface TTDownloadListener {
    void onDownloadActive(long totalBytes, long currBytes, String fileName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName);

    void onDownloadFinished(long totalBytes, String fileName);
}

/*
 * Logs each download event with the file name and the current and total byte counts.
 */
package com.torvato.ad.ttad;

import com.bytedance.sdk.openadsdk.TTDownloadListener;
import com.torvato.open.interfaces.AdCallback;
import com.torvato.open.utils.OUtils;

// 下载类广告的下载进度回调，只有失败会通知调用方
final class DownloadListener implements TTDownloadListener {
    final AdCallback callback;

    DownloadListener(AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName) {
        AdLog.log("onDownloadActive " + fileName + " " + currBytes + "/" + totalBytes);
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName) {
        AdLog.log("onDownloadFailed " + fileName + " " + currBytes + "/" + totalBytes);
        // For example onDownloadFailed(100, 40, "903.apk") logs "onDownloadFailed 903.apk 40/100"
        // and sends code 2 with msg "download failed: 903.apk".
        OUtils.callback(callback, 2, "download failed: " + fileName);
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName) {
        AdLog.log("onDownloadFinished " + fileName + " " + totalBytes);
    }
}

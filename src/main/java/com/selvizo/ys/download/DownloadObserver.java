/*
 * Callback that MyDownloadManager invokes once its tracked download ends.
 */
package com.selvizo.ys.download;

/**
 * @documentation 下载结果回调
 */
public interface DownloadObserver {

    void onSuccess();

    void onFailed();
}

/*
 * Receives download progress, failure and success from HttpDownload, all posted to the main
 * thread.
 */
package com.elnevik.xqc.util.http;

/**
 * 文件下载回调,都在主线程执行
 */
public interface HttpDownloadCallBack {
    /**
     * 下载进度 0-100
     */
    void downLoadIng(int progress);

    void downError(Exception ex);

    void downSuccess(String filePath, String fileName);
}

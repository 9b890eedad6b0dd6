/*
 * Downloads one file into a directory on a new thread, configured through chained setters. It
 * reports progress, failure and success to the callback on the main looper of the context given to
 * build. fileUrl, fileSavePath, fileSaveName and callBack must all be set before downLoad, because
 * each is used without a null check. Any exception, including a non-200 status, ends in downError.
 */
package com.elnevik.xqc.util.http;

import android.content.Context;
import android.os.Handler;

import com.elnevik.xqc.util.toolsMethod.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载(安装包更新)
 */
public class HttpDownload {
    private Handler handler;
    private String fileUrl, fileSavePath, fileSaveName;
    private HttpDownloadCallBack callBack;

    private HttpDownload(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public static HttpDownload build(Context context) {
        return new HttpDownload(context);
    }

    public HttpDownload setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
        return this;
    }

    public HttpDownload setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
        return this;
    }

    public HttpDownload setFileSaveName(String fileSaveName) {
        this.fileSaveName = fileSaveName;
        return this;
    }

    public HttpDownload setCallBack(HttpDownloadCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * 在子线程下载,进度和结果回到主线程
     */
    public void downLoad() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Makes a new client for each download, with connect and read timeouts of 120
                    // seconds.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(120, TimeUnit.SECONDS)
                            .readTimeout(120, TimeUnit.SECONDS)
                            .build();
                    Response response = client.newCall(new Request.Builder().url(fileUrl).build()).execute();
                    if (response.code() != 200) {
                        response.close();
                        throw new IOException("下载失败:" + response.code());
                    }
                    // contentLength is -1 when the response gives no length, which keeps the
                    // reported progress at 0 throughout.
                    long total = response.body().contentLength();
                    File dir = new File(fileSavePath);
                    // The result of mkdirs is not checked; if the directory cannot be made, the
                    // FileOutputStream below throws and downError reports it.
                    dir.mkdirs();
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(new File(dir, fileSaveName));
                    try {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int len, last = -1;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            done += len;
                            // Multiplies before dividing, using long: with total 20000, a first
                            // read of 8192 bytes gives 8192*100/20000 = 40.
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            // Posts only when the whole percentage changes, so at most 101
                            // progress callbacks, 0 through 100, reach the main thread.
                            if (progress != last) {
                                last = progress;
                                postProgress(progress);
                            }
                        }
                    } finally {
                        // Both streams close even when a write fails, and the exception still
                        // reaches the outer catch.
                        out.close();
                        in.close();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.downSuccess(fileSavePath, fileSaveName);
                        }
                    });
                } catch (final Exception e) {
                    LogUtil.e("下载失败:" + e.getMessage());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.downError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private void postProgress(final int progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.downLoadIng(progress);
            }
        });
    }
}

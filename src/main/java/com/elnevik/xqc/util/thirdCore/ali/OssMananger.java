package com.elnevik.xqc.util.thirdCore.ali;

import android.os.Handler;
import android.os.Looper;

import com.elnevik.xqc.XqcApp;
import com.elnevik.xqc.util.toolsMethod.LogUtil;

import java.io.File;
import java.util.UUID;

import standin.oss.OssClient;

/**
 * 阿里云OSS上传图片: 子线程上传, 结果在主线程交给当时设置的监听(为null则丢弃)
 */
public class OssMananger {
    private OnUploadListener onUploadListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static OssMananger build() {
        return new OssMananger();
    }

    public OssMananger setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
        return this;
    }

    public void uploadFilePath(String path) {
        uploadFile(new File(path));
    }

    public void uploadFile(final File file) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = null;
                try {
                    url = new OssClient(XqcApp.getInstance())
                            .putObject("img/" + UUID.randomUUID() + "_" + file.getName(), file);
                } catch (Exception e) {
                    LogUtil.e("上传失败:" + e.getMessage());
                }
                final String result = url;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onUploadListener == null) {
                            return;
                        }
                        if (result != null) {
                            onUploadListener.onUploadSucced(result);
                        } else {
                            onUploadListener.onFail();
                        }
                    }
                });
            }
        }).start();
    }
}

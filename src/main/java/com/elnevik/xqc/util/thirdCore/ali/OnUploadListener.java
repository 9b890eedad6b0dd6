package com.elnevik.xqc.util.thirdCore.ali;

/**
 * 阿里云OSS上传结果, 在主线程回调
 */
public interface OnUploadListener {
    void onUploadSucced(String url);

    void onFail();
}

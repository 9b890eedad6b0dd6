package com.elnevik.xqc.main.start.bean;

/**
 * 反馈图片
 */
public class ResFeedBackPicItem {
    /** 本地路径 */
    public String picUrl;
    /** 上传后的地址,空表示未上传 */
    public String picOssUrl;
}

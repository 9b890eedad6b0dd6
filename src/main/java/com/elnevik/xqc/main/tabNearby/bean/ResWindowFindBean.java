package com.elnevik.xqc.main.tabNearby.bean;

import java.io.Serializable;

public class ResWindowFindBean implements Serializable {
    public int infoId;//	资讯/活动ID
    public int infoType;//	类型
    public int width;//	宽
    public int height;//	高
    public String pic;//	图片
    public int floatEffective;//	浮窗是否生效
    /**
     * Boxed Integer, unlike the int fields, so it can be null when no frequency is given.
     */
    public Integer showFreq;//	浮窗展示频率
}

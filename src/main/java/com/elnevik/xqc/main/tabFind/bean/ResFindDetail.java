/*
 * Serializable detail of one find item: its body, the like and share values kept as strings, and
 * the viewer's like state.
 */
package com.elnevik.xqc.main.tabFind.bean;

import java.io.Serializable;

/**
 * 动态/活动详情
 */
public class ResFindDetail implements Serializable {
    /** 网址或 HTML 内容 */
    public String infoBody;
    public String infoBeingLiked;
    public String infoBeingShared;
    /** "1" 已点赞 */
    public String infoBeingLikedState;
}

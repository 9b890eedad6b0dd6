/*
 * A selectable test address: the URL and a text describing it.
 */
package com.elnevik.xqc.main.tabMine.bean;

/**
 * 测试地址
 */
public class ResDebugUrlItem {
    public String url;
    public String urldesc;
}

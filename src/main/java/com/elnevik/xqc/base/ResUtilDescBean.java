/*
 * Serializable id and description pair, so it can be carried inside an Intent or Bundle.
 */
package com.elnevik.xqc.base;

import java.io.Serializable;

/**
 * 字典项:编号和描述
 */
public class ResUtilDescBean implements Serializable {
    public String id;
    public String desc;
}

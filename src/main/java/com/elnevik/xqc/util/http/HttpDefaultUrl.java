/*
 * Holds the API root address in one static field, null until set.
 */
package com.elnevik.xqc.util.http;

/**
 * 接口根地址,不以"/"结尾;XqcApp启动时设置
 */
public class HttpDefaultUrl {
    public static String BASE_URL;
}

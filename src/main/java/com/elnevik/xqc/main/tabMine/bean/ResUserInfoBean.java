/*
 * Profile fields from the server. Sex arrives as a ResUtilDescBean, the birthday as a long and the
 * password flag as a string.
 */
package com.elnevik.xqc.main.tabMine.bean;

import com.elnevik.xqc.base.ResUtilDescBean;

/**
 * 用户信息
 */
public class ResUserInfoBean {
    public String consName;
    public String consEmail;
    public ResUtilDescBean consSexDict;
    /** 生日,毫秒,0 表示没有 */
    public long consBirthday;
    /** "1" 已设置登录密码 */
    public String hasLoginPwd;
}

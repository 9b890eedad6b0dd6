/*
 * Clears the saved user data by clearing the UserMsgSF instance.
 */
package com.elnevik.xqc.util.dataSave;

/**
 * 用户登录状态变化时统一清理保存的数据
 */
public class HandSfUtil {

    /**
     * 清除当前用户的保存信息;调试地址与客服电话不属于用户,保留
     */
    public static void clearForUserReLogin() {
        UserMsgSF.getInstance().clear();
    }
}

package com.elnevik.xqc.util.thirdCore.andPermission;

import android.content.Context;

import com.yanzhenjie.permission.AndPermission;

/**
 * 动态权限申请: 已全部授予则直接success(), 否则经页面向系统申请, 用户同意success(), 拒绝fail()
 */
public class PermissionUtil {

    public static void requestPermission(Context context, final SettingPermissionCallBack callBack, String... permissions) {
        AndPermission.request(context, permissions, new AndPermission.Callback() {
            @Override
            public void onGranted() {
                callBack.success();
            }

            @Override
            public void onDenied() {
                callBack.fail();
            }
        });
    }

    public static abstract class SettingPermissionCallBack {
        public abstract void success();

        /**
         * 权限被拒绝
         */
        public void fail() {
        }
    }
}

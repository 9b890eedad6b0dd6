/*
 * Shows a message in a DialogUtil dialog with an icon picked from the message type. The
 * one-argument form picks the type from the text; both shorter forms end in the six-argument one,
 * which builds and shows the dialog.
 */
package com.elnevik.xqc.util.view;

import android.content.Context;
import android.text.TextUtils;

import com.elnevik.xqc.R;

/**
 * 自定义Dialog显示提示信息工具类
 */
public class ToastUtil {
    public static final int SUCCESS = 0;
    public static final int ERROR = 1;
    public static final int WARN = 2;

    public static void show(Context mContext, String msg) {
        // msg must not be null. Text containing 成功 counts as success, else text containing 失败
        // counts as an error, and anything else as a warning.
        if (msg.contains("成功")) {
            show(mContext, msg, SUCCESS);
        } else if (msg.contains("失败")) {
            show(mContext, msg, ERROR);
        } else {
            show(mContext, msg, WARN);
        }
    }

    public static void show(Context mContext, String msg, int type) {
        // An unknown type leaves the icon id at 0.
        int iconResId = 0;
        switch (type) {
            case SUCCESS:
                iconResId = R.mipmap.tip_success;
                break;
            case ERROR:
                iconResId = R.mipmap.tip_failure_util;
                break;
            case WARN:
                iconResId = R.mipmap.tip_prompt;
                break;
        }
        String cancel = "";
        String good = "确定";
        show(mContext, msg, iconResId, cancel, good, null);
    }

    public static void show(Context mContext, String msg, int iconResId, String cancel, String good, DialogUtil.DialogUtilCallBack dialogUtilCallBack) {
        final DialogUtil dbu = new DialogUtil(mContext);
        dbu.setCallBack(dialogUtilCallBack);
        dbu.setIcon(iconResId);
        dbu.setMsg(msg);
        dbu.setLeftButton(cancel);
        // With an empty cancel text the right button reads 知道了 and good is ignored, which is what
        // the two-argument path produces.
        dbu.setRightButton(TextUtils.isEmpty(cancel)?"知道了":good);
        dbu.show();
    }
}

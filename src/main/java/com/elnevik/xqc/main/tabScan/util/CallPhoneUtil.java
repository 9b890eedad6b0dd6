/*
 * Starts a call to the hotline number held in XqcApp.phone, through UtilMethod.call, using the
 * given context.
 */
package com.elnevik.xqc.main.tabScan.util;

import android.content.Context;

import com.elnevik.xqc.XqcApp;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;

/**
 * 拨打服务热线
 */
public class CallPhoneUtil {
    public static void callHotLine(Context context) {
        UtilMethod.call(context, XqcApp.phone);
    }
}

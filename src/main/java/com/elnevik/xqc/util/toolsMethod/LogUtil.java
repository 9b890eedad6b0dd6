/*
 * Writes Android log lines under a fixed tag or a caller-given tag, but only while isShowLog is
 * true. The one-argument e also adds the caller's class, method and line to the message.
 */
package com.elnevik.xqc.util.toolsMethod;

import android.util.Log;

public class LogUtil {
    private static String DEFAULT_LOG_KEY = "XQC2";

    private static boolean isShowLog;

    public static void e(String msg) {

        StringBuilder sb = new StringBuilder();

        // Index 0 of a fresh stack trace is this method and index 1 is its caller. The caller's
        // class, method and line are put in front of the message.
        StackTraceElement[] stackTr = new Throwable().getStackTrace();

        sb.append("class: ")
                .append(stackTr[1].getClassName())
                .append(";\nmethod: ")
                .append(stackTr[1].getMethodName())
                .append(";\nline: ")
                .append(stackTr[1].getLineNumber());

        if (isShowLog)
            e(DEFAULT_LOG_KEY, sb.toString() + "\n" + msg);
    }

    public static void i(String msg) {
        if (isShowLog)
            i(DEFAULT_LOG_KEY, msg);
    }

    public static void d(String msg) {

        if (isShowLog)
            d(DEFAULT_LOG_KEY, msg);
    }

    public static void e(String tag, String msg) {
        // Null messages are dropped. Each message starts with a space and a newline so that it
        // begins on its own line.
        if (isShowLog && msg != null) {
            Log.e(tag, " \n" + msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isShowLog && msg != null) {
            Log.i(tag, " \n" + msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isShowLog && msg != null) {
            Log.d(tag, " \n" + msg);
        }
    }
}

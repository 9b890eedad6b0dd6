// Stand-in for the Tencent Bugly crash-report SDK: the real one reports to its own servers at
// start, so here initialisation does nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}

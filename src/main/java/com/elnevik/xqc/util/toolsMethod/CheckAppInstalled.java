/*
 * Reports whether a package is installed by asking the package manager for its info. The two
 * constants hold package names that callers can pass in.
 */
package com.elnevik.xqc.util.toolsMethod;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class CheckAppInstalled {

    public static final String map_Package_Name = "com.autonavi.minimap";
    public static final String PAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";

    /**
     * 检查是否安装app
     *
     * @param context   上下文
     * @param packageName 包名
     * @return 是：返回true，否：返回false
     */
    public static boolean isInstallApp(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // When the package is absent, NameNotFoundException is thrown and printed, so
            // packageInfo stays null and the method returns false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }
}

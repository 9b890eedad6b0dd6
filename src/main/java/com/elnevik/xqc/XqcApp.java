/*
 * Application subclass that keeps a static reference to itself and static holders for data passed
 * between screens: the current and previous charging orders, wallet info, phone and QR code.
 * onCreate sets the instance, loads the hotline phone, picks the base URL and starts crash
 * reporting and statistics; attachBaseContext installs MultiDex before that. The version helpers
 * read package info through getInstance(), so they work only after onCreate has run.
 */
package com.elnevik.xqc;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.elnevik.xqc.main.tabMine.bean.ResWalletInfo;
import com.elnevik.xqc.main.tabScan.bean.ResChargingOrderBean;
import com.elnevik.xqc.main.tabScan.bean.ResScanCharge;
import com.elnevik.xqc.util.dataSave.DebugSettingSF;
import com.elnevik.xqc.util.dataSave.OpenAppMsgSF;
import com.elnevik.xqc.util.http.HttpDefaultUrl;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

public class XqcApp extends Application {
    /**
     * Null until onCreate assigns it.
     */
    private static XqcApp xqcApp;
    //操作某次充电的数据 便于charging 和chargingDetail取值
    public static ResScanCharge currentChargingOrder;
    //前一次的充电 便于history order 点击条目进入ChargingDetail
    public static ResChargingOrderBean previousChargingOrder;
    //钱包
    public static ResWalletInfo walletInfo;
    public static String phone,qrCode;

    public static XqcApp getInstance() {
        return xqcApp;
    }

    public static int getVersionCode() {
        // Stays 0 if the package lookup fails.
        int versionCode = 0;
        try {
            versionCode = getInstance().getPackageManager().getPackageInfo(getInstance().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName() {
        // Stays empty if the package lookup fails.
        String versionName = "";
        try {
            versionName = getInstance().getPackageManager().getPackageInfo(getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    //手机型号
    public static String getPhoneModel() {
        try {
            // Brand and model are joined with no separator, e.g. "Xiaomi" and "MI 8" give
            // "XiaomiMI 8".
            return Build.BRAND + Build.MODEL;
        } catch (Exception e) {
            return "";
        }
    }

    //android 系统版本号
    public static String getOsVersion() {
        try {
            return Build.VERSION.RELEASE;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        xqcApp = this;
        String hotPhone = OpenAppMsgSF.getInstance().getHotPhone();
        // Phone is never null after this line; a missing value becomes "".
        phone = TextUtils.isEmpty(hotPhone) ? "" : hotPhone;

        // Set on every start, before any request can be built from it; an address saved on the
        // debug screen replaces the default.
        String savedUrl = DebugSettingSF.getInstance().getBaseUrl();
        HttpDefaultUrl.BASE_URL = TextUtils.isEmpty(savedUrl) ? "https://app.charging-service.example/v2" : savedUrl;

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        StatConfig.setDebugEnable(true);
// 基础统计API
        StatService.registerActivityLifecycleCallbacks(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Secondary dex files are loaded here, before onCreate, so classes stored in them are
        // available by then.
        MultiDex.install(this);
    }
}

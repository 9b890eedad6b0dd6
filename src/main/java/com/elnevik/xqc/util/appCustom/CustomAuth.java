/*
 * Reads string resources through the application singleton and exposes them as static app identity
 * values and feature switches. The static fields are filled once, when the class is first loaded,
 * so XqcApp.getInstance() must already return the application by then. The isNeed methods reread
 * their resource on each call, and most of them are on only when the resource text is exactly "1".
 */
package com.elnevik.xqc.util.appCustom;

import com.elnevik.xqc.R;
import com.elnevik.xqc.XqcApp;

public class CustomAuth {

//    应用来源标识，读取自 R.string.app_from
    public static int appFrom = getAppFrom();
//    包名
    public static String appPName = XqcApp.getInstance().getPackageName();
//    app版本信息
    public static int appVCode = XqcApp.getVersionCode();
    public static String appVName = XqcApp.getVersionName();
//    手机型号
    public static String phoneModel = XqcApp.getPhoneModel();
//    安卓版本
    public static String osVersion = XqcApp.getOsVersion();

    /**
     * Falls back to 0 when the app_from resource is not a parseable integer, for example "abc".
     * The exception is printed and not rethrown, so loading the class still completes.
     */
    private static int getAppFrom() {
        int appFrom = 0;
        String app_from = XqcApp.getInstance().getString(R.string.app_from);
        try {
            appFrom = Integer.parseInt(app_from);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return appFrom;
    }

//    是否需要分享功能
    public static boolean isNeedShare(){
        return XqcApp.getInstance().getString(R.string.isNeedShare).equals("1");
    }

    //    是否需要卡组
    public static boolean isNeedCard(){
        return XqcApp.getInstance().getString(R.string.isNeedCard).equals("1");
    }

    //    是否需要保险组
    public static boolean isNeedInsurance(){
        return XqcApp.getInstance().getString(R.string.isNeedInsurance).equals("1");
    }

    //    是否需要语音验证码
    public static boolean isNeedSpeakCode(){
        return XqcApp.getInstance().getString(R.string.isNeedSpeakCode).equals("1");
    }

//    是否需要微信支付
    public static boolean isNeedWxPay(){
        // Unlike the other switches, this one is inverted and compares app_from as text, so it is
        // on for every app_from value except "211".
        return !XqcApp.getInstance().getString(R.string.app_from).equals("211");
    }

    public static boolean isNeedReFund(){
        return XqcApp.getInstance().getString(R.string.isNeedRefund).equals("1");
    }

}

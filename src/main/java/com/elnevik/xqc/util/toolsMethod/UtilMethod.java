/*
 * Holds stateless helpers used across the app. They cover timestamp formatting and parsing,
 * dp/px/sp conversion by display density, showing and hiding the soft keyboard, resource lookups,
 * location settings, APK install, dialing, exact decimal add and subtract, compound drawables,
 * card-number grouping, event reporting and a login gate. Most helpers work through a Context or
 * Activity passed in by the caller. dp2px(float) and updataEvent use the application singleton
 * instead. isLogin reads the saved user id and key, and when either is empty it passes control to
 * isLoginType to open the phone check screen.
 */
package com.elnevik.xqc.util.toolsMethod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.elnevik.xqc.XqcApp;
import com.elnevik.xqc.main.start.activity.CheckPhoneAc;
import com.elnevik.xqc.util.dataSave.UserMsgSF;
import com.tencent.stat.StatService;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class UtilMethod {
    //     长整型数字, 化为yyyy/MM/dd HH:mm:ss格式
    public static String longToDataTime(long dataTimeLong, String format) {
        // Concatenating with "" turns the number into its decimal text, so this overload shares
        // the parsing of the String overload.
        return longToDataTime(dataTimeLong + "", format);
    }

    //    String数字, 化为yyyy/MM/dd HH:mm:ss格式
    public static String longToDataTime(String dataTimeLong, String format) {
        if (TextUtils.isEmpty(dataTimeLong)) return "";
        if (TextUtils.isEmpty(format)) format = "yyyy/MM/dd HH:mm:ss";

        SimpleDateFormat formatterAll = new SimpleDateFormat(format);
        try {
            // The value is read as milliseconds since the epoch and formatted in the device's
            // default time zone. Text that is not a whole number makes Long.valueOf throw, and the
            // input is then returned unchanged, so "abc" returns "abc".
            long valueAll = Long.valueOf(dataTimeLong);
            return formatterAll.format(new Date(valueAll));
        } catch (Exception ignored) {
        }
        return dataTimeLong;
    }

    //    String数字,化为yyyy-MM-dd HH:mm:ss格式
    public static String longToDataTime(String dataTimeLong) {
        // "0" counts as empty here, so an unset time shows as blank rather than as the epoch date.
        if (TextUtils.isEmpty(dataTimeLong) || "0".equals(dataTimeLong)) return "";

        SimpleDateFormat formatterAll = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long valueAll = Long.valueOf(dataTimeLong);
            return formatterAll.format(new Date(valueAll));
        } catch (Exception ignored) {
        }
        return dataTimeLong;
    }

    //按指定格式将时间字符串化为时间戳
    public static long dataTimeToLong(String time, String fomat) {
        try {
            // Returns epoch milliseconds. A ParseException gives 0, but other exceptions, such as
            // one from a null time, are not caught.
            return (new SimpleDateFormat(fomat)).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 要转换的数值-dp
     */
    public static int dp2px(float dpValue) {
        // Adding 0.5 rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, cast to 28 px.
        final float scale = XqcApp.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 要转换的数值-px
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The 0.5 makes the result round to nearest. At density 2.75, 28 px gives 10.18 + 0.5,
        // which casts to 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /***
     * sp2px 转换
     *
     * @param context
     * @param spValue
     * @return
     */
    public static float sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font size setting. Unlike the dp helpers, the result
        // is returned as a float without rounding.
        return spValue * fontScale;
    }

    /**
     * 点击edittext时,显示输入法
     */
    public static void showKeyBoard(final EditText editText) {
        // Runs on the view's thread after 250 ms. showSoftInput leaves a shown keyboard shown.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 250);
    }

    /**
     * 隐藏虚拟键盘
     */
    public static void hideKeyBoard(Context context, View view) {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the view, so the view has to be attached to a window for the
        // keyboard to be hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 通过图片的名称,获取图片的资源id
     *
     * @param imageName
     * @return
     */
    public static int getResIdByIdStr(Context context, String imageName, String imgType) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        // getIdentifier returns 0 when the app package has no resource of that name and type.
        int resId = context.getResources().getIdentifier(imageName, imgType, appInfo.packageName);
        return resId;
    }

    @ColorInt
    public static int getColor(Context context, @ColorRes int colorId) {
        // API 23 added the getColor overload that takes a theme. Passing null resolves the color
        // without a theme, and older devices use the one-argument call.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? context.getResources().getColor(colorId, null) :
                context.getResources().getColor(colorId);
    }

    public static boolean checkGpsIsOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Either provider is enough, so a device with network location only still reports true.
        return gps || network;
    }

    public static void toSetGps(Activity context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Uses request code 0, so the return from settings arrives in the activity's
        // onActivityResult with that code.
        context.startActivityForResult(intent, 0);
    }

    public static void installApk(Context context, String apkPath) {
        File toInstall = new File(apkPath);//文件路径
        // 安装apk
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7.0, file URIs cannot be handed to other apps. A FileProvider content URI
        // is used instead, and its authority must match a provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //Android 7.0 以上使用
            Uri apkUri = FileProvider.getUriForFile(context, "com.clou.glt.fileprovider", toInstall);
            //对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        } else {
            intent.setDataAndType(Uri.fromFile(toInstall), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    public static String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        String applicationName =
                (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }

    public static void call(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still places
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        context.startActivity(intent);
    }

    //进行加法运算
    public static double add(double v1, double v2) {
        // Going through Double.toString keeps each value's shortest decimal form, so add(0.1, 0.2)
        // returns 0.3 rather than 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    //进行减法运算
    public static double sub(double v1, double v2) {
        // For the same reason, sub(1.0, 0.9) returns 0.1 rather than 0.09999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 给textView 或者 editView 设置drawable
     *
     * @param view
     * @param drawableIds
     */
    public static void setViewDrawables(Context context, View view, int... drawableIds) {
        try {
            // The first four ids are used for the left, top, right and bottom sides. An id of 0 or
            // less leaves that side empty, and fewer than four ids throw, which the catch below
            // only prints.
            if (drawableIds.length < 4) {
                throw new Exception("图片必须为四个， 不足的用<=0的值代替");
            } else {
                List<Drawable> drawables = new ArrayList<>();
                for (int i = 0; i < drawableIds.length; i++) {
                    if (drawableIds[i] <= 0) {
                        drawables.add(null);
                    } else {
                        Drawable drawable = context.getResources().getDrawable(drawableIds[i]);
                        // setCompoundDrawables does not size drawables itself, so each one is
                        // given its intrinsic width and height first.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight());
                        drawables.add(drawable);
                    }
                }

                // A view that is not a TextView reaches the throw below, which is also only
                // printed.
                if (view instanceof TextView) {
                    ((TextView) view).setCompoundDrawables(drawables.get(0), drawables.get(1),
                            drawables.get(2), drawables.get(3));
                } else if (view instanceof EditText) {
                    ((EditText) view).setCompoundDrawables(drawables.get(0), drawables.get(1),
                            drawables.get(2), drawables.get(3));
                } else {
                    throw new Exception("请扩展UtilForAvoidException.setViewDrawables函数");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String addSpeaceByCredit(String credit) {
        if (TextUtils.isEmpty(credit)) return "";
        // Spaces are removed before regrouping, so input that is already spaced is not spaced
        // twice.
        credit = credit.replaceAll(" ", "");

        if (TextUtils.isEmpty(credit)) return "";

        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= credit.length(); i++) {
            // A space follows every fourth character except the last, so "1234567890123" becomes
            // "1234 5678 9012 3" and "12345678" becomes "1234 5678".
            if (i % 4 == 0 && i != credit.length()) {
                sb.append(credit.charAt(i - 1) + " ");
            } else {
                sb.append(credit.charAt(i - 1));
            }
        }

        return sb.toString();
    }

    public static String getTextTrim(EditText editText) {
        // Removes every space, including inner ones, which undoes the grouping from
        // addSpeaceByCredit.
        return editText.getText().toString().replaceAll(" ", "");
    }

    public static String getText(EditText editText) {
        return editText.getText().toString();
    }

    /**
     * 上报自定义统计事件
     *
     * @param eventId
     */
    public static void updataEvent(String eventId) {
        Properties prop = new Properties();
        // The property set is empty, so the statistics service records only the event id.
        StatService.trackCustomKVEvent(XqcApp.getInstance(), eventId, prop);
    }

    /**
     * Logged in only when both user id and key are non-empty. Otherwise the phone check screen is
     * launched for the entry from and false is returned.
     */
    public static boolean isLogin(Activity activity, int from) {
        String userId = UserMsgSF.getInstance().getUserId();
        String userKey = UserMsgSF.getInstance().getUserKey();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userKey)) {
            // Type 0 goes to the default branch of isLoginType.
            isLoginType(activity, from, 0);
            return false;
        }
        return true;
    }

    /**
     * 跳转到手机号验证页面
     *
     * @param activity
     * @param type
     */
    public static void isLoginType(Activity activity, int from, int type) {
        // Types 1 and 2 use launchAcForScanFm and launchAcForMyFm. Any other value uses the plain
        // launchAc.
        if (type == 1) {
            CheckPhoneAc.launchAcForScanFm(activity, from);
        } else if (type == 2) {
            CheckPhoneAc.launchAcForMyFm(activity, from);
        } else {
            CheckPhoneAc.launchAc(activity, from);
        }
    }
}

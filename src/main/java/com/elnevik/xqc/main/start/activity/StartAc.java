/*
 * Runs the launch screen. On first run it asks for consent, then makes sure the device has
 * exchanged keys with the server, then checks the app version and either offers an update or opens
 * MainActivity and closes itself. The key exchange is a chain of requests: fetch a public key,
 * derive and store a main key, its check value and a device id, then generate a work key and
 * upload everything. A stored update time marks the exchange as done, and netToCheckUpdate reruns
 * the chain while that time is zero or less. Almost every path ends in finish().
 */
package com.elnevik.xqc.main.start.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.R;
import com.elnevik.xqc.XqcApp;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.MainActivity;
import com.elnevik.xqc.main.start.bean.ResApiVersionBean;
import com.elnevik.xqc.main.start.dialog.DialogForDownload;
import com.elnevik.xqc.main.start.dialog.DialogForUpdateMsg;
import com.elnevik.xqc.util.dataSave.OpenAppMsgSF;
import com.elnevik.xqc.util.dataSave.SmkMsgSF;
import com.elnevik.xqc.util.http.HttpDownload;
import com.elnevik.xqc.util.http.HttpDownloadCallBack;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;
import com.elnevik.xqc.util.thirdCore.andPermission.PermissionUtil;
import com.elnevik.xqc.util.thirdCore.smk.SmkUtil;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;
import com.elnevik.xqc.util.view.DialogForFirstRun;
import com.elnevik.xqc.util.view.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 功能：启动页
 */
@EActivity(R.layout.ac_start)
public class StartAc extends BaseAc {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Kept as a field so the consent callback can write the flag after init has returned.
     */
    SharedPreferences setting;
    DialogForFirstRun firstDialog;

    @AfterViews
    protected void init() {

        try {

            // The preference file name is the package name with "firstrun" appended. A missing
            // FIRST key reads as true, so a fresh install shows the dialog.
            setting = getSharedPreferences(getPackageName() + "firstrun", Context.MODE_PRIVATE);
            if (setting.getBoolean("FIRST", true)) {

                firstDialog = new DialogForFirstRun(StartAc.this);
                firstDialog.setLeftButton("暂时不用");
                firstDialog.setRightButton("同意");
                firstDialog.setCallBack(new DialogForFirstRun.DialogUtilCallBack() {
                    @Override
                    public void leftClick() {
                        // Declining closes the launch screen without storing anything, so the
                        // dialog appears again on the next launch.
                        StartAc.this.finish();
                    }

                    @Override
                    public void rightClick() {
                        // The flag is written before continuing, so acceptance is remembered even
                        // if the later requests fail. commit() writes synchronously.
                        setting.edit().putBoolean("FIRST", false).commit();
                        netToCheckUpdate();
                    }
                });

                firstDialog.show();
            } else {
                netToCheckUpdate();
            }

        } catch (Exception ex) {
            // Any exception while reading preferences or building the dialog skips consent and
            // goes straight on to the update check.
            netToCheckUpdate();
        }
    }

    /**
     * 获取所生成的密钥对中的公钥，然后以此为基础创建主密钥和检查值、并生成工作密钥和检查值。
     */
    private void netToGetPublicKey() {
        HttpReq.build(this).setHttpMode(HttpReq.MODE_GET).setUrl("/key/manage/export/pkValue").setHttpReqCallBack(new HttpReqCallBack<String>(new TypeToken<ResBaseBean<String>>() {
        }) {
            @Override
            public void succeed(String publicKey) {

                // The result is read by index: 0 is saved as the main key, 1 as its check value
                // and 2 as the device id.
                String[] keys = SmkUtil.creatMainKey(StartAc.this, publicKey);

                // 生成主密钥和检查值
                SmkMsgSF.getInstance().savePublicKey(publicKey);
                SmkMsgSF.getInstance().saveMainKey(keys[0]);
                SmkMsgSF.getInstance().saveMainKeyCv(keys[1]);
                SmkMsgSF.getInstance().saveDeviceId(keys[2]);

                // Called only after all values are stored, because the upload reads the main key,
                // check value and device id back from SmkMsgSF.
                netToUploadMainAndWorkKey();
            }
        }).startRequest();
    }

    /**
     * 上传主密钥、主密钥的检查值，用主密钥加密工作密钥得到keyByWk
     */
    private void netToUploadMainAndWorkKey() {

        // Indices 0 and 1 become keyByWk and checkValueByWk in the request. A new work key is made
        // on every call, including each retry below.
        String[] keys = SmkUtil.creatWorkKey(this);

        // Storing a non-zero time here, before the request, is what lets netToCheckUpdate get past
        // its key check when succeed calls it. Without it the chain would start over.
        SmkMsgSF.getInstance().saveUpdateTime(System.currentTimeMillis());

        //———————————————————————————————————————————用主密钥加密工作密钥得到keyByWk
        Map<String, Object> map = new HashMap<>();

        map.put("keyByMk", SmkMsgSF.getInstance().getMainKey());
        map.put("checkValue", SmkMsgSF.getInstance().getMainKeyCv());

        map.put("keyByWk", keys[0]);
        map.put("checkValueByWk", keys[1]);
        map.put("deviceId", SmkMsgSF.getInstance().getDeviceId());

        HttpReq.build(this).setHttpMode(HttpReq.MODE_GET).setParamMap(map).setUrl("/key/manage/storage").setIsShowToast(false).setHttpReqCallBack(new HttpReqCallBack<Boolean>(new TypeToken<ResBaseBean<Boolean>>() {
        }) {
            @Override
            public void succeed(Boolean obj) {

                // 调用版本更新接口进入首页面
                netToCheckUpdate();

                // 标记密钥安全环境开启
                SmkMsgSF.getInstance().saveSmkStatus(true);
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // A network failure, a dismissed toast and a cancelled retry all call this method
                // again. Each retry makes a new work key and re-uploads with the same stored main
                // key.
                netToUploadMainAndWorkKey();
            }

            @Override
            public void onToastDismiss() {
                super.onToastDismiss();
                netToUploadMainAndWorkKey();
            }

            @Override
            public void onCancelRetry() {
                super.onCancelRetry();
                netToUploadMainAndWorkKey();
            }

            @Override
            public void onUnSucceed(int code, String msg) {
                super.onUnSucceed(code, msg);

                // 重置更新时间并重新获取公钥生成密钥
                SmkMsgSF.getInstance().saveUpdateTime(0L);
                // Starting again from the public key replaces the main key, check value and device
                // id, unlike the retries above, which keep them.
                netToGetPublicKey();
            }
        }).startRequest();
    }

    //检查更新
    private void netToCheckUpdate() {
        // 还没有生成过密钥或密钥已重置(更新时间为0):先交换设备密钥,上传成功后再检查更新
        if (SmkMsgSF.getInstance().getUpdateTime() <= 0) {
            netToGetPublicKey();
            return;
        }
        // Example: if the installed code is 12 and the server reports 13, the update dialog opens.
        // If the server reports 12 or less, MainActivity opens.
        final int verCode = getAppVersionCode(StartAc.this);

        Map<String, Object> map = new HashMap<>();
        map.put("versionCode", verCode);

        HttpReq.build(this).setHttpMode(HttpReq.MODE_GET).setUrl("/api/version").setParamMap(map).setIsShowToast(false).setHttpReqCallBack(new HttpReqCallBack<ResApiVersionBean>(new TypeToken<ResBaseBean<ResApiVersionBean>>() {
        }) {
            @Override
            public void succeed(ResApiVersionBean bean) {
                // A null payload is treated as no update being available.
                if (bean == null) {
                    MainActivity.launchActivity(StartAc.this);
                    StartAc.this.finish();
                } else {
                    // An empty or missing orgPhone leaves the previously stored hotline untouched.
                    if (!TextUtils.isEmpty(bean.orgPhone)) {
                        XqcApp.phone = bean.orgPhone;
                        OpenAppMsgSF.getInstance().setHotPhone(bean.orgPhone);
                    }

                    if (bean.versionCode > verCode) {
                        showUpdateMsg(bean);
                    } else {
                        MainActivity.launchActivity(StartAc.this);
                        StartAc.this.finish();
                    }

                }
            }

            @Override
            public void onUnSucceed(int code, String msg) {
                super.onUnSucceed(code, msg);
                MainActivity.launchActivity(StartAc.this);
                StartAc.this.finish();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                MainActivity.launchActivity(StartAc.this);
                StartAc.this.finish();
            }

            @Override
            public void onCancelRetry() {
                super.onCancelRetry();
                // Cancelling the retry is the only path here that closes the launch screen without
                // opening MainActivity.
                StartAc.this.finish();
            }

            @Override
            public void onToastDismiss() {
                super.onToastDismiss();
                MainActivity.launchActivity(StartAc.this);
                StartAc.this.finish();
            }

            @Override
            public void onUserFrozen() {
                super.onUserFrozen();
                MainActivity.launchActivity(StartAc.this);
                StartAc.this.finish();
            }
        }).startRequest();

    }

    private void showUpdateMsg(final ResApiVersionBean bean) {
        final DialogForUpdateMsg dialog = new DialogForUpdateMsg(this);
        // An isMust value of "0" shows the first button, which continues to MainActivity. Any
        // other value hides it, leaving only the update button, so the update cannot be skipped.
        dialog.setBtVisiable(bean.isMust.equals("0") ? View.VISIBLE : View.GONE, View.VISIBLE);
        dialog.setBtClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MainActivity.launchActivity(StartAc.this);
                StartAc.this.finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download starts only once both storage permissions are granted. On refusal
                // nothing happens and the dialog stays open, so the update button can be pressed
                // again.
                PermissionUtil.requestPermission(StartAc.this, new PermissionUtil.SettingPermissionCallBack() {
                    @Override
                    public void success() {

                        netToDownloadApk(bean);

                        dialog.dismiss();
                    }

                    @Override
                    public void fail() {

                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            }
        });
        dialog.show();
    }

    //下载APK
    private void netToDownloadApk(ResApiVersionBean bean) {
        final DialogForDownload dialogForDownload = new DialogForDownload(StartAc.this);
        dialogForDownload.show();
        // The file name is the text after the last '/' in the URL; for example ".../app-2.apk"
        // gives "app-2.apk". A URL without '/' gives the whole string, because lastIndexOf returns
        // -1. The file is saved in the external storage root.
        HttpDownload.build(this).setFileUrl(bean.downloadUrl).setFileSavePath(Environment.getExternalStorageDirectory().toString()).setFileSaveName(bean.downloadUrl.substring(bean.downloadUrl.lastIndexOf("/") + 1)).setCallBack(new HttpDownloadCallBack() {
            @Override
            public void downLoadIng(int progress) {
                dialogForDownload.setSchedule(progress + "");
            }

            @Override
            public void downError(Exception ex) {
                dialogForDownload.dismiss();
                // On error the launch screen stays open behind the toast, which asks the user to
                // reopen the app.
                ToastUtil.show(StartAc.this, "下载失败、请重新打开“" + UtilMethod.getApplicationName(StartAc.this) + "”尝试");
            }

            @Override
            public void downSuccess(String filePath, String fileName) {
                dialogForDownload.setSchedule("100");
                dialogForDownload.dismiss();
                // The path is rebuilt from the directory and name the callback reports, joined
                // with '/'. The launch screen closes once the installer has been started.
                UtilMethod.installApk(StartAc.this, filePath + "/" + fileName);
                StartAc.this.finish();

            }
        }).downLoad();

    }

    public int getAppVersionCode(Context context) {
        // Returned unchanged if the package lookup throws.
        int versionCode = 100000;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    public static void launchAc(Activity currentActivity) {
        // Starts StartAc_ rather than StartAc, because only the subclass's onCreate sets the
        // layout and, through onViewChanged, calls init().
        currentActivity.startActivity(new Intent(currentActivity, StartAc_.class));
    }
}

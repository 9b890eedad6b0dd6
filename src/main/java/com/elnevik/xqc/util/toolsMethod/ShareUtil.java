/*
 * Builds a one-key share dialog from a title, text and link, using string resources for any value
 * that is empty. It then asks for read and write storage permission. Once permission is granted,
 * it saves the launcher icon as a PNG at the path held in the share_img string, uses that file as
 * the share image, fills in the link and site fields, and shows the dialog.
 */
package com.elnevik.xqc.util.toolsMethod;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.elnevik.xqc.R;
import com.elnevik.xqc.XqcApp;
import com.elnevik.xqc.onekeyshare.OnekeyShare;
import com.elnevik.xqc.util.thirdCore.andPermission.PermissionUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareUtil {
    public static void oneKeyShare(final Activity context, String title, String content, final String url) {
        LogUtil.i(title);
        LogUtil.i(content);
        LogUtil.i(url);
        // Declared final because the permission callback below goes on configuring this instance
        // and shows it later.
        final OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        //标题
        if (!TextUtils.isEmpty(title)) {
            oks.setTitle(title);
        } else {
            oks.setTitle(XqcApp.getInstance().getString(R.string.share_title));
        }

        //标题链接
        if (!TextUtils.isEmpty(url)) {
            oks.setTitleUrl(url);
        } else {
            oks.setTitleUrl(XqcApp.getInstance().getString(R.string.share_url));
        }
        //分享文本
        if (!TextUtils.isEmpty(content)) {
            oks.setText(content);
        } else {
            oks.setText(XqcApp.getInstance().getString(R.string.share_content));
        }
        // The image, links and site are set only inside success(), because the image file must be
        // written before its path is used. If permission is denied, fail() does nothing and no
        // dialog appears.
        PermissionUtil.requestPermission(context, new PermissionUtil.SettingPermissionCallBack() {
            @Override
            public void success() {
                saveBitmapToFile(context);

                oks.setImagePath(XqcApp.getInstance().getString(R.string.share_img));

                // This uses the same fallback as the title link, so the page link, title link and
                // site link all carry the same address.
                if (!TextUtils.isEmpty(url)) {
                    oks.setUrl(url);
                } else {
                    oks.setUrl(XqcApp.getInstance().getString(R.string.share_url));
                }
                oks.setComment("");  //我对此分享内容的评论信息
                oks.setSite(context.getString(R.string.app_name));   //应用名称
                if (!TextUtils.isEmpty(url)) {
                    oks.setSiteUrl(url);
                } else {
                    oks.setSiteUrl(XqcApp.getInstance().getString(R.string.share_url));
                }

                // 启动分享GUI
                oks.show(context);
            }

            @Override
            public void fail() {

            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    /**
     * Writes the icon only once. If the file at share_img already exists, the method returns at
     * once, so a copy saved earlier is reused as it is.
     */
    private static void saveBitmapToFile(Context context) {
        String filename = XqcApp.getInstance().getString(R.string.share_img);
        try {
            File file1 = new File(filename);
            if (file1 != null && file1.exists()) {
                return;
            }
        } catch (Exception e) {

        }

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_launcher);
        File file = new File(filename);
        // The parent folder is the text before the last separator. The share_img string must
        // contain a separator, because lastIndexOf returns -1 without one and substring then
        // throws.
        String parentPath = filename.substring(0,
                filename.lastIndexOf(File.separator));
        File parentDir = new File(parentPath);
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        BufferedOutputStream bos = null;
        try {
            file.createNewFile();
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // 将信息写入文件
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        } catch (Exception ex) {
            // Write failures are only logged and are not rethrown, so the caller still shows the
            // share dialog.
            LogUtil.e(ex.getMessage());
        } finally {
            // Closing in finally releases the stream on both the success path and the failure
            // path.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ex) {
                    LogUtil.e(ex.getMessage());
                }
            }

        }
    }
}

/*
 * Loads an image into an ImageView on a new thread for each call. An http or https address goes
 * through one shared OkHttpClient, and anything else is read as a file path or file URI; the
 * result is posted to the main looper. The URL stored as the view's tag decides whether a late
 * result is still wanted. Placeholder and error images are optional, and 0 means none.
 */
package com.elnevik.xqc.util.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.util.toolsMethod.LogUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片显示:网络地址、file地址或本地文件路径,在子线程加载
 */
public class DisplayImgUtil {
    private static OkHttpClient client;

    public static void displayImg(Context context, ImageView imageView, String url) {
        // With 0 for both, no placeholder is shown and nothing replaces the view's current image
        // when loading fails.
        displayImg(context, imageView, url, 0, 0);
    }

    public static void displayImg(Context context, final ImageView imageView, final String url, int placeholderRes, final int errorRes) {
        // the view remembers what it should show, so a reused list row drops a late older image
        imageView.setTag(R.id.img_url, url);
        if (placeholderRes != 0) {
            imageView.setImageResource(placeholderRes);
        }
        if (TextUtils.isEmpty(url)) {
            if (errorRes != 0) {
                imageView.setImageResource(errorRes);
            }
            return;
        }
        // Handler on the main looper, so the view is only touched on the UI thread.
        final Handler handler = new Handler(context.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        if (client == null) {
                            client = new OkHttpClient();
                        }
                        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                        // Any status other than 200 leaves the bitmap null, which leads to
                        // errorRes.
                        if (response.code() == 200) {
                            byte[] bytes = response.body().bytes();
                            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        }
                        response.close();
                    } else {
                        // Local files decode at half width and height, for example 4000x3000
                        // becomes 2000x1500, while network images decode at full size.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                        bitmap = BitmapFactory.decodeFile(url.startsWith("file://") ? android.net.Uri.parse(url).getPath() : url, options);
                    }
                } catch (Exception e) {
                    LogUtil.e("图片加载失败:" + e.getMessage());
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A later displayImg call on this view changed the tag, so this result is
                        // dropped.
                        if (!url.equals(imageView.getTag(R.id.img_url))) {
                            return;
                        }
                        if (result != null) {
                            imageView.setImageBitmap(result);
                        } else if (errorRes != 0) {
                            imageView.setImageResource(errorRes);
                        }
                    }
                });
            }
        }).start();
    }
}

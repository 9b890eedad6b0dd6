/*
 * A non-cancelable, title-less loading dialog using the Transparent_http_loading style. showDialog
 * sets the iv_load image to an animation drawable, starts it and then shows the dialog. If show
 * throws, the exception is printed and the context string is logged.
 */
package com.elnevik.xqc.util.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.Window;
import android.widget.ImageView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.util.toolsMethod.LogUtil;

/**
 * 请求数据时候的loading
 */
public class DialogForHttpReqLoading extends Dialog {

    public DialogForHttpReqLoading(Context context) {
        super(context, R.style.Transparent_http_loading);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.dialog_loading_for_http);
        setCancelable(false);
    }

    public void showDialog() {
        ImageView img = (ImageView) findViewById(R.id.iv_load);
        img.setImageResource(R.drawable.http_loading_img_array_0);
        // The cast requires the drawable resource to be an animation list. Starting it before show
        // means the frames are already running when the window appears.
        final AnimationDrawable anim = (AnimationDrawable) img.getDrawable();
        anim.start();
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(getContext().toString());
        }
    }

}

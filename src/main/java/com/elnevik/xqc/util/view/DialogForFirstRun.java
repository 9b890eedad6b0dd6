/*
 * Shows a non-cancelable, title-less first-run dialog built from the dialog_for_firstrun layout.
 * It has an icon, a scrolling message, two agreement links and up to two buttons. The links open
 * AgreementAc with the privacy or register constant and cast the constructor's Context to
 * Activity, so the dialog has to be created with an Activity. setLeftButton and setRightButton
 * each show their button, set its text and install a click handler. That handler calls the
 * callback, if one is set, and then dismisses the dialog.
 */
package com.elnevik.xqc.util.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.start.activity.AgreementAc;

/**
 * 程序第一次启动时候的弹出框
 */
public class DialogForFirstRun extends Dialog {
    private TextView tv_msg, tv_left, tv_right, tv_external, tv_user;//用法:或的使用说明,取消,确认
    private ImageView iv_icon;

    private Context mContext;

    public DialogForFirstRun(@NonNull Context context) {
        super(context);
        this.mContext = context;
        // requestWindowFeature has to come before setContentView for the window feature to apply.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An empty BitmapDrawable replaces the default window background.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.dialog_for_firstrun);
        setCancelable(false);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_external = (TextView) findViewById(R.id.tv_external);
        tv_user = (TextView) findViewById(R.id.tv_user);
        // The movement method lets a long message scroll inside its TextView.
        tv_msg.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_external.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementAc.launchActivity((Activity) mContext, AgreementAc.AGREEMENT_PRIVACY);
            }
        });
        tv_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementAc.launchActivity((Activity) mContext, AgreementAc.AGREEMENT_REGISTER);
            }
        });
    }

    private DialogUtilCallBack callBack;

    public void setCallBack(DialogUtilCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 设置图标
     */
    public void setIcon(int id) {
        iv_icon.setImageResource(id);
    }

    /**
     * 设置中间信息
     */
    public void setMsg(String msg) {
        tv_msg.setText(msg);
    }

    /**
     * 设置左侧文字
     */
    public void setLeftButton(String left) {
        // A null or empty label returns early, so the button keeps its layout visibility and gets
        // no click handler.
        if (TextUtils.isEmpty(left)) return;
        tv_left.setVisibility(View.VISIBLE);
        tv_left.setText(left);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at click time, so setCallBack may be called before or after
                // the buttons are set up.
                if (callBack != null) {
                    callBack.leftClick();
                }
                DialogForFirstRun.this.dismiss();
            }
        });
    }

    /**
     * 设置右侧（中间）文字
     */
    public void setRightButton(String right) {
        if (TextUtils.isEmpty(right)) return;
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(right);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.rightClick();
                }
                DialogForFirstRun.this.dismiss();
            }
        });
    }

    public interface DialogUtilCallBack {
        void leftClick();

        void rightClick();
    }
}

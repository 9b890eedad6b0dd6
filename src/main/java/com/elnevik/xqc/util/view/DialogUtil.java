/*
 * A general non-cancelable, title-less dialog built from the dialog_util layout, with an icon, a
 * message and up to two buttons. Callers set the icon and message, then pass labels to
 * setLeftButton and setRightButton. Each non-empty label shows its button and installs a handler.
 * When clicked, the handler runs the matching callback method if a callback is set, then dismisses
 * the dialog.
 */
package com.elnevik.xqc.util.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnevik.xqc.R;

/**
 * 项目的dialog
 */
public class DialogUtil extends Dialog {
    private TextView tv_msg, tv_left, tv_right;//用法:或的使用说明,取消,确认
    private ImageView iv_icon;

    public DialogUtil(@NonNull Context context) {
        super(context);
        // The platform requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.dialog_util);
        setCancelable(false);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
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
        // Null or empty text leaves the button untouched, so a one-button dialog simply skips one
        // of the two calls.
        if (TextUtils.isEmpty(left)) return;
        tv_left.setVisibility(View.VISIBLE);
        tv_left.setText(left);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.leftClick();
                }
                DialogUtil.this.dismiss();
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
                // The callback runs before dismiss, so it still sees the dialog showing.
                if (callBack != null) {
                    callBack.rightClick();
                }
                DialogUtil.this.dismiss();
            }
        });
    }

    public interface DialogUtilCallBack {
        void leftClick();

        void rightClick();
    }
}

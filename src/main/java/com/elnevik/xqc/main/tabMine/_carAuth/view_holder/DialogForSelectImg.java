/*
 * Shows an untitled, cancelable dialog with two choices, reports which one was tapped through a
 * callback, then closes itself: the tv_camare row reports 0 and the tv_grally row reports 1.
 * Callers chain setSelectCallBack after construction. It must be set before either row can be
 * tapped, because both click handlers call it without a check.
 */
package com.elnevik.xqc.main.tabMine._carAuth.view_holder;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

import com.elnevik.xqc.R;

public class DialogForSelectImg extends Dialog {
    private DialogForSelectSecCallBack selectSecCallBack;

    public DialogForSelectImg(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A BitmapDrawable with no bitmap draws nothing, so the default dialog window background
        // is replaced and only the layout's own background shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.dialog_for_select_img);
        setCancelable(true);
        findViewById(R.id.tv_camare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSecCallBack.selectCallBack(0);
                dismiss();
            }
        });
        findViewById(R.id.tv_grally).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSecCallBack.selectCallBack(1);
                dismiss();
            }
        });
    }

    public DialogForSelectImg setSelectCallBack(DialogForSelectSecCallBack selectSecCallBack) {
        this.selectSecCallBack = selectSecCallBack;
        return this;
    }

    private void DialogForSelectImg(){
    }

    public static abstract class DialogForSelectSecCallBack {
        public abstract void selectCallBack(int selectType);
    }
}

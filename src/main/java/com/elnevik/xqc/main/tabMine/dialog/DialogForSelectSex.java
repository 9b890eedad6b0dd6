/*
 * Shows an untitled dialog with two choices; clicking either one passes its fixed label to the
 * registered callback and then dismisses the dialog. The callback is called directly, so it must
 * be set before the user can click.
 */
package com.elnevik.xqc.main.tabMine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

import com.elnevik.xqc.R;

public class DialogForSelectSex extends Dialog {

    private DialogForSelectSecCallBack selectSecCallBack;
    public DialogForSelectSex(@NonNull Context context) {
        super(context);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Swaps the default window background for an empty BitmapDrawable, so only the layout's
        // own background shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.dialog_for_select_sex);
        setCancelable(true);

        findViewById(R.id.tv_man).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectSecCallBack.selectCallBack("男");
                        dismiss();
                    }
                }
        );
        findViewById(R.id.tv_women).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectSecCallBack.selectCallBack("女");
                        dismiss();
                    }
                }
        );
    }

    /**
     * Returns this so the call can be chained, for example with show().
     */
    public DialogForSelectSex setSelectCallBack(DialogForSelectSecCallBack backCallback) {
        this.selectSecCallBack = backCallback;
        return this;
    }

    public static abstract class DialogForSelectSecCallBack {
        public abstract void selectCallBack(String text);
    }
}

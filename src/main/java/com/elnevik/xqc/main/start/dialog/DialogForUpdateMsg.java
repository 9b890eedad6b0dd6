/*
 * Dialog that cannot be cancelled, with two buttons whose visibility and click handlers are set by
 * the caller.
 */
package com.elnevik.xqc.main.start.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elnevik.xqc.R;

public class DialogForUpdateMsg extends Dialog {

    private TextView tv_left;
    private TextView tv_right;
    public DialogForUpdateMsg(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.dialog_for_update_msg);
        // Back cannot close it, so hiding one button leaves the other as the only way out.
        setCancelable(false);

        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);

    }

    /**
     * The arguments are View visibility values such as View.VISIBLE or View.GONE, passed straight
     * to each button.
     */
    public void setBtVisiable(int leftIfForce , int rightIfForce){
        tv_left.setVisibility(leftIfForce);
        tv_right.setVisibility(rightIfForce);
    }

    /**
     * The dialog does not dismiss itself, so a listener that should close it must call dismiss.
     */
    public void setBtClick(View.OnClickListener leftListener
            , View.OnClickListener rightListener){
        tv_left.setOnClickListener(leftListener);
        tv_right.setOnClickListener(rightListener);
    }



}

/*
 * Builds an error dialog with the Transparent style through build. setDialogStyle fills the icon,
 * title and two text lines from one of four error constants. The setters return this, so calls
 * chain after build. Back and refresh clicks go to the ClickListener, which is read at click time,
 * so setClickListener has to be called before the user can tap either control. dismiss prints any
 * exception from the superclass instead of throwing it.
 */
package com.elnevik.xqc.util.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnevik.xqc.R;

/**
 * 接口请求失败时的弹出框
 */
public class DialogForHttpError extends Dialog {

    private ImageView iv_content;
    private TextView tv_lin1, tv_lin2, tv_title;
    private ClickListener clickListener;

    public static DialogForHttpError build(Context context) {
        return new DialogForHttpError(context);
    }

    private DialogForHttpError(@NonNull Context context) {
        super(context, R.style.Transparent);
        setContentView(R.layout.dialog_for_http_error);
        init();
    }

    public DialogForHttpError setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    private void init() {
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler uses the listener stored at click time, not the one present at
                // init.
                clickListener.back();
            }
        });
        TextView refresh = (TextView) findViewById(R.id.tv_refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.refresh();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_lin1 = (TextView) findViewById(R.id.tv_lin1);
        tv_lin2 = (TextView) findViewById(R.id.tv_lin2);
        iv_content = (ImageView) findViewById(R.id.iv_content);
    }

    public static final int DIALOG_FOR_SEVER_ERROR = 0;//服务器出错
    public static final int DIALOG_FOR_TIME_OUT = 1;//连接超时
    public static final int DIALOG_FOR_NET_ERROR = 2;//网络异常
    public static final int DIALOG_DEVICE_ERROR = 3;//设备连接异常

    public DialogForHttpError setDialogStyle(int style) {
        // Any style outside the four constants keeps id 0 and an empty title and first line, and
        // the default branch also clears the second line.
        int id = 0;
        String title = "";
        // All four known styles keep this shared second-line note; only the default case blanks
        // it.
        String content1 = "", content2 = "* 如果未拔枪,充电桩会继续充电";

        switch (style) {
            case DIALOG_DEVICE_ERROR:
                id = R.mipmap.equipment_tip;
                content1 = "* 设备连接异常,请稍等";
                title = "设备连接异常";
                break;
            case DIALOG_FOR_NET_ERROR:
                id = R.mipmap.networkanormal_tip;
                content1 = "* 网络异常,请检查网络后重试";
                title = "网络异常";
                break;
            case DIALOG_FOR_TIME_OUT:
                id = R.mipmap.timeout_tip;
                content1 = "* 设备连接超时,请稍后重试";
                title = "连接超时";
                break;
            case DIALOG_FOR_SEVER_ERROR:
                id = R.mipmap.serverbusy_tip;
                content1 = "* 服务器繁忙,请稍后重试";
                title = "服务器繁忙";
                break;
            default:
                content2 = "";
                break;
        }
        iv_content.setImageResource(id);
        tv_lin1.setText(content1);
        tv_lin2.setText(content2);
        tv_title.setText(title);
        return this;
    }

    /**
     * This only toggles the second line; its text stays as setDialogStyle left it.
     */
    public DialogForHttpError setLin2Visiable(boolean visiable) {
        if (visiable){
            tv_lin2.setVisibility(View.VISIBLE);
        } else {
            tv_lin2.setVisibility(View.GONE);
        }
        return this;
    }

    public DialogForHttpError setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        setOnDismissListener(onDismissListener);
        return this;
    }

    @Override
    public void dismiss() {
        // Any exception from the superclass dismiss is printed and not rethrown, so callers need
        // no try block.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ClickListener {
        void back();

        void refresh();
    }
}

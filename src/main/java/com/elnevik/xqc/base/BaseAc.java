/*
 * Base activity that stores itself as mActivity, swallows a touch-down arriving within 500 ms of
 * the last accepted one, and sets up a title bar whose left icon finishes the screen.
 */
package com.elnevik.xqc.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.util.toolsMethod.LogUtil;

import org.androidannotations.annotations.EActivity;

/**
 * 自己的页面都有的 boss键加固 返回 title的点击
 **/
@EActivity
public class BaseAc extends AppCompatActivity {
    /**
     * Set in onCreate; null before it.
     */
    protected Activity mActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    /** 最近一次点击的时间 */
    private static long lastClickTime;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked; returning true consumes it before any view sees it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN&&isFastDoubleClick()) {
            LogUtil.e("BaseaAtivity","双击禁止");
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * lastClickTime is static, so a tap on a new screen within 500 ms of the previous screen's
     * last accepted tap is also dropped.
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Example: accepted at 1000, down at 1400 gives 400 and is blocked without moving the
        // timer; down at 1600 gives 600 and becomes the new mark. A negative gap is accepted.
        if ( 0 <=timeD && timeD <=500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    protected void initTitle(String title) {
        // Layout must contain iv_left and tv_center, or findViewById returns null and this throws.
        findViewById(R.id.iv_left).setOnClickListener(new FinishOnClick());
        findViewById(R.id.iv_left).setVisibility(View.VISIBLE);
        TextView textView = findViewById(R.id.tv_center);
        textView.setText(title);
    }
    /**
     * Takes a string resource id.
     */
    protected void initTitle(int title) {
        findViewById(R.id.iv_left).setOnClickListener(new FinishOnClick());
        findViewById(R.id.iv_left).setVisibility(View.VISIBLE);
        TextView textView = findViewById(R.id.tv_center);
        textView.setText(title);
    }


    @Override
    public void finish() {
        super.finish();
    }

    public class FinishOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}

/*
 * Horizontal progress bar built from a background image and a foreground image, whose width is set
 * to a percentage of the background's width.
 */
package com.elnevik.xqc.main.start.view_holder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elnevik.xqc.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_my_pro_bar)
public class MyProBarView extends FrameLayout {
    private ImageView iv_download_pro;
    public MyProBarView(Context context) {
        super(context);
    }

    public MyProBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyProBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    protected void initView(){
        iv_download_pro = (ImageView) findViewById(R.id.iv_download_pro);
    }

    /**
     * Background width in pixels, read on first use; while it reads 0 before layout, it is read
     * again on the next call.
     */
    int widCount = 0;
    ViewGroup.LayoutParams param;
    public void setProPoint(int intInterval){
        if(widCount == 0){
            View iv_download_pro_bg = findViewById(R.id.iv_download_pro_bg);
            widCount = iv_download_pro_bg.getWidth();
        }
        // For example, a 400 px background with 25 gives 25 × 4.0 = 100 px, and values above 100
        // are clamped to the full width.
        float mLeftWid = intInterval * (widCount / 100.0F);
        if(mLeftWid>widCount)
            mLeftWid = widCount;
        // The same LayoutParams object is reused, and setLayoutParams applies the new width.
        if(param == null){
            param = iv_download_pro.getLayoutParams();
        }
        param.width = (int) mLeftWid;
        iv_download_pro.setLayoutParams(param);
    }
}

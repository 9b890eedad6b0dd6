/*
 * Inflates the bottom-of-list layout into this RelativeLayout and, when a top margin is given,
 * pushes its text view tv_bctext down by that amount. Every constructor ends in the three-argument
 * one, which runs init(). The int constructor applies its margin afterwards, because the field
 * still holds -1 while init() runs.
 */
package com.elnevik.xqc.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;

/**
 * 自定义通用View
 */

public class MyListBottomView extends RelativeLayout {
    /**
     * -1 means no margin is applied; any other value becomes the top margin of tv_bctext in
     * pixels.
     */
    private int textMarginTop = -1;
    public MyListBottomView(Context context) {
        this(context, null);
    }

    public MyListBottomView(Context context, int textMarginTop) {
        this(context);
        this.textMarginTop = textMarginTop;
        // init() has already run before the field was set
        if (textMarginTop != -1) {
            ((RelativeLayout.LayoutParams) findViewById(R.id.tv_bctext).getLayoutParams()).setMargins(0, textMarginTop, 0, 0);
        }
    }

    public MyListBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyListBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        TextView tv_bctext = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_bottomview, this, true).findViewById(R.id.tv_bctext);
        RelativeLayout.LayoutParams params = (LayoutParams) tv_bctext.getLayoutParams();
        if (textMarginTop!=-1) {
            params.setMargins(0,textMarginTop,0,0);
        }
    }


}

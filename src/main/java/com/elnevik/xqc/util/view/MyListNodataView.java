/*
 * Inflates the no-data background layout into this RelativeLayout; every constructor chains into
 * the three-argument one, which calls init().
 */
package com.elnevik.xqc.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.elnevik.xqc.R;

/**
 * 自定义通用无数据背景图View
 */

public class MyListNodataView extends RelativeLayout {
    public MyListNodataView(Context context) {
        this(context, null);
    }

    public MyListNodataView(Context context, int listViewBackGroundId) {
        this(context);
    }

    public MyListNodataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyListNodataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing true attaches the inflated layout as a child of this view, so nothing else needs
        // to add it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_background, this, true);
    }


}

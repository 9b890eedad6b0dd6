/*
 * A RelativeLayout that shows two title and value pairs plus a closing line, all written together
 * by setCostContent. Its TextView fields are assigned only by PowerDetailLayout_ after inflation,
 * so it must be created through that class before setCostContent is called.
 */
package com.elnevik.xqc.main.tabScan.view_holder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 充电实时计费的界面
 */
@EViewGroup(R.layout.view_pay_detail)
public class PowerDetailLayout extends RelativeLayout {

    @ViewById
    protected TextView tv_title0;
    @ViewById
    protected TextView tv_data0;
    @ViewById
    protected TextView tv_title1;
    @ViewById
    protected TextView tv_data1;
    @ViewById
    protected TextView tv_end;

    private Context mContext;

    public PowerDetailLayout(Context context) {
        this(context,null);
        mContext = context;
    }

    public PowerDetailLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
        mContext = context;
    }
    public PowerDetailLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @AfterViews
    protected void init(){
    }

    /**
     * Each argument replaces the text of the matching view, and none of them are kept in fields.
     */
    public void setCostContent(String title0,String data0,String title1,String data1,String endStr){
        tv_title0.setText(title0);
        tv_data0.setText(data0);

        tv_title1.setText(title1);
        tv_data1.setText(data1);
        tv_end.setText(endStr);
    }
}

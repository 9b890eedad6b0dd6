/*
 * Shows a screen with a share button. initView sets the title from R.string.my_share, and tapping
 * bt_share calls ShareUtil.oneKeyShare with this activity and three null arguments.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.util.toolsMethod.ShareUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ac_share)
public class ShareAc extends BaseAc implements View.OnClickListener
{

    @ViewById
    protected Button bt_share;

    @AfterViews
    protected void initView()
    {
        initTitle(R.string.my_share);
    }

    @Click(R.id.bt_share)
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.bt_share:
                //分享的接口
                ShareUtil.oneKeyShare(this,null,null,null);
                break;
        }
    }

    /**
     * Starts ShareAc_, the subclass that binds bt_share and calls initView; starting ShareAc
     * directly would leave those steps undone.
     */
    public static void launchActivity(Activity activity){
        Intent intent = new Intent(activity, ShareAc_.class);
        activity.startActivity(intent);
    }
}

/*
 * Shows one gun's name and a colored status label in a RelativeLayout inflated from
 * view_gun_status_item. Both constructors inflate the layout and look up the two text views, and
 * setGunStatus then fills them and picks the label color from the status code.
 */
package com.elnevik.xqc.main.tabNearby.view_holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;

public class ViewStationDetailGunStatus extends RelativeLayout {
    private TextView tv_gun_name;
    private TextView tv_gun_status;
    private ImageView iv_chargeing;

    public ViewStationDetailGunStatus(Context context) {
        // Passes null attrs to the two-argument constructor, so initView runs exactly once
        // whichever constructor is used.
        this(context, null);
    }

    public ViewStationDetailGunStatus(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context);
    }


    public void initView(Context context) {
        // Inflating with this as root attaches the layout's children to this view, so the lookups
        // below find them.
        View view = LayoutInflater.from(context).inflate(R.layout.view_gun_status_item, this);
        tv_gun_name = (TextView) view.findViewById(R.id.tv_gun_name);
        tv_gun_status = (TextView) view.findViewById(R.id.tv_gun_status);
    }


    // 只有状态 "1" 显示为绿色，其余为灰色
    public void setGunStatus(String name, String status, String chargingName) {
        // A null or empty name clears the text instead of leaving an earlier value.
        if (TextUtils.isEmpty(name)) {
            tv_gun_name.setText("");
        } else {
            tv_gun_name.setText(name);
        }

        // The label text comes from chargingName while status only chooses the color; a null or
        // unknown status falls to the final else.
        tv_gun_status.setText(chargingName);
        if ("0".equals(status)) {
            tv_gun_status.setTextColor(getContext().getResources().getColor(R.color.c_999999));
        } else if ("1".equals(status)) {
            tv_gun_status.setTextColor(getContext().getResources().getColor(R.color.c_42b771));
        } else if ("2".equals(status)) {
            tv_gun_status.setTextColor(getContext().getResources().getColor(R.color.c_999999));
        } else if ("3".equals(status)) {
            tv_gun_status.setTextColor(getContext().getResources().getColor(R.color.c_999999));
        }else if ("4".equals(status)) {
            tv_gun_status.setTextColor(getContext().getResources().getColor(R.color.c_999999));
        } else {
            tv_gun_status.setTextColor(getContext().getResources().getColor(R.color.c_999999));
        }

    }
}

package com.elnevik.xqc.main.tabMine._carAuth.adapter;

import android.content.Context;

import com.elnevik.xqc.R;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 各省车牌简称
 */
public class CarAuthProvinceAdapter extends CommonAdapter<String> {
    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";

    public CarAuthProvinceAdapter(Context context) {
        super(context, R.layout.ac_car_auth_lv_item, new ArrayList<String>(Arrays.asList(PROVINCES.split(""))));
    }

    @Override
    protected void convert(ViewHolder viewHolder, String item, int position) {
        viewHolder.setVisible(R.id.iv_next, false);
        viewHolder.setText(R.id.tv_car_auth_lv_item, item);
    }
}

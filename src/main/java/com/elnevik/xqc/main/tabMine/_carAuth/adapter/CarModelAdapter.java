/*
 * Binds ResUtilDescBean items into the same row layout the brand list uses, showing each item's
 * desc as the row text.
 */
package com.elnevik.xqc.main.tabMine._carAuth.adapter;

import android.content.Context;

import com.elnevik.xqc.R;
import com.elnevik.xqc.base.ResUtilDescBean;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class CarModelAdapter extends CommonAdapter<ResUtilDescBean> {
    public List<ResUtilDescBean> getData() {
        return mDatas;
    }

    public CarModelAdapter(Context context, List<ResUtilDescBean> datas) {
        super(context, R.layout.ac_car_auth_lv_item, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, ResUtilDescBean item, int position) {
        // Hidden on every bind, so these rows differ from brand rows, which leave iv_next as the
        // layout defines it.
        viewHolder.setVisible(R.id.iv_next,false);
        viewHolder.setText(R.id.tv_car_auth_lv_item, item.desc);
    }

}

/*
 * Binds ResUtilDescBean items into rows of the ac_car_auth_lv_item layout by writing each item's
 * desc into the row's text view; getData exposes the backing list that CommonAdapter holds.
 */
package com.elnevik.xqc.main.tabMine._carAuth.adapter;

import android.content.Context;

import com.elnevik.xqc.R;
import com.elnevik.xqc.base.ResUtilDescBean;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class CarBrandAdapter extends CommonAdapter<ResUtilDescBean> {
    public List<ResUtilDescBean> getData() {
        return mDatas;
    }

    public CarBrandAdapter(Context context, List<ResUtilDescBean> datas) {
        super(context, R.layout.ac_car_auth_lv_item, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, ResUtilDescBean item, int position) {
        viewHolder.setText(R.id.tv_car_auth_lv_item, item.desc);
    }

}

/*
 * Fills each ac_sm_set_item row from a TimeBean. The text shows timeValue, its selected state
 * follows isSelect, and the check icon is visible only for selected items.
 */
package com.elnevik.xqc.main.tabScan.adapter;

import android.content.Context;
import android.view.View;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabScan.bean.TimeBean;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class TimeAdpater extends CommonAdapter<TimeBean> {
    public TimeAdpater(Context context, List<TimeBean> mData) {
        super(context, R.layout.ac_sm_set_item, mData);
    }

    @Override
    protected void convert(ViewHolder holder, TimeBean item, int position) {
        holder.setText(R.id.tv_value,String.valueOf(item.timeValue));
        holder.getView(R.id.tv_value).setSelected(item.isSelect);
        if (item.isSelect){
            holder.getView(R.id.iv_check).setVisibility(View.VISIBLE);
        }else {
            // Both branches set visibility because rows are reused. INVISIBLE keeps the icon's
            // space, so checked and unchecked rows have the same layout.
            holder.getView(R.id.iv_check).setVisibility(View.INVISIBLE);
        }
    }
}

/*
 * Fills each points-history row with the description, the signed point change coloured by its
 * sign, and the gain time.
 */
package com.elnevik.xqc.main.tabMine.adapter;

import android.content.Context;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabMine._integral.bean.ResIntegralDetail;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class IntegralAdapter extends CommonAdapter<ResIntegralDetail> {


    public IntegralAdapter(Context context, List<ResIntegralDetail> listDatas){
        super(context, R.layout.ac_integral_detail_lv_item, listDatas);
    }

    @Override
    protected void convert(ViewHolder holder, ResIntegralDetail resIntegralDetail, int position) {

        final String gainPoint = resIntegralDetail.gainPoint;
        holder.setText(R.id.tv_integral_des,resIntegralDetail.pointTypeDict.desc);

        holder.setText(R.id.tv_integral_count,gainPoint);

        // A value containing '-' is shown as given, in the negative colour. Any other value gets a
        // '+' prefix and the theme colour, so "20" is shown as "+20". gainPoint must not be null,
        // because contains is called on it.
        if(gainPoint.contains("-")) {
            holder.setText(R.id.tv_integral_count,gainPoint);
            holder.setTextColor(R.id.tv_integral_count,mContext.getResources().getColor(R.color.fu_integral));
        }else {
            holder.setText(R.id.tv_integral_count,"+"+gainPoint);
            holder.setTextColor(R.id.tv_integral_count,mContext.getResources().getColor(R.color.c_theme));
        }

        holder.setText(R.id.tv_date, UtilMethod.longToDataTime(resIntegralDetail.gainTime, "yyyy-MM-dd HH:mm:ss"));

    }

}

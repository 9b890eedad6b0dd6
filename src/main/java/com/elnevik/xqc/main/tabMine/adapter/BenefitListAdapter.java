/*
 * Binds each benefit coupon to a row. The row shows a validity period built from two timestamps,
 * the amount, the use rule and the station text, plus a background and badge chosen from the
 * validity code and the amount.
 */
package com.elnevik.xqc.main.tabMine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabMine.bean.ResBenefitItem;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class BenefitListAdapter extends CommonAdapter<ResBenefitItem> {

    /**
     * Read once in the constructor. It takes the start and end dates as its two arguments.
     */
    private final String formatStr ;

    public BenefitListAdapter(Context context, List<ResBenefitItem> listDatas){
        super(context, R.layout.ac_benefit_lv_item, listDatas);
        formatStr =    mContext.getResources().getString(R.string.benefit_valid_time);
    }

    @Override
    protected void convert(ViewHolder holder, ResBenefitItem resBenefitItem, int position) {

        // Both timestamps are formatted as year.month.day before they are put into formatStr.
        final String start = UtilMethod.longToDataTime(resBenefitItem.valibStartDate, "yyyy.MM.dd");
        final String end = UtilMethod.longToDataTime(resBenefitItem.valibEndDate, "yyyy.MM.dd");

        holder.setText(R.id.tv_benefit_valid_time, String.format(formatStr,start,end));
        holder.setText(R.id.tv_benefit_num, resBenefitItem.money);

        TextView tv_benefit_useDesc = holder.getView(R.id.tv_benefit_require);
        if(TextUtils.isEmpty(resBenefitItem.useDesc)){
            tv_benefit_useDesc.setText("");
        }else{
            tv_benefit_useDesc.setText(resBenefitItem.useDesc);
        }

        // isValib "1" means a usable coupon. Amounts "2", "5" and "10" each get their own
        // background, any other amount gets the general one, and the badge is hidden.
        if("1".equals(resBenefitItem.isValib)){
            if("2".equals(resBenefitItem.money)){
                holder.setBackgroundRes(R.id.rl_benefit_bg,R.drawable.integral_2);
            }else if("5".equals(resBenefitItem.money)){
                holder.setBackgroundRes(R.id.rl_benefit_bg,R.drawable.integral_5);
            }else if("10".equals(resBenefitItem.money)){
                holder.setBackgroundRes(R.id.rl_benefit_bg,R.drawable.integral_10);
            }
            else {
                holder.setBackgroundRes(R.id.rl_benefit_bg, R.drawable.benefit_valid);
            }

            holder.setVisible(R.id.iv_benefit_invalid,false);
        }else{
            // Any other isValib value gives the row the invalid background and shows the badge.
            // "2" shows the used image and every other value shows the invalid image.
            holder.setBackgroundRes(R.id.rl_benefit_bg,R.drawable.benefit_invalid);

            holder.setVisible(R.id.iv_benefit_invalid,true);

            if("2".equals(resBenefitItem.isValib)){

                holder.setImageResource(R.id.iv_benefit_invalid,R.mipmap.mycoupon_used);

            }else{
                holder.setImageResource(R.id.iv_benefit_invalid,R.mipmap.mycoupon_invalid);
            }

        }
        // Empty text is set explicitly so a recycled row does not keep the station of another
        // coupon.
        if(TextUtils.isEmpty(resBenefitItem.stationDesc)){
            holder.setText(R.id.tv_benefit_station,"");
        }else{

            final String stationString = "适用场站:";
            holder.setText(R.id.tv_benefit_station,stationString + resBenefitItem.stationDesc);
        }

    }

}

/*
 * Binds each order record to a row: tinted background, icon, order number, type, amount, payment
 * method, end time and a status line coloured by two status codes. A feedback icon is shown
 * according to the record's feedback state. Tapping it opens a feedback dialog or a short notice,
 * depending on the record's evaluation id. The record is looked up again by the position saved in
 * the icon's tag.
 */
package com.elnevik.xqc.main.tabMine.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnevik.xqc.R;
import com.elnevik.xqc.XqcApp;
import com.elnevik.xqc.main.start.dialog.DialogForFeedBack;
import com.elnevik.xqc.main.tabMine.bean.ItemConRecAdapter;
import com.elnevik.xqc.main.tabMine.bean.ResConsumeItem;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class OrderListAdapter extends CommonAdapter<ItemConRecAdapter> {

    public OrderListAdapter(Context context, List<ItemConRecAdapter> listDatas) {
        super(context, R.layout.ac_my_order_list_lv_item, listDatas);
    }

    /**
     * 设置背景容器
     * @param holder
     * @param color
     */
    private void setBackgroundView(ViewHolder holder, int color){
        View rl_shape_soild=holder.getView(R.id.rl_shape_soild);
        // The cast needs the background of rl_shape_soild in the row layout to be a
        // GradientDrawable. Any other drawable type throws a ClassCastException.
        GradientDrawable oGrad = (GradientDrawable) rl_shape_soild.getBackground();
        oGrad.setColor(color);
    }

    @Override
    protected void convert(ViewHolder holder, ItemConRecAdapter record, int position) {

        // getSolidColor and getTextColor give colour resource ids, which are resolved here to
        // colour values.
        setBackgroundView(holder, mContext.getResources().getColor(record.getSolidColor()));
        holder.setImageResource(R.id.iv_img, record.getImgRes());

        // 订单号
        holder.setText(R.id.tv_order_id, record.getBillId());

        // 类型
        holder.setText(R.id.tv_type, record.getType());

        // 消费金额
        holder.setText(R.id.tv_amount_money, record.getAmountMoney() + "元");

        // 支付方式
        holder.setText(R.id.tv_pay_type, record.getPayType() + " / ");

        // 订单截止时间
        holder.setText(R.id.tv_end_time, record.getEndTime());

        // 订单支付状态
        TextView tvPayStatus = holder.getView(R.id.tv_pay_status);
        String statusStr = record.getBillStatus();

        //结算的状态
        final String consumeBillStatusId = record.getConsumeBillStatusId();

        //创建订单的状态
        final String tradeBillStatusId = record.getTradeBillStatusId();


        tvPayStatus.setText(record.getBillStatus());
        if (!TextUtils.isEmpty(statusStr)) {
            tvPayStatus.setText(statusStr);
        } else {
            tvPayStatus.setText("");
        }

        // The status is grey when the settlement status is "3" or the order status is "02". Every
        // other combination, including nulls, shows red.
        if("3".equals(consumeBillStatusId) || "02".equals(tradeBillStatusId)){
            tvPayStatus.setTextColor(mContext.getResources().getColor(R.color.c_999999));
        }else{
            tvPayStatus.setTextColor(mContext.getResources().getColor(R.color.md_red_600));
        }

        // 消费金额颜色修改
        holder.setTextColor(R.id.tv_amount_money, mContext.getResources().getColor(record.getTextColor()));

        ImageView iv_evaluation= holder.getView(R.id.iv_evaluation);
        // The position is stored on the view so the click handler reads the row this recycled view
        // was last bound to.
        iv_evaluation.setTag(position);

        if(null != record.getResConsumeItem()){
            ResConsumeItem resConsumeItem = record.getResConsumeItem();
            // If there is no feedback state or no description, the icon is hidden. Otherwise it is
            // shown: active when the state id is "0" and inactive for any other id.
            if(resConsumeItem.feedbackDesc == null || resConsumeItem.feedbackDesc.desc == null){
                // 不显示
                iv_evaluation.setVisibility(View.GONE);
                iv_evaluation.setImageResource(R.mipmap.orderlist_feedback_btn_invalid);
            }else{
                iv_evaluation.setVisibility(View.VISIBLE);
                // 评价状态 0:可评价，其他:不可评价
                if("0".equals(resConsumeItem.feedbackDesc.id)){
                    iv_evaluation.setImageResource(R.mipmap.orderlist_feedback_btn);
                }else{
                    iv_evaluation.setImageResource(R.mipmap.orderlist_feedback_btn_invalid);
                }
            }
        }else{
            iv_evaluation.setVisibility(View.GONE);
            iv_evaluation.setImageResource(R.mipmap.orderlist_feedback_btn_invalid);
        }

        // A new listener is set on every bind, which replaces the one from the view's previous
        // row.
        iv_evaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position =(Integer)v.getTag();
                ItemConRecAdapter item = getItem(position);
                if(null != item) {
                    String evaluationId = item.getEvaluationId();
                    // Only "0" opens the dialog, passing the station name, station id, payment
                    // number and row position. "1" and "2" show a short notice, and any other id
                    // does nothing. The dialog path reads getResConsumeItem, so that record must
                    // have one.
                    if("0".equals(evaluationId)) {
                        new DialogForFeedBack(mContext, 1, item.getResConsumeItem().stationName, item.getResConsumeItem().stationId, item.getResConsumeItem().billPayNo, position).show();
                    }else if("1".equals(evaluationId)) {
                        Toast.makeText(XqcApp.getInstance(),"已评价",Toast.LENGTH_SHORT).show();
                    }else if("2".equals(evaluationId)){
						Toast.makeText(XqcApp.getInstance(),"超时不再评价",Toast.LENGTH_SHORT).show();
					}
                }
            }
        });
    }
}

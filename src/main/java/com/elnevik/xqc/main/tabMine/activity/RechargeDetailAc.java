/*
 * Detail screen for one trade record, which launchActivity passes in as a Serializable
 * ResTradeItem extra. init fills the order number, amount, method and creation time, then branches
 * on operateType. Type 1 is shown as a recharge with one time row. Type 2 is a refund, with a
 * second, processing-time row shown only once the refund has succeeded or failed. Any other
 * operateType closes the screen after the common fields are set.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.main.tabMine.bean.ResTradeItem;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 充值详情
 */
@EActivity(R.layout.ac_recharge_detail)
public class RechargeDetailAc extends BaseAc {

    private static final String TYPE_BEAN = "chong_zhi_detail";

    @ViewById
    protected TextView tv_order_num;
    @ViewById
    protected TextView tv_count;
    @ViewById
    protected TextView tv_count0;
    @ViewById
    protected TextView tv_recharge_model;
    @ViewById
    protected TextView tv_recharge_model0;
    @ViewById
    protected FrameLayout fl_starttime;
    @ViewById
    protected TextView tv_starttime;
    @ViewById
    protected TextView tv_starttime0;
    @ViewById
    protected TextView tv_recharge_state;
    @ViewById
    protected TextView tv_recharge_state0;
    @ViewById
    protected FrameLayout fl_endtime;
    @ViewById
    protected TextView tv_endtime;
    @ViewById
    protected TextView tv_endtime0;

    @AfterViews
    protected void init() {

        // The extra must be present, as launchActivity puts it, because its fields are read below
        // without a null check.
        ResTradeItem resTradeItem = (ResTradeItem) getIntent().getSerializableExtra(TYPE_BEAN);

        // Only types 1 and 2 get a title; other types skip it and finish further down.
        if (resTradeItem.operateType == 1) {
            initTitle("充值详情");
        } else if (resTradeItem.operateType == 2) {
            initTitle("退款详情");
        }

        tv_order_num.setText("订单号：" + resTradeItem.billNo);
        tv_count.setText(resTradeItem.amount);
        tv_recharge_model.setText(resTradeItem.transTypeDict.desc);

        fl_starttime.setVisibility(View.VISIBLE);
        tv_starttime.setText(UtilMethod.longToDataTime(resTradeItem.createTime, null));

        // Each branch starts with a pending text that stays when the state id matches none of its
        // constants.
        String status = "";
        if (resTradeItem.operateType == 1) {

            tv_recharge_state0.setText("充值状态：");
            tv_starttime0.setText("时间：");

            status = "待支付";
            fl_endtime.setVisibility(View.GONE);
            // With the constant first in equals, a null state id falls through and keeps the
            // pending text.
            if (ResTradeItem.PAID_FAID.equals(resTradeItem.transStateDict.id)) {
                status = "支付失败";
            } else if (ResTradeItem.PAID_SUCCESS.equals(resTradeItem.transStateDict.id)) {
                status = "支付成功";
            }

        } else if (resTradeItem.operateType == 2) {

            tv_recharge_state0.setText("退款状态：");

            status = "待处理";
            // Only a finished refund shows the end-time row filled from finishTime; a pending one
            // hides it.
            if (ResTradeItem.REFUND_FAID.equals(resTradeItem.transStateDict.id)) {
                fl_endtime.setVisibility(View.VISIBLE);
                status = "退款失败";
                tv_endtime.setText(UtilMethod.longToDataTime(resTradeItem.finishTime, null));
            } else if (ResTradeItem.REFUND_SUCCESS.equals(resTradeItem.transStateDict.id)) {
                fl_endtime.setVisibility(View.VISIBLE);
                status = "退款成功";
                tv_endtime.setText(UtilMethod.longToDataTime(resTradeItem.finishTime, null));
            } else {
                fl_endtime.setVisibility(View.GONE);
            }
            // These refund labels are set after the state branch; the recharge branch leaves these
            // rows with the layout's labels.
            tv_endtime0.setText("处理时间：");
            tv_count0.setText("退款金额：");
            tv_recharge_model0.setText("退款方式：");
        } else {
            // Any unknown operateType closes the screen before the status text is set.
            finish();
            return;
        }

        tv_recharge_state.setText(status);

    }

    public static void launchActivity(Context context,ResTradeItem resTradeItem){
        Intent intent = new Intent(context,RechargeDetailAc_.class);
        intent.putExtra(TYPE_BEAN,resTradeItem);
        context.startActivity(intent);
    }


}

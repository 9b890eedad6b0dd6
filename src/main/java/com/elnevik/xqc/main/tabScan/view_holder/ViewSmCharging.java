/*
 * Shows one charging session's live readings in a scan-tab panel and sends the stop and top-up
 * buttons to a ScanCallBackUtil. The panel is first bound by its subclass ViewSmCharging_, and
 * only after that may the other methods run. updataView fills the panel from a ResChargingBean:
 * ortMode picks either energy in kWh or battery percent with a progress image, and blank fields
 * fall back to "0.0". updateChargeType shows the preset stop condition saved in ChargeTypeSF.
 * clear() puts the readings back to their empty state.
 */
package com.elnevik.xqc.main.tabScan.view_holder;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabScan.bean.ResChargingBean;
import com.elnevik.xqc.main.tabScan.util.ScanCallBackUtil;
import com.elnevik.xqc.main.tabScan.util.Util;
import com.elnevik.xqc.util.dataSave.ChargeTypeSF;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_sm_charging)
public class ViewSmCharging extends LinearLayout{

    public ViewSmCharging(Context context) {
        super(context);
    }

    public ViewSmCharging(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewSmCharging(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @ViewById
    protected LinearLayout ll_tips, ll_wallet_charging;
    @ViewById
    protected TextView tv_hour, tv_minute, tv_already_power, tv_acurent,
            tv_end_time, tv_jindu_danwei, tv_voltage, tv_to_recharge_charging,
            tv_charge_type, tv_charge_value, tv_charge_power, tv_cost, tv_wallet_msg_charging;
    @ViewById
    protected ImageView iv_progress;
    @ViewById
    protected LinearLayout ll_power;
    @ViewById
    protected View v_line;

    /**
     * Must be set through setCallBackUtil before either button is tapped, because onClick calls it
     * without a null check.
     */
    protected ScanCallBackUtil callBackUtil;

    public void setCallBackUtil(ScanCallBackUtil callBackUtil) {
        this.callBackUtil = callBackUtil;
    }

    /**
     * A single handler serves both buttons, and it tells them apart by view id: bt_submit stops
     * the session and tv_to_recharge_charging opens top-up.
     */
    @Click({R.id.bt_submit, R.id.tv_to_recharge_charging})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:
                callBackUtil.stopCharge();
                break;
            case R.id.tv_to_recharge_charging:
                callBackUtil.toRecharge();
                break;
        }
    }

    /**
     * Turns a state of charge into one of the images checkpower_progressround_color1 to 21, one
     * step per 5 percent, so a value of 57 gives round(57/5)=11 and then image 12.
     */
    private void setImgData(ImageView imageView,double soc) {//soc 电池当前电量(S0C)
        long round_rate =0;
        // Values above 1 are read as a percentage and values of 1 or less as a fraction, so 0.57
        // gives round(0.57/0.05)=11, the same image as 57. A value of exactly 1 counts as a
        // fraction and gives image 21.
        if ( soc> 1) {
            round_rate = Math.round(soc /5);
        } else {
            round_rate = Math.round(soc /0.05);
        }
        // The image is found by building its name at run time, so each suffix from 1 to 21 must
        // exist as a mipmap for the full range 0 to 100.
        int resId = getResources().getIdentifier("checkpower_progressround_color" + (round_rate+1),"mipmap", getContext().getPackageName());
        imageView.setImageResource(resId);
    }

    /**
     * Puts the readings back to their blank state. The voltage and current labels keep their unit
     * but lose the number, unlike updataView, which writes "0.0".
     */
    public void clear(){
        iv_progress.setVisibility(View.GONE);
        tv_charge_power.setText("");
        tv_jindu_danwei.setText("");
        v_line.setVisibility(View.GONE);
        ll_power.setVisibility(View.GONE);
        tv_voltage.setText("当前电压：V");
        tv_acurent.setText("当前电流：A");
        tv_hour.setText("");
        tv_minute.setText("");
        tv_already_power.setText("");
        tv_cost.setText("");
    }

    /**
     * The tip block is hidden when no charge type is stored (-1) or when the stored charge model
     * flag is set. Otherwise type 1 means by energy (kWh), 2 by time, and 3 by amount (yuan).
     * isUnionCode == 1 hides the value and shows a "not supported at third-party stations" text
     * instead.
     */
    public void updateChargeType(int isUnionCode){
        if (ChargeTypeSF.getInstance().getType()==-1 || ChargeTypeSF.getInstance().getChargeModel()){
            ll_tips.setVisibility(View.GONE);
        }else {
            ll_tips.setVisibility(View.VISIBLE);
            // The type is read from ChargeTypeSF again here rather than kept from the check above,
            // so both reads come from the same store.
            switch (ChargeTypeSF.getInstance().getType()){
                case 1:
                    // In the union-station branch the value view is hidden. The other branch sets
                    // it visible again, because the same view is reused on later calls.
                    if (isUnionCode == 1) {
                        tv_charge_value.setVisibility(View.GONE);
                        tv_charge_type.setText("第三方场站不支持按电量设置充电");
                    } else {
                        tv_charge_value.setText(ChargeTypeSF.getInstance().getValue() + "kWh");
                        tv_charge_value.setTextColor(Color.parseColor("#00a0ff"));
                        tv_charge_value.setVisibility(View.VISIBLE);
                        tv_charge_type.setText("本次按电量充电");
                    }
                    break;
                case 3:
                    if (isUnionCode == 1) {
                        tv_charge_value.setVisibility(View.GONE);
                        tv_charge_type.setText("第三方场站不支持按金额设置充电");
                    } else {
                        tv_charge_value.setText(ChargeTypeSF.getInstance().getValue() + "元");
                        tv_charge_value.setTextColor(Color.parseColor("#ffa80c"));
                        tv_charge_value.setVisibility(View.VISIBLE);
                        tv_charge_type.setText("本次按金额充电");
                    }
                    break;
                case 2:
                    if (isUnionCode == 1) {
                        tv_charge_value.setVisibility(View.GONE);
                        tv_charge_type.setText("第三方场站不支持按时间设置充电");
                    } else {
                        // The stored value is parsed as a whole number of time units, and a
                        // non-numeric value makes Integer.parseInt throw. If Util.getHour returns
                        // 0 for it, only the minutes are shown.
                        if (Util.getHour(Integer.parseInt(ChargeTypeSF.getInstance().getValue()))==0){
                            tv_charge_value.setText(Util.getMinute(Integer.parseInt(ChargeTypeSF.getInstance().getValue())) +
                                    "分钟");
                        }else {
                            tv_charge_value.setText(Util.getHour(Integer.parseInt(ChargeTypeSF.getInstance().getValue())) +
                                    "小时" + Util.getMinute(Integer.parseInt(ChargeTypeSF.getInstance().getValue())) +
                                    "分钟");
                        }
                        tv_charge_value.setTextColor(Color.parseColor("#00b36f"));
                        tv_charge_value.setVisibility(View.VISIBLE);
                        tv_charge_type.setText("本次按时间充电");
                    }
                    break;
                // Any type other than 1, 2 or 3 hides the tip block, just as the -1 case above
                // does.
                default:
                    ll_tips.setVisibility(View.GONE);
                    break;

            }
        }
    }

    @AfterViews
    protected void init(){

    }

    /**
     * Refreshes every reading from one server snapshot. The first step sets the main figure and
     * its unit by mode, and the later steps fill voltage, current, elapsed time, energy, cost and
     * the wallet message.
     */
    public void updataView(ResChargingBean chargingBean) {
        // Mode 1 shows delivered energy with no progress ring. Modes 2 and 3 both show battery
        // percent with the ring and the power row, and any other mode blanks the main figure.
        switch (chargingBean.ortMode) {
            case 1:
                iv_progress.setVisibility(View.GONE);
                // When the field is empty the previous text is left in place, not cleared. It is
                // only replaced by "0.0" further down when it is already blank.
                if (!TextUtils.isEmpty(chargingBean.chargePower)) {
                    tv_charge_power.setText(chargingBean.chargePower);
                }
                tv_jindu_danwei.setText("kWh");
                v_line.setVisibility(View.GONE);
                ll_power.setVisibility(View.GONE);
                break;
            case 2:
                iv_progress.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(chargingBean.batterySoc)) {
                    if (!TextUtils.isEmpty(chargingBean.batterySoc)) {
                        tv_charge_power.setText(chargingBean.batterySoc);
                    } else {
                        tv_charge_power.setText("");
                    }
                }
                // Double.valueOf needs a numeric string, and a value such as "57" reaches
                // setImgData as 57.0.
                if (!TextUtils.isEmpty(chargingBean.batterySoc)) {
                    setImgData(iv_progress, Double.valueOf(chargingBean.batterySoc));
                }
                tv_jindu_danwei.setText("%");
                v_line.setVisibility(View.VISIBLE);
                ll_power.setVisibility(View.VISIBLE);
                break;
            case 3:
                iv_progress.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(chargingBean.batterySoc)) {
                    if (!TextUtils.isEmpty(chargingBean.batterySoc)) {
                        tv_charge_power.setText(chargingBean.batterySoc);
                    } else {
                        tv_charge_power.setText("");
                    }
                }
                if (!TextUtils.isEmpty(chargingBean.batterySoc)) {
                    setImgData(iv_progress, Double.valueOf(chargingBean.batterySoc));
                }
                tv_jindu_danwei.setText("%");
                v_line.setVisibility(View.VISIBLE);
                ll_power.setVisibility(View.VISIBLE);
                break;
            default:
                iv_progress.setVisibility(View.GONE);
                tv_charge_power.setText("");
                tv_jindu_danwei.setText("");
                v_line.setVisibility(View.GONE);
                ll_power.setVisibility(View.GONE);
                break;
        }
        // This is shared by all modes and turns a blank main figure into "0.0", including the
        // default branch, which has just cleared it.
        if (tv_charge_power.getText().toString().isEmpty()){
            tv_charge_power.setText("0.0");
        }
        if (!TextUtils.isEmpty(chargingBean.voltage)) {
            tv_voltage.setText("当前电压：" + chargingBean.voltage + "V");
        } else {
            tv_voltage.setText("当前电压：0.0V");
        }
        if (!TextUtils.isEmpty(chargingBean.aCurrent)) {
            tv_acurent.setText("当前电流：" + chargingBean.aCurrent + "A");
        } else {
            tv_acurent.setText("当前电流：0.0A");
        }
        // Both times are turned into strings with String.valueOf before Util splits them into
        // hours and minutes for the two separate views.
        tv_hour.setText(Util.getHourTime(String.valueOf(chargingBean.dataTime),String.valueOf(chargingBean.startTime)));
        tv_minute.setText(Util.getMinuteTime(String.valueOf(chargingBean.dataTime), String.valueOf(chargingBean.startTime)));
        // TextView.setText(null) shows empty text, so a missing chargePower or costMoney is caught
        // by the isEmpty check that follows and shown as "0.0".
        tv_already_power.setText(chargingBean.chargePower);
        if (tv_already_power.getText().toString().isEmpty()){
            tv_already_power.setText("0.0");
        }
        tv_cost.setText(chargingBean.costMoney);
        if (tv_cost.getText().toString().isEmpty()){
            tv_cost.setText("0.0");
        }
        // The wallet block is shown only when the server sends a message, and it hides again on
        // the next update that has none.
        if (TextUtils.isEmpty(chargingBean.message)) {
            ll_wallet_charging.setVisibility(View.GONE);
        } else {
            ll_wallet_charging.setVisibility(View.VISIBLE);
            tv_wallet_msg_charging.setText(chargingBean.message);
        }
    }
}

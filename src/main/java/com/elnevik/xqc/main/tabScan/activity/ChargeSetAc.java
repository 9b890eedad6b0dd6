/*
 * Lets the user choose how a charge is limited (by energy in kWh, by duration, by money, or
 * through a separate mode panel) and hands the choice back through the static fields tempType,
 * tempValue and isDoubleModel. Each launch helper resets those fields and starts the generated
 * subclass. init then builds the hour and minute pickers in a right-side drawer, selects the
 * energy tab by default, restores any saved setting through initView and requests the wallet
 * balance. On submit, parseChargeData validates the visible input, rewrites the ChargeSetSF
 * preferences and finishes. The "from" extra only decides which analytics event names are
 * reported.
 */
package com.elnevik.xqc.main.tabScan.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.tabMine.bean.ResWalletInfo;
import com.elnevik.xqc.main.tabScan.adapter.TimeAdpater;
import com.elnevik.xqc.main.tabScan.bean.TimeBean;
import com.elnevik.xqc.util.dataSave.ChargeSetSF;
import com.elnevik.xqc.util.dataSave.UserMsgSF;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;
import com.elnevik.xqc.util.view.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ac_charge_set)
public class ChargeSetAc extends BaseAc {

    /**
     * Chosen limit type: 1 energy, 2 time, 3 money, -1 none yet. It is static, so the value
     * outlives this activity after finish. Selecting the mode tab does not change it.
     */
    public static int tempType = -1;
    /**
     * Entered amount as text. For the time type it holds total minutes as an integer string, and
     * it stays null when the matching field was left empty.
     */
    public static String tempValue = null;
    /**
     * Set only at submit: true when the mode tab is checked and the second mode's marker is
     * visible. While true, the minimum-of-1 checks are skipped.
     */
    public static boolean isDoubleModel = false;

    // 充电方式选择 分别是[电量] [时间] [金额] [模式]
    @ViewById
    protected ImageView iv_left;
    @ViewById
    protected DrawerLayout dl;
    @ViewById
    protected LinearLayout ll_power;
    @ViewById
    protected EditText et_input_power;
    @ViewById
    protected LinearLayout ll_time;
    @ViewById
    protected EditText et_hour;
    @ViewById
    protected EditText et_minute;
    @ViewById
    protected LinearLayout ll_money;
    @ViewById
    protected TextView tv_money;
    @ViewById
    protected EditText et_input_money;
    @ViewById
    protected LinearLayout ll_model;

    @ViewById
    protected CheckBox cb_jzsz;
    @ViewById
    protected CheckBox cb_hour;
    @ViewById
    protected CheckBox cb_minute;
    @ViewById
    protected TextView tv_time_tile;
    @ViewById
    protected ListView lv_hour;
    @ViewById
    protected ListView lv_minute;
    @ViewById
    protected TextView tv_center;

    @ViewById
    protected LinearLayout ll_modle_one;
    @ViewById
    protected ImageView iv_modle_one;
    @ViewById
    protected LinearLayout ll_modle_two;
    @ViewById
    protected ImageView iv_modle_two;
    @ViewById
    protected TextView tv_modle_two_desc;

    @ViewById
    protected CheckBox cb_power;
    @ViewById
    protected CheckBox cb_time;
    @ViewById
    protected CheckBox cb_money;
    @ViewById
    protected CheckBox cb_modle;

    /**
     * Resets the statics first so a choice left from an earlier visit cannot be read back. No
     * "from" extra is added, so from stays 0 and no analytics events fire.
     */
    public static void launchAc(Activity activity) {
        tempType = -1;
        tempValue = null;
        isDoubleModel = false;
        activity.startActivity(new Intent(activity, ChargeSetAc_.class));
    }

    /**
     * from = 1 selects the event3x family of analytics names.
     */
    public static void launchAcFromCamera(Activity activity) {
        tempType = -1;
        tempValue = null;
        isDoubleModel = false;
        Intent intent = new Intent(activity, ChargeSetAc_.class);
        intent.putExtra("from", 1);
        activity.startActivity(intent);
    }

    /**
     * from = 2 selects the event2x family of analytics names.
     */
    public static void launchAcFromInput(Activity activity) {
        tempType = -1;
        tempValue = null;
        isDoubleModel = false;
        Intent intent = new Intent(activity, ChargeSetAc_.class);
        intent.putExtra("from", 2);
        activity.startActivity(intent);
    }


    /**
     * Backing lists for the drawer pickers; their isSelect flags mark the chosen row and are
     * refreshed through the adapters.
     */
    private List<TimeBean> hourList;
    private List<TimeBean> minuteList;
    private TimeAdpater hourAdapter;
    private TimeAdpater minuteAdapter;

    /**
     * 0, 1 or 2 depending on which launch helper started the activity; read in init.
     */
    private int from;

    /**
     * Order matters here. The default cb_power click runs before from is read, so it logs no
     * event. initView runs afterwards and may replace that default.
     */
    @AfterViews
    protected void init() {
        // Reset again so an activity started without the helpers also begins with no choice.
        tempType = -1;
        tempValue = null;
        isDoubleModel = false;
        iv_left.setVisibility(View.VISIBLE);
        // The user cannot swipe the drawer open; it opens only through the openDrawer calls made
        // for cb_hour and cb_minute.
        dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        tv_center.setText("充电设置");
        hourList = getHours();
        minuteList = getMinutes();
        hourAdapter = new TimeAdpater(this, hourList);
        minuteAdapter = new TimeAdpater(this, minuteList);
        lv_hour.setAdapter(hourAdapter);
        lv_minute.setAdapter(minuteAdapter);
        lv_hour.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: clear every flag, mark the tapped row, redraw, and copy its
                // value into the field. For example, tapping the seventh hour row writes "8".
                resetHours();
                hourList.get(position).isSelect = true;
                hourAdapter.notifyDataSetChanged();
                et_hour.setText(hourList.get(position).timeValue + "");
            }
        });
        lv_minute.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same single-selection pattern for minutes; tapping the fourth row writes "30".
                resetMinutes();
                minuteList.get(position).isSelect = true;
                minuteAdapter.notifyDataSetChanged();
                et_minute.setText(minuteList.get(position).timeValue + "");
            }
        });
        dl.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Unchecks both picker toggles so their state matches the closed drawer.
                cb_hour.setChecked(false);
                cb_minute.setChecked(false);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // 默认充电方式
        cb_power.performClick();
        from = getIntent().getIntExtra("from", 0);
        initView();
        requestWalletInfo();
    }

    /**
     * 切换充电模式
     */
    @Click({R.id.cb_modle, R.id.cb_power, R.id.cb_time, R.id.cb_money, R.id.ll_modle_one, R.id.ll_modle_two})
    protected void onClickForChargeModel(View view) {
        // The four tabs are mutually exclusive: each case checks one box and shows only its own
        // panel. The two ll_modle rows only swap markers.
        switch (view.getId()) {
            // Leaves tempType untouched, so parseChargeData still validates the hidden field of
            // the last tab that set a type (energy by default).
            case R.id.cb_modle:
               if(from==1){
                   UtilMethod.updataEvent("event35");
               }else if(from==2){
                   UtilMethod.updataEvent("event25");
               }
                cb_power.setChecked(false);
                cb_time.setChecked(false);
                cb_money.setChecked(false);
                cb_modle.setChecked(true);
                ll_power.setVisibility(View.GONE);
                ll_time.setVisibility(View.GONE);
                ll_money.setVisibility(View.GONE);
                ll_model.setVisibility(View.VISIBLE);
                break;
            case R.id.cb_power:
                if(from==1){
                    UtilMethod.updataEvent("event32");
                }else if(from==2){
                    UtilMethod.updataEvent("event22");
                }
                // Energy tab: tempType 1, energy panel shown.
                tempType = 1;
                cb_power.setChecked(true);
                cb_time.setChecked(false);
                cb_money.setChecked(false);
                cb_modle.setChecked(false);
                ll_power.setVisibility(View.VISIBLE);
                ll_time.setVisibility(View.GONE);
                ll_money.setVisibility(View.GONE);
                ll_model.setVisibility(View.GONE);
                break;
            case R.id.cb_time:
                if(from==1){
                    UtilMethod.updataEvent("event33");
                }else if(from==2){
                    UtilMethod.updataEvent("event23");
                }
                // Time tab: tempType 2, hour and minute panel shown.
                tempType = 2;
                cb_power.setChecked(false);
                cb_time.setChecked(true);
                cb_money.setChecked(false);
                cb_modle.setChecked(false);
                ll_power.setVisibility(View.GONE);
                ll_time.setVisibility(View.VISIBLE);
                ll_money.setVisibility(View.GONE);
                ll_model.setVisibility(View.GONE);
                break;
            case R.id.cb_money:
                if(from==1){
                    UtilMethod.updataEvent("event34");
                }else if(from==2){
                    UtilMethod.updataEvent("event24");
                }
                // Money tab: tempType 3, money panel shown.
                tempType = 3;
                cb_power.setChecked(false);
                cb_time.setChecked(false);
                cb_money.setChecked(true);
                cb_modle.setChecked(false);
                ll_power.setVisibility(View.GONE);
                ll_time.setVisibility(View.GONE);
                ll_money.setVisibility(View.VISIBLE);
                ll_model.setVisibility(View.GONE);
                break;
            // Which marker is visible here is what parseChargeData later reads to set
            // isDoubleModel.
            case R.id.ll_modle_one:
                resetModelOne();
                break;
            case R.id.ll_modle_two:
                resetModelTwo();
                break;
        }
    }

    private void resetModelOne() {
        iv_modle_one.setVisibility(View.VISIBLE);
        iv_modle_two.setVisibility(View.GONE);
        tv_modle_two_desc.setVisibility(View.GONE);
    }

    private void resetModelTwo() {
        iv_modle_one.setVisibility(View.GONE);
        iv_modle_two.setVisibility(View.VISIBLE);
        tv_modle_two_desc.setVisibility(View.VISIBLE);
    }

    private List<TimeBean> getHours() {
        List<TimeBean> timeHour = new ArrayList<>();
        // Hour presets; 7, 9 and 11 are absent and can only be typed.
        int[] hourArray = {1, 2, 3, 4, 5, 6, 8, 10, 12};
        for (int time : hourArray) {
            timeHour.add(new TimeBean(time));
        }
        return timeHour;
    }

    private void resetHours() {
        for (int i = 0; i < hourList.size(); i++) {
            hourList.get(i).isSelect = false;
        }
    }

    private void resetMinutes() {
        for (int i = 0; i < minuteList.size(); i++) {
            minuteList.get(i).isSelect = false;
        }
    }

    private List<TimeBean> getMinutes() {
        List<TimeBean> timeMinute = new ArrayList<>();
        // Minute presets in steps of 10; other minutes must be typed.
        int[] minuteArray = {0, 10, 20, 30, 40, 50};
        for (int time : minuteArray) {
            timeMinute.add(new TimeBean(time));
        }
        return timeMinute;
    }

    @Click({R.id.bt_submit, R.id.cb_jzsz, R.id.iv_left, R.id.cb_hour, R.id.cb_minute, R.id.tv_reset})
    public void onClick(View view) {
        switch (view.getId()) {
            // Only logs an event. The box's checked state is read at submit to decide whether
            // settings are kept.
            case R.id.cb_jzsz:
                if(from==1){
                    UtilMethod.updataEvent("event36");
                }else if(from==2){
                    UtilMethod.updataEvent("event26");
                }
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.cb_hour:
                // Opens the shared drawer and shows only the hour list under the title 小时.
                dl.openDrawer(Gravity.RIGHT);
                tv_time_tile.setText("小时");
                lv_hour.setVisibility(View.VISIBLE);
                lv_minute.setVisibility(View.GONE);
                break;
            case R.id.cb_minute:
                dl.openDrawer(Gravity.RIGHT);
                tv_time_tile.setText("分钟");
                lv_hour.setVisibility(View.GONE);
                lv_minute.setVisibility(View.VISIBLE);
                break;
            // Clears the highlighted rows only; text already copied into et_hour and et_minute
            // stays.
            case R.id.tv_reset:
                resetHours();
                resetMinutes();
                hourAdapter.notifyDataSetChanged();
                minuteAdapter.notifyDataSetChanged();
                break;
            case R.id.bt_submit:
                if(from==1){
                    UtilMethod.updataEvent("event37");
                }else if(from==2){
                    UtilMethod.updataEvent("event27");
                }
                parseChargeData();
                break;
        }
    }

    /**
     * 解析充电设置数据
     */
    private void parseChargeData() {
        // Computed before the checks below because double mode waives every minimum.
        isDoubleModel = cb_modle.isChecked() && iv_modle_two.getVisibility() == View.VISIBLE;
        if (tempType == 1) {
            String power = et_input_power.getText().toString();
            // An empty field leaves tempValue null, so no type and value get persisted.
            if (!TextUtils.isEmpty(power)) {
                if (Double.parseDouble(power) < 1 && !isDoubleModel) {
                    ToastUtil.show(this, "设置充电量至少为1kWh");
                    return;
                }
                tempValue = power;
            }
        } else if (tempType == 2) {
            String hour = et_hour.getText().toString();
            String min = et_minute.getText().toString();
            if (!TextUtils.isEmpty(hour) || !TextUtils.isEmpty(min)) {
                // Parsed as double, so a digit string too long for an int does not throw.
                double hourValue = TextUtils.isEmpty(hour) ? 0 : Double.parseDouble(hour);
                double minuteValue = TextUtils.isEmpty(min) ? 0 : Double.parseDouble(min);
                // Converts to total minutes: hour "2" and minute "30" give 150. Both fields set to
                // "0" give 0, which is rejected unless double mode is on.
                hourValue = hourValue * 60 + minuteValue;
                if (hourValue < 1 && !isDoubleModel) {
                    ToastUtil.show(this, "设置时间至少为1分钟");
                    return;
                }
                // The minutes are read back as an int (initView, the charging panel).
                if (hourValue > Integer.MAX_VALUE) {
                    ToastUtil.show(this, "设置时间过长");
                    return;
                }
                // The cast drops any fraction, so 1.5 minutes is stored as "1".
                tempValue = (int) hourValue + "";
            }
        } else if (tempType == 3) {
            String money = et_input_money.getText().toString();
            if (!TextUtils.isEmpty(money)) {
                if (Double.parseDouble(money) < 1 && !isDoubleModel) {
                    ToastUtil.show(this, "设置金额至少为1元");
                    return;
                }
                tempValue = money;
            }
        }
        // Cleared first so a previously saved type or value cannot survive a new choice that is
        // incomplete or not meant to be kept.
        ChargeSetSF.getInstance().clear();
        if (cb_jzsz.isChecked()) {
            ChargeSetSF.getInstance().setIsSaveSetting(true);
            ChargeSetSF.getInstance().setChargeModel(isDoubleModel);
            // The type and value are stored only as a pair. A mode-only choice keeps just the save
            // flag and the model flag.
            if (tempType > -1 && !TextUtils.isEmpty(tempValue)) {
                ChargeSetSF.getInstance().saveType(tempType);
                ChargeSetSF.getInstance().saveValue(tempValue);
            }
        } else {
            ChargeSetSF.getInstance().setIsSaveSetting(false);
        }
        // The overridden finish also reports the exit event.
        finish();
    }

    /**
     * Restores the saved choice by performing clicks, so the same tab handlers set visibility and
     * tempType. Because from is already set at this point, these clicks also log events.
     */
    private void initView() {
        int type = ChargeSetSF.getInstance().getType();
        String value = ChargeSetSF.getInstance().getValue();
        boolean isDouble = ChargeSetSF.getInstance().getChargeModel();
        boolean isSave = ChargeSetSF.getInstance().getIsSaveSetting();
        cb_jzsz.setChecked(isSave);
        // Nothing was kept, so the default energy tab from init stays.
        if (isSave == false) {
            return;
        }
        // Saved but without a usable type and value and not in double mode: falls back to the mode
        // tab with the first option.
        if ((type <= -1 || TextUtils.isEmpty(value)) && !isDouble) {
            cb_modle.performClick();
            ll_modle_one.performClick();
            return;
        }
        // Clears all tabs before the chosen click re-checks one.
        cb_power.setChecked(false);
        cb_time.setChecked(false);
        cb_money.setChecked(false);
        cb_modle.setChecked(false);
        if (isDouble) {
            cb_modle.performClick();
            ll_modle_two.performClick();
        } else {
            switch (type) {
                case 1:
                    cb_power.performClick();
                    et_input_power.setText(value);
                    break;
                case 2:
                    cb_time.performClick();
                    // Reverses the minute total written at submit: 150 becomes 2 hours and 30
                    // minutes, and 45 becomes 0 and 45.
                    int totalTime = Integer.parseInt(value);
                    int hour = totalTime / 60;
                    int minute = totalTime % 60;
                    et_hour.setText(hour + "");
                    et_minute.setText(minute + "");
                    break;
                case 3:
                    cb_money.performClick();
                    et_input_money.setText(value);
                    break;
            }
        }
    }

    /**
     * Runs for the back arrow and for submit, logging event38 or event28 after the activity
     * closes.
     */
    @Override
    public void finish() {
        super.finish();
        if(from==1){
            UtilMethod.updataEvent("event38");
        }else if(from==2){
            UtilMethod.updataEvent("event28");
        }
    }

    /**
     * 查看钱包余额
     */
    private void requestWalletInfo(){

        // The parameter map stays empty; the user id is passed in the path instead.
        Map<String,Object> paramsMap=new HashMap<String, Object>();
        HttpReq.build(this)
                .setHttpMode(HttpReq.MODE_GET)
                .setUrl("/api/cons/walletInfo/"+ UserMsgSF.getInstance().getUserId())
                .setParamMap(paramsMap)
                .setHttpReqCallBack(new HttpReqCallBack<ResWalletInfo>(new TypeToken<ResBaseBean<ResWalletInfo>>() {
                }) {

                    @Override
                    public void succeed(ResWalletInfo result){
                        // Shows the balance only on success; no failure handling is overridden
                        // here, so the money label keeps its layout text otherwise.
                        tv_money.setText("可充电余额:"+result.balance+"元");

                    }
                })
                .startRequest();
    }
}

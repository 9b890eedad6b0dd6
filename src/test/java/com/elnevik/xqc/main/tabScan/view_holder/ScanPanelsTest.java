/*
 * Robolectric tests of the Scan tab's panels on their own, built on a bare activity with no server
 * behind them. The charging and input panels report their buttons through a ScanCallBackUtil,
 * whose calls are recorded in calls so order can be asserted. The start view is checked as its
 * countdown ticks on the main looper and as stages replace one another. The coupon list is checked
 * on the order layout. Images are compared by the resource they were created from.
 */
package com.elnevik.xqc.main.tabScan.view_holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabScan.activity.ChargeSetAc_;
import com.elnevik.xqc.main.tabScan.bean.ResChargingBean;
import com.elnevik.xqc.main.tabScan.bean.ResOrderDetailBean;
import com.elnevik.xqc.main.tabScan.util.ScanCallBackUtil;
import com.elnevik.xqc.util.dataSave.ChargeTypeSF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanPanelsTest {
    private final Activity ac = Robolectric.setupActivity(Activity.class);
    /**
     * Every test records its callbacks here, and many assert on the list's string form, which
     * keeps the order of calls.
     */
    private final List<String> calls = new ArrayList<>();

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private int shownImage(View parent, int id) {
        // Robolectric records the resource id each drawable was created from, so the image shown
        // can be compared with a resource.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int mipmap(String name) {
        // Looks the mipmap id up by name, for the images whose names carry a number.
        return ac.getResources().getIdentifier(name, "mipmap", ac.getPackageName());
    }

    @Test
    public void theChargingPanelShowsEachPoll() {
        ViewSmCharging panel = ViewSmCharging_.build(ac);
        panel.setCallBackUtil(new ScanCallBackUtil() {
            @Override
            public void stopCharge() {
                calls.add("stop");
            }

            @Override
            public void toRecharge() {
                calls.add("recharge");
            }
        });
        // Clearing first keeps values saved earlier from leaking in. Type 2 with "150" is 150
        // minutes, shown as 2 hours 30 minutes.
        ChargeTypeSF.getInstance().clear();
        ChargeTypeSF.getInstance().saveType(2);
        ChargeTypeSF.getInstance().saveValue("150");
        ChargeTypeSF.getInstance().saveChargeModel(false);
        panel.updateChargeType(0);
        assertEquals("本次按时间充电", text(panel, R.id.tv_charge_type));
        assertEquals("2小时30分钟", text(panel, R.id.tv_charge_value));

        ResChargingBean bean = new ResChargingBean();
        // With ortMode 2 the panel shows the battery SOC with "%" and a progress image.
        bean.ortMode = 2;
        bean.batterySoc = "57";
        bean.chargePower = "12.5";
        bean.costMoney = "17.5";
        bean.voltage = "380.0";
        bean.aCurrent = "157.89";
        bean.startTime = 1000000;
        // dataTime is 65 minutes after startTime, so the panel shows 1 hour and 5 minutes.
        bean.dataTime = bean.startTime + 65 * 60000;
        bean.message = "钱包余额不足5元，请及时充值";
        panel.updataView(bean);
        assertEquals("57", text(panel, R.id.tv_charge_power));
        assertEquals("%", text(panel, R.id.tv_jindu_danwei));
        assertEquals(mipmap("checkpower_progressround_color12"), shownImage(panel, R.id.iv_progress));
        assertEquals("12.5", text(panel, R.id.tv_already_power));
        assertEquals("当前电压：380.0V", text(panel, R.id.tv_voltage));
        assertEquals("当前电流：157.89A", text(panel, R.id.tv_acurent));
        assertEquals("1", text(panel, R.id.tv_hour));
        assertEquals("5", text(panel, R.id.tv_minute));
        assertEquals("17.5", text(panel, R.id.tv_cost));
        assertEquals(bean.message, text(panel, R.id.tv_wallet_msg_charging));

        // an AC pile reports energy only
        bean.ortMode = 1;
        bean.message = null;
        panel.updataView(bean);
        assertEquals("12.5", text(panel, R.id.tv_charge_power));
        assertEquals("kWh", text(panel, R.id.tv_jindu_danwei));
        assertEquals(View.GONE, panel.findViewById(R.id.iv_progress).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.ll_wallet_charging).getVisibility());

        panel.findViewById(R.id.tv_to_recharge_charging).performClick();
        panel.findViewById(R.id.bt_submit).performClick();
        // The recorded order shows that each button calls its own callback, each exactly once.
        assertEquals("[recharge, stop]", calls.toString());
    }

    @Test
    public void theInputPanelHandsOnTheTypedCodeAndOpensTheSettingsAsTheInputPanel() {
        ViewSmInput panel = ViewSmInput_.build(ac);
        panel.setCallBackUtil(new ScanCallBackUtil() {
            @Override
            public void scanQrCodeCharge(String qrStr) {
                calls.add("scan " + qrStr);
            }

            @Override
            public void toViewForScan() {
                calls.add("camera");
            }
        });
        ((EditText) panel.findViewById(R.id.et_code)).setText("1010 21");
        panel.findViewById(R.id.bt_submit).performClick();
        panel.findViewById(R.id.fl_change_camera).performClick();
        assertEquals("[scan 101021, camera]", calls.toString());
        panel.findViewById(R.id.bt_charge_set).performClick();
        Intent set = shadowOf(ac).getNextStartedActivity();
        assertEquals(ChargeSetAc_.class.getName(), set.getComponent().getClassName());
        // The settings screen is started with from = 2.
        assertEquals(2, set.getIntExtra("from", 0));
    }

    /** the start view shown, its countdown's end noted as "finish" */
    private ViewLoadingStartCharge startView() {
        ViewLoadingStartCharge view = ViewLoadingStartCharge_.build(ac);
        // Setting it as the content view attaches it to the activity, so the countdown it posts
        // runs on the main looper.
        ac.setContentView(view);
        view.setCountDownCallBack(new ViewLoadingStartCharge.CountDownCallBack() {
            @Override
            public void countDownFinish() {
                calls.add("finish");
            }
        });
        view.setVisibility(View.VISIBLE);
        return view;
    }

    @Test
    public void theStartViewCountsDownAndThenGivesUp() {
        ViewLoadingStartCharge view = startView();
        view.setStage(0);
        assertEquals("充电状态检测中...", text(view, R.id.tv_msg));
        // A 45-second countdown shows count_down_45, drops one image per second, and calls
        // countDownFinish once on reaching 0.
        view.setStage(2, 45);
        assertEquals("启动充电中...", text(view, R.id.tv_msg));
        assertEquals(mipmap("count_down_45"), shownImage(view, R.id.iv_load));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(mipmap("count_down_44"), shownImage(view, R.id.iv_load));
        assertTrue(calls.isEmpty());
        ShadowLooper.idleMainLooper(44, TimeUnit.SECONDS);
        assertEquals(mipmap("count_down_0"), shownImage(view, R.id.iv_load));
        assertEquals("[finish]", calls.toString());

        // Stage 3 with kind 1 shows the balance warning with the continue and recharge buttons.
        view.setStage(3, 1, "", null, null);
        assertEquals("钱包余额少于已设置的充电金额。", text(view, R.id.tv_msg));
        assertEquals("继续充电", text(view, R.id.tv_left));
        assertEquals("充值", text(view, R.id.tv_right));
        assertEquals(R.mipmap.nopay_img1, shownImage(view, R.id.iv_load));
    }

    @Test
    public void aNewStageKeepsOneCountdownAndAnErrorEndsIt() {
        ViewLoadingStartCharge view = startView();
        // A count of 0 gives a 60-second countdown, showing 59 one second on; the second
        // setStage(2) does not start another countdown alongside it.
        view.setStage(1, 0, "", null, null);
        view.setStage(2, 0, "", null, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(mipmap("count_down_59"), shownImage(view, R.id.iv_load));

        // an error within the moment before the countdown of setStage(2, 60) starts
        view.setStage(0);
        view.setStage(2, 60);
        view.setStage(3, 0, "启动失败", null, null);
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(R.mipmap.tip_failure, shownImage(view, R.id.iv_load));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void theCouponsOfAnOrderShowAfterAnOrderWithout() {
        ac.setContentView(R.layout.ac_order);
        BenefitListControl coupons = new BenefitListControl((LinearLayout) ac.findViewById(R.id.ll_benefit));
        // A null list with count 0 shows the no-coupon text; a later call with one item replaces
        // it with the button row and the choose-a-coupon text.
        coupons.addBenefitViews(null, 0);
        assertEquals("没有适合这个场站的优惠券", text(ac.getWindow().getDecorView(), R.id.tv_benefit_des));
        coupons.addBenefitViews(Collections.singletonList(new ResOrderDetailBean.BenefitItem()), 1);
        assertEquals(View.VISIBLE, ac.findViewById(R.id.ll_benefitbts).getVisibility());
        assertEquals("选择一张优惠券，查看全部 >", text(ac.getWindow().getDecorView(), R.id.tv_benefit_des));
    }
}

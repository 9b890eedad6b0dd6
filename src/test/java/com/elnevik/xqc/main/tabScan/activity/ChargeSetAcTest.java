/*
 * Robolectric tests of the charge settings screen: a signed-in user with balance 50 opens it the
 * way the typing panel does, picks a limit by power, time, money or two-gun mode, and submits.
 * Submitting copies the choice into ChargeSetAc's static tempType and tempValue. When cb_jzsz is
 * checked, the choice also goes into ChargeSetSF, which the next opening reads to restore the tabs
 * and fields.
 */
package com.elnevik.xqc.main.tabScan.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.util.dataSave.ChargeSetSF;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargeSetAcTest {
    @Rule
    public TestBackend backend = new TestBackend();
    private ChargeSetAc_ ac;

    @Before
    public void setUp() {
        final Backend.Account user = backend.signIn("13800000001");
        user.balance = 50;
        // the wallet's path (the Mine area serves it; registered later it only stands in until then)
        backend.server.on("GET", "/api/cons/walletInfo/{id}", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) {
                Map<String, Object> data = new HashMap<>();
                data.put("balance", user.balance);
                return data;
            }
        });
    }

    /** opened from the typing panel, as ViewSmInput does */
    private void open() {
        Activity host = Robolectric.setupActivity(Activity.class);
        ChargeSetAc.launchAcFromInput(host);
        // The intent the helper started is replayed to build the screen, and the wallet request is
        // then answered.
        ac = Robolectric.buildActivity(ChargeSetAc_.class, shadowOf(host).getNextStartedActivity()).setup().get();
        backend.idle();
    }

    private void click(int id) {
        ac.findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((EditText) ac.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) ac.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return ac.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String toast() {
        // Refusals show as a dialog whose tv_msg holds the text.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString();
    }

    @Test
    public void timeFromThePickersIsSavedAndShownNextTime() {
        open();
        assertEquals("充电设置", text(R.id.tv_center));
        assertTrue(ac.cb_power.isChecked() && shown(R.id.ll_power));
        click(R.id.cb_time);
        assertTrue(shown(R.id.ll_time) && !shown(R.id.ll_power));
        // the picker drawer opens at the right (a missing one throws)
        click(R.id.cb_hour);
        // Hour and minute each open the picker drawer with their own title and list.
        assertEquals("小时", text(R.id.tv_time_tile));
        ((ListView) ac.findViewById(R.id.lv_hour)).performItemClick(null, 2, 2);
        click(R.id.cb_minute);
        assertEquals("分钟", text(R.id.tv_time_tile));
        assertTrue(shown(R.id.lv_minute) && !shown(R.id.lv_hour));
        ((ListView) ac.findViewById(R.id.lv_minute)).performItemClick(null, 3, 3);
        // Hour row 2 gave 3 and minute row 3 gave 30.
        assertEquals("3", text(R.id.et_hour));
        assertEquals("30", text(R.id.et_minute));
        click(R.id.cb_jzsz);
        click(R.id.bt_submit);
        assertTrue(ac.isFinishing());
        assertEquals(2, ChargeSetAc.tempType);
        // 3 h 30 min is kept as 210 minutes under type 2, both for this charge and, with cb_jzsz
        // checked, in ChargeSetSF.
        assertEquals("210", ChargeSetAc.tempValue);
        assertEquals(2, ChargeSetSF.getInstance().getType());
        assertEquals("210", ChargeSetSF.getInstance().getValue());

        open();
        // Reopening restores the time tab, the save box and both fields.
        assertTrue(ac.cb_time.isChecked() && !ac.cb_power.isChecked() && ac.cb_jzsz.isChecked());
        assertEquals("3", text(R.id.et_hour));
        assertEquals("30", text(R.id.et_minute));
    }

    @Test
    public void aValueUnderTheMinimumIsRefused() {
        open();
        type(R.id.et_input_power, "0");
        click(R.id.bt_submit);
        // Each mode has its own minimum, 1 kWh, 1 minute and 1 yuan, and a refusal keeps the
        // screen open.
        assertEquals("设置充电量至少为1kWh", toast());
        click(R.id.cb_time);
        type(R.id.et_hour, "0");
        type(R.id.et_minute, "0");
        click(R.id.bt_submit);
        assertEquals("设置时间至少为1分钟", toast());
        click(R.id.cb_money);
        // The money tab shows the wallet balance from the route set up in setUp.
        assertEquals("可充电余额:50.0元", text(R.id.tv_money));
        type(R.id.et_input_money, "0");
        click(R.id.bt_submit);
        assertEquals("设置金额至少为1元", toast());
        assertFalse(ac.isFinishing());

        // by money, for this charge only
        type(R.id.et_input_money, "20");
        click(R.id.bt_submit);
        assertTrue(ac.isFinishing());
        // Money is type 3; cb_jzsz was left unchecked, so nothing is saved and the stored type
        // stays -1.
        assertEquals(3, ChargeSetAc.tempType);
        assertEquals("20", ChargeSetAc.tempValue);
        assertFalse(ChargeSetSF.getInstance().getIsSaveSetting());
        assertEquals(-1, ChargeSetSF.getInstance().getType());
    }

    @Test
    public void twoGunModeIsSavedAndShownNextTime() {
        // saving with no value opens the mode tab with option one next time
        open();
        click(R.id.cb_jzsz);
        click(R.id.bt_submit);
        open();
        assertTrue(ac.cb_modle.isChecked() && shown(R.id.ll_model));
        assertTrue(shown(R.id.iv_modle_one) && !shown(R.id.iv_modle_two));

        // Choosing option two shows its mark and description; submitting sets isDoubleModel and
        // saves it, so the next opening shows option two.
        click(R.id.ll_modle_two);
        assertTrue(shown(R.id.iv_modle_two) && shown(R.id.tv_modle_two_desc) && !shown(R.id.iv_modle_one));
        click(R.id.bt_submit);
        assertTrue(ChargeSetAc.isDoubleModel);
        assertTrue(ChargeSetSF.getInstance().getChargeModel());
        open();
        assertTrue(ac.cb_modle.isChecked() && shown(R.id.iv_modle_two));
    }

    @Test
    public void aValueTooLongForAnIntIsNoCrash() {
        open();
        click(R.id.cb_time);
        // Eleven digits of hours are refused as too long, while the same digits as money are
        // accepted and kept as text.
        type(R.id.et_hour, "10000000000");
        click(R.id.bt_submit);
        assertEquals("设置时间过长", toast());
        click(R.id.cb_money);
        type(R.id.et_input_money, "10000000000");
        click(R.id.bt_submit);
        assertTrue(ac.isFinishing());
        assertEquals("10000000000", ChargeSetAc.tempValue);
    }
}

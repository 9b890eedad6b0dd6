/*
 * Checks SettingAc's rows, the two modes of its password row, and sign-out, each on a fresh screen
 * opened from a host by open() after @Before signs an account in. next() clicks a row and reduces
 * the started intent to its short class name plus its from extra, -1 when absent, so one string
 * gives both the destination and the mode. States is a bare EventBus subscriber that keeps the
 * last LOGIN_STATE posted. signsOut registers it around the logout and unregisters it in finally,
 * so later tests never meet a stray subscriber.
 */
package com.elnevik.xqc.main.tabMine._setting.activity;

import android.app.Activity;
import android.content.Intent;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.main.start.LOGIN_STATE;
import com.elnevik.xqc.main.tabMine.OwnScreens;
import com.elnevik.xqc.util.dataSave.UserMsgSF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import backend.Backend;

import static com.elnevik.xqc.main.tabMine.OwnScreens.click;
import static com.elnevik.xqc.main.tabMine.OwnScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SettingAc waits for the mine tab's AboutAc: skipped until it is in the build. */
@RunWith(RobolectricTestRunner.class)
public class SettingAcTest {
    @Rule
    public TestBackend backend = new TestBackend();
    private Backend.Account user;

    public static class States {
        Object last;

        @Subscribe
        public void on(LOGIN_STATE state) {
            last = state;
        }
    }

    @Before
    public void signIn() {
        user = backend.signIn("13800000051");
    }

    private Activity open() {
        Activity host = OwnScreens.host();
        SettingAc.launchAc(host);
        Activity ac = OwnScreens.next(host);
        // The screen fetches the account on start, and idling lets that answer arrive before the
        // password row is read.
        backend.idle();
        return ac;
    }

    private String next(Activity ac, int click) {
        click(ac, click);
        Intent intent = shadowOf(ac).getNextStartedActivity();
        // Example: CheckPhoneAc_ started with from 3 gives ".main.start.activity.CheckPhoneAc_3";
        // an intent with no from gives the -1 suffix.
        return intent.getComponent().getShortClassName() + intent.getIntExtra("from", -1);
    }

    @Test
    public void aboutPhoneAndChangingThePassword() {
        Activity ac = open();
        assertEquals("设置", text(ac, R.id.tv_center));
        assertEquals("* * * * * *", text(ac, R.id.tv_login_pwd));
        assertEquals(".main.tabMine._setting.activity.OldPwdAuthAc_-1", next(ac, R.id.ll_login_pwd));
        assertEquals(".main.tabMine.activity.AboutAc_-1", next(ac, R.id.ll_about));
        assertEquals(".main.start.activity.CheckPhoneAc_5", next(ac, R.id.ll_phone));
    }

    @Test
    public void setsAPasswordWhenThereIsNoneOrTheServerFails() {
        // With an empty password the row offers to set one: its text changes, and it leads to
        // CheckPhoneAc_ with from 3 instead of OldPwdAuthAc_.
        user.password = "";
        Activity ac = open();
        assertEquals("设置", text(ac, R.id.tv_login_pwd));
        assertEquals(".main.start.activity.CheckPhoneAc_3", next(ac, R.id.ll_login_pwd));

        // failNext fails the next call on this route once, so the screen falls back to the same
        // set-password path even though a password is on record; its error is dismissed first.
        backend.server.failNext.put("GET /api/cons/" + UserMsgSF.getInstance().getUserId(), new Backend.ApiError(-1, "服务器忙"));
        user.password = "123456";
        ac = open();
        assertEquals("设置", text(ac, R.id.tv_login_pwd));
        OwnScreens.confirm();
        assertEquals(".main.start.activity.CheckPhoneAc_3", next(ac, R.id.ll_login_pwd));
    }

    @Test
    public void signsOut() {
        Activity ac = open();
        States states = new States();
        EventBus.getDefault().register(states);
        try {
            click(ac, R.id.bt_logout);
            assertEquals("确认退出登录？", OwnScreens.toast());
            OwnScreens.confirm();
            // Confirming the logout must post LOGOUT, finish the screen and clear the saved user
            // key, all without idling the backend.
            assertEquals(LOGIN_STATE.LOGOUT, states.last);
            assertTrue(ac.isFinishing());
            assertNull(UserMsgSF.getInstance().getUserKey());
        } finally {
            EventBus.getDefault().unregister(states);
        }
    }
}

/*
 * Drives the old-password check screen against the TestBackend rule: a signed-in account opens
 * OldPwdAuthAc from a host activity, and three entries are then tried in order on the same screen.
 * A five-character entry is refused with a length prompt, a wrong six-digit one goes to the server
 * and is refused, and the account's password opens ResetPwdAc_. Each refusal is dismissed with
 * OwnScreens.confirm before the next try, so the toast read next is always the new one.
 */
package com.elnevik.xqc.main.tabMine._setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.main.start.activity.ResetPwdAc_;
import com.elnevik.xqc.main.tabMine.OwnScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.elnevik.xqc.main.tabMine.OwnScreens.click;
import static com.elnevik.xqc.main.tabMine.OwnScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OldPwdAuthAcTest {
    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void theOldPasswordIsCheckedBeforeANewOne() {
        Backend.Account a = backend.signIn("13800000041");
        Activity host = OwnScreens.host();
        OldPwdAuthAc.launchAc(host);
        OldPwdAuthAc ac = OwnScreens.next(host, OldPwdAuthAc_.class);
        assertEquals("请输入原始密码", text(ac, R.id.tv_center));
        EditText pwd = (EditText) ac.findViewById(R.id.et_pwd);

        pwd.setText("12345");
        click(ac, R.id.bt_next);
        // The length check answers at once, with no backend.idle; the two tries below reach the
        // server and need idle before their toast is read.
        assertEquals("请输入6~16位密码", OwnScreens.toast());
        OwnScreens.confirm();

        pwd.setText("654321");
        click(ac, R.id.bt_next);
        backend.idle();
        assertEquals("原密码错误", OwnScreens.toast());
        assertNull(shadowOf(ac).getNextStartedActivity());
        OwnScreens.confirm();

        // The test expects 123456 to be the signed-in account's password; from 2 marks the reset
        // as started from this screen.
        pwd.setText("123456");
        click(ac, R.id.bt_next);
        backend.idle();
        Intent next = shadowOf(ac).getNextStartedActivity();
        assertEquals(ResetPwdAc_.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("from", 0));
        assertEquals(a.consId, next.getStringExtra("userId"));
    }
}

/*
 * Robolectric tests of sign-in, sign-up and password screens against the per-test Backend. Each
 * test starts from a blank TestActivity host and opens each screen with next(), which builds the
 * activity named in the last started intent. type() and click() drive the fields and buttons, and
 * click() waits for the request. The server records sent codes in start.codes, and codeCheck()
 * types the latest one back. Checks rejected on the device are proven by an unchanged request log.
 * Success is read from UserMsgSF and the server's accounts map.
 */
package com.elnevik.xqc.main.start.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestActivity_;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.util.dataSave.UserMsgSF;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;
import backend.StartRoutes;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public TestBackend backend = new TestBackend();
    /**
     * A fresh host is made for each test, and every flow starts its first screen from it.
     */
    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(TestActivity_.class).setup().get();
    }

    /** the screen that `from` started last, created as the system would */
    private static Activity next(Activity from) {
        // The intent is consumed, and its class is built with setup() under the same intent, as
        // the system would launch it. If nothing was started, the intent is null and this throws.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private static void type(Activity ac, int id, String text) {
        ((EditText) ac.findViewById(id)).setText(text);
    }

    /**
     * The wait after the click lets a request finish and its answer reach the screen before the
     * test looks.
     */
    private void click(Activity ac, int id) {
        ac.findViewById(id).performClick();
        backend.idle();
    }

    private static String toast() {
        // The app shows its messages in a dialog with a tv_msg field, so the latest dialog's text
        // is read rather than a Toast.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString();
    }

    private StartRoutes.SentCode lastCode() {
        // This is the newest code the server recorded. With no code sent, get(-1) throws.
        List<StartRoutes.SentCode> codes = backend.server.start.codes;
        return codes.get(codes.size() - 1);
    }

    /** sends a code of the given mode for the phone in the field, then types it and goes on */
    private StartRoutes.SentCode codeCheck(Activity ac, int sendButton) {
        // The order matters: the code must be sent before it can be read from the server and
        // typed.
        click(ac, sendButton);
        StartRoutes.SentCode code = lastCode();
        type(ac, R.id.et_ver_code, code.code);
        click(ac, R.id.bt_next);
        return code;
    }

    private Activity loginScreen() {
        // The third argument later becomes the loginCome extra on the password screen, as
        // theScanEntryHandsItsOriginToThePasswordScreen shows.
        UtilMethod.isLoginType(host, 0, 0);
        return next(host);
    }

    @Test
    public void signInWithPhoneAndPassword() {
        backend.server.signUp("13800000001", "abc123");
        Activity check = loginScreen();
        click(check, R.id.tv_other_login_style);
        Activity login = next(check);
        // The two bad inputs below, a 10-digit phone and a 5-character password, are refused on
        // the device. The log size is unchanged afterwards.
        int served = backend.server.log.size();
        type(login, R.id.et_phone, "1380000000");
        type(login, R.id.et_pwd, "abc123");
        click(login, R.id.bt_login);
        assertEquals("手机号码格式不对，请确认手机号", toast());
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_pwd, "abc12");
        click(login, R.id.bt_login);
        assertEquals("请输入6~16位密码", toast());
        assertEquals(served, backend.server.log.size());

        type(login, R.id.et_pwd, "abc124");
        click(login, R.id.bt_login);
        // A wrong password reaches the server, and the refusal keeps the screen open.
        assertEquals("手机号或密码错误", toast());
        assertFalse(login.isFinishing());
        type(login, R.id.et_pwd, "abc123");
        click(login, R.id.bt_login);
        // Success stores the server's consId and key and the phone in UserMsgSF, then finishes the
        // screen.
        Backend.Account a = backend.server.accounts.get("13800000001");
        assertEquals(a.consId, UserMsgSF.getInstance().getUserId());
        assertEquals(a.key, UserMsgSF.getInstance().getUserKey());
        assertEquals("13800000001", UserMsgSF.getInstance().getUserPhone());
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInWithAnSmsCodeSignsUpANewPhone() {
        Activity check = loginScreen();
        assertEquals("登录", ((TextView) check.findViewById(R.id.tv_center)).getText().toString());
        assertEquals(View.VISIBLE, check.findViewById(R.id.ll_regist_agreement).getVisibility());
        type(check, R.id.et_phone, "13900000002");
        click(check, R.id.iv_version_code_msg);
        // Sending starts a countdown, and the send button stays unclickable while it runs.
        assertTrue(((TextView) check.findViewById(R.id.tv_countdown)).getText().toString().startsWith("发送"));
        assertFalse(check.findViewById(R.id.iv_version_code_msg).isClickable());
        StartRoutes.SentCode code = lastCode();
        // The text-message button records mode 1 and the voice button mode 2. Sign-in codes are
        // type 2, and forgot, set-password and change-phone use 3, 4, 6 and 7.
        assertEquals(1, code.mode);
        assertEquals(2, code.type);
        type(check, R.id.et_ver_code, code.code);
        click(check, R.id.bt_next);
        // The phone had no account before, so a correct code creates one on the server.
        Backend.Account a = backend.server.accounts.get("13900000002");
        assertEquals(a.key, UserMsgSF.getInstance().getUserKey());
        assertEquals("13900000002", UserMsgSF.getInstance().getUserPhone());
        assertTrue(check.isFinishing());
    }

    @Test
    public void signInWithAVoiceCode() {
        Activity check = loginScreen();
        assertEquals(View.VISIBLE, check.findViewById(R.id.ll_speak_code).getVisibility());
        type(check, R.id.et_phone, "13900000003");
        assertEquals(2, codeCheck(check, R.id.iv_version_code_phone).mode);
        assertEquals(backend.server.accounts.get("13900000003").consId, UserMsgSF.getInstance().getUserId());
    }

    @Test
    public void codeScreenChecksPhoneCodeIdCodeLengthAndTheAgreementBox() {
        Activity check = loginScreen();
        int served = backend.server.log.size();
        type(check, R.id.et_phone, "139000000");
        click(check, R.id.iv_version_code_msg);
        assertEquals("手机号码格式不对，请确认手机号", toast());
        type(check, R.id.et_phone, "13900000004");
        // A code typed before any code was sent is refused with 请获取验证码.
        type(check, R.id.et_ver_code, "123456");
        click(check, R.id.bt_next);
        assertEquals("请获取验证码", toast());
        ((CheckBox) check.findViewById(R.id.ck_regist_agreement)).setChecked(false);
        click(check, R.id.iv_version_code_msg);
        assertEquals("请确认小桥充电《用户注册协议》", toast());
        assertEquals(served, backend.server.log.size());

        ((CheckBox) check.findViewById(R.id.ck_regist_agreement)).setChecked(true);
        click(check, R.id.iv_version_code_msg);
        type(check, R.id.et_ver_code, "12345");
        click(check, R.id.bt_next);
        assertEquals("验证码格式不对，请重新输入", toast());
        // The wrong code always differs from the sent one: if the sent code is "000000" the test
        // types "111111", otherwise "000000".
        String wrong = lastCode().code.equals("000000") ? "111111" : "000000";
        type(check, R.id.et_ver_code, wrong);
        click(check, R.id.bt_next);
        assertEquals("验证码错误", toast());
        // A refused code leaves no key stored.
        assertNull(UserMsgSF.getInstance().getUserKey());
    }

    @Test
    public void forgotPasswordSetsANewOneThroughTheCodeCheck() {
        backend.server.signUp("13800000005", "old123");
        Activity check = loginScreen();
        click(check, R.id.tv_other_login_style);
        Activity login = next(check);
        click(login, R.id.tv_forgot_pwd);
        Activity forgot = next(login);
        assertEquals("忘记密码", ((TextView) forgot.findViewById(R.id.tv_center)).getText().toString());
        type(forgot, R.id.et_phone, "13800000005");
        assertEquals(3, codeCheck(forgot, R.id.iv_version_code_msg).type);
        Activity reset = next(forgot);
        assertEquals(View.VISIBLE, reset.findViewById(R.id.tv_set_pwd_hint).getVisibility());
        type(reset, R.id.et_pwd, "new123");
        type(reset, R.id.et_pwd_again, "new124");
        click(reset, R.id.bt_ok);
        assertEquals("两次输入密码不同，请确认", toast());
        // "new12" is 5 characters and also differs from "new124". The length message wins, so the
        // length check comes before the match check.
        type(reset, R.id.et_pwd, "new12");
        click(reset, R.id.bt_ok);
        assertEquals("请输入6~16位密码", toast());
        type(reset, R.id.et_pwd, "new124");
        click(reset, R.id.bt_ok);
        assertEquals("new124", backend.server.accounts.get("13800000005").password);
        assertTrue(reset.isFinishing());
    }

    @Test
    public void setPasswordForTheSignedInPhone() {
        backend.signIn("13800000006");
        CheckPhoneAc.launchAc(host, CheckPhoneAc.FROM_SET_PWD);
        Activity check = next(host);
        // The phone field is filled from the signed-in phone in UserMsgSF.
        assertEquals("13800000006", ((EditText) check.findViewById(R.id.et_phone)).getText().toString());
        assertEquals(4, codeCheck(check, R.id.iv_version_code_msg).type);
        Activity reset = next(check);
        type(reset, R.id.et_pwd, "pwd12345");
        type(reset, R.id.et_pwd_again, "pwd12345");
        click(reset, R.id.bt_ok);
        assertEquals("pwd12345", backend.server.accounts.get("13800000006").password);
        // Setting the password clears the stored key, so the user is signed out afterwards.
        assertNull(UserMsgSF.getInstance().getUserKey());
    }

    @Test
    public void changePhoneChecksTheOldNumberThenTheNewOne() {
        Backend.Account a = backend.signIn("13800000007");
        CheckPhoneAc.launchAc(host, CheckPhoneAc.FROM_CHANGE_PHONE_OLD);
        Activity old = next(host);
        assertEquals("原手机号码", ((TextView) old.findViewById(R.id.tv_center)).getText().toString());
        assertEquals(6, codeCheck(old, R.id.iv_version_code_msg).type);
        Activity fresh = next(old);
        assertEquals("新手机号码", ((TextView) fresh.findViewById(R.id.tv_center)).getText().toString());
        type(fresh, R.id.et_phone, "13800000008");
        assertEquals(7, codeCheck(fresh, R.id.iv_version_code_msg).type);
        assertEquals("13800000008", UserMsgSF.getInstance().getUserPhone());
        // The server moves the same account object to the new phone key.
        assertEquals(a, backend.server.accounts.get("13800000008"));
        assertTrue(fresh.isFinishing());
    }

    @Test
    public void agreementsOpenFromBothSignInScreens() {
        Activity check = loginScreen();
        assertEquals("小桥充电《用户注册协议》", ((TextView) check.findViewById(R.id.tv_regist_agreement)).getText().toString());
        click(check, R.id.tv_regist_agreement);
        Activity agreement = next(check);
        assertEquals("注册协议", ((TextView) agreement.findViewById(R.id.tv_center)).getText().toString());
        click(agreement, R.id.iv_left);
        assertTrue(agreement.isFinishing());
        click(check, R.id.tv_privacy);
        // The privacy link passes "privacy.html" as the type extra, and the login screen's user
        // link passes "register.html".
        assertEquals("privacy.html", Shadows.shadowOf(check).getNextStartedActivity().getStringExtra("type"));

        click(check, R.id.tv_other_login_style);
        Activity login = next(check);
        click(login, R.id.tv_user);
        assertEquals("register.html", Shadows.shadowOf(login).getNextStartedActivity().getStringExtra("type"));
        click(login, R.id.tv_private);
        assertEquals("隐私协议", ((TextView) next(login).findViewById(R.id.tv_center)).getText().toString());
    }

    @Test
    public void theScanEntryHandsItsOriginToThePasswordScreen() {
        UtilMethod.isLoginType(host, 0, 1);
        Activity check = next(host);
        click(check, R.id.tv_other_login_style);
        // The origin given to isLoginType reaches the password screen as the loginCome extra, as 1
        // and then 2.
        assertEquals(1, Shadows.shadowOf(check).getNextStartedActivity().getIntExtra("loginCome", 0));
        UtilMethod.isLoginType(host, 0, 2);
        check = next(host);
        click(check, R.id.tv_other_login_style);
        assertEquals(2, Shadows.shadowOf(check).getNextStartedActivity().getIntExtra("loginCome", 0));
    }
}

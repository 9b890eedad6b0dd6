/*
 * Drives a phone-plus-verification-code screen shared by login, forgotten password, set password
 * and both steps of a phone number change, selected by the int "from" extra. init reads the extras
 * and adjusts the layout for that entry, then taps go through onClick. The two code buttons call
 * netToGetVersionCode, which stores the returned code id and send time and starts a one-second
 * ticker that locks those buttons for about a minute. The next button calls netToCheckVersionCode,
 * which sends that stored id, and a success goes to afterCheckVersionCode for the follow-up that
 * depends on the entry.
 */
package com.elnevik.xqc.main.start.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.start.LOGIN_STATE;
import com.elnevik.xqc.main.start.bean.ResVerifiyCodeCheckBean;
import com.elnevik.xqc.main.start.bean.ResVerifiyCodeSendBean;
import com.elnevik.xqc.util.appCustom.CustomAuth;
import com.elnevik.xqc.util.dataSave.HandSfUtil;
import com.elnevik.xqc.util.dataSave.UserMsgSF;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;
import com.elnevik.xqc.util.view.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * 检查手机号和验证码
 */
@EActivity(R.layout.ac_check_phone)
public class CheckPhoneAc extends BaseAc {


    /**
     * Entry codes carried in the "from" extra; getCodeByFrom turns each into the server-side type
     * and afterCheckVersionCode picks the next step from it. Values not listed here fall to the
     * defaults of those switches.
     */
    public static final int FROM_LOGIN = 0;
    public static final int FROM_FORGOT_PWD = 2;
    public static final int FROM_SET_PWD = 3;
    public static final int FROM_CHANGE_PHONE_OLD = 5;
    public static final int FROM_CHANGE_PHONE_NEW = 6;


    /**
     * Read once in init; a missing "from" extra makes that unboxing cast throw, which the launch
     * helpers below avoid by always setting it.
     */
    private int from;//进入页面的入口
    /**
     * Zero means no code has been fetched yet; netToCheckVersionCode refuses to submit until a
     * successful send replaces it.
     */
    private int codeIdOfNetGet = 0;//获取验证码，返回的codeId
    /**
     * Wall-clock milliseconds of the last successful send; while it is zero the ticker shows no
     * countdown and leaves the code buttons clickable.
     */
    private long getCodeTime;

    @ViewById
    protected TextView tv_other_login_style;
    @ViewById
    protected TextView tv_center;
    @ViewById
    protected ImageView iv_logo;
    @ViewById
    protected ImageView iv_left;
    @ViewById
    protected ImageView iv_version_code_msg;
    @ViewById
    protected ImageView iv_version_code_phone;
    @ViewById
    protected EditText et_phone;
    @ViewById
    protected EditText et_ver_code;
    @ViewById
    protected TextView tv_countdown;
    @ViewById
    protected Button bt_next;

    //隐私协议
    @ViewById
    protected LinearLayout ll_regist_agreement;
    @ViewById
    protected CheckBox ck_regist_agreement;
    @ViewById
    protected TextView tv_regist_agreement;
    @ViewById
    protected TextView tv_privacy;
    //语音验证码
    @ViewById
    protected LinearLayout ll_speak_code;
    @ViewById
    protected LinearLayout ll_get_code_desc;
    /**
     * 0 for a plain entry, 1 and 2 set by launchAcForScanFm and launchAcForMyFm; only the login
     * entry uses it, to choose analytics events and which password-login launcher to open.
     */
    private int loginCome = 0; //一个页面有两个不同的登陆入口  我的 && 扫一扫


    /**
     * Main-thread handler and self-reposting ticker, both created in init; onDestroy removes the
     * callback and drops the handler.
     */
    private Handler timeHandler;
    private Runnable timeRunnable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    protected void init() {
        // The voice option rows and the input hint follow the CustomAuth flag, so the code field
        // hint matches the modes the user can request.
        if (CustomAuth.isNeedSpeakCode()) {
            ll_speak_code.setVisibility(View.VISIBLE);
            ll_get_code_desc.setVisibility(View.VISIBLE);
            et_ver_code.setHint("短信或语音验证码");
        } else {
            ll_speak_code.setVisibility(View.GONE);
            ll_get_code_desc.setVisibility(View.GONE);
            et_ver_code.setHint("短信验证码");
        }

        iv_left.setVisibility(View.VISIBLE);
        // Views are already bound here, because the wrapper subclass calls init after
        // setContentView, so initVisiableByFrom can change them.
        from = (int) getIntent().getExtras().get("from");
        loginCome = getIntent().getIntExtra("loginCome", 0);


        initVisiableByFrom();

        tv_regist_agreement.setText(getString(R.string.app_name) + getString(R.string.str_zcxy));

        // Pressing the keyboard's go action runs the same path as tapping the next button;
        // returning false leaves the event to default handling as well.
        et_ver_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    bt_next.performClick();
                }
                return false;
            }
        });
        timeHandler = new Handler();
        timeRunnable = new Runnable() {
            @Override
            public void run() {
                // The runnable reposts itself before updating, so it keeps ticking every second
                // after the countdown ends, until onDestroy removes it.
                long nowTime = System.currentTimeMillis();
                timeHandler.postDelayed(timeRunnable, 1000);
                // Example: 12,500 ms after a send, 12500/1000 is 12 in long division, so the label
                // shows 48 s and both code buttons stay unclickable; from 59,000 ms on, the label
                // clears and the buttons unlock.
                if (getCodeTime > 0 && (nowTime - getCodeTime < 59000)) {
                    tv_countdown.setText("发送" + (60 - (nowTime - getCodeTime) / 1000) + "s");
                    setYanzNoClick();
                } else {
                    tv_countdown.setText("");
                    setYanzClick();
                }
            }
        };
    }

    /**
     * Labels start as the generic next text with an empty title; each entry overrides only what it
     * needs, and an unknown value keeps those defaults.
     */
    private void initVisiableByFrom() {
        String centerTitle = "";
        String nextBt = "下一步";
        switch (from) {
            case FROM_LOGIN:
                nextBt = "登录";
                centerTitle = "登录";
                iv_logo.setVisibility(View.VISIBLE);
                tv_other_login_style.setVisibility(View.VISIBLE);
                ll_regist_agreement.setVisibility(View.VISIBLE);
                break;
            case FROM_FORGOT_PWD:
                iv_logo.setVisibility(View.VISIBLE);
                centerTitle = "忘记密码";
                break;
            case FROM_SET_PWD:
                centerTitle = "设置密码";
                // Set-password and old-phone entries prefill the stored user phone and set
                // TYPE_NULL, so the soft keyboard offers no input and the code is requested for
                // the stored number.
                et_phone.setText(UserMsgSF.getInstance().getUserPhone());
                et_phone.setInputType(InputType.TYPE_NULL);
                break;
            case FROM_CHANGE_PHONE_OLD:
                centerTitle = "原手机号码";
                et_phone.setText(UserMsgSF.getInstance().getUserPhone());
                et_phone.setInputType(InputType.TYPE_NULL);
                break;
            case FROM_CHANGE_PHONE_NEW:
                centerTitle = "新手机号码";
                nextBt = "完成";
                break;
        }
        tv_center.setText(centerTitle);
        bt_next.setText(nextBt);
    }

    @Click({R.id.iv_left, R.id.iv_version_code_msg, R.id.iv_version_code_phone, R.id.tv_other_login_style, R.id.bt_next,
            R.id.tv_regist_agreement, R.id.tv_privacy})
    protected void onClick(View view) {
        // The agreement checkbox is tested before the switch, so while it is unchecked every
        // listed view, back arrow and agreement links included, only shows the toast.
        if (!ck_regist_agreement.isChecked()) {
            ToastUtil.show(this, "请确认" + getString(R.string.app_name) + getString(R.string.str_zcxy));
            return;
        }
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_version_code_msg:
                // Both buttons send the same entry-derived type; the second argument picks SMS or
                // voice as documented on netToGetVersionCode.
                netToGetVersionCode(getCodeByFrom(), 1);
                break;
            case R.id.iv_version_code_phone:
                netToGetVersionCode(getCodeByFrom(), 2);
                break;
            case R.id.tv_other_login_style:
                // The alternate login link keeps the entry origin by calling the matching
                // LoginPwdAc launcher.
                if (loginCome == 1) {
                    //扫一扫登陆链接过来的
                    LoginPwdAc.launchAcForScanFm(this);
                } else if (loginCome == 2) {
                    //我的登陆链接过来的
                    LoginPwdAc.launchAcForMyFm(this);
                } else {
                    LoginPwdAc.launchAc(this);
                }

                break;
            case R.id.bt_next:
                // Analytics for the login entry fire on every tap of the next button, before any
                // validation in netToCheckVersionCode.
                if (from == FROM_LOGIN) {
                    //"登陆页"进入的
                    if (loginCome == 1) {
                        //扫一扫登陆链接过来的
                        UtilMethod.updataEvent("event1");
                    } else if (loginCome == 2) {
                        //我的登陆链接过来的
                        UtilMethod.updataEvent("event98");
                    }
                }
                netToCheckVersionCode();
                break;
            case R.id.tv_regist_agreement:
                AgreementAc.launchActivity(this, AgreementAc.AGREEMENT_REGISTER);
                break;
            case R.id.tv_privacy:
                AgreementAc.launchActivity(this, AgreementAc.AGREEMENT_PRIVACY);
                break;
        }
    }

    //按入口取验证码type
    private int getCodeByFrom() {
        // Both the send and the check call this, so the type in the check request always matches
        // the one used to fetch the code; an unknown entry yields 0.
        int type = 0;
        switch (from) {
            case FROM_LOGIN:
                type = 2;
                break;
            case FROM_FORGOT_PWD:
                type = 3;
                break;
            case FROM_SET_PWD:
                type = 4;
                break;
            case FROM_CHANGE_PHONE_OLD:
                type = 6;
                break;
            case FROM_CHANGE_PHONE_NEW:
                type = 7;
                break;
        }
        return type;
    }


    /**
     * 验证码校验成功后，按入口处理
     */
    private void afterCheckVersionCode(ResVerifiyCodeCheckBean resCodeCheck, String phoneNo) {
        switch (from) {
            case FROM_LOGIN:
                // Login runs the clear before storing the returned key, id and phone, then posts
                // LOGIN on the default EventBus for its subscribers, and closes.
                HandSfUtil.clearForUserReLogin();
                UserMsgSF.getInstance().saveUserKey(resCodeCheck.key);
                UserMsgSF.getInstance().saveUserId(resCodeCheck.consId);
                UserMsgSF.getInstance().saveUserPhone(phoneNo);
                EventBus.getDefault().post(LOGIN_STATE.LOGIN);
                finish();
                break;
            case FROM_FORGOT_PWD:
                // Password flows forward the phone and the returned id and key, with the matching
                // entry code, to ResetPwdAc before closing.
                ResetPwdAc.launchAc(this, ResetPwdAc.FROM_FORGOT_PWD, phoneNo, resCodeCheck.consId, resCodeCheck.key);
                finish();
                break;
            case FROM_SET_PWD:
                ResetPwdAc.launchAc(this, ResetPwdAc.FROM_SET_PWD, phoneNo, resCodeCheck.consId, resCodeCheck.key);
                finish();
                break;
            case FROM_CHANGE_PHONE_OLD:
                // Verifying the old number opens a fresh instance for the new one; launchAc sets
                // no loginCome, so that instance has 0.
                launchAc(this, CheckPhoneAc.FROM_CHANGE_PHONE_NEW);
                finish();
                break;
            case FROM_CHANGE_PHONE_NEW:
                // The new number is saved as the user's phone only after its own code checks out.
                UserMsgSF.getInstance().saveUserPhone(phoneNo);
                finish();
                break;
            default:
                finish();
                break;
        }
    }


    /**
     * 短信验证码获取，codeMode 1短信,2语音
     */
    private void netToGetVersionCode(int type, int codeMode) {
        // The phone test only requires exactly 11 characters, not that they are digits; the same
        // test guards the check request.
        String phoneNo = et_phone.getText().toString();
        if (TextUtils.isEmpty(phoneNo) || phoneNo.length() != 11) {
            ToastUtil.show(this, "手机号码格式不对，请确认手机号");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("phoneNo", phoneNo);
        map.put("type", type);
        map.put("codeMode", codeMode);
        HttpReq.build(this)
                .setHttpMode(HttpReq.MODE_POST_JSON)
                .setUrl("/api/cons/verifiyCode/_send")
                .setParamMap(map)
                .setHttpReqCallBack(new HttpReqCallBack<ResVerifiyCodeSendBean>(new TypeToken<ResBaseBean<ResVerifiyCodeSendBean>>() {
                }) {
                    @Override
                    public void succeed(ResVerifiyCodeSendBean data) {
                        // The send timestamp, the button lock and the ticker start together, so
                        // the countdown begins at 60 s.
                        codeIdOfNetGet = data.verifiyCodeId;
                        getCodeTime = System.currentTimeMillis();
                        setYanzNoClick();
                        timeHandler.post(timeRunnable);
                    }
                }).startRequest();
    }

    private void netToCheckVersionCode() {
        // Final so the callback saves the number as submitted, even if the field changes while the
        // request is pending.
        final String phoneNo = et_phone.getText().toString();
        if (TextUtils.isEmpty(phoneNo) || phoneNo.length() != 11) {
            ToastUtil.show(this, "手机号码格式不对，请确认手机号");
            return;
        }
        if (codeIdOfNetGet == 0) {
            ToastUtil.show(this, "请获取验证码");
            return;
        }
        String ver_code = et_ver_code.getText().toString();
        // The code must be exactly 6 characters; the server still decides whether it is correct,
        // and only a success reaches afterCheckVersionCode.
        if (TextUtils.isEmpty(ver_code) || ver_code.length() != 6) {
            ToastUtil.show(this, "验证码格式不对，请重新输入");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("phoneNo", phoneNo);
        map.put("type", getCodeByFrom());
        map.put("verifiyCode", ver_code);
        map.put("verifiyCodeId", codeIdOfNetGet);
        map.put("consFrom", "01");

        HttpReq.build(this)
                .setHttpMode(HttpReq.MODE_POST_JSON)
                .setUrl("/api/cons/verifiyCode/_check")
                .setParamMap(map)
                .setHttpReqCallBack(new HttpReqCallBack<ResVerifiyCodeCheckBean>(new TypeToken<ResBaseBean<ResVerifiyCodeCheckBean>>() {
                }) {
                    @Override
                    public void succeed(ResVerifiyCodeCheckBean data) {
                        afterCheckVersionCode(data, phoneNo);
                    }
                }).startRequest();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops the ticker from touching views of a destroyed screen;
        // clearing the handler afterwards drops the reference.
        timeHandler.removeCallbacks(timeRunnable);
        timeHandler = null;
    }

    @Override
    public void finish() {
        super.finish();
        // Because afterCheckVersionCode also calls finish, these exit events fire on a successful
        // login as well as on back.
        if (from == FROM_LOGIN) {
            if (loginCome == 1) {
                //扫一扫登陆链接过来的
                UtilMethod.updataEvent("event4");
            } else if (loginCome == 2) {
                //我的登陆链接过来的
                UtilMethod.updataEvent("event101");
            }
        }
    }


    /**
     * 按钮显示状态
     */

    private void setYanzClick() {
        // Only clickability changes, not appearance; with it off, taps on the code buttons never
        // reach onClick.
        iv_version_code_msg.setClickable(true);
        iv_version_code_phone.setClickable(true);
    }

    private void setYanzNoClick() {
        iv_version_code_msg.setClickable(false);
        iv_version_code_phone.setClickable(false);
    }

    public static void launchAc(Activity context, int from) {
        // The intent names the subclass CheckPhoneAc_, which sets the layout, binds the views and
        // then calls init; this class's own onCreate does none of that.
        Intent intent = new Intent(context, CheckPhoneAc_.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Same as launchAc but tags the scan entry with loginCome 1; launchAcForMyFm tags the other
     * entry with 2.
     */
    public static void launchAcForScanFm(Activity context, int from) {
        Intent intent = new Intent(context, CheckPhoneAc_.class);
        intent.putExtra("from", from);
        intent.putExtra("loginCome", 1);
        context.startActivity(intent);
    }

    public static void launchAcForMyFm(Activity context, int from) {
        Intent intent = new Intent(context, CheckPhoneAc_.class);
        intent.putExtra("from", from);
        intent.putExtra("loginCome", 2);
        context.startActivity(intent);
    }

}

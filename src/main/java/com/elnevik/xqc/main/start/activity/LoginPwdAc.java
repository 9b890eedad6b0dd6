/*
 * Password login screen: it checks an 11-character phone number and a 6 to 16 character password,
 * posts them as JSON to the login endpoint, and on success stores the returned key and id with the
 * phone. It then broadcasts LOGIN_STATE.LOGIN and closes. The loginCome extra (0 by default, 1 or
 * 2 from the two dedicated launchers) decides which tracking event is sent when the
 * forgot-password link is used and when the screen finishes. Other links open the phone-check flow
 * or the agreement pages.
 */
package com.elnevik.xqc.main.start.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.start.LOGIN_STATE;
import com.elnevik.xqc.main.start.bean.ResVerifiyCodeCheckBean;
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
 * 登录-密码.
 */
@EActivity(R.layout.ac_login_pwd)
public class LoginPwdAc extends BaseAc {

    @ViewById protected TextView tv_center;
    @ViewById protected TextView tv_right;
    @ViewById protected TextView tv_other_login_style;
    @ViewById protected ImageView iv_left;
    @ViewById protected EditText et_phone;
    @ViewById protected EditText et_pwd;
    @ViewById protected Button bt_login;


    /**
     * Read from the intent in init; only the values 1 and 2 trigger tracking events, and any other
     * value sends none.
     */
    private int loginCome = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews protected void init(){
        iv_left.setVisibility(View.VISIBLE);
        tv_center.setText("登录");
        loginCome = getIntent().getIntExtra("loginCome",0);

        et_pwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Pressing the keyboard's Go action runs the same validation and request as
                // tapping the button; returning false leaves the editor's default handling in
                // place.
                if (actionId == EditorInfo.IME_ACTION_GO){
                    bt_login.performClick();
                }
                return false;
            }
        });
    }

    /**
     * tv_forgot_pwd, tv_private and tv_user have no fields here; they are matched only by id in
     * the switch below.
     */
    @Click({R.id.bt_login,R.id.iv_left,R.id.tv_other_login_style,R.id.tv_forgot_pwd,R.id.tv_private,R.id.tv_user})
    protected void onClick(View view){
        switch (view.getId()){
            case R.id.bt_login:
                netToLogin();
                break;
            case R.id.tv_other_login_style:
                CheckPhoneAc.launchAc(this,CheckPhoneAc.FROM_LOGIN);
                break;
            // For example, with loginCome 2, "event99" is sent and then the forgot-password check
            // flow opens.
            case R.id.tv_forgot_pwd:
                // The tracking event is sent before the reset flow opens.
                if (loginCome == 1)
                    UtilMethod.updataEvent("event2");
                else if (loginCome == 2)
                    UtilMethod.updataEvent("event99");
                CheckPhoneAc.launchAc(this,CheckPhoneAc.FROM_FORGOT_PWD);
                break;
            case R.id.tv_private:
                AgreementAc.launchActivity(this, AgreementAc.AGREEMENT_PRIVACY);
                break;
            case R.id.tv_user:
                AgreementAc.launchActivity(this, AgreementAc.AGREEMENT_REGISTER);
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // Runs on back, on the left icon and after a successful login, so the exit event for
        // loginCome 1 or 2 is sent in all three cases.
        super.finish();
        if(loginCome == 1){
            UtilMethod.updataEvent("event3");
        }else if (loginCome == 2){
            UtilMethod.updataEvent("event100");
        }

    }

    public static void launchAc(Activity ac){
        Intent intent = new Intent(ac,LoginPwdAc_.class);
        ac.startActivity(intent);
    }

    public static void launchAc(Activity ac,int loginCome){
        Intent intent = new Intent(ac,LoginPwdAc_.class);
        intent.putExtra("loginCome",loginCome);
        ac.startActivity(intent);
    }

    public static void launchAcForScanFm(Activity ac){
        Intent intent = new Intent(ac,LoginPwdAc_.class);
        intent.putExtra("loginCome",1);
        ac.startActivity(intent);
    }

    public static void launchAcForMyFm(Activity ac){
        Intent intent = new Intent(ac,LoginPwdAc_.class);
        intent.putExtra("loginCome",2);
        ac.startActivity(intent);
    }

    private void netToLogin(){
        final String phone = et_phone.getText().toString();
        // Only the length is checked: "1380000" (7 characters) is rejected, while any 11
        // characters, digits or not, pass on to the password check.
        if (TextUtils.isEmpty(phone) || phone.length() != 11){
            ToastUtil.show(this,"手机号码格式不对，请确认手机号");
            return;
        }
        String pwd = et_pwd.getText().toString();
        if (!isOk(pwd))
            return;

        Map<String,Object> map = new HashMap<>();
        map.put("phoneNo",phone);
        map.put("consPwd",pwd);
        // The phone and password go in the JSON body alongside this fixed consFrom value.
        map.put("consFrom", "01");
        HttpReq.build(this)
                .setHttpMode(HttpReq.MODE_POST_JSON)
                .setUrl("/api/cons/_login")
                .setParamMap(map)
                .setHttpReqCallBack(new HttpReqCallBack<ResVerifiyCodeCheckBean>(
                        new TypeToken<ResBaseBean<ResVerifiyCodeCheckBean>>(){}) {
                    @Override
                    public void succeed(ResVerifiyCodeCheckBean res) {
                        // Saved data is cleared before the new key and id are stored, so nothing
                        // from an earlier account remains alongside them.
                        HandSfUtil.clearForUserReLogin();
                        UserMsgSF.getInstance().saveUserKey(res.key);
                        UserMsgSF.getInstance().saveUserId(res.consId);
                        // The phone sent with the request is saved, whatever the field holds now.
                        UserMsgSF.getInstance().saveUserPhone(phone);
                        // Other screens listening on the default EventBus learn of the login
                        // before this one closes.
                        EventBus.getDefault().post(LOGIN_STATE.LOGIN);
                        LoginPwdAc.this.finish();
                    }
                }).startRequest();
    }

    private boolean isOk(String pwd){
        // The bounds are inclusive: 6 and 16 characters pass, while 5 or 17 show the toast and
        // stop the request.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 16 ){
            ToastUtil.show(this,"请输入6~16位密码");
            return false;
        }
        return true;
    }
}

/*
 * Screen for entering a new password twice. It sends the password with the phone, id and key
 * passed in by launchAc to the password endpoint as a PUT. On success it clears saved login data,
 * broadcasts LOGIN_STATE.RESET_PWD and closes. The from extra chooses among three entry modes, but
 * each of the three sets the same title and hint and sends the same request.
 */
package com.elnevik.xqc.main.start.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.start.LOGIN_STATE;
import com.elnevik.xqc.util.dataSave.HandSfUtil;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;
import com.elnevik.xqc.util.view.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * 设置密码-重置密码.
 */
@EActivity(R.layout.ac_reset_pwd)
public class ResetPwdAc extends BaseAc {

    @ViewById protected TextView tv_center;
    @ViewById protected ImageView iv_left;
    @ViewById protected TextView tv_set_pwd_hint;
    @ViewById protected EditText et_pwd;
    @ViewById protected EditText et_pwd_again;
    @ViewById protected Button bt_ok;

    public static final int FROM_FORGOT_PWD = 1;//忘记密码
    public static final int FROM_UPDATE_PWD = 2;//更新密码
    public static final int FROM_SET_PWD = 3;//设置密码

    /**
     * Any value other than the three constants, including this default 0, leaves the title unset
     * and makes the OK button do nothing.
     */
    private int from  = 0;

    private String userId = "";
    private String userPhone = "";
    private String userKey = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews protected void init(){
        // All four extras are read unconditionally, so the screen expects to be started through
        // launchAc, which puts each of them; from must be stored as an int.
        from = (int) getIntent().getExtras().get("from");
        userId = (String) getIntent().getExtras().get("userId");
        userPhone = (String) getIntent().getExtras().get("userPhone");
        userKey = (String) getIntent().getExtras().get("userKey");
        iv_left.setVisibility(View.VISIBLE);



        // Every branch sets the same title and shows the hint; the switch only excludes unknown
        // modes.
        switch (from){
            case FROM_FORGOT_PWD:
                tv_center.setText("设置密码");
                tv_set_pwd_hint.setVisibility(View.VISIBLE);
                break;
            case FROM_UPDATE_PWD:
                tv_center.setText("设置密码");
                tv_set_pwd_hint.setVisibility(View.VISIBLE);
                break;
            case FROM_SET_PWD:
                tv_center.setText("设置密码");
                tv_set_pwd_hint.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Click({R.id.bt_ok,R.id.iv_left})
    protected void click(View view){
        switch (view.getId()){
            case R.id.bt_ok:
                String pwd = et_pwd.getText().toString();
                String pwdAgain = et_pwd_again.getText().toString();
                // The length check comes before the match check: "12345" typed twice shows the
                // length toast, while "123456" and "1234567" show the mismatch toast.
                if (!isOk(pwd))
                    return;
                if (!pwd.equals(pwdAgain)){
                    ToastUtil.show(this,"两次输入密码不同，请确认");
                    return;
                }
                okClickByFrom(pwd);
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    private void okClickByFrom(String pwd){
        // The three modes fall through to one shared request, so they differ only in how the
        // screen was reached.
        switch (from){
            case FROM_FORGOT_PWD:
            case FROM_UPDATE_PWD:
            case FROM_SET_PWD:
                netToResetPwd(pwd);
                break;

        }
    }

    private void netToResetPwd(String pwd){
        Map<String,Object> map = new HashMap<>();
        map.put("phoneNo",userPhone);
        map.put("password",pwd);
        // The same validated string fills both fields, since the click handler already confirmed
        // both inputs are equal.
        map.put("checkPwd",pwd);
        map.put("key",userKey);
        map.put("consId",userId);
        HttpReq.build(this)
                .setHttpMode(HttpReq.MODE_PUT)
                .setUrl("/api/cons/pwd")
                .setParamMap(map)
                .setHttpReqCallBack(new HttpReqCallBack<Object>(
                        new TypeToken<ResBaseBean<Object>>(){}) {
                    @Override
                    public void succeed(Object obj) {
                        // Stored login data is cleared after a reset, so the user has to sign in
                        // again with the new password.
                        HandSfUtil.clearForUserReLogin();
                        EventBus.getDefault().post(LOGIN_STATE.RESET_PWD);
                        ResetPwdAc.this.finish();
                    }
                }).startRequest();
    }

    private boolean isOk(String pwd){
        // The limits match the login screen: between 6 and 16 characters inclusive.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 16 ){
            ToastUtil.show(this,"请输入6~16位密码");
            return false;
        }
        return true;
    }

    public static void launchAc(Activity ac, int from, String userPhone,
                                String userId, String userKey){
        Intent intent = new Intent(ac,ResetPwdAc_.class);
        intent.putExtra("from",from);
        intent.putExtra("userPhone",userPhone);
        intent.putExtra("userId",userId);
        intent.putExtra("userKey",userKey);
        ac.startActivity(intent);
    }

}

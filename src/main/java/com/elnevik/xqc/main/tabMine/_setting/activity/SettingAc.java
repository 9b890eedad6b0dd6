/*
 * Settings screen: it shows whether the user has a login password and routes taps to the about
 * page, the phone-change check, the password flow or logout. On setup, init fetches the user's
 * record, and the reply sets the password row text. The click handler later reads that text to
 * choose between setting a new password and verifying the old one. Logout clears the stored user
 * data, posts LOGIN_STATE.LOGOUT on the default EventBus and closes the screen. It is started as
 * SettingAc_, which binds the views and clicks.
 */
package com.elnevik.xqc.main.tabMine._setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.start.LOGIN_STATE;
import com.elnevik.xqc.main.start.activity.CheckPhoneAc;
import com.elnevik.xqc.main.tabMine.activity.AboutAc;
import com.elnevik.xqc.main.tabMine.bean.ResUserInfoBean;
import com.elnevik.xqc.util.dataSave.HandSfUtil;
import com.elnevik.xqc.util.dataSave.UserMsgSF;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;
import com.elnevik.xqc.util.view.DialogUtil;
import com.elnevik.xqc.util.view.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EActivity(R.layout.ac_setting)
public class SettingAc extends BaseAc {
    @ViewById protected ImageView iv_left;
    @ViewById protected TextView tv_center;
    @ViewById protected TextView tv_login_pwd,tv_phone;
    @ViewById protected LinearLayout ll_login_pwd,ll_phone;
    /**
     * Marker text for the no-password state. The click branch compares the row's text against this
     * same string, so what is shown and what is tested stay in step.
     */
    private final String noPwdKey="设置";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    protected void init() {
        iv_left.setVisibility(View.VISIBLE);
        tv_center.setText("设置");
        // The request is asynchronous. Until it answers, the row keeps the layout's text, so a tap
        // before the reply is decided by whatever the layout shows.
        netToGetUserInfo();
    }

    @Click({R.id.iv_left,R.id.bt_logout,R.id.ll_about,R.id.ll_login_pwd,R.id.ll_phone})
    protected void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_left:finish();break;
            case R.id.ll_about:{
                AboutAc.launchAc(this);
            }break;
            case R.id.ll_phone:{
                // Starts the phone check in the mode for changing the number, beginning with the
                // current phone.
                CheckPhoneAc.launchAc(this,CheckPhoneAc.FROM_CHANGE_PHONE_OLD);
            }break;
            case R.id.ll_login_pwd:{
                // When the row shows noPwdKey, the user goes through the phone check to set one.
                // Any other text sends the user to verify the old password first.
                if(!TextUtils.isEmpty(tv_login_pwd.getText().toString())&&
                        tv_login_pwd.getText().toString().equals(noPwdKey)){
                    CheckPhoneAc.launchAc(this,CheckPhoneAc.FROM_SET_PWD);
                }else{
                    OldPwdAuthAc.launchAc(this);
                }


            }break;
            case R.id.bt_logout:{
                // Confirmation dialog: the left button does nothing and the right button logs out.
                ToastUtil.show(this, "确认退出登录？",
                        R.mipmap.tip_prompt,
                        "取消", "确定", new DialogUtil.DialogUtilCallBack() {
                            @Override
                            public void rightClick() {
                                // Stored data is cleared before the event is posted, so LOGOUT
                                // subscribers run after the user data is gone. finish then closes
                                // this screen.
                                HandSfUtil.clearForUserReLogin();
                                EventBus.getDefault().post(LOGIN_STATE.LOGOUT);
                                finish();
                            }

                            @Override
                            public void leftClick() {

                            }
                        });
            }break;
        }
    }

    /**
     * 网络获取用户的信息，显示是否已设置登录密码
     */
    private void netToGetUserInfo(){
        // GET request with the stored user id in the path. The callbacks below are the only
        // writers of tv_login_pwd.
        HttpReq.build(this)
                .setHttpMode(HttpReq.MODE_GET)
                .setUrl("/api/cons/"+ UserMsgSF.getInstance().getUserId())
                .setHttpReqCallBack(new HttpReqCallBack<ResUserInfoBean>(new TypeToken<ResBaseBean<ResUserInfoBean>>(){}) {
                    @Override
                    public void succeed(ResUserInfoBean data) {
                        // "1" shows a masked placeholder. "0" and any other value show noPwdKey,
                        // which leads a later tap into the set-password flow.
                        if(data.hasLoginPwd.equals("0")){
                            tv_login_pwd.setText(noPwdKey);
                        }else if(data.hasLoginPwd.equals("1")){
                            tv_login_pwd.setText("* * * * * *");
                        }else{
                            tv_login_pwd.setText(noPwdKey);
                        }
                    }

                    @Override
                    public void onUnSucceedForce(int code, String msg) {
                        // A rejection from the server and a network failure both fall back to
                        // noPwdKey after the base handling runs. A failed lookup therefore also
                        // sends the user to the set-password flow.
                        super.onUnSucceedForce(code, msg);
                        tv_login_pwd.setText(noPwdKey);
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        tv_login_pwd.setText(noPwdKey);
                    }
                })
                .startRequest();

    }

    /**
     * Starts SettingAc_, the subclass that sets the layout and binds the views. Starting SettingAc
     * itself would never call init.
     */
    public static void launchAc(Activity ac){
        ac.startActivity(new Intent(ac,SettingAc_.class));
    }

}

/*
 * Asks the logged-in user for the current password, checks its length locally, then posts it with
 * the stored phone number to the server. On success it opens ResetPwdAc in update-password mode.
 * The view fields are filled and onClick is wired by the OldPwdAuthAc_ subclass, which is also the
 * class launchAc starts, so init runs only after the layout's views are bound.
 */
package com.elnevik.xqc.main.tabMine._setting.activity;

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
import com.elnevik.xqc.main.start.activity.ResetPwdAc;
import com.elnevik.xqc.util.dataSave.UserMsgSF;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;
import com.elnevik.xqc.util.view.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ac_old_pwd_auth)
public class OldPwdAuthAc extends BaseAc {

    /**
     * Assigned by the subclass from views with matching ids and null until the layout is set, so
     * they are used only from init and click handling.
     */
    @ViewById protected ImageView iv_left;
    @ViewById protected TextView tv_center;
    @ViewById protected Button bt_next;
    @ViewById protected EditText et_pwd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    protected void init() {
        iv_left.setVisibility(View.VISIBLE);
        tv_center.setText("请输入原始密码");
    }

    @Click({R.id.iv_left,R.id.bt_next})
    protected void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_left:finish();break;
            case R.id.bt_next:{
                // Validation failure shows a toast and stops here, so no request is sent for an
                // out-of-range password.
                if(isOk(et_pwd.getText().toString())){
                    netToAuthOldPwd();
                }
            }break;
        }
    }


    /**
     * Starts OldPwdAuthAc_ rather than this class, because only the subclass sets the layout,
     * binds the views and calls init.
     */
    public static void launchAc(Activity ac){
        ac.startActivity(new Intent(ac,OldPwdAuthAc_.class));
    }
    /**
     * Accepts lengths 6 to 16 inclusive. An empty field or "12345" (5 chars) fails with a toast,
     * and "123456" passes. The characters themselves are not checked.
     */
    private boolean isOk(String pwd){
        if(TextUtils.isEmpty(pwd) || pwd.length()<6||pwd.length()>16){
            ToastUtil.show(this,"请输入6~16位密码");
            return false;
        }
        return true;
    }

    /**
     * 网络校验原来的密码
     */
    private void netToAuthOldPwd(){
        // phoneNo and consPwd form the JSON body. The phone comes from the stored user data, not
        // from anything typed on this screen.
        Map<String,Object> map=new HashMap<>();
        map.put("phoneNo", UserMsgSF.getInstance().getUserPhone());
        map.put("consPwd",et_pwd.getText().toString());
        // Sends the stored phone number and the typed password to /api/cons/pwd as a JSON POST.
        HttpReq.build(this)
                .setHttpMode(HttpReq.MODE_POST_JSON)
                .setUrl("/api/cons/pwd")
                .setParamMap(map)
                .setHttpReqCallBack(new HttpReqCallBack<Object>(new TypeToken<ResBaseBean<Object>>(){}) {
                    @Override
                    public void succeed(Object object) {
                        // Only a successful check continues, opening ResetPwdAc for a new password with the
                        // stored phone, id and key. Other outcomes go to the base callback, and
                        // the user stays on this screen.
                        ResetPwdAc.launchAc(OldPwdAuthAc.this, ResetPwdAc.FROM_UPDATE_PWD,
                                UserMsgSF.getInstance().getUserPhone(),
                                UserMsgSF.getInstance().getUserId(),
                                UserMsgSF.getInstance().getUserKey());
                    }
                }).startRequest();
    }
}

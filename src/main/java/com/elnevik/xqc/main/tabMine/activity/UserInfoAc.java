/*
 * Shows and edits the profile of the user whose id UserMsgSF holds. Once the views are bound, init
 * requests /api/cons/{userId} and setUserMsg fills name, email, sex and birthday from the reply.
 * Tapping the birthday opens a date picker and tapping sex opens a selection dialog; both write
 * straight into the text views. consBirthday keeps the loaded or picked timestamp only to seed the
 * picker. Save checks the four fields and sends them with PUT /api/cons, with the birthday as its
 * displayed text and sex mapped to a code.
 */
package com.elnevik.xqc.main.tabMine.activity;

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
import com.elnevik.xqc.main.tabMine.bean.ResUserInfoBean;
import com.elnevik.xqc.main.tabMine.dialog.DialogForSelectSex;
import com.elnevik.xqc.util.dataSave.UserMsgSF;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;
import com.elnevik.xqc.util.view.DialogDatepicker;
import com.elnevik.xqc.util.view.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 个人资料
 */
@EActivity(R.layout.ac_user_info)
public class UserInfoAc extends BaseAc
{

    /**
     * Targets UserInfoAc_, the subclass that binds the views and calls init.
     */
    public static void launchAc(Activity activity)
    {
        activity.startActivity(new Intent(activity, UserInfoAc_.class));
    }


    @ViewById
    protected TextView tv_center,//标题
            tv_right,//右边标题
            tv_birthday,//生日
            tv_sex;//性别
    @ViewById
    protected ImageView iv_left;
    @ViewById
    protected Button bt_save;//保存按钮
    @ViewById
    protected EditText et_name,//姓名
            et_email;//邮箱

    //生日的时间戳
    private long consBirthday = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    /**
     * Runs after the views are bound, so the profile request starts only once setUserMsg has
     * fields to write into.
     */
    @AfterViews
    protected void init()
    {
        iv_left.setVisibility(View.VISIBLE);
        tv_center.setText("个人信息");


        netToGetUserInfo();
    }

    @Click({R.id.iv_left, R.id.bt_save, R.id.tv_sex, R.id.tv_birthday})
    protected void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_left:
                finish();
                break;
            case R.id.bt_save:
                netToUpdateUserInfo();
                break;
            case R.id.tv_birthday:
                // A consBirthday of 0 means no birthday is known yet, so the picker opens at the
                // current time instead.
                final DialogDatepicker dialogDatepicker = DialogDatepicker.newInstance(this, consBirthday == 0 ? System.currentTimeMillis() : consBirthday,
                        null, null, true);
                dialogDatepicker.setmDateSetListener(new DialogDatepicker.DateSetListener()
                {

                    @Override
                    public void onDateSet(int year, int monthOfYear, int dayOfMonth)
                    {
                        // monthOfYear gets 1 added, so a callback of (1990, 4, 7) gives 1990-5-7.
                        // The text view shows that unpadded form, while consBirthday holds its
                        // parsed timestamp for the next time the picker opens.
                        consBirthday = UtilMethod.dataTimeToLong(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth, "yyyy-MM-dd");

                        tv_birthday.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                });
                dialogDatepicker.show();
                break;
            case R.id.tv_sex:
                new DialogForSelectSex(this)
                        .setSelectCallBack(new DialogForSelectSex.DialogForSelectSecCallBack()
                        {
                            @Override
                            public void selectCallBack(String sex)
                            {
                                // Only the label changes here; the gender code is derived from
                                // this text when saving.
                                tv_sex.setText(sex);
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * 获取用户个人信息
     */
    private void netToGetUserInfo()
    {
        // The TypeToken gives the callback the ResBaseBean<ResUserInfoBean> response shape, and
        // succeed receives a ResUserInfoBean.
        HttpReq.build(this)
                .setHttpMode(HttpReq.MODE_GET)
                .setUrl("/api/cons/" + UserMsgSF.getInstance().getUserId())
                .setHttpReqCallBack(new HttpReqCallBack<ResUserInfoBean>(new
                        TypeToken<ResBaseBean<ResUserInfoBean>>()
                        {
                        })
                {
                    @Override
                    public void succeed(ResUserInfoBean resUserInfoBean)
                    {
                        //1.设置用户信息
                        consBirthday = resUserInfoBean.consBirthday;
                        // consBirthday is stored before the fields are filled, so a later birthday
                        // tap opens the picker at the loaded date.
                        setUserMsg(resUserInfoBean);
                    }
                })
                .startRequest();
    }

    /**
     * 修改用户信息
     */
    private void netToUpdateUserInfo()
    {
        String consName = et_name.getText().toString();//姓名
        String birthday = tv_birthday.getText().toString();//生日
        String sex = tv_sex.getText().toString();//性别
        String email = et_email.getText().toString();//邮箱

        // The checks run in the order name, birthday, sex, email. The first empty field shows its
        // toast and nothing is sent; only emptiness is checked.
        if (TextUtils.isEmpty(consName)){
            ToastUtil.show(this,"名字不能为空");
            return;
        }
        if (TextUtils.isEmpty(birthday)){
            ToastUtil.show(this,"生日不能为空");
            return;
        }
        if (TextUtils.isEmpty(sex)){
            ToastUtil.show(this,"性别不能为空");
            return;
        }
        if (TextUtils.isEmpty(email)){
            ToastUtil.show(this,"邮箱不能为空");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("consName", consName);
        map.put("consEmail", email);
        // The birthday is sent as the displayed text, e.g. 1990-5-7 after a pick or the formatted
        // server value, not as the consBirthday timestamp.
        map.put("consBirthday", birthday);
        // The text 男 gives consGender 01, and any other sex text gives 02.
        if(sex.equals("男")){
            map.put("consGender", "01");
        }else{
            map.put("consGender", "02");
        }

        HttpReq.build(this)
                .setHttpMode(HttpReq.MODE_PUT)
                .setUrl("/api/cons")
                .setParamMap(map)
                .setHttpReqCallBack(new HttpReqCallBack<Object>(new
                        TypeToken<ResBaseBean<Object>>()
                        {
                        })
                {
                    @Override
                    public void succeed(Object s)
                    {
                        // Success only shows a toast; the fields are not reloaded from the server.
                        ToastUtil.show(UserInfoAc.this,"保存成功");
                    }
                })
                .startRequest();
    }

    /**
     * 设置用户信息到页面
     */
    private void setUserMsg(ResUserInfoBean reb){
        et_name.setText(reb.consName);
        et_email.setText(reb.consEmail);
        tv_sex.setText(reb.consSexDict.desc);
        // A birthday of 0 leaves the text empty, which the save check then rejects until a date is
        // picked.
        if (reb.consBirthday == 0){
            tv_birthday.setText("");
        }else{
            tv_birthday.setText(UtilMethod.longToDataTime(reb.consBirthday,"yyyy-MM-dd"));
        }
    }
}

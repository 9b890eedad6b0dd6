/*
 * Form view for car authentication that holds the image loaded from drivingUrl, the VIN and
 * engine-number fields, the submit button and the refusal message. The host fills it from a
 * ResCarAuthBean, reads the typed values back and attaches the click handlers. The @ViewById
 * fields are not assigned in this class: the generated ViewCarAuthData_ assigns them once its
 * layout is inflated. Instances should therefore come from ViewCarAuthData_.build or from XML
 * inflation of that subclass, and no method here should run before then.
 */
package com.elnevik.xqc.main.tabMine._carAuth.view_holder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabMine._carAuth.activity.CarAuthAc;
import com.elnevik.xqc.main.tabMine._carAuth.bean.ResCarAuthBean;
import com.elnevik.xqc.util.http.DisplayImgUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_ac_car_auth_data)
public class ViewCarAuthData extends LinearLayout {
    @ViewById
    protected EditText et_car_num;
    @ViewById
    protected EditText et_engine_num;
    @ViewById
    protected Button bt_auth;
    @ViewById
    protected ImageView iv_camare;
    @ViewById
    protected TextView tv_notpass_msg;
    /**
     * Kept for DisplayImgUtil, which takes a context to load images into iv_camare.
     */
    private Context context;

    public ViewCarAuthData(Context context) {
        super(context);
        this.context = context;
    }

    public ViewCarAuthData(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ViewCarAuthData(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setVaues(ResCarAuthBean resCarAuthBean) {
        DisplayImgUtil.displayImg(context, iv_camare, resCarAuthBean.drivingUrl, R.mipmap.license_btn, R.mipmap.license_btn);
        et_car_num.setText(resCarAuthBean.vin);
        et_engine_num.setText(resCarAuthBean.engineNo);
        // authStatus is compared with CarAuthAc's STATE_ constants. In progress or already passed
        // hides the submit button. Refused shows the button again together with authDesc, or a
        // fixed fallback message when authDesc is empty. Any other value leaves visibility as the
        // layout set it.
        switch (resCarAuthBean.authStatus) {
            case CarAuthAc.STATE_AUTHING:
            case CarAuthAc.STATE_AUTHED:
                bt_auth.setVisibility(GONE);
                break;
            case CarAuthAc.STATE_AUTH_REFUSE:
                bt_auth.setVisibility(VISIBLE);
                tv_notpass_msg.setVisibility(VISIBLE);
                tv_notpass_msg.setText(TextUtils.isEmpty(resCarAuthBean.authDesc) ? "认证失败，请检查认证信息" : resCarAuthBean.authDesc);
                break;
        }
    }

    public void setCamaerImg(String filePath) {
        DisplayImgUtil.displayImg(context, iv_camare, filePath, R.mipmap.license_btn, R.mipmap.license_btn);
    }

    public String getCardNum() {
        return et_car_num.getText().toString();
    }

    public String getEngineNum() {
        return et_engine_num.getText().toString();
    }

    public void setBtOnclick(OnClickListener onClickListener) {
        bt_auth.setOnClickListener(onClickListener);
    }

    public void setCamareOnclick(OnClickListener onClickListener) {
        iv_camare.setOnClickListener(onClickListener);
    }
}

/*
 * Edits the plate number after the region. launchAc passes the region in, init shows it, and the
 * ok button returns the region plus the typed part to the caller, while back closes without
 * setting a result.
 */
package com.elnevik.xqc.main.tabMine._carAuth.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.util.view.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 输入车牌号:地区简称之后的部分,返回完整车牌
 */
@EActivity(R.layout.car_auth_card_edit_ac)
public class CarAuthCardEditAc extends BaseAc {
    /**
     * Extra key shared by launchAc and init.
     */
    private static final String REGION = "region";

    @ViewById
    protected ImageView iv_left;
    @ViewById
    protected TextView tv_center, car_tv_region;
    @ViewById
    protected EditText car_et_num;

    @AfterViews
    protected void init() {
        iv_left.setVisibility(View.VISIBLE);
        tv_center.setText("车牌号码");
        car_tv_region.setText(getIntent().getStringExtra(REGION));
    }

    @Click({R.id.iv_left, R.id.car_bt_ok})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.car_bt_ok:
                // Trimmed and upper-cased: region 京 and typed " a12345 " give 京A12345.
                String num = car_et_num.getText().toString().trim().toUpperCase();
                // Blank input keeps the screen open with a toast and sets no result.
                if (TextUtils.isEmpty(num)) {
                    ToastUtil.show(this, "请输入车牌号");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(CarAuthAc.RES_CARD, car_tv_region.getText().toString() + num);
                // The caller reads the plate under CarAuthAc.RES_CARD with RESULT_OK; back leaves
                // the default cancelled result with no data.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Opens CarAuthCardEditAc_, the class that binds the views and calls init, for a result with
     * requestCode.
     */
    public static void launchAc(Activity activity, String region, int requestCode) {
        Intent intent = new Intent(activity, CarAuthCardEditAc_.class);
        intent.putExtra(REGION, region);
        activity.startActivityForResult(intent, requestCode);
    }
}

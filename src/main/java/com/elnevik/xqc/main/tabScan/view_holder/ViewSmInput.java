/*
 * Provides a manual-entry panel on the scan tab where the user types a charger code instead of
 * scanning it. Spaces are removed from the input as it is typed. The submit button sends a
 * non-empty code to ScanCallBackUtil, the camera button asks the callback to return to scanning,
 * and the settings button opens ChargeSetAc. The fields and listeners are bound by the subclass
 * ViewSmInput_, which calls init() after et_code exists.
 */
package com.elnevik.xqc.main.tabScan.view_holder;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabScan.activity.ChargeSetAc;
import com.elnevik.xqc.main.tabScan.util.ScanCallBackUtil;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_sm_input)
public class ViewSmInput extends LinearLayout {

    public ViewSmInput(Context context) {
        super(context);
    }

    public ViewSmInput(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewSmInput(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @ViewById
    protected EditText et_code;

    @ViewById
    protected FrameLayout fl_change_camera;

    /**
     * Must be set before submit or the camera button is tapped, because onClick uses it without a
     * null check.
     */
    protected ScanCallBackUtil callBackUtil;

    public void setCallBackUtil(ScanCallBackUtil callBackUtil) {
        this.callBackUtil = callBackUtil;
    }

    @AfterViews
    protected void init(){

        //去掉输入中的空格
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText below fires this watcher again, but the new text has no space, so the
                // second pass does nothing and the loop stops. Only the plain space is removed,
                // not tabs or other whitespace.
                String str = et_code.getText().toString();
                if(str.contains(" ")){
                    // Splitting on the space and joining the parts drops every space, so "AB 12 3"
                    // becomes "AB123".
                    String[] str_array = str.split(" ");
                    StringBuffer sb = new StringBuffer();
                    //拼接空格之间的内容
                    for(int i=0; i<str_array.length; i++){
                        sb.append(str_array[i]);
                    }
                    str = sb.toString();
                    et_code.setText(str);
                }
            }
        });
    }

    @Click({R.id.bt_submit, R.id.fl_change_camera, R.id.bt_charge_set})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:
                // An empty code sends nothing. A code with content is logged as an event and then
                // handed to the callback unchanged.
                if (!TextUtils.isEmpty(et_code.getText().toString())) {
                    //点击扫码充电
                    UtilMethod.updataEvent("event17");
                    callBackUtil.scanQrCodeCharge(et_code.getText().toString());
                }
                break;
            case R.id.fl_change_camera:
                // The callback first switches back to the scan view and then refreshes the camera,
                // in that order.
                callBackUtil.toViewForScan();
                callBackUtil.toRefreshCamare();
                break;
            case R.id.bt_charge_set:
                // The view's context must be an Activity for this cast to work.
                ChargeSetAc.launchAcFromInput((Activity) getContext());
                break;
        }
    }
}

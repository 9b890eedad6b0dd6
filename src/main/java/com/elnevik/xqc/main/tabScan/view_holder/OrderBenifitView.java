/*
 * A coupon tile that shows one coupon's money and description and tracks a checked flag, switching
 * text colors and background between a selected and an unselected look in setCheck. Its TextView
 * fields are filled only by OrderBenifitView_ after inflation, so instances come from
 * OrderBenifitView_.build before setDesStr or setCheck is called.
 */
package com.elnevik.xqc.main.tabScan.view_holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.XqcApp;
import com.elnevik.xqc.main.tabScan.bean.ResOrderDetailBean;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 优惠券图标
 */
@EViewGroup(R.layout.view_order_benefit)
public class OrderBenifitView extends LinearLayout {

    @ViewById(R.id.tv_benefit_money)
    protected TextView tv_benefit_a;
    @ViewById(R.id.tv_benefit_money)
    protected TextView tv_benefit_money;
    @ViewById(R.id.tv_benefit_desc)
    protected TextView tv_benefit_desc;
    private ResOrderDetailBean.BenefitItem benefitItem;

    private boolean mIsChecked=false;

    public OrderBenifitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Field initializers run before this body, so the -1 defaults below are replaced by these
        // resource colors.
        selecterColor = XqcApp.getInstance().getResources().getColor(R.color.c_1f98b7);
        unSelecterColor = XqcApp.getInstance().getResources().getColor(R.color.c_999999);
    }

    public void setDesStr(ResOrderDetailBean.BenefitItem benefit) {
        benefitItem = benefit;
        tv_benefit_money.setText(""+benefit.money);
        // TextUtils.isEmpty treats null and "" alike, so the description is hidden for a coupon
        // with no station id.
        if (TextUtils.isEmpty(benefit.stationId))
            tv_benefit_desc.setVisibility(GONE);
    }

    public OrderBenifitView(Context context) {
        this(context, null);
    }

    public OrderBenifitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int selecterColor=-1;//选中颜色
    private int unSelecterColor=-1;//未选中颜色

    /**
     * setCheck is the only place mIsChecked changes, and it updates the colors and background in
     * the same call.
     */
    public void setCheck(boolean isCheck) {
        mIsChecked = isCheck;
        if (isCheck) {
            tv_benefit_money.setTextColor(selecterColor);
            tv_benefit_a.setTextColor(selecterColor);
            tv_benefit_desc.setTextColor(selecterColor);
            setBackgroundResource(R.mipmap.order_benefit_on);
        }else{
            tv_benefit_money.setTextColor(unSelecterColor);
            tv_benefit_a.setTextColor(unSelecterColor);
            tv_benefit_desc.setTextColor(unSelecterColor);
            setBackgroundResource(R.drawable.order_benefit_off);
        }
    }

    public ResOrderDetailBean.BenefitItem getBenefitItem(){
        return benefitItem;
    }

    public boolean isChecked(){
        return mIsChecked;
    }
}

/*
 * Manages the coupon area inside a given LinearLayout. addBenefitViews fills a wrapping container
 * with one OrderBenifitView per coupon, the click handler keeps at most one of them checked and
 * reports its money through OnBenifitChangedListener, and getChooseBenefitId reads the checked
 * coupon back from those same child views. The children of mAutoLinefeedLayout are the only record
 * of the selection, so refilling or hiding the list clears it. Tapping the title row opens
 * BenefitListAc, which needs the layout's context to be an Activity.
 */
package com.elnevik.xqc.main.tabScan.view_holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabMine.activity.BenefitListAc;
import com.elnevik.xqc.main.tabScan.bean.ResOrderDetailBean;
import com.elnevik.xqc.util.toolsMethod.LogUtil;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;
import com.elnevik.xqc.util.view.AutoLinefeedLayout;

import java.util.List;

/**
 * 个优惠券控件的管理
 */
public class BenefitListControl {

    private static final String TAG = "BenefitListLayout";
    private LinearLayout mlayout;
    private AutoLinefeedLayout mAutoLinefeedLayout;
    private LinearLayout mBenefitTitleLayout;
    private TextView mTipText;
    private int width=80;//默认优惠券的宽度
    private int height=40;
    private OnBenifitChangedListener onBenifitChangedListener;
    private Context mContext;
    private int mCouponCount=0;


    /**
     * The layout must contain the description text, the wrapping container and the title row,
     * which are looked up by id here.
     */
    public BenefitListControl(LinearLayout layout){
        super();
        mlayout = layout;
        mTipText = (TextView)mlayout.findViewById(R.id.tv_benefit_des);
        mAutoLinefeedLayout = (AutoLinefeedLayout)mlayout.findViewById(R.id.ll_benefitbts);
        mBenefitTitleLayout = (LinearLayout)mlayout.findViewById(R.id.ll_benefit_title);
        mBenefitTitleLayout.setOnClickListener(bennefitAcClick);
        mContext = mlayout.getContext();
        // Converts the 80 by 40 dp coupon size to pixels for the current screen, replacing the
        // field defaults.
        width = UtilMethod.dp2px(80);
        height = UtilMethod.dp2px(40);
    }

    public void setOnBenifitChangedListener(OnBenifitChangedListener listener){
        onBenifitChangedListener =listener;
    }

    /**增加优惠券列表
     * @param benefitItems 优惠券列表
     * @param allCouponCount 该用户所有的优惠券个数
     */
    public void addBenefitViews(List<ResOrderDetailBean.BenefitItem> benefitItems,int allCouponCount){
        // Old coupons are removed first, so each call replaces the list rather than appending to
        // it, and any earlier selection is lost.
        mAutoLinefeedLayout.removeAllViews();
        //无优惠卷则不显示
        if (benefitItems==null || benefitItems.isEmpty()){
            setGone();
            LogUtil.i(TAG,"\u7528\u6237\u6ca1\u6709\u4f18\u60e0\u5238");
            return ;
        }
        mCouponCount = allCouponCount;
        // Brings back what setGone hid for an earlier order without coupons.
        mAutoLinefeedLayout.setVisibility(View.VISIBLE);
        mTipText.setText("选择一张优惠券，查看全部 >");
        for (ResOrderDetailBean.BenefitItem benefitItem:benefitItems) {
            addBenefitView(benefitItem);
        }
    }


    private void addBenefitView(ResOrderDetailBean.BenefitItem benefitItem){
        OrderBenifitView benifitView = OrderBenifitView_.build(mContext);
        benifitView.setDesStr(benefitItem);
        benifitView.setCheck(false);
        benifitView.setOnClickListener(onBenefitClickListener);
        // Every coupon gets the same fixed pixel size. Only OrderBenifitView children are ever
        // added, and the casts in the click handler and in getBenefitItem rely on this.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(width,height);
        mAutoLinefeedLayout.addView(benifitView, layoutParams);
    }

    private View.OnClickListener onBenefitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OrderBenifitView benifitView = (OrderBenifitView)v;
            if (benifitView!=null) {
                // Tapping a checked coupon unchecks it. Tapping another checks it and unchecks the
                // rest, so with coupons A, B and C and A checked, tapping B leaves only B checked.
                if (benifitView.isChecked()) {
                    benifitView.setCheck(false);
                }else {
                    benifitView.setCheck(true);
                    //选择该券时其余全部消除选择
                    for (int i = 0; i < mAutoLinefeedLayout.getChildCount(); i++) {
                        OrderBenifitView child = (OrderBenifitView) mAutoLinefeedLayout.getChildAt(i);
                        if (child!=benifitView){
                            child.setCheck(false);
                        }
                    }
                }

                // The listener must be set before any coupon is tapped. It receives the coupon's
                // money when the coupon is checked and 0 when it is unchecked.
                ResOrderDetailBean.BenefitItem benefitItem = benifitView.getBenefitItem();
                if (benefitItem!=null) {
                    if (benifitView.isChecked())
                        onBenifitChangedListener.onBenifitChanged(benefitItem.money);
                    else
                        onBenifitChangedListener.onBenifitChanged(0);
                }else{
                    onBenifitChangedListener.onBenifitChanged(0);
                }

            }
        }
    };

    public String getChooseBenefitId(){
        ResOrderDetailBean.BenefitItem item = getBenefitItem();
        if (item!=null) {
            return item.cCouponId;
        }else{
            return "";
        }
    }

    /**
     * Returns the first checked child, which is the only one because the click handler keeps at
     * most one checked. Returns null when none is checked, which getChooseBenefitId turns into "".
     */
    private ResOrderDetailBean.BenefitItem getBenefitItem(){
        for (int i = 0; i < mAutoLinefeedLayout.getChildCount(); i++) {
            OrderBenifitView item = (OrderBenifitView) mAutoLinefeedLayout.getChildAt(i);
            if (item.isChecked()){
                return item.getBenefitItem();
            }
        }
        return null;
    }

    public void setGone(){
        mAutoLinefeedLayout.removeAllViews();
        mAutoLinefeedLayout.setVisibility(View.GONE);
        mTipText.setText("\u6ca1\u6709\u9002\u5408\u8fd9\u4e2a\u573a\u7ad9\u7684\u4f18\u60e0\u5238");
    }

    public interface OnBenifitChangedListener{
        void onBenifitChanged(int benefitMoney);
    }

    /**
     * 优惠券查看按钮
     */
    private View.OnClickListener bennefitAcClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BenefitListAc.launchActivity((Activity) mContext);
        }
    };
}

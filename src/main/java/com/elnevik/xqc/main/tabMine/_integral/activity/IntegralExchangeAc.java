/*
 * Shows the exchange screen for one integral amount passed in the launch intent, and posts the
 * exchange to the server when the button is tapped. launchActivity stores the amount as an intent
 * extra. The bound subclass then calls initView, which reads the extra into integralMoney, fills
 * every text with the amount or its point cost at INTEGRAL_RATE points per unit, and picks the
 * logo. exchangeIntegral sends that same cost. On success, either dialog button posts a refresh
 * event for IntegralAc and closes the screen.
 */
package com.elnevik.xqc.main.tabMine._integral.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.util.appCustom.CustomAuth;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;
import com.elnevik.xqc.util.view.DialogUtil;
import com.elnevik.xqc.util.view.ToastUtil;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * 积分兑换
 */
@EActivity(R.layout.ac_integral_exchange)
public class IntegralExchangeAc extends BaseAc {

    /**
     * Intent extra key written by launchActivity and read by getIntegralMoney; both sides must use
     * this same key or the amount falls back to its default.
     */
    private static final String INTEGRAL_MONEY = "integral_money";
    /**
     * Points needed per unit of integralMoney, used for both the displayed cost and the request;
     * an amount of 5 costs 500 points.
     */
    private static final int INTEGRAL_RATE = 100;
    @ViewById(R.id.iv_integral_2)
    protected ImageView ivIntegralLogo;
    @ViewById(R.id.tv_num)
    protected TextView tv_num;
    @ViewById(R.id.tv_num_need)
    protected TextView tv_num_need;
    @ViewById(R.id.bt_change_integral)
    protected TextView btnChangeIntegral;
    @ViewById(R.id.tv_integral_des1)
    protected TextView tvIntegralDes1;
    @ViewById(R.id.tv_integral_des3)
    protected TextView tvIntegralDes3;
    @ViewById(R.id.tv_integral_exchange)
    protected TextView totalTextView;
    @ViewById(R.id.tv_total_des)
    protected TextView total_des;
    /**
     * Amount chosen on the previous screen; it stays 0 until getIntegralMoney runs at the start of
     * initView.
     */
    private int integralMoney;

    /**
     * Starts the IntegralExchangeAc_ subclass, which binds the views and then calls
     * initView. Starting IntegralExchangeAc itself would leave the views unbound.
     */
    public static void launchActivity(Activity activity, int integralMoney) {
        // Targets the underscore subclass so that views are bound before initView reads them.
        Intent intent = new Intent(activity, IntegralExchangeAc_.class);
        intent.putExtra(INTEGRAL_MONEY, integralMoney);
        activity.startActivity(intent);
    }

    /**
     * 积分兑换
     */
    private void exchangeIntegral() {
        // Derived exactly as the displayed totals are, so the request matches the screen: an
        // amount of 10 sends 1000 exchangePoints.
        int exchangePoints = integralMoney * INTEGRAL_RATE;
        HashMap<String, Object> map = new HashMap<>();
        map.put("orgId", CustomAuth.appFrom);
        map.put("exchangePoints", exchangePoints);
        HttpReq.build(this)
                .setHttpMode(HttpReq.MODE_POST_JSON)
                .setParamMap(map)
                .setUrl("/api/points/_exchange")
                .setHttpReqCallBack(new HttpReqCallBack<Object>(new TypeToken<ResBaseBean<Object>>() {
                }) {
                    @Override
                    public void succeed(Object resEntity) {
                        // The refresh event is posted before finish so that IntegralAc reloads the
                        // balance; both buttons behave the same, so the outcome does not depend on
                        // which one is tapped.
                        ToastUtil.show(IntegralExchangeAc.this, "兑换成功", R.mipmap.tip_success, "", "确定", new DialogUtil.DialogUtilCallBack() {
                            @Override
                            public void leftClick() {
                                // 消息传递刷新列表
                                EventBus.getDefault().post(new IntegralAc.RefreshIntergarlData());
                                finish();
                            }

                            @Override
                            public void rightClick() {
                                // 消息传递刷新列表
                                EventBus.getDefault().post(new IntegralAc.RefreshIntergarlData());
                                finish();
                            }
                        });

                    }
                })
                .startRequest();
    }

    @AfterViews
    protected void initView() {
        // Must come first, because every text and the logo switch below read integralMoney.
        getIntegralMoney();
        initTitle(getString(R.string.benefit_exchange_title, "" + integralMoney));
        tvIntegralDes1.setText(getString(R.string.benefit_integral_5, "" + integralMoney));
        tv_num.setText("" + integralMoney);
        // Cost line built directly from the rate; an amount of 2 shows 200 points.
        tv_num_need.setText("满" + (integralMoney * INTEGRAL_RATE) + "积分兑换");
        tvIntegralDes3.setText(getString(R.string.integral_des3, "" + integralMoney * INTEGRAL_RATE));
        totalTextView.setText("" + integralMoney * INTEGRAL_RATE);
        total_des.setText(getString(R.string.benefit_total_des, "" + integralMoney));
        btnChangeIntegral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchangeIntegral();
            }
        });

        // 按兑换金额显示对应图片
        int logo;
        // Any amount other than the two listed cases falls through default into the Integral_10
        // case, so an unknown value shows the Integral_10 logo.
        switch (integralMoney) {
            case IntegralAc.Integral_2:
                logo = R.drawable.integral_2;
                break;
            case IntegralAc.Integral_5:
                logo = R.drawable.integral_5;
                break;
            default:
            case IntegralAc.Integral_10:
                logo = R.drawable.integral_10;
                break;
        }

        ivIntegralLogo.setImageResource(logo);
    }

    private void getIntegralMoney() {
        // A missing extra yields 2 rather than 0, so the screen still shows a nonzero amount and
        // cost.
        integralMoney = getIntent().getIntExtra(INTEGRAL_MONEY, 2);
    }
}

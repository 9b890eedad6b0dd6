/*
 * Exchange selection screen: shows the points total passed in by IntegralAc and offers three tiles
 * for 2, 5 and 10 points. Tapping a tile opens IntegralExchangeAc with that amount and closes this
 * screen. The generated IntegralDetailAc_ binds the views and routes tile clicks to onClick.
 */
package com.elnevik.xqc.main.tabMine._integral.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ac_integral_detail)
public class IntegralDetailAc extends BaseAc implements View.OnClickListener {
    /**
     * Extra key shared by launchActivity and getIntegralCount.
     */
    private static final String INTEGRAL_COUNT = "integralCount";
    @ViewById(R.id.tv_integral_count)
    protected TextView tvIntegralCount;
    @ViewById(R.id.iv_integral_2)
    protected RelativeLayout integral_2;
    @ViewById(R.id.iv_integral_5)
    protected RelativeLayout integral_5;
    @ViewById(R.id.iv_integral_10)
    protected RelativeLayout integral_10;

    @AfterViews
    protected void initView() {
        initTitle(R.string.integral_exchange);
        tvIntegralCount.setText(getIntegralCount());
    }

    private String getIntegralCount() {
        // Returns null when the screen is started without the extra. The value is IntegralAc's
        // header text and is only displayed, never parsed.
        return getIntent().getStringExtra(INTEGRAL_COUNT);
    }

    @Click({R.id.iv_integral_10, R.id.iv_integral_2, R.id.iv_integral_5})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_integral_2:
                toChangeIntegral(IntegralAc.Integral_2);
                break;
            case R.id.iv_integral_5:
                toChangeIntegral(IntegralAc.Integral_5);
                break;
            case R.id.iv_integral_10:
                toChangeIntegral(IntegralAc.Integral_10);
                break;
        }
    }

    private void toChangeIntegral(int integralCount) {
        IntegralExchangeAc.launchActivity(this, integralCount);
        // Finishing after the launch keeps this selection screen from staying in the back stack
        // beneath the exchange screen.
        finish();
    }

    public static void launchActivity(Activity activity, String integralCount) {
        Intent intent = new Intent(activity, IntegralDetailAc_.class);
        intent.putExtra(INTEGRAL_COUNT, integralCount);
        activity.startActivity(intent);
    }
}

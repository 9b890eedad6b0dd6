/*
 * Mine tab. Once the views are bound, rows are shown or hidden by the CustomAuth flags and the
 * build type, and the unpaid marker is re-applied. onResume refreshes the user row, showing the
 * stored phone only when a user id and key are both present. Clicks pass through two switches:
 * share, insurance, debug and a signed-out user row are handled first with no sign-in, and every
 * other row must pass UtilMethod.isLogin before its screen opens. changeUnpaidState may be called
 * at any time: it stores the value and applies it once the marker view exists.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnevik.xqc.BuildConfig;
import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseFm;
import com.elnevik.xqc.main.MainActivity;
import com.elnevik.xqc.main.start.activity.CheckPhoneAc;
import com.elnevik.xqc.main.tabMine._carAuth.activity.CarAuthAc;
import com.elnevik.xqc.main.tabMine._integral.activity.IntegralAc;
import com.elnevik.xqc.main.tabMine._message.activity.MsgListAc;
import com.elnevik.xqc.main.tabMine._myCard.activity.MyCardListAc;
import com.elnevik.xqc.main.tabMine._setting.activity.SettingAc;
import com.elnevik.xqc.util.appCustom.CustomAuth;
import com.elnevik.xqc.util.dataSave.UserMsgSF;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 我的: 用户状态(登录链接或手机号), 未支付订单标记, 各功能入口
 */
@EFragment(R.layout.fm_mine)
public class MineFm extends BaseFm {

    @ViewById protected TextView tv_user;
    @ViewById protected ImageView iv_unpaid;
    /**
     * Rows whose visibility depends on a CustomAuth flag or the build type.
     */
    @ViewById protected View tv_card, tv_share, tv_insurance, tv_debug;

    /** MainActivity may set it before the views are bound */
    private int unpaidState = View.GONE;

    @AfterViews
    protected void initView() {
        // A row set to GONE cannot be tapped, so its onClick case runs only while its flag is on.
        tv_card.setVisibility(CustomAuth.isNeedCard() ? View.VISIBLE : View.GONE);
        tv_share.setVisibility(CustomAuth.isNeedShare() ? View.VISIBLE : View.GONE);
        tv_insurance.setVisibility(CustomAuth.isNeedInsurance() ? View.VISIBLE : View.GONE);
        tv_debug.setVisibility(BuildConfig.DEBUG ? View.VISIBLE : View.GONE);
        // Applies a state stored by changeUnpaidState before iv_unpaid existed; without this, such
        // an early call would be lost.
        changeUnpaidState(unpaidState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a sign-in or sign-out done on another screen shows on return;
        // skipped while tv_user is still unbound.
        if (tv_user != null) {
            tv_user.setText(isLogin() ? UserMsgSF.getInstance().getUserPhone() : "登录 / 注册");
        }
    }

    /**
     * 未支付订单标记
     */
    public void changeUnpaidState(int visibility) {
        // Stored first, so initView can apply it if the view is not bound yet.
        unpaidState = visibility;
        if (iv_unpaid != null) {
            iv_unpaid.setVisibility(visibility);
        }
    }

    @Click({R.id.tv_user, R.id.tv_orders, R.id.tv_wallet, R.id.tv_benefit, R.id.tv_collect, R.id.tv_car,
            R.id.tv_integral, R.id.tv_msg, R.id.tv_card, R.id.tv_share, R.id.tv_insurance, R.id.tv_setting, R.id.tv_debug})
    protected void onClick(View view) {
        // Rows that need no sign-in return from here; tv_user reaches the second switch only when
        // isLogin() is true.
        switch (view.getId()) {
            case R.id.tv_share:
                ShareAc.launchActivity(getActivity());
                return;
            case R.id.tv_insurance:
                InsuranceAc.launchActivity(getActivity());
                return;
            case R.id.tv_debug:
                DebugTestAc.launchAc(getActivity());
                return;
            case R.id.tv_user:
                if (!isLogin()) {
                    // When signed out, the user row opens sign-in instead of the profile.
                    CheckPhoneAc.launchAcForMyFm(getActivity(), CheckPhoneAc.FROM_LOGIN);
                    return;
                }
                break;
        }
        // the other rows need a user: else the sign-in screen opens
        if (!UtilMethod.isLogin(getActivity(), CheckPhoneAc.FROM_LOGIN)) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_user:
                // Reached only after both login checks pass.
                UserInfoAc.launchAc(getActivity());
                break;
            case R.id.tv_orders:
                OrderListAc.launchActivity(getActivity());
                break;
            case R.id.tv_wallet:
                WalletAc.launchActivity(getActivity());
                break;
            case R.id.tv_benefit:
                BenefitListAc.launchActivity(getActivity());
                break;
            case R.id.tv_collect:
                CollectStationAc.launchActivity(getActivity());
                break;
            case R.id.tv_car:
                CarAuthAc.launchAc(getActivity());
                break;
            case R.id.tv_integral:
                IntegralAc.launchActivity(getActivity());
                break;
            case R.id.tv_msg:
                // the messages are read: the tab's message dot goes
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showUnReadMsgPoint(View.GONE);
                }
                MsgListAc.launchAc(getActivity());
                break;
            case R.id.tv_card:
                MyCardListAc.launch(getActivity());
                break;
            case R.id.tv_setting:
                SettingAc.launchAc(getActivity());
                break;
        }
    }

    /**
     * Both id and key must be non-empty; either one alone counts as signed out.
     */
    private boolean isLogin() {
        return !TextUtils.isEmpty(UserMsgSF.getInstance().getUserId())
                && !TextUtils.isEmpty(UserMsgSF.getInstance().getUserKey());
    }
}

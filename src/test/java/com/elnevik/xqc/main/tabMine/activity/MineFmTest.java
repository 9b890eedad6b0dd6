package com.elnevik.xqc.main.tabMine.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** the Mine tab as MainTabAdapter makes it, in a host activity */
@RunWith(RobolectricTestRunner.class)
public class MineFmTest {
    @Rule
    public TestBackend backend = new TestBackend();
    private FragmentActivity host;
    private MineFm_ fm;

    private void open() {
        host = Robolectric.setupActivity(FragmentActivity.class);
        fm = new MineFm_();
        // the unpaid check may answer before the page has views
        fm.changeUnpaidState(View.VISIBLE);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fm).commitNow();
    }

    private String opened(int row) {
        fm.getView().findViewById(row).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "")
                + (next.hasExtra("loginCome") ? " " + next.getIntExtra("loginCome", 0) : "");
    }

    @Test
    public void signedOutTheTabOffersSignInAndTheRowsAskForIt() {
        open();
        assertEquals("登录 / 注册", ((TextView) fm.getView().findViewById(R.id.tv_user)).getText().toString());
        assertEquals(View.VISIBLE, fm.getView().findViewById(R.id.iv_unpaid).getVisibility());
        assertEquals("CheckPhoneAc_ 2", opened(R.id.tv_user));
        assertEquals("CheckPhoneAc_", opened(R.id.tv_wallet));
        assertEquals("CheckPhoneAc_", opened(R.id.tv_setting));
        assertEquals("ShareAc_", opened(R.id.tv_share));
        assertEquals("InsuranceAc_", opened(R.id.tv_insurance));
        assertEquals(View.GONE, fm.getView().findViewById(R.id.tv_debug).getVisibility());
    }

    @Test
    public void signedInTheTabShowsTheUserAndOpensEachScreen() {
        backend.signIn("13800000041");
        open();
        assertEquals("13800000041", ((TextView) fm.getView().findViewById(R.id.tv_user)).getText().toString());
        fm.changeUnpaidState(View.GONE);
        assertEquals(View.GONE, fm.getView().findViewById(R.id.iv_unpaid).getVisibility());
        int[] rows = {R.id.tv_user, R.id.tv_orders, R.id.tv_wallet, R.id.tv_benefit, R.id.tv_collect, R.id.tv_car,
                R.id.tv_integral, R.id.tv_msg, R.id.tv_card, R.id.tv_setting};
        StringBuilder screens = new StringBuilder();
        for (int row : rows) {
            screens.append(opened(row)).append(' ');
        }
        assertEquals("UserInfoAc_ OrderListAc_ WalletAc_ BenefitListAc_ CollectStationAc_ CarAuthAc_ IntegralAc_ "
                + "MsgListAc_ MyCardListAc_ SettingAc_ ", screens.toString());
    }
}

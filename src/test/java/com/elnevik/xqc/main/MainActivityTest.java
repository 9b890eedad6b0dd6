/*
 * Robolectric tests of the home screen MainActivity against the per-test Backend. home() builds a
 * new MainActivity_ each time and destroys the previous one, which lets a test open the app twice
 * and check what is shown only once. shown() finds the dialogs raised on start, icon() reads tab
 * icons, and next() reads the activity a tap started. The tests cover tab switching, reselect
 * events, double back to leave, startup dialogs for bills and new items, and the login-state
 * events.
 */
package com.elnevik.xqc.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.main.start.LOGIN_STATE;
import com.elnevik.xqc.main.start.activity.CheckPhoneAc_;
import com.elnevik.xqc.main.start.activity.StartAc_;
import com.elnevik.xqc.main.tabFind.activity.FindDetailAc_;
import com.elnevik.xqc.main.tabMine.activity.WalletAc_;
import com.elnevik.xqc.main.tabNearby.dialog.DialogForFindNew;
import com.elnevik.xqc.main.tabNearby.dialog.DialogForUnPayOrder;
import com.elnevik.xqc.main.tabScan.activity.OrderAc_;
import com.elnevik.xqc.util.dataSave.OpenAppMsgSF;
import com.elnevik.xqc.util.dataSave.SmkMsgSF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.ScanRoutes;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The rule gives each test a new server and reset statics, so preferences written here start
     * empty for every test.
     */
    @Rule
    public TestBackend backend = new TestBackend();
    /**
     * This is kept so that home() and tearDown() can end the previous screen's lifecycle and it
     * unsubscribes and releases its dialogs.
     */
    private ActivityController<MainActivity_> controller;
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        // The SF singletons were dropped by the rule, so these writes go to this test's own
        // preferences before the screen reads them.
        OpenAppMsgSF.getInstance().clearFind();
        // the map's first-run help is not part of these jobs
        OpenAppMsgSF.getInstance().saveMapDescShow(true);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Only tests that registered this class are unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(MainActivity.TAB_SELCT tab) {
        // This is filled only while the test is registered on the bus.
        // tappingNearbyAgainRefreshesIt counts the entries.
        events.add(tab);
    }

    private MainActivity home() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // setup() runs create, start and resume, so startup requests are sent before idle() waits
        // for their answers.
        controller = Robolectric.buildActivity(MainActivity_.class).setup();
        backend.idle();
        // the map's location permission request
        while (Shadows.shadowOf(controller.get()).getNextStartedActivity() != null) ;
        return controller.get();
    }

    private static <T extends Dialog> T shown(Class<T> cls) {
        // ShadowDialog keeps every dialog ever shown, including dismissed ones. The search runs
        // from newest to oldest and skips those not showing, and returns null when none is
        // showing.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (cls.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return cls.cast(dialogs.get(i));
            }
        }
        return null;
    }

    private static int icon(TabLayout tabs, int i) {
        ImageView iv = tabs.getTabAt(i).getCustomView().findViewById(R.id.iv);
        // This returns the resource id the tab image was created from, which tells the selected
        // icon from the normal one.
        return Shadows.shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    private String next(MainActivity ac) {
        Intent intent = Shadows.shadowOf(ac).getNextStartedActivity();
        // Reading the intent removes it from the queue, so calling this twice gives the next start
        // each time, or null.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Signs in, sets the wallet balance and stores a 12.5 bill "B1" with the given billStatus.
     * Tests pass "2" for unpaid and "3" for paid.
     */
    private Backend.Account withBill(String billStatus, double balance) {
        Backend.Account a = backend.signIn("13800000071");
        a.balance = balance;
        ScanRoutes.Order o = new ScanRoutes.Order();
        o.billPayNo = "B1";
        o.consId = a.consId;
        o.stationName = "福田中心充电站";
        o.status = 2;
        o.cost = o.payAmount = 12.5;
        o.time = o.startTime = o.endTime = System.currentTimeMillis();
        o.billStatus = billStatus;
        backend.server.scan.orders.put(o.billPayNo, o);
        return a;
    }

    @Test
    public void fourTabsSwitchPagesAndTheScanTabAsksASignedOutUserToSignIn() {
        MainActivity ac = home();
        TabLayout tabs = ac.findViewById(R.id.tl_tab);
        ViewPager pager = ac.findViewById(R.id.vh_vp);
        assertEquals(4, tabs.getTabCount());
        assertEquals(R.mipmap.tab_nearby_btn_dow, icon(tabs, 0));
        assertEquals(R.mipmap.tab_found_btn_nor, icon(tabs, 2));

        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.mipmap.tab_found_btn_dow, icon(tabs, 2));
        assertEquals(R.mipmap.tab_nearby_btn_nor, icon(tabs, 0));

        // With no one signed in, tab 1 starts CheckPhoneAc instead of showing its page.
        tabs.getTabAt(1).select();
        assertEquals(CheckPhoneAc_.class.getName(), next(ac));
        // Waiting 100 ms lets any delayed page change run, which proves the pager stays on page 2.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void tappingNearbyAgainRefreshesIt() {
        MainActivity ac = home();
        EventBus.getDefault().register(this);
        TabLayout tabs = ac.findViewById(R.id.tl_tab);
        // Tab 0 is already selected after start, so this is a reselect. It posts one TAB_SELCT,
        // while the switch away and back posts none.
        tabs.getTabAt(0).select();
        assertEquals(1, events.size());
        // leaving and coming back is a plain switch
        tabs.getTabAt(2).select();
        tabs.getTabAt(0).select();
        assertEquals(1, events.size());
    }

    @Test
    public void backTwiceWithinASecondLeaves() {
        MainActivity ac = home();
        // The first back shows the toast and starts nothing.
        ac.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再次点击返回键退出", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(ac).getNextStartedActivity());
        // After 1000 ms the window has passed, so the next back counts as a first one again. The
        // back right after it starts the home category intent.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        ac.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(Shadows.shadowOf(ac).getNextStartedActivity());
        ac.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Shadows.shadowOf(ac).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void anUnpaidBillIsShownOnOpeningAndItsPayButtonOpensTheOrder() {
        // Balance 50 covers the 12.5 bill, and the dialog offers 支付. The red point on tab 3 shows
        // at the same time.
        withBill("2", 50);
        MainActivity ac = home();
        DialogForUnPayOrder dialog = shown(DialogForUnPayOrder.class);
        assertEquals("支付", ((TextView) dialog.findViewById(R.id.bt_0)).getText().toString());
        TabLayout tabs = ac.findViewById(R.id.tl_tab);
        assertEquals(View.VISIBLE, tabs.getTabAt(3).getCustomView().findViewById(R.id.civ_red_point).getVisibility());
        dialog.findViewById(R.id.bt_0).performClick();
        Intent order = Shadows.shadowOf(ac).getNextStartedActivity();
        assertEquals(OrderAc_.class.getName(), order.getComponent().getClassName());
        // The order screen receives the billPayNo as its id extra.
        assertEquals("B1", order.getStringExtra(com.elnevik.xqc.main.tabScan.activity.OrderAc.ORIDER_ID));
    }

    @Test
    public void aPaidBillIsShownOnceAndALowBalanceOffersTheWallet() {
        // Balance 0.5 is below the 12.5 cost, and the dialog's button becomes 充值 and leads to the
        // wallet.
        withBill("3", 0.5);
        MainActivity ac = home();
        DialogForUnPayOrder dialog = shown(DialogForUnPayOrder.class);
        assertEquals("充值", ((TextView) dialog.findViewById(R.id.bt_0)).getText().toString());
        dialog.findViewById(R.id.bt_0).performClick();
        assertEquals(WalletAc_.class.getName(), next(ac));
        assertTrue(!dialog.isShowing());
        // A second start shows no bill dialog, so a paid bill is shown once across starts.
        home();
        assertNull(shown(DialogForUnPayOrder.class));
    }

    @Test
    public void aNewFindItemIsShownOncePerDayAndOpensItsDetail() {
        Map<String, Object> info = new HashMap<>();
        info.put("infoId", 1);
        info.put("infoType", 1);
        info.put("floatEffective", 3);
        info.put("showFreq", 1);
        // showFreq 1 is the once-per-day case checked below. The other fields are passed as the
        // server would send them.
        backend.server.home.floatInfo = info;
        MainActivity ac = home();
        DialogForFindNew dialog = shown(DialogForFindNew.class);
        dialog.findViewById(R.id.bt_detail).performClick();
        assertEquals(FindDetailAc_.class.getName(), next(ac));
        dialog.dismiss();
        home();
        assertNull(shown(DialogForFindNew.class));
        // shown on every start when the server says so
        info.put("showFreq", 2);
        home();
        assertTrue(shown(DialogForFindNew.class) != null);
    }

    @Test
    public void signInOutAndKeyResetReachTheHomeScreen() {
        MainActivity ac = home();
        // LOGOUT first restarts MainActivity_, then after a short delay starts CheckPhoneAc and
        // finishes this screen.
        EventBus.getDefault().post(LOGIN_STATE.LOGOUT);
        assertEquals(MainActivity_.class.getName(), next(ac));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(CheckPhoneAc_.class.getName(), next(ac));
        assertTrue(ac.isFinishing());

        ac = home();
        EventBus.getDefault().post(LOGIN_STATE.LOGIN);
        assertEquals(MainActivity_.class.getName(), next(ac));
        assertTrue(ac.isFinishing());

        ac = home();
        // Setting 5 first makes the reset to 0 observable. RESET_SKEY clears it and starts
        // StartAc_.
        SmkMsgSF.getInstance().saveUpdateTime(5L);
        EventBus.getDefault().post(LOGIN_STATE.RESET_SKEY);
        assertEquals(0L, SmkMsgSF.getInstance().getUpdateTime());
        assertEquals(StartAc_.class.getName(), next(ac));
    }
}

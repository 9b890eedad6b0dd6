/*
 * A JUnit rule that gives each test its own Backend server and makes the app talk to it. before()
 * and after() also put the app's static state back to what a fresh process has. before() clears
 * the FileProvider cache, resets the statics, then sets HttpDefaultUrl.BASE_URL from server.url().
 * after() stops the server, drops the default EventBus and resets the statics again. Tests then
 * use idle() to wait for request threads and their main-thread results. signIn and unpaidBill put
 * accounts and orders straight into the server's data.
 */
package com.elnevik.xqc;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.main.tabNearby.activity.NearbyFm;
import com.elnevik.xqc.main.tabNearby.bean.ReqStationFilAndSortBean;
import com.elnevik.xqc.main.tabScan.activity.ChargeSetAc;
import com.elnevik.xqc.util.dataSave.ChargeSetSF;
import com.elnevik.xqc.util.dataSave.ChargeTypeSF;
import com.elnevik.xqc.util.dataSave.DebugSettingSF;
import com.elnevik.xqc.util.dataSave.NearbyFileSF;
import com.elnevik.xqc.util.dataSave.OpenAppMsgSF;
import com.elnevik.xqc.util.dataSave.SmkMsgSF;
import com.elnevik.xqc.util.dataSave.UserMsgSF;
import com.elnevik.xqc.util.http.HttpDefaultUrl;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.ScanRoutes;

/**
 * Starts the backend stand-in for one test and points the app at it, after the Application has
 * started (as DebugTestAc sets the address). What the app keeps statically outlives one test, so it
 * is reset before and after each, as a new process would start.
 */
public class TestBackend extends ExternalResource {
    /**
     * A new server is made in each before(). Tests read and write its maps (accounts, scan.orders,
     * log) directly to arrange data and check what the app sent.
     */
    public Backend server;

    @Override
    protected void before() throws Throwable {
        // The address is not fixed. BASE_URL is read back from server.url() after start, so the
        // app follows whatever address this instance got.
        server = new Backend().start(0);
        // FileProvider keeps the folders it found first; this test's storage is new
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // The reset also runs here, not only in after(), so the first test and anything the
        // Application set on start also begin from the reset values.
        resetStatics();
        // This is assigned after the Application has started, so it overrides any address the app
        // set during its own start.
        HttpDefaultUrl.BASE_URL = server.url();
    }

    @Override
    protected void after() {
        server.stop();
        // screens a test left open stay subscribed; the next test starts with a new bus
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // A second reset on the way out keeps a finished test's singletons and static fields from
        // reaching the next test's Application start.
        resetStatics();
    }

    /** drops the SF singletons: the next getInstance opens the preferences again, as a new process does */
    public static void dropSingletons() {
        // Only the classes listed here are reset. A new SF class with a cached instance must be
        // added to keep tests apart.
        for (Class<?> c : new Class<?>[]{UserMsgSF.class, OpenAppMsgSF.class, SmkMsgSF.class, ChargeSetSF.class,
                ChargeTypeSF.class, DebugSettingSF.class, NearbyFileSF.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only static fields whose type is exactly the class itself are cleared, meaning
                // the cached instance. Other static fields such as constants are left alone. A
                // field declared with a supertype would not match.
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    ReflectionHelpers.setStaticField(f, null);
                }
            }
        }
    }

    /** the app's static state as a new process has it: SF singletons over this test's preferences */
    private static void resetStatics() {
        dropSingletons();
        // requests left unanswered would refuse the same URL as a duplicate
        ((List<?>) ReflectionHelpers.getStaticField(HttpReq.class, "urlArray")).clear();
        Class<?> scanReq = com.elnevik.xqc.main.tabScan.http.HttpReq.class;
        ((List<?>) ReflectionHelpers.getStaticField(scanReq, "urlArray")).clear();
        ReflectionHelpers.setStaticField(scanReq, "dialogForHttpError", null);
        // Without this reset, a click time stored by the previous test would carry into the first
        // click of this one.
        ReflectionHelpers.setStaticField(BaseAc.class, "lastClickTime", 0L);
        XqcApp.currentChargingOrder = null;
        XqcApp.previousChargingOrder = null;
        XqcApp.walletInfo = null;
        XqcApp.qrCode = null;
        // The filter gets a new default object rather than null, which matches its value at start.
        NearbyFm.filAndSortBean = new ReqStationFilAndSortBean();
        ChargeSetAc.tempType = -1;
        ChargeSetAc.tempValue = null;
        ChargeSetAc.isDoubleModel = false;
        WXPayEntryActivity.payFrom = 0;
    }

    /**
     * Waits until the app's request threads (plain "Thread-N" workers) have ended, the server has
     * answered, and what they posted has run on the main thread.
     */
    public void idle() {
        // After 20 seconds the loop gives up without throwing, and the test's own assertions then
        // report what is missing.
        long end = System.currentTimeMillis() + 20000;
        // quiet counts checks in a row that found nothing pending, and three are needed. For
        // example, if two quiet checks are followed by one that sees inFlight() == 1, quiet falls
        // back to 0 and three more quiet checks are needed.
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                // The sleep gives worker threads and the server time to make progress between
                // looper runs.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // an answer posted meanwhile may start the next request: quiet only with nothing to run
            quiet = server.inFlight() == 0 && !workersAlive() && Shadows.shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
        // A last run executes anything posted after the final check, or whatever is still queued
        // at the timeout.
        ShadowLooper.idleMainLooper();
    }

    private static boolean workersAlive() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Every live thread whose name starts with "Thread-" counts, which is the default name
            // for unnamed Java threads. An unrelated unnamed thread that never ends keeps idle()
            // waiting until the timeout.
            if (t.isAlive() && t.getName().startsWith("Thread-")) {
                return true;
            }
        }
        return false;
    }

    /** An account on the server, signed in on the app as the sign-in screens leave it. */
    public Backend.Account signIn(String phone) {
        // The server password is always "123456", so a test that signs in again through the
        // password screen must type that.
        Backend.Account a = server.signUp(phone, "123456");
        // No request is made. Only the three values the sign-in screens store are written to
        // UserMsgSF.
        UserMsgSF.getInstance().saveUserId(a.consId);
        UserMsgSF.getInstance().saveUserKey(a.key);
        UserMsgSF.getInstance().saveUserPhone(phone);
        return a;
    }

    /** an ended charge of 1 kWh at gun 101011, its bill of 1.4 yuan unpaid */
    public ScanRoutes.Order unpaidBill(Backend.Account a) {
        ScanRoutes.Order bill = new ScanRoutes.Order();
        // newId() keeps numbers apart between calls. orders.put on an existing key would replace
        // the earlier bill.
        bill.billPayNo = "B" + server.newId();
        bill.consId = a.consId;
        bill.qrCode = "101011";
        bill.pileNo = "10101";
        bill.pileType = "DC";
        bill.stationId = "101";
        bill.stationName = "福田中心充电站";
        bill.elecPrice = 0.8;
        bill.servicePrice = 0.6;
        bill.status = 2;
        bill.energy = 1;
        // 1 kWh × (0.8 + 0.6) = 1.4, so cost and payAmount agree with the two prices.
        bill.cost = bill.payAmount = 1.4;
        bill.billStatus = "2";
        bill.time = bill.startTime = bill.endTime = System.currentTimeMillis();
        // The bill is stored in the server's order map under its billPayNo, so the app finds it
        // through its normal requests.
        server.scan.orders.put(bill.billPayNo, bill);
        return bill;
    }
}

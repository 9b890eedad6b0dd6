/*
 * Robolectric tests that drive the Scan tab the way the home screen opens it, against the fake
 * server of the TestBackend rule. Each test signs a user in, starts MainActivity_ through openTab,
 * and then works the tab's panels. scan() feeds a QR frame to the camera preview, poll() moves the
 * clock to the next 3-second poll, and idle() lets the server answer. Assertions read the
 * fragment's panels and the server's orders, log and failure hooks, so results are checked on both
 * sides of each request. openTab must run before any helper that uses home or fm, and tearDown
 * relies on it.
 */
package com.elnevik.xqc.main.tabScan.activity;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.main.MainActivity_;
import com.elnevik.xqc.main.tabScan.http.HttpReq;
import com.elnevik.xqc.main.tabScan.util.CameraPreview;
import com.elnevik.xqc.util.dataSave.ChargeSetSF;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import backend.ScanRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Scan tab as the home screen starts it, for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class ScanFmTest {
    /**
     * backend.idle() lets pending requests be answered, and backend.server exposes the orders,
     * request log, per-request failures and polling knobs that the tests set or read.
     */
    @Rule
    public TestBackend backend = new TestBackend();
    private Backend.Account user;
    private ActivityController<MainActivity_> home;
    /**
     * Reassigned by every openTab, so it always refers to the fragment of the newest activity,
     * never to one of a destroyed screen.
     */
    private ScanFm_ fm;

    @Before
    public void setUp() {
        // Granted before any activity starts, so the camera panel can open its camera; scan()
        // asserts that the preview is running.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        user = backend.signIn("13800000051");
        // The wallet line in the first test reads this value back.
        user.balance = 100;
    }

    @After
    public void tearDown() {
        // Only the last activity still needs destroying, because openTab tears down each earlier
        // one before starting the next.
        home.destroy();
    }

    /** until the tab's requests are answered: its HttpReq lists each URL while the call runs */
    private void idle() {
        // The i == 0 clause forces at least one server pass even if no request has registered yet.
        // The loop then goes on while HttpReq still lists URLs in flight, and the cap of 50 keeps
        // a request that is never answered from hanging the test.
        for (int i = 0; i < 50 && (i == 0 || !running().isEmpty()); i++) {
            backend.idle();
        }
    }

    private static List<String> running() {
        // This is a private static list, read through reflection; because it is static, requests
        // from any screen count as running.
        return ReflectionHelpers.getStaticField(HttpReq.class, "urlArray");
    }

    /** the app started, then the Scan tab chosen */
    private void openTab() {
        if (home != null) {
            // The earlier activity goes through its full lifecycle so its fragment stops as a real
            // restart would; aStartLeftOnAClosedScreenRunsNoFurther depends on that screen doing
            // nothing afterwards.
            home.pause().stop().destroy();
        }
        home = Robolectric.buildActivity(MainActivity_.class).setup();
        idle();
        ((TabLayout) home.get().findViewById(R.id.tl_tab)).getTabAt(1).select();
        idle();
        // The fragment is picked by type because the manager also holds the other tabs' fragments;
        // if none matches, fm keeps its old value.
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ScanFm_) {
                fm = (ScanFm_) f;
            }
        }
    }

    /** the camera panel's preview comes up and the camera sees the QR code of text */
    private void scan(String text) throws Exception {
        // The CameraPreview is the first child of the camera panel's fl_sm frame.
        CameraPreview preview = (CameraPreview) ((ViewGroup) fm.view_camera.findViewById(R.id.fl_sm)).getChildAt(0);
        // Robolectric creates no surface by itself, so surfaceCreated is fired on every registered
        // callback; this is what makes the panel open the camera and start previewing.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera camera = ReflectionHelpers.getField(fm.view_camera, "mCamera");
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is drawn as a square whose side is the preview height, so it fits inside the
        // frame's left part.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // The buffer uses the YUV 4:2:0 layout of Android's default NV21 preview format:
        // width*height luma bytes, then half as many chroma bytes, which stay 0. For example,
        // 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only luma is written: 0 (dark) where a QR module is set, 255 elsewhere. Columns
                // at or beyond the height stay white, and the x < size.height test short-circuits
                // so qr.get is never called outside the matrix.
                frame[y * size.width + x] = (byte) (x < size.height && qr.get(x, y) ? 0 : 255);
            }
        }
        // The frame is delivered to the preview callback the panel registered, as a frame from the
        // camera would be.
        shadowOf(camera).invokePreviewCallback(frame);
        idle();
    }

    /** the next poll, 3 s on */
    private void poll() {
        // Moving the main looper 3 s ahead runs the tab's delayed poll; idle() then lets its
        // request be answered.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        idle();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    private void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    /** the screen the tab opened last, with its extras */
    private String opened() {
        // Robolectric removes each intent as it is returned, so every call yields the next start;
        // with none left, next is null and the chained calls throw.
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        // The greedy ".*\\." strips everything up to the last dot of the short class name, and
        // each extra is appended only when present, e.g. "OrderAc_ <billPayNo> true".
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "")
                + (next.hasExtra("order_id") ? " " + next.getStringExtra("order_id") : "")
                + (next.hasExtra("firstIn") ? " " + next.getBooleanExtra("firstIn", false) : "");
    }

    private ScanRoutes.Order lastOrder() {
        ScanRoutes.Order last = null;
        // This yields the last order in the map's iteration order, or null when the server holds
        // none.
        for (ScanRoutes.Order o : backend.server.scan.orders.values()) {
            last = o;
        }
        return last;
    }

    @Test
    public void aScannedCodeStartsAChargeThatThePanelFollows() throws Exception {
        openTab();
        assertEquals("扫码充电", ((TextView) home.get().findViewById(R.id.tv_center)).getText().toString());
        assertEquals("当前钱包余额100.0元", text(fm.getView(), R.id.tv_wallet_msg));
        assertTrue(shown(fm.view_camera) && !shown(fm.view_input) && !shown(fm.view_charging));
        // With no saved setting, the scan goes straight to the start panel.
        scan("101011");
        assertTrue(shown(fm.view_loading_start_charge));
        assertEquals("启动充电中...", text(fm.view_loading_start_charge, R.id.tv_msg));
        // The first poll turns the start into a running charge, and each later poll adds 0.7 to
        // the cost; status 1 marks the order as charging on the server.
        poll();
        assertTrue(shown(fm.view_charging) && !shown(fm.view_loading_start_charge) && !shown(fm.view_camera));
        assertEquals("0.7", text(fm.view_charging, R.id.tv_cost));
        poll();
        assertEquals("1.4", text(fm.view_charging, R.id.tv_cost));
        assertEquals(1, lastOrder().status);
    }

    @Test
    public void aTypedCodeTakesTheSavedSettingAndStoppingOpensTheBill() {
        // With the setting saved as energy, 20, a typed code starts at once with those values.
        ChargeSetSF.getInstance().setIsSaveSetting(true);
        ChargeSetSF.getInstance().saveType(ChargeSetSF.TYPE_POWER);
        ChargeSetSF.getInstance().saveValue("20");
        openTab();
        click(fm.view_camera, R.id.scan_tv_input);
        assertTrue(shown(fm.view_input) && !shown(fm.view_camera));
        ((EditText) fm.view_input.findViewById(R.id.et_code)).setText("1010 21");
        click(fm.view_input, R.id.bt_submit);
        ScanRoutes.Order order = lastOrder();
        assertEquals("101021", order.qrCode);
        // The energy type reaches the server as chargeType 1, with 20 as the limit.
        assertEquals(1, order.chargeType);
        assertEquals(20, order.limit, 0);
        poll();
        assertEquals("本次按电量充电", text(fm.view_charging, R.id.tv_charge_type));
        assertEquals("20kWh", text(fm.view_charging, R.id.tv_charge_value));

        // the app started again finds the charge and follows it
        openTab();
        assertTrue(shown(fm.view_charging) && !shown(fm.view_camera));
        assertEquals("1.0", text(fm.view_charging, R.id.tv_already_power));
        poll();
        assertEquals("1.5", text(fm.view_charging, R.id.tv_already_power));

        // Stopping opens the bill with firstIn true, and the bill stays at status "2", unpaid,
        // since only payment moves it to "3".
        click(fm.view_charging, R.id.bt_submit);
        assertEquals("OrderAc_ " + order.billPayNo + " true", opened());
        assertEquals("2", order.billStatus);
        assertTrue(shown(fm.view_camera) && !shown(fm.view_charging));
        // its bill unpaid, the next start opens it
        openTab();
        assertEquals("OrderAc_ " + order.billPayNo, opened());
    }

    @Test
    public void aStartThatTheCountdownEndsIsCancelled() throws Exception {
        ChargeSetSF.getInstance().setIsSaveSetting(true);
        // Saving the charge model as true makes the order a doubleGuns one.
        ChargeSetSF.getInstance().setChargeModel(true);
        // This value keeps the order at status 0 far beyond the polls this test makes, so only the
        // countdown can end the start.
        backend.server.scan.startPolls = 100;
        openTab();
        scan("101011");
        ScanRoutes.Order order = lastOrder();
        assertTrue(order.doubleGuns);
        // 20 polls are 60 s, the length of the countdown, and the order is still 0. The 21st poll
        // passes its end, which sends the _cancel, sets status -1 and shows the failure text.
        for (int i = 0; i < 20; i++) {
            poll();
        }
        assertEquals(0, order.status);
        poll();
        assertTrue(backend.server.log.contains("PUT /api/charge/_cancel"));
        assertEquals(-1, order.status);
        assertEquals("设备启动失败，请稍后重试。", text(fm.view_loading_start_charge, R.id.tv_msg));
        assertEquals("知道了", text(fm.view_loading_start_charge, R.id.tv_right));
        click(fm.view_loading_start_charge, R.id.tv_right);
        assertTrue(!shown(fm.view_loading_start_charge) && shown(fm.view_camera));
        // After acknowledging the failure, the camera panel has reopened its camera.
        assertTrue(ReflectionHelpers.getField(fm.view_camera, "mCamera") != null);
    }

    @Test
    public void theBalanceDecidesTheStartAndTheRechargeLinksOpenTheWallet() throws Exception {
        // A balance of 0.5 is too little to start, the case in which the server answers a scan
        // with accountState 3.
        user.balance = 0.5;
        openTab();
        click(fm.getView(), R.id.tv_to_recharge);
        assertEquals("WalletAc_", opened());
        scan("101011");
        assertEquals("您的余额不足，请充值后再充电。", text(fm.view_loading_start_charge, R.id.tv_msg));
        click(fm.view_loading_start_charge, R.id.tv_right);
        assertEquals("WalletAc_", opened());

        // back from the wallet with 10 yuan, a charge set to 20 yuan starts for the balance
        user.balance = 10;
        // With 5 kWh per poll, the cost climbs toward the 10-yuan limit within a few polls.
        backend.server.scan.energyPerPoll = 5;
        ChargeSetSF.getInstance().saveType(ChargeSetSF.TYPE_MONEY);
        ChargeSetSF.getInstance().saveValue("20");
        // Pausing and resuming makes the tab fetch the wallet again, so the raised balance shows.
        home.pause().resume();
        idle();
        assertEquals("当前钱包余额10.0元", text(fm.getView(), R.id.tv_wallet_msg));
        scan("101011");
        assertEquals("钱包余额少于已设置的充电金额。", text(fm.view_loading_start_charge, R.id.tv_msg));
        // The left button keeps charging with what the wallet holds: chargeType 3, limit 10
        // instead of the 20 saved.
        click(fm.view_loading_start_charge, R.id.tv_left);
        ScanRoutes.Order order = lastOrder();
        assertEquals(3, order.chargeType);
        assertEquals(10, order.limit, 0);
        poll();
        click(fm.view_charging, R.id.tv_to_recharge_charging);
        assertEquals("WalletAc_", opened());

        // the charge ends when the balance is spent, and the bill opens
        poll();
        // The cost stops at the 10.0 limit; on the next poll the server has ended the charge, the
        // camera returns, and the completion dialog's right button opens the bill with firstIn.
        assertEquals("10.0", text(fm.view_charging, R.id.tv_cost));
        poll();
        assertTrue(shown(fm.view_camera));
        assertEquals("您的充电已完成，感谢您的使用", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_msg));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertEquals("OrderAc_ " + order.billPayNo + " true", opened());
    }

    @Test
    public void aChargeTheServerEndsLeavesTheNextScanItsOwnPolls() throws Exception {
        openTab();
        scan("101011");
        // the pile gives the start up: the next poll answers with an error
        lastOrder().status = -1;
        poll();
        assertEquals("充电已取消", text(fm.view_loading_start_charge, R.id.tv_msg));
        click(fm.view_loading_start_charge, R.id.tv_right);
        // The new scan gets a new order, which reaches status 1 after one poll, so the ended
        // order's handling does not carry over to it.
        scan("101011");
        poll();
        assertTrue(shown(fm.view_charging) && !shown(fm.view_loading_start_charge));
        assertEquals(1, lastOrder().status);
    }

    @Test
    public void startingByTheBalanceAsksForItAgainWhenItsRequestFailed() throws Exception {
        user.balance = 10;
        ChargeSetSF.getInstance().saveType(ChargeSetSF.TYPE_MONEY);
        ChargeSetSF.getInstance().saveValue("20");
        // failNext fails only the next wallet request, so the tab opens with an empty wallet line.
        backend.server.failNext.put("GET /api/cons/walletInfo/" + user.consId, new Backend.ApiError(-1, "服务繁忙"));
        openTab();
        assertEquals("", text(fm.getView(), R.id.tv_wallet_msg));
        scan("101011");
        // Continuing while the balance is unknown fetches the wallet again and only then makes the
        // balance check; the second tap proceeds with the balance of 10 as the limit.
        click(fm.view_loading_start_charge, R.id.tv_left);
        assertEquals("当前钱包余额10.0元", text(fm.getView(), R.id.tv_wallet_msg));
        assertEquals("钱包余额少于已设置的充电金额。", text(fm.view_loading_start_charge, R.id.tv_msg));
        click(fm.view_loading_start_charge, R.id.tv_left);
        assertEquals(10, lastOrder().limit, 0);
    }

    @Test
    public void aStartLeftOnAClosedScreenRunsNoFurther() throws Exception {
        backend.server.scan.startPolls = 100;
        openTab();
        scan("101011");
        assertTrue(shown(fm.view_loading_start_charge));
        // the app started again follows the start; only its own countdown ends it
        openTab();
        // 61 s passes the 60-second countdown once. Exactly one _cancel in the log means only the
        // new screen ended the start, and the destroyed screen sent none.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        idle();
        assertEquals(1, Collections.frequency(backend.server.log, "PUT /api/charge/_cancel"));
    }
}

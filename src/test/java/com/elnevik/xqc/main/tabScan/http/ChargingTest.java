/*
 * Robolectric tests that send HttpReq requests directly to the fake server and check how it
 * answers each stage of a charge: scan, start, polling, stop or cancel, bill and payment. ask()
 * wraps each request, drives the server until a callback fires, and returns the data, the error
 * code or "fail" on one shape, so each test reads like a short dialogue with the server. Account
 * balance, coupons and startPolls are set on the server between requests to choose which branch it
 * takes. Further tests cover answers that are not JSON or are cut short, overlapping loading
 * dialogs, and the retry offered by the error dialog.
 */
package com.elnevik.xqc.main.tabScan.http;

import android.app.Activity;
import android.app.Dialog;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.base.ResBaseNoDataBean;
import com.elnevik.xqc.main.tabMine.bean.ResAliSigned;
import com.elnevik.xqc.main.tabMine.bean.ResOrderWechat;
import com.elnevik.xqc.main.tabScan.bean.ResChargingBean;
import com.elnevik.xqc.main.tabScan.bean.ResChargingOrderBean;
import com.elnevik.xqc.main.tabScan.bean.ResOrderDetailBean;
import com.elnevik.xqc.main.tabScan.bean.ResScanCharge;
import com.elnevik.xqc.main.tabScan.bean.ResStopChargeBean;
import com.elnevik.xqc.main.tabScan.bean.ResUnpayBillBean;
import com.elnevik.xqc.util.http.HttpDefaultUrl;
import com.google.gson.reflect.TypeToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import backend.ScanRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The server's charging state machine as ScanFm's requests meet it. */
@RunWith(RobolectricTestRunner.class)
public class ChargingTest {
    @Rule
    public TestBackend backend = new TestBackend();
    /**
     * This plain activity only hosts HttpReq's dialogs; JUnit builds a new instance, and so a new
     * activity, for each test.
     */
    private Activity ac = Robolectric.setupActivity(Activity.class);
    /**
     * Holds the outcome of the latest request; while it still equals this, no callback has run
     * yet.
     */
    private Object answer;

    /** the data of the answer, or its errorCode */
    private <T> Object ask(int mode, String path, TypeToken<ResBaseBean<T>> type, Object... params) {
        // params alternate key and value, e.g. ("billPayNo", no, "qrCode", "101011") becomes two
        // entries; an odd count makes params[i + 1] go out of range.
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            map.put((String) params[i], params[i + 1]);
        }
        answer = this;
        // No loading dialog and no toast, so the callback's outcome is the only effect checked.
        HttpReq.build(ac).setHttpMode(mode).setUrl(path).setParamMap(map).setDialogForLoading(null).setIsShowToast(false)
                .setHttpReqCallBack(new HttpReqCallBack<T>(type) {
                    @Override
                    public void succeed(T object) {
                        answer = object;
                    }

                    @Override
                    public void onUnSucceed(ResBaseNoDataBean error) {
                        // The error code comes back boxed as an Integer, which is what the
                        // assertEquals calls with negative numbers compare against.
                        answer = error.errorCode;
                    }

                    @Override
                    public void onFail() {
                        answer = "fail";
                    }
                }).startRequest();
        // The server gets up to 100 passes; if no callback fires, the sentinel itself is returned
        // and the test's assertions fail on it.
        for (int i = 0; i < 100 && answer == this; i++) {
            backend.idle();
        }
        return answer;
    }

    private Object scan(Object... params) {
        return ask(1, "/api/charge/qrCode", new TypeToken<ResBaseBean<ResScanCharge>>() {
        }, params);
    }

    private Object poll(String billPayNo) {
        // Every poll names pile 101011 with isUnionCode 0, and only the bill number varies.
        return ask(2, "/api/charge/chargeInfo", new TypeToken<ResBaseBean<ResChargingBean>>() {
        }, "billPayNo", billPayNo, "isUnionCode", 0, "qrCode", "101011");
    }

    private ResChargingOrderBean current() {
        return (ResChargingOrderBean) ask(2, "/api/charge/currChargeOrder", new TypeToken<ResBaseBean<ResChargingOrderBean>>() {
        });
    }

    private ResUnpayBillBean unpaid() {
        return (ResUnpayBillBean) ask(2, "/api/me/queryUnfinishedBill", new TypeToken<ResBaseBean<ResUnpayBillBean>>() {
        });
    }

    private ResOrderDetailBean bill(String billPayNo) {
        return (ResOrderDetailBean) ask(2, "/api/me/billPayDetail", new TypeToken<ResBaseBean<ResOrderDetailBean>>() {
        }, "billPayNo", billPayNo);
    }

    private Object payByWallet(String billPayNo, String couponId) {
        return ask(1, "/api/bill/wallet", new TypeToken<ResBaseBean<Object>>() {
        }, "billPayNo", billPayNo, "cCouponId", couponId);
    }

    private void coupon(Backend.Account a, String id, int money) {
        ScanRoutes.Coupon c = new ScanRoutes.Coupon();
        c.cCouponId = id;
        c.money = money;
        backend.server.scan.couponsOf(a.consId).add(c);
    }

    @Test
    public void aChargeGrowsWithEachPollAndStoppingMakesTheBill() {
        Backend.Account a = backend.signIn("13800000002");
        a.balance = 100;
        coupon(a, "C50", 50);
        coupon(a, "C1", 1);
        // Asking for 200 with a balance of 100 gives accountState 2; a start with the balance as
        // its money gives 1 and the bill number.
        assertEquals(2, ((ResScanCharge) scan("qrCode", "101011", "chargeType", 3, "money", "200")).accountState);
        ResScanCharge started = (ResScanCharge) ask(1, "/api/charge/_start", new TypeToken<ResBaseBean<ResScanCharge>>() {
        }, "qrCode", "101011", "chargeType", 3, "money", a.balance);
        assertEquals(1, started.accountState);
        String no = started.billPayNo;
        assertEquals(0, current().orderStatus);

        // The first poll returns no data while the pile starts, with the order still at 0. Each
        // later poll adds 0.5 kWh and 0.7 yuan, that is 1.4 per kWh, and the order turns to 1.
        assertNull(((ResChargingBean) poll(no)).chargePower);
        ResChargingBean data = (ResChargingBean) poll(no);
        assertEquals("0.5", data.chargePower);
        assertEquals("0.7", data.costMoney);
        assertEquals("380.0", data.voltage);
        assertEquals(2, data.ortMode);
        assertEquals(1, current().orderStatus);
        data = (ResChargingBean) poll(no);
        assertEquals("1.0", data.chargePower);
        assertEquals("1.4", data.costMoney);

        // Mode 3 is sent as PUT, as the server log in the Scan tab test shows. Once stopped, a
        // poll gets -40008, there is no current order, the bill is unpaid ("2"), and scanning
        // another pile is refused with -40022.
        ResStopChargeBean stopped = (ResStopChargeBean) ask(3, "/api/charge/_stop", new TypeToken<ResBaseBean<ResStopChargeBean>>() {
        }, "qrCode", "101011", "billPayNo", no);
        assertEquals(no, stopped.billPayNo);
        assertEquals(-40008, poll(no));
        assertNull(current());
        assertEquals("2", unpaid().payState);
        assertEquals(-40022, scan("qrCode", "101012"));

        ResOrderDetailBean detail = bill(no);
        assertEquals("2", detail.billStatus);
        assertEquals(1.4, detail.totalFee, 0);
        assertEquals("1.4", detail.payAmount);
        assertEquals(2, detail.couponList.size());
        // the pay services' orders leave the bill unpaid
        assertTrue(!((ResAliSigned) ask(1, "/api/bill/alipay", new TypeToken<ResBaseBean<ResAliSigned>>() {
        }, "billPayNo", no)).orderInfo.isEmpty());
        assertTrue(!((ResOrderWechat) ask(1, "/api/bill/wechat", new TypeToken<ResBaseBean<ResOrderWechat>>() {
        }, "billPayNo", no)).prepayId.isEmpty());
        assertEquals("2", bill(no).billStatus);

        // The 50 coupon is refused with -1, while the 1 coupon is accepted with no data. The
        // wallet is charged 1.4 - 1 = 0.4, so 100 becomes 99.6 and the bill moves to "3".
        assertEquals(-1, payByWallet(no, "C50"));
        assertNull(payByWallet(no, "C1"));
        assertEquals(99.6, a.balance, 0);
        detail = bill(no);
        assertEquals("3", detail.billStatus);
        assertEquals(1, detail.discountFee);
        assertEquals("0.4", detail.payAmount);
        assertEquals(1, detail.couponCount);
        assertNull(unpaid().billPayNo);
    }

    @Test
    public void theLimitsEndACharge() {
        Backend.Account a = backend.signIn("13800000003");
        a.balance = 0.5;
        // A balance of 0.5 gives accountState 3, and an unknown pile code gives error -1.
        assertEquals(3, ((ResScanCharge) scan("qrCode", "101011")).accountState);
        assertEquals(-1, scan("qrCode", "nothing"));

        // a pile that never starts is cancelled and leaves no bill
        a.balance = 1.5;
        // The cancelled start leaves no current order and no unpaid bill, and polling it
        // afterwards gives -1.
        backend.server.scan.startPolls = 100;
        String no = ((ResScanCharge) scan("qrCode", "101011")).billPayNo;
        assertNull(((ResChargingBean) poll(no)).costMoney);
        assertNull(ask(3, "/api/charge/_cancel", new TypeToken<ResBaseBean<Object>>() {
        }, "billPayNo", no, "qrCode", "101011"));
        assertNull(current());
        assertEquals(-1, poll(no));
        assertNull(unpaid().billPayNo);

        // the balance ends it
        a.balance = 1.2;
        backend.server.scan.startPolls = 0;
        no = ((ResScanCharge) scan("qrCode", "101021")).billPayNo;
        // With a balance of 1.2, the second poll would reach 1.4, so the cost stops at 1.2. The
        // third poll finds the charge ended, and paying with no coupon takes all 1.2.
        assertEquals("0.7", ((ResChargingBean) poll(no)).costMoney);
        assertEquals("1.2", ((ResChargingBean) poll(no)).costMoney);
        assertEquals(-40008, poll(no));
        assertNull(payByWallet(no, null));
        assertEquals(0, a.balance, 0);

        // and so does the energy set
        a.balance = 10;
        // With an energy limit of "1", the second poll reaches 1.0 kWh and the third finds the
        // charge ended; the bill is 1.0 × 1.4 = 1.4.
        no = ((ResScanCharge) scan("qrCode", "101011", "chargeType", 1, "power", "1")).billPayNo;
        poll(no);
        assertEquals("1.0", ((ResChargingBean) poll(no)).chargePower);
        assertEquals(-40008, poll(no));
        assertEquals(1.4, bill(no).totalFee, 0);
    }

    @Test
    public void anAnswerThatIsNoJsonOrIsCutShortFails() throws Exception {
        backend.signIn("13800000004");
        // A file the server returns as HTML cannot be read as the JSON answer, so onFail runs.
        backend.server.files.put("busy.html", "<html>502 Bad Gateway</html>".getBytes());
        assertEquals("fail", ask(2, "/files/busy.html", new TypeToken<ResBaseBean<Object>>() {
        }));
        // a server whose connection drops in the middle of the answer
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    // Reading to the blank line consumes the request headers before any answer is
                    // written.
                    while (!in.readLine().isEmpty()) {
                    }
                    // The header promises 99 body bytes but only a few are written; the
                    // try-with-resources then closes the socket, which cuts the body short.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 99\r\n\r\n{\"errorCode\":".getBytes());
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }).start();
        // BASE_URL is static, so this request and any later one go to this socket.
        HttpDefaultUrl.BASE_URL = "http://127.0.0.1:" + server.getLocalPort();
        assertEquals("fail", ask(2, "/api/charge/currChargeOrder", new TypeToken<ResBaseBean<ResChargingOrderBean>>() {
        }));
        server.close();
    }

    @Test
    public void requestsThatOverlapEachCloseTheirOwnLoading() {
        backend.signIn("13800000005");
        for (String path : new String[]{"/api/charge/currChargeOrder", "/api/me/queryUnfinishedBill"}) {
            // Leaving the default loading dialog on, both requests start before either is
            // answered, so their dialogs overlap.
            HttpReq.build(ac).setHttpMode(2).setUrl(path).setHttpReqCallBack(new HttpReqCallBack<Object>(new TypeToken<ResBaseBean<Object>>() {
            }) {
                @Override
                public void succeed(Object object) {
                }
            }).startRequest();
        }
        boolean loading = true;
        // After each server pass the loop checks whether any dialog shown is still up; 50 passes
        // bound the wait.
        for (int i = 0; i < 50 && loading; i++) {
            backend.idle();
            loading = false;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                loading |= d.isShowing();
            }
        }
        assertFalse(loading);
    }

    @Test
    public void aServerErrorOnALaterScreenRetriesThatScreensRequest() {
        backend.signIn("13800000006");
        // The one-time -999 answer makes HttpReq show its error dialog; it is closed with back,
        // and the screen is finished.
        backend.server.failNext.put("GET /api/charge/currChargeOrder", new Backend.ApiError(-999, "服务器错误"));
        assertEquals(-999, ask(2, "/api/charge/currChargeOrder", new TypeToken<ResBaseBean<ResChargingOrderBean>>() {
        }));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_back).performClick();
        ac.finish();

        ac = Robolectric.setupActivity(Activity.class);
        backend.server.failNext.put("GET /api/me/queryUnfinishedBill", new Backend.ApiError(-999, "服务器错误"));
        assertEquals(-999, ask(2, "/api/me/queryUnfinishedBill", new TypeToken<ResBaseBean<ResUnpayBillBean>>() {
        }));
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        error.findViewById(R.id.tv_refresh).performClick();
        backend.idle();
        // The refresh on the second screen's dialog resends that screen's request, and the last
        // log entry proves the first screen's request was not the one repeated.
        assertEquals("GET /api/me/queryUnfinishedBill", backend.server.log.get(backend.server.log.size() - 1));
    }
}

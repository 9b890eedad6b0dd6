/*
 * Tests HttpReq against the in-process Backend. It covers the four HTTP modes, server error codes
 * with their dialogs and callbacks, the re-login codes, HTTP and network failures, a second call
 * to a path in flight, a non-JSON answer, and cancelReq. setUp adds an echo route for every
 * method, which returns the received parameters plus the method name and two headers. req builds a
 * request with one normal, one empty-key and one null parameter, and callBack writes each callback
 * as one string into seen. Each test starts requests and idles the backend so answers arrive, then
 * checks seen, the event list or the latest dialog.
 */
package com.elnevik.xqc.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestActivity_;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.start.LOGIN_STATE;
import com.elnevik.xqc.util.dataSave.UserMsgSF;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HttpReqTest {
    @Rule
    public TestBackend backend = new TestBackend();
    private Activity activity;
    /** what the callback saw, in order */
    private final List<String> seen = new ArrayList<>();
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TestActivity_.class).setup().get();
        // answers the parameters and headers it got
        for (String m : new String[]{"GET", "POST", "PUT", "DELETE"}) {
            // A final copy of the loop variable is needed so the anonymous Route can capture it.
            final String method = m;
            backend.server.on(m, "/test/echo", new Backend.Route() {
                @Override
                public Object handle(Backend.Call call) {
                    // The params are deep-copied so the fields added below do not change the
                    // call's own parameter object.
                    JsonObject o = call.params.deepCopy();
                    o.addProperty("method", method);
                    // Headers are echoed under dotted keys so they do not clash with a parameter
                    // of the same name, such as appVersion.
                    o.addProperty("header.appVersion", call.headers.getFirst("appVersion"));
                    o.addProperty("header.app_system", call.headers.getFirst("app_system"));
                    return o;
                }
            });
        }
    }

    private HttpReqCallBack<Map<String, String>> callBack() {
        return new HttpReqCallBack<Map<String, String>>(new TypeToken<ResBaseBean<Map<String, String>>>() {
        }) {
            @Override
            public void succeed(Map<String, String> res) {
                // One line per success: the method, parameter a, consId, the appVersion parameter
                // and the two echoed headers; missing keys print as null.
                seen.add("succeed " + res.get("method") + " " + res.get("a") + " " + res.get("consId")
                        + " " + res.get("appVersion") + " " + res.get("header.appVersion") + " " + res.get("header.app_system"));
            }

            @Override
            public void onUnSucceed(int errorCode, String msg) {
                seen.add("onUnSucceed " + errorCode + " " + msg);
            }

            @Override
            public void onUnSucceedForce(int errorCode, String msg) {
                seen.add("onUnSucceedForce " + errorCode + " " + msg);
            }

            @Override
            public void onUserFrozen() {
                seen.add("onUserFrozen");
            }

            @Override
            public void onFailure(String failureMsg) {
                seen.add("onFailure " + failureMsg);
            }

            @Override
            public void onHttpError() {
                seen.add("onHttpError");
            }

            @Override
            public void stopToBack() {
                seen.add("stopToBack");
            }
        };
    }

    private HttpReq req(int mode, String path) {
        Map<String, Object> map = new HashMap<>();
        map.put("a", "1");
        map.put("", "skipped");
        map.put("b", null);
        return HttpReq.build(activity).setHttpMode(mode).setUrl(path).setParamMap(map).setHttpReqCallBack(callBack());
    }

    /**
     * Receives LOGIN_STATE posts only while registered, which only the re-login test does.
     */
    @Subscribe
    public void onEvent(LOGIN_STATE state) {
        events.add(state);
    }

    private void clickDialogButton() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // tv_right is the dialog button that runs the follow-up, such as onUserFrozen or clearing
        // the user.
        dialog.findViewById(R.id.tv_right).performClick();
    }

    @Test
    public void eachModeReachesTheServerWithTheCommonParametersAndHeaders() {
        backend.signIn("13800000001");
        String consId = UserMsgSF.getInstance().getUserId();
        // Modes 1 to 4 give POST, GET, PUT and DELETE in that order, as the expected string shows.
        for (int mode = 1; mode <= 4; mode++) {
            req(mode, "/test/echo").startRequest();
            // Idling after each request lets it finish first; otherwise the next call to the same
            // path would be stopped while this one is in flight.
            backend.idle();
        }
        // Expected tail: a is "1", consId is the signed-in user's id, the appVersion parameter and
        // header are 3.0, and app_system is android.
        String tail = " 1 " + consId + " 3.0 3.0 android";
        assertEquals("[succeed POST" + tail + ", succeed GET" + tail + ", succeed PUT" + tail + ", succeed DELETE" + tail + "]", seen.toString());
    }

    @Test
    public void serverErrorCodesReachTheirCallbacksAndDialogs() {
        // another code: a dialog with the server's text, then onUnSucceedForce; without the toast only onUnSucceed
        backend.server.failNext.put("POST /test/echo", new Backend.ApiError(-3, "余额不足"));
        // failNext makes only the next POST to this path answer with that error code and text.
        req(1, "/test/echo").startRequest();
        backend.idle();
        assertEquals("余额不足", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        backend.server.failNext.put("POST /test/echo", new Backend.ApiError(-3, "余额不足"));
        // With setIsShowToast(false) no dialog appears and only onUnSucceed is called.
        req(1, "/test/echo").setIsShowToast(false).startRequest();
        backend.idle();
        // a frozen user is told so; its button calls onUserFrozen
        backend.server.failNext.put("POST /test/echo", new Backend.ApiError(-10002, "账号已冻结"));
        req(1, "/test/echo").startRequest();
        backend.idle();
        clickDialogButton();
        assertEquals("[onUnSucceedForce -3 余额不足, onUnSucceed -3 余额不足, onUserFrozen]", seen.toString());
    }

    @Test
    public void reLoginAndKeyErrorsClearTheUserPostTheirEventAndCloseTheScreen() {
        EventBus.getDefault().register(this);
        try {
            // Per the final assertion, -10001 and -10003 post OTHER_LOGIN and -10011 posts
            // RESET_SKEY; every round clears the user key.
            for (int code : new int[]{-10001, -10003, -10011}) {
                // Signing in again each round restores the key that the previous round cleared.
                backend.signIn("13800000002");
                backend.server.failNext.put("GET /test/echo", new Backend.ApiError(code, "请重新登录"));
                req(2, "/test/echo").startRequest();
                backend.idle();
                clickDialogButton();
                assertNull(UserMsgSF.getInstance().getUserKey());
            }
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("[OTHER_LOGIN, OTHER_LOGIN, RESET_SKEY]", events.toString());
        // Confirming the re-login dialog also closes the screen that made the request.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void httpAndNetworkErrorsShowTheErrorDialog() {
        // -999 and a non-200 answer: the server-busy page
        backend.server.failNext.put("GET /test/echo", new Backend.ApiError(-999, "x"));
        req(2, "/test/echo").startRequest();
        backend.idle();
        assertEquals("服务器繁忙", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        req(2, "/test/missing").startRequest();
        backend.idle();
        assertEquals("服务器繁忙", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        // no network: the network page and onFailure, no request
        int served = backend.server.log.size();
        // With no active network, HttpReq detects the missing connection before sending anything.
        Shadows.shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        req(2, "/test/echo").startRequest();
        assertEquals("网络异常", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        // The server log does not grow; onFailure arrives without an idle.
        assertEquals(served, backend.server.log.size());
        assertEquals("[onHttpError, onHttpError, onHttpError, onFailure 没有网络连接]", seen.toString());
    }

    @Test
    public void aSecondCallToAPathInFlightIsStoppedUnlessSyncIsAllowed() {
        // The second call finds the first one in flight and is stopped. The third is let through
        // by setIsSupportSync, so two requests reach the server.
        req(1, "/test/echo").startRequest();
        req(1, "/test/echo").startRequest();
        req(1, "/test/echo").setIsSupportSync(true).startRequest();
        backend.idle();
        assertEquals(2, backend.server.log.size());
        // stopToBack comes first because it is reported at once, before idle delivers any answer.
        assertEquals("stopToBack", seen.get(0));
        // once answered, the path is free again
        req(1, "/test/echo").startRequest();
        backend.idle();
        assertEquals(3, backend.server.log.size());
    }

    @Test
    public void anAnswerThatIsNotJsonEndsInOnFailureWithoutTheLoading() {
        // The files route serves HTML bytes under a path HttpReq expects JSON from.
        backend.server.files.put("page", "<html>维护中</html>".getBytes());
        req(2, "/files/page").startRequest();
        backend.idle();
        assertEquals("[onFailure 数据解析失败]", seen.toString());
        // The loading dialog is dismissed even though parsing failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cancelReqBeforeAnyRequestLeavesTheRequestToRun() {
        HttpReq r = req(1, "/test/echo");
        // cancelReq before any request is started has nothing to stop; the request started
        // afterwards runs normally.
        r.cancelReq();
        r.startRequest();
        backend.idle();
        // consId prints null because this test never signs in.
        assertEquals("[succeed POST 1 null 3.0 3.0 android]", seen.toString());
    }
}

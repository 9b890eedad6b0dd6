package com.elnevik.xqc;

import com.elnevik.xqc.util.dataSave.UserMsgSF;
import com.elnevik.xqc.util.http.HttpDefaultUrl;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;

/**
 * Starts the backend stand-in for one test and points the app at it, after the Application has
 * started (as DebugTestAc sets the address). The stored user is cleared, since the SF singletons
 * outlive one test.
 */
public class TestBackend extends ExternalResource {
    public Backend server;

    @Override
    protected void before() throws Throwable {
        server = new Backend().start(0);
        HttpDefaultUrl.BASE_URL = server.url();
        UserMsgSF.getInstance().clear();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Waits until the server has answered and the answers have run on the main thread. */
    public void idle() {
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            quiet = server.inFlight() == 0 ? quiet + 1 : 0;
        }
        ShadowLooper.idleMainLooper();
    }

    /** An account on the server, signed in on the app as the sign-in screens leave it. */
    public Backend.Account signIn(String phone) {
        Backend.Account a = server.signUp(phone, "123456");
        UserMsgSF.getInstance().saveUserId(a.consId);
        UserMsgSF.getInstance().saveUserKey(a.key);
        UserMsgSF.getInstance().saveUserPhone(phone);
        return a;
    }
}

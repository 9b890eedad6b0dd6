package com.elnevik.xqc;

import android.support.v4.content.FileProvider;

import com.elnevik.xqc.util.dataSave.UserMsgSF;
import com.elnevik.xqc.util.http.HttpDefaultUrl;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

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
        // FileProvider keeps the folders it found first; this test's storage is new
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        HttpDefaultUrl.BASE_URL = server.url();
        UserMsgSF.getInstance().clear();
    }

    @Override
    protected void after() {
        server.stop();
        // screens a test left open stay subscribed; the next test starts with a new bus
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /**
     * Waits until the app's request threads (plain "Thread-N" workers) have ended, the server has
     * answered, and what they posted has run on the main thread.
     */
    public void idle() {
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            quiet = server.inFlight() == 0 && !workersAlive() ? quiet + 1 : 0;
        }
        ShadowLooper.idleMainLooper();
    }

    private static boolean workersAlive() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getName().startsWith("Thread-")) {
                return true;
            }
        }
        return false;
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

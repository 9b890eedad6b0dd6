/*
 * Checks that values written through the SF preference singletons survive a simulated process
 * restart. It also checks that XqcApp.onCreate applies the saved hotline and debug base URL.
 * restart drops the singletons and Robolectric's preference cache, so the next getInstance reads
 * what was stored. The second half clears the debug settings and the user data, restarts, and
 * checks that the default base URL returns while the hotline stays.
 */
package com.elnevik.xqc.util.dataSave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.XqcApp;
import com.elnevik.xqc.util.http.HttpDefaultUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /** What a new process sees: new SF singletons over preferences read again from disk. */
    private static void restart() throws Exception {
        TestBackend.dropSingletons();
        // With the cache set to null, ContextImpl loads the preference files again. Otherwise new
        // singletons would share the same in-memory maps and the test would not show that anything
        // was written.
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
    }

    @Test
    public void savedSettingsAreReadBackAfterARestart() throws Exception {
        // Starting with a restart makes the writes below go through fresh instances, whatever
        // earlier tests in this process left behind.
        restart();
        UserMsgSF.getInstance().saveUserId("1001");
        UserMsgSF.getInstance().saveUserKey("k");
        OpenAppMsgSF.getInstance().setHotPhone("400-1");
        SmkMsgSF.getInstance().saveUpdateTime(42L);
        SmkMsgSF.getInstance().saveMainKey("mk");
        ChargeSetSF.getInstance().saveType(2);
        ChargeSetSF.getInstance().saveValue("90");
        ChargeTypeSF.getInstance().saveChargeModel(true);
        DebugSettingSF.getInstance().saveBaseUrl("http://127.0.0.1:1");

        restart();
        assertEquals("1001", UserMsgSF.getInstance().getUserId());
        assertEquals("k", UserMsgSF.getInstance().getUserKey());
        assertEquals(42L, SmkMsgSF.getInstance().getUpdateTime());
        assertEquals("mk", SmkMsgSF.getInstance().getMainKey());
        assertEquals(2, ChargeSetSF.getInstance().getType());
        assertEquals("90", ChargeSetSF.getInstance().getValue());
        assertTrue(ChargeTypeSF.getInstance().getChargeModel());
        // the app's start applies the saved hotline and the debug screen's base URL
        ((XqcApp) RuntimeEnvironment.getApplication()).onCreate();
        // phone and BASE_URL are static fields, so they hold only what the last onCreate set.
        assertEquals("400-1", XqcApp.phone);
        assertEquals("http://127.0.0.1:1", HttpDefaultUrl.BASE_URL);

        // without a saved URL the default stands
        DebugSettingSF.getInstance().clear();
        // clearForUserReLogin removes the user id, which is asserted null below, but the hotline
        // in OpenAppMsgSF is kept.
        HandSfUtil.clearForUserReLogin();
        restart();
        ((XqcApp) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals("https://app.charging-service.example/v2", HttpDefaultUrl.BASE_URL);
        assertEquals(null, UserMsgSF.getInstance().getUserId());
        assertEquals("400-1", OpenAppMsgSF.getInstance().getHotPhone());
    }
}

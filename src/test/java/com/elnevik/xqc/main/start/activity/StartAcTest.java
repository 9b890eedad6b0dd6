/*
 * Drives the start screen under Robolectric against the in-process TestBackend, whose request log,
 * stored device keys and version record show what the screen asked for. Each test starts the
 * activity through start(), presses buttons on the latest dialog through click(), and reads where
 * the screen went with next(). Every step runs backend.idle() so that queued requests and their
 * replies finish before the assertions. The first-run flag in shared preferences decides whether
 * the consent dialog appears, so tests that skip consent set that flag before starting.
 */
package com.elnevik.xqc.main.start.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.XqcApp;
import com.elnevik.xqc.main.MainActivity_;
import com.elnevik.xqc.util.dataSave.OpenAppMsgSF;
import com.elnevik.xqc.util.dataSave.SmkMsgSF;
import com.elnevik.xqc.util.view.DialogForFirstRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class StartAcTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Builds the generated StartAc_ through its full lifecycle, then idles the backend so the
     * startup requests fired during setup have completed before the caller inspects anything.
     */
    private StartAc start() {
        StartAc ac = Robolectric.buildActivity(StartAc_.class).setup().get();
        backend.idle();
        return ac;
    }

    /**
     * Acts on whichever dialog was shown last, so the caller must know which dialog is on top; the
     * idle afterwards lets any request the click triggered finish.
     */
    private void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        backend.idle();
    }

    /**
     * Pops the next started intent off the activity's shadow, so a second call returns the
     * following start, or null when no start is queued.
     */
    private String next(StartAc ac) {
        Intent intent = Shadows.shadowOf(ac).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Counts every consent dialog shown so far in the test, dismissed ones included, so comparing
     * the count before and after a second start shows whether that start showed a new one.
     */
    private static int consents() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof DialogForFirstRun) n++;
        }
        return n;
    }

    @Test
    public void decliningTheConsentClosesTheAppAndSendsNothing() {
        StartAc ac = start();
        // The left button of the consent dialog declines, and declining must finish the activity
        // before any request reaches the server.
        click(R.id.tv_left);
        assertTrue(ac.isFinishing());
        assertTrue(backend.server.log.isEmpty());
    }

    @Test
    public void agreeingMakesTheDeviceKeyChecksTheVersionAndOpensHome() {
        StartAc ac = start();
        click(R.id.tv_right);
        // On agreement the requests run in this order: fetch the public key, store the device key,
        // then check the version; the home screen opens only after all three.
        assertEquals(Arrays.asList("GET /key/manage/export/pkValue", "GET /key/manage/storage", "GET /api/version"), backend.server.log);
        assertTrue(SmkMsgSF.getInstance().getSmkStatus());
        assertEquals(1, backend.server.start.deviceKeys.size());
        assertEquals(MainActivity_.class.getName(), next(ac));
        // The phone number from the version reply is kept both in the app-wide field and in
        // preferences.
        assertEquals("400-800-1234", XqcApp.phone);
        assertEquals("400-800-1234", OpenAppMsgSF.getInstance().getHotPhone());

        // the next start remembers the consent and the key: only the version is checked
        backend.server.log.clear();
        int consents = consents();
        // Process state carries over, so the saved consent flag and key status apply to this
        // second start.
        ac = start();
        assertEquals(consents, consents());
        assertEquals(Arrays.asList("GET /api/version"), backend.server.log);
        assertEquals(MainActivity_.class.getName(), next(ac));
    }

    @Test
    public void aRefusedKeyUploadStartsTheExchangeAgain() {
        // Marks consent as already given, so the start goes straight to the key exchange.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName() + "firstrun", 0)
                .edit().putBoolean("FIRST", false).commit();
        // Only the first storage call fails; the expected log shows the screen repeating the key
        // fetch and the storage call, then going on to the version check.
        backend.server.failNext.put("GET /key/manage/storage", new Backend.ApiError(-1, "密钥校验失败"));
        StartAc ac = start();
        assertEquals(Arrays.asList("GET /key/manage/export/pkValue", "GET /key/manage/storage",
                "GET /key/manage/export/pkValue", "GET /key/manage/storage", "GET /api/version"), backend.server.log);
        assertEquals(MainActivity_.class.getName(), next(ac));
    }

    @Test
    public void aNewerVersionOffersTheUpdateSkippableOnlyWhenOptional() {
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName() + "firstrun", 0)
                .edit().putBoolean("FIRST", false).commit();
        SmkMsgSF.getInstance().saveUpdateTime(1L);
        // The test treats a version code of 122 as newer than the app's; with isMust left unset,
        // the skip button stays visible.
        backend.server.home.version.put("versionCode", 122);
        StartAc ac = start();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).getVisibility());
        click(R.id.tv_left);
        assertEquals(MainActivity_.class.getName(), next(ac));

        // a forced one can only be installed: it is downloaded and handed to the installer
        backend.server.home.version.put("isMust", "1");
        // Points the download at a 4096-byte file served by the test backend.
        backend.server.home.version.put("downloadUrl", backend.server.url() + "/files/xqc-122.apk");
        backend.server.files.put("xqc-122.apk", new byte[4096]);
        // Storage permissions are granted up front so that no permission request interrupts the
        // update download.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ac = start();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).getVisibility());
        click(R.id.tv_right);
        // A second idle lets the download started by the click run to its end.
        backend.idle();
        Intent install = Shadows.shadowOf(ac).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(ac.isFinishing());
        // The install intent was already taken above, and the home screen must not follow it.
        assertFalse(MainActivity_.class.getName().equals(next(ac)));
    }
}

package com.elnevik.xqc.util.thirdCore.andPermission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import com.yanzhenjie.permission.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {
    private String answer;
    private final PermissionUtil.SettingPermissionCallBack callBack = new PermissionUtil.SettingPermissionCallBack() {
        @Override
        public void success() {
            answer = "granted";
        }

        @Override
        public void fail() {
            answer = "denied";
        }
    };

    @Test
    public void answersGrantedOrDeniedAsThePlatformDoes() {
        FragmentActivity ac = Robolectric.setupActivity(FragmentActivity.class);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        // not granted: the platform is asked, and the user refuses
        PermissionUtil.requestPermission(ac, callBack, Permission.Group.CAMERA);
        assertNull(answer);
        userAnswers(ac);
        assertEquals("denied", answer);

        // asked again, and this time the user allows
        PermissionUtil.requestPermission(ac, callBack, Manifest.permission.CAMERA);
        app.grantPermissions(Manifest.permission.CAMERA);
        userAnswers(ac);
        assertEquals("granted", answer);

        // already granted: answered at once, nothing asked
        answer = null;
        PermissionUtil.requestPermission(ac, callBack, Manifest.permission.CAMERA);
        assertEquals("granted", answer);
        assertNull(shadowOf(ac).getNextStartedActivityForResult());
    }

    /** The platform answers the last request with what the user has granted by then. */
    private static void userAnswers(FragmentActivity ac) {
        Intent asked = shadowOf(ac).getNextStartedActivityForResult().intent;
        String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            results[i] = ac.checkSelfPermission(names[i]);
        }
        shadowOf(ac).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }
}

package com.elnevik.xqc.util.toolsMethod;

import android.Manifest;
import android.support.v4.app.FragmentActivity;

import com.elnevik.xqc.R;
import com.elnevik.xqc.onekeyshare.OnekeyShare;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {
    /** ShareUtil writes the icon to the share_img path, which lies outside the test's folders */
    private final File icon = new File(RuntimeEnvironment.getApplication().getString(R.string.share_img));
    private final boolean iconWasThere = icon.exists();

    @After
    public void removeIcon() {
        for (File f = icon; !iconWasThere && f != null && f.delete(); f = f.getParentFile()) {
        }
    }

    @Test
    public void sharingHandsTitleTextAndUrlToTheShareKit() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity ac = Robolectric.setupActivity(FragmentActivity.class);

        ShareUtil.oneKeyShare(ac, "新站上线", "快来充电", "http://127.0.0.1/share/7");
        OnekeyShare shown = OnekeyShare.lastShown;
        assertEquals("新站上线", shown.title);
        assertEquals("快来充电", shown.text);
        assertEquals("http://127.0.0.1/share/7", shown.url);
        assertEquals("http://127.0.0.1/share/7", shown.titleUrl);

        // what is missing falls back to the app's share texts
        ShareUtil.oneKeyShare(ac, null, "", null);
        shown = OnekeyShare.lastShown;
        assertEquals(ac.getString(R.string.share_title), shown.title);
        assertEquals(ac.getString(R.string.share_content), shown.text);
        assertEquals(ac.getString(R.string.share_url), shown.url);
        assertEquals(ac.getString(R.string.share_img), shown.imagePath);
    }
}

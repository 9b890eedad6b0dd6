/*
 * Opens the find detail screen through the intent that launchActivity builds, against
 * TestBackend's find routes, and checks the body, the like and share counts, and the server's
 * records. Tests seed items on the backend and may sign in an account whose consId the server
 * stores in likedBy, then open an item by type and id. Type 0 loads inline HTML, while type 1
 * loads a page the backend serves by URL. Sharing writes an icon file to a fixed path, so the
 * class records whether that file already existed and removes it after each test.
 */
package com.elnevik.xqc.main.tabFind.activity;

import android.Manifest;
import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.onekeyshare.OnekeyShare;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import backend.Backend;
import backend.FindRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail page as the list opens it. */
@RunWith(RobolectricTestRunner.class)
public class FindDetailAcTest {
    @Rule
    public TestBackend backend = new TestBackend();
    private final Application app = RuntimeEnvironment.getApplication();
    /** sharing writes the icon to the share_img path, outside the test's folders */
    private final File icon = new File(app.getString(R.string.share_img));
    /**
     * Captured when the test instance is built, before the test runs, so cleanup removes only what
     * this test created.
     */
    private final boolean iconWasThere = icon.exists();

    @After
    public void removeIcon() {
        // Deletes the icon, then each parent directory in turn, and stops at the first delete that
        // fails, which is the first directory that is not empty; nothing is deleted when the icon
        // existed beforehand.
        for (File f = icon; !iconWasThere && f != null && f.delete(); f = f.getParentFile()) {
        }
    }

    /**
     * launchActivity is called on a plain host so its intent can be taken from the host's shadow
     * and used to build FindDetailAc_; the idle lets the detail request finish.
     */
    private FindDetailAc open(int type, int infoId) {
        FragmentActivity list = Robolectric.setupActivity(FragmentActivity.class);
        FindDetailAc.launchActivity(list, type, infoId);
        FindDetailAc ac = Robolectric.buildActivity(FindDetailAc_.class, shadowOf(list).getNextStartedActivity()).setup().get();
        backend.idle();
        return ac;
    }

    private String text(FindDetailAc ac, int id) {
        return ((TextView) ac.findViewById(id)).getText().toString();
    }

    /**
     * Reads the message of the most recently shown dialog, where the server's errors and the
     * sign-in prompt appear.
     */
    private String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString();
    }

    @Test
    public void detailShowsHtmlBodyAndCounts() {
        // This account's consId is added to likedBy, so the screen should mark the like as the
        // user's own.
        Backend.Account me = backend.signIn("13800000002");
        FindRoutes.Item item = backend.server.find.item(5);
        item.likedBy.add("a");
        item.likedBy.add(me.consId);
        item.sharedBy.add("b");
        FindDetailAc ac = open(0, 5);
        assertEquals("动态详情", text(ac, R.id.tv_center));
        // A type 0 item's HTML body is loaded straight into the WebView as data.
        assertEquals("<p>春节期间客服照常在线</p>", shadowOf(ac.mWebView).getLastLoadDataWithBaseURL().data);
        // Two likes and one share, as seeded above.
        assertEquals("2", text(ac, R.id.tv_like_times));
        assertEquals("1", text(ac, R.id.tv_share_times));
        assertTrue(ac.findViewById(R.id.tv_like_times).isSelected());
    }

    @Test
    public void likeUnlikeAndShareCountOnScreenAndServer() {
        Backend.Account me = backend.signIn("13800000003");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // lastShown is static, so it is cleared to tell this test's share apart from an earlier
        // one.
        OnekeyShare.lastShown = null;
        FindDetailAc ac = open(1, 1);
        // A type 1 item loads a served page by URL, and sharing must pass on that same URL.
        String url = shadowOf(ac.mWebView).getLastLoadedUrl();
        assertEquals(backend.server.url() + "/files/find_1.html", url);
        FindRoutes.Item item = backend.server.find.item(1);

        // The first click likes and the second unlikes; each is checked both on screen and in the
        // server's likedBy.
        ac.findViewById(R.id.fl_like_times_click_area).performClick();
        backend.idle();
        assertEquals("1", text(ac, R.id.tv_like_times));
        assertTrue(ac.findViewById(R.id.tv_like_times).isSelected());
        assertTrue(item.likedBy.contains(me.consId));

        ac.findViewById(R.id.fl_like_times_click_area).performClick();
        backend.idle();
        assertEquals("0", text(ac, R.id.tv_like_times));
        assertFalse(ac.findViewById(R.id.tv_like_times).isSelected());
        assertTrue(item.likedBy.isEmpty());

        // A share raises the on-screen count and the server's sharedBy, and hands the page URL to
        // the share sheet.
        ac.findViewById(R.id.fl_share_time_click_area).performClick();
        backend.idle();
        assertEquals("1", text(ac, R.id.tv_share_times));
        assertEquals(1, item.sharedBy.size());
        assertEquals(url, OnekeyShare.lastShown.url);
    }

    @Test
    public void likingSignedOutAsksToSignInAndTheServerKeepsNoLike() {
        FindDetailAc ac = open(1, 2);
        assertEquals("0", text(ac, R.id.tv_like_times));
        ac.findViewById(R.id.fl_like_times_click_area).performClick();
        backend.idle();
        // Without an account the on-screen count still goes up, but the server records nothing and
        // a sign-in prompt is shown.
        assertEquals("1", text(ac, R.id.tv_like_times));
        assertTrue(backend.server.find.item(2).likedBy.isEmpty());
        assertEquals("登录已失效,请重新登录", dialogText());
    }

    @Test
    public void missingItemShowsTheServersErrorAndNoCountsAndSharesNothing() {
        OnekeyShare.lastShown = null;
        // Item 99 does not exist on the backend, so the server replies with an error.
        FindDetailAc ac = open(1, 99);
        assertEquals("", text(ac, R.id.tv_like_times));
        assertNull(shadowOf(ac.mWebView).getLastLoadDataWithBaseURL());
        assertEquals("资讯不存在", dialogText());
        // With no item loaded the counts stay empty, and a share click neither changes them nor
        // opens the share sheet.
        ac.findViewById(R.id.fl_share_time_click_area).performClick();
        assertEquals("", text(ac, R.id.tv_share_times));
        assertNull(OnekeyShare.lastShown);
    }
}

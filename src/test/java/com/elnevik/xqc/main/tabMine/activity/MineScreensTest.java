/*
 * Runs the Mine tab screens that need no TestBackend: share, insurance with its banner and web
 * pages, and about. Each test builds its screen with Robolectric and checks titles through text(),
 * which reads a TextView by id. Shared statics are set before use: OnekeyShare.lastShown is
 * cleared so only this test's share can fill it, and XqcApp.phone is set so the hotline text is
 * known in advance.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.XqcApp;
import com.elnevik.xqc.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** the screens of the Mine tab that need no server: share, insurance with its web pages, about */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    private static String text(Activity ac, int id) {
        return ((TextView) ac.findViewById(id)).getText().toString();
    }

    @Test
    public void shareOpensTheShareSheet() {
        OnekeyShare.lastShown = null;
        // Storage permissions are granted before the screen is built, so the share button can go
        // on to show the sheet.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity ac = Robolectric.buildActivity(ShareAc_.class).setup().get();
        assertEquals("分享好友", text(ac, R.id.tv_center));
        ac.findViewById(R.id.bt_share).performClick();
        assertNotNull(OnekeyShare.lastShown);
    }

    @Test
    public void insuranceTurnsItsBannerAndOpensAProductPage() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // The intent comes from launchActivity, so the screen gets the extras it is normally
        // opened with.
        InsuranceAc.launchActivity(host);
        Activity ac = Robolectric.buildActivity(InsuranceAc_.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("我的保险", text(ac, R.id.tv_center));
        ViewPager banner = (ViewPager) ac.findViewById(R.id.vp_wdbx);
        // Two seconds of main-looper time turn the banner exactly once, from page 0 to page 1.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, banner.getCurrentItem());

        ac.findViewById(R.id.ll_zhaqb).performClick();
        // The row's intent carries the page url in its url extra, and the web screen must load
        // exactly that url.
        Intent page = shadowOf(ac).getNextStartedActivity();
        assertEquals(WebViewAc_.class.getName(), page.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(WebViewAc_.class, page).setup().get();
        assertEquals("账户安全宝", text(web, R.id.tv_center));
        // The WebView is read as the first child of ll_wv_father, so the screen must add it there
        // during setup.
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.ll_wv_father)).getChildAt(0);
        assertEquals(page.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsTheVersionAndTheHotline() {
        XqcApp.phone = "400-800-8888";
        Activity ac = Robolectric.buildActivity(AboutAc_.class).setup().get();
        assertEquals("关于", text(ac, R.id.tv_center));
        assertEquals("版本号：3.0", text(ac, R.id.tv_version_name));
        assertEquals("服务热线：400-800-8888", text(ac, R.id.tv_hotline));
        // The about screen must keep its back button shown.
        assertEquals(View.VISIBLE, ac.findViewById(R.id.iv_left).getVisibility());
    }
}

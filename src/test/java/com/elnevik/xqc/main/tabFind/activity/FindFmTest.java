/*
 * Tests the Find tab by adding FindFm_ to a bare activity and driving its two child list
 * fragments, the activity list and the news list, which the title bar's left and right texts
 * switch between. The helpers reach the visible FindListFm through the tab's child fragment
 * manager, lay out rows by advancing the main looper, and count list requests in the backend log
 * to show when a switch or rotation fetches again. Paging is triggered by scrolling to the end,
 * and refreshing by a simulated pull-down gesture; each is followed by backend.idle() so the
 * requests complete. The backend starts with three items in each list.
 */
package com.elnevik.xqc.main.tabFind.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.main.tabMine.view_holder.RequestRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import backend.FindRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Find tab as MainTabAdapter creates it: FindFm_ in the home activity. */
@RunWith(RobolectricTestRunner.class)
public class FindFmTest {
    @Rule
    public TestBackend backend = new TestBackend();
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity host;

    private void openTab() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = controller.get();
        // The tab goes into the activity's content view, and the idle lets its first list request
        // complete.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FindFm_()).commit();
        backend.idle();
    }

    /** the tab's own manager, which holds its lists */
    private FragmentManager lists() {
        // Relies on the tab being the only fragment on the activity, at index 0.
        return host.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
    }

    /** the visible list: the activity list or the dynamic one */
    private RequestRefreshListView shown() {
        // Both lists can sit in the child manager at once, so only the visible one is returned, or
        // null if neither is visible.
        for (Fragment f : lists().getFragments()) {
            if (f instanceof FindListFm && f.isVisible()) {
                return ((FindListFm) f).requestRefreshListView;
            }
        }
        return null;
    }

    private View row(int position) {
        ListView lv = shown().getListView();
        // Advancing the looper lets the ListView lay out its children before one is read; the
        // position is offset by the first visible row because only rows on screen exist as
        // children.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Counts list requests of either type, so it rises on every first load, page and refresh of
     * both lists.
     */
    private int asked() {
        return Collections.frequency(backend.server.log, "GET " + FindRoutes.LIST);
    }

    private void scrollToEnd() {
        ListView lv = shown().getListView();
        // Reaching the last row is what makes the list ask for the next page; two seconds of
        // looper time lets the smooth scroll finish.
        lv.smoothScrollToPosition(lv.getCount() - 1);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        backend.idle();
    }

    private void pullDown() {
        // The pull is started from the top of the list, so the list is first moved to row 0.
        shown().getListView().setSelection(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The gesture goes to the refresh container's first child and moves down 300 pixels, from
        // y 50 to 350, in two steps before the release.
        View ptr = shown().getChildAt(0);
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 350, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 350, 0));
        backend.idle();
    }

    @Test
    public void tabShowsActivitiesAndTheSelectorSwitchesToNewsAndBack() {
        Backend.Account me = backend.signIn("13800000001");
        // This account likes item 3, and one share is added to it; the first activity row shows
        // both counts as 1 with the like selected.
        backend.server.find.item(3).likedBy.add(me.consId);
        backend.server.find.item(3).sharedBy.add("someone");
        openTab();

        View first = row(0);
        assertEquals("周末夜间充电半价", text(first, R.id.tv_title));
        assertEquals("活动时间：2024-06-04至2024-07-04", text(first, R.id.tv_time));
        assertEquals("1", text(first, R.id.tv_like_times));
        assertEquals("1", text(first, R.id.tv_share_times));
        assertTrue(first.findViewById(R.id.tv_like_times).isSelected());
        assertNotNull(((ImageView) first.findViewById(R.id.iv_img)).getDrawable());
        assertFalse(row(1).findViewById(R.id.tv_like_times).isSelected());
        assertEquals(3, shown().getDataList().size());

        // Switching to news loads it once, the second request; switching back reuses the loaded
        // activity list, so the count stays at 2.
        host.findViewById(R.id.tv_right_text).performClick();
        backend.idle();
        assertEquals("电池保养小知识", text(row(0), R.id.tv_title));
        assertEquals("2024-06-07", text(row(0), R.id.tv_time));
        assertEquals("0", text(row(0), R.id.tv_like_times));
        assertEquals(3, shown().getDataList().size());

        host.findViewById(R.id.tv_left_text).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("周末夜间充电半价", text(row(0), R.id.tv_title));
        assertEquals(2, asked());
    }

    @Test
    public void afterARotationTheTabShowsOnlyTheActivityList() {
        openTab();
        host.findViewById(R.id.tv_right_text).performClick();
        backend.idle();
        // Recreating rebuilds the tab and its child fragments; afterwards only the activity list
        // is visible, and it has been requested again, making three requests.
        host = controller.recreate().get();
        backend.idle();
        int visible = 0;
        for (Fragment f : lists().getFragments()) {
            visible += f.isVisible() ? 1 : 0;
        }
        assertEquals(1, visible);
        assertEquals("周末夜间充电半价", text(row(0), R.id.tv_title));
        assertEquals(3, asked());
    }

    @Test
    public void bothListsPageAndRefresh() {
        // Twenty extra items of each type are added to the backend's three, so the first page
        // holds 20 and the next page brings the list to 23.
        for (int type : new int[]{1, 0}) {
            for (int i = 0; i < 20; i++) {
                backend.server.find.add(type, "条目" + type + "-" + i, "<p>x</p>");
            }
        }
        openTab();
        for (int tab = 0; tab < 2; tab++) {
            assertEquals(20, shown().getDataList().size());
            scrollToEnd();
            assertEquals(23, shown().getDataList().size());
            // Pass 0 makes the first load and one page, 2 requests; its refresh and pass 1's first
            // load and page add 3, giving 5.
            assertEquals(2 + 3 * tab, asked());

            // The new item takes the current list's type, 1 on the first pass and 0 on the second;
            // after the refresh it must be first, and the list is cut back to one page of 20.
            backend.server.find.add(1 - tab, "新条目" + tab, "<p>y</p>");
            pullDown();
            assertEquals(20, shown().getDataList().size());
            assertEquals("新条目" + tab, text(row(0), R.id.tv_title));
            // The right text switches to the news list before the second pass.
            host.findViewById(R.id.tv_right_text).performClick();
            backend.idle();
        }
    }

    @Test
    public void rowOpensItsDetailWithTheListsType() {
        openTab();
        ListView lv = shown().getListView();
        // Clicking row 1 of the activity list starts the detail screen, and the type carried in
        // its intent shows in the detail title.
        lv.performItemClick(row(1), 1, lv.getItemIdAtPosition(1));
        Intent intent = shadowOf(host).getNextStartedActivity();
        FindDetailAc ac = Robolectric.buildActivity(FindDetailAc_.class, intent).setup().get();
        backend.idle();
        assertEquals("活动详情", ((TextView) ac.findViewById(R.id.tv_center)).getText().toString());
        assertEquals("<p>新用户首次充值立减10元</p>", shadowOf(ac.mWebView).getLastLoadDataWithBaseURL().data);
    }
}

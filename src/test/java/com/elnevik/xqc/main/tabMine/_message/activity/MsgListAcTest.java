/*
 * Tests the message list on MsgListAc. It covers paging by pulling up, retrying a failed page,
 * opening the order tied to a message and deleting through the swipe menu. Every test starts from
 * the @Before setup with 25 seeded messages, of which the first page shows 20, and works on the
 * inner ListView of the pull-to-refresh widget. Gestures are sent as drags through OwnScreens, and
 * the main looper runs forward after each so posted layout and animation work finishes before the
 * next step.
 */
package com.elnevik.xqc.main.tabMine._message.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.main.tabMine.OwnScreens;
import com.elnevik.xqc.util.swipemenulistview.PullToRefreshSwipeMenuListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import backend.MineOwnRoutes;

import static com.elnevik.xqc.main.tabMine.OwnScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MsgListAcTest {
    @Rule
    public TestBackend backend = new TestBackend();
    private Backend.Account user;
    private Activity ac;
    private ListView lv;

    /** 25 messages, the newest tied to an order */
    @Before
    public void open() {
        user = backend.signIn("13800000061");
        for (int i = 0; i < 25; i++) {
            // Types cycle through 2, 3 and 4, and only message 24, the newest, carries an order
            // id.
            backend.server.mineOwn.addMessage(user.consId, 2 + i % 3, "消息" + i, "内容" + i, i == 24 ? "B1024" : null);
        }
        Activity host = OwnScreens.host();
        MsgListAc.launchAc(host);
        ac = OwnScreens.next(host);
        backend.idle();
        lv = ((PullToRefreshSwipeMenuListView) ac.findViewById(R.id.psl_msg)).getRefreshableView();
        // Runs the looper so the list lays out and child row views exist for the swipe test.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** rows without the pull header */
    private int rows() {
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount();
    }

    private void drag(View v, float fromX, float fromY, float toX, float toY) {
        OwnScreens.drag(v, fromX, fromY, toX, toY);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private void pullUp() {
        // Scrolling to the last row first puts the list at its end, where a pull up loads more.
        lv.setSelection(lv.getCount() - 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View psl = ac.findViewById(R.id.psl_msg);
        // Drags 380 pixels upward from just above the widget's bottom edge.
        drag(psl, 100, psl.getHeight() - 20, 100, psl.getHeight() - 400);
        backend.idle();
    }

    @Test
    public void pagesAndAFailedPageIsAskedAgain() {
        assertEquals("消息中心", text(ac, R.id.tv_center));
        // The first page holds 20 of the 25 messages.
        assertEquals(20, rows());
        backend.server.failNext.put("GET /api/me/messages", new Backend.ApiError(-1, "服务器忙"));
        pullUp();
        assertEquals("服务器忙", OwnScreens.toast());
        OwnScreens.confirm();
        pullUp();
        // The retry brings the remaining 5, and the list ends with message 0, the oldest, because
        // newest come first.
        assertEquals(25, rows());
        assertEquals("消息0", lastTitle());
    }

    private String lastTitle() {
        View row = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void opensTheOrderOfAMessage() {
        // a message without an order opens nothing
        lv.performItemClick(null, 2, 2);
        assertNull(shadowOf(ac).getNextStartedActivity());
        // Position 1 is the newest message, the one with an order, so it opens OrderAc with that
        // order id.
        lv.performItemClick(null, 1, 1);
        Intent order = shadowOf(ac).getNextStartedActivity();
        assertTrue(order.getComponent().getClassName().startsWith("com.elnevik.xqc.main.tabScan.activity.OrderAc"));
        assertEquals("B1024", order.getStringExtra("order_id"));
    }

    @Test
    public void deletesByTheSwipeMenu() {
        // Child 2 on screen is message 23; a leftward drag across its middle reveals its delete
        // button.
        View row = lv.getChildAt(2);
        drag(lv, 300, row.getTop() + row.getHeight() / 2f, 100, row.getTop() + row.getHeight() / 2f);
        ArrayList<View> found = new ArrayList<>();
        row.findViewsWithText(found, "删除", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        backend.idle();
        // The row leaves the list, and the server keeps 24 messages.
        assertEquals(19, rows());
        assertEquals(24, backend.server.mineOwn.messages.get(user.consId).size());
        for (MineOwnRoutes.Msg m : backend.server.mineOwn.messages.get(user.consId)) {
            assertFalse("消息23".equals(m.title));
        }

        // 20 older messages: the next page starts after the 19 rows kept, and a full page pages on
        for (int i = 0; i < 20; i++) {
            backend.server.mineOwn.addMessage(user.consId, 2, "旧消息" + i, "内容", null);
        }
        // rotate by -20 moves the first 20 stored messages to the end of the server's list,
        // bringing the 20 just added ahead of them.
        Collections.rotate(backend.server.mineOwn.messages.get(user.consId), -20);
        pullUp();
        pullUp();
        // Two pulls load everything on the server: the 19 rows kept plus the 25 others make 44.
        assertEquals(44, rows());
        assertEquals("旧消息0", lastTitle());
    }
}

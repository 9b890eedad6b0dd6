/*
 * Tests a RequestRefreshListView configured only by attributes: rrl_url names a route, and
 * rrl_bean and rrl_adapter name the row and adapter classes. A route on TestBackend serves the
 * first `rows` rows in pages chosen by first and limit, and records each request's parameters in
 * asked. The tests drive paging by scrolling, refresh by a pull-down touch gesture, and also cover
 * the empty state and a failed page. Answers can reach the screen after the backend looks idle, so
 * every check waits through await.
 */
package com.elnevik.xqc.main.tabMine.view_holder;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.main.tabMine.bean.RefreshAdapterBaseBean;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A list configured from its layout attributes, as the find, coupon, station and points lists are. */
@RunWith(RobolectricTestRunner.class)
public class RequestRefreshListViewTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Row and RowAdapter are given to the view only by class name, so they are public static
     * classes, and the adapter has a (Context, List) constructor.
     */
    public static class Row extends RefreshAdapterBaseBean {
        public String name;
    }

    public static class RowAdapter extends CommonAdapter<Row> {
        public RowAdapter(Context context, List<Row> datas) {
            super(context, android.R.layout.simple_list_item_1, datas);
        }

        @Override
        protected void convert(ViewHolder holder, Row item, int position) {
            // Each row shows its name in text1, which is the text that shows() looks for.
            holder.setText(android.R.id.text1, item.name);
        }
    }

    /** rows on the test path */
    private int rows;
    /** the parameters of every request to it */
    private final List<String> asked = new ArrayList<>();

    private RequestRefreshListView openList(Map<String, Object> requestMap) {
        backend.server.on("GET", "/test/rows", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) {
                // first defaults to -1 and limit to 0 when they are absent. Rows stop at min(rows,
                // first + limit): with 45 rows, first 40 and limit 20, the page holds rows 40 to
                // 44.
                int first = call.integer("first", -1);
                // Records entries such as "null:0/20", where type is null when the request map did
                // not send it.
                asked.add(call.str("type") + ":" + first + "/" + call.str("limit"));
                List<Map<String, String>> page = new ArrayList<>();
                for (int i = first; i < Math.min(rows, first + call.integer("limit", 0)); i++) {
                    page.add(Collections.singletonMap("name", "行" + i));
                }
                return page;
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RequestRefreshListView list = new RequestRefreshListView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rrl_url, "/test/rows")
                .addAttribute(R.attr.rrl_bean, Row.class.getName())
                .addAttribute(R.attr.rrl_adapter, RowAdapter.class.getName()).build());
        activity.setContentView(list);
        // The map is set before init and the first request, so its entries go out with the first
        // page ("1:0/20").
        list.setRequestMap(requestMap);
        list.init();
        list.requestData();
        return list;
    }

    private void scrollToEnd(RequestRefreshListView list) {
        ListView lv = list.getListView();
        lv.smoothScrollToPosition(lv.getCount() - 1);
        // Runs the main looper for two seconds so the smooth scroll and any load-more it triggers
        // can run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /**
     * Drags the first child, which receives the pull gesture, from y 50 down to 350 and releases
     * it, a 300-pixel pull that starts a refresh.
     */
    private void pullDown(RequestRefreshListView list) {
        View ptr = list.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 350, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 350, 0));
    }

    /**
     * A condition that await keeps polling.
     */
    private abstract static class Until {
        abstract boolean done();
    }

    /** an answer may reach the screen only after the server looks idle: wait for what it brings */
    private void await(Until until) {
        // Polls for up to 10 s, alternating a backend idle with 20 ms of main looper. The assert
        // then fails the test if the condition was never met.
        long end = System.currentTimeMillis() + 10000;
        while (!until.done() && System.currentTimeMillis() < end) {
            backend.idle();
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(until.done());
    }

    private void await(final RequestRefreshListView list, final int calls, final int rows, final String text) {
        await(new Until() {
            @Override
            boolean done() {
                // Needs at least `calls` logged requests, exactly `rows` rows, and the text on
                // screen when one is given.
                return Collections.frequency(backend.server.log, "GET /test/rows") >= calls
                        && list.getDataList().size() == rows && (text == null || shows(list, text));
            }
        });
    }

    /** scrolls to the end until it shows "no more" */
    private void awaitEnd(final RequestRefreshListView list, final int calls, final int rows) {
        await(new Until() {
            @Override
            boolean done() {
                // Scrolls on every poll, because "no more" may appear only once the end is reached
                // after the last page arrives. The call count must be exact, so an extra request
                // fails the wait.
                scrollToEnd(list);
                return Collections.frequency(backend.server.log, "GET /test/rows") == calls
                        && list.getDataList().size() == rows && shows(list, "没有更多了");
            }
        });
    }

    /**
     * Matches views whose text contains the string, and counts only views that are shown, so a
     * hidden footer or empty view is ignored.
     */
    private boolean shows(RequestRefreshListView list, String text) {
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loadsPagesRefreshesAndShowsEmpty() {
        rows = 45;
        RequestRefreshListView list = openList(new HashMap<String, Object>());
        // With 45 rows, the pages hold 20, 20 and then 5.
        await(list, 1, 20, "行0");

        scrollToEnd(list);
        await(list, 2, 40, null);
        scrollToEnd(list);
        awaitEnd(list, 3, 45);
        // The short third page ends the list. Requests went out at first 0, 20 and 40, each with
        // limit 20 and no type.
        assertEquals("[null:0/20, null:20/20, null:40/20]", asked.toString());

        rows = 3;
        // Returns to the top before pulling, so the gesture refreshes the list instead of
        // scrolling it.
        list.getListView().setSelection(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        pullDown(list);
        // The refresh replaces the data with the 3 rows rather than appending them.
        await(list, 4, 3, "行2");

        rows = 0;
        pullDown(list);
        // An empty answer shows the empty text without the "no more" footer.
        await(list, 5, 0, "暂无数据");
        assertTrue(!shows(list, "没有更多了"));
    }

    @Test
    public void fullLastPageAsksOnceMoreWithTheRequestMap() {
        // With 40 rows the second page is full, so the list asks once more at 40, gets an empty
        // page and only then ends. It keeps 40 rows and does not show the empty view.
        rows = 40;
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "1");
        RequestRefreshListView list = openList(map);
        await(list, 1, 20, null);
        scrollToEnd(list);
        await(list, 2, 40, null);
        awaitEnd(list, 3, 40);
        assertEquals("[1:0/20, 1:20/20, 1:40/20]", asked.toString());
        assertTrue(!shows(list, "暂无数据"));
    }

    @Test
    public void failedPageKeepsRowsAndWaitsForTheUser() {
        rows = 45;
        RequestRefreshListView list = openList(new HashMap<String, Object>());
        await(list, 1, 20, null);
        // The next request to the route answers with this error, and a dialog appears.
        backend.server.failNext.put("GET /test/rows", new Backend.ApiError(-1, "服务器错误"));
        scrollToEnd(list);
        await(new Until() {
            @Override
            boolean done() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        // Scrolling again sends no new request: 2 calls, 20 rows kept and no "no more" footer.
        scrollToEnd(list);
        backend.idle();
        assertEquals(2, Collections.frequency(backend.server.log, "GET /test/rows"));
        assertEquals(20, list.getDataList().size());
        assertTrue(!shows(list, "没有更多了"));

        // Asking again starts the list from the first page.
        list.requestData();
        // the list already holds 20 rows: wait for this answer itself
        backend.idle();
        // The reload replaces the 20 rows with 20 fresh ones, and scrolling afterwards brings in
        // the second page: 40 rows.
        await(list, 3, 20, null);
        scrollToEnd(list);
        await(list, 4, 40, null);
    }
}

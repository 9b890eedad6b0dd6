/*
 * Checks the favourites screen end to end. Stations are collected through the server's mark route,
 * as other screens would collect them, and the list is opened the way the Mine tab opens it. The
 * list loads only once a location arrives, and its rows must come back nearest first with their
 * distances. A row opens the station detail, whose collect button unmarks that station on the
 * server and flips its mark in the still-open list. rows() flattens the list's data to id,
 * distance and mark, so one string states both order and state, and tearDown destroys the
 * controller each test builds.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.main.tabMine.view_holder.RequestRefreshListView;
import com.elnevik.xqc.main.tabNearby.activity.NearbyStationDetailAc_;
import com.elnevik.xqc.main.tabNearby.bean.ResStationBean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;

import backend.Backend;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectStationAcTest {
    @Rule
    public TestBackend backend = new TestBackend();
    private ActivityController<CollectStationAc_> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** a station collected as the station screens do it, through the server's route */
    private void collect(Backend.Account a, String stationId) throws Exception {
        // The JSON is built by hand with optType 1. The call runs synchronously and its response
        // is only closed, so a failed collect shows up later as a missing row rather than here.
        String body = "{\"consId\":\"" + a.consId + "\",\"key\":\"" + a.key + "\",\"stationId\":\"" + stationId + "\",\"optType\":\"1\"}";
        new OkHttpClient().newCall(new Request.Builder().url(backend.server.url() + "/api/me/mark/station")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().close();
    }

    private String rows(RequestRefreshListView list) {
        StringBuilder sb = new StringBuilder();
        for (Object row : list.getDataList()) {
            ResStationBean s = (ResStationBean) row;
            sb.append(s.stationId).append(' ').append(s.distance).append(' ').append(s.mark).append(", ");
        }
        return sb.toString();
    }

    @Test
    public void theCollectedStationsNearestFirstFollowACollectAndOpenTheirDetail() throws Exception {
        Backend.Account a = backend.signIn("13800000071");
        collect(a, "101");
        collect(a, "105");
        collect(a, "106");
        // Both location permissions are granted before the screen is built; simulateLocation below
        // then feeds the fix the list waits for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // as the Mine tab opens it; the list waits for the location (at 105, 华强北)
        Activity mine = Robolectric.setupActivity(Activity.class);
        CollectStationAc.launchActivity(mine);
        // launchActivity builds the intent, which is replayed into a controller kept for tearDown.
        controller = Robolectric.buildActivity(CollectStationAc_.class, shadowOf(mine).getNextStartedActivity()).setup();
        // Running the main looper lets the screen's start-up posts finish before the fix is
        // simulated.
        ShadowLooper.idleMainLooper();
        Location at = new Location(LocationManager.GPS_PROVIDER);
        // This fix is at station 105, so 105 reads 0m, and 101 and 106 follow at 3.1km and 14.4km.
        at.setLatitude(22.5455);
        at.setLongitude(114.0881);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(at);
        backend.idle();
        CollectStationAc ac = controller.get();
        RequestRefreshListView list = (RequestRefreshListView) ac.findViewById(R.id.rrlistview);
        assertEquals("收藏夹", ((TextView) ac.findViewById(R.id.tv_center)).getText().toString());
        assertEquals("105 0m 1, 101 3.1km 1, 106 14.4km 1, ", rows(list));
        ListView lv = list.getListView();
        assertEquals("3.1km", ((TextView) lv.getChildAt(1).findViewById(R.id.tv_distance)).getText().toString());

        // a row opens the station; the station's collect button there takes it out of the list's marks
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Intent detail = shadowOf(ac).getNextStartedActivity();
        assertEquals(NearbyStationDetailAc_.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", ((ResStationBean) detail.getSerializableExtra("station")).stationId);
        NearbyStationDetailAc_ station = Robolectric.buildActivity(NearbyStationDetailAc_.class, detail).setup().get();
        backend.idle();
        station.findViewById(R.id.iv_collect).performClick();
        backend.idle();
        // The server's mark set for the account no longer holds 101.
        assertEquals(new HashSet<>(Arrays.asList("105", "106")), backend.server.nearby.marks.get(a.consId));
        // The test does not reload the list, yet row 101 now reads mark 0 and keeps its place
        // between the other two.
        assertEquals("105 0m 1, 101 3.1km 0, 106 14.4km 1, ", rows(list));
    }
}

/*
 * Robolectric tests of the Nearby tab: NearbyFm_ is added to a bare FragmentActivity, given a
 * simulated GPS fix and served by the TestBackend rule's server, whose stations, request log and
 * saved marks the tests read and change. openTab attaches the fragment and openTabAt101 adds the
 * fix. idle() must follow any step that reaches the server or re-clusters: answers come back
 * through the backend, clustering and marker placement run on the "calculateCluster" and
 * "addMarker" HandlerThreads, and their results are posted to the main looper. Assertions read
 * cluster markers from the AMap, rows from the list adapter, and the intents the fragment started.
 */
package com.elnevik.xqc.main.tabNearby.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.HandlerThread;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.navi.AmapNaviPage;
import com.elnevik.xqc.R;
import com.elnevik.xqc.main.MainActivity;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.main.start.activity.CheckPhoneAc_;
import com.elnevik.xqc.main.tabNearby.adapter.ViewNearbyListAdapter;
import com.elnevik.xqc.main.tabNearby.bean.Cluster;
import com.elnevik.xqc.main.tabNearby.bean.ResStationBean;
import com.elnevik.xqc.main.tabNearby.dialog.DialogForNearbyMapDesc;
import com.elnevik.xqc.main.tabNearby.view_holder.ViewCheckBox;
import com.elnevik.xqc.main.tabNearby.view_holder.ViewNearbyMap;
import com.elnevik.xqc.util.dataSave.OpenAppMsgSF;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Nearby tab as MainTabAdapter creates it (NearbyFm_), in a host activity. */
@RunWith(RobolectricTestRunner.class)
public class NearbyFmTest {
    /**
     * Answers the app's requests and signs users in; JUnit makes a new test instance, and so a new
     * server, for each test.
     */
    @Rule
    public TestBackend backend = new TestBackend();


    /**
     * Set only by openTab; tearDown destroys it with no null check, so every test must open the
     * tab.
     */
    private ActivityController<FragmentActivity> host;
    private NearbyFm_ fm;

    @Before
    public void setUp() {
        // Marks the map-icon description as already shown so no dialog covers the tab; the first
        // test sets it back to false to see the dialog.
        OpenAppMsgSF.getInstance().saveMapDescShow(true);
        // lastParams lives on a shared singleton, so it is cleared to let each route assertion see
        // only this test's request.
        AmapNaviPage.getInstance().lastParams = null;
        // Granted up front so the fragment's location request is allowed rather than refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        host.destroy();
    }

    private void openTab() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        fm = new NearbyFm_();
        // commitNow attaches the fragment synchronously, so fm.getView() is usable at once; idling
        // the main looper then runs what creation posted.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fm).commitNow();
        ShadowLooper.idleMainLooper();
    }

    /** opens the tab and gives it a fix at the first station */
    private void openTabAt101() {
        openTab();
        // The position of station 101: the list later puts it at 0m, with 102, 107 and 103 at
        // 781m, 936m and 1.3km.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(22.5431);
        location.setLongitude(114.0579);
        // The fix goes to the listeners the fragment registered; idle() then lets the station
        // request, the clustering and the markers finish.
        shadowOf(locationManager()).simulateLocation(location);
        idle();
    }

    private LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** the answers, then the clustering and marker threads, then what they posted */
    private void idle() {
        // Order matters: server answers start clustering first, the two threads then compute and
        // post, and the main looper runs last to apply what they posted to the map.
        backend.idle();
        for (String name : new String[]{"calculateCluster", "addMarker"}) {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // Threads with these names are cast to HandlerThread, and only live ones are
                // idled.
                if (t.getName().equals(name) && t.isAlive()) {
                    shadowOf(((HandlerThread) t).getLooper()).idle();
                }
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // Unchecked cast: a view of another type throws ClassCastException where the caller
        // assigns it.
        return (T) fm.getView().findViewById(id);
    }

    private ViewNearbyMap map() {
        return view(R.id.vh_map);
    }

    private void zoomTo(float zoom) {
        // Keeps the centre at station 101 with no bearing or tilt, so only the zoom changes the
        // clustering.
        map().getAMap().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(22.5431, 114.0579), zoom, 0, 0)));
        idle();
    }

    /** the cluster markers, each as its number of stations */
    private List<Integer> clusterSizes() {
        List<Integer> sizes = new ArrayList<>();
        for (Marker m : map().getAMap().getMapScreenMarkers()) {
            // Markers whose object is not a Cluster are not counted.
            if (m.getObject() instanceof Cluster) {
                sizes.add(((Cluster) m.getObject()).getClusterCount());
            }
        }
        // Largest first, so the result does not depend on marker order: three stations together
        // and one alone read [3, 1].
        Collections.sort(sizes, Collections.<Integer>reverseOrder());
        return sizes;
    }

    private Marker clusterMarker(String firstStationId) {
        for (Marker m : map().getAMap().getMapScreenMarkers()) {
            // A cluster is found by the id of its first station; with no match the test fails and
            // names the id.
            if (m.getObject() instanceof Cluster && ((Cluster) m.getObject()).getClusterItems().get(0).stationId.equals(firstStationId)) {
                return m;
            }
        }
        throw new AssertionError("no marker for " + firstStationId);
    }

    private ListView stationList() {
        view(R.id.iv_to_list).performClick();
        ShadowLooper.idleMainLooper();
        return view(R.id.lv_station);
    }

    private List<ResStationBean> rows() {
        ListView lv = view(R.id.lv_station);
        // The list's adapter is a HeaderViewListAdapter wrapping the ViewNearbyListAdapter that
        // holds the rows, so it is unwrapped to reach them.
        return ((ViewNearbyListAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()).getData();
    }

    private String names() {
        StringBuilder sb = new StringBuilder();
        for (ResStationBean row : rows()) {
            sb.append(row.stationId).append(' ');
        }
        // trim drops the last space; an empty list gives an empty string.
        return sb.toString().trim();
    }

    /** the detail of the list's row at this position, as a tap on the row opens it */
    private NearbyStationDetailAc_ openDetail(int position) {
        ListView lv = stationList();
        // getChildAt counts from the first visible row, so position and child agree only while the
        // list is scrolled to the top.
        lv.performItemClick(lv.getChildAt(position), position, 0);
        // The click only records an intent; the detail activity is built from that intent here and
        // idled so its own requests are answered.
        NearbyStationDetailAc_ detail = Robolectric.buildActivity(NearbyStationDetailAc_.class, nextStarted()).setup().get();
        idle();
        return detail;
    }

    private static String text(android.app.Activity ac, int id) {
        return ((TextView) ac.findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        // Removes and returns the next recorded intent, or null when nothing was started; the
        // phone check in the detail test relies on that null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theMapCentresOnTheFixAndShowsTheNearbyStations() {
        // With this set to false, the fragment shows the map-icon description on this visit.
        OpenAppMsgSF.getInstance().saveMapDescShow(false);
        openTabAt101();
        // the first visit explains the map icons
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof DialogForNearbyMapDesc);
        CameraPosition camera = map().getAMap().getCameraPosition();
        assertEquals(22.5431, camera.target.latitude, 1e-6);
        // 14 is the zoom the tab opens at, where every station is its own marker.
        assertEquals(14, camera.zoom, 0);
        // at zoom 14 each station in sight is its own marker: 101, 102, 103, 107
        assertEquals("[1, 1, 1, 1]", clusterSizes().toString());
    }

    @Test
    public void withGpsOffTheMapFallsBackToTheDefaultCentre() {
        // With both providers off there is no fix; after the latest dialog's left button is
        // pressed, the camera sits on the C_LAT resource's latitude.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        openTab();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
        idle();
        assertEquals(Double.parseDouble(fm.getString(R.string.C_LAT)), map().getAMap().getCameraPosition().target.latitude, 1e-6);
        assertEquals(4, clusterSizes().size());
    }

    @Test
    public void tappingAClusterZoomsIn() {
        openTabAt101();
        // At zoom 12 all six stations in sight merge into one cluster.
        zoomTo(12);
        assertEquals("[6]", clusterSizes().toString());
        // Tapping a cluster zooms in one level, from 12 to 13, where the only cluster on screen
        // holds four stations.
        map().onMarkerClick(clusterMarker("101"));
        idle();
        assertEquals(13, map().getAMap().getCameraPosition().zoom, 0);
        assertEquals("[4]", clusterSizes().toString());
    }

    @Test
    public void clustersGatherStationsWithinAHundredPixelsBelowZoom14() {
        openTabAt101();
        // about 10 m a pixel: 102 (781 m) and 107 (936 m) join 101; 103 (1255 m) stands alone
        zoomTo(13.8f);
        assertEquals("[3, 1]", clusterSizes().toString());
        // Zooming out to 12 merges all six; back at 14 every station is its own marker again.
        zoomTo(12);
        assertEquals("[6]", clusterSizes().toString());
        zoomTo(14);
        assertEquals("[1, 1, 1, 1]", clusterSizes().toString());
    }

    @Test
    public void aNewClusteringFadesOutOnlyTheMarkersOfTheLastOne() {
        openTabAt101();
        // Taken at zoom 14, before the passes at 12 and 13 replace the markers.
        Marker old = clusterMarker("101");
        zoomTo(12);
        // faded out and removed at 12; the pass at 13 must not take it up again
        final boolean[] mine = {false};
        // This listener can fire only if nothing set another one on the old marker since, so
        // mine[0] shows that the pass at 13 left the marker alone.
        old.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                mine[0] = true;
            }
        });
        zoomTo(13);
        old.startAnimation();
        ShadowLooper.idleMainLooper();
        assertTrue(mine[0]);
    }

    @Test
    public void aStationsWindowOpensTheDetailOrAsksForARoute() {
        openTabAt101();
        Marker marker = clusterMarker("102");
        // A single-station marker opens its info window instead of zooming in.
        map().onMarkerClick(marker);
        assertTrue(marker.isInfoWindowShown());
        TextView name = view(R.id.tv_station_name);
        assertEquals("会展中心充电站", name.getText().toString());

        // The distance line asks for a route, and the navigation page records the station as its
        // end point.
        view(R.id.tv_distance).performClick();
        assertEquals("会展中心充电站", AmapNaviPage.getInstance().lastParams.end.getName());

        // The arrow opens the detail with the station as the serializable "station" extra and
        // closes the info window.
        view(R.id.iv_next).performClick();
        Intent detail = nextStarted();
        assertEquals(NearbyStationDetailAc_.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", ((ResStationBean) detail.getSerializableExtra("station")).stationId);
        assertFalse(marker.isInfoWindowShown());
    }

    @Test
    public void theListShowsTheSameStationsPageByPageAndGoesBackToTheMap() {
        // Twenty copies of the station at index 5, sharing its position, with ids formed as "2"
        // plus 0 to 19, make 7 + 20 = 27 stations.
        for (int i = 0; i < 20; i++) {
            JsonObject copy = backend.server.stations.get(5).getAsJsonObject().deepCopy();
            copy.addProperty("stationId", "2" + i);
            backend.server.stations.add(copy);
        }
        openTabAt101();
        ListView lv = stationList();
        assertEquals(View.VISIBLE, view(R.id.vh_list).getVisibility());
        // Opening the tab makes one list request, as the reload test shows; the second brings the
        // rest of the 27 rows.
        assertEquals(2, Collections.frequency(backend.server.log, "GET /api/station/list"));
        assertEquals(27, rows().size());
        assertEquals("27", ((TextView) view(R.id.tv_station_count)).getText().toString());
        // nearest first, with the distance from the fix
        assertEquals("0m 781m 936m 1.3km", rows().get(0).distance + " " + rows().get(1).distance + " "
                + rows().get(2).distance + " " + rows().get(3).distance);
        // Distances under a kilometre show in metres, longer ones in kilometres with one decimal,
        // as 1.3km and 11.3km.
        assertEquals("11.3km", rows().get(26).distance);
        TextView fast = lv.getChildAt(0).findViewById(R.id.tv_fast);
        // The first row's fast piles read free 1 of total 1.
        assertEquals("空闲1/共1个", fast.getText().toString());

        // The map icon hides the list again.
        view(R.id.iv_to_map).performClick();
        assertEquals(View.GONE, view(R.id.vh_list).getVisibility());
    }

    @Test
    public void sortAndFilterChangeWhatIsListed() {
        openTabAt101();
        stationList();
        view(R.id.ll_sort).performClick();
        // Sorting by fee lists all seven stations in this order once the test idles.
        view(R.id.tv_sort_fee).performClick();
        idle();
        assertEquals("101 102 107 103 104 105 106", names());

        view(R.id.ll_fil).performClick();
        // Checking private alone leaves only 105, and OK also closes the filter panel.
        view(R.id.v_ck_private).performClick();
        view(R.id.bt_ok).performClick();
        idle();
        assertEquals("105", names());
        assertEquals(View.GONE, view(R.id.vh_fil).getVisibility());
    }

    @Test
    public void resetClearsTheFilterAndASavedFilterIsThereAfterARestart() {
        openTabAt101();
        View panel = view(R.id.vh_fil);
        view(R.id.iv_filter).performClick();
        panel.findViewById(R.id.v_ck_fast).performClick();
        panel.findViewById(R.id.ck_free).performClick();
        // Reset unchecks both the fast box and the free box.
        panel.findViewById(R.id.tv_reset_fil).performClick();
        assertFalse(((ViewCheckBox) panel.findViewById(R.id.v_ck_fast)).getChecked());
        assertFalse(((android.widget.CheckBox) panel.findViewById(R.id.ck_free)).isChecked());

        panel.findViewById(R.id.v_ck_slow).performClick();
        // ck_save_fil keeps the filter past a restart; with slow only, six of the seven stations
        // remain.
        panel.findViewById(R.id.ck_save_fil).performClick();
        panel.findViewById(R.id.bt_ok).performClick();
        idle();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(6, rows().size());

        // The first host is destroyed here, and tearDown destroys the one that openTabAt101
        // creates next.
        host.destroy();
        openTabAt101();
        // The saved slow-only filter comes back as fastCharge 1, and its box is checked again.
        assertEquals(1, NearbyFm.filAndSortBean.fastCharge);
        assertTrue(((ViewCheckBox) view(R.id.vh_fil).findViewById(R.id.v_ck_slow)).getChecked());
        // 107 has no slow (AC) pile
        assertEquals("101 102 103 105 104 106", names());
    }

    @Test
    public void bothBoxesOfAPairMeanNoFilter() {
        openTabAt101();
        stationList();
        view(R.id.ll_fil).performClick();
        // Checking both public and private clears the station type to an empty string, so only
        // 2011 narrows the list, down to 103.
        view(R.id.v_ck_public).performClick();
        view(R.id.v_ck_private).performClick();
        view(R.id.v_ck_2011).performClick();
        view(R.id.bt_ok).performClick();
        idle();
        assertEquals("", NearbyFm.filAndSortBean.stationType);
        assertEquals("103", names());
    }

    @Test
    public void searchFindsStationsByNameAndOpensOne() {
        openTabAt101();
        view(R.id.tv_search).performClick();
        // The search screen is built from the intent the search box started.
        NearbyStationSearchAc_ search = Robolectric.buildActivity(NearbyStationSearchAc_.class, nextStarted()).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("华强");
        // The name part 华强 matches one station, and tapping its row opens the detail of 105.
        search.findViewById(R.id.tv_search).performClick();
        idle();
        ListView lv = search.findViewById(R.id.lv_station);
        assertEquals(1, lv.getAdapter().getCount());
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertEquals("105", ((ResStationBean) nextStarted().getSerializableExtra("station")).stationId);
    }

    @Test
    public void theDetailShowsTheStationItsPilesAndTheirGuns() {
        openTabAt101();
        // Row 2 in distance order is 107, at 936m.
        NearbyStationDetailAc_ detail = openDetail(2);
        assertEquals("市民中心充电站", text(detail, R.id.tv_name));
        assertEquals("空闲0/共2个", text(detail, R.id.tv_fast));
        assertEquals("936m", text(detail, R.id.tv_distance));
        ListView piles = detail.findViewById(R.id.lv_piles);
        assertEquals(3, piles.getAdapter().getCount());
        // Selecting pile 1 brings it on screen, and its view is found relative to the first
        // visible position.
        piles.setSelection(1);
        ShadowLooper.idleMainLooper();
        View pile = piles.getChildAt(1 - piles.getFirstVisiblePosition());
        assertEquals("忙碌", ((TextView) pile.findViewById(R.id.tv_piles_status)).getText().toString());
        pile.findViewById(R.id.iv_openstatus).performClick();
        ShadowLooper.idleMainLooper();
        // The row is looked up again after the expand rather than reusing pile; its two guns read
        // charging and fault.
        ViewGroup guns = piles.getChildAt(1 - piles.getFirstVisiblePosition()).findViewById(R.id.ll_gunstatus);
        assertEquals(2, guns.getChildCount());
        assertEquals("充电中", ((TextView) guns.getChildAt(0).findViewById(R.id.tv_gun_status)).getText().toString());
        assertEquals("故障", ((TextView) guns.getChildAt(1).findViewById(R.id.tv_gun_status)).getText().toString());

        // no phone: "暂无" is shown and not dialled
        assertEquals("暂无", text(detail, R.id.tv_phone));
        // With no number the click starts nothing, so nextStarted() is null.
        detail.findViewById(R.id.tv_phone).performClick();
        assertEquals(null, nextStarted());
    }

    @Test
    public void theDetailDialsShowsThePicturesSharesAndAsksForARoute() {
        openTabAt101();
        // Row 0 is 101, the station with a phone number, two pictures and the name 福田中心充电站.
        NearbyStationDetailAc_ detail = openDetail(0);
        detail.findViewById(R.id.tv_phone).performClick();
        assertEquals("tel:0755-88880001", nextStarted().getDataString());

        assertEquals("2", text(detail, R.id.tv_icon_num));
        detail.findViewById(R.id.iv_icon).performClick();
        // The picture viewer is built from the intent and idled before its pager is read.
        NearbyStationIconShowAc_ pictures = Robolectric.buildActivity(NearbyStationIconShowAc_.class, nextStarted()).setup().get();
        idle();
        ViewPager pager = pictures.findViewById(R.id.vp_icon);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(((ImageView) pager.getChildAt(0)).getDrawable() != null);

        detail.findViewById(R.id.iv_share).performClick();
        // Sharing first asks for an external-storage permission.
        assertTrue(shadowOf(detail).getLastRequestedPermission().requestedPermissions[0].endsWith("EXTERNAL_STORAGE"));

        detail.findViewById(R.id.iv_nav).performClick();
        assertEquals("福田中心充电站", AmapNaviPage.getInstance().lastParams.end.getName());
    }

    @Test
    public void aCollectFromTheListWhileSignedOutOpensSignIn() {
        openTabAt101();
        // While signed out, the list's collect icon opens phone sign-in and sends no mark request.
        stationList().getChildAt(0).findViewById(R.id.iv_collect).performClick();
        assertEquals(CheckPhoneAc_.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(backend.server.log.contains("POST /api/me/mark/station"));
    }

    @Test
    public void collectAndUncollectInTheDetailAndTheListFollows() {
        // Signing in first lets collect reach the server, which keeps marks per consId.
        String consId = backend.signIn("13800000001").consId;
        openTabAt101();
        NearbyStationDetailAc_ detail = openDetail(0);
        detail.findViewById(R.id.iv_collect).performClick();
        idle();
        // The server now marks 101 for this user and the list row's mark turns "1"; the second tap
        // empties the set and sets "0".
        assertEquals(Collections.singleton("101"), backend.server.nearby.marks.get(consId));
        assertEquals("1", rows().get(0).mark);

        detail.findViewById(R.id.iv_collect).performClick();
        idle();
        assertTrue(backend.server.nearby.marks.get(consId).isEmpty());
        assertEquals("0", rows().get(0).mark);
    }

    @Test
    public void tappingTheTabAgainReloadsTheStations() {
        openTabAt101();
        // Posting TAB_NEARBY is what selecting the tab again does; it makes a second list request
        // after the one made on opening.
        EventBus.getDefault().post(MainActivity.TAB_SELCT.TAB_NEARBY);
        idle();
        assertEquals(2, Collections.frequency(backend.server.log, "GET /api/station/list"));
    }
}

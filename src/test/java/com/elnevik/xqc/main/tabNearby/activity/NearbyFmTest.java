package com.elnevik.xqc.main.tabNearby.activity;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.HandlerThread;
import android.support.v4.app.FragmentActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.main.tabNearby.bean.Cluster;
import com.elnevik.xqc.main.tabNearby.view_holder.ViewNearbyMap;
import com.elnevik.xqc.util.dataSave.NearbyFileSF;
import com.elnevik.xqc.util.dataSave.OpenAppMsgSF;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearbyFmTest {
    @Rule
    public TestBackend backend = new TestBackend();

    private ActivityController<FragmentActivity> host;
    private NearbyFm_ fm;

    @Before
    public void setUp() {
        OpenAppMsgSF.getInstance().saveMapDescShow(true);
        NearbyFileSF.getInstance().clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        if (host != null) {
            host.destroy();
        }
    }

    /** the tab as MainTabAdapter creates it, in a host activity */
    private void openTab() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        fm = new NearbyFm_();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fm).commitNow();
    }

    private void locate(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf((LocationManager) host.get().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    /** the answers, then the clustering and marker threads, then what they posted */
    private void idle() {
        backend.idle();
        for (String name : new String[]{"calculateCluster", "addMarker"}) {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getName().equals(name) && t.isAlive()) {
                    shadowOf(((HandlerThread) t).getLooper()).idle();
                }
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private ViewNearbyMap map() {
        return (ViewNearbyMap) fm.getView().findViewById(R.id.vh_map);
    }

    private List<Cluster> clusters() {
        List<Cluster> clusters = new ArrayList<>();
        for (Marker m : map().getAMap().getMapScreenMarkers()) {
            if (m.getObject() instanceof Cluster) {
                clusters.add((Cluster) m.getObject());
            }
        }
        return clusters;
    }

    @Test
    public void mapCentresOnTheFixAndShowsStations() {
        openTab();
        locate(22.5431, 114.0579);
        AMap aMap = map().getAMap();
        assertEquals(22.5431, aMap.getCameraPosition().target.latitude, 1e-6);
        assertEquals(14, aMap.getCameraPosition().zoom, 0);
        assertEquals(4, clusters().size());
    }
}

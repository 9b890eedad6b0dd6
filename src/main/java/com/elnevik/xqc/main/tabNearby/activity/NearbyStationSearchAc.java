/*
 * Search screen for stations. A trimmed keyword, together with the lat and lng the caller passed,
 * goes out as a GET to /api/station/search. The returned list replaces the adapter's data, and
 * tapping a row opens that station's detail. The NearbyStationSearchAc_ subclass binds the views
 * and the tv_search click and then calls initView, which creates the adapter. That is why launchAc
 * starts the subclass and not this class.
 */
package com.elnevik.xqc.main.tabNearby.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.tabNearby.adapter.NearbyStationSearchAdapter;
import com.elnevik.xqc.main.tabNearby.bean.ResStationBean;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 按名称搜索充电站,点击结果进入站点详情
 */
@EActivity(R.layout.ac_nearby_station_search)
public class NearbyStationSearchAc extends BaseAc {

    @ViewById
    protected EditText et_search;
    @ViewById
    protected ListView lv_station;

    /**
     * Created in initView. The search callback and the row listener both use it, so initView must
     * have run before either fires.
     */
    private NearbyStationSearchAdapter adapter;

    @AfterViews
    protected void initView() {
        initTitle("搜索充电站");
        adapter = new NearbyStationSearchAdapter(this);
        lv_station.setAdapter(adapter);
        lv_station.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's current data, so a row always maps into the
                // latest search result.
                NearbyStationDetailAc.launchAc(NearbyStationSearchAc.this, adapter.getDatas().get(position));
            }
        });
    }

    @Click
    protected void tv_search() {
        String keyword = et_search.getText().toString().trim();
        // An empty or all-space keyword sends no request and leaves the previous results on
        // screen.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        // Both values are -1 when the screen was started without coordinates, and -1 is still
        // sent.
        map.put("lat", getIntent().getDoubleExtra("lat", -1));
        map.put("lng", getIntent().getDoubleExtra("lng", -1));
        HttpReq.build(this).setHttpMode(HttpReq.MODE_GET).setUrl("/api/station/search").setParamMap(map)
                .setHttpReqCallBack(new HttpReqCallBack<ArrayList<ResStationBean>>(new TypeToken<ResBaseBean<ArrayList<ResStationBean>>>() {
                }) {
                    @Override
                    public void succeed(ArrayList<ResStationBean> data) {
                        // A null body clears the list instead of keeping the old results.
                        adapter.update(data == null ? new ArrayList<ResStationBean>() : data);
                    }
                }).startRequest();
    }

    /**
     * Stores lat and lng as extras. Each search reads them back when it builds its request.
     */
    public static void launchAc(Activity ac, double lat, double lng) {
        Intent i = new Intent(ac, NearbyStationSearchAc_.class);
        i.putExtra("lat", lat);
        i.putExtra("lng", lng);
        ac.startActivity(i);
    }
}

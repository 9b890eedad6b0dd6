/*
 * Shows one station's details. initView reads the station passed by launchAc, adds the top header
 * view, and sets the pile adapter. netToDetail then fetches the detail by stationId and fills both
 * the header and the adapter.
 */
package com.elnevik.xqc.main.tabNearby.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.tabNearby.adapter.NearbyStationDetailAcAdapter;
import com.elnevik.xqc.main.tabNearby.bean.ResStationBean;
import com.elnevik.xqc.main.tabNearby.bean.ResStationDetailBean;
import com.elnevik.xqc.main.tabNearby.view_holder.ViewNearbyStationDetailTop;
import com.elnevik.xqc.main.tabNearby.view_holder.ViewNearbyStationDetailTop_;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 站点详情:顶部为站点信息,下面是充电桩列表
 */
@EActivity(R.layout.ac_nearby_station_detail)
public class NearbyStationDetailAc extends BaseAc {

    @ViewById
    protected ListView lv_piles;

    private ResStationBean station;
    private ViewNearbyStationDetailTop vh_top;
    private NearbyStationDetailAcAdapter adapter;

    @AfterViews
    protected void initView() {
        initTitle("电站详情");
        // Requires the "station" extra put by launchAc; netToDetail reads its stationId.
        station = (ResStationBean) getIntent().getSerializableExtra("station");
        vh_top = ViewNearbyStationDetailTop_.build(this);
        // The header is added before setAdapter, so it appears above the pile rows.
        lv_piles.addHeaderView(vh_top);
        adapter = new NearbyStationDetailAcAdapter(this);
        lv_piles.setAdapter(adapter);
        netToDetail();
    }

    private void netToDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("stationId", station.stationId);
        HttpReq.build(this).setHttpMode(HttpReq.MODE_GET).setUrl("/api/station/detail").setParamMap(map)
                .setHttpReqCallBack(new HttpReqCallBack<ResStationDetailBean>(new TypeToken<ResBaseBean<ResStationDetailBean>>() {
                }) {
                    @Override
                    public void succeed(ResStationDetailBean data) {
                        // The header receives both the station passed from the list and the
                        // freshly fetched detail.
                        vh_top.setValues(station, data);
                        adapter.update(data.piles);
                    }
                }).startRequest();
    }

    public static void launchAc(Activity ac, ResStationBean station) {
        // Starts the underscore subclass, because only it binds lv_piles and calls initView.
        Intent i = new Intent(ac, NearbyStationDetailAc_.class);
        i.putExtra("station", station);
        ac.startActivity(i);
    }
}

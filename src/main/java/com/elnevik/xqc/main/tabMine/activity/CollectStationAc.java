/*
 * Shows the user's saved stations, requested with the device's coordinates. initView registers for
 * EventBus events, sets the title and starts a location fix. The location callback builds the
 * request map and loads the list, passing -1 for both coordinates when location fails.
 * Collect-state events update the matching station's mark in place, and onDestroy unregisters the
 * screen and detaches the location helper.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.main.tabMine.bean.RefreshAdapterBaseBean;
import com.elnevik.xqc.main.tabMine.view_holder.RequestRefreshListView;
import com.elnevik.xqc.main.tabNearby.activity.NearbyStationDetailAc;
import com.elnevik.xqc.main.tabNearby.bean.EventForStationCollectBean;
import com.elnevik.xqc.main.tabNearby.bean.ResStationBean;
import com.elnevik.xqc.main.tabNearby.util.GdLocCallBack;
import com.elnevik.xqc.main.tabNearby.util.GdLocUtil;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.ac_collect_station)
public class CollectStationAc extends BaseAc {

    @ViewById(R.id.rrlistview) protected RequestRefreshListView requestRefreshListView;

    private GdLocUtil gdLocUtil;

    @AfterViews
    protected void initView(){
        EventBus.getDefault().register(this);

        initTitle("收藏夹");

        // The helper and its callback are built once per instance, while startLoc runs on every
        // initView call.
        if (gdLocUtil==null) {
            gdLocUtil = GdLocUtil.build(this).setCallBack(new GdLocCallBack() {
                @Override
                public void locSuccess(double lat, double lon) {
                    initData(lat,lon);

                }

                @Override
                public void locFail() {
                    // On failure the request still goes out, with -1 as both latitude and
                    // longitude.
                    initData(-1,-1);
                }
            });
        }

        gdLocUtil.startLoc();
    }

    private void initData(double lat,double lon){
        HashMap<String,Object> map = new HashMap<String,Object>();
        map.put("lng",lon);
        map.put("lat",lat);

        requestRefreshListView.setRequestMap(map);

        requestRefreshListView.init();

        requestRefreshListView.forbitRefresh();

        // The entry is read from the adapter at the clicked position, and the cast expects every
        // row to be a ResStationBean.
        requestRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                ResStationBean tempBean = (ResStationBean) parent.getAdapter().getItem(position);

                /*跳转站点详情*/
                NearbyStationDetailAc.launchAc(CollectStationAc.this, tempBean);

            }
        });

        requestRefreshListView.requestData();
    }


    @Subscribe
    public void onEventMainThread(EventForStationCollectBean bean){
        // Only the first station with the same id gets the new mark, and the list is redrawn even
        // when no entry matched.
        for (RefreshAdapterBaseBean baseBean :requestRefreshListView.getDataList() ){
            if(baseBean instanceof ResStationBean){
                ResStationBean tempBean = (ResStationBean) baseBean;

                if (tempBean.stationId.equals(bean.stationId)){
                    tempBean.mark = bean.collectState;
                    break;
                }
            }

        }
        requestRefreshListView.notifyDataSetChanged();
    }

    public static void launchActivity(Activity activity){
        activity.startActivity(new Intent(activity, CollectStationAc_.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering matches the register call in initView, so this destroyed screen stops
        // receiving collect events.
        EventBus.getDefault().unregister(this);

        if (gdLocUtil!=null){
            gdLocUtil.clearActivity();

            gdLocUtil.setCallBack(null);
        }

    }
}

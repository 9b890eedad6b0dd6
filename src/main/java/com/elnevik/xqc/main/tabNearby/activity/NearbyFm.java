/*
 * Shows stations near a position on a map, with a list laid over it. A location result, or the
 * default centre from resources on failure, sets lat and lng and calls netToStations(true). That
 * method requests LIMIT stations at a time with the current filters, gives each page to both the
 * map and the list, and asks for the next page until a short one arrives. The filter and sort
 * panels share the static filAndSortBean. Confirming filters saves or clears them through
 * NearbyFileSF, then reloads from the first page. While the view exists, EventBus delivers
 * collect-state changes and tab reselection, and the map receives the fragment's lifecycle calls.
 */
package com.elnevik.xqc.main.tabNearby.activity;

import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.R;
import com.elnevik.xqc.main.MainActivity;
import com.elnevik.xqc.base.BaseFm;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.tabNearby.bean.EventForStationCollectBean;
import com.elnevik.xqc.main.tabNearby.bean.ReqStationFilAndSortBean;
import com.elnevik.xqc.main.tabNearby.bean.ResStationBean;
import com.elnevik.xqc.main.tabNearby.view_holder.ViewNearbyList;
import com.elnevik.xqc.main.tabNearby.view_holder.ViewNearbyListClickCallBack;
import com.elnevik.xqc.main.tabNearby.view_holder.ViewNearbyMap;
import com.elnevik.xqc.main.tabNearby.view_holder.ViewNearbyMapClickCallBack;
import com.elnevik.xqc.util.dataSave.NearbyFileSF;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 附近:地图和列表(列表盖在地图上),按定位位置(失败时默认中心)分页加载站点,
 * 每页同时给地图和列表,最后一页后地图做聚合
 */
@EFragment(R.layout.fm_nearby)
public class NearbyFm extends BaseFm implements ViewNearbyMapClickCallBack, ViewNearbyListClickCallBack {

    /**
     * Page size: a reply with fewer stations than this is treated as the last page.
     */
    private static final int LIMIT = 20;

    /** 筛选和排序条件,两个筛选面板和排序面板共用 */
    public static ReqStationFilAndSortBean filAndSortBean = new ReqStationFilAndSortBean();

    @ViewById
    protected ViewNearbyMap vh_map;
    @ViewById
    protected ViewNearbyList vh_list;

    /**
     * Kept from onCreate for vh_map.init, because initView runs only after the views are bound.
     */
    private Bundle savedInstanceState;
    /**
     * Stays at -1 until a location arrives; the tab-reselect handler uses this to skip reloading
     * before then.
     */
    private double lat = -1, lng = -1;//站点列表的位置,定位前为-1
    /**
     * Offset of the next page, advanced by the size of each page received.
     */
    private int first;//已加载的站点数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        // Replaces the shared static bean with the stored filters on every creation, so both
        // panels start from the saved values.
        filAndSortBean = NearbyFileSF.getInstance().getStationFilData();
    }

    @AfterViews
    protected void initView() {
        // Registered here and unregistered in onDestroyView, so events are delivered only while
        // the views exist.
        EventBus.getDefault().register(this);
        vh_map.setClickCallBack(this);
        vh_list.setClickCallBack(this);
        vh_map.setFilValues(filAndSortBean);
        vh_list.setFilValues(filAndSortBean);
        vh_map.init(savedInstanceState);
        // The outcome comes back through toLocSuccess or toLocFail, and both start the first page.
        vh_map.location();
    }

    /**
     * 从第一页起加载,一页满LIMIT条就接着加载下一页
     */
    private void netToStations(final boolean isFirst) {
        // A fresh load resets the offset to zero; the follow-up pages keep counting from it.
        if (isFirst) {
            first = 0;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("free", filAndSortBean.free);
        map.put("stationType", filAndSortBean.stationType);
        map.put("fastCharge", filAndSortBean.fastCharge);
        map.put("protocol", filAndSortBean.protocol);
        map.put("minFeeSort", filAndSortBean.minFeeSort);
        map.put("city", filAndSortBean.city);
        map.put("first", first);
        map.put("limit", LIMIT);
        HttpReq.build(getActivity()).setHttpMode(HttpReq.MODE_GET).setUrl("/api/station/list").setParamMap(map)
                .setHttpReqCallBack(new HttpReqCallBack<ArrayList<ResStationBean>>(new TypeToken<ResBaseBean<ArrayList<ResStationBean>>>() {
                }) {
                    @Override
                    public void succeed(ArrayList<ResStationBean> data) {
                        // The view was destroyed before the answer came, so the page is dropped.
                        if (vh_map == null) return;
                        // A null reply is treated as an empty last page, so the map and list still
                        // get a final call with isLast true.
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        // Example: 45 stations arrive as 20, 20 and 5. Only the third page has
                        // isLast true, and the chain ends there.
                        boolean isLast = data.size() < LIMIT;
                        vh_map.setMapStationPoint(isFirst, data, isLast);
                        vh_list.update(isFirst, data);
                        // Advanced before the next call, because netToStations reads first when
                        // building the parameters.
                        first += data.size();
                        if (!isLast) {
                            // Requests the next page only after this one has arrived, so pages
                            // reach the map and list in order.
                            netToStations(false);
                        }
                    }
                }).startRequest();
    }

    @Override
    public void toList() {
        vh_list.setVisibility(View.VISIBLE);
    }

    @Override
    public void toSearch() {
        NearbyStationSearchAc.launchAc(getActivity(), lat, lng);
    }

    @Override
    public void toLocFail() {
        // Falls back to the default centre stored in string resources, with an empty address.
        toLocSuccess(Double.parseDouble(getString(R.string.C_LAT)), Double.parseDouble(getString(R.string.C_LNG)), "");
    }

    @Override
    public void toLocSuccess(double lat, double lng, String address) {
        this.lat = lat;
        this.lng = lng;
        netToStations(true);
    }

    @Override
    public void toFilOk() {
        // Saved filters persist for the next onCreate; otherwise the stored copy is cleared.
        if (filAndSortBean.isSave) {
            NearbyFileSF.getInstance().setStationFilData(filAndSortBean);
        } else {
            NearbyFileSF.getInstance().clear();
        }
        vh_map.setFilValues(filAndSortBean);
        vh_list.setFilValues(filAndSortBean);
        // Both panels get the new filters before the reload, then stations reload from the first
        // page.
        netToStations(true);
    }

    @Override
    public void toSortOk() {
        netToStations(true);
    }

    // 收藏状态在详情页改变后列表跟着变
    @Subscribe
    public void onEventMainThread(EventForStationCollectBean bean) {
        vh_list.updateOneItemCollectState(bean);
    }

    // 首页再次点击附近:MainActivity.TAB_SELCT.TAB_NEARBY,刷新站点
    @Subscribe
    public void onEventMainThread(MainActivity.TAB_SELCT tab) {
        // Reloads only after a location has been set; before that, lat and lng are still -1.
        if (tab == MainActivity.TAB_SELCT.TAB_NEARBY && lat > -1 && lng > -1) {
            netToStations(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        vh_map.onResumeDo();
    }

    @Override
    public void onPause() {
        super.onPause();
        vh_map.onPauseDo();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Guarded because the state may be saved after the view has been destroyed.
        if (vh_map != null) {
            vh_map.onSaveInstanceStateDo(outState);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters first so that no event reaches views that are being torn down.
        EventBus.getDefault().unregister(this);
        vh_map.clearLocation();
        vh_list.clearLocation();
        vh_map.destroyData();
        vh_map.onDestroyDo();
        super.onDestroyView();
    }
}

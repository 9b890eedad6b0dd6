/*
 * Lists station search results, with each row showing only the station name. It starts empty and
 * is filled through update.
 */
package com.elnevik.xqc.main.tabNearby.adapter;

import android.content.Context;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabNearby.bean.ResStationBean;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:附近充电站搜索结果列表的Adapter
 */
public class NearbyStationSearchAdapter extends CommonAdapter<ResStationBean> {

    public NearbyStationSearchAdapter(Context context) {
        super(context, R.layout.ac_nearby_station_search_item, new ArrayList<ResStationBean>());
    }

    /**
     * Returns the backing list itself, so callers can look up the bean of a clicked position.
     */
    public List<ResStationBean> getDatas(){
        return mDatas;
    }

    public void update(ArrayList<ResStationBean> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, final ResStationBean item, final int position) {
        holder.setText(R.id.tv_name, item.stationName);

    }

}

/*
 * Station list panel of the nearby tab. It shows a ListView of stations with a count footer, and
 * sort and filter panels that drop over the list. Tapping the sort or filter header toggles that
 * panel and closes the other, and setSortOrFilVisiable keeps the header arrows in step. Callers
 * push data in through update and collect-state changes through updateOneItemCollectState. Tapping
 * an item opens NearbyStationDetailAc.
 */
package com.elnevik.xqc.main.tabNearby.view_holder;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabNearby.activity.NearbyStationDetailAc;
import com.elnevik.xqc.main.tabNearby.adapter.ViewNearbyListAdapter;
import com.elnevik.xqc.main.tabNearby.bean.EventForStationCollectBean;
import com.elnevik.xqc.main.tabNearby.bean.ReqStationFilAndSortBean;
import com.elnevik.xqc.main.tabNearby.bean.ResStationBean;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;
import com.elnevik.xqc.util.view.ViewForStationLvNoMore;
import com.elnevik.xqc.util.view.ViewForStationLvNoMore_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_fm_nearby_list)
public class ViewNearbyList extends LinearLayout {

    /**
     * Kept from the constructor. Item clicks cast it to Activity, so a non-Activity context makes
     * the launch fail, and that failure is only printed.
     */
    private Context context;
    /**
     * Footer that shows the station count. It is null whenever no footer is attached, which is how
     * addNoMoreView and removeNoMoreView decide what to do.
     */
    private ViewForStationLvNoMore lvNoMore;
    private ViewNearbyListAdapter adapter;
    private ViewNearbyListClickCallBack clickCallBack;
    @ViewById
    protected LinearLayout ll_sort;
    @ViewById
    protected View tv_sort;
    @ViewById
    protected LinearLayout ll_fil;
    @ViewById
    protected View tv_fil;
    @ViewById
    protected ListView lv_station;
    @ViewById
    protected ImageView iv_to_map;
    @ViewById
    protected ViewNearbyListSort vh_sort;
    @ViewById
    protected ViewNearbyListFil vh_fil;
    @ViewById
    protected TextView tv_search;

    public ViewNearbyList(Context context) {
        super(context);
        this.context = context;
    }

    public ViewNearbyList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ViewNearbyList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @AfterViews
    protected void init() {
        // The adapter exists only after init. update and updateOneItemCollectState need it;
        // clearLocation guards against it being null.
        adapter = new ViewNearbyListAdapter(context);
        lv_station.setAdapter(adapter);
        lv_station.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Any exception, including the Activity cast, is caught and printed, so a tap
                    // never crashes the list.
                    NearbyStationDetailAc.launchAc((Activity) ViewNearbyList.this.context, adapter.getItem(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Tapping the background behind either panel closes that panel and resets its header
        // arrow.
        vh_fil.setVhFilBgClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSortOrFilVisiable(vh_fil, View.GONE);
            }
        });
        vh_sort.setVhSortBg(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSortOrFilVisiable(vh_sort, View.GONE);
            }
        });
    }

    /**
     * Call only after the views are bound, because the callback is forwarded into both panels. The
     * filter panel calls toFilOk on it when the user confirms.
     */
    public void setClickCallBack(ViewNearbyListClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
        vh_fil.setClickCallBack(this.clickCallBack);
        vh_sort.setClickCallBack(this.clickCallBack);
    }

    @Click({R.id.ll_sort, R.id.ll_fil, R.id.iv_to_map, R.id.tv_search})
    protected void onClick(View v) {
        // Each control reports its event first. Sort and filter are exclusive. For example, with
        // the filter open, tapping sort hides the filter, and because sort was GONE it becomes
        // VISIBLE. Any state other than GONE counts as open.
        switch (v.getId()) {
            case R.id.iv_to_map:
                UtilMethod.updataEvent("event62");
                // Hides this whole list panel.
                setVisibility(View.GONE);
                break;
            case R.id.ll_sort:
                UtilMethod.updataEvent("event42");
                setSortOrFilVisiable(vh_fil, View.GONE);
                if (vh_sort.getVisibility() == View.GONE) {
                    setSortOrFilVisiable(vh_sort, View.VISIBLE);
                } else {
                    setSortOrFilVisiable(vh_sort, View.GONE);
                }
                break;
            case R.id.ll_fil:
                UtilMethod.updataEvent("event43");
                setSortOrFilVisiable(vh_sort, View.GONE);
                if (vh_fil.getVisibility() == View.GONE) {
                    setSortOrFilVisiable(vh_fil, View.VISIBLE);
                } else {
                    setSortOrFilVisiable(vh_fil, View.GONE);
                }
                break;
            case R.id.tv_search:
                break;
        }
    }

    /**
     * Every data change closes both panels first. isUpdate true replaces the list; false appends
     * to it.
     */
    public void update(boolean isUpdate, List<ResStationBean> resStationBeanList) {
        setSortOrFilVisiable(vh_sort, View.GONE);
        setSortOrFilVisiable(vh_fil, View.GONE);
        if (isUpdate) {// 刷新
            // When a refresh has no data, the layout's incloud_empty view becomes the empty view,
            // the adapter is cleared and the count footer is removed.
            if (resStationBeanList == null || resStationBeanList.size() == 0) {// 无数据时显示空视图
                View emptyView = findViewById(R.id.incloud_empty);
                lv_station.setEmptyView(emptyView);
                adapter.update(new ArrayList<ResStationBean>());
                removeNoMoreView();
            } else {
                adapter.update(resStationBeanList);
                addNoMoreView();
            }
        } else {
            // The append path passes the list straight to the adapter and always attaches or
            // refreshes the footer.
            adapter.add(resStationBeanList);
            addNoMoreView();
        }
    }

    /**
     * The footer is attached once. Every call rewrites its text with the adapter's count, for
     * example "30" after appending 10 stations to 20.
     */
    private void addNoMoreView() {
        if (lvNoMore == null) {
            lvNoMore = ViewForStationLvNoMore_.build(getContext());
            lv_station.addFooterView(lvNoMore);
        }
        lvNoMore.setCount("" + adapter.getCount());
    }

    private void removeNoMoreView() {
        if (lvNoMore != null) {
            lv_station.removeFooterView(lvNoMore);
            // Clearing the field lets the next addNoMoreView build and attach a fresh footer.
            lvNoMore = null;
        }
    }

    // 更新电站收藏状态
    public void updateOneItemCollectState(EventForStationCollectBean eventForStationCollectBean) {
        // Only the first station whose id matches is updated. The list is redrawn whether or not a
        // match was found. The event's stationId must be non-null, because equals is called on it.
        List<ResStationBean> stations = adapter.getData();
        for (ResStationBean station : stations) {
            if (eventForStationCollectBean.stationId.equals(station.stationId)) {
                station.mark = eventForStationCollectBean.collectState;
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    // 设置筛选条件
    public void setFilValues(ReqStationFilAndSortBean filAndSortBean) {
        vh_fil.setFilValues(filAndSortBean);
    }

    /**
     * The arrow changes only when the panel's runtime class is ViewNearbyListFil_ or
     * ViewNearbyListSort_. listarrow1 marks a closed panel and listarrow2 an open one. INVISIBLE
     * changes the visibility but leaves the arrow as it was.
     */
    private void setSortOrFilVisiable(View view, int visiable) {
        view.setVisibility(visiable);
        if (view instanceof ViewNearbyListFil_) {
            if (visiable == View.GONE) {
                UtilMethod.setViewDrawables(context, tv_fil, 0, 0, R.mipmap.listarrow1, 0);
            } else if (visiable == View.VISIBLE) {
                UtilMethod.setViewDrawables(context, tv_fil, 0, 0, R.mipmap.listarrow2, 0);
            }
        } else if (view instanceof ViewNearbyListSort_) {
            if (visiable == View.GONE) {
                UtilMethod.setViewDrawables(context, tv_sort, 0, 0, R.mipmap.listarrow1, 0);
            } else if (visiable == View.VISIBLE) {
                UtilMethod.setViewDrawables(context, tv_sort, 0, 0, R.mipmap.listarrow2, 0);
            }
        }
    }

    // 清除列表中的定位信息
    public void clearLocation() {
        // The null check lets this be called before init has created the adapter.
        if (adapter != null) {
            adapter.clearLocation();
        }
    }
}

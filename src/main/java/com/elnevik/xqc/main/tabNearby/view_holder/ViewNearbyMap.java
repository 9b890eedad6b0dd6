/*
 * Shows charging stations on an AMap map inside a FrameLayout view, and groups stations that lie
 * close together into count markers. Pages of stations come in through setMapStationPoint, which
 * keeps them in mClusterItems and draws plain markers until the last page. After the last page,
 * assignClusters queues a pass on the "calculateCluster" thread. That pass groups the visible
 * stations by on-screen distance and sends the result to the "addMarker" thread, which fades the
 * old markers out and the new cluster markers in. Once loading is done, each finished camera move
 * starts a new pass, and mIsCanceled lets a newer request stop an older pass. init must run before
 * the other map calls, and destroyData stops both threads.
 */
package com.elnevik.xqc.main.tabNearby.view_holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabNearby.adapter.ViewNearbyMapWindowAdapter;
import com.elnevik.xqc.main.tabNearby.bean.Cluster;
import com.elnevik.xqc.main.tabNearby.bean.ReqStationFilAndSortBean;
import com.elnevik.xqc.main.tabNearby.bean.ResStationBean;
import com.elnevik.xqc.main.tabNearby.dialog.DialogForNearbyMapDesc;
import com.elnevik.xqc.main.tabNearby.util.GdLocCallBack;
import com.elnevik.xqc.main.tabNearby.util.GdLocUtil;
import com.elnevik.xqc.util.dataSave.OpenAppMsgSF;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;
import com.elnevik.xqc.util.view.DialogUtil;
import com.elnevik.xqc.util.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_fm_nearby_map)
public class ViewNearbyMap extends FrameLayout implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener {

    /**
     * Default centre, parsed from string resources. The camera starts here, and setMapZoom falls
     * back to it when locating fails.
     */
    private final double C_LNG = Double.parseDouble(getContext().getString(R.string.C_LNG));//经纬
    private final double C_LAT = Double.parseDouble(getContext().getString(R.string.C_LAT));
    /**
     * Position of the last successful location fix. It starts at the default, and
     * setMapStationPoint puts the location marker here after the final page.
     */
    private double C_LAST_LNG = C_LNG;//经纬
    private double C_LAST_LAT = C_LAT;


    @ViewById
    protected TextureMapView mv_map;
    @ViewById
    protected ViewNearbyMapFil vh_fil;//筛选界面
    @ViewById
    protected TextView tv_search;
    @ViewById
    protected ImageView iv_desc, iv_filter, iv_location, iv_to_list;

    private AMap aMap;//高德地图核心对象
    /**
     * Marker for the user's position. setMapZoom replaces it only when it is asked to add a label.
     */
    private Marker locationMarker;//位置的点；

    /**
     * Holds only the most recent page passed to setMapStationPoint. The full set of stations is
     * kept in mClusterItems.
     */
    private List<ResStationBean> stationBeans;//所有的站点数据;
    private ViewNearbyMapClickCallBack callBack;
    private GdLocUtil gdLocUtil;//高德定位数据

    private Context context;

    public ViewNearbyMap(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public ViewNearbyMap(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ViewNearbyMap(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    /****************************************
     * 画站点缓存
     **************************************/
    private List<Marker> mAddMarkers = new ArrayList<Marker>();//添加所有的Marker

    private List<Cluster> mClusters;//聚合数据
    /**
     * Every station loaded since the last full reload. It is shared by the main thread and the
     * cluster thread, so each access locks on the list.
     */
    private List<ResStationBean> mClusterItems;//聚合的站点数据

    /**
     * Cluster icons keyed by station count, with counts of 9999 and above sharing the key 9999, at
     * most 80 entries. The bitmap of an evicted or replaced entry is recycled.
     */
    private LruCache<Integer, BitmapDescriptor> mLruCache;//图标处理、内存控制
    private HandlerThread mMarkerHandlerThread = new HandlerThread(
            "addMarker"); //单独开一个线程，处理添加的逻辑；
    private HandlerThread mSignClusterThread = new HandlerThread(
            "calculateCluster");//单独开一个线程，处理聚合逻辑
    private Handler mMarkerhandler;
    private Handler mSignClusterHandler;
    /**
     * Merge radius in metres: metres per pixel times mClusterSize. For example, 2.5 m/px times 100
     * px gives 250 m.
     */
    private double mClusterDistance;//------聚合的距离
    private int mClusterSize = 100;//聚合的像素范围，乘以mPXInMeters得到距离
    private float mPXInMeters;
    /**
     * Set by assignClusters and destroyData so that a running calculateClusters returns before it
     * finishes. Cleared when a new pass starts.
     */
    private boolean mIsCanceled = false;//取消
    /**
     * True once the last page has arrived. Only then do camera moves recompute the clusters.
     */
    private boolean mGetfinish = false;//请求接口是否返回


    private BitmapDescriptor constructionBitmap;//施工中
    private BitmapDescriptor specialBitmap;//专用
    private BitmapDescriptor publicBitmap;//公用
    private BitmapDescriptor damageBitmap;//损坏

    /**
     * Bound to the thread that builds the view. Used to post the info-window adapter change.
     */
    private Handler handler = new Handler();
    /**
     * Fade-in from alpha 0 to 1, shared by every new cluster marker.
     */
    private AlphaAnimation mADDAnimation = new AlphaAnimation(0, 1);

    @AfterViews
    protected void afterViews() {
        // The four per-station icons are decoded once here. Later code compares descriptors to
        // them by reference to choose a z-index.
        constructionBitmap = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.construcation_ico));
        damageBitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.mipmap.damage_ico));

        specialBitmap = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.special_ico));
        publicBitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.mipmap.public_ico));
        mLruCache = new LruCache<Integer, BitmapDescriptor>(5 * 16) {
            @Override
            protected void entryRemoved(boolean evicted, Integer key, BitmapDescriptor oldValue, BitmapDescriptor newValue) {
                // The cache owns these bitmaps, so recycling them here means a descriptor removed
                // from the cache must not be shown again.
                oldValue.getBitmap().recycle();// 自己回收
            }
        };
    }
    /*********封装初始化方法,生命周期 ***********/

    /**
     * 初始化地图的实例对象
     * 地图的一些设置
     *
     * @param savedInstanceState
     */
    public void init(Bundle savedInstanceState) {

        // Forwards creation to the map view before getMap, because the map object is only usable
        // after onCreate.
        mv_map.onCreate(savedInstanceState);
        aMap = mv_map.getMap();
        LatLng latLng = new LatLng(C_LAT, C_LNG);
        // Zoom 14 with no bearing or tilt. This is the same level at which getCluster stops
        // merging.
        CameraPosition mapStatus = new CameraPosition(latLng, 14, 0, 0);
        CameraUpdate mapStatusUpdate =
                CameraUpdateFactory.newCameraPosition(mapStatus);
        aMap.moveCamera(mapStatusUpdate);
        aMap.setMyLocationEnabled(false);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapClickListener(this);
        mClusters = new ArrayList<Cluster>();
        mClusterItems = new ArrayList<>();
        // Starts both threads and their handlers. A HandlerThread can only be started once, so
        // init must be called only once per view.
        initThreadHandler();
        // Sends a first pass while mClusterItems is still empty. It produces an empty cluster list
        // and draws nothing.
        assignClusters();
        //设置地图的行为
        UiSettings mUiSetting = aMap.getUiSettings();
        mUiSetting.setRotateGesturesEnabled(false);
        mUiSetting.setTiltGesturesEnabled(false);
        mUiSetting.setZoomControlsEnabled(false);//缩放
        mUiSetting.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);//右下角

        // Shows the map description dialog automatically only the first time, then saves the flag
        // so later calls return here.
        if (OpenAppMsgSF.getInstance().getMapDescShow()) return;
        iv_desc.performClick();
        OpenAppMsgSF.getInstance().saveMapDescShow(true);

    }

    /**
     * 生命周期中的动作
     */
    public void onResumeDo() {
        // The null checks cover lifecycle calls that arrive before the views have been injected.
        if (mv_map == null) return;
        mv_map.onResume();
    }

    public void onPauseDo() {
        if (mv_map == null) return;
        mv_map.onPause();
    }

    public void onDestroyDo() {
        if (mv_map == null) return;
        mv_map.onDestroy();

    }

    public void onSaveInstanceStateDo(Bundle outState) {
        if (mv_map == null) return;
        mv_map.onSaveInstanceState(outState);
    }

    /**
     * 创建线程更新UI
     */
    private void initThreadHandler() {
        mMarkerHandlerThread.start();
        mSignClusterThread.start();
        mMarkerhandler = new MarkerHandler(mMarkerHandlerThread.getLooper());
        mSignClusterHandler = new SignClusterHandler(
                mSignClusterThread.getLooper());
    }

    @Click({R.id.iv_desc, R.id.iv_to_list, R.id.tv_search, R.id.iv_filter, R.id.iv_location})
    protected void click(View v) {
        // The list and search cases use callBack without a null check, so setClickCallBack must
        // come before the user can tap them.
        switch (v.getId()) {
            case R.id.iv_desc:
                UtilMethod.updataEvent("event74");
                new DialogForNearbyMapDesc(context).show();
                break;
            case R.id.iv_to_list:
                callBack.toList();
                break;
            case R.id.tv_search:
                callBack.toSearch();
                break;
            case R.id.iv_filter:
                UtilMethod.updataEvent("event63");
                vh_fil.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_location:
                location();
                break;
        }
    }

    /***************************************************
     * 重要方法
     *****************************************************/

    /**
     * 点击回调
     *
     * @param callBack
     */
    public void setClickCallBack(ViewNearbyMapClickCallBack callBack) {
        this.callBack = callBack;
        // The filter panel receives the same callback, so both views report to one listener.
        vh_fil.setClickCallBack(this.callBack);
    }


    /**
     * 展示站点数据点，最后一页加载完成后进行聚合
     *
     * @param isAll
     * @param stationBeans
     * @param getfinish
     */
    public void setMapStationPoint(boolean isAll, List<ResStationBean> stationBeans, boolean getfinish) {
        // isAll marks the first page of a fresh query. getfinish marks the last page, which
        // switches from plain markers to clustered ones.
        this.stationBeans = stationBeans;
        mGetfinish = getfinish;
        if (isAll) {// 加载数据 ---相当于清除所有数据
            // Wipes the map before the new query's markers are added. The cluster radius is taken
            // again from the current scale.
            aMap.clear();//清除缓存
            if (vh_fil.getVisibility() == VISIBLE) {
                vh_fil.setVisibility(GONE);//隐藏筛选界面
            }
            synchronized (mClusterItems) {
                mClusterItems.clear();
                mClusterItems.addAll(stationBeans);
            }
            mPXInMeters = aMap.getScalePerPixel();
            mClusterDistance = mPXInMeters * mClusterSize;//聚合距离

        } else {//在相同的筛选条件下或者没有筛选条件的基础下
            synchronized (mClusterItems) {
                // Later pages of the same query are appended, so clustering after the last page
                // covers every page.
                mClusterItems.addAll(stationBeans);
            }
        }

        if (getfinish) {//加载最后一页数据
            // On the last page the per-station markers are cleared and replaced by a cluster pass.
            // The location marker is then added again because clearing removed it.
            aMap.clear(true);
            assignClusters();
            // Both coordinates must be above -1. C_LAST_* only change on a successful fix, so this
            // normally holds for the default or the last fix.
            if (C_LAST_LAT > -1 && C_LAST_LNG > -1) {
                locationMarker = aMap.addMarker(new MarkerOptions()
                        .position(new LatLng(C_LAST_LAT, C_LAST_LNG))
                        .zIndex(2).icon(BitmapDescriptorFactory
                                .fromResource(R.mipmap.location_marker)));
            }
        } else {
            // Pages before the last one are shown unclustered. Each marker carries its bean, so
            // onMarkerClick can open its info window.
            for (ResStationBean bean : stationBeans) {
                aMap.addMarker(getMarkerOptions(bean)).setObject(bean);
            }

        }
        // Posted to the view's handler, so the adapter is set on that thread after this call
        // returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                aMap.setInfoWindowAdapter(new ViewNearbyMapWindowAdapter(context));
            }
        });

    }

    @NonNull
    private MarkerOptions getMarkerOptions(ResStationBean bean) {
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(Double.parseDouble(bean.stationLat),
                Double.parseDouble(bean.stationLng)));
        options.draggable(false);
        if (String.valueOf(0).equals(bean.buildStatus)) {// 施工中
            options.icon(constructionBitmap);
            options.zIndex(-1);
        } else if (bean.acPileIdle == 0 && bean.dcPileIdle == 0) {// 损坏状态
            options.icon(damageBitmap);
            options.zIndex(-2);
        } else if (String.valueOf(1).equals(bean.stationTypeDict.id)) {
            options.icon(specialBitmap);
        } else if (String.valueOf(2).equals(bean.stationTypeDict.id)) {
            options.icon(publicBitmap);
        }
        options.setFlat(false);
        return options;
    }


    /**
     * Passes the current filter and sort values on to the filter panel.
     */
    public void setFilValues(ReqStationFilAndSortBean reqBean) {
        vh_fil.setFilValues(reqBean);
    }

    /**
     * 点击定位事件，定位当前位置
     */
    public void location() {
        // When GPS is off, a dialog is shown instead of locating. The left button moves to the
        // default centre and reports failure if no stations are loaded yet. The right button opens
        // the GPS settings, which needs context to be an Activity.
        if (!UtilMethod.checkGpsIsOpen(context)) {
            ToastUtil.show(context, "请打开gps，重新进行精确定位，更方便查找附近充电站",
                    R.mipmap.tip_prompt, "取消", "打开GPS",
                    new DialogUtil.DialogUtilCallBack() {
                        @Override
                        public void leftClick() {
                            setMapZoom(-1, -1);
                            if (mClusterItems == null || mClusterItems.size() <= 0) {
                                callBack.toLocFail();
                            }
                        }

                        @Override
                        public void rightClick() {
                            UtilMethod.toSetGps((Activity) context);
                        }
                    });
            return;
        }
        // The fix is stored as the last position and the camera moves there at zoom 14 with a new
        // location marker.
        gdLocUtil = GdLocUtil.build((Activity) context).setCallBack(new GdLocCallBack() {
            @Override
            public void locSuccess(double lat, double lng) {
                C_LAST_LAT = lat;
                C_LAST_LNG = lng;
                setMapZoom(lat, lng, true);
            }

            @Override
            public void locSuccess(double lat, double lng, String locAddress) {
                if (mClusterItems == null || mClusterItems.size() <= 0) {
                    callBack.toLocSuccess(lat, lng, locAddress);
                }
            }

            @Override
            public void locFail() {
                // Passing -1, -1 takes the failure branch of setMapZoom, which recentres on the
                // default location without a marker.
                setMapZoom(-1, -1);
                if (mClusterItems == null || mClusterItems.size() <= 0) {
                    callBack.toLocFail();
                }
            }
        });
        gdLocUtil.startLoc();

    }


    /**
     * Moves the camera without adding a location marker and without zooming in.
     */
    public void setMapZoom(double lat, double lng) {
        setMapZoom(lat, lng, false, false);
    }

    /**
     * 控制地图的焦点位置和中心位置
     *
     * @param lat
     * @param lng
     * @param isAddLab
     */
    public void setMapZoom(double lat, double lng, boolean isAddLab) {
        setMapZoom(lat, lng, isAddLab, false);
    }


    /**
     * Moves the camera. Negative lat and lng together mean that locating failed. isAddLab replaces
     * the location marker, and isZoom zooms in one level instead of using the fixed level 14.
     */
    public void setMapZoom(double lat, double lng, boolean isAddLab, boolean isZoom) {
        //删除上次的标签
        if (locationMarker != null && isAddLab) {
            locationMarker.remove();
            locationMarker = null;
        }
        //开始加载
        LatLng latLng;
        float zoom;
        // In either branch the camera ends at the default coordinates, since C_LAST_* equal C_* in
        // the first branch.
        if (lat < 0 && lng < 0) {// 定位事件失败
            //最后的位置判断是否和C_LAT C_LNG
            if (Double.doubleToLongBits(C_LAST_LAT) == Double.doubleToLongBits(C_LAT) &&
                    Double.doubleToLongBits(C_LAST_LNG) == Double.doubleToLongBits(C_LNG)) {
                latLng = new LatLng(C_LAST_LAT, C_LAST_LNG);
            } else {// 上一次加载的位置不是默认位置
                latLng = new LatLng(C_LAT, C_LNG);
            }
            CameraPosition mapStatus = new CameraPosition(latLng, 14, 0, 0);
            CameraUpdate mapStatusUpdate = CameraUpdateFactory.newCameraPosition(mapStatus);
            aMap.animateCamera(mapStatusUpdate, null);
            if (isAddLab) {
                locationMarker = aMap.addMarker(new MarkerOptions()
                        .position(latLng).zIndex(2)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.mipmap.location_marker)));
            }
        } else {//成功--------设置聚合数据
            latLng = new LatLng(lat, lng);
            if (isAddLab) {
                locationMarker = aMap.addMarker(new MarkerOptions()
                        .position(latLng).zIndex(2)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.mipmap.location_marker)));
            }
            //加载
            LatLng camera = new LatLng(lat, lng);
            if (isZoom) {
                // Steps one level closer and caps the result at 19: 18.5 becomes 19.5 and is
                // capped to 19, while 12 becomes 13.
                zoom = aMap.getCameraPosition().zoom + 1;
                zoom = zoom > 19 ? 19 : zoom;
            } else {    //老样子加载
                zoom = 14;
            }
            CameraPosition mapStatus = new CameraPosition(camera, zoom, 0, 0);
            CameraUpdate mapStatusUpdate = CameraUpdateFactory.newCameraPosition(mapStatus);
            aMap.animateCamera(mapStatusUpdate, null);
        }
    }

    public AMap getAMap() {
        return aMap;
    }
    /**************************************
     * 生命周期中几种方法的回调
     **********************************************/

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        //移动结束之后重新计算聚合
        if (mGetfinish) {
            mPXInMeters = aMap.getScalePerPixel();
            mClusterDistance = mPXInMeters * mClusterSize;
            assignClusters();
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Object object = marker.getObject();
        if (object != null) {
            if (object instanceof Cluster) {
                Cluster cluster = (Cluster) object;
                if (cluster.getClusterCount() == 1) {
                    marker.showInfoWindow();
                } else {
                    LatLng latLng = cluster.getCenterLatLng();
                    setMapZoom(latLng.latitude, latLng.longitude, false, true);
                }
            } else if (object instanceof ResStationBean) {
                marker.showInfoWindow();
            }
        }
        return true;
    }


    /***********************************************************************
     * 核心方法2--------------------地图聚合主要处理流程
     * *********************************************************************************/

    /**
     * 执行处理的流程
     * 1.对第一页正确的时候处理(真正意义上的添加数据)
     * 2.或后续的计算
     */

    public void assignClusters() {
        mIsCanceled = true;
        // The handler is null until initThreadHandler has run, so early calls are ignored.
        if (mSignClusterHandler != null) {
            mSignClusterHandler.removeMessages(SignClusterHandler.CALCULATE_CLUSTER);
            mSignClusterHandler
                    .sendEmptyMessage(SignClusterHandler.CALCULATE_CLUSTER);
        }
    }

    /**
     * Runs on the marker thread and receives the list sent by calculateClusters.
     */
    private void addClusterToMap(List<Cluster> clusters) {
        // The current markers are moved out of the tracking list under the lock, so each pass
        // fades only the last pass's markers. They fade from 1 to 0, and the listener removes
        // them only when the fade ends. The new clusters below fade in at the same time.
        ArrayList<Marker> removeMarkers = new ArrayList<Marker>();
        synchronized (mAddMarkers) {
            removeMarkers.addAll(mAddMarkers);
            mAddMarkers.clear();
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);//透明亮--->消失
        MyAnimationListener myAnimationListener = new MyAnimationListener(
                removeMarkers);
        // All old markers share one fade-out and one listener. The listener removes them from the
        // map when the fade ends.
        for (Marker marker : removeMarkers) {
            //设置动画属性
            marker.setAnimation(alphaAnimation);
            marker.setAnimationListener(myAnimationListener);
            marker.startAnimation();
        }

        for (Cluster cluster : clusters) {
            addSingleClusterToMap(cluster);
        }
    }


    /**
     * Adds one cluster marker centred on its anchor point, using the icon chosen by size. The
     * marker keeps a link to its cluster and the cluster keeps a link to its marker, so clicks and
     * updates can find each other.
     */
    private void addSingleClusterToMap(Cluster cluster) {
        LatLng latlng = cluster.getCenterLatLng();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.anchor(0.5f, 0.5f).position(latlng);
        BitmapDescriptor bitmapDescriptor = getBitmapDes(cluster
                .getClusterItems());
        markerOptions.icon(bitmapDescriptor);
        if (bitmapDescriptor == damageBitmap) {
            markerOptions.zIndex(-2);
        } else if (bitmapDescriptor == constructionBitmap) {
            markerOptions.zIndex(-1);
        }
        Marker marker = aMap.addMarker(markerOptions);
        marker.setAnimation(mADDAnimation);
        marker.setObject(cluster);
        marker.startAnimation();
        cluster.setMarker(marker);
        mAddMarkers.add(marker);
    }


    /**
     * Adds one station to the current clusters without a full pass. Stations outside the visible
     * bounds are skipped.
     */
    private void calculateSingleCluster(ResStationBean clusterItem) {
        LatLngBounds bounds = aMap.getProjection().getVisibleRegion().latLngBounds;
        LatLng latlng = clusterItem.getPosition();//位置
        if (!bounds.contains(latlng)) {
            return;
        }
        Cluster cluster = getCluster(latlng, mClusters);//聚合
        if (cluster != null) {
            // Joining an existing cluster only changes its icon. Pending updates are dropped, so a
            // burst of joins redraws once after 5 ms.
            cluster.addClusterItem(clusterItem);
            Message message = Message.obtain();
            message.what = MarkerHandler.UPDATE_SINGLE_CLUSTER;
            message.obj = cluster;
            mMarkerhandler.removeMessages(MarkerHandler.UPDATE_SINGLE_CLUSTER);
            mMarkerhandler.sendMessageDelayed(message, 5);
        } else {
            cluster = new Cluster(latlng);
            mClusters.add(cluster);
            cluster.addClusterItem(clusterItem);
            Message message = Message.obtain();
            message.what = MarkerHandler.ADD_SINGLE_CLUSTER;// 直接去添加
            message.obj = cluster;
            mMarkerhandler.sendMessage(message);
        }
    }

    /**
     * 查找距离在聚合范围内的聚合点，缩放级别不小于14时不聚合
     */
    private Cluster getCluster(LatLng latlng, List<Cluster> clusters) {
        for (Cluster cluster : clusters) {
            LatLng clusterCenterPoint = cluster.getCenterLatLng();

            // The distance is in metres, as is mClusterDistance. For example, 180 m with a 250 m
            // radius at zoom 12 merges the station into that cluster.
            double distance = AMapUtils.calculateLineDistance(latlng,
                    clusterCenterPoint);
            if (distance < mClusterDistance && aMap.getCameraPosition().zoom < 14) {
                return cluster;
            }
        }
        return null;
    }


    /*********************************************
     * 核心方法3
     * *********************************************************************************************************************************/

    private void calculateClusters() {
        mIsCanceled = false;
        // Starts from an empty cluster list on every pass, so clusters never carry over between
        // camera positions.
        mClusters.clear();
        LatLngBounds bounds = aMap.getProjection().getVisibleRegion().latLngBounds;
        // The items are copied under the lock, because a new page changes them on the main thread.
        List<ResStationBean> items;
        synchronized (mClusterItems) {
            items = new ArrayList<>(mClusterItems);
        }
        for (ResStationBean clusterItem : items) {
            // Checked before each station, so a newer assignClusters or destroyData ends this pass
            // early.
            if (mIsCanceled) {
                return;
            }
            LatLng latlng = clusterItem.getPosition();
            if (bounds.contains(latlng)) {
                Cluster cluster = getCluster(latlng, mClusters);
                if (cluster != null) {
                    cluster.addClusterItem(clusterItem);
                } else {
                    cluster = new Cluster(latlng);
                    mClusters.add(cluster);
                    cluster.addClusterItem(clusterItem);
                }
            }
        }

        // The copy is sent, so the next pass can clear mClusters without emptying the list the
        // marker thread is drawing.
        List<Cluster> clusters = new ArrayList<>();
        clusters.addAll(mClusters);
        Message message = Message.obtain();
        message.what = MarkerHandler.ADD_CLUSTER_LIST;
        message.obj = clusters;
        // Checked again so that a pass cancelled after its loop does not replace a newer pass's
        // markers.
        if (mIsCanceled) {
            return;
        }
        mMarkerhandler.sendMessage(message);
    }

    /**
     * Handles the "calculateCluster" thread's messages: either a full recomputation or a single
     * new station, which is first added to mClusterItems and then placed by
     * calculateSingleCluster.
     */
    class SignClusterHandler extends Handler {
        static final int CALCULATE_CLUSTER = 0;
        static final int CALCULATE_SINGLE_CLUSTER = 1;

        SignClusterHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case CALCULATE_CLUSTER:
                    calculateClusters();
                    break;
                case CALCULATE_SINGLE_CLUSTER:
                    ResStationBean clusterItem = (ResStationBean) message.obj;
                    synchronized (mClusterItems) {
                        mClusterItems.add(clusterItem);
                    }
                    calculateSingleCluster(clusterItem);
                    break;

            }
        }
    }

    /**
     * Removes the markers of one earlier pass once their shared fade-out ends, then empties its
     * list.
     */
    class MyAnimationListener implements Animation.AnimationListener {
        private List<Marker> mRemoveMarkers;

        MyAnimationListener(List<Marker> markers) {
            mRemoveMarkers = markers;
        }

        @Override
        public void onAnimationStart() {

        }

        @Override
        public void onAnimationEnd() {
            for (Marker marker : mRemoveMarkers) {
                marker.remove();
            }
            mRemoveMarkers.clear();
        }
    }

    /**
     * Handles the "addMarker" thread's messages: drawing a full cluster list, adding one new
     * cluster, or changing one cluster's icon.
     */
    class MarkerHandler extends Handler {
        static final int ADD_CLUSTER_LIST = 0;
        static final int ADD_SINGLE_CLUSTER = 1;
        static final int UPDATE_SINGLE_CLUSTER = 2;

        MarkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case ADD_CLUSTER_LIST:
                    List<Cluster> clusters = (List<Cluster>) message.obj;
                    addClusterToMap(clusters);
                    break;
                case ADD_SINGLE_CLUSTER:
                    Cluster cluster = (Cluster) message.obj;
                    addSingleClusterToMap(cluster);
                    break;
                case UPDATE_SINGLE_CLUSTER:
                    cluster = (Cluster) message.obj;
                    updateCluster(cluster);
                    break;
            }
        }
    }

    /**
     * Picks the icon for a cluster by its station count. A single station uses its per-station
     * icon, whose checks run in the same order as getMarkerOptions, falling back to the damaged
     * icon. Larger counts use a numbered badge from the cache, built on first use.
     */
    private BitmapDescriptor getBitmapDes(List<ResStationBean> list) {
        if (list == null) {
            // A null list returns whatever the cache holds under the key 1, which may be null.
            return mLruCache.get(1);
        }
        BitmapDescriptor descriptor;
        int size = list.size();
        if (size == 1) {
            descriptor = null;
        } else if (size >= 9999) {
            descriptor = mLruCache.get(9999);
        } else {
            descriptor = mLruCache.get(size);
        }


        if (descriptor == null) {
            TextView textView = new TextView(getContext());
            // Per-station icons return before anything is cached, so key 1 is never filled here.
            if (size == 1) {
                ResStationBean clusterItem = list.get(0);
                if (String.valueOf(0).equals(clusterItem.buildStatus)) {// 施工中
                    return constructionBitmap;
                } else if (clusterItem.acPileIdle == 0 && clusterItem.dcPileIdle == 0) {// 损坏状态
                    return damageBitmap;
                } else if (String.valueOf(1).equals(clusterItem.stationTypeDict.id)) {// 专用
                    return specialBitmap;
                } else if (String.valueOf(2).equals(clusterItem.stationTypeDict.id)) {// 公用
                    return publicBitmap;
                } else {
                    return damageBitmap;
                }
            } else if (size >= 9999) {
                textView.setText("" + 9999);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            } else {
                textView.setText(String.valueOf(size));
                if (size < 100) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                } else if (size < 1000) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            }
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.BLACK);
            textView.setBackgroundResource(R.mipmap.together_marker_ico);
            // The view is drawn into a bitmap descriptor once and reused for every cluster of the
            // same count.
            descriptor = BitmapDescriptorFactory.fromView(textView);
            if (size >= 9999) {
                mLruCache.put(9999, descriptor);
            } else {
                mLruCache.put(size, descriptor);
            }
        }
        return descriptor;
    }

    /**
     * Swaps the icon to match the cluster's new size. The z-index is changed only for the
     * construction and damaged icons.
     */
    private void updateCluster(Cluster cluster) {
        Marker marker = cluster.getMarker();
        BitmapDescriptor bitmapDescriptor = getBitmapDes(cluster
                .getClusterItems());
        marker.setIcon(bitmapDescriptor);
        if (bitmapDescriptor == constructionBitmap) {
            marker.setZIndex(-1);
        } else if (bitmapDescriptor == damageBitmap) {
            marker.setZIndex(-2);
        }
    }

    /**
     * Detaches the locator from the Activity and drops its callback, so a late fix does not reach
     * this view.
     */
    public void clearLocation() {
        if (gdLocUtil != null) {
            gdLocUtil.clearActivity();
            gdLocUtil.setCallBack(null);
        }
    }

    /**
     * Cancels the running pass, drops queued work, quits both threads and removes the drawn
     * markers. Evicting the cache then recycles every cached badge bitmap. Because the threads
     * cannot restart, the view cannot cluster again after this call.
     */
    public void destroyData() {
        mIsCanceled = true;
        mSignClusterHandler.removeCallbacksAndMessages(null);
        mMarkerhandler.removeCallbacksAndMessages(null);
        mSignClusterThread.quit();
        mMarkerHandlerThread.quit();
        for (Marker marker : mAddMarkers) {
            marker.remove();
        }
        mAddMarkers.clear();
        mLruCache.evictAll();
    }
}

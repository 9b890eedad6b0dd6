/*
 * Supplies the custom info window for AMap markers, reusing one inflated view for every marker.
 * render finds a station bean on the marker, either a Cluster holding exactly one item or a
 * ResStationBean, and fills the view from it. Tapping the content or the next arrow opens the
 * station detail page and hides the window. Tapping the distance starts navigation through
 * checkGpsAndNav.
 */
package com.elnevik.xqc.main.tabNearby.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviTheme;
import com.amap.api.navi.AmapNaviType;
import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabNearby.activity.NearbyStationDetailAc;
import com.elnevik.xqc.main.tabNearby.bean.Cluster;
import com.elnevik.xqc.main.tabNearby.bean.ResStationBean;
import com.elnevik.xqc.util.toolsMethod.LogUtil;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;

public class ViewNearbyMapWindowAdapter implements AMap.InfoWindowAdapter {
    private Context context;

    public ViewNearbyMapWindowAdapter(Context context) {
        this.context = context;
    }

    /**
     * Inflated on first use and then shared, so each render overwrites the previous marker's text
     * and listeners.
     */
    View infoWindow = null;

    @Override
    public View getInfoWindow(final Marker marker) {
        if (infoWindow == null)
            infoWindow = LayoutInflater.from(context).inflate(R.layout.view_fm_nearby_map_mark_window_adapter, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    /**
     * Fills the shared view from the marker's station. The free text joins the fast and slow idle
     * counts, so dcPileIdle 3 and acPileIdle 1 show "空闲:快3个/慢1个".
     */
    public void render(final Marker marker, View contentView) {
        ResStationBean bean = null;

        if (marker.getObject() instanceof Cluster) {
            Cluster cluster = (Cluster) marker.getObject();
            // A cluster with more than one station returns before anything is bound.
            if (cluster != null && cluster.getClusterItems() != null && cluster.getClusterCount() == 1) {
                bean = cluster.getClusterItems().get(0);
            } else {
                return;
            }
        } else if(marker.getObject() instanceof ResStationBean){
           bean  = (ResStationBean) marker.getObject();
        }
        // Any other object type, or a null bean, also leaves the view unchanged.
        if (bean == null) return;
            final ResStationBean stationBean = bean;

        contentView.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NearbyStationDetailAc.launchAc((Activity) context,stationBean);
                marker.hideInfoWindow();
            }
        });

        contentView.findViewById(R.id.iv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NearbyStationDetailAc.launchAc((Activity) context,stationBean);
                marker.hideInfoWindow();
            }
        });


        ((TextView) contentView.findViewById(R.id.tv_distance)).setText(bean.distance);
        contentView.findViewById(R.id.tv_distance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coordinates are parsed at click time. A NumberFormatException is logged and
                // navigation is skipped.
                try {
                    checkGpsAndNav((Activity) context, Double.parseDouble(stationBean.stationLat), Double.parseDouble(stationBean.stationLng), stationBean.stationName);
                } catch (NumberFormatException e) {
                    LogUtil.e("数字转换失败");
                }
            }
        });
        ((TextView)contentView.findViewById(R.id.tv_station_name)).setText(bean.stationName);
        ((TextView) contentView.findViewById(R.id.tv_station_type)).setText(bean.stationTypeDict.desc);
        // Only type ids "1" and "2" set an icon. Other ids leave whatever drawable the shared view
        // already holds.
        int iconTypeRes = -1;
        if (String.valueOf(1).equals(bean.stationTypeDict.id)) {
            iconTypeRes = R.mipmap.public_ico20;
        } else if (String.valueOf(2).equals(bean.stationTypeDict.id)) {
            iconTypeRes = R.mipmap.private_ico20;
        }
        if (iconTypeRes > 0) {
            Drawable drawable = context.getResources().getDrawable(iconTypeRes);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ((TextView) contentView.findViewById(R.id.tv_station_type)).setCompoundDrawables(drawable, null, null, null);
        }
        ((TextView) contentView.findViewById(R.id.tv_free)).setText("空闲:快" + bean.dcPileIdle + "个/慢" + bean.acPileIdle + "个");
    }
    /**
     * 检测GPS状态，开启导航
     */
    public void checkGpsAndNav(Activity context, double stationLat, double stationLon, String stationName) {
        // With GPS on, the route page opens toward a point named after the station. Otherwise the
        // location settings screen is started with request code 0.
        if (UtilMethod.checkGpsIsOpen(context)) {
            Poi end = new Poi(stationName, new LatLng(stationLat, stationLon), "");


            AmapNaviParams params = new AmapNaviParams(null, null, end, AmapNaviType.DRIVER);
            params.setUseInnerVoice(true);
            //设置导航主题
            params.setTheme(AmapNaviTheme.WHITE);
            AmapNaviPage.getInstance().showRouteActivity(context, params, null);
        } else {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            context.startActivityForResult(intent, 0);
        }
    }

    /**
     * Returns null because getInfoWindow already supplies the whole window.
     */
    @Override
    public View getInfoContents(final Marker marker) {
         return null;
    }
}
